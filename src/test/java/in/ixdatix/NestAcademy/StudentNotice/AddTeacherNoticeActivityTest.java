/*
 * Tests the staff notice editor, AddTeacherNoticeActivity, which opens from the board of type
 * Constant.TEACHER and saves into the staff_notice table. Its files are kept in notice_file under
 * board "staff". Each test works as staff member "1", creates or edits a notice, adds or drops an
 * attachment, and then checks the stored rows through server.db.
 */
package in.ixdatix.NestAcademy.StudentNotice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.TeacherNotice.activity.AddTeacherNoticeActivity;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddTeacherNoticeActivityTest extends NoticeTest {

    @Test
    public void staffCreateAStaffNoticeAndItShowsOnTheBoard() {
        loginStaff("1");
        StudentNoticeActivity board = board(Constant.TEACHER);
        board.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(board).getNextStartedActivityForResult().intent;
        AddTeacherNoticeActivity activity = open(AddTeacherNoticeActivity.class, add);
        ((EditText) activity.findViewById(R.id.etPTitle)).setText("Parents meeting");
        ((EditText) activity.findViewById(R.id.etDescription)).setText("Parents meet the class teachers on Saturday.");
        // Unlike the student editor, sharing a new staff notice shows no confirmation: the editor
        // finishes straight after the tap.
        activity.findViewById(R.id.tvShare).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<String, String> notice = server.db.row("staff_notice", "title", "Parents meeting");
        assertEquals("Parents meet the class teachers on Saturday.", notice.get("desc"));
        assertEquals("1", notice.get("create_by"));

        // The staff board held three notices, so four after the reload means the new one is there,
        // at the top.
        shadowOf(board).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> titles(board).size() == 4);
        assertEquals("Parents meeting", titles(board).get(0));
    }

    @Test
    public void theCreatorEditsAStaffNoticeAndRemovesAKeptFile() {
        loginStaff("1");
        StudentNoticeActivity board = board(Constant.TEACHER);
        menu(board, "Holiday list", R.id.edit);
        Intent edit = shadowOf(board).getNextStartedActivityForResult().intent;
        AddTeacherNoticeActivity activity = open(AddTeacherNoticeActivity.class, edit);
        EditText title = activity.findViewById(R.id.etPTitle);
        waitFor(() -> title.getText().toString().equals("Holiday list"));
        RecyclerView files = layOut(activity, R.id.rvData);
        // Row 1 is a PDF. While a document is attached, the gallery option stays hidden.
        assertEquals("academic_calendar.pdf", ((TextView) files.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lnrGallary).getVisibility());

        // A document row's remove icon is ivImageFile, not ivimg as on image rows. After Yes its
        // notice_file row is deleted, leaving holidays.pdf.
        files.getChildAt(1).findViewById(R.id.ivImageFile).performClick();
        confirm();
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals(List.of("holidays.pdf"), server.db.rows("notice_file", "board", "staff", "notice_id", "2").stream()
                .map(f -> f.get("orignal_file_name")).toList());

        title.setText("Holiday list 2025");
        // Saving an edit, unlike creating a notice, asks for confirmation.
        activity.findViewById(R.id.tvShare).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("Holiday list 2025", server.db.row("staff_notice", "id", "2").get("title"));
    }

    @Test
    public void removingThePickedImageLetsTheNoticeGoWithoutOne() throws Exception {
        File pictures = pictures();
        Files.write(new File(pictures, "chart.png").toPath(), new byte[]{1});
        loginStaff("1");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddTeacherNoticeActivity.class).putExtra("action", "add");
        AddTeacherNoticeActivity activity = open(AddTeacherNoticeActivity.class, add);
        ((EditText) activity.findViewById(R.id.etPTitle)).setText("Results chart");
        activity.findViewById(R.id.lnrGallary).performClick();
        Intent pickPhotos = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker screen is skipped: its result is built by hand, with the SELECTED_PHOTOS
        // extra listing the one chosen path.
        Intent chosen = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(new File(pictures, "chart.png").getPath())));
        shadowOf(activity).receiveResult(pickPhotos, Activity.RESULT_OK, chosen);
        RecyclerView files = layOut(activity, R.id.rvData);
        assertEquals(1, files.getChildCount());

        // Removing a freshly picked image needs no confirmation. The list empties at once and the
        // document option shows again.
        files.getChildAt(0).findViewById(R.id.ivimg).performClick();
        assertEquals(0, files.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrDocument).getVisibility());
        // The notice is still saved, now with no attachment.
        activity.findViewById(R.id.tvShare).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, server.db.rows("staff_notice", "title", "Results chart").size());
    }
}
