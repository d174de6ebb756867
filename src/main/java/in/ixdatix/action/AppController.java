package in.ixdatix.action;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's Application. It keeps its context for code that has no activity at hand, and applies
 * the stored theme choice at start.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppCompatDelegate.setDefaultNightMode(InitApplication.getInstance(this).isNightModeEnabled()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static Context getContext() {
        return instance;
    }
}
