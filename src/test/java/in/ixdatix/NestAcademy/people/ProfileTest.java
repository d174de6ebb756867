/*
 * Robolectric tests of the student and staff profile screens, each built from an Intent that
 * carries a bean under the "list" extra. For a student, studentRow reads a row of the server's
 * student table, reshapes it, and round-trips it through Gson into a StudentBean. For staff, the
 * bean is parsed from literal JSON. Each test then clicks the contact and photo views and checks
 * the Intents that the shadow activity recorded, oldest first.
 */
package in.ixdatix.NestAcademy.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Faculty.activity.EmployeeProfileActivity;
import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Student.activity.StudentProfileActivity;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class ProfileTest extends ServerTest {

    /** The extras StudentAdapter sends for a row of display_all_student. */
    private Intent studentRow(String stdId) {
        // The get calls below need this row to hold the name, contact and photo columns.
        Map<String, String> student = server.db.row("student", "id", stdId);
        // The photo column's {base} placeholder becomes the server's base address, so student 6's
        // image is base + "/files/img_6.png", the URL the gallery check expects. Map.of throws on
        // a null value, so every column read here must be non-null.
        Map<String, String> row = Map.of("std_id", stdId, "name", student.get("f_name") + " " + student.get("l_name"),
                "mobile_no", student.get("mobile_no"), "email", student.get("email"),
                "image", student.get("photo").replace("{base}", server.base()),
                "photo_path", student.get("photo").replace("{base}", server.base()));
        // Writing the map to JSON and reading it back lets Gson fill the StudentBean fields whose
        // names match the keys.
        return new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class)
                .putExtra("list", new Gson().fromJson(new Gson().toJson(row), StudentBean.class)).putExtra("isStudent", true);
    }

    @Test
    public void studentProfileShowsTheServersFieldsAndHandsContactsOver() {
        // Later fields are read only once the name is non-empty, because the screen may fill them
        // after setup returns.
        StudentProfileActivity activity = Robolectric.buildActivity(StudentProfileActivity.class, studentRow("6")).setup().get();
        waitFor(() -> !text(activity, R.id.tvName).isEmpty());
        assertEquals("Isha Nair", text(activity, R.id.tvName));
        assertEquals("Science", text(activity, R.id.tvDepartment));
        assertEquals("M.Sc Physics", text(activity, R.id.tvCourse));
        assertEquals("MSc Physics 2025", text(activity, R.id.tvBatch));
        assertEquals("1", text(activity, R.id.tvSem));
        assertEquals("18-09-2003", text(activity, R.id.tvBirthdate));

        // Each getNextStartedActivity call takes and removes the oldest recorded Intent, so the
        // clicks and checks must stay in the same order.
        activity.findViewById(R.id.tvCall).performClick();
        assertEquals("tel:9876500006", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvSMS).performClick();
        assertEquals("sms:9876500006", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvWhatsapp).performClick();
        assertEquals("http://api.whatsapp.com/send?phone=9876500006&text=", shadowOf(activity).getNextStartedActivity().getDataString());
        // The mail view starts a chooser, so the address comes from the wrapped EXTRA_INTENT: its
        // data URI's scheme-specific part is the bare address.
        activity.findViewById(R.id.tvMail).performClick();
        assertEquals("isha.nair@student.example",
                ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        // The gallery receives a one-element list holding the resolved photo URL, and position "0"
        // as a string.
        activity.findViewById(R.id.std_profile).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(List.of(server.base() + "/files/img_6.png"), gallery.getStringArrayListExtra("list"));
        assertEquals("0", gallery.getStringExtra("pos"));
    }

    @Test
    public void aStudentWithoutPhotoOpensNoGallery() {
        StudentProfileActivity activity = Robolectric.buildActivity(StudentProfileActivity.class, studentRow("3")).setup().get();
        waitFor(() -> !text(activity, R.id.tvName).isEmpty());
        activity.findViewById(R.id.std_profile).performClick();
        // No Intent is recorded, so the call returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void staffProfileCardShowsTheMemberAndHandsContactsOver() {
        // No server read is needed, so the fields are checked straight after setup without
        // waiting.
        FacultyBean bean = new Gson().fromJson("{\"emp_id\":\"2\",\"name\":\"Rahul Verma\",\"email\":\"rahul.verma@college.example\","
                + "\"mobile_no\":\"9812300002\",\"designation\":\"Professor\",\"role\":\"Faculty\",\"dept_id\":\"1\","
                + "\"dept_name\":\"Science\",\"image\":\"http://127.0.0.1/files/img_22.png\"}", FacultyBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeProfileActivity.class).putExtra("list", bean);
        EmployeeProfileActivity activity = Robolectric.buildActivity(EmployeeProfileActivity.class, intent).setup().get();
        assertEquals("Rahul Verma", text(activity, R.id.tvName));
        assertEquals("Professor", text(activity, R.id.tvDesignation));
        assertEquals("Science", text(activity, R.id.tvDepartment));

        activity.findViewById(R.id.tvCall).performClick();
        assertEquals("tel:9812300002", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.std_profile).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of("http://127.0.0.1/files/img_22.png"), gallery.getStringArrayListExtra("list"));
        assertEquals("0", gallery.getStringExtra("pos"));
    }
}
