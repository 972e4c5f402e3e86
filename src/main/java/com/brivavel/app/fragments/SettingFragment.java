/*
 * Builds the settings screen from stored login state and wires each row to a destination.
 * onCreateView reads the saved token, contact fields and subscription flag. It shows either the
 * login entry or the profile and logout rows, hides the subscribe row for an active subscription,
 * and labels the user by phone or email. Row taps start other activities, open web pages through
 * openUrlInBrowser, or send a share chooser through share. Logout clears the same stored keys read
 * here, then sends the user to the OTP login screen.
 */
package com.brivavel.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivavel.app.R;
import com.brivavel.app.activities.OldOtpActivity;
import com.brivavel.app.activities.PlanActivity;
import com.brivavel.app.activities.ProfileActivity;
import com.brivavel.app.activities.SupportActivity;
import com.brivavel.app.utils.PreferenceUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SettingFragment extends Fragment {


    LinearLayout llShare, llTerms, llPrivacy, llAboutUs, llLogout, llProfile,llChat;
    TextView tvLogin, tvUser;
    TextView llSubscribe;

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
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        llProfile = view.findViewById(R.id.llProfile);
        llAboutUs = view.findViewById(R.id.llAboutUs);
        llPrivacy = view.findViewById(R.id.llPrivacy);
        llTerms = view.findViewById(R.id.llTerms);
        llShare = view.findViewById(R.id.llShare);
        llSubscribe = view.findViewById(R.id.llSubscribe);
        llLogout = view.findViewById(R.id.llLogout);
        tvLogin = view.findViewById(R.id.tvLogin);
        tvUser = view.findViewById(R.id.tvUser);
        llChat = view.findViewById(R.id.llChat);

        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),SupportActivity.class);
                startActivity(intent);

            }
        });


        // Values are read once here, so the screen shows the stored state at view creation and
        // does not refresh until the view is rebuilt.
        String user_token = PreferenceUtils.getString(getContext(), "user_token", "");

        String email = PreferenceUtils.getString(getContext(), "email", "");
        String phone = PreferenceUtils.getString(getContext(), "phone", "");
        boolean is_active = PreferenceUtils.getBoolean(getContext(), "sub_status", false);

        // Any non-empty token counts as logged in; the token's content is not checked here.
        if (user_token.length() > 0) {
            tvLogin.setVisibility(View.GONE);
            llProfile.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.VISIBLE);

        } else {
            tvLogin.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.GONE);
            llProfile.setVisibility(View.GONE);

        }

        // Decided from the stored subscription flag alone, independent of the login check above.
        if (is_active)
            llSubscribe.setVisibility(View.GONE);
        else
            llSubscribe.setVisibility(View.VISIBLE);

        // Phone takes priority over email: with an empty phone the stored email is shown, and if
        // both are empty the label is blank.
        if (phone.length() > 0)
            tvUser.setText("" + phone);
        else
            tvUser.setText("" + email);



        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OldOtpActivity.class);
                startActivity(intent);
            }
        });

        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing empty values rather than removing keys keeps later reads consistent with
                // their defaults. An empty token fails the length check on the next build, and
                // false leaves the subscribe row visible.
                PreferenceUtils.saveString(getContext(), "user_token", "");
                PreferenceUtils.saveString(getContext(), "email", "");
                PreferenceUtils.saveString(getContext(), "phone", "");
                PreferenceUtils.saveBoolean(getContext(), "sub_status", false);
                Intent intent = new Intent(getContext(), OldOtpActivity.class);
                startActivity(intent);
            }
        });

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ProfileActivity.class);
                startActivity(intent);


            }
        });

        llAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser("https://company.example/about-us/");
            }
        });

        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser("https://www.app.example/privacy-policy.html");
            }
        });
        llTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser("https://www.app.example/tnc.html");
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(getContext(), "");
            }
        });

        llSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlanActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }


    /**
     * Builds an ACTION_VIEW intent for the given address and starts it from the fragment's
     * context. Any exception, such as no app able to handle it, is caught and ignored, so the tap
     * simply does nothing.
     */
    public void openUrlInBrowser(String urlString) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(urlString));

        try {
            getContext().startActivity(browserIntent);
        } catch (Exception e) {
            // URL can't be opened
        }
    }

    /**
     * Sends plain text through the system chooser; the body is the given prefix, two newlines and
     * the fixed download line. With an empty prefix, as the share row passes, the body starts with
     * two blank lines. Unlike openUrlInBrowser, failures here are not caught.
     */
    public void share(Context context, String videoUrl) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = videoUrl + "\n\n" + "From here you can download the app " + "http://link.example/app-update";
        String shareSub = "Share app";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

}
