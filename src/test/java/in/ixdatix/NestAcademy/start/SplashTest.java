/*
 * Drives the splash screen through its start-up branches against the test server. It covers the
 * update dialog when the server lists version 1.1, the first-run consent page followed by a
 * storage and camera permission request, and closing when the permissions are refused. It also
 * covers a stored session that logs in afresh and routes to the student or staff dashboard, or
 * refuses an ineligible employee. The helper launch stands for a later start: the first-run flag
 * is cleared and the permissions are granted before the splash is built. Started screens are read
 * off the application's shadow in the order they were started.
 */
package in.ixdatix.NestAcademy.start;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.LoginSDPActivity;
import in.ixdatix.NestAcademy.PermissionPageActivity;
import in.ixdatix.NestAcademy.PrivacyPolicyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.SplashActivity;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.preference.preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends StartTest {
    /**
     * Order matters, since the splash's request is compared element by element with this array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** The splash of an app past its first run, with the permissions granted. */
    private static void launch() {
        new preference(app()).setIsFirstTimeLogin(false);
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void aNewerVersionAsksForTheUpdateOnceAndTheDialogStaysAfterTheStore() {
        // With this version listed on the server, the splash shows the update dialog instead of
        // moving on.
        server.db.row("app_version", "id", "1").put("app_ver", "1.1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> dialog() != null);
        Dialog update = dialog();
        assertNull(peekStarted());
        update.findViewById(R.id.tvDialogok).performClick();
        // The OK button opens the store page of the app's own package through a market URI.
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=in.ixdatix.NestAcademy", store.getDataString());

        // Back from the store the splash checks nothing again, even though the version now matches.
        server.db.row("app_version", "id", "1").put("app_ver", "1.0");
        // AsyncTasks then run inline on the calling thread, so any work the resumed splash starts
        // is done before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Pausing then resuming stands for the return from the store; idling the main looper runs
        // any posted work before the checks.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(peekStarted());
        assertTrue(update.isShowing());
        update.findViewById(R.id.ivDialogClose).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void theFirstRunAsksConsentToThePolicyThenThePermissionsThenGoesToTheLogin() {
        // No flag is set and no permission is granted, so this is a first run.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> peekStarted() != null);
        PermissionPageActivity consent = Robolectric.buildActivity(PermissionPageActivity.class,
                started(PermissionPageActivity.class)).setup().get();
        TextView policy = consent.findViewById(R.id.txtPrivacyPolicy);
        // The policy text arrives asynchronously, so the test waits until it is non-empty.
        waitFor(() -> policy.length() > 0);
        assertTrue(policy.getText().toString().startsWith("Privacy Policy"));
        consent.findViewById(R.id.tvPrivacyPolicy).performClick();
        started(PrivacyPolicyActivity.class);

        consent.findViewById(R.id.tvAccept).performClick();
        // Accepting without the box checked only shows a toast and starts nothing.
        assertEquals("Please Agree with terms and condition", ShadowToast.getTextOfLatestToast());
        assertNull(peekStarted());
        ((CheckBox) consent.findViewById(R.id.chkAgree)).setChecked(true);
        consent.findViewById(R.id.tvAccept).performClick();
        // With the box checked, accepting clears the first-run flag and finishes the consent page,
        // which has started the splash again.
        assertFalse(new preference(app()).isFirstTimeLogin());
        assertTrue(consent.isFinishing());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                started(SplashActivity.class)).setup();
        waitFor(() -> shadowOf(splash.get()).getLastRequestedPermission() != null);
        assertArrayEquals(PERMISSIONS, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
        // Under Robolectric a permission request also records a started activity with the system's
        // request action; it is consumed here so that it does not count as the next screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
        // The user grants them and the splash goes on.
        grantPermissions();
        // The result is handed back by hand, as the system would after its dialog; with all three
        // granted and no stored session, the splash goes to the login screen.
        splash.get().onRequestPermissionsResult(12, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        started(LoginSDPActivity.class);
    }

    @Test
    public void deniedPermissionsCloseTheSplash() {
        // Permissions are not granted here, so the splash asks for them even past the first run.
        new preference(app()).setIsFirstTimeLogin(false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).getLastRequestedPermission() != null);
        // All three refused makes the splash finish instead of moving on.
        splash.get().onRequestPermissionsResult(12, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aStoredSessionLogsInAgainOnItsDashboardWithWhatTheServerNowHolds() {
        loginStaff("2");
        // Changing a right on the server shows that the relaunch fetches the session afresh: the
        // stored right list afterwards holds the new value.
        server.db.rows("right", "emp_id", "2", "module_name", "Books").get(0).put("allow", "true");
        launch();
        waitFor(() -> peekStarted() != null);
        started(AdminDashboardActivity.class);
        assertTrue(login().getRightList().stream().anyMatch(r -> r.getModule_name().equals("Books") && r.getAllow().equals("true")));

        // Clearing the stored session before each new login keeps the previous user's data out of
        // the next launch.
        login().clear();
        loginStudent("1");
        server.db.row("student", "id", "1").put("mobile_no", "9876599999");
        launch();
        waitFor(() -> peekStarted() != null);
        started(StudentNewDashboardActivity.class);
        assertEquals(Constant.STUDENT, login().getLogin_type());
        assertEquals("9876599999", login().getMobile_no());

        login().clear();
        loginStaff("1");
        // An employee whose temp_status is "false" on the server gets an alert and no dashboard.
        server.db.row("employee", "id", "1").put("temp_status", "false");
        launch();
        assertEquals("You are not eligible to use this app", alert());
        assertNull(peekStarted());
    }
}
