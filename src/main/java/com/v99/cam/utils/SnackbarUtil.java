package com.v99.cam.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {

    /** A short snackbar with the message in view's container; the caller shows it. */
    public static Snackbar ShortSnackbar(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }
}
