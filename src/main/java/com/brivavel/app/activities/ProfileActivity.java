/*
 * Shows the email saved under the "email" preference at login or signup, under a toolbar whose up
 * arrow acts like back.
 */
package com.brivavel.app.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivavel.app.R;
import com.brivavel.app.utils.PreferenceUtils;

public class ProfileActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the dark style.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_profile);
        TextView tvEmail = findViewById(R.id.tvEmail);

        // With no saved email, the label shows with nothing after it.
        String email = PreferenceUtils.getString(this,"email","");
        tvEmail.setText("Email Address: "+email);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
