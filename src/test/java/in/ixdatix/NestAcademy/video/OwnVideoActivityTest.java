/*
 * Tests the screen listing the logged-in staff member's own videos, which the library's home
 * button starts for result. menu opens a row's popup menu and calls its click listener with the
 * chosen item. The test plays one video and edits another in the shared video form, passing the
 * form's result back so the list refreshes. It then cancels a delete, repeats it with
 * confirmation, and expects a back press to report RESULT_OK. Server rows are checked after each
 * change.
 */
package in.ixdatix.NestAcademy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.AddVideoActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.video.activity.OwnVideoActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.VideoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class OwnVideoActivityTest extends VideoTest {

    /** Picks an entry of a row's menu. */
    private static void menu(View row, int item) {
        row.findViewById(R.id.ivAction).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the listener directly selects the item without the popup having to be shown on
        // screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void ownVideosPlayEditAndDeleteAfterConfirmation() {
        loginStaff("2");
        HomeVideosActivity library = openLibrary();
        library.findViewById(R.id.ivHome).performClick();
        ShadowActivity.IntentForResult mine = shadowOf(library).getNextStartedActivityForResult();
        OwnVideoActivity own = Robolectric.buildActivity(OwnVideoActivity.class, mine.intent).setup().get();
        RecyclerView list = own.findViewById(R.id.rvVideos);
        waitFor(() -> list.getAdapter() != null);
        // Only this staff member's two videos are listed, out of the library's seven.
        assertEquals("Pointers in C, Sorting Algorithms", titles(list));

        row(list, 1).performClick();
        Intent play = shadowOf(own).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Unlike the lecture list, the player here gets the whole VideoBean under the URL key; its
        // id shows that row 1 is video 3.
        assertEquals("3", ((VideoBean) play.getSerializableExtra(Constant.URL)).getVideo_id());

        menu(row(list, 0), R.id.edit);
        ShadowActivity.IntentForResult edit = shadowOf(own).getNextStartedActivityForResult();
        assertEquals(Constant.EDIT, edit.intent.getStringExtra(Constant.TYPE));
        // Row 0 is video 4, and the form gets its id so it can load that video for editing.
        assertEquals("4", edit.intent.getStringExtra("video_id"));
        AddVideoActivity form = Robolectric.buildActivity(AddVideoActivity.class, edit.intent).setup().get();
        View fields = form.findViewById(android.R.id.content);
        // The fields fill in after setup returns, so the test waits for the batch label before
        // reading the other fields.
        waitFor(() -> text(fields, R.id.tvBatch).equals("BSc CS 2024"));
        assertEquals("Pointers in C", text(fields, R.id.etTitel));
        assertEquals("Tutorials", text(fields, R.id.tvAddCategory));
        assertEquals("B.Sc Computer Science", text(fields, R.id.tvCourse));
        AddVideoActivityTest.type(form, R.id.etTitel, "Pointers and Arrays in C");
        pick(form, R.id.tvBatch, "BSc CS 2025");
        form.findViewById(R.id.tvOk).performClick();
        waitFor(form::isFinishing);
        assertEquals("Pointers and Arrays in C", server.db.row("video", "id", "4").get("title"));
        assertEquals("2", server.db.row("video", "id", "4").get("batch_id"));
        // Only the title and the batch were changed; the category is still stored as before, so
        // untouched fields keep their values.
        assertEquals("3", server.db.row("video", "id", "4").get("cat_id"));

        // The form's own result code is passed on, so the list reacts as it would when the form
        // really returns.
        shadowOf(own).receiveResult(edit.intent, shadowOf(form).getResultCode(), null);
        // The edited video is still first, now with its new title.
        waitFor(() -> titles(list).startsWith("Pointers and Arrays in C"));

        menu(row(list, 1), R.id.delete);
        // tvNo cancels the delete, which leaves row 1 in place so the same delete can be opened
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        menu(row(list, 1), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, server.db.row("video", "id", "3"));
        // Seven videos before the delete and six after.
        assertEquals(6, server.db.table("video").size());

        // After a delete, leaving the screen is expected to report RESULT_OK to the library.
        own.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        // The deleted video's comments are gone from the server as well.
        assertFalse(server.db.rows("video_comment", "video_id", "3").size() > 0);
    }
}
