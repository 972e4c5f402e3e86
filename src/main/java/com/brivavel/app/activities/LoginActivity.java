/*
 * Signs a user in with email and password. onCreate sets up a toolbar with an up button and a
 * custom title font. initview then binds the fields, wires links to the forgot-password, support
 * and signup screens, and sets the submit handler. Submit checks the terms checkbox, the email and
 * the password in that order before loginUser sends them, with the device's OneSignal user id, to
 * the Retrofit API. A successful reply saves the token and plan details to preferences and
 * replaces this screen with MainActivity. Every failure path dismisses the progress dialog and
 * makes submit clickable again.
 */
package com.brivavel.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.LoginResponse;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.brivavel.app.utils.Utils;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Views bound in initview; they stay null until onCreate has run it.
     */
    TextView tvForgotPassword, tvSubmit, tvRegister, tvSupport;
    EditText edEmail, edPass;
    CheckBox chkAgree;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark theme is applied before setContentView so that the inflated layout and toolbar
        // use it.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_login);

        // The toolbar becomes the action bar so the title and up arrow show. The custom font is
        // then applied to the toolbar's first child, which the code casts to TextView as the title
        // set just below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login with Email");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) toolbar.getChildAt(0)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quicksand_bold.ttf"));

        initview();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back button and returns to whichever screen started this one.
        onBackPressed();
        return true;
    }

    void initview() {
        edEmail = findViewById(R.id.edEmail);
        edPass = findViewById(R.id.edPass);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvRegister = findViewById(R.id.tvRegister);
        tvSupport = findViewById(R.id.tvSupport);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        chkAgree = findViewById(R.id.chkAgree);

        SpannableString content = new SpannableString("Forgot Password?");
        // The underline spans indices 0 to 16, which is the whole 16-character text "Forgot
        // Password?". Changing the text means changing this end index too.
        content.setSpan(new UnderlineSpan(), 0, 16, 0);
        tvForgotPassword.setText(content);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(ii);
            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(LoginActivity.this, SupportActivity.class);
                startActivity(ii);
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(ii);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: checkbox, email format, non-empty password. The
                // first check that fails shows its own toast and no request is sent.
                if (chkAgree.isChecked()) {
                    if (Utils.isValidEmailAddress(edEmail.getText().toString())) {
                        if (edPass.getText().toString().length() > 0) {
                            loginUser(edEmail.getText().toString(), edPass.getText().toString());
                        } else {
                            ToastUtils.showLongToast(LoginActivity.this, "Please enter valid password", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.showLongToast(LoginActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showLongToast(LoginActivity.this, "Please tick the checkbox to agree terms of use", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    void loginUser(String email, String password) {
        // Submit is disabled while the request is in flight, so repeated taps don't send duplicate
        // logins; each failure branch below re-enables it.
        tvSubmit.setClickable(false);
        // The device's OneSignal user id is sent as the third login argument, alongside the
        // credentials.
        String userId = OneSignal.getDeviceState().getUserId();
        ProgressDialogUtils.showProgressDialog(this);
        RetrofitClient.getRetrofitInstance().create(APIInterface.class)
                .login(email, password, userId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                tvSubmit.setClickable(true);
                ToastUtils.showLongToast(LoginActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Success needs both status 200 and a non-empty token. A 200 with an empty token
                // is treated as a rejection, and its message comes from error_massage.
                if (response.code() == 200) {
                    if (response.body().data.token.length() > 0) {
                        // Stores the session under the keys user_token, email, plan_id, plan_name
                        // and plan_valid; plan_valid holds the reply's plan_valid_till value.
                        PreferenceUtils.saveString(LoginActivity.this, "user_token", response.body().data.token);
                        PreferenceUtils.saveString(LoginActivity.this, "email", response.body().data.email);
                        PreferenceUtils.saveString(LoginActivity.this, "plan_id", response.body().data.plan_id);
                        PreferenceUtils.saveString(LoginActivity.this, "plan_name", response.body().data.plan_name);
                        PreferenceUtils.saveString(LoginActivity.this, "plan_valid", response.body().data.plan_valid_till);
                        ProgressDialogUtils.dismissProgressDialog();
                        Intent ii = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(ii);
                        // finish removes the login screen, so pressing back in MainActivity does
                        // not return here.
                        finish();
                    } else {
                        Log.d("TAG", "onResponse: " + response.body().data.error_massage);
                        ToastUtils.showLongToast(LoginActivity.this, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    }
                } else {
                    // A non-200 reply may have no body, so the chain is null-checked before the
                    // server message is shown; otherwise a generic login failure toast is used.
                    if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(LoginActivity.this, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    } else {
                        ToastUtils.showLongToast(LoginActivity.this, "Unable to login at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    }
                }
            }
        });
    }
}
