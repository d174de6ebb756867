/*
 * Robolectric tests of the login screen in its two modes and of the forgotten-password screen,
 * checked through both the server's tables and the app's session. A student signs in with the
 * e-mail alone, which makes the server write an otp row. The test reads that row and types a wrong
 * code, then the right one, into six one-digit fields. Management sign-in uses e-mail and
 * password, and rights rows added beforehand decide which tiles and drawer rows appear. Screens
 * that the login starts are rebuilt from the recorded Intent so they can be driven next.
 */
package in.ixdatix.NestAcademy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.ForgotStudentActivity;
import in.ixdatix.NestAcademy.LoginSDPActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.action.Constant;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StartTest {
    /**
     * One field per OTP digit, in order. typeOtp writes digit i into field i.
     */
    private static final int[] OTP_FIELDS = {R.id.txt_otp1, R.id.txt_otp2, R.id.txt_otp3, R.id.txt_otp4, R.id.txt_otp5, R.id.txt_otp6};

    /** The login screen as the splash starts it (students), or as logout and the password screens do (management). */
    private static LoginSDPActivity loginScreen(boolean management) {
        // Management mode is asked for with the isAdmin string "true", and without it the screen
        // opens for students.
        Intent intent = new Intent(app(), LoginSDPActivity.class);
        if (management) {
            intent.putExtra("isAdmin", "true");
        }
        return Robolectric.buildActivity(LoginSDPActivity.class, intent).setup().get();
    }

    private static void signIn(LoginSDPActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.etLEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etLPass)).setText(password);
        screen.findViewById(R.id.tvLogin).performClick();
    }

    private static void typeOtp(LoginSDPActivity screen, String otp) {
        // otp needs at least six characters or substring throws. The submit tap comes only after
        // all six fields are set.
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(OTP_FIELDS[i])).setText(otp.substring(i, i + 1));
        }
        screen.findViewById(R.id.tvotp).performClick();
    }

    private static String error(LoginSDPActivity screen, int id) {
        // Returns null when the field shows no error, so tests compare with the message text
        // directly.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aStudentLogsInWithTheOtpThatTheServerIssuedAndNotWithAnother() {
        LoginSDPActivity screen = loginScreen(false);
        signIn(screen, "aarav.shah@student.example", "");
        View otpCard = screen.findViewById(R.id.card_otp);
        // The OTP card shows once the server has answered, and by then the mobile section is
        // hidden.
        waitFor(() -> otpCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lnrMobile).getVisibility());
        // The code is taken from the server's otp row for student 1, so the test need not know it
        // beforehand.
        Map<String, String> issued = server.db.row("otp", "std_id", "1");
        String otp = issued.get("otp");
        // Raising the first digit by one modulo 10 changes only that digit and keeps it a digit.
        // For example, "905123" becomes "005123".
        String wrong = (char) ('0' + (otp.charAt(0) - '0' + 1) % 10) + otp.substring(1);

        typeOtp(screen, wrong);
        assertEquals("You entered a wrong OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code clears the last field, leaves the session logged out, and starts nothing.
        assertEquals("", ((EditText) screen.findViewById(R.id.txt_otp6)).getText().toString());
        assertFalse(login().isLogin());
        assertNull(peekStarted());

        typeOtp(screen, otp);
        // The right code opens the student dashboard and fills the session with the student's id,
        // name, batch and department.
        started(StudentNewDashboardActivity.class);
        assertTrue(login().isLogin());
        assertEquals(Constant.STUDENT, login().getLogin_type());
        assertEquals("1", login().getEmp_id());
        assertEquals("Aarav Shah", login().getName());
        assertEquals("1", login().getBatch_id());
        assertEquals("1", login().getDept_id());
    }

    @Test
    public void aStudentLoginRefusesAnEmptyEmailAndAnAddressOfNoStudent() {
        LoginSDPActivity screen = loginScreen(false);
        signIn(screen, "", "");
        // An empty e-mail is reported as an error on the field itself.
        assertEquals("Enter email", error(screen, R.id.etLEmail));
        // The screen checks no more than that the e-mail is there: a malformed one is no
        // student's, and the server refuses it.
        signIn(screen, "aarav.shah@", "");
        assertEquals("Invalid Credential", alert());
        // No otp row is written and the OTP card stays hidden.
        assertTrue(server.db.table("otp").isEmpty());
        assertFalse(login().isLogin());
        assertEquals(View.GONE, screen.findViewById(R.id.card_otp).getVisibility());
    }

    @Test
    public void aManagementLoginOpensTheDashboardWithTheTilesAndDrawerThatItsRightsAllow() throws Exception {
        // Sneha Kulkarni has no photo; she may open the library ("1") but not the students ("false").
        server.db.table("right").add(new HashMap<>(Map.of("emp_id", "3", "module_name", "Books", "allow", "1")));
        server.db.table("right").add(new HashMap<>(Map.of("emp_id", "3", "module_name", "Student", "allow", "false")));
        LoginSDPActivity screen = loginScreen(false);
        // The management link switches this same screen to the password form.
        screen.findViewById(R.id.tvAdminLogin).performClick();
        assertEquals("Management Login", text(screen, R.id.tvLoginTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnrPassword).getVisibility());
        signIn(screen, "sneha.kulkarni@college.example", "teach234");
        // The dashboard Intent is awaited, then taken by started and used to build that dashboard.
        waitFor(() -> peekStarted() != null);
        AdminDashboardActivity dashboard = Robolectric.buildActivity(AdminDashboardActivity.class,
                started(AdminDashboardActivity.class)).setup().get();
        assertEquals(Constant.TEACHER, login().getLogin_type());
        assertEquals("Sneha Kulkarni", text(dashboard, R.id.tvNameApp));
        // The session's image URL is fetched and decoded, and a 60-pixel width shows that an image
        // is served although this member has no photo.
        BufferedImage photo = ImageIO.read(new URL(login().getImage()));
        assertEquals(60, photo.getWidth());

        // Only the tiles and drawer rows that the rights allow remain. The drawer has no Pending
        // Post row here.
        List<String> studentTiles = Arrays.asList("E-Library", "Student\nBirthday", "Bus\nTransportation");
        assertEquals(studentTiles, rows(layOut(dashboard.getWindow().getDecorView(), R.id.rvData), R.id.tvModule));
        assertEquals(Arrays.asList("Teacher\nBirthday"), rows(layOut(dashboard.getWindow().getDecorView(), R.id.rvDataTeacher), R.id.tvModule));
        assertEquals(Arrays.asList("Profile", "Change Password", "Privacy Policy", "Settings", "Logout"),
                rows(layOut(dashboard.getWindow().getDecorView(), R.id.rvDrawer), R.id.tvName));
        dashboard.findViewById(R.id.lnrStudent).performClick();
        // The student tile is refused with an alert and nothing starts, matching the "false"
        // right.
        assertEquals("You can not access this module", alert());
        assertNull(peekStarted());
    }

    @Test
    public void aManagementLoginRefusesEmptyFieldsAWrongPasswordAndALoginWithoutEligibility() {
        LoginSDPActivity screen = loginScreen(true);
        assertEquals("Management Login", text(screen, R.id.tvLoginTitle));
        // The e-mail is checked before the password, so each empty field is caught separately.
        signIn(screen, "", "teach123");
        assertEquals("Enter email", error(screen, R.id.etLEmail));
        signIn(screen, "rahul.verma@college.example", "");
        assertEquals("Enter password", error(screen, R.id.etLPass));

        // A password one character off is refused, and the session stays logged out.
        signIn(screen, "rahul.verma@college.example", "teach124");
        assertEquals("Invalid Username or password", alert());
        assertFalse(login().isLogin());

        signIn(screen, "vikram.joshi@college.example", "staff123");
        // This account is refused with an eligibility alert and starts no screen.
        assertEquals("You are not eligible for login", alert());
        assertNull(peekStarted());
    }

    @Test
    public void forgottenPasswordIsMailedToAKnownAddressAndAnUnknownOneIsSaidSo() {
        LoginSDPActivity screen = loginScreen(true);
        screen.findViewById(R.id.tvForget).performClick();
        // The forgot screen is rebuilt from the Intent that the login screen started.
        ForgotStudentActivity forgot = Robolectric.buildActivity(ForgotStudentActivity.class,
                started(ForgotStudentActivity.class)).setup().get();
        EditText email = forgot.findViewById(R.id.etForget);
        forgot.findViewById(R.id.tvFForgot).performClick();
        assertEquals("Enter email", email.getError().toString());

        email.setText("nobody@college.example");
        forgot.findViewById(R.id.tvFForgot).performClick();
        // An unknown address gets an alert and writes no password_mail row.
        assertEquals("Your email not exists", alert());
        assertTrue(server.db.table("password_mail").isEmpty());

        email.setText("rahul.verma@college.example");
        forgot.findViewById(R.id.tvFForgot).performClick();
        // A known address adds a password_mail row for employee 2, shows a confirmation, and
        // clears the field.
        waitFor(() -> !server.db.table("password_mail").isEmpty());
        assertEquals("Password mail sent to your email", alert());
        assertEquals("2", server.db.table("password_mail").get(0).get("emp_id"));
        assertEquals("", email.getText().toString());

        forgot.findViewById(R.id.tvSignin).performClick();
        // Sign-in returns to the login screen in management mode.
        assertEquals("true", started(LoginSDPActivity.class).getStringExtra("isAdmin"));
    }
}
