/*
 * Covers the subject grid screen for an administrator, a faculty member and a student. open builds
 * the screen and waits until its dialog closes. pick clicks a picker and reads the names from the
 * shared picker list rvInstitute, and choose clicks one row of that list, so choose must follow
 * the pick of the same picker. An administrator sets department, course and batch in that order,
 * and the later pickers refuse until the earlier one is set. Faculty have no department picker and
 * see only their own subjects, and a student picks a semester. Reset restores the unfiltered grid
 * and the picker labels.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StudyTubeSubjectActivityTest extends StudyTest {

    /** As the Study Tube tile (lnrStudyTube) of AdminDashboardActivity starts it, once its pickers have loaded. */
    private StudyTubeSubjectActivity open() {
        StudyTubeSubjectActivity activity = Robolectric.buildActivity(StudyTubeSubjectActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", StudyTubeSubjectActivity.class.getName())).setup().get();
        // Setup shows a dialog while the picker data loads; waiting for it to close means the
        // first pick finds its list filled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Opens a picker and gives the names that it lists. */
    private static String pick(StudyTubeSubjectActivity activity, int picker) {
        activity.findViewById(picker).performClick();
        // Every picker fills this one list, so its contents are those of the picker clicked last.
        return names(activity.findViewById(R.id.rvInstitute), R.id.textView);
    }

    private static void choose(StudyTubeSubjectActivity activity, int position) {
        // Picking a row is expected to close the list, as the visibility check after the
        // department choice shows.
        row(activity.findViewById(R.id.rvInstitute), position).performClick();
    }

    @Test
    public void administratorPicksDepartmentCourseAndBatchThenSubjectsOpenAndResetShowsAll() {
        loginStaff("1");
        StudyTubeSubjectActivity activity = open();
        View screen = activity.findViewById(android.R.id.content);
        RecyclerView grid = activity.findViewById(R.id.rvVideos);

        activity.findViewById(R.id.lnrCourse).performClick();
        // Each later picker checks the one before it and gives a toast instead of opening: course
        // needs a department, batch needs a course.
        assertEquals("Please Select Department", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.lnrBatch).performClick();
        assertEquals("Please Select Course", ShadowToast.getTextOfLatestToast());

        assertEquals("Science, Commerce, Arts", pick(activity, R.id.lnrDepartment));
        choose(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.lnrInstitute).getVisibility());
        assertEquals("B.Sc Computer Science, M.Sc Physics", pick(activity, R.id.lnrCourse));
        choose(activity, 0);
        assertEquals("BSc CS 2024, BSc CS 2025", pick(activity, R.id.lnrBatch));
        choose(activity, 0);
        // Choosing the batch loads the grid, and null lets subjects accept its first adapter.
        assertEquals("Data Structures, Operating Systems, Discrete Mathematics", subjects(screen, null));
        assertEquals("Science", text(screen, R.id.tvDepartment));
        assertEquals("BSc CS 2024", text(screen, R.id.tvBatch));

        // The option screen gets the clicked row's subject id together with a semester id for it.
        row(grid, 1).performClick();
        Intent options = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyTubeOptionActivity.class.getName(), options.getComponent().getClassName());
        assertEquals("2", options.getStringExtra("SubjectId"));
        assertEquals("3", options.getStringExtra("semId"));

        activity.findViewById(R.id.tvReset).performClick();
        // Reset reloads the grid without filters, giving nine subjects, and passing the old
        // adapter makes the count come from the new one.
        assertEquals(9, subjects(screen, grid.getAdapter()).split(", ").length);
        assertEquals(activity.getString(R.string.department), text(screen, R.id.tvDepartment));
        assertEquals(View.GONE, activity.findViewById(R.id.tvReset).getVisibility());
    }

    @Test
    public void facultyPicksAmongOwnCoursesAndSeesOnlyOwnSubjects() {
        loginStaff("2");
        StudyTubeSubjectActivity activity = open();
        View screen = activity.findViewById(android.R.id.content);
        RecyclerView grid = activity.findViewById(R.id.rvVideos);
        // For this faculty login the department picker is hidden, so course is the first choice.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrDepartment).getVisibility());

        assertEquals("B.Sc Computer Science, M.Sc Physics", pick(activity, R.id.lnrCourse));
        choose(activity, 0);
        assertEquals("BSc CS 2024, BSc CS 2025", pick(activity, R.id.lnrBatch));
        choose(activity, 0);
        // Only the teacher's own subjects of the chosen batch show: two of the three that the
        // administrator saw.
        assertEquals("Data Structures, Discrete Mathematics", subjects(screen, null));

        // A batch in whose semester the teacher has no subject.
        pick(activity, R.id.lnrBatch);
        choose(activity, 1);
        // An empty join means the grid has no rows, and the no-data image replaces it.
        assertEquals("", subjects(screen, grid.getAdapter()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNoDataFound).getVisibility());

        activity.findViewById(R.id.tvReset).performClick();
        // Reset for faculty lists their own subjects across all batches, three here, not all nine,
        // and hides the no-data image.
        assertEquals("Data Structures, Discrete Mathematics, Quantum Mechanics", subjects(screen, grid.getAdapter()));
        assertEquals(View.GONE, activity.findViewById(R.id.ivNoDataFound).getVisibility());
    }

    @Test
    public void studentPicksAnotherSemesterAndSeesOnlyOwnCoursesSubjects() {
        loginStudent("1");
        // The student's screen needs no picks and no explicit intent, because it loads the
        // student's stored semester first.
        StudyTubeSubjectActivity activity = Robolectric.buildActivity(StudyTubeSubjectActivity.class).setup().get();
        View screen = activity.findViewById(android.R.id.content);
        assertEquals("Data Structures, Operating Systems, Discrete Mathematics", subjects(screen, null));

        // The semester picker lists four semesters, and choosing the first one reloads the grid
        // with that semester's subjects.
        assertEquals("Sem : 1, Sem : 2, Sem : 3, Sem : 4", pick(activity, R.id.lnrSemester));
        choose(activity, 0);
        RecyclerView grid = activity.findViewById(R.id.rvVideos);
        assertEquals("Programming in C, Digital Logic", subjects(screen, grid.getAdapter()));
    }
}
