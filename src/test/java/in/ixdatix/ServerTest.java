package in.ixdatix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.RightsBean;
import in.ixdatix.preference.LoginPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.CollegeServer;

/**
 * Runs each test against a fresh replacement server on loopback, with Webservice.URL on it.
 * FileProvider keeps each authority's folders in a static cache, which would still name the app
 * folders of an earlier test; it is emptied before each test. Also the helpers that the tests of
 * several areas share: logins as the login screen stores them, served documents, lists and pickers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected CollegeServer server;

    @Before
    public void startServer() throws Exception {
        server = CollegeServer.start();
        Webservice.URL = server.url();
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the student_login_by_email answer for this student of server.db, as LoginSDPActivity stores it. */
    protected void loginStudent(String stdId) {
        Map<String, String> student = server.db.row("student", "id", stdId);
        Map<String, String> batch = server.db.row("batch", "id", student.get("batch_id"));
        Map<String, String> course = server.db.row("course", "id", batch.get("course_id"));
        new LoginPreference(RuntimeEnvironment.getApplication()).setStudentSession(stdId,
                student.get("f_name") + " " + student.get("l_name"), student.get("email"), student.get("mobile_no"),
                student.get("dob"), batch.get("id"), batch.get("name"), course.get("id"), course.get("name"),
                batch.get("sem"), Constant.STUDENT, course.get("dept_id"));
    }

    /**
     * Stores the empplyee_login_by_password answer for this employee of server.db, as LoginSDPActivity
     * stores it: the placeholder image for a member without a photo, the birth date as dd-MMM-yyyy, and
     * the module rights when the member may use the app.
     */
    protected void loginStaff(String empId) {
        Map<String, String> e = server.db.row("employee", "id", empId);
        String photo = e.get("photo").isEmpty() ? "{base}/files/img_0.png" : e.get("photo");
        String dob = LocalDate.parse(e.get("dob")).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        LoginPreference login = new LoginPreference(RuntimeEnvironment.getApplication());
        login.setSession(empId, e.get("dept_id"), e.get("role_id"), e.get("name"), e.get("designation"), e.get("mobile_no"),
                e.get("email"), e.get("password"), photo.replace("{base}", server.base()), e.get("temp_status"), dob,
                Constant.TEACHER, e.get("type"));
        if (e.get("temp_status").equalsIgnoreCase("true")) {
            ArrayList<RightsBean> rights = new ArrayList<>();
            Gson gson = new Gson();
            for (Map<String, String> right : server.db.rows("right", "emp_id", empId)) {
                rights.add(gson.fromJson(gson.toJson(right), RightsBean.class));
            }
            login.setRightList(rights);
        }
    }

    /** What the server serves at an address, given in full or as a table holds it ("{base}/files/..."). */
    protected byte[] download(String address) throws IOException {
        try (InputStream in = new URL(address.replace("{base}", server.base())).openStream()) {
            return in.readAllBytes();
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list laid out tall enough to hold all its rows. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The text of each laid-out row's view with this id. */
    protected static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), id));
        }
        return rows;
    }

    /** The screen's list (rvData) once its first answer has set an adapter, laid out. */
    protected static RecyclerView loadedList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        return laidOut(list);
    }

    /**
     * Opens a picker and taps the row with the given name in the panel that lists its choices
     * (rvInstitute: departments, courses, batches, categories...), once the panel lists something.
     */
    protected static void pick(Activity screen, int picker, String name) {
        screen.findViewById(picker).performClick();
        RecyclerView rows = screen.findViewById(R.id.rvInstitute);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        laidOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.textView).equals(name)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Idles the main looper until the condition holds; the app's AsyncTasks run on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
