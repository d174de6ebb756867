/*
 * Tests the video library screen. As staff, the first test reads all seven videos and filters them
 * by a category chosen from the category card. It narrows the list further with a search that
 * ignores case, clears the search, picks a category without videos and resets. The second test
 * adds ten videos so that a student's first page is full, then scrolls to load a delayed second
 * page until the server reports no more. The third opens a video's comments, then sends, edits and
 * deletes the staff member's own comment, checking both the screen and the server's rows.
 */
package in.ixdatix.NestAcademy.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeVideosActivityTest extends VideoTest {

    @Test
    public void staffBrowseByCategorySearchAndReset() {
        // The added category has no videos, and it is expected at row 3 of the category list,
        // where it gives the empty case later.
        server.db.insert("video_cat", "name", "Sports");
        loginStaff("2");
        HomeVideosActivity activity = openLibrary();
        View screen = activity.findViewById(android.R.id.content);
        RecyclerView list = activity.findViewById(R.id.rvVideos);
        assertEquals("Logic Gates, Study Skills, Commerce Fest Highlights, Pointers in C, Sorting Algorithms, "
                + "Careers in Science, Welcome to the Campus", titles(list));
        // The row's second line joins the category name and the uploader with a bullet.
        assertEquals("Tutorials • Sneha Kulkarni", text(row(list, 0), R.id.tvCnm));
        // One view is shown as the singular "1 View".
        assertEquals("1 View", text(row(list, 4), R.id.tvView));
        // The add button shows for this staff login; for the student in the next test it and the
        // home button are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivAdd).getVisibility());

        activity.findViewById(R.id.lnr_category).performClick();
        RecyclerView categories = activity.findViewById(R.id.rvPostLike);
        assertEquals("Guest Lectures", text(row(categories, 1), R.id.tvCategory));
        // The click is made on the category text view, which is where the category choice is
        // taken.
        row(categories, 2).findViewById(R.id.tvCategory).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Logic Gates, Pointers in C, Sorting Algorithms", titles(list));
        assertEquals("Tutorials", text(screen, R.id.tvCategory));
        // Choosing a category closes the category card and relabels the header.
        assertEquals(View.GONE, activity.findViewById(R.id.cvLike).getVisibility());

        activity.findViewById(R.id.ivSearch).performClick();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("POINTERS");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Pointers in C", titles(list));
        // Clearing the search brings back the category's three videos, not all seven, and closes
        // the search bar.
        activity.findViewById(R.id.ivClear).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.lrOpen).getVisibility());

        // A category without videos.
        activity.findViewById(R.id.lnr_category).performClick();
        row(categories, 3).findViewById(R.id.tvCategory).performClick();
        waitFor(() -> activity.findViewById(R.id.ivNoDataFound).getVisibility() == View.VISIBLE);
        // An empty category leaves an adapter with zero rows, and the no-data image is shown.
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tvReset).performClick();
        // Reset drops the category filter and brings back all seven videos, the default header
        // texts and a hidden no-data image.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, activity.findViewById(R.id.ivNoDataFound).getVisibility());
        assertEquals("Category", text(screen, R.id.tvCategory));
        assertEquals("Video", text(screen, R.id.tvTitle));
    }

    @Test
    public void studentSeesVideosMeantForThemPageByPage() {
        // Ten extra videos make a student's list reach ten rows, so a first page fills up and a
        // second one exists.
        addVideos(10);
        loginStudent("1");
        HomeVideosActivity activity = openLibrary();
        RecyclerView list = activity.findViewById(R.id.rvVideos);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivHome).getVisibility());

        // Scrolling to the last row asks for the next page, two seconds later.
        list.scrollToPosition(9);
        // Idling for three seconds runs past the two-second delay, so the next-page request goes
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // With a limit of 10, the first nine titles split off and index 9 keeps rows 9 to 14
        // joined: "Talk 1" ends the first page and five older videos follow it.
        assertEquals("Talk 1, Study Skills, Pointers in C, Sorting Algorithms, Careers in Science, Welcome to the Campus",
                titles(list).split(", ", 10)[9]);

        list.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second scroll finds no further page, so it gives a toast and leaves the count at 15.
        waitFor(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void commentsOfVideoReadAddEditAndDeleteOwn() {
        loginStaff("2");
        HomeVideosActivity activity = openLibrary();
        RecyclerView list = activity.findViewById(R.id.rvVideos);
        RecyclerView comments = activity.findViewById(R.id.rvVideoComment);
        // Sorting Algorithms, with one comment by a student.
        row(list, 4).findViewById(R.id.lnrComment).performClick();
        waitFor(() -> activity.findViewById(R.id.cvComment).getVisibility() == View.VISIBLE);
        assertEquals("Very clear explanation", text(row(comments, 0), R.id.tvComm));
        assertEquals("Aarav Shah", text(row(comments, 0), R.id.tvName));
        // The edit link is hidden on a comment that someone else wrote.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.tvEdit).getVisibility());

        ((EditText) activity.findViewById(R.id.etMsgC)).setText("Which sort is stable?");
        activity.findViewById(R.id.ivSendC).performClick();
        // Sending closes the comment card, and the video row's count goes up from one to two.
        waitFor(() -> activity.findViewById(R.id.cvComment).getVisibility() == View.GONE);
        assertEquals("Comment sent", ShadowToast.getTextOfLatestToast());
        assertEquals("2 Comment", text(row(list, 4), R.id.tvComment));
        // The stored comment carries type "a" for this staff sender.
        assertEquals("a", server.db.row("video_comment", "comment", "Which sort is stable?").get("type"));

        // Reopening the card loads the comments again, with the new one in row 1.
        row(list, 4).findViewById(R.id.lnrComment).performClick();
        waitFor(() -> activity.findViewById(R.id.cvComment).getVisibility() == View.VISIBLE);
        assertEquals(2, comments.getAdapter().getItemCount());
        View own = row(comments, 1);
        // Comment times are shown relative to now, so a fresh comment reads "just now".
        assertEquals("just now", text(own, R.id.tvTime));
        own.findViewById(R.id.tvEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEdit)).setText("Which sorts are stable?");
        edit.findViewById(R.id.tvOk).performClick();
        waitFor(() -> "Comment updated".equals(ShadowToast.getTextOfLatestToast()));
        // The server's rows for video 3 are read by position: index 1 is the edited comment,
        // matching the list's second row.
        assertEquals("Which sorts are stable?", server.db.rows("video_comment", "video_id", "3").get(1).get("comment"));
        assertEquals("Which sorts are stable?", text(row(comments, 1), R.id.tvComm));

        row(comments, 1).findViewById(R.id.tvDelete).performClick();
        // Deleting asks for confirmation first, and tvYes confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, server.db.rows("video_comment", "video_id", "3").size());
        // After the delete, one row is left on the server and the video row's count drops back to
        // one.
        assertEquals("1 Comment", text(row(list, 4), R.id.tvComment));
    }
}
