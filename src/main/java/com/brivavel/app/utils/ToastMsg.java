/*
 * Builds long toasts from the toast_icon_text layout, with the message in its message view and a
 * platform drawable in its icon view: checkbox_on_background for success and ic_delete for error.
 */
package com.brivavel.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavel.app.R;

/** A toast with an icon beside its text (toast_icon_text). */
public class ToastMsg {
    private final Context context;

    public ToastMsg(Context context) {
        this.context = context;
    }

    public void toastIconSuccess(String message) {
        show(message, android.R.drawable.checkbox_on_background);
    }

    public void toastIconError(String message) {
        show(message, android.R.drawable.ic_delete);
    }

    private void show(String message, int icon) {
        // Inflated without a parent because the toast owns the view. If the layout lacked the
        // message or icon id, findViewById would return null and the calls on it would throw
        // NullPointerException.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
