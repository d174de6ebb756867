package in.ixdatix.NestAcademy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.RightsBean;
import in.ixdatix.preference.LoginPreference;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sessions as the login screen stores them, and what the start tests read off the screens. */
public abstract class StartTest extends ServerTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LoginPreference login() {
        return new LoginPreference(app());
    }

    /** Stores the answer of empplyee_login_by_password for this staff member, with its rights. */
    void loginStaff(String empId) {
        Map<String, String> e = server.db.row("employee", "id", empId);
        String photo = e.get("photo").isEmpty() ? "{base}/files/img_0.png" : e.get("photo");
        String dob = LocalDate.parse(e.get("dob")).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        login().setSession(empId, e.get("dept_id"), e.get("role_id"), e.get("name"), e.get("designation"), e.get("mobile_no"),
                e.get("email"), e.get("password"), photo.replace("{base}", server.base()), e.get("temp_status"), dob,
                Constant.TEACHER, e.get("type"));
        ArrayList<RightsBean> rights = new ArrayList<>();
        Gson gson = new Gson();
        for (Map<String, String> right : server.db.rows("right", "emp_id", empId)) {
            rights.add(gson.fromJson(gson.toJson(right), RightsBean.class));
        }
        login().setRightList(rights);
    }

    /** Stores the answer of student_login_by_email for student 1 (BSc CS 2024). */
    static void loginStudent() {
        login().setStudentSession("1", "Aarav Shah", "aarav.shah@student.example", "9876500001", "2006-03-14", "1",
                "BSc CS 2024", "1", "B.Sc Computer Science", "3", Constant.STUDENT, "1");
    }

    /** The storage and camera permissions, as the user grants them when the splash asks. */
    static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static Intent peekStarted() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    /** The next screen started, which must be the given one. */
    static Intent started(Class<? extends Activity> screen) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The message of the alert showing now (CommonAlertDialog). */
    static String alert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list laid out tall enough to hold all its rows. */
    static RecyclerView layOut(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The text of each row's view with this id. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), id));
        }
        return rows;
    }
}
