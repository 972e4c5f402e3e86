// Stand-in for the AestheticDialogs library's com.thecode.aestheticdialogs.OnDialogClickListener:
// called when the dialog's OK button is tapped (the dialog is already dismissed).
package com.thecode.aestheticdialogs;

import androidx.annotation.NonNull;

public interface OnDialogClickListener {
    void onClick(@NonNull AestheticDialog.Builder builder);
}
