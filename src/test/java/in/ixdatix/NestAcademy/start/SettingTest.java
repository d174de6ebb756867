/*
 * Checks the settings screen's dark theme switch and its password change against the test server.
 * The theme tests flip the switch and confirm the choice reaches InitApplication's store, the app
 * preference and AppCompat's default night mode. They also confirm that the dashboard matching the
 * login restarts, and that a simulated new process reapplies the choice in AppController.onCreate.
 * Before each flip the static AppCompat delegate list is emptied, and around each test the
 * InitApplication singleton is cleared and day mode set, so no theme state passes between tests. A
 * wall-card check measures text contrast in both themes, and the password test walks through each
 * refusal before a success that logs out.
 */
package in.ixdatix.NestAcademy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.ChangePasswordActivity;
import in.ixdatix.NestAcademy.LoginSDPActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.SettingActivity;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.AppController;
import in.ixdatix.action.InitApplication;
import in.ixdatix.preference.preference;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends StartTest {

    /**
     * AppCompat recreates each live activity when the night mode changes. Under Robolectric it
     * does not wrap an activity's context (it checks for the host), and the recreation loops; so
     * the live activities are let go first. The switch restarts the dashboard itself.
     */
    private static void letActivitiesGo() throws Exception {
        // sActivityDelegates is a private static field, hence getDeclaredField with setAccessible,
        // and get(null) reads it with no instance.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /** As in a new process: the theme store is read afresh and the night mode is not yet set. */
    private static void newProcess(int nightMode) throws Exception {
        letActivitiesGo();
        Field singleton = InitApplication.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Nulling the static singleton makes the next getInstance build the store anew from
        // storage.
        singleton.set(null, null);
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    /** The store as this test's app opens it (an earlier test's app may still hold the instance), and day mode after. */
    @Before
    @After
    public void dayMode() throws Exception {
        newProcess(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static SettingActivity settings() {
        // setup drives the activity through create, start, resume and becoming visible, so the
        // switch already shows the stored state when read.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static boolean night(Activity screen) {
        // Only the night bits of uiMode are compared, so other bits such as the UI type do not
        // change the result.
        return (screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void theDarkThemeIsStoredAppliedAndKeptAtTheNextStart() throws Exception {
        loginStudent("1");
        SettingActivity screen = settings();
        Switch theme = screen.findViewById(R.id.swTheme);
        assertFalse(theme.isChecked());
        assertFalse(night(screen));
        // Emptied right before the flip, since the switch sets the night mode, which would
        // otherwise recreate the live settings screen.
        letActivitiesGo();
        theme.setChecked(true);
        assertTrue(InitApplication.getInstance(app()).isNightModeEnabled());
        assertTrue(new preference(app()).isDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent dashboard = started(StudentNewDashboardActivity.class);
        // Compared with equals, so the restart intent must carry exactly these two flags and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dashboard.getFlags());
        assertTrue(screen.isFinishing());

        // UNSPECIFIED stands for a process where nothing has set the night mode yet, so YES
        // afterwards comes from onCreate reading the stored choice.
        newProcess(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((AppController) app()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        screen = settings();
        assertTrue(night(screen));
        theme = screen.findViewById(R.id.swTheme);
        assertTrue(theme.isChecked());

        // A staff session changes which dashboard restarts when the switch is turned off: the
        // admin one instead of the student one.
        loginStaff("1");
        letActivitiesGo();
        theme.setChecked(false);
        assertFalse(InitApplication.getInstance(app()).isNightModeEnabled());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        started(AdminDashboardActivity.class);
        assertFalse(night(settings()));
    }

    /**
     * The first card of the wall that the restarted dashboard's Wall Post tile opens: its title must
     * read against the card's own background, in the theme that the wall shows.
     */
    private void wallCardIsReadable(Intent restarted, boolean dark) {
        // The lnrActivity tile of the rebuilt admin dashboard starts the wall, which is then built
        // from the next started intent.
        Robolectric.buildActivity(AdminDashboardActivity.class, restarted).setup().get().findViewById(R.id.lnrActivity).performClick();
        MainNewActivity wall = Robolectric.buildActivity(MainNewActivity.class, started(MainNewActivity.class)).setup().get();
        assertEquals(dark, night(wall));
        View card = loadedList(wall).getLayoutManager().findViewByPosition(0);
        int title = ((TextView) card.findViewById(R.id.tvTitle)).getCurrentTextColor();
        // The cast needs the card background to be a plain colour drawable; any other drawable
        // type ends the test with a ClassCastException.
        int background = ((ColorDrawable) card.getBackground()).getColor();
        // calculateContrast returns a ratio from 1 to 21, black on white being 21; 4.5 is the WCAG
        // AA minimum for normal text.
        assertTrue(ColorUtils.calculateContrast(title, background) >= 4.5);
    }

    @Test
    public void aWallCardReadsInTheDarkThemeAndAgainInTheLightOne() throws Exception {
        loginStaff("1");
        SettingActivity screen = settings();
        Switch theme = screen.findViewById(R.id.swTheme);
        letActivitiesGo();
        theme.setChecked(true);
        // Each restart intent is checked in the theme just switched to, so one test covers both
        // the dark and the light card colours.
        wallCardIsReadable(started(AdminDashboardActivity.class), true);
        letActivitiesGo();
        theme.setChecked(false);
        wallCardIsReadable(started(AdminDashboardActivity.class), false);
    }

    @Test
    public void thePasswordChangeChecksTheOldOneAndTheRepeatAndThenLogsOut() {
        loginStaff("2");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The email field is filled from the stored staff session before anything is typed.
        assertEquals("rahul.verma@college.example", text(screen, R.id.etEmail));
        EditText old = screen.findViewById(R.id.etOPassword);
        EditText fresh = screen.findViewById(R.id.etNPassword);
        EditText repeat = screen.findViewById(R.id.etCPassword);
        // With every field empty, the old-password field is the one flagged.
        screen.findViewById(R.id.btnReset).performClick();
        assertEquals("Enter old password", old.getError().toString());

        old.setText("teach124");
        fresh.setText("lab2026");
        repeat.setText("lab2026");
        screen.findViewById(R.id.btnReset).performClick();
        // The old password typed differs from the stored one, so the change is refused even though
        // new and repeat agree.
        assertEquals("Old password not match", ShadowToast.getTextOfLatestToast());
        old.setText("teach123");
        repeat.setText("lab2027");
        screen.findViewById(R.id.btnReset).performClick();
        assertEquals("New password not match", ShadowToast.getTextOfLatestToast());
        // After both refusals the server still holds the old password and no screen has been
        // started.
        assertEquals("teach123", server.db.row("employee", "id", "2").get("password"));
        assertNull(peekStarted());

        repeat.setText("lab2026");
        screen.findViewById(R.id.btnReset).performClick();
        // The success path is asynchronous; the started login screen marks its end.
        waitFor(() -> peekStarted() != null);
        assertEquals("lab2026", server.db.row("employee", "id", "2").get("password"));
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        assertFalse(login().isLogin());
        // The login screen learns that the user was staff from an isAdmin extra holding the string
        // "true".
        assertEquals("true", started(LoginSDPActivity.class).getStringExtra("isAdmin"));
    }
}
