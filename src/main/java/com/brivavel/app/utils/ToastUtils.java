/*
 * Shows a plain text toast for whatever duration the caller passes, short or long.
 */
package com.brivavel.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** Shows message for the given Toast duration; a null context (a detached screen) shows nothing. */
    public static void showLongToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
