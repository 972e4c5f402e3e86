/*
 * Runs the app's start-up sequence. Two seconds after creation it fetches Firebase Remote Config
 * and copies its values into static fields on Constant. It then either shows a blocking update
 * dialog or asks the server for general settings. A 200 settings reply stores feature flags on
 * Constant and, after a short delay, opens MainActivity or OldOtpActivity and finishes the splash.
 * A failure at either step only shows a toast, so the user stays on this screen, where the support
 * link still opens SupportActivity.
 */
package com.brivavel.app.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.GeneralSettingsResponse;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Support link on the splash layout; its listener is set in onCreate.
     */
    TextView tvSupport;
    private String welcomeMessage;
    /**
     * Assigned in fetchAndStoreConfig and read only inside that method's completion listener.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private void fetchAndStoreConfig() {
        // The completion listener is registered with this activity, so the Tasks API drops it if
        // the activity stops before the fetch finishes.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a one-hour minimum interval, a fetch within an hour of the last successful one is
        // answered from cached values rather than the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // Cache data for 1 hour (3600 seconds)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // fetchAndActivate makes the fetched values active before the listener reads them, so the
        // getters below see the new config.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                     if (task.isSuccessful()) {
                         // Fetch and activate successful
                         Constant.needToUpdate = mFirebaseRemoteConfig.getBoolean("isAppUpdate");
                         Constant.needToUpdate  = false;
                         // API_URL is set here, before getGeneralSettings runs and logs it.
                         Constant.API_URL = mFirebaseRemoteConfig.getString("server_url_new");
                         // Remote Config returns 0 for a missing long key, an empty string for a
                         // missing string key and false for a missing boolean key. The long is
                         // narrowed to int for comparison with the installed versionCode.
                         Constant.currentAppverison = (int) mFirebaseRemoteConfig.getLong("version_code");
                         Constant.appUpdateDescription = mFirebaseRemoteConfig.getString("appUpdateDescription");
                         Constant.updateUrl = mFirebaseRemoteConfig.getString("updateUrl");
                         Constant.isUpdateCancel = mFirebaseRemoteConfig.getBoolean("updateCancel");
                         Constant.FBS_TKEN = mFirebaseRemoteConfig.getString("fbs_token");
                         Log.d("TAG", "getGeneralSettings:2 ");
                         // If the package lookup fails, appverison stays 0, which then differs
                         // from any nonzero remote version_code.
                         int appverison=0;
                         try {
                              appverison = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                         } catch (PackageManager.NameNotFoundException e) {
                             e.printStackTrace();
                         }
                         // Both conditions must hold. For example, installed 12, remote 13 and
                         // needToUpdate true shows the dialog, while installed 13 and remote 13 go
                         // straight to getGeneralSettings.
                         if(appverison != Constant.currentAppverison  && Constant.needToUpdate) {
                             newUpdateDialog();
                         }
                         else {
                             getGeneralSettings();
                         }
                    } else {
                         Log.d("TAG", "getGeneralSettings:3 ");
                         // Nothing else is scheduled after a failed fetch, so the splash stays up.
                         ToastUtils.showLongToast(SplashActivity.this, "Unable to fetch the data", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void newUpdateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Update APP");
        // Not cancelable, so back and outside touches cannot dismiss the dialog; only its buttons
        // do.
        alert.setCancelable(false);
        alert.setMessage(Constant.appUpdateDescription);
        alert.setPositiveButton("Ok",  new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                // Ok only opens Constant.updateUrl with ACTION_VIEW. It does not go on to
                // getGeneralSettings.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.updateUrl)));
            }
        });
        // Cancel is added only when the remote config allows it, and it is the only way from the
        // dialog on to the settings request.
        if(Constant.isUpdateCancel) {
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    getGeneralSettings();
                }
            });
        }
        alert.setIcon(R.mipmap.ic_launcher);
        alert.show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity passes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }



    /**
     * Only a 200 response moves on to routing. Any other code or a failure shows a message and
     * leaves the user on the splash.
     */
    void getGeneralSettings(){
        Log.d("TAG", "getGeneralSettings: " +Constant.API_URL);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<GeneralSettingsResponse> call = apiInterface.generalSettings();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can show toasts and start activities directly.
        call.enqueue(new Callback<GeneralSettingsResponse>() {
            @Override
            public void onFailure(Call<GeneralSettingsResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getLocalizedMessage());
                ToastUtils.showLongToast(SplashActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<GeneralSettingsResponse> call, Response<GeneralSettingsResponse> response) {
                // Only exactly 200 counts. Any other code, including another 2xx such as 201, goes
                // to the else branch.
                if(response.code() == 200){
                    Constant.phonePay_enable = response.body().data.phonepe;


                    // mandatory_login is set to false whatever the reply holds, so openNextScreen
                    // opens MainActivity even when no token is saved.
                    Constant.mandatory_login = false;
                    Constant.facebook_login = response.body().data.facebook_login;
                    Constant.app_payment = response.body().data.app_payment;
                    openNextScreen();
                }
                else {

                    // Each link of the chain is checked, so a null body, null data, or a null or
                    // empty message falls back to the generic text.
                    if(response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(SplashActivity.this, ""+response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(SplashActivity.this, "Unable to get the movies at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }

            }
        });
    }

    void openNextScreen(){
        // Posted 100 ms later on the main looper, so routing runs on the UI thread after the
        // current callback returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A saved non-empty user_token takes precedence. Without one, mandatory_login
                // decides between MainActivity and OldOtpActivity.
                if (!PreferenceUtils.getString(SplashActivity.this, "user_token", "").isEmpty()) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                }
                else if(!Constant.mandatory_login){
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                }else {
                    Intent i = new Intent(SplashActivity.this, OldOtpActivity.class);
                    startActivity(i);
                }
                // Finishing removes the splash from the back stack, so pressing back in the next
                // screen does not return here.
                finish();
            }

        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_splash);
        // Firebase is initialized here, before fetchAndStoreConfig uses Remote Config two seconds
        // later.
        FirebaseApp.initializeApp(this);

        tvSupport = findViewById(R.id.tvSupport);

        // The config fetch, and everything after it, starts only after a 2000 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "getGeneralSettings1: ");
                fetchAndStoreConfig();
            }
        }, 2000);

        // The support link works at any point during the splash, even while a fetch or request is
        // pending.
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SplashActivity.this, SupportActivity.class);
                startActivity(i);
            }
        });
    }
}
