/*
 * Shows the support contact options and fills them from a server call. onCreateView finds the four
 * contact buttons, then getSupportDetails requests the details with the stored token as a bearer
 * header. On a 200 reply the handler stores the phone, email and chat links in fields and hides
 * each option the server marks inactive. Only then does it attach the click listeners that read
 * those fields, so until that reply arrives the buttons do nothing. The menu icon forwards to the
 * hosting activity's drawer.
 */
package com.brivavel.app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivavel.app.R;
import com.brivavel.app.activities.MainActivity;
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
import retrofit2.Retrofit;

public class SupportFragment extends Fragment {

    private ImageView searchIv , menuIv;
    private MainActivity activity;

    /**
     * Contact values filled by the 200 branch of getSupportDetails; they are null before that and
     * read only by the listeners set in setContactListeners.
     */
    ImageView btnWhatsapp,btnTelegram,btnEmail,btnCall;
    String email,whatsapp,telegram,callPhone ;

    /**
     * Must run after the contact fields are filled, since each listener reads them when clicked;
     * getSupportDetails calls it only after assigning them. Each handler catches a failed start
     * and shows a generic toast instead.
     */
    private void setContactListeners(){
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call directly.
                Uri number = Uri.parse("tel:" + callPhone);
                Intent dial = new Intent(Intent.ACTION_DIAL, number);
                try {
                    startActivity(dial);
                } catch (SecurityException | ActivityNotFoundException s) {
                    ToastUtils.showLongToast(getContext(), "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(whatsapp)));
                }catch(Exception e){
                    ToastUtils.showLongToast(getContext(), "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto URI limits handlers to email apps; the address
                // and subject go in extras, with the app name as subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{email});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                Log.d("TAG", "onClick: btnEmail" );
                Log.d("TAG", "onClick: btnEmail1" );
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLongToast(getContext(), "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        btnTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(telegram)));
                }catch(Exception e){
                    ToastUtils.showLongToast(getContext(), "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
    }
     /**
      * Shows a progress dialog, then enqueues the request so it runs off the main thread; both
      * callbacks dismiss the dialog before anything else.
      */
     void getSupportDetails() {
        ProgressDialogUtils.showProgressDialog(getContext());
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        //Creating object for our interface
        APIInterface api = retrofit.create(APIInterface.class);
        // With no stored token the header is just the prefix and a space.
        Call<SupportModel> call = api.getSupport("Bearer " +
                PreferenceUtils.getString(getContext(), "user_token", ""));
        call.enqueue(new Callback<SupportModel>() {
            @Override
            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                ProgressDialogUtils.dismissProgressDialog();
                // Only status 200 fills the fields and wires the buttons. Statuses 429 and 201 get
                // specific toasts, and any other status just dismisses the dialog, leaving the
                // buttons without listeners.
                if (response.code() == 200) {
                    SupportModel model = response.body();
                    email = model.data.email;
                    callPhone = model.data.phone_no;
                    whatsapp = model.data.whatsapp_link;
                    telegram = model.data.telegram_link;

                    if(!model.data.is_email_active){
                        btnEmail.setVisibility(View.GONE);
                    }
                    if(!model.data.is_phone_no_active){
                        btnCall.setVisibility(View.GONE);
                    }
                    if(!model.data.is_whatsapp_link_active){
                        btnWhatsapp.setVisibility(View.GONE);
                    }
                    if(!model.data.is_telegram_link_active){
                        btnTelegram.setVisibility(View.GONE);
                    }
                    setContactListeners();

                } else if (response.code() == 429) {
                    ToastUtils.showLongToast(getContext(), "You have exceeded the rate limit, Please try again later", Toast.LENGTH_SHORT);
                } else if (response.code() == 201) {
                    ToastUtils.showLongToast(getContext(), "You have already logged in in another device , Please try again later", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<SupportModel> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ToastUtils.showLongToast(getContext(), "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        final View view = inflater.inflate(R.layout.fragment_support, container, false);

        TextView pageTitleTv = view.findViewById(R.id.page_title_tv);
        pageTitleTv.setText("Support");

        btnWhatsapp = view.findViewById(R.id.btnWhatsapp);

        menuIv = view.findViewById(R.id.bt_menu);
        searchIv = view.findViewById(R.id.search_iv);

        btnTelegram = view.findViewById(R.id.btnTelegram);
        btnEmail = view.findViewById(R.id.btnEmail);
        btnCall = view.findViewById(R.id.btnCall);
        // The buttons are already assigned above, so the callback can hide them whenever the reply
        // arrives.
        getSupportDetails();
        // The host must be a MainActivity, since the cast throws otherwise; the reference is kept
        // for the menu icon's drawer call.
        activity=(MainActivity)getContext();
        menuIv.setOnClickListener (view1 -> {
            activity.openDrawer();
        });

        return view;
    }
}
