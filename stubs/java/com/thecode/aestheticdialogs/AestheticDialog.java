// Stand-in for the AestheticDialogs library's com.thecode.aestheticdialogs.AestheticDialog (not
// served). Builder.show() shows a plain androidx AlertDialog with the title, the message and an
// OK button; OK dismisses it and calls the OnDialogClickListener with the builder. Style,
// animation and dark mode are not drawn: the dialog takes the activity's alert-dialog theme.
package com.thecode.aestheticdialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public final class AestheticDialog {

    private AestheticDialog() {
    }

    public static final class Builder {
        private final Activity activity;
        private final DialogType dialogType;
        private String title = "";
        private String message = "";
        private OnDialogClickListener onClickListener;

        public Builder(Activity activity, DialogStyle dialogStyle, DialogType dialogType) {
            this.activity = activity;
            this.dialogType = dialogType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setAnimation(DialogAnimation animation) {
            return this;
        }

        public Builder setDarkMode(boolean darkMode) {
            return this;
        }

        public Builder setOnClickListener(OnDialogClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        /** Shows the dialog (an androidx AlertDialog) and returns this builder. */
        public Builder show() {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (onClickListener != null) {
                            onClickListener.onClick(this);
                        }
                    });
            if (dialogType == DialogType.ERROR) {
                alert.setIcon(android.R.drawable.ic_dialog_alert);
            }
            alert.show();
            return this;
        }
    }
}
