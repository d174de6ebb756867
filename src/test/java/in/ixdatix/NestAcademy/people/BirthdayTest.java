/*
 * Tests the birthday lists for students and staff, with rows grouped under today, recent and
 * upcoming headers and a wish button only where a staff user may send one. Before each test every
 * date of birth is moved far from today, and each test then sets a few near today. The expected
 * lists therefore depend only on the offsets the test gives. Rows are read as header titles or as
 * name and date pairs, and the wish dialog is checked for the WhatsApp and SMS intents it starts.
 */
package in.ixdatix.NestAcademy.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Birthday.activity.BirthdayWishActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;
import in.ixdatix.fragment.BirthdayFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BirthdayTest extends ServerTest {
    /**
     * Taken once when the class loads, so the dates written to the database and the dates expected
     * in day() come from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Moves every birthday out of the shown weeks; tests then put some near today. */
    @Before
    public void birthdaysFarAway() {
        for (String table : new String[]{"student", "employee"}) {
            for (Map<String, String> row : server.db.table(table)) {
                // A birth date 16 years back plus 100 days falls on a day 100 days from now, which
                // is outside the window that noBirthdayNearTodayShowsNoData expects to be empty.
                row.put("dob", TODAY.minusYears(16).plusDays(100).toString());
            }
        }
    }

    /**
     * Sets the row's dob so the birthday falls daysFromToday days from today: -3 gives a birthday
     * three days ago and 2 gives one in two days. The 16-year shift keeps the birth date in the
     * past.
     */
    private void birthday(String table, String id, int daysFromToday) {
        server.db.row(table, "id", id).put("dob", TODAY.minusYears(16).plusDays(daysFromToday).toString());
    }

    private static RecyclerView shownList(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvToday);
        // Waits until the list holds at least one row, then returns it after laidOut so getChildAt
        // can read its rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return laidOut(list);
    }

    /** The text of each row: a header's title, or a person's name and date. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only header rows have tvType, so a null lookup marks a person row; its txt_wish and
            // txt_mobile texts are joined with a space.
            TextView header = row.findViewById(R.id.tvType);
            rows.add(header != null ? header.getText().toString()
                    : ((TextView) row.findViewById(R.id.txt_wish)).getText() + " " + ((TextView) row.findViewById(R.id.txt_mobile)).getText());
        }
        return rows;
    }

    private static String day(int daysFromToday) {
        // Formats today plus the offset as a two-digit day and an English short month, the form
        // expected after each name.
        return TODAY.plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
    }

    @Test
    public void studentAndStaffBirthdaysAreGroupedTodayRecentUpcoming() {
        loginStaff("1");
        birthday("student", "1", 0);
        birthday("student", "2", -3);
        birthday("student", "4", -1);
        birthday("student", "3", 2);
        // A birthday eight days ahead is expected nowhere in the list, while one two days ahead
        // shows as upcoming.
        birthday("student", "5", 8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayWishActivity.class).putExtra(Constant.TYPE, Constant.STUDENT);
        BirthdayWishActivity students = Robolectric.buildActivity(BirthdayWishActivity.class, intent).setup().get();
        RecyclerView list = shownList(students);

        // Recent birthdays run from the nearest backwards, so one day ago comes before three days
        // ago.
        assertEquals(List.of("Today's Birthday", "Aarav Shah " + day(0), "Recent Birthday", "Ananya Rao " + day(-1),
                "Diya Patel " + day(-3), "Upcoming Birthday", "Kabir Singh " + day(2)), rows(list));
        // Staff may send a wish for today's and recent birthdays, not for upcoming ones.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.lnrMore).getVisibility());
        // Child indexes count header rows too: child 1 is today's person, child 4 the second
        // recent one and child 6 the upcoming one.
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.lnrMore).getVisibility());
        assertEquals(View.GONE, list.getChildAt(6).findViewById(R.id.lnrMore).getVisibility());

        birthday("employee", "3", 0);
        birthday("employee", "4", 5);
        // The same intent with TYPE switched to TEACHER lists employees instead; five days ahead
        // still counts as upcoming.
        intent.putExtra(Constant.TYPE, Constant.TEACHER);
        BirthdayWishActivity staff = Robolectric.buildActivity(BirthdayWishActivity.class, intent).setup().get();
        assertEquals(List.of("Today's Birthday", "Sneha Kulkarni " + day(0), "Upcoming Birthday", "Imran Qureshi " + day(5)),
                rows(shownList(staff)));
    }

    @Test
    public void noBirthdayNearTodayShowsNoData() {
        loginStaff("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayWishActivity.class).putExtra(Constant.TYPE, Constant.STUDENT);
        BirthdayWishActivity activity = Robolectric.buildActivity(BirthdayWishActivity.class, intent).setup().get();
        View noData = activity.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // With no birthday near today the adapter is never set.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvToday)).getAdapter());
    }

    @Test
    public void studentDashboardPageListsBirthdaysWithoutWishes() {
        loginStudent("1");
        birthday("student", "6", 0);
        birthday("student", "7", -2);
        // A bare FragmentActivity hosts the fragment; commitNow attaches it at once, so its list
        // can be awaited.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BirthdayFragment()).commitNow();
        RecyclerView list = shownList(activity);

        assertEquals(List.of("Today's Birthday", "Isha Nair " + day(0), "Recent Birthday", "Arjun Mehta " + day(-2)), rows(list));
        // A signed-in student gets no wish button, even for today's birthday.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.lnrMore).getVisibility());
    }

    @Test
    public void staffWishGoesToWhatsAppOrSmsWithTheNumber() {
        loginStaff("1");
        birthday("student", "2", 0);
        birthday("student", "8", -1);
        // Student 8 gets a twelve-digit mobile number, which the SMS check at the end uses.
        server.db.row("student", "id", "8").put("mobile_no", "919876500008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayWishActivity.class).putExtra(Constant.TYPE, Constant.STUDENT);
        BirthdayWishActivity activity = Robolectric.buildActivity(BirthdayWishActivity.class, intent).setup().get();
        RecyclerView list = shownList(activity);

        list.getChildAt(1).findViewById(R.id.lnrMore).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Diya Patel", ((TextView) dialog.findViewById(R.id.txt_name)).getText().toString());
        // Child 1 is today's person; with an empty wish, the WhatsApp tap starts nothing.
        dialog.findViewById(R.id.iv_whatsapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.etWish)).setText("Happy birthday");
        // Once a wish is typed, WhatsApp opens through a send link that carries the phone number
        // and the text.
        dialog.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("http://api.whatsapp.com/send?phone=9876500002&text=Happy birthday",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // SMS uses an sms: URI, with the wish in the sms_body extra.
        dialog.findViewById(R.id.iv_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:9876500002", sms.getDataString());
        assertEquals("Happy birthday", sms.getStringExtra("sms_body"));

        // The SMS app takes only ten-digit numbers.
        list.getChildAt(3).findViewById(R.id.lnrMore).performClick();
        AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) other.findViewById(R.id.etWish)).setText("Many happy returns");
        other.findViewById(R.id.iv_sms).performClick();
        // No intent starts for that number, and a toast shows the invalid number message.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.mobile_no_not_valid), ShadowToast.getTextOfLatestToast());
    }
}
