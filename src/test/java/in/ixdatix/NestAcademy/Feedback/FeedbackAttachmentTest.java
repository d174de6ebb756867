/*
 * Sends each kind of attachment from student 1's first open conversation and checks both the
 * server's records and the row the thread gains. That conversation opens with ten messages, so
 * each send shows up as the eleventh row and as the last feedback_message row on the server.
 * Pickers never run: pick answers the screen's latest request for a result with a hand-built
 * intent. Contacts is a content provider that answers the contact lookups with one person and one
 * number. Voice-note playback is checked through the adapter's MediaPlayer, read by reflection.
 */
package in.ixdatix.NestAcademy.Feedback;

import static in.ixdatix.NestAcademy.Feedback.FeedbackTest.openFirst;
import static in.ixdatix.NestAcademy.Feedback.FeedbackTest.thread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.Feedback.activity.FullScreenImageActivity;
import in.ixdatix.NestAcademy.Feedback.adapter.ChatDisplayAdapter;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackAttachmentTest extends ServerTest {
    /**
     * Set by openFirst before each test and used by every helper below.
     */
    private DisplayFeedbackActivity conversation;

    @Before
    public void openConversation() {
        // The attachment paths need mounted external storage and these two permissions, so both
        // are set before the conversation opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        loginStudent("1");
        conversation = openFirst(1);
    }

    private static File file(String name, byte[] content) throws IOException {
        // Files are written to the external storage root, and their absolute paths are what the
        // picker answers hand to the screen.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Answers the picker that the screen started last. */
    private void pick(Intent result) {
        // Taking the next started request removes it, so each call answers exactly one pick, with
        // that request's intent and RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(conversation).getNextStartedActivityForResult();
        shadowOf(conversation).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** Waits until the thread shows the given number of messages. */
    private void waitForMessages(int count) {
        // The count includes the ten messages already in the thread.
        waitFor(() -> thread(conversation).getAdapter().getItemCount() == count);
    }

    private Map<String, String> last() {
        List<Map<String, String>> messages = server.db.table("feedback_message");
        // The newest message is taken as the table's last row, which assumes rows are appended in
        // send order.
        return messages.get(messages.size() - 1);
    }

    private List<byte[]> lastFiles() throws IOException {
        List<byte[]> files = new ArrayList<>();
        // Downloads each file row of the newest message by its url, in the order the server holds
        // the rows.
        for (Map<String, String> file : server.db.rows("feedback_file", "message_id", last().get("id"))) {
            files.add(download(file.get("url")));
        }
        return files;
    }

    private View newest() {
        // Child 10 is the eleventh row, the first message a test sends. thread lays the list out
        // before the child is taken.
        return thread(conversation).getChildAt(10);
    }

    @Test
    public void galleryImagesAreSentAndOpenFullScreen() throws Exception {
        // The contents are plain text, not real PNGs, because only the bytes are compared after
        // upload.
        File first = file("board.png", "first image".getBytes(StandardCharsets.UTF_8));
        File second = file("notes.png", "second image".getBytes(StandardCharsets.UTF_8));
        conversation.findViewById(R.id.gallery_img_btn).performClick();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(first.getAbsolutePath());
        photos.add(second.getAbsolutePath());
        // The photo picker answers with a SELECTED_PHOTOS list of absolute paths.
        pick(new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));

        waitForMessages(11);
        assertEquals("i", last().get("msg_type"));
        List<byte[]> files = lastFiles();
        assertEquals(2, files.size());
        // The server holds the two images in reverse of the picked order: the second pick comes
        // first.
        assertEquals("second image", new String(files.get(0), StandardCharsets.UTF_8));
        assertEquals("first image", new String(files.get(1), StandardCharsets.UTF_8));
        View bubble = newest();
        // frmRight is the image frame on the sender's own side.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.frmRight).getVisibility());
        RecyclerView images = bubble.findViewById(R.id.rvRightImage);
        assertEquals(2, images.getAdapter().getItemCount());

        // A tap on an image inside the bubble opens the gallery with both urls. A tap on the frame
        // opens the first image full screen, with the name You for the sender's side.
        images.getChildAt(0).performClick();
        Intent gallery = shadowOf(conversation).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getStringArrayListExtra("list").size());
        bubble.findViewById(R.id.frmRight).performClick();
        Intent full = shadowOf(conversation).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("You", full.getStringExtra("name"));
        // The full-screen url begins with the gallery's first url and may carry more after it, so
        // this is startsWith rather than equals.
        assertTrue(full.getStringExtra("FullImage").startsWith(gallery.getStringArrayListExtra("list").get(0)));
    }

    @Test
    public void documentAudioAndCameraPhotoAreSent() throws Exception {
        File document = file("notes on trees.pdf", "%PDF trees".getBytes(StandardCharsets.UTF_8));
        conversation.findViewById(R.id.document_img_btn).performClick();
        // The file picker answers with file_path holding a comma-ended list of paths, here with a
        // single entry.
        pick(new Intent().putExtra("file_path", document.getAbsolutePath() + ","));
        waitForMessages(11);
        assertEquals("d", last().get("msg_type"));
        assertArrayEquals(Files.readAllBytes(document.toPath()), lastFiles().get(0));
        View files = ((RecyclerView) newest().findViewById(R.id.rvRightDoc)).getChildAt(0);
        assertEquals("notes on trees.pdf", text(files, R.id.tvName));
        // The extension is taken from the file name and shown with its dot.
        assertEquals(".pdf", text(files, R.id.tvExtension));

        File audio = file("lecture.mp3", "ID3 lecture".getBytes(StandardCharsets.UTF_8));
        conversation.findViewById(R.id.Audioo_img_btn).performClick();
        // Audio uses the same file_path form, and its message type is a.
        pick(new Intent().putExtra("file_path", audio.getAbsolutePath() + ","));
        waitForMessages(12);
        assertEquals("a", last().get("msg_type"));
        assertEquals("ID3 lecture", new String(lastFiles().get(0), StandardCharsets.UTF_8));
        // Child 11 is the twelfth row, the audio message.
        assertEquals(View.VISIBLE, thread(conversation).getChildAt(11).findViewById(R.id.lnrRightVoice).getVisibility());

        conversation.findViewById(R.id.photo_img_btn).performClick();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera answer carries the bitmap itself under data. The screen encodes it, so the
        // test only checks that the upload is not empty.
        pick(new Intent().putExtra("data", photo));
        waitForMessages(13);
        assertEquals("i", last().get("msg_type"));
        assertTrue(lastFiles().get(0).length > 0);
    }

    @Test
    public void recordedVoiceNoteIsSentWhenConfirmed() throws Exception {
        // The record button opens a dialog with start and stop areas.
        conversation.findViewById(R.id.ivVoiceRecord).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.lnrStart).performClick();
        // The recorder here writes nothing: the test puts the recording into its file.
        Field output = DisplayFeedbackActivity.class.getDeclaredField("mOutputFile");
        // mOutputFile is private and is read after start. The test writes the voice bytes into
        // that file before stop.
        output.setAccessible(true);
        File recording = (File) output.get(conversation);
        Files.write(recording.toPath(), "recorded voice".getBytes(StandardCharsets.UTF_8));
        // Stop leads to a confirmation dialog whose positive button sends the file.
        recorder.findViewById(R.id.lnrStop).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitForMessages(11);
        assertEquals("a", last().get("msg_type"));
        assertEquals("recorded voice", new String(lastFiles().get(0), StandardCharsets.UTF_8));

        // A tap plays the note and a second tap stops it, leaving the player ready for the next.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // mp is a single MediaPlayer field on the adapter, used by every row. Reflection gets it
        // so the test can check its shadow's state.
        Field player = ChatDisplayAdapter.class.getDeclaredField("mp");
        player.setAccessible(true);
        ShadowMediaPlayer shadow = shadowOf((MediaPlayer) player.get(thread(conversation).getAdapter()));
        // EMULATE makes calls made in a wrong state act as the platform would, instead of throwing
        // inside the test.
        shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        View voice = newest().findViewById(R.id.lnrRightVoice);
        voice.performClick();
        // The 5000 ms media info lets prepare and start succeed, so the first tap reaches STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        voice.performClick();
        // IDLE after the second tap means the player was reset, not merely paused or stopped.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadow.getState());
    }

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries are told apart from the contact query by the uri prefix.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
                // The contact id is the first selection argument. Only id 7 has a number, and any
                // other id gets an empty cursor.
                if ("7".equals(args[0])) {
                    // The number is stored with country code, spaces and a dash. The card must
                    // hold it as the bare ten digits.
                    cursor.addRow(new Object[]{"+91 98765-43210", "Ravi Kumar"});
                }
                return cursor;
            }
            // Any other uri is the picked contact itself: its id is the uri's last segment, and it
            // always reports a phone number.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "1"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactIsSentAsACardOnce() throws Exception {
        // Registered under the contacts authority, so the screen's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        conversation.findViewById(R.id.Contact_img_btn).performClick();
        pick(new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        waitForMessages(11);
        assertEquals("c", last().get("msg_type"));
        String card = new String(lastFiles().get(0), StandardCharsets.UTF_8);
        // card is passed as the failure message, so a failing check prints the whole vCard. The
        // space in the name becomes an underscore in FN, and TEL drops the country code and
        // punctuation.
        assertTrue(card, card.contains("FN:Ravi_Kumar") && card.contains("TEL;TYPE=MOBILE,VOICE:9876543210"));
        View cards = ((RecyclerView) thread(conversation).getChildAt(10).findViewById(R.id.rvRightCon)).getChildAt(0);
        // The card row shows only the first word of the name.
        assertEquals("Ravi", text(cards, R.id.tvName));

        // The next contact goes alone, without the card sent before.
        conversation.findViewById(R.id.Contact_img_btn).performClick();
        pick(new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        waitForMessages(12);
        // A single file shows that the earlier card was not kept and sent again.
        assertEquals(1, lastFiles().size());
    }
}
