// Stand-in for the AestheticDialogs library's com.thecode.aestheticdialogs.DialogType: ERROR
// gives the stand-in dialog an alert icon.
package com.thecode.aestheticdialogs;

public enum DialogType {
    ERROR
}
