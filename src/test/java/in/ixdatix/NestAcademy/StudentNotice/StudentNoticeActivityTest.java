/*
 * Checks the notice board, StudentNoticeActivity, as students and as staff. It covers which
 * notices each login sees, whether the add icon and each row's menu show, the attachment dialog
 * and the file a tap opens, and deletion. The type extra chooses the student board or the staff
 * board. The seeded server data fixes the expected titles and counts.
 */
package in.ixdatix.NestAcademy.StudentNotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.AddStudentNoticeActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class StudentNoticeActivityTest extends NoticeTest {

    /** The attachment list that a row's view link opens, laid out. */
    private static RecyclerView attachments(StudentNoticeActivity board, String title) {
        // The link opens an androidx AlertDialog. Its list is measured and given a 480 by 1000 box
        // so that its rows exist as children before they are read.
        row(board, title).findViewById(R.id.tvview).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        RecyclerView files = ShadowDialog.getLatestDialog().findViewById(R.id.rvattachment);
        files.measure(0, 0);
        files.layout(0, 0, 480, 1000);
        return files;
    }

    @Test
    public void aStudentReadsTheNoticesMeantForThemWithoutTheAddButton() {
        loginStudent("1");
        StudentNoticeActivity activity = board(Constant.STUDENT);
        // Student 1 sees four of the five student notices. Commerce seminar, which staff see in a
        // later test, is missing.
        assertEquals(List.of("Sports day", "Project review", "Lab schedule", "Semester examinations"), titles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ivAdd).getVisibility());
        View lab = row(activity, "Lab schedule");
        assertEquals("Course : B.Sc Computer Science", ((TextView) lab.findViewById(R.id.tvCourse)).getText().toString());
        assertEquals("Rahul Verma", ((TextView) lab.findViewById(R.id.tvpostedby)).getText().toString());
        // This row's view link is hidden, and a student never gets the row menu.
        assertEquals(View.GONE, lab.findViewById(R.id.tvview).getVisibility());
        assertEquals(View.GONE, lab.findViewById(R.id.ivAction).getVisibility());
    }

    @Test
    public void anotherBatchSeesOnlyItsOwnAndGeneralNotices() {
        loginStudent("4");
        // Student 4 sees only two of these notices.
        assertEquals(List.of("Sports day", "Semester examinations"), titles(board(Constant.STUDENT)));
    }

    @Test
    public void noNoticesShowsNoData() {
        // With an empty table the adapter is never set and the no-data image shows instead.
        server.db.table("notice").clear();
        loginStudent("1");
        StudentNoticeActivity activity = board(Constant.STUDENT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNoDataFound).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.rvdata)).getAdapter());
    }

    @Test
    public void staffSeeAllStudentNoticesAndTheMenuOnlyOnTheirOwn() {
        loginStaff("2");
        StudentNoticeActivity activity = board(Constant.STUDENT);
        assertEquals(List.of("Sports day", "Project review", "Commerce seminar", "Lab schedule", "Semester examinations"), titles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivAdd).getVisibility());
        // Of these two rows only Lab schedule shows the menu to staff member 2; Commerce seminar
        // does not.
        assertEquals(View.VISIBLE, row(activity, "Lab schedule").findViewById(R.id.ivAction).getVisibility());
        assertEquals(View.GONE, row(activity, "Commerce seminar").findViewById(R.id.ivAction).getVisibility());

        activity.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddStudentNoticeActivity.class.getName(), add.getComponent().getClassName());
        // A new notice starts the editor with the action extra "add".
        assertEquals("add", add.getStringExtra("action"));
    }

    @Test
    public void theStaffBoardListsTheStaffNotices() {
        loginStaff("1");
        StudentNoticeActivity activity = board(Constant.TEACHER);
        assertEquals(List.of("Invigilation duties", "Holiday list", "Staff meeting"), titles(activity));
        assertEquals(View.VISIBLE, row(activity, "Holiday list").findViewById(R.id.ivAction).getVisibility());
        assertEquals(View.GONE, row(activity, "Invigilation duties").findViewById(R.id.ivAction).getVisibility());
    }

    @Test
    public void aNoticesAttachmentsAreListedAndATapOpensTheFile() {
        mountStorage();
        loginStudent("1");
        StudentNoticeActivity activity = board(Constant.STUDENT);
        RecyclerView files = attachments(activity, "Sports day");
        assertEquals(2, files.getChildCount());
        // Rows are numbered from 1 with a trailing dot, so the second row reads "2.".
        assertEquals("2.", ((TextView) files.getChildAt(1).findViewById(R.id.tvno)).getText().toString());
        assertEquals("sports_day_2.jpg", ((TextView) files.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        files.getChildAt(1).performClick();
        // The chooser is started later than the tap, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The VIEW intent is wrapped in a chooser's EXTRA_INTENT. Its data ends with img_32.png, a
        // name different from the sports_day_2.jpg shown in the list.
        assertTrue(view.getData().toString().endsWith("img_32.png"));
    }

    @Test
    public void theStaffBoardOpensStaffAttachments() {
        mountStorage();
        loginStaff("1");
        StudentNoticeActivity activity = board(Constant.TEACHER);
        RecyclerView files = attachments(activity, "Holiday list");
        assertEquals("holidays.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theCreatorDeletesANoticeAfterConfirming() {
        loginStaff("2");
        StudentNoticeActivity activity = board(Constant.STUDENT);
        menu(activity, "Lab schedule", R.id.delete);
        // Delete asks through a custom dialog with tvMessage and tvYes, so confirm(), which needs
        // a platform AlertDialog, is not used here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.tvYes).performClick();
        waitFor(() -> titles(activity).size() == 4);
        assertEquals(List.of("Sports day", "Project review", "Commerce seminar", "Semester examinations"), titles(activity));
        // Lab schedule is notice 2 and is gone from the server as well as from the list.
        assertNull(server.db.row("notice", "id", "2"));
    }

    @Test
    public void theCreatorDeletesAStaffNotice() {
        loginStaff("1");
        StudentNoticeActivity activity = board(Constant.TEACHER);
        menu(activity, "Holiday list", R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> titles(activity).size() == 2);
        assertNull(server.db.row("staff_notice", "id", "2"));
        // Deleting a staff notice also removes its notice_file rows under board "staff".
        assertTrue(server.db.rows("notice_file", "board", "staff", "notice_id", "2").isEmpty());
    }
}
