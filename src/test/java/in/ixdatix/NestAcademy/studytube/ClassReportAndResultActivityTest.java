/*
 * Tests the class report screen opened for the stored semester, which lists the semester's months
 * from the test server. A month with a report starts a download of the report PDF, whose text is
 * checked. A month whose report was removed on the server shows an alert and starts nothing.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;
import in.ixdatix.preference.LoginPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ClassReportAndResultActivityTest extends StudyTest {

    @Test
    public void monthsOfSemesterThenReportOfMonthOpensAndMissingReportIsSaid() throws Exception {
        loginStudent("1");
        // As the class report tile of StudyTubeFragment starts it, with the stored semester.
        ClassReportAndResultActivity activity = Robolectric.buildActivity(ClassReportAndResultActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", ClassReportAndResultActivity.class.getName())
                .putExtra(Constant.TYPE, Constant.CLASS_REPORT)
                .putExtra("sem", new LoginPreference(RuntimeEnvironment.getApplication()).getSem())).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView months = activity.findViewById(R.id.rvData);
        waitFor(() -> months.getAdapter() != null);
        assertEquals("Class Report", text(activity.findViewById(android.R.id.content), R.id.tvToolbarTitle));
        assertEquals(3, months.getAdapter().getItemCount());
        assertEquals("August 2025", text(row(months, 1), R.id.tvTitle));

        row(months, 1).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent pdf = shadow.getNextStartedActivity();
        assertEquals("true", pdf.getStringExtra("isDownload"));
        String report = fetch(pdf.getStringExtra("url"));
        // 19 of 23 days is 82.6%, so the 82 shown means the percentage is truncated, not rounded;
        // the backslashes are the PDF escapes for the brackets around it.
        assertTrue(report.contains("(Attendance: 19 of 23 days \\(82%\\))"));

        // Removing the month's rows on the server leaves it in the list already loaded, so the
        // third row now asks for a report that no longer exists.
        server.db.table("class_report").removeIf(r -> r.get("month").equals("09"));
        row(months, 2).performClick();
        assertEquals("Class Report not found", alertMessage());
        // Null here confirms the missing report started no screen.
        assertNull(shadow.getNextStartedActivity());
    }
}
