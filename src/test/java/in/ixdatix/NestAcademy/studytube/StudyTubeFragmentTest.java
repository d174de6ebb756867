/*
 * Drives the Study Tube page of the student dashboard. openStudyTube clicks the tile, checks that
 * the pager moved to page 1, and returns that fragment's view for the tests to click through. The
 * first test reads the stored semester and its subjects, switches semester through a picker list
 * that lives in the dashboard, and opens the exam result PDF. The second expects a student without
 * marks to get an alert and no started activity.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.fragment.StudyTubeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StudyTubeFragmentTest extends StudyTest {

    /** The student dashboard (as LoginSDPActivity starts it) on its Study Tube page. */
    private View openStudyTube() {
        // The explicit component name makes the activity start as if it had been launched within
        // the app package.
        StudentNewDashboardActivity dashboard = Robolectric.buildActivity(StudentNewDashboardActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", StudentNewDashboardActivity.class.getName())).setup().get();
        dashboard.findViewById(R.id.lnrStudyTube).performClick();
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.viewPager)).getCurrentItem());
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StudyTubeFragment) {
                return fragment.getView();
            }
        }
        // A null view here makes the callers' findViewById calls throw, so a missing fragment
        // fails the test at once.
        return null;
    }

    @Test
    public void subjectsOfStoredThenChosenSemesterAndExamResultOpens() throws Exception {
        loginStudent("1");
        View page = openStudyTube();
        StudentNewDashboardActivity dashboard = (StudentNewDashboardActivity) page.getContext();
        assertEquals("Semester : 3", text(page, R.id.tvSemester));
        // Passing null as the previous adapter makes subjects accept the first adapter that the
        // grid receives.
        assertEquals("Data Structures, Operating Systems, Discrete Mathematics", subjects(page, null));

        page.findViewById(R.id.lnrSemester).performClick();
        // The semester choices sit in the dashboard's own layout under lnrInstitute, not in the
        // fragment's view, so they are looked up from the activity.
        RecyclerView semesters = dashboard.findViewById(R.id.lnrInstitute).findViewById(R.id.rvInstitute);
        assertEquals(4, semesters.getAdapter().getItemCount());
        row(semesters, 0).performClick();
        // Passing the grid's current adapter makes subjects wait until the reload after the choice
        // replaces it, so the old semester's names are never read.
        assertEquals("Programming in C, Digital Logic", subjects(page, ((RecyclerView) page.findViewById(R.id.rvVideos)).getAdapter()));
        assertEquals("Semester : 1", text(page, R.id.tvSemester));
        // Choosing a semester is expected to hide the picker and relabel the page with "Semester :
        // 1".
        assertEquals(View.GONE, dashboard.findViewById(R.id.lnrInstitute).getVisibility());

        page.findViewById(R.id.frmResult).performClick();
        ShadowActivity shadow = shadowOf(dashboard);
        // The result's address comes after a load, so the test polls with peek, which leaves the
        // intent queued for the get that follows.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent pdf = shadow.getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        String report = fetch(pdf.getStringExtra("url"));
        // Inside a PDF string literal, parentheses that belong to the text are escaped with
        // backslashes, hence the escaped pair around EN24001.
        assertTrue(report.contains("(Exam report: Aarav Shah \\(EN24001\\))"));
    }

    @Test
    public void examResultWithoutMarksIsNotDeclared() {
        loginStudent("4");
        View page = openStudyTube();
        page.findViewById(R.id.frmResult).performClick();
        assertEquals("Result not declared yet!", alertMessage());
        assertNull(shadowOf((StudentNewDashboardActivity) page.getContext()).getNextStartedActivity());
    }
}
