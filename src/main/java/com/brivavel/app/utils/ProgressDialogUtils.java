/*
 * Keeps at most one non-cancelable progress dialog in a static field. Every show dismisses and
 * forgets the previous one first, and every dismiss clears the field even when nothing was
 * showing.
 */
package com.brivavel.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.brivavel.app.R;

/** One shared progress dialog: a new show replaces the one shown before. */
public class ProgressDialogUtils {
    private static Dialog dialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        // A null context or a finishing activity gets no dialog; the old one is already gone, so
        // nothing shows.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog_layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window's activity is already gone
            }
        }
        dialog = null;
    }
}
