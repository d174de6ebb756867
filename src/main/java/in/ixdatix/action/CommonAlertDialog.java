/*
 * Builds and shows a new dialog on each call, with an OK button that only closes it.
 */
package in.ixdatix.action;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * One-button alert; setMessage shows it.
 */
public class CommonAlertDialog {
    private Context context;

    public CommonAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The context must be able to show windows, such as an activity.
     */
    public void setMessage(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
