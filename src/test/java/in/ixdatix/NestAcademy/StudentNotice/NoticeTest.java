/*
 * Shared helpers for the notice tests. They ready device storage and the storage permission for
 * the file pickers, start activities and run the main looper, open the notice board and wait for
 * its first load, find rows by title, and answer row menus and Yes dialogs. A test calls
 * pictures() or mountStorage() before opening any screen that reads files, then board() or open(),
 * and then the row helpers.
 */
package in.ixdatix.NestAcademy.StudentNotice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;

/** The boards, their rows and menus, as the notice tests share them. */
public abstract class NoticeTest extends ServerTest {

    /** A device's shared storage, with its public folders (Documents) inside it. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The device's camera folder, on mounted storage, with the storage permission granted as the pickers ask. */
    static File pictures() {
        mountStorage();
        // mkdirs is harmless if the folder already exists. The picker tests write their sample
        // images into it.
        File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");
        pictures.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return pictures;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper then runs work those callbacks posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the board as the dashboards do and waits for its notices. */
    static StudentNoticeActivity board(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentNoticeActivity.class).putExtra(Constant.TYPE, type);
        StudentNoticeActivity activity = open(StudentNoticeActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rvdata);
        // The board ends up either with an adapter or with the no-data image shown. Waiting only
        // for an adapter would never end on an empty board.
        waitFor(() -> list.getAdapter() != null || activity.findViewById(R.id.ivNoDataFound).getVisibility() == View.VISIBLE);
        return activity;
    }

    static RecyclerView layOut(Activity activity, int id) {
        return laidOut(activity.findViewById(id));
    }

    static List<String> titles(Activity board) {
        return rows(layOut(board, R.id.rvdata), R.id.tvTitle);
    }

    static View row(Activity board, String title) {
        RecyclerView list = layOut(board, R.id.rvdata);
        // Only the laid-out children are searched. A title with no matching row fails the test
        // with an AssertionError instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens a row's menu and picks an item, as its creator does. */
    static void menu(Activity board, String title, int item) {
        row(board, title).findViewById(R.id.ivAction).performClick();
        // The item is chosen by calling the popup's listener directly with the menu item found by
        // id. item must be an id in that menu, or findItem returns null.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    /** Answers Yes to the latest confirmation. */
    static void confirm() {
        // Works only when the latest dialog is a platform AlertDialog; any other dialog type makes
        // this cast throw a ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
