/*
 * Tests a subject's chapter list and the lecture material it leads to, against the test server. A
 * subject with chapters lists them, and a chapter opens its material list with the TYPE extra set
 * to lecture material. A document from that list opens in the PDF screen, and the document behind
 * its URL is fetched and checked. A subject without chapters and a stopped server both end in the
 * no-data image. Each screen is built from the intent the screen before it started.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;

import server.CollegeServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AllChapterListActivityTest extends StudyTest {

    /** As the lecture material tile of StudyTubeOptionActivity starts it. */
    private AllChapterListActivity open(String subId, String subName) {
        // The class is set by package and class name on a bare intent, with the subject id and
        // name as extras.
        return Robolectric.buildActivity(AllChapterListActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", AllChapterListActivity.class.getName())
                .putExtra("sub_id", subId).putExtra("sub_name", subName)).setup().get();
    }

    @Test
    public void chaptersOfSubjectThenLectureMaterialOfChapterOpensItsDocument() throws Exception {
        loginStudent("1");
        AllChapterListActivity chapters = open("1", "Data Structures");
        RecyclerView chapterList = chapters.findViewById(R.id.rvData);
        waitFor(() -> chapterList.getAdapter() != null);
        assertEquals(3, chapterList.getAdapter().getItemCount());
        assertEquals("3 Chapters", text(chapters.findViewById(android.R.id.content), R.id.tvTotalChapter));
        // Chapter numbers are shown with two digits, so the second chapter reads "02".
        assertEquals("02", text(row(chapterList, 1), R.id.tvNo));
        assertEquals("Stacks and Queues", text(row(chapterList, 1), R.id.tvChapterName));

        row(chapterList, 0).performClick();
        Intent material = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Constant.LECTURE_MATERIAL, material.getStringExtra(Constant.TYPE));
        assertEquals("1", material.getStringExtra("ch_id"));

        StudyContentActivity content = Robolectric.buildActivity(StudyContentActivity.class, material).setup().get();
        RecyclerView documents = content.findViewById(R.id.rvData);
        waitFor(() -> documents.getAdapter() != null);
        assertEquals("Total 2 Lecture Material", text(content.findViewById(android.R.id.content), R.id.tvTotal));
        // The subject name field of the material screen shows the chosen chapter's name, not the
        // subject's.
        assertEquals("Arrays and Linked Lists", text(content.findViewById(android.R.id.content), R.id.tvSubjectName));
        assertEquals("Introduction to Arrays", text(row(documents, 0), R.id.tvTitle));

        row(documents, 1).performClick();
        Intent pdf = shadowOf(content).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Singly Linked Lists", pdf.getStringExtra("title"));
        // The document is matched on its PDF text literals, which are written in parentheses;
        // hence the brackets around each phrase.
        String document = fetch(pdf.getStringExtra("url"));
        assertTrue(document.contains("(Data Structures - Arrays and Linked Lists)"));
        assertTrue(document.contains("(Page 3 of 3)"));
    }

    @Test
    public void subjectWithoutChaptersShowsNoData() {
        loginStudent("1");
        AllChapterListActivity chapters = open("3", "Discrete Mathematics");
        View noData = chapters.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chapters.findViewById(R.id.lnrMain).getVisibility());
        // When the server returns no chapters, no adapter is ever set on the list.
        assertNull(((RecyclerView) chapters.findViewById(R.id.rvData)).getAdapter());
    }

    @Test
    public void anUnreachableServerEndsTheLoadingWithNoData() throws Exception {
        loginStudent("1");
        // The app keeps calling the stopped server; the new one is only there to be stopped after.
        server.stop();
        server = CollegeServer.start();
        AllChapterListActivity chapters = open("1", "Data Structures");
        View noData = chapters.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // Once the call fails the loading shimmer is hidden, so the screen does not stay in its
        // loading state.
        assertEquals(View.GONE, chapters.findViewById(R.id.shimmerChapter).getVisibility());
    }
}
