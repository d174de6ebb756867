/*
 * Robolectric tests of PlayerActivity for its two callers: a library video and a post's video
 * link. Login and the row and text helpers come from StudyTest. The helper played() finds the
 * player's WebView, fires the connectivity broadcast the player waits for, and simulates the
 * page's ready callback. It then returns the javascript: URL that tells the player which video to
 * load. The library case also checks the video details, the related list and the view recorded on
 * the server. The post case checks that none of these appear.
 */
package in.ixdatix.NestAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import in.ixdatix.NestAcademy.studytube.StudyTest;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.VideoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerActivityTest extends StudyTest {

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none. The player view nests its WebView inside its own layouts.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the network state that a device broadcasts (the player view loads its page on it), lets
     * the page report ready as its script does, and gives what the player was told to play.
     */
    private static String played(PlayerActivity activity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the WebView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = webView(activity.findViewById(R.id.youtube_player_view));
        ((YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        // String.valueOf turns a null last URL into "null", so the wait does not throw before
        // anything has loaded.
        waitFor(() -> String.valueOf(shadowOf(player).getLastLoadedUrl()).startsWith("javascript:"));
        return shadowOf(player).getLastLoadedUrl();
    }

    @Test
    public void videoOfLibraryPlaysWithDetailsRelatedVideosAndRecordsView() {
        // The library case runs as staff user 2. The view recorded below is checked for that user.
        loginStaff("2");
        // As OwnVideoAdapter starts it with a row of the library.
        VideoBean video = new Gson().fromJson("{\"video_id\":\"3\",\"cat_id\":\"3\",\"title\":\"Sorting Algorithms\","
                + "\"desc\":\"Bubble, merge and quick sort\",\"url\":\"https://www.youtube.com/watch?v=kPRA0W1kECg\","
                + "\"post_date\":\"18 Jun 2025\",\"upload_by\":\"Rahul Verma\",\"total_view\":\"1\",\"total_comment\":\"1\"}",
                VideoBean.class);
        // setClassName gives the intent an explicit component, as a real start from another screen
        // would have.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", PlayerActivity.class.getName())
                .putExtra(Constant.URL, video).putExtra(Constant.TYPE, Constant.VIDEO)).setup().get();
        View screen = activity.findViewById(android.R.id.content);
        assertEquals("Sorting Algorithms", text(screen, R.id.tvVtitel));
        // The uploader's name is shown with a leading bullet, and a total_view of 1 reads "1
        // View".
        assertEquals("• Rahul Verma", text(screen, R.id.tvCnm));
        assertEquals("1 View", text(screen, R.id.tvView));

        RecyclerView related = activity.findViewById(R.id.rvVideos);
        waitFor(() -> related.getAdapter() != null);
        // The related list holds the category's other two videos, not the one being played.
        assertEquals(2, related.getAdapter().getItemCount());
        assertEquals("Logic Gates", text(row(related, 0), R.id.tvTitle));
        assertEquals("Pointers in C", text(row(related, 1), R.id.tvTitle));
        // The view is recorded asynchronously, so the test waits for video 3 to have two view
        // rows. The row for user 2 has type "a".
        waitFor(() -> server.db.rows("video_view", "video_id", "3").size() == 2);
        assertEquals("a", server.db.rows("video_view", "video_id", "3", "user_id", "2").get(0).get("type"));

        // The id sent to the player is the v parameter of the watch URL.
        assertTrue(played(activity).contains("Video('kPRA0W1kECg'"));
    }

    @Test
    public void postLinkPlaysWithoutDetailsOrView() {
        loginStudent("1");
        // As DisplaySDPAdapterAdmin starts it for a post's video link.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", PlayerActivity.class.getName())
                .putExtra(Constant.URL, "https://youtu.be/jNQXAC9IVRw").putExtra(Constant.TYPE, Constant.POST_VIDEO)).setup().get();
        // For a youtu.be short link, the id is the link's path.
        assertTrue(played(activity).contains("Video('jNQXAC9IVRw'"));
        // The table keeps its 4 rows, so no view is recorded, and the related list never gets an
        // adapter for a post video.
        assertEquals(4, server.db.table("video_view").size());
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rvVideos)).getAdapter());
    }
}
