/*
 * Stateless helpers: an email check against Android's EMAIL_ADDRESS pattern in which null is never
 * valid, and the current display width in pixels read from the context's resources.
 */
package com.brivavel.app.utils;

import android.content.Context;
import android.util.Patterns;

public class Utils {
    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
