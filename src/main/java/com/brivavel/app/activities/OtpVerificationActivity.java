/*
 * Collects the code sent to a phone number and exchanges it for a server session. The number
 * arrives in the "phone" extra from the sending screen. OtpView reports a fully entered code
 * through onOtpCompleted, which stores it in otpComplete. The submit button needs that stored code
 * before it calls verifyOtp. verifyOtp posts the phone, code and OneSignal device user id, saves
 * the returned token and plan details through PreferenceUtils, and opens MainActivity.
 */
package com.brivavel.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.LoginResponse;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.mukeshsolanki.OnOtpCompletionListener;
import com.mukeshsolanki.OtpView;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends AppCompatActivity implements OnOtpCompletionListener{

    TextView btnSubmit;
    OtpView otp_view;
    /**
     * otpComplete stays null until the OtpView has been filled once, and nothing in this class
     * clears it afterwards, so it keeps the last full code.
     */
    String phone,otp,otpComplete;
    /**
     * Lets ViewPump intercept view inflation for this screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_verifyotp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called
        // with the layout's toolbar.
        getSupportActionBar().setTitle("Otp Verification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnSubmit = findViewById(R.id.btnSubmit);

        otp_view = findViewById(R.id.otp_view);

        otp_view.setOtpCompletionListener(this);


        // A missing extra leaves its field null.
        if (getIntent().hasExtra("phone")){
            phone =getIntent().getStringExtra("phone");
        }
        if (getIntent().hasExtra("otp")){
             otp =getIntent().getStringExtra("otp");
        }
        Log.d("TAG", "onCreate: "+phone);



        btnSubmit.setOnClickListener(view -> {
            // A null code means the OtpView never reported a complete entry, so a toast is shown
            // and no request is made.
            if (otpComplete != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hide the soft keyboard
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                verifyOtp();
            } else {
                ToastUtils.showLongToast(this, "Otp does not match", Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * OtpView calls this once every box is filled, and storing the code here is what lets submit
     * proceed.
     */
    @Override
    public void onOtpCompleted(String otps) {
        otpComplete =otps;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    /**
     * Retrofit's enqueue delivers the callback on the main thread, so toasts and navigation run
     * directly in it. Success needs HTTP 200, non-null data, a non-null token and a non-empty
     * token. Each failed check shows a toast and closes the progress dialog.
     */
    public void verifyOtp() {
        ProgressDialogUtils.showProgressDialog(this);
        String userId = OneSignal.getDeviceState().getUserId();
        RetrofitClient.getRetrofitInstance().create(APIInterface.class).mobile_otp_verified(phone,otpComplete,userId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                Log.d("TAG", "onResponse: " + response.body());
                if (response.code() == 200) {
                    if (response.body().data != null) {
                        if (response.body().data.token!=null){
                            if (response.body().data.token.length()>0){
                                // Stores "phone" where the social login path stores "email"; the
                                // token and plan keys are the same, so later screens read them the
                                // same way after either sign-in.
                                PreferenceUtils.saveString(OtpVerificationActivity.this ,"user_token",response.body().data.token);
                                PreferenceUtils.saveString(OtpVerificationActivity.this,"phone" ,response.body().data.phone_no);
                                PreferenceUtils.saveString(OtpVerificationActivity.this, "plan_id",response.body().data.plan_id);
                                PreferenceUtils.saveString(OtpVerificationActivity.this,"plan_name" ,response.body().data.plan_name);
                                PreferenceUtils.saveString(OtpVerificationActivity.this, "plan_valid" ,response.body().data.plan_valid_till);
                                ProgressDialogUtils.dismissProgressDialog();
                                Intent i = new Intent(OtpVerificationActivity.this, MainActivity.class);
                                startActivity(i);
                                // finish keeps back navigation from MainActivity from reopening
                                // this screen.
                                finish();

                            }
                            else {
                                Log.d("TAG", "onResponse: "+response.body().data.error_massage);
                                ToastUtils.showLongToast(OtpVerificationActivity.this, ""+response.body().data.error_massage, Toast.LENGTH_SHORT);

                                ProgressDialogUtils.dismissProgressDialog();
                            }

                        }
                        else {
                            ToastUtils.showLongToast(OtpVerificationActivity.this, "Unable to process the Otp at the moment", Toast.LENGTH_SHORT);
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    } else {
                        ToastUtils.showLongToast(OtpVerificationActivity.this, "Unable to process the Otp at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }

                } else {
                    // For any other status, the server's message is used only when the body, data
                    // and error_massage are all present and non-empty.
                    if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(OtpVerificationActivity.this, ""+response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(OtpVerificationActivity.this, "Unable to login at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            }


            // Network and conversion failures end here; closing the dialog lets the user submit
            // again.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showLongToast(OtpVerificationActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }


        });
    }


}
