/*
 * Tests the screen that lists the teachers of a student's current semester and lets the student
 * reach one by WhatsApp or phone. Data comes from the test server's tables, which some tests
 * change first: one moves a batch to a semester without subjects, another stops the server so the
 * request fails. A failed or empty load must end with the no-data image shown and no adapter set.
 */
package in.ixdatix.NestAcademy.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.MyFacultyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;

import server.CollegeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyFacultyActivityTest extends ServerTest {

    @Test
    public void teachersOfTheStudentsSemesterAreListedAndCanBeContacted() {
        loginStudent("1");
        MyFacultyActivity activity = Robolectric.buildActivity(MyFacultyActivity.class).setup().get();
        RecyclerView list = loadedList(activity);

        // Student 1's semester has three taught subjects. Rows are numbered from 1, and tvMobile
        // shows the teacher's email address.
        assertEquals(3, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tvSrNo)).getText().toString());
        assertEquals("Sneha Kulkarni", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Operating Systems", ((TextView) second.findViewById(R.id.tvSubject)).getText().toString());
        assertEquals("sneha.kulkarni@college.example", ((TextView) second.findViewById(R.id.tvMobile)).getText().toString());

        // The call icon opens a sheet, and its WhatsApp entry starts a send link with the
        // teacher's number and empty text.
        second.findViewById(R.id.ivCall).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.lnrWhatsapp).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://api.whatsapp.com/send?phone=9812300003&text=", whatsapp.getDataString());
        // A second tap on the call icon opens a sheet whose call entry starts a tel: intent with
        // the same number.
        second.findViewById(R.id.ivCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnrCall).performClick();
        assertEquals("tel:9812300003", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSubjectWithoutTeacherIsLeftOutAndNoSubjectsShowsNoData() {
        loginStudent("4");
        MyFacultyActivity activity = Robolectric.buildActivity(MyFacultyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        // Student 4's semester has a subject with no teacher, and that subject is left out, which
        // leaves one row.
        assertEquals(1, list.getAdapter().getItemCount());

        // BCom 2024 moved to semester 1, for which its course has no subjects.
        server.db.row("batch", "id", "4").put("sem", "1");
        loginStudent("7");
        MyFacultyActivity none = Robolectric.buildActivity(MyFacultyActivity.class).setup().get();
        View noData = none.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // When no subjects are found the adapter stays unset.
        assertNull(((RecyclerView) none.findViewById(R.id.rvData)).getAdapter());
    }

    @Test
    public void anUnreachableServerEndsTheLoadingWithNoData() throws Exception {
        loginStudent("1");
        // The app keeps calling the stopped server; the new one is only there to be stopped after.
        server.stop();
        server = CollegeServer.start();
        MyFacultyActivity activity = Robolectric.buildActivity(MyFacultyActivity.class).setup().get();
        View noData = activity.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The shimmer is hidden on failure too, so the screen does not stay in its loading state.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmerLayout).getVisibility());
    }
}
