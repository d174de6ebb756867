/*
 * Robolectric tests of the staff list screen, with a staff session set up before each test. The
 * first test drives one activity through listing, a row's contact buttons, search, back, the
 * department filter and reset. Each step starts from the state the step before left. The second
 * test checks that a row tap starts the profile screen with that row's FacultyBean.
 */
package in.ixdatix.NestAcademy.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Faculty.activity.DisplayFacultyActivity;
import in.ixdatix.NestAcademy.Faculty.activity.EmployeeProfileActivity;
import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StaffTest extends ServerTest {

    @Before
    public void staffLogin() {
        // Both tests open the list screen only after this session exists.
        loginStaff("1");
    }

    @Test
    public void staffAreListedSearchedFilteredByDepartmentAndContacted() {
        DisplayFacultyActivity activity = Robolectric.buildActivity(DisplayFacultyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        // Item counts are read only after an adapter is attached.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Total 6 Faculty", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        // A RecyclerView has child views only after layout, which laidOut is relied on for. Child
        // 1 is the second row.
        View second = laidOut(list).getChildAt(1);
        assertEquals("Rahul Verma", text(second, R.id.tvName));
        assertEquals("Professor", text(second, R.id.tvDesignation));

        second.findViewById(R.id.ivCall).performClick();
        // The call, SMS and e-mail buttons each record one Intent, consumed in click order.
        assertEquals("tel:9812300002", shadowOf(activity).getNextStartedActivity().getDataString());
        second.findViewById(R.id.ivSMS).performClick();
        assertEquals("sms:9812300002", shadowOf(activity).getNextStartedActivity().getDataString());
        second.findViewById(R.id.ivEmail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("rahul.verma@college.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        activity.findViewById(R.id.ivSearch).performClick();
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText("lecturer");
        // waitFor lets the filtered count settle before the next search replaces the text.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.setText("nobody");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // While searching, back restores all six rows instead of leaving the screen.
        activity.onBackPressed();
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        RecyclerView departments = activity.findViewById(R.id.rvInstitute);
        // The click sits inside the condition, so it is repeated until the department list shows
        // its three entries.
        waitFor(() -> {
            activity.findViewById(R.id.tvDepartment).performClick();
            return departments.getAdapter().getItemCount() == 3;
        });
        // Choosing the second department sets the label to Commerce and narrows the staff list to
        // two rows.
        laidOut(departments).getChildAt(1).performClick();
        assertEquals("Commerce", ((TextView) activity.findViewById(R.id.actDepartment)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Imran Qureshi", text(laidOut(list).getChildAt(0), R.id.tvName));
        activity.findViewById(R.id.tvReset).performClick();
        // Reset brings back all six rows.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowOpensTheProfileCard() {
        DisplayFacultyActivity activity = Robolectric.buildActivity(DisplayFacultyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        // Child 3 is the fourth row, and its bean travels as a Serializable under "list".
        laidOut(list).getChildAt(3).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmployeeProfileActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Imran Qureshi", ((FacultyBean) card.getSerializableExtra("list")).getName());
    }
}
