/*
 * Shows a new one-button dialog with the check_internet_connection text on each call; the context
 * must be able to show windows.
 */
package in.ixdatix.action;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import in.ixdatix.NestAcademy.R;

/**
 * Tells the user that there is no internet connection.
 */
public class InternetDialog {
    private Context context;

    public InternetDialog(Context context) {
        this.context = context;
    }

    public void internetConnection() {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.check_internet_connection))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
