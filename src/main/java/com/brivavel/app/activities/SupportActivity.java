/*
 * Shows the support contact screen. onCreate binds four contact buttons, sets up a toolbar with an
 * up arrow, and requests the support details with the saved user token sent as a Bearer header. A
 * 200 reply stores the phone number, WhatsApp link, email and Telegram link in fields, hides each
 * button whose active flag is false, and then attaches the listeners. Each listener opens the
 * matching app: the dialer, a viewer for the two links, or an email composer. Any other reply or a
 * network failure shows a toast and leaves the buttons without listeners.
 */
package com.brivavel.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.SupportModel;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportActivity extends AppCompatActivity {

    /**
     * Bound in onCreate; their listeners are attached only after a 200 reply.
     */
    ImageView btnWhatsapp, btnTelegram, btnEmail, btnCall;
    /**
     * Filled from the 200 reply and read when a button is tapped. They stay null until then.
     */
    String callPhone, whatsapp, email, telegram;

    /**
     * Attaches the contact buttons' click listeners. It is called after the contact fields are
     * filled, so taps before a 200 response do nothing.
     */
    private void setContactListeners() {
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a phone_no of 12345 gives the URI tel:12345.
                String p = "tel:" + callPhone;
                Uri number = Uri.parse(p);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                try {
                    startActivity(callIntent);
                } catch (SecurityException | ActivityNotFoundException s){
                    ToastUtils.showLongToast(SupportActivity.this, "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhatsApp link from the server is opened with ACTION_VIEW by whatever app
                // handles it. Any exception, including no matching app, becomes a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsapp));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showLongToast(SupportActivity.this, "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                // recipient goes in the EXTRA_EMAIL array and the subject is the app name.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLongToast(SupportActivity.this, "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        btnTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled the same way as the WhatsApp link: ACTION_VIEW on the server-supplied
                // URI, with any exception shown as a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showLongToast(SupportActivity.this, "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity passes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows a progress dialog that is dismissed on failure and on every reply.
     */
    void getSupportDetails() {
        ProgressDialogUtils.showProgressDialog(this);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
         // A missing token reads as an empty string, which gives the header "Bearer " with nothing
         // after it. A token of abc gives "Bearer abc".
         String token = PreferenceUtils.getString(this, "user_token", "");
        token = "Bearer "+token;
        Call<SupportModel> call = apiInterface.getSupport(token);
        // The request runs asynchronously, so onCreate returns while the progress dialog is still
        // showing.
        call.enqueue(new Callback<SupportModel>() {
            @Override
            public void onFailure(Call<SupportModel> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
                Log.d("TAG", "onFailure: "+t.getLocalizedMessage());
                ToastUtils.showLongToast(SupportActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                // Only exactly 200 fills the fields. A 201 is handled as a separate error branch
                // below.
                if(response.code() == 200) {
                    ProgressDialogUtils.dismissProgressDialog();
                    SupportModel data = response.body();
                    // The fields are set before setContactListeners so the listeners read these
                    // values.
                    email = data.data.email;
                    callPhone = data.data.phone_no;
                    whatsapp = data.data.whatsapp_link;
                    telegram = data.data.telegram_link;

                    // Each is_*_active flag hides only its own button. The button's listener is
                    // still attached later but cannot be tapped while hidden.
                    if(!data.data.is_email_active)
                        btnEmail.setVisibility(View.GONE);

                    if(!data.data.is_phone_no_active)
                        btnCall.setVisibility(View.GONE);

                    if(!data.data.is_whatsapp_link_active)
                        btnWhatsapp.setVisibility(View.GONE);

                    if(!data.data.is_telegram_link_active)
                        btnTelegram.setVisibility(View.GONE);

                    // Called last, after the fields above are assigned and the unused buttons are
                    // hidden.
                    setContactListeners();
                }else if(response.code()==429){
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showLongToast(SupportActivity.this, "You have exceeded the rate limit, Please try again later", Toast.LENGTH_SHORT);
                }else if(response.code()==201){
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showLongToast(SupportActivity.this, "You have already logged in in another device , Please try again later", Toast.LENGTH_SHORT);
                }else{
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showLongToast(SupportActivity.this, "An error occurred", Toast.LENGTH_SHORT);
                }
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_support);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        btnTelegram = findViewById(R.id.btnTelegram);
        btnEmail = findViewById(R.id.btnEmail);
        btnCall = findViewById(R.id.btnCall);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // above.
        getSupportActionBar().setTitle("Support");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Started last, after every button field is bound, because the 200 branch changes their
        // visibility and attaches their listeners.
        getSupportDetails();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button. Returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }

}
