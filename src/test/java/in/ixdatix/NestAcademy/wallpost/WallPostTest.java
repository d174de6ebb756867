/*
 * Exercises the wall screens against the test server's seeded tables: the staff wall
 * (MainNewActivity), the student dashboard's wall fragment, My posts (OwnWallPostActivity), the
 * pending list and the post editor DemoActivity. Each test logs in, starts a screen through
 * helpers that start it the way the app does and wait for its first adapter, then acts through
 * clicks, popup menus, dialogs and the refresh listener, and checks both the cards and server.db
 * rows. card() lays the whole list out in a 480-wide, very tall box; that layout is also what lets
 * a list ask for its next page, so paging steps pair a card read with waitTwoSeconds and a polling
 * waitFor. The tests depend on seeded ids and titles, such as post 8 "Annual day", 11 "Canteen",
 * 12 "Batch meeting", 13 "Field trip" and 15 "Science fair".
 */
package in.ixdatix.NestAcademy.wallpost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.wallpost.activity.DemoActivity;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MoreViewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.OwnWallPostActivity;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;
import in.ixdatix.fragment.WallPostFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The walls (staff, class, own posts, pending posts), likes, comments and the post editor. */
public class WallPostTest extends ServerTest {

    /**
     * The staff wall as the dashboard's wall tile opens it: each post's kind, text with
     * "read more", images (the "+2" tile opens them all), last comment, link preview and video;
     * ten more on scrolling, the end on an empty page, and a refresh.
     */
    @Test
    public void staffWallShowsEachKindOfPostRefreshesAndPages() throws Exception {
        // The login takes a user id as a string. Staff user 2 is the one whose comments show as
        // "Rahul Verma (Admin)" below and whose posts fill My posts.
        loginStaff("2");
        // A null type makes staffWall start the wall the way the dashboard tile does, with ptype
        // "c" and action "0", rather than with a drawer type.
        MainNewActivity wall = staffWall(null);
        RecyclerView list = wall.findViewById(R.id.rvData);
        // The first page holds ten posts, a full page, which is what later lets the list ask for
        // more.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Science fair", text(card(list, 0), R.id.tvTitle));
        assertEquals(View.VISIBLE, card(list, 0).findViewById(R.id.frmFiles2).getVisibility());
        ImageView kind = card(list, 0).findViewById(R.id.ivImage);
        // The kind icon is identified by the drawable resource it was created from; ic_picture
        // marks an image post such as Science fair.
        assertEquals(R.drawable.ic_picture, shadowOf(kind.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, card(list, position(list, "Holiday")).findViewById(R.id.lnrComment).getVisibility());

        View annual = card(list, position(list, "Annual day"));
        // The description is cut to 153 characters until "read more" is tapped; after that it
        // equals post 8's full desc on the server.
        assertEquals(153, text(annual, R.id.tvDesc).length());
        annual.findViewById(R.id.tvMore).performClick();
        assertEquals(server.db.row("post", "id", "8").get("desc"), text(annual, R.id.tvDesc));
        assertEquals("3", text(annual, R.id.tvTlike));
        assertEquals("1", text(annual, R.id.tvcCom));
        assertEquals("Well done, everyone.", text(annual, R.id.tvComm));
        assertEquals("Priya Menon (Admin)", text(annual, R.id.tvName));
        RecyclerView tiles = annual.findViewById(R.id.rvFiles);
        assertEquals(4, tiles.getAdapter().getItemCount());
        // Six images show as four tiles. The fourth carries "+2" for the two images past it, four
        // shown plus two making the six that MoreViewActivity receives.
        assertEquals("+2", text(card(tiles, 3), R.id.tvMore));
        card(tiles, 3).performClick();
        // The "+2" tile passes every image URL of the post, not only those on the tiles.
        Intent more = shadowOf(wall).getNextStartedActivity();
        assertEquals(MoreViewActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(6, more.getStringArrayListExtra("list").size());
        card(tiles, 1).performClick();
        Intent gallery = shadowOf(wall).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        // A plain tile opens the gallery at its own index, 1, passed as a string.
        assertEquals("1", gallery.getStringExtra("pos"));

        // The link preview fills in after the card is bound, so the test polls for card 9's
        // preview name.
        waitFor(() -> text(card(list, 9), R.id.tvPreviewName).equals("Study habits that work"));
        assertEquals("Campus Reads", text(card(list, 9), R.id.tvPreviewWebsite));

        // Reading card 9 laid out the last card of the first page. The list waits two seconds
        // before asking for the next page, and advancing the looper lets that request go; the
        // answer adds five posts, making 15.
        waitTwoSeconds();
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        card(list, position(list, "Guest lecture")).findViewById(R.id.ytThumbnail1).performClick();
        // The video thumbnail starts an activity that carries the full watch URL under
        // Constant.URL.
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ",
                shadowOf(wall).getNextStartedActivity().getStringExtra(Constant.URL));
        // Laying out the last card asked for the next page; it comes empty and ends the wall.
        waitTwoSeconds();
        // The empty page shows the end-of-wall marker on the last card, index 14.
        waitFor(() -> card(list, 14).findViewById(R.id.tvNoMore).getVisibility() == View.VISIBLE);

        // Batch "0" makes a post for everyone, so the staff wall shows it at the top once
        // refreshed.
        addPost("Exam dates", "0");
        pullToRefresh(wall.findViewById(R.id.swipe_container));
        waitFor(() -> text(card(list, 0), R.id.tvTitle).equals("Exam dates"));
        // A refresh reloads only the first page, so the count drops from 15 back to 10.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /**
     * The class wall, page 0 of the student dashboard: the approved posts of the student's
     * audience, with their likers. Ten posts ask for a next page; an empty one ends the wall.
     */
    @Test
    public void studentWallShowsTheClassPostsRefreshesAndPages() throws Exception {
        loginStudent("4");
        View wall = studentWall();
        RecyclerView list = wall.findViewById(R.id.rvData);
        assertEquals(Arrays.asList("Batch meeting", "Canteen", "Holiday", "Annual day", "Further reading",
                "Library week", "Guest lecture", "Lab safety", "Sports day", "Welcome back"), titles(list));
        // Card 3 is Annual day, and its like label already reads "Liked" when the wall opens.
        assertEquals("Liked", text(card(list, 3), R.id.tvLike));
        // Tapping the like count opens the likers list, whose adapter is set only after the server
        // answers, hence the polling.
        card(list, 3).findViewById(R.id.tvTlike).performClick();
        RecyclerView likers = wall.findViewById(R.id.rvPostLike);
        waitFor(() -> likers.getAdapter() != null);
        assertEquals(Arrays.asList("Sneha Kulkarni (Admin)", "Aarav Shah", "Ananya Rao"), texts(likers, R.id.tvName));

        // Batch "2" gives a post with department and course 1 for batch 2; the refresh below shows
        // it first on this student's wall.
        addPost("Mentor hour", "2");
        waitTwoSeconds();
        // The request for the next page comes back empty here, so the end marker shows on card 9
        // only and not on card 8.
        waitFor(() -> card(list, 9).findViewById(R.id.tvNoMore).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card(list, 8).findViewById(R.id.tvNoMore).getVisibility());
        pullToRefresh(wall.findViewById(R.id.swipe_container));
        waitFor(() -> text(card(list, 0), R.id.tvTitle).equals("Mentor hour"));
        // After the refresh the page again holds ten, with Mentor hour first and Welcome back
        // pushed onto page two.
        assertEquals(10, list.getAdapter().getItemCount());
        waitTwoSeconds();
        // Eleven cards are the ten of page one plus Welcome back from page two.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Welcome back", text(card(list, 10), R.id.tvTitle));
    }

    /** A like and its taking back reach the server, and the card's count follows. */
    @Test
    public void likeAndUnlike() {
        // The like sound prepares as the app's own sound does on a phone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        loginStaff("2");
        MainNewActivity wall = staffWall(null);
        RecyclerView list = wall.findViewById(R.id.rvData);
        int canteen = position(list, "Canteen");
        // The star click changes the card's count and label at once, before any server reply; the
        // stored like is polled for separately afterwards.
        card(list, canteen).findViewById(R.id.star_button).performClick();
        assertEquals("1", text(card(list, canteen), R.id.tvTlike));
        assertEquals("Liked", text(card(list, canteen), R.id.tvLike));
        // A like is stored as a post_like row for post 11, user 2 and type "a", and the unlike
        // below removes that same row.
        waitFor(() -> server.db.row("post_like", "post_id", "11", "user_id", "2", "type", "a") != null);
        card(list, canteen).findViewById(R.id.star_button).performClick();
        assertEquals("0", text(card(list, canteen), R.id.tvTlike));
        assertEquals("Like", text(card(list, canteen), R.id.tvLike));
        waitFor(() -> server.db.row("post_like", "post_id", "11", "user_id", "2", "type", "a") == null);
    }

    /** Who liked a post; a comment added, edited and deleted, with the card following. */
    @Test
    public void likersAndComments() {
        loginStaff("2");
        MainNewActivity wall = staffWall(null);
        RecyclerView list = wall.findViewById(R.id.rvData);
        card(list, position(list, "Annual day")).findViewById(R.id.tvTlike).performClick();
        RecyclerView likers = wall.findViewById(R.id.rvPostLike);
        waitFor(() -> likers.getAdapter() != null);
        assertEquals(Arrays.asList("Sneha Kulkarni (Admin)", "Aarav Shah", "Ananya Rao"), texts(likers, R.id.tvName));
        wall.onBackPressed();

        int meeting = position(list, "Batch meeting");
        card(list, meeting).findViewById(R.id.lnrComment).performClick();
        RecyclerView comments = wall.findViewById(R.id.rvPostComment);
        // The comment panel counts as open only once its adapter is set and cvComment is visible;
        // Batch meeting starts with no comments.
        waitFor(() -> comments.getAdapter() != null && wall.findViewById(R.id.cvComment).getVisibility() == View.VISIBLE);
        assertEquals(0, comments.getAdapter().getItemCount());
        ((EditText) wall.findViewById(R.id.etMsgC)).setText("See you there");
        wall.findViewById(R.id.ivSendC).performClick();
        // Sending updates the card's comment count, last comment and commenter name, shown as the
        // logged-in staff user with "(Admin)".
        waitFor(() -> text(card(list, meeting), R.id.tvcCom).equals("1"));
        assertEquals("See you there", text(card(list, meeting), R.id.tvComm));
        assertEquals("Rahul Verma (Admin)", text(card(list, meeting), R.id.tvName));
        assertEquals("See you there", server.db.row("post_comment", "post_id", "12").get("comment"));

        card(list, meeting).findViewById(R.id.lnrComment).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.cvComment).getVisibility());
        // Edit shows a dialog; ShadowDialog.getLatestDialog returns the one just shown, and its
        // etEdit and tvOk are worked directly.
        card(comments, 0).findViewById(R.id.tvEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEdit)).setText("See you all");
        edit.findViewById(R.id.tvOk).performClick();
        waitFor(() -> text(card(list, meeting), R.id.tvComm).equals("See you all"));
        assertEquals("See you all", server.db.row("post_comment", "post_id", "12").get("comment"));

        card(comments, 0).findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> text(card(list, meeting), R.id.tvcCom).equals("0"));
        assertNull(server.db.row("post_comment", "post_id", "12"));
        // With its only comment deleted, the card hides lnrCom, the row that shows the last
        // comment.
        assertEquals(View.GONE, card(list, meeting).findViewById(R.id.lnrCom).getVisibility());
    }

    /**
     * A post with an image, for one batch picked department, course and batch down, sent
     * from the wall's gallery button; its file is stored and served, and the wall shows it.
     */
    @Test
    public void createImagePostForOneBatch() throws Exception {
        loginStaff("2");
        // The write permission is granted before the gallery button is clicked, so that click is
        // expected to start the editor straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainNewActivity wall = staffWall(null);
        wall.findViewById(R.id.lnrGallery).performClick();
        // The wall starts the editor for a result. The same intent is fed back through
        // receiveResult further down so the wall reloads.
        Intent intent = shadowOf(wall).getNextStartedActivityForResult().intent;
        assertEquals("add", intent.getStringExtra("action"));
        // Robolectric records activity starts but does not run them, so DemoActivity is built from
        // the recorded intent.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        // Opening for the gallery makes the editor start a picker for a result at once. The test
        // answers it with one file path under SELECTED_PHOTOS.
        Intent picker = shadowOf(demo).getNextStartedActivityForResult().intent;
        // The file name has a space, and the server keeps the original name as stage_photo.png
        // with an underscore in its place.
        File photo = new File(demo.getFilesDir(), "stage photo.png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        shadowOf(demo).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        assertEquals(1, ((RecyclerView) demo.findViewById(R.id.rvData)).getAdapter().getItemCount());
        // With an image chosen, the video link row stays hidden.
        assertEquals(View.GONE, demo.findViewById(R.id.lnrVideo).getVisibility());

        ((EditText) demo.findViewById(R.id.etPTitle)).setText("Stage");
        demo.findViewById(R.id.tvStream).performClick();
        // Tapping the stream shows a dialog, and the test waits for it to close before picking
        // from the lists.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The choices are made in order, department, then course, then batch, and the batch label
        // shows the last pick.
        pick(demo, R.id.lnrDepartment, "Science");
        pick(demo, R.id.lnrCourse, "B.Sc Computer Science");
        pick(demo, R.id.lnrBatch, "BSc CS 2025");
        assertEquals("BSc CS 2025", text(demo.getWindow().getDecorView(), R.id.tvBatch));
        demo.findViewById(R.id.tvShare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(demo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(demo).getResultCode());

        Map<String, String> post = server.db.row("post", "title", "Stage");
        // The stored post is of type "i" with department 1, course 1, batch 2, approved "0"
        // (pending) and creator 2.
        assertEquals(Arrays.asList("i", "1", "1", "2", "0", "2"), Arrays.asList(post.get("type"), post.get("dept_id"),
                post.get("course_id"), post.get("batch_id"), post.get("approved"), post.get("create_by")));
        Map<String, String> file = server.db.row("post_file", "post_id", post.get("id"));
        assertEquals("stage_photo.png", file.get("orignal_file_name"));
        // Downloading the stored file name from the server returns the five bytes written.
        assertArrayEquals(bytes, download(file.get("file_name")));
        // An OK result with no data is handed to the wall as the finished editor would give it,
        // and the wall then shows Stage first.
        shadowOf(wall).receiveResult(intent, Activity.RESULT_OK, null);
        RecyclerView list = wall.findViewById(R.id.rvData);
        waitFor(() -> text(card(list, 0), R.id.tvTitle).equals("Stage"));
        // A single image shows in frmFiles1, while the two-image Science fair card above used
        // frmFiles2.
        assertEquals(View.VISIBLE, card(list, 0).findViewById(R.id.frmFiles1).getVisibility());
    }

    /** The video button: only a YouTube link is taken; the post goes to everyone with its link. */
    @Test
    public void createVideoPost() {
        loginStaff("2");
        MainNewActivity wall = staffWall(null);
        wall.findViewById(R.id.lnrVideo).performClick();
        Intent intent = shadowOf(wall).getNextStartedActivityForResult().intent;
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, demo.findViewById(R.id.lnrYoutube).getVisibility());
        EditText link = demo.findViewById(R.id.etVideoLink);
        link.setText("https://example.com/talk");
        demo.findViewById(R.id.ivAddVideo).performClick();
        // A link that is not from YouTube is refused with an error on the field.
        assertEquals("Enter a YouTube link", link.getError().toString());
        link.setText("https://youtu.be/abc123");
        demo.findViewById(R.id.ivAddVideo).performClick();
        ((EditText) demo.findViewById(R.id.etPTitle)).setText("Talk");
        // No stream was picked, so the post goes to everyone with department, course and batch
        // "0". Unlike the image post, no confirmation dialog comes before the editor finishes.
        demo.findViewById(R.id.tvShare).performClick();
        waitFor(demo::isFinishing);
        Map<String, String> post = server.db.row("post", "title", "Talk");
        assertEquals(Arrays.asList("v", "0", "0", "0"), Arrays.asList(post.get("type"), post.get("dept_id"),
                post.get("course_id"), post.get("batch_id")));
        // For a video post the link itself is stored as the post_file file_name.
        assertEquals("https://youtu.be/abc123", server.db.row("post_file", "post_id", post.get("id")).get("file_name"));
    }

    /**
     * A pending post opened for editing from My posts: filled from the server, one of its
     * images removed, the new title saved.
     */
    @Test
    public void editPendingPost() {
        loginStaff("2");
        OwnWallPostActivity own = ownPosts();
        RecyclerView list = own.findViewById(R.id.rvPost);
        // Edit from the card's menu starts DemoActivity with action "edit" instead of "add".
        menu(card(list, position(list, "Science fair")), R.id.edit);
        Intent intent = shadowOf(own).getNextStartedActivity();
        assertEquals("edit", intent.getStringExtra("action"));
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        EditText title = demo.findViewById(R.id.etPTitle);
        // The editor fills its fields from the server after it opens, so the title and department
        // are polled.
        waitFor(() -> title.getText().toString().equals("Science fair"));
        waitFor(() -> text(demo.getWindow().getDecorView(), R.id.tvDepartment).equals("Science"));
        RecyclerView files = demo.findViewById(R.id.rvData);
        assertEquals(2, files.getAdapter().getItemCount());
        // Tapping an image's ivimg asks to remove it. Confirming deletes it on the server, leaving
        // only post_file row 14 for post 15.
        card(files, 0).findViewById(R.id.ivimg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals("14", server.db.rows("post_file", "post_id", "15").get(0).get("id"));

        title.setText("Science fair 2025");
        demo.findViewById(R.id.tvShare).performClick();
        waitFor(demo::isFinishing);
        Map<String, String> post = server.db.row("post", "id", "15");
        // The saved edit keeps type "i" and department 1 and stays pending, approved "0".
        assertEquals(Arrays.asList("Science fair 2025", "i", "1", "0"),
                Arrays.asList(post.get("title"), post.get("type"), post.get("dept_id"), post.get("approved")));
    }

    /** My posts lists one's own posts; an approved one can't be edited; delete asks first. */
    @Test
    public void ownPostsEditOnlyWhilePendingAndDeleteWithConfirmation() {
        loginStaff("2");
        OwnWallPostActivity own = ownPosts();
        RecyclerView list = own.findViewById(R.id.rvPost);
        // Only posts created by user 2 are listed, pending ones such as Science fair and Field
        // trip included.
        assertEquals(Arrays.asList("Science fair", "Field trip", "Exam syllabus", "Guest lecture", "Sports day"), titles(list));
        // Five posts fall short of a page of ten, so the last card shows the end marker at once.
        assertEquals(View.VISIBLE, card(list, 4).findViewById(R.id.tvNoMore).getVisibility());

        menu(card(list, position(list, "Guest lecture")), R.id.edit);
        // Guest lecture is approved, so edit starts nothing and shows a dialog with this message
        // instead.
        assertNull(shadowOf(own).getNextStartedActivity());
        assertEquals("You can not edit this post after approval",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        menu(card(list, position(list, "Exam syllabus")), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(titles(list).contains("Exam syllabus"));
        assertNull(server.db.row("post", "id", "7"));
        // Deleting post 7 also removes its post_file rows.
        assertTrue(server.db.rows("post_file", "post_id", "7").isEmpty());
    }

    /** Pending posts from the staff drawer; approved and refused rows leave the list. */
    @Test
    public void approveAndRefusePendingPosts() {
        // Staff user 1 opens the pending list with Constant.PENDING_REQUEST, as the drawer does.
        loginStaff("1");
        MainNewActivity pending = staffWall(Constant.PENDING_REQUEST);
        assertEquals("Pending Post", ((TextView) pending.findViewById(R.id.tvNameApp)).getText().toString());
        // The posting bar lnrPost is hidden on the pending list.
        assertEquals(View.GONE, pending.findViewById(R.id.lnrPost).getVisibility());
        RecyclerView list = pending.findViewById(R.id.rvData);
        assertEquals(Arrays.asList("Science fair", "Music club", "Field trip"), titles(list));

        card(list, 0).findViewById(R.id.ivAction).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu is opened by hand here rather than through menu(), so the hidden edit item can
        // be checked before approving.
        assertFalse(menu.getMenu().findItem(R.id.edit).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.approved));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Approving sets approved to "1" and removes the card, while the post row stays on the
        // server.
        assertEquals("1", server.db.row("post", "id", "15").get("approved"));

        menu(card(list, position(list, "Music club")), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Field trip", text(card(list, 0), R.id.tvTitle));
        // Refusing uses the delete item and removes post 14 from the server.
        assertNull(server.db.row("post", "id", "14"));
    }

    /** A post without a title, or for a stream without a department, and an empty comment are not sent. */
    @Test
    public void postWithoutTitleOrDepartmentAndEmptyCommentAreNotSent() {
        loginStaff("2");
        MainNewActivity wall = staffWall(null);
        wall.findViewById(R.id.lnrText).performClick();
        Intent intent = shadowOf(wall).getNextStartedActivityForResult().intent;
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        EditText title = demo.findViewById(R.id.etPTitle);
        ((EditText) demo.findViewById(R.id.etDescription)).setText("The quiz is on Friday.");
        demo.findViewById(R.id.tvShare).performClick();
        // The title is checked first and reported as an error on its field.
        assertEquals("Enter title", title.getError().toString());
        title.setText("Quiz");
        demo.findViewById(R.id.tvStream).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        demo.findViewById(R.id.tvShare).performClick();
        // With a stream chosen but no department, the share click shows a toast and the editor
        // stays open.
        assertEquals("Please select Department", ShadowToast.getTextOfLatestToast());
        assertFalse(demo.isFinishing());
        // The post table still holds its 15 seeded rows, so nothing was sent.
        assertEquals(15, server.db.table("post").size());

        RecyclerView list = wall.findViewById(R.id.rvData);
        card(list, position(list, "Canteen")).findViewById(R.id.lnrComment).performClick();
        waitFor(() -> wall.findViewById(R.id.cvComment).getVisibility() == View.VISIBLE);
        wall.findViewById(R.id.ivSendC).performClick();
        assertEquals("Enter comment", ((EditText) wall.findViewById(R.id.etMsgC)).getError().toString());
        // idle runs any queued main-looper work, so a send made by the click would have reached
        // the server before the check below.
        idle();
        assertTrue(server.db.rows("post_comment", "post_id", "11").isEmpty());
    }

    /**
     * Only one's own comments offer edit and delete. A student's comment on the class wall shows
     * on the card under the student's name; deleting their own comment lowers the count again.
     */
    @Test
    public void onlyOwnCommentsCanBeEditedOrDeleted() {
        // Student 1 shows as "Aarav Shah", without the "(Admin)" that staff names carry.
        loginStudent("1");
        View wall = studentWall();
        RecyclerView list = wall.findViewById(R.id.rvData);
        int welcome = position(list, "Welcome back");
        card(list, welcome).findViewById(R.id.lnrComment).performClick();
        View panel = wall.findViewById(R.id.cvComment);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ((EditText) wall.findViewById(R.id.etMsgC)).setText("Is the timetable final?");
        wall.findViewById(R.id.ivSendC).performClick();
        // Welcome back had two comments, and the new one makes three.
        waitFor(() -> text(card(list, welcome), R.id.tvcCom).equals("3"));
        assertEquals("Is the timetable final?", text(card(list, welcome), R.id.tvComm));
        assertEquals("Aarav Shah", text(card(list, welcome), R.id.tvName));

        card(list, welcome).findViewById(R.id.lnrComment).performClick();
        RecyclerView comments = wall.findViewById(R.id.rvPostComment);
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Comments are listed oldest first: index 0 is this student's seeded comment id 1 and
        // index 2 is the one just sent. Only the staff comment at index 1 hides edit and delete.
        assertEquals(Arrays.asList("Aarav Shah", "Rahul Verma (Admin)", "Aarav Shah"), texts(comments, R.id.tvName));
        for (int i = 0; i < 3; i++) {
            int own = i == 1 ? View.GONE : View.VISIBLE;
            assertEquals(own, card(comments, i).findViewById(R.id.tvEdit).getVisibility());
            assertEquals(own, card(comments, i).findViewById(R.id.tvDelete).getVisibility());
        }
        card(comments, 0).findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> text(card(list, welcome), R.id.tvcCom).equals("2"));
        assertNull(server.db.row("post_comment", "id", "1"));
        // The card still shows the new comment as its last, since only the older one was deleted.
        assertEquals("Is the timetable final?", text(card(list, welcome), R.id.tvComm));
    }

    /** On My posts too, a new comment becomes the card's last one and leaves it again when deleted. */
    @Test
    public void ownPostCardFollowsItsComments() {
        loginStaff("2");
        OwnWallPostActivity own = ownPosts();
        RecyclerView list = own.findViewById(R.id.rvPost);
        int trip = position(list, "Field trip");
        card(list, trip).findViewById(R.id.lnrComment).performClick();
        // My posts uses its own comment panel, with lnrCommentSection, etComment and ivSend in
        // place of the wall's ids.
        View panel = own.findViewById(R.id.lnrCommentSection);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ((EditText) own.findViewById(R.id.etComment)).setText("Forms are in the office");
        own.findViewById(R.id.ivSend).performClick();
        waitFor(() -> text(card(list, trip), R.id.tvcCom).equals("1"));
        assertEquals("Forms are in the office", text(card(list, trip), R.id.tvComm));

        card(list, trip).findViewById(R.id.lnrComment).performClick();
        RecyclerView comments = own.findViewById(R.id.rvPostComment);
        waitFor(() -> panel.getVisibility() == View.VISIBLE && comments.getAdapter().getItemCount() == 1);
        card(comments, 0).findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> text(card(list, trip), R.id.tvcCom).equals("0"));
        // Post 13 is Field trip, which has no comments left.
        assertTrue(server.db.rows("post_comment", "post_id", "13").isEmpty());
        assertEquals(View.GONE, card(list, trip).findViewById(R.id.lnrCom).getVisibility());
    }

    // --- Screens started as the program starts them ---

    /** MainNewActivity as AdminDashboardActivity's wall tile (type null) or DrawerAdapter (a TYPE) starts it. */
    private MainNewActivity staffWall(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class);
        // A null type sends the dashboard tile's extras; otherwise only the TYPE extra is sent.
        if (type == null) {
            intent.putExtra("ptype", "c").putExtra("action", "0");
        } else {
            intent.putExtra(Constant.TYPE, type);
        }
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvData);
        // The adapter is set once the first page arrives, so its presence marks the screen as
        // loaded.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /** The wall page (page 0) of the student dashboard, once its first page is shown. */
    private static View studentWall() {
        StudentNewDashboardActivity dashboard = Robolectric.buildActivity(StudentNewDashboardActivity.class).setup().get();
        View wall = null;
        // Of the dashboard's fragments, only the view of a WallPostFragment is kept. If none were
        // present, wall would stay null and the next line would throw.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallPostFragment) {
                wall = fragment.getView();
            }
        }
        RecyclerView list = wall.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        return wall;
    }

    /** My posts, as the staff wall's post icon starts it. */
    private static OwnWallPostActivity ownPosts() {
        OwnWallPostActivity own = Robolectric.buildActivity(OwnWallPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnWallPostActivity.class)).setup().get();
        RecyclerView list = own.findViewById(R.id.rvPost);
        waitFor(() -> list.getAdapter() != null);
        return own;
    }

    /** An approved text post of Rahul Verma's for department 1, course 1 and the given batch ("0" all). */
    private void addPost(String title, String batch) {
        // Batch "0" also sets department and course to "0", a post for all; any other batch gets
        // department 1 and course 1. Likes and comments are switched on.
        server.db.insert("post", "type", "t", "title", title, "desc", "", "dept_id", batch.equals("0") ? "0" : "1",
                "course_id", batch.equals("0") ? "0" : "1", "batch_id", batch, "approved", "1", "create_by", "2",
                "post_date", "2025-07-12 09:00", "like_status", "true", "comment_status", "true");
    }

    // --- Reading and working the lists ---

    /** The row at a position, after laying the whole list out (which also lets it ask for its next page). */
    private static View card(RecyclerView list, int position) {
        // The width is fixed at exactly 480 and the height left unspecified. The 100000-pixel
        // layout height lays out every row, so findViewByPosition finds any position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 100000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> texts(RecyclerView list, int id) {
        // card(list, 0) is called only to lay out every row so each position has a view to read.
        card(list, 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(list.getLayoutManager().findViewByPosition(i), id));
        }
        return texts;
    }

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tvTitle);
    }

    private static int position(RecyclerView list, String title) {
        // indexOf gives the first card with that title, and the assertion names the missing title
        // when there is none.
        int position = titles(list).indexOf(title);
        assertTrue("no card " + title, position >= 0);
        return position;
    }

    /** Picks an item of a card's action menu. */
    private static void menu(View card, int item) {
        card.findViewById(R.id.ivAction).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item's click listener is called through the shadow, as if the item were tapped,
        // without the menu being shown.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh starts the same reload a pull would, without a touch
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Lets the lists' two-second wait before asking for the next page pass. */
    private static void waitTwoSeconds() {
        // idleFor moves the main looper's clock on by two seconds and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void idle() {
        // idle runs only the tasks already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
