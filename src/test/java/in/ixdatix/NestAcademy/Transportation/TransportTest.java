/*
 * Holds the list helpers that PickupTest also imports, and tests the transport dashboard and the
 * route-wise and time-wise bus schedules. The helpers give a RecyclerView a fixed size so its rows
 * exist as child views, pick a day on the date strip by weekday, and read one text per row. Each
 * test signs in and builds an activity with the intent extras the dashboard would send. It then
 * taps a day and waits for the schedule to load before reading it.
 */
package in.ixdatix.NestAcademy.Transportation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.activity.BusPlaceListActivity;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.Transportation.activity.DisplayPendintPickupRequestActivity;
import in.ixdatix.NestAcademy.Transportation.activity.TransportationDashboardActivity;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TransportTest extends ServerTest {

    /**
     * Measures and lays out the view at exactly 2400 by 4000 pixels. A RecyclerView creates child
     * views only when laid out, and only for rows that fit in that area.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2400, 4000);
    }

    /** Taps the first day of the shown month that falls on the weekday (Calendar.MONDAY...). */
    public static void tapWeekday(RecyclerView strip, int weekday) {
        Calendar day = Calendar.getInstance();
        // Starts from day 1 of the current month and steps forward until the weekday matches,
        // which takes at most six steps. If the month starts on a Wednesday, Monday is found on
        // the 6th, which is adapter position 5.
        day.set(Calendar.DAY_OF_MONTH, 1);
        while (day.get(Calendar.DAY_OF_WEEK) != weekday) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A day's list that is still loading would land after the tapped one.
        View loading = strip.getRootView().findViewById(R.id.shimmerLayout);
        waitFor(() -> loading == null || loading.getVisibility() != View.VISIBLE);
        layout(strip);
        // Relies on the strip's position 0 being the first of the month.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // tap then fails here.
        strip.findViewHolderForAdapterPosition(day.get(Calendar.DAY_OF_MONTH) - 1).itemView.performClick();
    }

    /**
     * Returns the given view's text for each laid-out row in screen order, with "" where the view
     * is not VISIBLE, so hidden labels still hold their place.
     */
    public static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void dashboardTilesOpenTheirScreensAndStaffHaveNoPickupTile() {
        loginStudent("1");
        Activity menu = Robolectric.buildActivity(TransportationDashboardActivity.class).setup().get();
        // A student sees the pickup request tile. Each tile tap is recorded by Robolectric and
        // checked for its target class and its TYPE extra.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.frmPickRequest).getVisibility());
        menu.findViewById(R.id.frmBusWise).performClick();
        Intent busWise = shadowOf(menu).getNextStartedActivity();
        assertEquals(BusRouteListActivity.class.getName(), busWise.getComponent().getClassName());
        assertEquals(Constant.ROUTE_WISE, busWise.getStringExtra(Constant.TYPE));
        menu.findViewById(R.id.frmTimeWise).performClick();
        assertEquals(Constant.TIME_WISE, shadowOf(menu).getNextStartedActivity().getStringExtra(Constant.TYPE));
        menu.findViewById(R.id.frmRouteWise).performClick();
        // The frmRouteWise tile opens the place list, not the route list.
        assertEquals(BusPlaceListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.frmPickRequest).performClick();
        assertEquals(DisplayPendintPickupRequestActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // After signing in as staff, a newly built dashboard hides the pickup tile.
        loginStaff("1");
        Activity staffMenu = Robolectric.buildActivity(TransportationDashboardActivity.class).setup().get();
        assertEquals(View.GONE, staffMenu.findViewById(R.id.frmPickRequest).getVisibility());
    }

    @Test
    public void busWiseRoutesOfTheTappedDayAndNoneOnSunday() {
        loginStudent("1");
        Activity routes = Robolectric.buildActivity(BusRouteListActivity.class,
                new Intent().putExtra(Constant.TYPE, Constant.ROUTE_WISE)).setup().get();
        RecyclerView strip = routes.findViewById(R.id.rvDate);
        waitFor(() -> strip.getAdapter() != null);
        RecyclerView list = routes.findViewById(R.id.rvData);

        // Monday of the current month has ten stops across the routes, listed route by route.
        tapWeekday(strip, Calendar.MONDAY);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(List.of("Boys Hostel", "City Centre", "Railway Station", "Railway Station", "City Centre",
                "Boys Hostel", "Girls Hostel", "City Centre", "City Centre", "Girls Hostel"), texts(list, R.id.tvRootName));
        assertEquals("07:00 AM", ((TextView) list.getChildAt(0).findViewById(R.id.tvBusTime)).getText().toString());
        // the bus name heads each route
        assertEquals(List.of("Bus 1 North Line", "", "", "Bus 1 North Line", "", "", "Bus 2 South Line", "",
                "Bus 2 South Line", ""), texts(list, R.id.tvRoot));

        // On Sunday the list is hidden, so only its visibility is awaited.
        tapWeekday(strip, Calendar.SUNDAY);
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    @Config(qualifiers = "fr")
    public void aTappedDayAsksForItsRoutesUnderAFrenchLocale() {
        loginStudent("1");
        Activity routes = Robolectric.buildActivity(BusRouteListActivity.class,
                new Intent().putExtra(Constant.TYPE, Constant.ROUTE_WISE)).setup().get();
        RecyclerView strip = routes.findViewById(R.id.rvDate);
        waitFor(() -> strip.getAdapter() != null);
        RecyclerView list = routes.findViewById(R.id.rvData);

        tapWeekday(strip, Calendar.MONDAY);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void timeWiseRoutesOfTheChosenSlot() {
        loginStudent("1");
        Activity routes = Robolectric.buildActivity(BusRouteListActivity.class,
                new Intent().putExtra(Constant.TYPE, Constant.TIME_WISE)).setup().get();
        RecyclerView strip = routes.findViewById(R.id.rvDate);
        waitFor(() -> strip.getAdapter() != null);
        // In time-wise mode the slot picker row is shown, and tapping its tvDate loads the three
        // time slots.
        assertEquals(View.VISIBLE, routes.findViewById(R.id.lnrDate).getVisibility());
        RecyclerView slots = routes.findViewById(R.id.rvInstitute);
        routes.findViewById(R.id.tvDate).performClick();
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 3);
        assertEquals(List.of("07:00 AM", "07:45 AM", "04:30 PM"), texts(slots, R.id.textView));
        // Picking the third slot writes its time into tvDate and hides the slot list.
        slots.getChildAt(2).performClick();
        assertEquals("04:30 PM", ((TextView) routes.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(View.GONE, routes.findViewById(R.id.lnrInstitute).getVisibility());

        RecyclerView list = routes.findViewById(R.id.rvData);
        tapWeekday(strip, Calendar.MONDAY);
        // Two buses run in the 04:30 PM slot on Monday; in this mode tvBusTime holds route names,
        // and both rows are drops.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("North Evening", "South Evening"), texts(list, R.id.tvBusTime));
        assertEquals(List.of("Drop", "Drop"), texts(list, R.id.tvPickDrop));
    }
}
