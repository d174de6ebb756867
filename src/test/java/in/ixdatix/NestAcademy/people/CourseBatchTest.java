/*
 * Follows the course list to a course's batches and then to a batch's students, checking the
 * labels each row shows. It also checks that each tap passes on the intent the next screen is
 * built from. A second test adds a course with no batches and expects the batch screen to finish
 * loading with no list.
 */
package in.ixdatix.NestAcademy.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.DisplayBatchActivity;
import in.ixdatix.NestAcademy.DisplayCourseActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentActivity;
import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CourseBatchTest extends ServerTest {

    @Test
    public void coursesThenBatchesWithStudentCountsThenTheBatchsStudents() {
        DisplayCourseActivity courses = Robolectric.buildActivity(DisplayCourseActivity.class).setup().get();
        RecyclerView courseList = loadedList(courses);
        assertEquals(4, courseList.getAdapter().getItemCount());
        View first = courseList.getChildAt(0);
        // Course numbers have two digits, and tvTotalBatch shows the degree name, not a batch
        // count.
        assertEquals("01", text(first, R.id.tvNo));
        assertEquals("B.Sc Computer Science", text(first, R.id.tvCourse));
        assertEquals("Bachelor of Science", text(first, R.id.tvTotalBatch));
        // The course shows 5 students, while its first batch below shows 3 of its own.
        assertEquals("Student : 5", text(first, R.id.tvTotalStudent));

        first.performClick();
        Intent toBatches = shadowOf(courses).getNextStartedActivity();
        DisplayBatchActivity batches = Robolectric.buildActivity(DisplayBatchActivity.class, toBatches).setup().get();
        // The batch screen titles itself with the course name followed by " - Batch".
        assertEquals("B.Sc Computer Science - Batch", ((TextView) batches.findViewById(R.id.tvToolbarTitle)).getText().toString());
        RecyclerView batchList = loadedList(batches);
        assertEquals(2, batchList.getAdapter().getItemCount());
        View batch = batchList.getChildAt(0);
        assertEquals("BSc CS 2024", text(batch, R.id.tvBatch));
        // The batch row shows its start and end as Mon-yyyy after "Intact :" and its active
        // semester after "Semester - ".
        assertEquals("Intact : Jun-2024 - May-2027", text(batch, R.id.tvIntact));
        assertEquals("Semester - 3", text(batch, R.id.tvActiveSem));
        assertEquals("Student : 3", text(batch, R.id.tvTotalStudent));

        batch.performClick();
        Intent toStudents = shadowOf(batches).getNextStartedActivity();
        StudentActivity students = Robolectric.buildActivity(StudentActivity.class, toStudents).setup().get();
        RecyclerView studentList = loadedList(students);
        assertEquals(3, studentList.getAdapter().getItemCount());
        assertEquals("Kabir Singh", text(studentList.getChildAt(2), R.id.tvName));
    }

    @Test
    public void aCourseWithoutBatchesListsNone() {
        // The inserted course has no batches; it lists after the four existing courses, so it is
        // child 4.
        server.db.insert("course", "dept_id", "3", "name", "M.A History", "degree", "Master of Arts");
        DisplayCourseActivity courses = Robolectric.buildActivity(DisplayCourseActivity.class).setup().get();
        RecyclerView courseList = loadedList(courses);
        View last = courseList.getChildAt(4);
        // With no batches, its student count is 0.
        assertEquals("Student : 0", text(last, R.id.tvTotalStudent));
        last.performClick();
        DisplayBatchActivity batches = Robolectric.buildActivity(DisplayBatchActivity.class,
                shadowOf(courses).getNextStartedActivity()).setup().get();
        View main = batches.findViewById(R.id.lnrMain);
        // The main layout appearing marks the load as finished, and with no batches the adapter
        // stays unset.
        waitFor(() -> main.getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) batches.findViewById(R.id.rvData)).getAdapter());
    }
}
