package in.ixdatix.NestAcademy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.ServerTest;
import in.ixdatix.preference.LoginPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The stored session, and what the start tests read off the screens. */
public abstract class StartTest extends ServerTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LoginPreference login() {
        return new LoginPreference(app());
    }

    /** The storage and camera permissions, as the user grants them when the splash asks. */
    static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static Intent peekStarted() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    /** The next screen started, which must be the given one. */
    static Intent started(Class<? extends Activity> screen) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The message of the alert showing now (CommonAlertDialog). */
    static String alert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The list laid out tall enough to hold all its rows. */
    static RecyclerView layOut(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
