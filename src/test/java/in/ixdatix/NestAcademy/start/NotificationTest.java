/*
 * Checks notices from two directions against the test server. First, the inbox screen lists a
 * student's notices newest first and routes a click on each kind. Second, the Firebase messaging
 * service is fed pushes directly: each push raises the stored badge count, the open dashboard
 * mirrors that count, and the service posts a notification whose tap intent opens the screen for
 * the push's type. Each push is built as a RemoteMessage bundle and found again among the shadow
 * NotificationManager's notifications by a title unique to it. Replaying pushes under a staff
 * login shows that the target follows the stored session.
 */
package in.ixdatix.NestAcademy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.Feedback.activity.ChatTabActivity;
import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.NotificationWindowActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.Transportation.activity.DisplayPendintPickupRequestActivity;
import in.ixdatix.NestAcademy.studytube.StudyContentActivity;
import in.ixdatix.NestAcademy.studytube.StudyTubeOptionActivity;
import in.ixdatix.NestAcademy.studytube.StudyVideoActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.firebase.MyFirebaseMessagingServiceNew1;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends StartTest {

    @Test
    public void theInboxListsTheStudentsNoticesAndEachKindOpensItsScreen() {
        loginStudent("1");
        // Seeding a count of "2" lets the next assertion show that opening the inbox resets the
        // stored count to an empty string, not to "0".
        login().setNoti_count("2");
        NotificationWindowActivity inbox = Robolectric.buildActivity(NotificationWindowActivity.class).setup().get();
        assertEquals("", login().getNoti_count());
        RecyclerView list = inbox.findViewById(R.id.rvData);
        // The list gets its adapter only once the notices are loaded, so rows are read after that.
        waitFor(() -> list.getAdapter() != null);
        // Laying the list out 480 wide and 4000 tall makes every row a child view, so getChildAt
        // can reach all six by position.
        layOut(inbox.getWindow().getDecorView(), R.id.rvData);
        // Newest first (pick-up request, assignment, notice, video, wall post, custom); notice 7 is for another batch.
        assertEquals(Arrays.asList("Your pick-up request was accepted", "Data Structures assignment 2", "Exam timetable published",
                "New video: Sorting algorithms", "New post on your class wall", "College closed on Friday"), rows(list, R.id.tvName));
        assertEquals("Pick-up Request", rows(list, R.id.tvType).get(0));

        // Rows are clicked by their place in the list above: 0 pick-up request, 1 assignment, 2
        // notice, 3 video, 4 wall post, 5 custom.
        list.getChildAt(0).performClick();
        started(DisplayPendintPickupRequestActivity.class);
        list.getChildAt(1).performClick();
        // An assignment row starts no screen at all.
        assertNull(peekStarted());
        list.getChildAt(2).performClick();
        // The notice screen learns which audience to show from the TYPE extra.
        assertEquals(Constant.STUDENT, started(StudentNoticeActivity.class).getStringExtra(Constant.TYPE));
        list.getChildAt(3).performClick();
        started(HomeVideosActivity.class);

        // A custom notice opens no screen but a dialog with its title and full text; the wait
        // covers the dialog's content being set.
        list.getChildAt(5).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tvDesc) != null);
        Dialog notice = dialog();
        assertEquals("College closed on Friday", text(notice.getWindow().getDecorView(), R.id.tvName));
        assertEquals("The college stays closed on Friday for the annual festival.", text(notice.getWindow().getDecorView(), R.id.tvDesc));
        notice.findViewById(R.id.ivClose).performClick();
        assertFalse(notice.isShowing());

        // The wall post row is tried last, since its click opens the dashboard and also finishes
        // the inbox.
        list.getChildAt(4).performClick();
        started(StudentNewDashboardActivity.class);
        assertTrue(inbox.isFinishing());
    }

    /** A push as Firebase hands it to the service: a notification with title and body, and the data. */
    private static RemoteMessage push(String title, String type, String pram1, String pram2) {
        Bundle bundle = new Bundle();
        // The gcm.n.* keys are where RemoteMessage reads its notification part from, so the
        // message carries a title and body as well as the type and the two parameters in its data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "Open the app to see it");
        bundle.putString("type", type);
        bundle.putString("pram1", pram1);
        bundle.putString("pram2", pram2);
        return new RemoteMessage(bundle);
    }

    /**
     * Returns the first posted notification whose title extra equals the given title, or null when
     * none does; all notifications held so far are searched, so titles must differ to tell pushes
     * apart.
     */
    private static Notification posted(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    private static Intent pushed(MyFirebaseMessagingServiceNew1 service, String type, String pram1, String pram2) {
        // System.nanoTime makes each title distinct, so a lookup can never match the notification
        // of an earlier push of the same type.
        String title = "Push " + type + " " + System.nanoTime();
        service.onMessageReceived(push(title, type, pram1, pram2));
        waitFor(() -> posted(title) != null);
        // The shadow of the content PendingIntent returns the Intent it wraps, which is what a tap
        // would start.
        return shadowOf(posted(title).contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushRaisesTheBadgeAndItsNotificationOpensTheScreenOfItsType() {
        loginStudent("1");
        // The dashboard stays open through all pushes so that its badge view can be compared with
        // the stored count after each one.
        StudentNewDashboardActivity dashboard = Robolectric.buildActivity(StudentNewDashboardActivity.class).setup().get();
        MyFirebaseMessagingServiceNew1 service = Robolectric.setupService(MyFirebaseMessagingServiceNew1.class);
        // No chat screen is open (an earlier test may have left one marked visible).
        ChatTabActivity.activityPaused();
        DisplayFeedbackActivity.activityPaused();
        // The chat push carries, as its first parameter, a JSON result array holding one chat
        // message.
        String chat = "{\"result\":[{\"chat_id\":\"9\",\"room_id\":\"1\",\"from_id\":\"2\",\"to_id\":\"1\",\"msg\":\"Is the lab open?\",\"msg_type\":\"t\"}]}";
        // Each entry holds the push type, its first parameter, the screen its notification must
        // open and, when present, the value the TYPE extra must carry; every push gets "Data
        // Structures" as its second parameter.
        List<Object[]> pushes = Arrays.asList(
                new Object[]{"wp", "", StudentNewDashboardActivity.class},
                new Object[]{"yt", "", HomeVideosActivity.class},
                new Object[]{"em", "2", StudyContentActivity.class, Constant.EXAM_MATERIAL},
                new Object[]{"sr", "2", StudyContentActivity.class, Constant.RESULT},
                new Object[]{"as", "2", StudyContentActivity.class, Constant.ASSIGNMENT_MATERIAL},
                new Object[]{"av", "2", StudyVideoActivity.class},
                new Object[]{"ss", "2", StudyTubeOptionActivity.class},
                new Object[]{"snt", "", StudentNoticeActivity.class, Constant.STUDENT},
                new Object[]{"pr", "", DisplayPendintPickupRequestActivity.class},
                new Object[]{"ch", chat, ChatTabActivity.class},
                new Object[]{"cst", "1", StudentNewDashboardActivity.class});
        for (int i = 0; i < pushes.size(); i++) {
            Object[] push = pushes.get(i);
            Intent target = pushed(service, (String) push[0], (String) push[1], "Data Structures");
            // The stored count grows by one per push: index 0 leaves it at "1" and the eleventh
            // push leaves "11".
            assertEquals(String.valueOf(i + 1), login().getNoti_count());
            assertEquals(login().getNoti_count(), text(dashboard, R.id.tvNotificationCount));
            assertEquals(((Class<?>) push[2]).getName(), target.getComponent().getClassName());
            // NEW_TASK is required because the intent is started from a service context, not from
            // an activity.
            assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (push.length > 3) {
                assertEquals(push[3], target.getStringExtra(Constant.TYPE));
            }
            // A subject option push names its extras SubjectId and Subject_name, while pushes
            // whose first parameter is "2" use sub_id and sub_name; the rest carry "1", an empty
            // string or the chat JSON and are not checked for these.
            if (push[0].equals("ss")) {
                assertEquals("2", target.getStringExtra("SubjectId"));
                assertEquals("Data Structures", target.getStringExtra("Subject_name"));
            } else if (push[1].equals("2")) {
                assertEquals("2", target.getStringExtra("sub_id"));
                assertEquals("Data Structures", target.getStringExtra("sub_name"));
            }
        }

        // With a staff session, the same push types are routed to staff screens.
        loginStaff("1");
        assertEquals(MainNewActivity.class.getName(), pushed(service, "wp", "", "").getComponent().getClassName());
        assertEquals(AdminDashboardActivity.class.getName(), pushed(service, "cst", "1", "").getComponent().getClassName());
        // Study pushes open student screens; staff get their dashboard.
        assertEquals(AdminDashboardActivity.class.getName(), pushed(service, "em", "2", "Data Structures").getComponent().getClassName());
    }
}
