/*
 * Robolectric tests of StudentEditProfileActivity for logged-in student 1, run against the test
 * server's student table. Profile fields are loaded from the server. Saving writes them back to
 * the student row and to LoginPreference. Invalid input is flagged on the field and nothing is
 * sent. A picked photo goes through the image cropper, and the upload comes back as a URL in the
 * preferences. loaded() waits for the birth date field to be filled, which marks the end of
 * loading.
 */
package in.ixdatix.NestAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import in.ixdatix.ServerTest;
import in.ixdatix.preference.LoginPreference;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StudentEditProfileActivityTest extends ServerTest {
    /**
     * The stored session, read after each save to see what the activity wrote back locally.
     */
    private LoginPreference login;

    /** The session as the login screen stores it for student 1. */
    @Before
    public void logIn() {
        loginStudent("1");
        login = new LoginPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * The birth date field is empty until the profile response is applied, so a non-empty value
     * means every field has been loaded.
     */
    private StudentEditProfileActivity loaded() {
        StudentEditProfileActivity activity = Robolectric.buildActivity(StudentEditProfileActivity.class).setup().get();
        TextView dob = activity.findViewById(R.id.tvDob);
        waitFor(() -> dob.length() > 0);
        return activity;
    }

    @Test
    public void showsTheLoggedInStudentsProfile() {
        StudentEditProfileActivity activity = loaded();
        assertEquals("Aarav", text(activity, R.id.etName));
        assertEquals("Shah", text(activity, R.id.etNetLastname));
        assertEquals("Science", text(activity, R.id.tvDepartment));
        assertEquals("B.Sc Computer Science", text(activity, R.id.tvCourse));
        assertEquals("BSc CS 2024", text(activity, R.id.tvBatch));
        assertEquals("9876500001", text(activity, R.id.etMobile));
        // The birth date is shown month-first as MM-dd-yyyy, while the server stores yyyy-MM-dd.
        // "03-14-2006" here is "2006-03-14" in the row.
        assertEquals("03-14-2006", text(activity, R.id.tvDob));
    }

    @Test
    public void savingKeepsAnUntouchedBirthDateAndStoresAPickedOne() {
        StudentEditProfileActivity activity = loaded();
        ((EditText) activity.findViewById(R.id.etMobile)).setText("9876599999");
        activity.findViewById(R.id.btnSave).performClick();
        // The preference changes only after the save response arrives, so this wait orders the
        // database checks after the save.
        waitFor(() -> login.getMobile_no().equals("9876599999"));
        // The same map is read again after the second save, so the test relies on it reflecting
        // later updates to the row.
        Map<String, String> student = server.db.row("student", "id", "1");
        assertEquals("9876599999", student.get("mobile_no"));
        assertEquals("2006-03-14", student.get("dob"));

        activity.findViewById(R.id.tvDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so (2006, 0, 2) is 2 January 2006. It is stored as
        // "2006-01-02" and kept in the session as "01-02-2006".
        picker.updateDate(2006, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-looper work queued by the button click before the field is edited
        // and saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etNetLastname)).setText("Shah-Mehta");
        activity.findViewById(R.id.btnSave).performClick();
        // The session name is the first and last name joined by a space, so it becomes "Aarav
        // Shah-Mehta" after the change.
        waitFor(() -> login.getName().equals("Aarav Shah-Mehta"));
        assertEquals("2006-01-02", student.get("dob"));
        assertEquals("Shah-Mehta", student.get("l_name"));
        assertEquals("01-02-2006", login.getDob());
    }

    @Test
    public void missingLastNameOrBadEmailIsMarkedAndNotSent() {
        StudentEditProfileActivity activity = loaded();
        EditText lastName = activity.findViewById(R.id.etNetLastname);
        EditText email = activity.findViewById(R.id.etEmail);
        lastName.setText("");
        activity.findViewById(R.id.btnSave).performClick();
        // An empty last name is rejected before any request is made.
        assertEquals("Enter Last Name", lastName.getError().toString());

        lastName.setText("Shah");
        // "aarav@" has no domain, so it fails the email check. The unchanged email in the row
        // shows nothing was sent.
        email.setText("aarav@");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid Email", email.getError().toString());
        assertEquals("aarav.shah@student.example", server.db.row("student", "id", "1").get("email"));
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndSent() throws Exception {
        StudentEditProfileActivity activity = loaded();
        activity.findViewById(R.id.lnrpEdit).performClick();
        // The edit area starts an image pick for a result. Its request is answered below with a
        // 240 by 320 image.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(AdminEditProfileActivityTest.image(activity, 240, 320)));

        // The shared crop helper completes the cropping step that follows the pick.
        AdminEditProfileActivityTest.crop(activity);

        // The session image becomes an http URL only after the upload succeeds.
        waitFor(() -> login.getImage().startsWith("http"));
        String photoPath = server.db.row("student", "id", "1").get("photo");
        // The row stores the path with a "{base}" placeholder and an "std_1_" file prefix. The
        // session stores it with the server base filled in.
        assertTrue(photoPath.startsWith("{base}/files/std_1_"));
        assertEquals(photoPath.replace("{base}", server.base()), login.getImage());
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(download(login.getImage())));
        // The square crop takes the shorter side of the 240 by 320 source, so the upload is 240 by
        // 240.
        assertEquals(240, photo.getWidth());
        assertEquals(240, photo.getHeight());
    }

    @Test
    public void anImageThatNeedsStoragePermissionIsCroppedOnceItIsGranted() {
        StudentEditProfileActivity activity = loaded();
        activity.findViewById(R.id.lnrpEdit).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A media-store content URI needs storage permission to read, so the activity asks for it
        // before cropping.
        Uri shared = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shared));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Simulates the user granting the permission under the cropper's own request code. This
        // makes the activity go on to start CropImageActivity.
        activity.onRequestPermissionsResult(CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
    }
}
