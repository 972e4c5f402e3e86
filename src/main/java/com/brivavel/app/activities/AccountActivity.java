/*
 * Shows the account screen: after the base setup it switches to the dark app theme and then
 * inflates the account layout.
 */
package com.brivavel.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivavel.app.R;

public class AccountActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_account);
    }
}
