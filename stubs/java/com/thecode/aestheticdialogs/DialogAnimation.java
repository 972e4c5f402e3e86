// Stand-in for the AestheticDialogs library's com.thecode.aestheticdialogs.DialogAnimation: the
// dialog's entry animation (kept, not played by the stand-in).
package com.thecode.aestheticdialogs;

public enum DialogAnimation {
    IN_OUT
}
