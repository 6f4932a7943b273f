/*
 * Shows a titled message in an AlertDialog whose single OK button has a null listener, so pressing
 * it only dismisses the dialog.
 */
package com.syvetia.multiplebibles.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ShowAlertDialog {
    public void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
