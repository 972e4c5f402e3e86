/*
 * Lets a user request a password reset by email. onCreate binds the email field and the submit
 * view, and wires a click listener that checks the field is non-empty before calling
 * forgotPassword. forgotPassword shows a shared progress dialog and sends the address through the
 * Retrofit API without blocking. Every path in the callback dismisses that dialog. On success it
 * opens MainActivity and finishes this screen; otherwise it shows a toast and makes the submit
 * view clickable again.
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

import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.RegisterResponse;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText edEmail;
    TextView tvSubmit;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated in this activity pass
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    void forgotPassword(String email) {
        ProgressDialogUtils.showProgressDialog(this);
        OneSignal.getDeviceState().getUserId();
        // The request runs on Retrofit's background thread and the callback comes back on the main
        // thread, so the view and toast calls below run there.
        RetrofitClient.getRetrofitInstance().create(APIInterface.class)
                .forgot_password(email).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
                tvSubmit.setClickable(true);
                ToastUtils.showLongToast(ForgotPasswordActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                if (response.code() == 200) {
                    // A 200 reply counts as success only when the returned token is non-empty; an
                    // empty token means the server put its reason in error_massage.
                    if (response.body().data.token.length() > 0) {
                        ProgressDialogUtils.dismissProgressDialog();
                        Intent ii = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                        startActivity(ii);
                        finish();
                    } else {
                        Log.d("TAG", "onResponse: ");
                        ToastUtils.showLongToast(ForgotPasswordActivity.this, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    }
                } else {
                    // For other status codes each level is null-checked before error_massage is
                    // read. If any link is missing or the text is empty, a generic message is
                    // shown instead.
                    if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(ForgotPasswordActivity.this, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    } else {
                        ToastUtils.showLongToast(ForgotPasswordActivity.this, "Unable to process the info at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        tvSubmit.setClickable(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout inflates with the dark theme.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_forgot_password);

        tvSubmit = findViewById(R.id.tvSubmit);
        edEmail = findViewById(R.id.edEmail);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the address format is not checked in this
                // method.
                if (edEmail.getText().toString().length() > 0) {
                    forgotPassword(edEmail.getText().toString());
                } else {
                    ToastUtils.showLongToast(ForgotPasswordActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
