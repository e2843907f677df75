package com.melnelin.qcf.mjhz.widget;

import android.content.Context;

/**
 * Builds the app's dialogs. The caller decides when to show them.
 */
public class DialogHelper {

    public static WaitDialog getWaitDialog(Context context, String message) {
        WaitDialog dialog = new WaitDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
