/*
 * Checks the subject content list for three content types: assignments, extra material and
 * results. Each case builds the activity as a subject tile would, waits for the list's adapter,
 * and then reads the total line and the row titles. For assignments and results, a row click is
 * expected to start an activity whose "url" extra points to a PDF, and fetch downloads that PDF
 * and searches its text. Extra material is checked for its count and title only.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyContentActivityTest extends StudyTest {

    /** As the assignment, extra material and result tiles of StudyTubeOptionActivity start it. */
    private StudyContentActivity open(String type) {
        // The type extra decides which list loads; the subject id and name travel with it, and the
        // name is expected to reappear in a result sheet's heading.
        return Robolectric.buildActivity(StudyContentActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", StudyContentActivity.class.getName())
                .putExtra(Constant.TYPE, type).putExtra("sub_id", "1").putExtra("sub_name", "Data Structures")).setup().get();
    }

    /**
     * Rows are read only after an adapter appears, since the list can be filled after setup
     * returns.
     */
    private static RecyclerView loaded(StudyContentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void assignmentsExtraMaterialAndResultsOfSubjectEachOpenTheirDocument() throws Exception {
        loginStudent("1");
        StudyContentActivity assignments = open(Constant.ASSIGNMENT_MATERIAL);
        RecyclerView list = loaded(assignments);
        assertEquals("Total 2 Assignment Material", text(assignments.findViewById(android.R.id.content), R.id.tvTotal));
        assertEquals("Assignment 2: Queues", text(row(list, 1), R.id.tvTitle));
        row(list, 1).performClick();
        // PDF text operators show strings inside parentheses, which is why the expected title is
        // wrapped in them.
        assertTrue(fetch(shadowOf(assignments).getNextStartedActivity().getStringExtra("url")).contains("(Assignment 2: Queues)"));

        StudyContentActivity extra = open(Constant.EXAM_MATERIAL);
        list = loaded(extra);
        assertEquals("Total 1 Extra Material", text(extra.findViewById(android.R.id.content), R.id.tvTotal));
        assertEquals("Previous Year Question Paper", text(row(list, 0), R.id.tvTitle));

        StudyContentActivity results = open(Constant.RESULT);
        list = loaded(results);
        assertEquals("Total 2 Result", text(results.findViewById(android.R.id.content), R.id.tvTotal));
        assertEquals("Final", text(row(list, 1), R.id.tvTitle));
        row(list, 0).performClick();
        // The first result row opens a sheet that holds the subject with the exam name and a
        // student's marks line.
        String sheet = fetch(shadowOf(results).getNextStartedActivity().getStringExtra("url"));
        assertTrue(sheet.contains("(Data Structures - Mid Term)"));
        assertTrue(sheet.contains("(EN24003 Kabir Singh: 45 / 50)"));
    }
}
