/*
 * Entry screen offering four ways in: a mobile number with OTP, Google, Facebook through
 * FirebaseUI, and a link to the email login screen. The mobile path calls the OTP endpoint and
 * hands the number and the returned code to OtpVerificationActivity. Google uses
 * startActivityForResult with request code 1000, while Facebook uses a registered
 * ActivityResultLauncher. Both end in socialLogin, which posts the provider id, email, provider
 * name and OneSignal id to the backend. A successful reply saves the token and plan details to
 * preferences and replaces this screen with MainActivity.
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.LoginResponse;
import com.brivavel.app.models.SendOtpResponse;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainLoginActivity extends AppCompatActivity {
    /**
     * Views bound in onCreate; tvSubmit starts the OTP flow and edEmail holds the mobile number
     * sent to the OTP endpoint.
     */
    TextView tvSubmit, googleAuthButton, facebookAuthButton, emailAuthButton, tvSupport;
    EditText edEmail;
    /**
     * Checked by facebookSignIn to find out whether a Firebase user is already signed in.
     */
    FirebaseAuth firebaseAuth;
    /**
     * Google client built from gso in onCreate. signIn takes its sign-in intent, and
     * handleSignInResult signs it out again after each attempt that returns an account.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_main_login);

        tvSubmit = findViewById(R.id.tvSubmit);
        googleAuthButton = findViewById(R.id.googleAuthButton);
        facebookAuthButton = findViewById(R.id.facebookAuthButton);
        emailAuthButton = findViewById(R.id.emailAuthButton);
        edEmail = findViewById(R.id.edEmail);
        tvSupport = findViewById(R.id.tvSupport);

        // Constant.facebook_login decides at startup whether the Facebook button shows; when it is
        // off the button is GONE and takes no layout space.
        if (Constant.facebook_login) {
            facebookAuthButton.setVisibility(View.VISIBLE);
        } else {
            facebookAuthButton.setVisibility(View.GONE);
        }


        // Asks Google for the email and basic profile; handleSignInResult needs the email and
        // skips the backend call when there is none.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();


        // Build a GoogleSignInClient with the options specified by gso.
        firebaseAuth = FirebaseAuth.getInstance();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty text is sent as the mobile number.
                if (edEmail.getText().toString().length() > 0) {
                    getOtp(edEmail.getText().toString());
                } else {
                    ToastUtils.showLongToast(MainLoginActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT);
                }

            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        googleAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        facebookAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookSignIn();
            }
        });
        // Email and password login lives in LoginActivity; this screen is not finished, so it
        // stays on the back stack beneath it.
        emailAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainLoginActivity.this, LoginActivity.class);
                startActivity(ii);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Requests an OTP for the given number. On a success status it opens OtpVerificationActivity
     * with the number and the OTP from the reply as the extras "phone" and "otp".
     */
    void getOtp(String mobile) {
        ProgressDialogUtils.showProgressDialog(MainLoginActivity.this);
        RetrofitClient.getRetrofitInstance().create(APIInterface.class)
                .mobile_otp_send(mobile).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                tvSubmit.setClickable(true);
                ToastUtils.showLongToast(MainLoginActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                // The dialog is dismissed before any branching, so every reply that reaches
                // onResponse closes it.
                ProgressDialogUtils.dismissProgressDialog();
                if (response.code() == 200) {
                    SendOtpResponse otpResponse = response.body();
                    // The status string must equal "success" exactly; any other value shows the
                    // retry toast and the user stays on this screen.
                    if (otpResponse.status.equals("success")) {
                        Intent ii = new Intent(MainLoginActivity.this, OtpVerificationActivity.class);
                        // The number is read from the field again at reply time, so an edit made
                        // while the request ran is what gets passed on.
                        ii.putExtra("phone", edEmail.getText().toString());
                        ii.putExtra("otp", otpResponse.OTP);
                        startActivity(ii);
                    } else {
                        ToastUtils.showLongToast(MainLoginActivity.this, "Unable to send OTP at the moment, Please try again", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showLongToast(MainLoginActivity.this, "Unable to send OTP at the moment, Please try again", Toast.LENGTH_SHORT);
                    ProgressDialogUtils.dismissProgressDialog();
                    tvSubmit.setClickable(true);
                }
            }
        });
    }

    /**
     * The dialog is shown first and closed at once if there is no Firebase user; then FirebaseUI
     * is launched with Facebook as the only provider and Smart Lock turned off. If a user is
     * already signed in, its uid and email go straight to socialLogin, which shows its own dialog.
     */
    private void facebookSignIn() {
        ProgressDialogUtils.showProgressDialog(MainLoginActivity.this);
        if (firebaseAuth.getCurrentUser() == null) {
            ProgressDialogUtils.dismissProgressDialog();
            List<AuthUI.IdpConfig> providers = Collections.singletonList(new AuthUI.IdpConfig.FacebookBuilder().build());
            Intent intent = AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setIsSmartLockEnabled(false).build();
            facebookAuthResultListener.launch(intent);
        } else {
            // Already signed in
            if (!FirebaseAuth.getInstance().getCurrentUser().getUid().isEmpty()) {
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                String email = firebaseUser.getEmail();
                socialLogin(firebaseUser.getUid(), email, "facebook");
            }
        }
    }

    /**
     * registerForActivityResult is called as a field initializer because AndroidX requires
     * launchers to be registered before the activity reaches STARTED; facebookSignIn can then
     * launch it later at any time.
     */
    ActivityResultLauncher<Intent> facebookAuthResultListener =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // On RESULT_OK FirebaseUI has signed the user into Firebase, so the current
                    // user's uid and email feed socialLogin. Any other result, including a cancel,
                    // shows a toast and closes the dialog.
                    if (result.getResultCode() == RESULT_OK) {
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        if (!firebaseUser.getUid().isEmpty()) {
                            String email = firebaseUser.getEmail();
                            socialLogin(firebaseUser.getUid(), email, "facebook");
                        } else {
                            ToastUtils.showLongToast(MainLoginActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    } else {
                        ToastUtils.showLongToast(MainLoginActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            });

    /**
     * Receives the Google sign-in result. 1000 is the request code that signIn passes to
     * startActivityForResult; results with other codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when Google sign-in failed or was cancelled; the catch
            // below only logs the status code, so the user stays on this screen.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // A null email becomes "" so the check below can skip the backend call without a null
            // test; the Google account id is passed as the provider id.
            String email = "";
            if (account.getEmail() != null) {
                email = account.getEmail();
            }
            if (!email.isEmpty()) {
                socialLogin(account.getId(), email, "google");
            }
            // Signs the Google client out once the id and email have been read, so the client
            // keeps no signed-in account between taps on the Google button.
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            Log.e("Logout", "Logout");

                        }
                    });
        } catch (ApiException e) {

            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Starts Google's sign-in UI; its result comes back through onActivityResult under request
     * code 1000.
     */
    private void signIn() {

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1000);
    }

    /**
     * Sends the provider's user id, the email, the provider name ("google" or "facebook" from the
     * callers here) and the OneSignal device id to the backend. On success it stores the same five
     * preference keys that LoginActivity writes, then opens MainActivity and finishes this screen.
     */
    private void socialLogin(String id, String email, String provider) {
        ProgressDialogUtils.showProgressDialog(this);
        String userId = OneSignal.getDeviceState().getUserId();
        RetrofitClient.getRetrofitInstance().create(APIInterface.class)
                .social_login(id, email, provider, userId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showLongToast(MainLoginActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.d("TAG", "onResponse: " + response.body() + "");
                // Success needs status 200 and a non-empty token; a 200 with an empty token shows
                // the error_massage from the body and leaves the user on this screen.
                if (response.code() == 200) {
                    if (response.body().data.token.length() > 0) {
                        PreferenceUtils.saveString(MainLoginActivity.this, "user_token", response.body().data.token);
                        PreferenceUtils.saveString(MainLoginActivity.this, "email", response.body().data.email);
                        PreferenceUtils.saveString(MainLoginActivity.this, "plan_id", response.body().data.plan_id);
                        PreferenceUtils.saveString(MainLoginActivity.this, "plan_name", response.body().data.plan_name);
                        PreferenceUtils.saveString(MainLoginActivity.this, "plan_valid", response.body().data.plan_valid_till);

                        ProgressDialogUtils.dismissProgressDialog();
                        Intent ii = new Intent(MainLoginActivity.this, MainActivity.class);
                        startActivity(ii);
                        finish();
                    } else {
                        Log.d("TAG", "onResponse: " + response.body().data.error_massage);
                        ToastUtils.showLongToast(MainLoginActivity.this, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                } else {
                    // A non-200 reply may have no body, so each level is null-checked before the
                    // server's message is shown; otherwise a generic toast is shown.
                    if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(MainLoginActivity.this, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    } else {
                        ToastUtils.showLongToast(MainLoginActivity.this, "Unable to send OTP at the moment, Please try again", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    }
                }
            }
        });
    }
}
