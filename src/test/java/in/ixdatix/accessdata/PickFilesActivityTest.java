/*
 * Tests the file picker screen under Robolectric, against the server that ServerTest starts.
 * Before each test six empty files are put under the emulated Documents folder. Each test starts
 * PickFilesActivity with the extras its callers send, with all-files access granted or refused
 * through AppOps. It then checks the listed rows, the toolbar title, the confirmation dialog and
 * the result intent. The helpers must lay the list out again after every change, because only
 * laid-out rows exist as children to read or tap.
 */
package in.ixdatix.accessdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PickFilesActivityTest extends ServerTest {
    /**
     * The public Documents folder on the emulated storage; the expected result paths are built
     * from it.
     */
    private File documents;
    /**
     * Kept so that a test can drive the screen's lifecycle later, such as pausing and resuming it.
     */
    private ActivityController<PickFilesActivity> controller;

    @Before
    public void putFilesOnTheDevice() throws IOException {
        ShadowEnvironment.addExternalDir("emulated");
        documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The files are three documents (one of them in a sub-folder), one audio file, one image
        // and one pdf in a hidden folder; the tests expect three documents and one audio row.
        for (String name : new String[]{"report.pdf", "notes.txt", "song.mp3", "photo.jpg", "term/marks.xlsx", ".hidden/old.pdf"}) {
            File file = new File(documents, name);
            file.getParentFile().mkdirs();
            // createNewFile gives false when the file already exists, so a clash between names
            // fails the setup here.
            assertTrue(file.createNewFile());
        }
    }

    /** Starts the screen as its callers do, lets its delayed scan run and lays out the list. */
    private PickFilesActivity start(Intent intent, boolean allFilesAccess) {
        Application app = RuntimeEnvironment.getApplication();
        // The all-files access that the settings page grants.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), allFilesAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        controller = Robolectric.buildActivity(PickFilesActivity.class, intent).setup();
        PickFilesActivity activity = controller.get();
        // Runs the main looper's posts that fall due within one second, which covers the screen's
        // delayed scan.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Only granted access makes the test wait for the progress view to go; the refused case
        // reads its empty list at once.
        if (allFilesAccess) {
            waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        }
        layOut(activity);
        return activity;
    }

    private static RecyclerView layOut(Activity activity) {
        RecyclerView files = activity.findViewById(R.id.rvFiles);
        files.measure(0, 0);
        // The 2000-pixel height makes every row of these short lists a child, so child index i is
        // adapter position i as long as nothing has scrolled.
        files.layout(0, 0, 480, 2000);
        return files;
    }

    private static String name(RecyclerView files, int row) {
        return ((TextView) files.getChildAt(row).findViewById(R.id.tvFileName)).getText().toString();
    }

    private static void tap(Activity activity, int row) {
        // Lays the list out again first, since a filter or a new selection may have left the
        // children stale.
        layOut(activity).getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString();
    }

    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails right here when no confirmation is showing, rather than on a click that goes
        // nowhere.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void documentsAreListedSearchedChosenAndHandedBackAsTheNoticeScreensReadThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFilesActivity.class).putExtra("typeco", "Hits");
        PickFilesActivity activity = start(intent, true);
        RecyclerView files = layOut(activity);

        // Documents only, from sub-folders too but not from hidden ones, by name.
        assertEquals(3, files.getAdapter().getItemCount());
        // The rows are in name order, marks < notes < report; song.mp3, photo.jpg and
        // .hidden/old.pdf are left out.
        assertEquals("marks.xlsx", name(files, 0));
        assertEquals("notes.txt", name(files, 1));
        assertEquals("report.pdf", name(files, 2));

        SearchView search = activity.findViewById(R.id.searchview);
        // Upper-case "REP" still finds report.pdf, so the search ignores case.
        search.setQuery("REP", false);
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals("report.pdf", name(layOut(activity), 0));
        tap(activity, 0);
        search.setQuery("", false);
        waitFor(() -> files.getAdapter().getItemCount() == 3);
        // With the filter cleared, row 0 is marks.xlsx, and the title's count of 2 shows that the
        // choice made while filtered was kept.
        tap(activity, 0);
        assertEquals("2 selected", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvClear).getVisibility());

        activity.findViewById(R.id.tvClear).performClick();
        answer(R.id.tvOk);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // AddStudentNoticeActivity and AddTeacherNoticeActivity split this extra on commas.
        String[] paths = shadowOf(activity).getResultIntent().getStringExtra("file_path").split(",");
        // report.pdf comes before marks.xlsx, so the paths follow the order of tapping, not the
        // order of the list.
        assertArrayEquals(new String[]{new File(documents, "report.pdf").getAbsolutePath(),
                new File(documents, "term/marks.xlsx").getAbsolutePath()}, paths);
    }

    @Test
    public void aRescanOnResumeListsEachDocumentOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFilesActivity.class).putExtra("typeco", "Hits");
        RecyclerView files = layOut(start(intent, true));
        // A one-element array lets the anonymous observer set the flag.
        boolean[] rescanned = {false};
        files.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rescanned[0] = true;
            }
        });

        // The rescan that resume triggers still leaves 3 rows, not 6, so a rescan replaces the
        // list instead of adding to it.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        waitFor(() -> rescanned[0]);
        assertEquals(3, files.getAdapter().getItemCount());
    }

    @Test
    public void backFirstClearsTheChoiceThenCancels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFilesActivity.class).putExtra("typeco", "Hits");
        PickFilesActivity activity = start(intent, true);
        tap(activity, 1);
        assertEquals("1 selected", title(activity));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Choose Files", title(activity));
        assertFalse(((CheckBox) layOut(activity).getChildAt(1).findViewById(R.id.cbSelect)).isChecked());
        // selected is static on PickFilesActivity, so clearing the choice must also reset it to 0.
        assertEquals(0, PickFilesActivity.selected);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void audioForTheChatAsksAtOnceAndCancellingUnchecks() {
        // The chat extra together with typeco "0" makes the screen list audio only.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFilesActivity.class)
                .putExtra("chat", "chat").putExtra("typeco", "0");
        PickFilesActivity activity = start(intent, true);
        RecyclerView files = layOut(activity);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("song.mp3", name(files, 0));

        // In chat mode one tap opens the dialog at once; Cancel leaves nothing selected and keeps
        // the screen open.
        tap(activity, 0);
        answer(R.id.tvCancel);
        assertEquals(0, PickFilesActivity.selected);
        assertFalse(activity.isFinishing());

        tap(activity, 0);
        answer(R.id.tvOk);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Each path is followed by a comma, so even a single choice ends in one.
        assertEquals(new File(documents, "song.mp3").getAbsolutePath() + ",",
                shadowOf(activity).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void withoutAllFilesAccessItAsksForItAndListsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFilesActivity.class).putExtra("typeco", "Hits");
        PickFilesActivity activity = start(intent, false);
        // Without access, the screen sends the user to the settings page for this package and
        // lists nothing.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:in.ixdatix.NestAcademy", settings.getDataString());
        assertEquals(0, layOut(activity).getAdapter().getItemCount());
    }
}
