/*
 * Exercises the tiles of the subject options screen, which is built with the course, semester and
 * subject extras a subject row passes. For a staff member, the video tile depends on a right
 * stored in the server's "right" table, while the chapter and extra-material tiles start their
 * screens at once. The syllabus tile opens a PDF built from the subject's chapters. A student
 * passes the video tile, and a subject without chapters gives an alert instead of a PDF.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StudyTubeOptionActivityTest extends StudyTest {

    /** As StudySubjectAdapter starts it for a subject row. */
    private StudyTubeOptionActivity open(String subId, String subName) {
        Intent intent = new Intent().putExtra("CourseId", "1").putExtra("semId", "0")
                .putExtra("SubjectId", subId).putExtra("Subject_name", subName);
        return Robolectric.buildActivity(StudyTubeOptionActivity.class,
                intent.setClassName("in.ixdatix.NestAcademy", StudyTubeOptionActivity.class.getName())).setup().get();
    }

    @Test
    public void staffTileNeedsItsRightAndSyllabusOpensItsDocument() throws Exception {
        // The right is changed before loginStaff so that it is already denied when the activity
        // looks it up.
        server.db.row("right", "emp_id", "2", "module_name", "Study Video").put("allow", "false");
        loginStaff("2");
        StudyTubeOptionActivity activity = open("1", "Data Structures");
        ShadowActivity shadow = shadowOf(activity);

        // The chapter tile ignores rights: for this same staff member it starts the chapter list
        // at once, carrying the subject id.
        activity.findViewById(R.id.lnrLe).performClick();
        Intent chapters = shadow.getNextStartedActivity();
        assertEquals(AllChapterListActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("1", chapters.getStringExtra("sub_id"));

        activity.findViewById(R.id.lnrVideo).performClick();
        // A refused tile starts nothing, so the shadow has no next intent, and the refusal is
        // shown as an alert.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("You can not access this module", alertMessage());

        activity.findViewById(R.id.lnrExtraMaterial).performClick();
        // The extra-material tile reuses the content list screen and picks its type through the
        // TYPE extra.
        assertEquals(Constant.EXAM_MATERIAL, shadow.getNextStartedActivity().getStringExtra(Constant.TYPE));

        activity.findViewById(R.id.lnrSyllabus).performClick();
        // Only the syllabus waits, because its PDF address comes after a server call, while the
        // other tiles are read straight after their clicks.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent syllabus = shadow.getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), syllabus.getComponent().getClassName());
        // The title extra joins the subject name with " - Syllabus".
        assertEquals("Data Structures - Syllabus", syllabus.getStringExtra("title"));
        String document = fetch(syllabus.getStringExtra("url"));
        assertTrue(document.contains("(Chapter 3: Trees and Graphs)"));
    }

    @Test
    public void studentOpensTilesWithoutRightsAndSubjectWithoutChaptersHasNoSyllabus() {
        loginStudent("1");
        StudyTubeOptionActivity activity = open("3", "Discrete Mathematics");

        activity.findViewById(R.id.lnrVideo).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyVideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("3", videos.getStringExtra("sub_id"));

        activity.findViewById(R.id.lnrSyllabus).performClick();
        // Subject 3 has no chapters, so an alert takes the place of the PDF and no activity is
        // started.
        assertEquals("Syllabus not available", alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
