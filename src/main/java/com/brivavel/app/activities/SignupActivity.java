/*
 * Creates an account either from an email and password form or through Google sign-in. On success
 * it stores the backend's token and plan details in preferences and moves to MainActivity. The
 * Google path runs signIn to launch the account picker, then onActivityResult hands the returned
 * task to handleSignInResult, which forwards the account id and email to socialLogin. The form
 * path validates input in the submit handler and then calls signup. Both network calls send the
 * OneSignal device id and show a progress dialog that every callback branch dismisses.
 */
package com.brivavel.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.LoginResponse;
import com.brivavel.app.models.RegisterResponse;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.brivavel.app.utils.Utils;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {
    EditText edEmail,edPass,edConfPass;
    TextView tvSubmit,tvLogin,tvSupport;
    AppCompatImageView googleAuthButton;
    /**
     * Created in initview, which onCreate calls before any click can reach signIn or
     * handleSignInResult.
     */
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; that case only logs the
     * status code and never reaches the backend or signOut.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String email = "";
            if (account.getEmail()!=null){
                email = account.getEmail() ; // Email address
            }
            // A Google account with no email skips the backend login silently.
            if (!email.isEmpty()) {
                socialLogin(account.getId(), email, "google");
            }
            // Signing out of the Google client clears its cached account, so the next tap shows
            // the picker again. It starts at the same time as socialLogin's request, not after it
            // finishes.
            mGoogleSignInClient.signOut().addOnCompleteListener(this, (task)
                    -> {
                Log.e("Logout", "Logout");
            });

        } catch (ApiException e) {
            // Sign-in failed, debug the exception
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(signInIntent, 1000);
    }
    /**
     * Logs in, or registers, through the backend with the Google account id, email and provider
     * name.
     */
    private void socialLogin(String social_id, String email, String provider) {
        ProgressDialogUtils.showProgressDialog(this);

        String playerId = OneSignal.getDeviceState().getUserId();
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        apiInterface.social_login(social_id, email, provider,playerId).enqueue(new Callback<LoginResponse>() {
           @Override
           public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
               Log.d("TAG", "onResponse: "+response.body());
               if (response.code()==200){
                   // Success needs HTTP 200 and a non-empty token. The token and email saved here
                   // are what PaymentActivity and ProfileActivity read later.
                   if (response.body().data.token.length()>0){
                       PreferenceUtils.saveString(SignupActivity.this,"user_token",response.body().data.token );
                       PreferenceUtils.saveString(SignupActivity.this,"email",response.body().data.email );
                       PreferenceUtils.saveString(SignupActivity.this,"plan_id",response.body().data.plan_id );
                       PreferenceUtils.saveString(SignupActivity.this,"plan_name",response.body().data.plan_name );
                       PreferenceUtils.saveString(SignupActivity.this,"plan_valid",response.body().data.plan_valid_till );

                       ProgressDialogUtils.dismissProgressDialog();
                       Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                       startActivity(intent);
                       // finish removes this screen from the back stack, so back from MainActivity
                       // does not return to signup.
                       finish();
                   }else {
                       Log.d("TAG", "onResponse: "+response.body().data.error_massage);
                       ToastUtils.showLongToast(SignupActivity.this,""+response.body().data.error_massage, Toast.LENGTH_SHORT);
                       ProgressDialogUtils.dismissProgressDialog();
                   }
               }else {
                   // Retrofit leaves body() null for non-2xx responses, so the server's message
                   // appears only for 2xx codes other than 200; everything else gets the generic
                   // text.
                   if (response.body() !=null && response.body().data !=null && response.body().data.error_massage!=null && response.body().data.error_massage.length()>0) {
                       ToastUtils.showLongToast(SignupActivity.this,""+response.body().data.error_massage, Toast.LENGTH_SHORT);
                       ProgressDialogUtils.dismissProgressDialog();
                   }else{
                       ToastUtils.showLongToast(SignupActivity.this,"Unable to process at the moment, Please try again", Toast.LENGTH_SHORT);
                       ProgressDialogUtils.dismissProgressDialog();
                   }
               }
           }

           @Override
           public void onFailure(Call<LoginResponse> call, Throwable t) {
               Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
               ProgressDialogUtils.dismissProgressDialog();
               ToastUtils.showLongToast(SignupActivity.this,"Unable to connect at the moment", Toast.LENGTH_SHORT);
           }
       });
    }

    /**
     * Binds the views, sets up the toolbar and Google client, and attaches the click handlers; it
     * must run after setContentView.
     */
    void initview(){
        edEmail = findViewById(R.id.edEmail);
        edPass = findViewById(R.id.edPass);
        edConfPass = findViewById(R.id.edConfPass);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvLogin = findViewById(R.id.tvLogin);
        tvSupport = findViewById(R.id.tvSupport);
        googleAuthButton = findViewById(R.id.googleAuthButton);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("SignUp");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        googleAuthButton.setOnClickListener(view -> {
            signIn();
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isValidEmailAddress(edEmail.getText().toString())){
                    if (edPass.getText().toString().length()>0 && edConfPass.getText().toString().length()>0
                            && edPass.getText().toString().equals(edConfPass.getText().toString())){
                        signup(edEmail.getText().toString(),edPass.getText().toString());
                    }else{
                        ToastUtils.showLongToast(SignupActivity.this,"Password and Confirm password do not match", Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtils.showLongToast(SignupActivity.this,"Please valid email address", Toast.LENGTH_SHORT);
                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignupActivity.this,LoginActivity.class);
                startActivity(intent);
                // Switching to login finishes this screen so the two do not stack on each other.
                finish();
            }
        });

        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignupActivity.this,SupportActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent for Google Sign-In
        if (requestCode == 1000) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the dark style.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_signup);
        initview();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Disables tvSubmit to block repeat taps. Every failure branch enables it again, while success
     * finishes the activity instead. The password goes in as both the second and third arguments
     * because the click handler already checked that the confirmation matches.
     */
    void signup(String email,String password){
        tvSubmit.setClickable(false);
        ProgressDialogUtils.showProgressDialog(this);
        String playerId = OneSignal.getDeviceState().getUserId();
        APIInterface api = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        api.signup(email,password,password,playerId).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                if (response.code()==200){
                    if (response.body().data.token.length()>0){
                        PreferenceUtils.saveString(SignupActivity.this,"user_token",response.body().data.token );
                        PreferenceUtils.saveString(SignupActivity.this,"email",response.body().data.email );
                        // Saves only the token, email and plan_id, whereas socialLogin also saves
                        // plan_name and plan_valid.
                        PreferenceUtils.saveString(SignupActivity.this,"plan_id",response.body().data.plan_id );

                        ProgressDialogUtils.dismissProgressDialog();
                        Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Log.d("TAG", "onResponse: ");
                        ToastUtils.showLongToast(SignupActivity.this,""+response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);

                    }
                }else {
                    if (response.body() !=null && response.body().data !=null && response.body().data.error_massage!=null && response.body().data.error_massage.length()>0) {
                        ToastUtils.showLongToast(SignupActivity.this,""+response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    }else{
                        ToastUtils.showLongToast(SignupActivity.this,"Unable to login at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);

                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
                tvSubmit.setClickable(true);
                ToastUtils.showLongToast(SignupActivity.this,"Unable to connect at the moment", Toast.LENGTH_SHORT);
            }
        });
    }
}
