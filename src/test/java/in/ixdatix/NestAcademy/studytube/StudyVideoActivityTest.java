/*
 * Opens a subject's lecture video list as the video tile starts it. The test waits for the list's
 * adapter, checks the count line and a row title, and expects a row click to start the player with
 * the post-video type and the row's link as a plain string URL extra.
 */
package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyVideoActivityTest extends StudyTest {

    @Test
    public void lectureVideosOfSubjectPlayTheirLink() {
        loginStudent("1");
        // As the video tile of StudyTubeOptionActivity starts it.
        StudyVideoActivity activity = Robolectric.buildActivity(StudyVideoActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", StudyVideoActivity.class.getName())
                .putExtra("sub_id", "1").putExtra("sub_name", "Data Structures")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        // The count line reads the number of loaded rows: two lectures for subject 1.
        assertEquals("Total 2 Lecture Video", text(activity.findViewById(android.R.id.content), R.id.tvTotalVideo));
        assertEquals("Binary Trees in 10 Minutes", text(row(list, 1), R.id.tvTitle));

        row(list, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Constant.POST_VIDEO, play.getStringExtra(Constant.TYPE));
        // The link is passed on as it is stored, a short youtu.be form.
        assertEquals("https://youtu.be/fAAZixBzIAI", play.getStringExtra(Constant.URL));
    }
}
