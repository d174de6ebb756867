package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.RightsBean;
import in.ixdatix.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logins stored as the login screen stores them, and readers of what the Study Tube and video
 * screens show, for the tests of that area.
 */
public abstract class StudyTest extends ServerTest {

    /** A student of the data file, as LoginSDPActivity stores one. */
    protected void loginStudent(String id) {
        Map<String, String> student = server.db.row("student", "id", id);
        Map<String, String> batch = server.db.row("batch", "id", student.get("batch_id"));
        Map<String, String> course = server.db.row("course", "id", batch.get("course_id"));
        new LoginPreference(RuntimeEnvironment.getApplication()).setStudentSession(id,
                student.get("f_name") + " " + student.get("l_name"), student.get("email"), student.get("mobile_no"),
                student.get("dob"), batch.get("id"), batch.get("name"), course.get("id"), course.get("name"),
                batch.get("sem"), Constant.STUDENT, course.get("dept_id"));
    }

    /** An employee of the data file with the module rights of the right table. */
    protected void loginStaff(String id) {
        Map<String, String> employee = server.db.row("employee", "id", id);
        LoginPreference preference = new LoginPreference(RuntimeEnvironment.getApplication());
        preference.setSession(id, employee.get("dept_id"), employee.get("role_id"), employee.get("name"),
                employee.get("designation"), employee.get("mobile_no"), employee.get("email"), employee.get("password"),
                employee.get("photo"), employee.get("temp_status"), employee.get("dob"), Constant.TEACHER, employee.get("type"));
        ArrayList<RightsBean> rights = new ArrayList<>();
        for (Map<String, String> right : server.db.rows("right", "emp_id", id)) {
            rights.add(new Gson().fromJson(new Gson().toJson(right), RightsBean.class));
        }
        preference.setRightList(rights);
    }

    /** The view of a list row, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The message of the alert on top, waiting until one shows. */
    protected static String alertMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A document that the server serves, as text (a PDF's lines are plain in it). */
    protected static String fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            String document = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(document.startsWith("%PDF"));
            return document;
        }
    }
}
