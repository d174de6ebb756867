/*
 * Drives the feedback chat against the server's feedback tables. The inbox ChatTabActivity has tab
 * 1 for open and tab 2 for closed conversations, the subject list starts a new one, and
 * DisplayFeedbackActivity shows a single conversation. The static helpers tab, count, openFirst
 * and thread are shared with FeedbackAttachmentTest: they find a tab's list by the fragment's
 * section_number argument, lay lists out so rows exist as children, and open a conversation the
 * way its inbox row does. Each test logs in as a student or staff member, then checks what the
 * screens show and what the server's rows hold afterwards.
 */
package in.ixdatix.NestAcademy.Feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.ixdatix.NestAcademy.Feedback.activity.ChatTabActivity;
import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.Feedback.activity.DisplaySubjectFacultyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Webservice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class FeedbackTest extends ServerTest {

    /** The list of the inbox's tab: 1 Recent, 2 Closed. */
    static RecyclerView tab(ChatTabActivity activity, int section) {
        // Fragments are matched by their section_number argument, not by their position in the
        // manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("section_number") == section) {
                RecyclerView list = fragment.getView().findViewById(R.id.rvData);
                // measure(0, 0) passes UNSPECIFIED specs, and the fixed 480 by 2000 layout makes
                // the RecyclerView bind rows so getChildAt returns them.
                list.measure(0, 0);
                list.layout(0, 0, 480, 2000);
                return list;
            }
        }
        // Fails the test when no fragment carries that section.
        throw new AssertionError("no tab " + section);
    }

    /** The rows of a list; none before its adapter is set. */
    static int count(RecyclerView list) {
        // Returns zero until an answer sets the adapter, so waitFor conditions can call it before
        // any data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the first conversation of the inbox's tab as its row does. */
    static DisplayFeedbackActivity openFirst(int section) {
        ChatTabActivity inbox = Robolectric.buildActivity(ChatTabActivity.class).setup().get();
        // tab is looked up again on each poll, so the list is laid out anew once rows arrive.
        waitFor(() -> count(tab(inbox, section)) > 0);
        tab(inbox, section).getChildAt(0).performClick();
        // The row's tap starts the conversation, and its intent is used to build the real
        // activity.
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        DisplayFeedbackActivity conversation =
                Robolectric.buildActivity(DisplayFeedbackActivity.class, chat).setup().get();
        RecyclerView thread = conversation.findViewById(R.id.rvData);
        // Returns only once the thread holds messages, so callers can rely on the first page being
        // there.
        waitFor(() -> count(thread) > 0);
        return conversation;
    }

    static RecyclerView thread(Activity conversation) {
        // Lays the list out on every call. Call it again after the adapter changes to get the new
        // rows as children.
        return laidOut((RecyclerView) conversation.findViewById(R.id.rvData));
    }

    @Test
    public void inboxListsOpenAndClosedConversationsOfTheStudent() {
        loginStudent("1");
        ChatTabActivity activity = Robolectric.buildActivity(ChatTabActivity.class).setup().get();
        // Student 1 has one open and one closed conversation.
        waitFor(() -> count(tab(activity, 1)) == 1 && count(tab(activity, 2)) == 1);

        View open = tab(activity, 1).getChildAt(0);
        assertEquals("Rahul Verma", text(open, R.id.tvContact));
        assertEquals("Data Structures", text(open, R.id.tvName));
        assertEquals("11 Mar 2025 05:31 PM", text(open, R.id.tvDate));
        // tvTime holds the unread count here, not a time. The closed conversation's row hides it.
        assertEquals("1", text(open, R.id.tvTime));
        View closed = tab(activity, 2).getChildAt(0);
        assertEquals("Sneha Kulkarni", text(closed, R.id.tvContact));
        assertEquals(View.GONE, closed.findViewById(R.id.tvTime).getVisibility());
    }

    @Test
    public void teacherInboxFollowsANewMessageOnTheBroadcast() {
        loginStaff("2");
        ChatTabActivity activity = Robolectric.buildActivity(ChatTabActivity.class).setup().get();
        // Teacher 2 has two open conversations. The new-chat control is hidden for staff.
        waitFor(() -> count(tab(activity, 1)) == 2);
        assertEquals("Kabir Singh", text(tab(activity, 1).getChildAt(0), R.id.tvContact));
        assertEquals(View.GONE, activity.findViewById(R.id.lnrNewChat).getVisibility());

        // The message is stored before updateMessage sends the broadcast, so the server already
        // holds it when the inbox reacts.
        server.db.insert("feedback_message", "conversation_id", "1", "from_type", "s", "date", "12 Mar 2025",
                "time", "06:00 PM", "msg", "Done, sir.", "msg_type", "t", "read_status", "0");
        Webservice.updateMessage(activity, "com.ixdatix.NestAcademy.DISPLAY_MESSAGE1", "19", "1", "1", "2",
                "12 Mar 2025", "06:00 PM", "Done, sir.", "t", "");
        // The conversation with the new message moves to the top, replacing the previous first
        // row.
        waitFor(() -> text(tab(activity, 1).getChildAt(0), R.id.tvContact).equals("Aarav Shah"));
        assertEquals("1", text(tab(activity, 1).getChildAt(0), R.id.tvTime));
    }

    @Test
    public void studentStartsAFeedbackToTheTeacherOfASubject() {
        loginStudent("1");
        ChatTabActivity inbox = Robolectric.buildActivity(ChatTabActivity.class).setup().get();
        waitFor(() -> count(tab(inbox, 1)) == 1);
        inbox.findViewById(R.id.lnrNewChat).performClick();
        Intent started = shadowOf(inbox).getNextStartedActivity();
        DisplaySubjectFacultyActivity subjects =
                Robolectric.buildActivity(DisplaySubjectFacultyActivity.class, started).setup().get();
        RecyclerView rows = subjects.findViewById(R.id.rvData);
        waitFor(() -> rows.getAdapter() != null);
        laidOut(rows);
        // Student 1's list has three subjects.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Data Structures already has an open conversation: its row doesn't open another.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ivActiveChat).getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals(null, shadowOf(subjects).getNextStartedActivity());

        // The third subject has no conversation yet, so tapping it finishes the subject list and
        // starts the chat with the teacher and subject ids.
        rows.getChildAt(2).performClick();
        Intent chat = shadowOf(subjects).getNextStartedActivity();
        assertEquals(true, subjects.isFinishing());
        assertEquals("2", chat.getStringExtra("to_id"));
        assertEquals("3", chat.getStringExtra("sub_id"));
        assertEquals("Rahul Verma", chat.getStringExtra("to_name"));
        DisplayFeedbackActivity conversation =
                Robolectric.buildActivity(DisplayFeedbackActivity.class, chat).setup().get();
        assertEquals("Rahul Verma", ((TextView) conversation.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Discrete Mathematics", ((TextView) conversation.findViewById(R.id.tvSubject)).getText().toString());
        ((EditText) conversation.findViewById(R.id.etMsg)).setText("Sir, may I ask about relations?");
        // The first send creates the conversation row checked below.
        conversation.findViewById(R.id.ivSend).performClick();
        RecyclerView thread = conversation.findViewById(R.id.rvData);
        waitFor(() -> count(thread) == 1);
        // The new conversation is the student's, in the student's batch and semester.
        assertEquals("1", server.db.row("feedback_conversation", "student_id", "1", "emp_id", "2", "sub_id", "3").get("batch_id"));
    }

    @Test
    public void subjectWithoutTeacherIsGreyedAndNotOpened() {
        // Student 4's second subject has no teacher, so tapping its row starts nothing.
        loginStudent("4");
        DisplaySubjectFacultyActivity subjects =
                Robolectric.buildActivity(DisplaySubjectFacultyActivity.class).setup().get();
        RecyclerView rows = subjects.findViewById(R.id.rvData);
        waitFor(() -> rows.getAdapter() != null);
        laidOut(rows);
        assertEquals("Digital Logic", text(rows.getChildAt(1), R.id.tvSubject));
        rows.getChildAt(1).performClick();
        assertEquals(null, shadowOf(subjects).getNextStartedActivity());
        // The first subject's teacher is employee 3, passed on as to_id.
        rows.getChildAt(0).performClick();
        assertEquals("3", shadowOf(subjects).getNextStartedActivity().getStringExtra("to_id"));
    }

    @Test
    public void conversationPagesOlderMessagesAndSendsText() throws Exception {
        loginStudent("1");
        DisplayFeedbackActivity conversation = openFirst(1);
        RecyclerView thread = thread(conversation);
        // The first page holds the ten newest messages, with the teacher's latest message last.
        assertEquals(10, thread.getAdapter().getItemCount());
        View newest = thread.getChildAt(9);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.lnrLeft).getVisibility());
        assertEquals("Add comments to your code.", text(newest, R.id.tvMsg));
        // Opening the conversation marks the teacher's message 12 read on the server.
        assertEquals("1", server.db.row("feedback_message", "id", "12").get("read_status"));

        SwipeRefreshLayout refresh = conversation.findViewById(R.id.spRefresh);
        // SwipeRefreshLayout keeps its listener private, so reflection fetches it and calls
        // onRefresh as a pull-down would.
        Field listener = refresh.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Two older messages are added at the top: 10 rows become 12.
        waitFor(() -> thread.getAdapter().getItemCount() == 12);
        // The list is laid out again so the rows added at the top become children.
        thread(conversation);
        View oldest = thread.getChildAt(0);
        assertEquals("Good morning sir, I have a doubt in linked lists.", text(oldest, R.id.tvMsg1));
        assertEquals("10 Mar 2025", text(oldest, R.id.tvDate));
        // The date header shows only on the first message of a day. The second row shares that
        // day, so its header is GONE.
        assertEquals(View.GONE, thread.getChildAt(1).findViewById(R.id.tvDate).getVisibility());

        ((EditText) conversation.findViewById(R.id.etMsg)).setText("Is there a quiz on Friday?");
        conversation.findViewById(R.id.ivSend).performClick();
        // The sent text is appended as the thirteenth row, on the sender's side.
        waitFor(() -> thread.getAdapter().getItemCount() == 13);
        View sent = thread(conversation).getChildAt(12);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.lnrRightMsg).getVisibility());
        assertEquals("Is there a quiz on Friday?", text(sent, R.id.tvMsg1));

        // The teacher's inbox now shows it unread.
        loginStaff("2");
        // The session is now the teacher's, whose inbox puts the conversation just written to
        // first, with one unread.
        ChatTabActivity teacher = Robolectric.buildActivity(ChatTabActivity.class).setup().get();
        waitFor(() -> count(tab(teacher, 1)) == 2);
        assertEquals("Aarav Shah", text(tab(teacher, 1).getChildAt(0), R.id.tvContact));
        assertEquals("1", text(tab(teacher, 1).getChildAt(0), R.id.tvTime));
    }

    @Test
    public void receivedImageShowsWithoutMountedStorage() {
        // Student 7's first conversation opens with a received image. This class never mounts
        // storage, unlike the attachment tests.
        loginStudent("7");
        DisplayFeedbackActivity conversation = openFirst(1);
        View image = thread(conversation).getChildAt(0);
        assertEquals(View.VISIBLE, image.findViewById(R.id.frmLeft).getVisibility());
        assertEquals("03:15 PM", text(image, R.id.tvImgTime));
    }

    @Test
    public void emptyMessageIsNotSent() {
        loginStudent("1");
        DisplayFeedbackActivity conversation = openFirst(1);
        int messages = server.db.table("feedback_message").size();
        conversation.findViewById(R.id.ivSend).performClick();
        // An empty field is refused with a toast before any request: the progress view stays
        // hidden, no row is added and the thread keeps its ten messages.
        assertEquals("Please enter any one value", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, conversation.findViewById(R.id.progress).getVisibility());
        assertEquals(messages, server.db.table("feedback_message").size());
        assertEquals(10, thread(conversation).getAdapter().getItemCount());
    }

    @Test
    public void deletesTheSelectedMessagesOnly() {
        loginStudent("1");
        DisplayFeedbackActivity conversation = openFirst(1);
        RecyclerView thread = thread(conversation);
        // Own "Can we write it in Java?" (10), own "Sir, is the stack assignment due on Friday?" (8),
        // the teacher's "Add comments to your code." (12).
        thread.getChildAt(7).findViewById(R.id.lnrRightMsg).performLongClick();
        // Each row is taken from a freshly laid-out list before it is pressed.
        thread(conversation).getChildAt(5).findViewById(R.id.lnrRightMsg).performLongClick();
        thread(conversation).getChildAt(9).findViewById(R.id.lnrLeftMsg).performLongClick();
        // While messages are selected, the title shows the count instead of the contact's name.
        waitFor(() -> ((TextView) conversation.findViewById(R.id.tvTitle)).getText().toString().equals("3 selected"));
        // Message 8 is chosen again: no longer selected.
        thread(conversation).getChildAt(5).findViewById(R.id.lnrRightMsg).performClick();
        waitFor(() -> ((TextView) conversation.findViewById(R.id.tvTitle)).getText().toString().equals("2 selected"));
        // The delete action is visible only while messages are selected.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.ivdelete).getVisibility());

        conversation.findViewById(R.id.ivdelete).performClick();
        // Two of ten messages are deleted, leaving eight.
        waitFor(() -> thread.getAdapter().getItemCount() == 8);
        assertEquals(null, server.db.row("feedback_message", "id", "10"));
        assertEquals(null, server.db.row("feedback_message", "id", "12"));
        // Message 8 survives because the second tap deselected it.
        assertEquals("Sir, is the stack assignment due on Friday?", server.db.row("feedback_message", "id", "8").get("msg"));
        // Deleting ends the selection: the title returns to the contact's name and delete is
        // hidden again.
        assertEquals("Rahul Verma", ((TextView) conversation.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, conversation.findViewById(R.id.ivdelete).getVisibility());
    }

    @Test
    public void sharedMessagesGoToTheConversationChosenInTheInbox() {
        loginStudent("1");
        DisplayFeedbackActivity conversation = openFirst(1);
        // The teacher's message is selected before the student's own. The shared text keeps that
        // order, joined by a newline.
        thread(conversation).getChildAt(9).findViewById(R.id.lnrLeftMsg).performLongClick();
        thread(conversation).getChildAt(7).findViewById(R.id.lnrRightMsg).performLongClick();
        // Share opens the inbox to pick a target, and the conversation chosen there receives the
        // text in its message field.
        conversation.findViewById(R.id.ivshare).performClick();
        Intent inboxIntent = shadowOf(conversation).getNextStartedActivity();
        assertEquals(ChatTabActivity.class.getName(), inboxIntent.getComponent().getClassName());

        ChatTabActivity inbox = Robolectric.buildActivity(ChatTabActivity.class, inboxIntent).setup().get();
        waitFor(() -> count(tab(inbox, 1)) == 1);
        tab(inbox, 1).getChildAt(0).performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        DisplayFeedbackActivity target =
                Robolectric.buildActivity(DisplayFeedbackActivity.class, chat).setup().get();
        assertEquals("Add comments to your code.\nCan we write it in Java?",
                ((TextView) target.findViewById(R.id.etMsg)).getText().toString());
    }

    @Test
    public void teacherClosesAConversationAndItMovesToClosed() {
        loginStaff("2");
        DisplayFeedbackActivity conversation = openFirst(1);
        // The close control is visible to the teacher in an open conversation.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.lnrCloseChat).getVisibility());
        String room = conversation.getIntent().getStringExtra("room_id");
        conversation.findViewById(R.id.lnrCloseChat).performClick();
        // The activity finishes after the close, and by then the conversation's closed flag on the
        // server is 1.
        waitFor(conversation::isFinishing);
        assertEquals("1", server.db.row("feedback_conversation", "id", room).get("closed"));

        // openFirst(2) opens the first row of the closed tab, which must be the conversation just
        // closed. It has no send area and no close control.
        DisplayFeedbackActivity closed = openFirst(2);
        assertEquals(room, closed.getIntent().getStringExtra("room_id"));
        assertEquals(View.GONE, closed.findViewById(R.id.lnrMsgSendLayout).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.lnrCloseChat).getVisibility());
    }
}
