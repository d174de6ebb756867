/*
 * Tests three timetable screens: the student dashboard's timetable fragment, the staff timetable
 * with its department, course and batch filter, and the batch calendar for staff and students.
 * Each test logs in, builds the screen with Robolectric, and waits for the shimmer or adapter that
 * marks a finished load. It then taps days on the date strip and reads row texts with helpers from
 * TransportTest. The filter levels share one rvInstitute list, which is refilled for each level,
 * so they are chosen in order.
 */
package in.ixdatix.NestAcademy.Timetable;

import static in.ixdatix.NestAcademy.Transportation.TransportTest.layout;
import static in.ixdatix.NestAcademy.Transportation.TransportTest.tapWeekday;
import static in.ixdatix.NestAcademy.Transportation.TransportTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.BatchTimetableActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableFragment;
import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimetableTest extends ServerTest {

    /**
     * Walks the view tree depth first, in child order, adding every NumberPicker to found and
     * returning that same list. The test relies on the month picker coming before the year picker.
     */
    private static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Opens the department, course or batch panel (rvInstitute) and picks its row. */
    private static void pick(Activity screen, int opener, int row) {
        // Opening a panel refills rvInstitute, which is laid out by hand so that the wanted row
        // exists as a child before the click. Nothing waits here, so the panel's data must already
        // be loaded.
        screen.findViewById(opener).performClick();
        RecyclerView choices = screen.findViewById(R.id.rvInstitute);
        layout(choices);
        choices.getChildAt(row).performClick();
    }

    @Test
    public void studentTimetableOnTheDashboardShowsTheTappedWeekdayAndAnotherMonth() {
        loginStudent("1");
        StudentNewDashboardActivity dashboard = Robolectric.buildActivity(StudentNewDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.lnrTimetable).performClick();
        // The timetable tile shows a DisplayTimeTableFragment on the dashboard, and its view is
        // taken from the fragment manager.
        View timetable = dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof DisplayTimeTableFragment).findFirst().get().getView();
        RecyclerView strip = timetable.findViewById(R.id.rvDate);
        RecyclerView lectures = timetable.findViewById(R.id.rvData);
        // The shimmer hides once the lectures have loaded.
        waitFor(() -> timetable.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);

        tapWeekday(strip, Calendar.MONDAY);
        assertEquals(List.of("Data Structures", "Operating Systems"), texts(lectures, R.id.tvTitle));
        assertEquals(List.of("Rahul Verma", "Sneha Kulkarni"), texts(lectures, R.id.tvEmp));
        assertEquals(List.of("09:00 AM to 10:00 AM", "10:15 AM to 11:15 AM"), texts(lectures, R.id.tvTime));
        // Only the first lecture has a join link; the second row's join text is empty.
        assertEquals(List.of("Join", ""), texts(lectures, R.id.tvJoin));
        tapWeekday(strip, Calendar.SATURDAY);
        // Saturday has no lectures: the no-data text shows and the list hides.
        assertEquals(View.VISIBLE, timetable.findViewById(R.id.tvNoDataFound).getVisibility());
        assertEquals(View.GONE, lectures.getVisibility());

        timetable.findViewById(R.id.tvMonthYear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        List<NumberPicker> monthAndYear = pickers(dialog.getWindow().getDecorView(), new ArrayList<>());
        // The month picker counts from 0, so value 1 is February. The year is set to next year,
        // which moves the strip to a month outside the current one.
        monthAndYear.get(0).setValue(1);
        monthAndYear.get(1).setValue(year);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("February, " + year, ((TextView) timetable.findViewById(R.id.tvMonthYear)).getText().toString());
        // The strip has one item per day of February in that year: 29 when the year divides by 4,
        // otherwise 28.
        assertEquals(year % 4 == 0 ? 29 : 28, strip.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "fr")
    public void studentTimetableListsTheTappedDaysLecturesUnderAFrenchLocale() {
        loginStudent("1");
        StudentNewDashboardActivity dashboard = Robolectric.buildActivity(StudentNewDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.lnrTimetable).performClick();
        View timetable = dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof DisplayTimeTableFragment).findFirst().get().getView();
        waitFor(() -> timetable.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);

        // The date strip names the days in French ("lun.").
        tapWeekday(timetable.findViewById(R.id.rvDate), Calendar.MONDAY);
        assertEquals(List.of("Data Structures", "Operating Systems"), texts(timetable.findViewById(R.id.rvData), R.id.tvTitle));
    }

    @Test
    public void staffPickABatchThenADayAndResetClearsIt() {
        loginStaff("1");
        Activity screen = Robolectric.buildActivity(DisplayTimeTableActivity.class).setup().get();
        RecyclerView strip = screen.findViewById(R.id.rvDate);
        waitFor(() -> strip.getAdapter() != null);
        // Tapping course before any department is chosen leaves the institute panel hidden.
        screen.findViewById(R.id.lnrCourse).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.lnrInstitute).getVisibility());
        RecyclerView choices = screen.findViewById(R.id.rvInstitute);
        screen.findViewById(R.id.lnrDepartment).performClick();
        // Departments come from the server, so the test waits for all three before laying out the
        // list.
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 3);
        layout(choices);
        choices.getChildAt(0).performClick();
        assertEquals("Science", ((TextView) screen.findViewById(R.id.tvDepartment)).getText().toString());
        pick(screen, R.id.lnrCourse, 0);
        assertEquals("B.Sc Computer Science", ((TextView) screen.findViewById(R.id.tvCourse)).getText().toString());
        screen.findViewById(R.id.lnrBatch).performClick();
        // The chosen course has two batches, already loaded when the panel opens.
        assertEquals(2, choices.getAdapter().getItemCount());
        layout(choices);
        choices.getChildAt(0).performClick();
        assertEquals("BSc CS 2024", ((TextView) screen.findViewById(R.id.tvBatch)).getText().toString());
        // Choosing the batch loads its timetable, and the shimmer hides when the load is done.
        waitFor(() -> screen.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);

        RecyclerView lectures = screen.findViewById(R.id.rvData);
        tapWeekday(strip, Calendar.TUESDAY);
        assertEquals(List.of("Discrete Mathematics"), texts(lectures, R.id.tvTitle));

        // Reset clears the filter and leaves no lectures: the list hides and the no-data text
        // shows.
        screen.findViewById(R.id.tvReset).performClick();
        waitFor(() -> screen.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lectures.getVisibility());
    }

    @Test
    public void calendarOfThePickedBatchForStaffAndOfTheOwnBatchForAStudent() {
        loginStaff("1");
        Activity staff = Robolectric.buildActivity(BatchTimetableActivity.class).setup().get();
        RecyclerView choices = staff.findViewById(R.id.rvInstitute);
        staff.findViewById(R.id.lnrDepartment).performClick();
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 3);
        // The second department's first course and first batch have two calendar entries, both
        // with empty descriptions.
        pick(staff, R.id.lnrDepartment, 1);
        pick(staff, R.id.lnrCourse, 0);
        pick(staff, R.id.lnrBatch, 0);
        RecyclerView entries = staff.findViewById(R.id.rvData);
        waitFor(() -> entries.getAdapter() != null);
        assertEquals(List.of("15 Jun 2026: Semester begins", "25 Nov 2026: Semester exams"), texts(entries, R.id.tvTitle));
        assertEquals(List.of("", ""), texts(entries, R.id.tvDesc));

        // The first department's second course has a batch with no entries. The adapter stays set
        // but holds no rows, and the no-data image shows.
        pick(staff, R.id.lnrDepartment, 0);
        pick(staff, R.id.lnrCourse, 1);
        pick(staff, R.id.lnrBatch, 0);
        waitFor(() -> staff.findViewById(R.id.ivNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(0, entries.getAdapter().getItemCount());

        // A student gets no filter: the stream fields are hidden and their own batch's calendar
        // loads directly, with rows numbered 1 to 4.
        loginStudent("1");
        Activity student = Robolectric.buildActivity(BatchTimetableActivity.class).setup().get();
        assertEquals(View.GONE, student.findViewById(R.id.lnrStream).getVisibility());
        RecyclerView own = student.findViewById(R.id.rvData);
        waitFor(() -> own.getAdapter() != null);
        assertEquals(List.of("1", "2", "3", "4"), texts(own, R.id.tvSrNo));
        assertEquals("Units 1 to 3 of every subject", texts(own, R.id.tvDesc).get(1));
    }
}
