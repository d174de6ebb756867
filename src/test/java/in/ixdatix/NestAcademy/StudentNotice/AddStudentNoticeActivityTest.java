/*
 * Drives the student notice editor under Robolectric against the test server, checking both the
 * widgets and the rows the server stores. Each test logs in as staff member "2" and opens
 * AddStudentNoticeActivity, either from the board's add or edit action or from a direct intent
 * with action "add". It then fills the form, confirms sharing where asked, and waits for the
 * activity to finish. The stream choices cascade from department to course to batch to student, so
 * they are picked in that order. The stored notice holds the chosen ids, and levels reset by a
 * later pick are saved as "0".
 */
package in.ixdatix.NestAcademy.StudentNotice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import droidninja.filepicker.FilePickerActivity;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.AddStudentNoticeActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class AddStudentNoticeActivityTest extends NoticeTest {

    /** Waits for the screen's progress dialog (the department, course and batch load) to close. */
    private static void waitForLoad() {
        // Done when the latest dialog is not a ProgressDialog or is no longer showing. A null
        // latest dialog also counts as done, since null is never an instance and the second check
        // is then skipped without a NullPointerException.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void staffCreateAStreamNoticeWithImagesAndItShowsOnTheBoard() throws Exception {
        // Three files go into the camera folder, but the picker later lists only two. The PDF
        // checks that the gallery shows images alone, which the count of 2 asserts.
        File pictures = pictures();
        Files.write(new File(pictures, "stage.png").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(pictures, "crowd.jpg").toPath(), new byte[]{4, 5});
        Files.write(new File(pictures, "notes.pdf").toPath(), new byte[]{6});
        loginStaff("2");
        StudentNoticeActivity board = board(Constant.STUDENT);
        board.findViewById(R.id.ivAdd).performClick();
        // The add icon starts the editor for a result. The same intent is handed back to the board
        // at the end so that it reloads its notices.
        Intent add = shadowOf(board).getNextStartedActivityForResult().intent;
        AddStudentNoticeActivity activity = open(AddStudentNoticeActivity.class, add);

        ((EditText) activity.findViewById(R.id.etPTitle)).setText("Library hours");
        ((EditText) activity.findViewById(R.id.etDescription)).setText("The library stays open till 8 pm.");
        // Choosing the stream audience starts the department, course and batch load, so the test
        // waits for its progress dialog before picking.
        activity.findViewById(R.id.tvStream).performClick();
        waitForLoad();
        pick(activity, R.id.lnrDepartment, "Science");
        pick(activity, R.id.lnrCourse, "B.Sc Computer Science");
        pick(activity, R.id.lnrBatch, "BSc CS 2024");
        // The student list fills only after the batch pick's request returns, so the panel is
        // reopened on every poll until it holds the batch's three students. A single open could
        // show an empty or stale list.
        waitFor(() -> {
            activity.findViewById(R.id.lnrStudent).performClick();
            return layOut(activity, R.id.rvInstitute).getAdapter().getItemCount() == 3;
        });
        pick(activity, R.id.lnrStudent, "Diya Patel");
        assertEquals("Diya Patel", ((TextView) activity.findViewById(R.id.tvStudent)).getText().toString());

        // Images come from the picker, which lists the device's images only.
        activity.findViewById(R.id.lnrGallary).performClick();
        Intent pickPhotos = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = open(FilePickerActivity.class, pickPhotos);
        // The list and the done button are reached by child positions 1 and 2 of the picker's
        // content root, so any change in that layout's child order breaks these lookups.
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) root.getChildAt(1);
        assertEquals(2, images.getAdapter().getCount());
        // Clicking rows 0 and 1 selects both images. The done button then sets the picker's
        // result, which the test passes to the editor by hand through receiveResult.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        root.getChildAt(2).performClick();
        shadowOf(activity).receiveResult(pickPhotos, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, layOut(activity, R.id.rvData).getAdapter().getItemCount());
        // Once images are attached the document option is hidden. The teacher notice test shows it
        // returns when the last image is removed.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrDocument).getVisibility());

        // Sharing asks for confirmation first. After Yes the upload runs and the editor finishes
        // with RESULT_OK.
        activity.findViewById(R.id.tvShare).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<String, String> notice = server.db.row("notice", "title", "Library hours");
        assertEquals("The library stays open till 8 pm.", notice.get("desc"));
        // Department, course and batch are 1 for the first choices picked, std_id 2 is the chosen
        // student, and create_by 2 is the logged-in staff member.
        assertEquals(List.of("1", "1", "1", "2", "2"), List.of(notice.get("dept_id"), notice.get("course_id"),
                notice.get("batch_id"), notice.get("std_id"), notice.get("create_by")));
        // Attachments sit in the notice_file table under board "student" and this notice's id. The
        // downloaded bytes are compared with the written ones, which tells the two images apart.
        List<Map<String, String>> files = server.db.rows("notice_file", "board", "student", "notice_id", notice.get("id"));
        assertEquals("crowd.jpg", files.get(0).get("orignal_file_name"));
        assertArrayEquals(new byte[]{4, 5}, download(files.get(0).get("file_name")));
        assertArrayEquals(new byte[]{1, 2, 3}, download(files.get(1).get("file_name")));

        // Returning RESULT_OK makes the board fetch again. It held five student notices, so a
        // count of six means the new one arrived, and it is listed first.
        shadowOf(board).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> titles(board).size() == 6);
        assertEquals("Library hours", titles(board).get(0));
    }

    @Test
    public void aNoticeNeedsATitleAndAStreamNoticeADepartment() {
        loginStaff("2");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddStudentNoticeActivity.class).putExtra("action", "add");
        AddStudentNoticeActivity activity = open(AddStudentNoticeActivity.class, add);
        // With an empty title, sharing stops at the title field's error.
        activity.findViewById(R.id.tvShare).performClick();
        assertEquals("Enter title", ((EditText) activity.findViewById(R.id.etPTitle)).getError().toString());

        ((EditText) activity.findViewById(R.id.etPTitle)).setText("Lab closed");
        activity.findViewById(R.id.tvStream).performClick();
        waitForLoad();
        // With the stream audience chosen but no department, sharing is refused with a toast.
        activity.findViewById(R.id.tvShare).performClick();
        assertEquals("Please select Department", ShadowToast.getTextOfLatestToast());
        // Idling runs anything the tap posted. The editor stays open and the notice table keeps
        // its five seeded rows, so nothing was saved.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(5, server.db.table("notice").size());
    }

    @Test
    public void pickingAnotherDepartmentDropsTheChosenStudent() {
        loginStaff("2");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddStudentNoticeActivity.class).putExtra("action", "add");
        AddStudentNoticeActivity activity = open(AddStudentNoticeActivity.class, add);
        ((EditText) activity.findViewById(R.id.etPTitle)).setText("Fee reminder");
        activity.findViewById(R.id.tvStream).performClick();
        waitForLoad();
        pick(activity, R.id.lnrDepartment, "Science");
        pick(activity, R.id.lnrCourse, "B.Sc Computer Science");
        pick(activity, R.id.lnrBatch, "BSc CS 2024");
        waitFor(() -> {
            activity.findViewById(R.id.lnrStudent).performClick();
            return layOut(activity, R.id.rvInstitute).getAdapter().getItemCount() == 3;
        });
        pick(activity, R.id.lnrStudent, "Diya Patel");
        // Picking another department after the student clears course, batch and student. Only the
        // new department id, 2, is saved and the other three are "0".
        pick(activity, R.id.lnrDepartment, "Commerce");
        activity.findViewById(R.id.tvShare).performClick();
        confirm();
        waitFor(activity::isFinishing);
        Map<String, String> notice = server.db.row("notice", "title", "Fee reminder");
        assertEquals(List.of("2", "0", "0", "0"), List.of(notice.get("dept_id"), notice.get("course_id"),
                notice.get("batch_id"), notice.get("std_id")));
    }

    @Test
    public void theCreatorEditsANoticeAndRemovesAKeptFile() {
        loginStaff("2");
        StudentNoticeActivity board = board(Constant.STUDENT);
        menu(board, "Sports day", R.id.edit);
        Intent edit = shadowOf(board).getNextStartedActivityForResult().intent;
        // The row titled Sports day is notice 5, and its id reaches the editor as the cid extra.
        assertEquals("5", edit.getStringExtra("cid"));
        AddStudentNoticeActivity activity = open(AddStudentNoticeActivity.class, edit);
        EditText title = activity.findViewById(R.id.etPTitle);
        // The form is filled from the server after the screen opens, so the title is polled until
        // it appears.
        waitFor(() -> title.getText().toString().equals("Sports day"));
        // Editing hides the stream choice, and the department id is still "0" after saving.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrStream).getVisibility());
        RecyclerView files = layOut(activity, R.id.rvData);
        assertEquals(2, files.getChildCount());

        // Removing a kept file asks for confirmation and deletes its notice_file row on the server
        // at once, before the notice is shared, leaving only file 3.
        files.getChildAt(0).findViewById(R.id.ivimg).performClick();
        confirm();
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals(List.of("3"), server.db.rows("notice_file", "notice_id", "5").stream().map(f -> f.get("id")).toList());

        title.setText("Sports day results");
        activity.findViewById(R.id.tvShare).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Sports day results", server.db.row("notice", "id", "5").get("title"));
        assertEquals("0", server.db.row("notice", "id", "5").get("dept_id"));
    }
}
