package in.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user data kept apart from the login session; logout clears it.
 */
public class UserPreference {
    private static final String PREFER_NAME = "userPreference";
    private SharedPreferences pref;

    public UserPreference(Context context) {
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public void clear() {
        pref.edit().clear().commit();
    }
}
