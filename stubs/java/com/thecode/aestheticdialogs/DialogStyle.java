// Stand-in for the AestheticDialogs library's com.thecode.aestheticdialogs.DialogStyle: the
// dialog look the app asks for (kept, not drawn by the stand-in).
package com.thecode.aestheticdialogs;

public enum DialogStyle {
    FLAT
}
