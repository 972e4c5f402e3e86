/*
 * Saves the application context into a public static field as soon as the process starts, so later
 * code without a context of its own can read it from there.
 */
package com.brivavel.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own, such as
 * BasicAuthInterceptor.
 */
public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
