/*
 * Wraps one SharedPreferences file in a lazily built singleton; AppController reads the flag from
 * it at start to pick the night mode.
 */
package in.ixdatix.action;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the dark or light theme choice.
 */
public class InitApplication {
    private static final String NIGHT_MODE = "NIGHT_MODE";
    private static InitApplication singleton;
    private SharedPreferences pref;

    private InitApplication(Context context) {
        // Keeping only the application context stops the singleton from holding on to the activity
        // that first asked for it.
        pref = context.getApplicationContext().getSharedPreferences("initApplication", Context.MODE_PRIVATE);
    }

    /**
     * synchronized makes two threads asking at once get the same instance.
     */
    public static synchronized InitApplication getInstance(Context context) {
        if (singleton == null) {
            singleton = new InitApplication(context);
        }
        return singleton;
    }

    public boolean isNightModeEnabled() {
        // Defaults to the light theme when nothing has been saved yet.
        return pref.getBoolean(NIGHT_MODE, false);
    }

    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        // apply writes to disk in the background, and the new value can be read back at once.
        pref.edit().putBoolean(NIGHT_MODE, isNightModeEnabled).apply();
    }
}
