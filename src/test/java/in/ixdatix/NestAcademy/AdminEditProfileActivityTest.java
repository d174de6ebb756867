/*
 * Drives the admin profile editor under Robolectric against ServerTest's server, logged in as
 * employee 1 before each test. One test edits the name, mobile and birth date, then checks both
 * the server's employee row and the LoginPreference session. Another enters a bad mobile and then
 * a bad email, and checks the field errors, that no dialog appeared and that nothing changed on
 * the server. A third picks a 300 by 200 gallery image, runs it through the cropper and checks
 * that a 200 by 200 photo reaches the server and the session. crop and image are static helpers
 * that build those steps.
 */
package in.ixdatix.NestAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import in.ixdatix.ServerTest;
import in.ixdatix.preference.LoginPreference;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdminEditProfileActivityTest extends ServerTest {
    /**
     * Created after loginStaff, and read after each action to check what the screen wrote back to
     * the session: name, mobile, dob and image.
     */
    private LoginPreference login;

    /** The session as the login screen stores it for employee 1. */
    @Before
    public void logIn() {
        loginStaff("1");
        login = new LoginPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedProfileReachesTheServerAndTheSession() {
        AdminEditProfileActivity activity = Robolectric.buildActivity(AdminEditProfileActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.etName);
        // The form opens filled from employee 1's session, with the birth date in dd-MMM-yyyy
        // form.
        assertEquals("Priya Menon", name.getText().toString());
        assertEquals("21-Aug-1975", ((TextView) activity.findViewById(R.id.tvDob)).getText().toString());
        name.setText("Priya R. Menon");
        ((EditText) activity.findViewById(R.id.etMobile)).setText("9812399999");
        activity.findViewById(R.id.tvDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 1 is February: (1976, 1, 5) is 5 February
        // 1976, shown as 05-Feb-1976 and stored as 1976-02-05.
        picker.updateDate(1976, 1, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks arrive as handler messages, so the main looper must be idled before
        // the date callback runs and the label changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-Feb-1976", ((TextView) activity.findViewById(R.id.tvDob)).getText().toString());
        activity.findViewById(R.id.btnSave).performClick();

        // The save is answered asynchronously, so the test waits for the session's name to change
        // before it reads the server row.
        waitFor(() -> login.getName().equals("Priya R. Menon"));
        Map<String, String> employee = server.db.row("employee", "id", "1");
        assertEquals("Priya R. Menon", employee.get("name"));
        assertEquals("9812399999", employee.get("mobile_no"));
        // The server keeps the date as yyyy-MM-dd, while the session keeps the displayed
        // dd-MMM-yyyy form.
        assertEquals("1976-02-05", employee.get("dob"));
        assertEquals("9812399999", login.getMobile_no());
        assertEquals("05-Feb-1976", login.getDob());
    }

    @Test
    public void invalidMobileOrEmailIsMarkedAndNotSent() {
        AdminEditProfileActivity activity = Robolectric.buildActivity(AdminEditProfileActivity.class).setup().get();
        EditText mobile = activity.findViewById(R.id.etMobile);
        EditText email = activity.findViewById(R.id.etEmail);
        // Five digits fails the mobile check, and the message is set as the EditText's error.
        mobile.setText("98123");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid Mobile No", mobile.getError().toString());

        // A ten-digit mobile now passes, so the save moves on to check the email, which has no @.
        mobile.setText("9812300001");
        email.setText("priya.college.example");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid email", email.getError().toString());

        // No dialog was ever shown and the stored email is still its seeded value, which shows
        // that neither invalid save reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("priya.menon@college.example", server.db.row("employee", "id", "1").get("email"));
    }

    @Test
    public void photoFromTheGalleryIsCroppedSquareAndSent() throws Exception {
        AdminEditProfileActivity activity = Robolectric.buildActivity(AdminEditProfileActivity.class).setup().get();
        // The photo area opens a chooser dialog. Its gallery entry starts an ACTION_GET_CONTENT
        // pick for a result.
        activity.findViewById(R.id.lnrpEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnrG).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is answered with a 300 by 200 PNG as its data, and the screen responds by
        // starting the cropper.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(activity, 300, 200)));

        crop(activity);

        waitFor(() -> login.getImage().contains("/files/emp_1_"));
        String photoPath = server.db.row("employee", "id", "1").get("photo");
        // The server stores the path with a {base} placeholder, and the session holds it with the
        // server's base address in that place.
        assertTrue(photoPath.startsWith("{base}/files/emp_1_"));
        assertEquals(photoPath.replace("{base}", server.base()), login.getImage());
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(download(login.getImage())));
        // The 300 by 200 pick comes back 200 by 200: the crop is square, here the size of the
        // shorter side.
        assertEquals(200, photo.getWidth());
        assertEquals(200, photo.getHeight());
    }

    /** Crops as the user does: the cropper that the screen started, its crop button, its answer handed back. */
    static void crop(Activity activity) {
        // Takes the intent that the screen started for the cropper. Building CropImageActivity
        // from it gives the cropper the same source and options.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop button is found by position, as the second child of the content root's second
        // child, so any change to the cropper's layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // The cropper's result code and intent go back with the original request intent, so the
        // screen handles them as the cropper's answer.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A PNG of the given size in the app's cache, as a picker hands it over. */
    static Uri image(Activity activity, int width, int height) throws Exception {
        // The file name is fixed, so each call overwrites the file from the previous call.
        File file = new File(activity.getCacheDir(), "picked.png");
        // The image has nothing drawn on it. Only its size matters to the checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }
}
