/*
 * Inflates fragment_profile and fills its email line from preferences every time the view is
 * created, so a changed email appears on the next visit.
 */
package com.brivavel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivavel.app.R;
import com.brivavel.app.utils.PreferenceUtils;

/** The drawer's profile page: the stored email, as ProfileActivity shows it. */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView tvEmail = view.findViewById(R.id.tvEmail);
        // With no stored email, the default empty string leaves only the label.
        tvEmail.setText("Email Address: " + PreferenceUtils.getString(getContext(), "email", ""));
        return view;
    }
}
