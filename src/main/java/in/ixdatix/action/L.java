/*
 * Logs errors under one tag.
 */
package in.ixdatix.action;

import android.util.Log;

/**
 * Debug log shorthand.
 */
public class L {
    private static final String TAG = "NestAcademy";

    public static void e(String message) {
        // A null message logs as the text "null".
        Log.e(TAG, String.valueOf(message));
    }
}
