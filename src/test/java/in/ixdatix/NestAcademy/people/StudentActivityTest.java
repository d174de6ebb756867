/*
 * Robolectric tests of the student list screen under a staff session. The filters are chained: a
 * course can be chosen only after a department, and a batch after a course. Each choice narrows
 * the list and the total line, and reset undoes them all. One panel, rvInstitute inside
 * lnrInstitute, shows whichever chooser was opened last, and back closes it while keeping the
 * screen open. A row tap starts the profile for a result.
 */
package in.ixdatix.NestAcademy.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Student.activity.StudentProfileActivity;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.StudentActivity;
import in.ixdatix.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StudentActivityTest extends ServerTest {

    @Before
    public void staffLogin() {
        loginStaff("1");
    }

    /**
     * Returns the total line, for example "Total 10 Student" for the full list.
     */
    private static String total(StudentActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString();
    }

    @Test
    public void studentsCanBeSearchedFilteredByDepartmentCourseBatchAndReset() {
        StudentActivity activity = Robolectric.buildActivity(StudentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Total 10 Student", total(activity));

        activity.findViewById(R.id.ivSearch).performClick();
        EditText search = activity.findViewById(R.id.etSearch);
        // A mobile number matches exactly one student.
        search.setText("9876500004");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ananya Rao", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        search.setText("nobody");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // While searching, back restores all ten rows.
        activity.onBackPressed();
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Without a department, tapping the course chooser shows a toast instead of a list.
        activity.findViewById(R.id.lnrCourse).performClick();
        assertEquals("Please Select Department", ShadowToast.getTextOfLatestToast());
        // The click is retried inside the condition until three departments show.
        waitFor(() -> {
            activity.findViewById(R.id.lnrDepartment).performClick();
            return ((RecyclerView) activity.findViewById(R.id.rvInstitute)).getAdapter().getItemCount() == 3;
        });
        pick(activity, R.id.lnrDepartment, "Science");
        // After the department is chosen, six students remain and the panel is hidden.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lnrInstitute).getVisibility());

        activity.findViewById(R.id.lnrCourse).performClick();
        RecyclerView courses = activity.findViewById(R.id.rvInstitute);
        // The course panel now offers only the chosen department's two courses. Its filter box
        // narrows them by text, so "phys" leaves one.
        assertEquals(2, courses.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.etFilterSearch)).setText("phys");
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        pick(activity, R.id.lnrCourse, "B.Sc Computer Science");
        // The course cuts six rows to five. The batch then cuts them to two, and the batch label
        // and total line both show it.
        assertEquals(5, list.getAdapter().getItemCount());
        pick(activity, R.id.lnrBatch, "BSc CS 2025");
        assertEquals("BSc CS 2025", ((TextView) activity.findViewById(R.id.tvBatch)).getText().toString());
        assertEquals("Total 2 Student", total(activity));

        // Reset restores the ten rows and the default "Department" label.
        activity.findViewById(R.id.tvReset).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Department", ((TextView) activity.findViewById(R.id.tvDepartment)).getText().toString());
    }

    @Test
    public void backClosesTheOpenFilterPanelAndStaysOnTheList() {
        StudentActivity activity = Robolectric.buildActivity(StudentActivity.class).setup().get();
        waitFor(() -> {
            activity.findViewById(R.id.lnrDepartment).performClick();
            return ((RecyclerView) activity.findViewById(R.id.rvInstitute)).getAdapter().getItemCount() == 3;
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrInstitute).getVisibility());

        // With the panel open, back only hides it, and the activity does not start finishing.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.lnrInstitute).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRowOpensTheStudentsProfile() {
        StudentActivity activity = Robolectric.buildActivity(StudentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        laidOut(list).getChildAt(2).performClick();

        // The profile is started for a result, so it is read from the for-result queue, with
        // request code 1.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StudentProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isStudent", false));
        // Row index 2 is student 3, whose bean arrives as a Serializable extra beside isStudent
        // true.
        StudentBean bean = (StudentBean) started.intent.getSerializableExtra("list");
        assertEquals("3", bean.getStd_id());
        assertEquals("kabir.singh@student.example", bean.getEmail());
    }
}
