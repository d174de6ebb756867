/*
 * Robolectric tests of the staff and student dashboards and of logout from each. Each test sets a
 * session, builds a dashboard, taps tiles, drawer rows and footer entries, and gives started the
 * expected screen class. started returns the recorded Intent so its extras can be checked.
 * eachRowOpens walks a RecyclerView against a flat list in which a String after a class is the
 * TYPE extra that screen must get. Logout is checked through the dialog text and through the
 * session left afterwards.
 */
package in.ixdatix.NestAcademy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.AdminEditProfileActivity;
import in.ixdatix.NestAcademy.BatchTimetableActivity;
import in.ixdatix.NestAcademy.Birthday.activity.BirthdayWishActivity;
import in.ixdatix.NestAcademy.ChangePasswordActivity;
import in.ixdatix.NestAcademy.Faculty.activity.DisplayFacultyActivity;
import in.ixdatix.NestAcademy.Fee.activity.DisplayFeeInstallmentActivity;
import in.ixdatix.NestAcademy.Feedback.activity.ChatTabActivity;
import in.ixdatix.NestAcademy.LoginSDPActivity;
import in.ixdatix.NestAcademy.MyFacultyActivity;
import in.ixdatix.NestAcademy.NotificationWindowActivity;
import in.ixdatix.NestAcademy.PrivacyPolicyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.SettingActivity;
import in.ixdatix.NestAcademy.StudentActivity;
import in.ixdatix.NestAcademy.StudentEditProfileActivity;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableFragment;
import in.ixdatix.NestAcademy.Transportation.activity.TransportationDashboardActivity;
import in.ixdatix.NestAcademy.library.activity.LibraryActivity;
import in.ixdatix.NestAcademy.studytube.StudyTubeSubjectActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.fragment.BirthdayFragment;
import in.ixdatix.fragment.MoreFragment;
import in.ixdatix.fragment.StudyTubeFragment;
import in.ixdatix.fragment.WallPostFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends StartTest {

    /** Taps each row of the list in turn; each opens the next of the screens, with the given TYPE extra where one is given. */
    private static void eachRowOpens(RecyclerView list, Object... screensAndTypes) {
        // row counts taps while i walks the arguments, and a String is consumed without a tap. For
        // example, (A.class, "s", B.class) taps row 0 expecting A with TYPE "s", then taps row 1
        // expecting B with no TYPE check.
        int row = 0;
        for (int i = 0; i < screensAndTypes.length; i++) {
            // The list must already be laid out, with at least as many children as there are
            // classes.
            list.getChildAt(row++).performClick();
            @SuppressWarnings("unchecked")
            Intent opened = started((Class<? extends Activity>) screensAndTypes[i]);
            // The bound check lets the last class stand without a type. ++i skips the type, so the
            // loop's own increment reaches the next class.
            if (i + 1 < screensAndTypes.length && screensAndTypes[i + 1] instanceof String) {
                assertEquals(screensAndTypes[++i], opened.getStringExtra(Constant.TYPE));
            }
        }
    }

    @Test
    public void theManagementDashboardCountsStudentsAndStaffAndEachTileAndDrawerEntryOpensItsScreen() {
        loginStaff("1");
        AdminDashboardActivity dashboard = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        // The expected counts are the sizes of the server's student and employee tables, so the
        // check follows whatever rows those tables hold. The staff count is read only after the
        // student count has appeared.
        waitFor(() -> text(dashboard, R.id.tvStudentCount).equals(String.valueOf(server.db.table("student").size())));
        assertEquals(String.valueOf(server.db.table("employee").size()), text(dashboard, R.id.tvFacultyCount));

        dashboard.findViewById(R.id.lnrStudent).performClick();
        started(StudentActivity.class);
        dashboard.findViewById(R.id.lnrFaculty).performClick();
        started(DisplayFacultyActivity.class);
        dashboard.findViewById(R.id.lnrActivity).performClick();
        // The activity tile opens the wall screen with the string extras ptype "c" and action "0".
        Intent wall = started(MainNewActivity.class);
        assertEquals("c", wall.getStringExtra("ptype"));
        assertEquals("0", wall.getStringExtra("action"));
        dashboard.findViewById(R.id.lnrVideo).performClick();
        started(HomeVideosActivity.class);
        dashboard.findViewById(R.id.lnrStudyTube).performClick();
        started(StudyTubeSubjectActivity.class);

        View window = dashboard.getWindow().getDecorView();
        // layOut is relied on to give the RecyclerView found in the decor view its children before
        // they are counted.
        RecyclerView tiles = layOut(window, R.id.rvData);
        assertEquals(7, tiles.getChildCount());
        // Seven classes match the seven tiles. The two Strings check the TYPE of the birthday and
        // notice screens.
        eachRowOpens(tiles, LibraryActivity.class, BirthdayWishActivity.class, Constant.STUDENT,
                StudentNoticeActivity.class, Constant.STUDENT, ChatTabActivity.class, TransportationDashboardActivity.class,
                BatchTimetableActivity.class, DisplayTimeTableActivity.class);
        RecyclerView teacherTiles = layOut(window, R.id.rvDataTeacher);
        assertEquals(2, teacherTiles.getChildCount());
        // Both teacher tiles pass Constant.TEACHER as their TYPE.
        eachRowOpens(teacherTiles, StudentNoticeActivity.class, Constant.TEACHER,
                BirthdayWishActivity.class, Constant.TEACHER);
        RecyclerView drawer = layOut(window, R.id.rvDrawer);
        assertEquals(Arrays.asList("Profile", "Pending Post", "Change Password", "Privacy Policy", "Settings", "Logout"),
                rows(drawer, R.id.tvName));
        // Five classes tap the first five drawer rows only, so Logout, the sixth, is left for the
        // logout test. Pending Post reuses the wall screen with Constant.PENDING_REQUEST.
        eachRowOpens(drawer, AdminEditProfileActivity.class, MainNewActivity.class, Constant.PENDING_REQUEST,
                ChangePasswordActivity.class, PrivacyPolicyActivity.class, SettingActivity.class);
    }

    @Test
    public void theStudentDashboardShowsItsFivePagesTheModulesTheBadgeAndItsDrawer() {
        loginStudent("1");
        // The count is set on the session before the dashboard is built, so the badge shows "3".
        login().setNoti_count("3");
        StudentNewDashboardActivity dashboard = Robolectric.buildActivity(StudentNewDashboardActivity.class).setup().get();
        ViewPager pages = dashboard.findViewById(R.id.viewPager);
        Class<?>[] kinds = {WallPostFragment.class, StudyTubeFragment.class, DisplayTimeTableFragment.class,
                BirthdayFragment.class, MoreFragment.class};
        String[] titles = {"Home", "Study Tube", "Timetable", "Birthday", "More"};
        int[] footer = {R.id.lnrHome, R.id.lnrStudyTube, R.id.lnrTimetable, R.id.lnrBirthday, R.id.lnrMore};
        // kinds, titles and footer share one index per page, 0 to 4.
        assertEquals(5, pages.getAdapter().getCount());
        // A birthday row on the pages has an lnrMore too, so the taps look in the footer itself.
        View footerBar = (View) dashboard.findViewById(R.id.lnrHome).getParent();
        // Going from page 4 down to 0 makes every tap move the pager, including the final one to
        // page 0, where a fresh pager starts.
        for (int page = 4; page >= 0; page--) {
            footerBar.findViewById(footer[page]).performClick();
            assertEquals(page, pages.getCurrentItem());
            assertEquals(titles[page], pages.getAdapter().getPageTitle(page));
            // The adapter is cast to FragmentPagerAdapter to reach getItem, and each position's
            // fragment class is compared with kinds.
            assertEquals(kinds[page], ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(page).getClass());
        }

        assertEquals("3", text(dashboard, R.id.tvNotificationCount));
        dashboard.findViewById(R.id.ivNotification).performClick();
        started(NotificationWindowActivity.class);

        MoreFragment more = (MoreFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(4);
        RecyclerView modules = layOut(more.getView(), R.id.rvModule);
        // The More page has eight module rows. Notices take Constant.STUDENT and the fee screen
        // takes Constant.FEE.
        assertEquals(8, modules.getChildCount());
        eachRowOpens(modules, HomeVideosActivity.class, LibraryActivity.class, StudentNoticeActivity.class, Constant.STUDENT,
                TransportationDashboardActivity.class, BatchTimetableActivity.class, MyFacultyActivity.class, ChatTabActivity.class,
                DisplayFeeInstallmentActivity.class, Constant.FEE);

        // Searching inside lnrDrawer limits the lookup to the drawer's own rvData.
        RecyclerView drawer = layOut(dashboard.findViewById(R.id.lnrDrawer), R.id.rvData);
        assertEquals(3, drawer.getChildCount());
        eachRowOpens(drawer, StudentEditProfileActivity.class, PrivacyPolicyActivity.class, SettingActivity.class);
    }

    @Test
    public void logoutFromEitherDashboardClearsTheSessionAndShowsTheLogin() {
        loginStaff("1");
        AdminDashboardActivity admin = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        RecyclerView drawer = layOut(admin.getWindow().getDecorView(), R.id.rvDrawer);
        // Logout is the last drawer row. Its dialog greets the logged-in staff member by name.
        drawer.getChildAt(drawer.getChildCount() - 1).performClick();
        assertEquals("Hey Priya Menon, Are you sure you want to logout from app?", text(dialog().getWindow().getDecorView(), R.id.tvMessage));
        // Cancel keeps the session, so the same row is tapped again to confirm.
        dialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(login().isLogin());
        drawer.getChildAt(drawer.getChildCount() - 1).performClick();
        dialog().findViewById(R.id.tvOk).performClick();
        assertFalse(login().isLogin());
        // Confirming clears the login flag and the rights list, starts the login screen with
        // isAdmin "true", and finishes the dashboard.
        assertTrue(login().getRightList().isEmpty());
        assertEquals("true", started(LoginSDPActivity.class).getStringExtra("isAdmin"));
        assertTrue(admin.isFinishing());

        loginStudent("1");
        StudentNewDashboardActivity student = Robolectric.buildActivity(StudentNewDashboardActivity.class).setup().get();
        // The student dashboard has its own logout entry. Confirming leaves an empty name and
        // starts the login screen without an isAdmin extra.
        student.findViewById(R.id.lnrLogout).performClick();
        assertEquals("Hey Aarav Shah, Are you sure you want to logout from app?", text(dialog().getWindow().getDecorView(), R.id.tvMessage));
        dialog().findViewById(R.id.tvOk).performClick();
        assertFalse(login().isLogin());
        assertEquals("", login().getName());
        assertNull(started(LoginSDPActivity.class).getStringExtra("isAdmin"));
        assertTrue(student.isFinishing());
    }
}
