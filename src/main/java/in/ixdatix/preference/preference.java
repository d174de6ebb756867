package in.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * General app preferences (dark mode, first login, initials)
 */
public class preference {
    // Shared Preferences reference
    SharedPreferences pref;
    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREFER_NAME = "preferenceData";

    /*********************Shared Preference All Keys*********************************/

    private static String actname= "actname";
    private static String DARKMODE="DarkMode";
    private boolean DarkMode;
    private static String isFirstTimeLogin ="isFirstTimeLogin" ;

    /*********************END Shared Preference  Keys*********************************/

    /**
     * Constructor
     */
    public preference(Context context) {
        this._context = context;
        // A separate file from the login data, so LoginPreference.clear() leaves these settings in
        // place.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * After this, isDarkMode() reads false and isFirstTimeLogin() reads true again.
     */
    public void clear()
    {
        editor.clear();
        editor.commit();
    }

    //Usual Getter and Setters

    public void setInitials(String String) {
        editor.putString(actname,String);
        editor.commit();
    }

    public String getActname() {
        // "0" is returned until setInitials has stored a value.
        String defaultValue = "0";
        return pref.getString(actname, defaultValue);
    }

    public boolean isDarkMode() {
        return pref.getBoolean(DARKMODE, false);
    }

    public void setDarkMode(boolean bool) {
        editor.putBoolean(DARKMODE, bool);
        editor.commit();
    }
    public void setIsFirstTimeLogin(boolean bool) {
        editor.putBoolean(isFirstTimeLogin, bool);
        editor.commit();
    }

    public boolean isFirstTimeLogin() {
        // Defaults to true, so the first check on a fresh install, or after clear(), counts as a
        // first login.
        return pref.getBoolean(isFirstTimeLogin, true);
    }
}
