/*
 * Tests the video form in add mode. type sets a text field and is shared with the own-video test,
 * and pick chooses a named entry of a picker. The first test starts the form from the library's
 * add button, fills it in, saves it and checks the stored row and the OK result. It then hands
 * that result back to the library, which is expected to show the new video first. The second test
 * checks the refusals in the order the form applies them (category, link shape, then title) and
 * confirms that nothing is saved.
 */
package in.ixdatix.NestAcademy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.AddVideoActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.action.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AddVideoActivityTest extends VideoTest {

    /**
     * Package-private and static so that OwnVideoActivityTest can fill the edit form the same way.
     */
    static void type(Activity form, int field, String value) {
        ((EditText) form.findViewById(field)).setText(value);
    }

    @Test
    public void addedVideoShowsFirstInLibrary() {
        loginStaff("2");
        HomeVideosActivity library = openLibrary();
        library.findViewById(R.id.ivAdd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(Constant.ADD, started.intent.getStringExtra(Constant.TYPE));
        // The form is built from the exact intent the library started for result, so it sees the
        // same ADD type.
        AddVideoActivity form = Robolectric.buildActivity(AddVideoActivity.class, started.intent).setup().get();

        type(form, R.id.etTitel, "Binary Search");
        // A link as the share button gives it, with its query after the video id.
        type(form, R.id.etLink, "https://youtu.be/P3YID7liBug?si=Xk2rTq");
        type(form, R.id.etFeed, "Searching a sorted array");
        pick(form, R.id.tvAddCategory, "Tutorials");
        pick(form, R.id.tvDepartment, "Science");
        pick(form, R.id.tvCourse, "B.Sc Computer Science");
        pick(form, R.id.tvBatch, "BSc CS 2025");
        form.findViewById(R.id.tvOk).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Video added", ShadowToast.getTextOfLatestToast());
        Map<String, String> video = server.db.row("video", "title", "Binary Search");
        // Five columns are checked in one assertion. create_by matches the logged-in staff id "2",
        // and the others come from the picks above.
        assertEquals("3|1|1|2|2", String.join("|", video.get("cat_id"), video.get("dept_id"), video.get("course_id"),
                video.get("batch_id"), video.get("create_by")));
        assertEquals("https://youtu.be/P3YID7liBug?si=Xk2rTq", video.get("url"));

        // Delivering RESULT_OK is what makes the library reload, and its count grows from the
        // seven starting videos to eight.
        shadowOf(library).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView list = library.findViewById(R.id.rvVideos);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("Binary Search", titles(list).split(", ")[0]);
    }

    @Test
    public void formRefusesMissingCategoryTitleAndLinksWithoutVideoId() {
        loginStaff("2");
        AddVideoActivity form = Robolectric.buildActivity(AddVideoActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", AddVideoActivity.class.getName())
                .putExtra(Constant.TYPE, Constant.ADD)).setup().get();
        EditText link = form.findViewById(R.id.etLink);
        type(form, R.id.etTitel, "Binary Search");
        type(form, R.id.etLink, "https://youtu.be/P3YID7liBug");
        form.findViewById(R.id.tvOk).performClick();
        // Category is checked first, so a valid title and link still fail while no category is
        // chosen.
        assertEquals("Select Category", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.tvAddCategory, "Tutorials");
        // Three wrong links: a watch link whose id is shorter than the eleven characters of the
        // valid one, a non-YouTube host, and a youtu.be link with no id at all.
        for (String wrong : new String[] {"https://www.youtube.com/watch?v=P3YID7li", "https://example.com/video/P3YID7liBug",
                "https://youtu.be/"}) {
            // Clearing the error first makes the assertion see the error set by this click, not
            // one left from the previous link.
            link.setError(null);
            type(form, R.id.etLink, wrong);
            form.findViewById(R.id.tvOk).performClick();
            assertEquals(wrong, "Enter valid youtube video link", String.valueOf(link.getError()));
        }
        // With a category and a link set, an empty title is the remaining refusal, shown as the
        // field's error.
        type(form, R.id.etTitel, "");
        form.findViewById(R.id.tvOk).performClick();
        assertEquals("Enter title", String.valueOf(((EditText) form.findViewById(R.id.etTitel)).getError()));

        // Running the pending main-thread work lets any late save or finish happen before the
        // checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        // The table still holds its starting seven videos, so no refused attempt inserted a row.
        assertEquals(7, server.db.table("video").size());
    }
}
