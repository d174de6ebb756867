/*
 * Drives the bus pickup screens under Robolectric against the test server's database. Each
 * activity is built from the intent the previous one started, so extras come from real taps. The
 * first test goes from the station list to one station's Monday timetable, then opens a station
 * with no buses. The second seeds two pickup requests, answers their confirmation stages through
 * dialogs and reads each answer back from the pickup_request table. The third adds a request by
 * choosing a station, a date and a bus, then hands the activity results back by hand so the
 * request list reloads.
 */
package in.ixdatix.NestAcademy.Transportation;

import static in.ixdatix.NestAcademy.Transportation.TransportTest.layout;
import static in.ixdatix.NestAcademy.Transportation.TransportTest.tapWeekday;
import static in.ixdatix.NestAcademy.Transportation.TransportTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.activity.AccomodationActivity;
import in.ixdatix.NestAcademy.Transportation.activity.BusPlaceListActivity;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.Transportation.activity.DisplayPendintPickupRequestActivity;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PickupTest extends ServerTest {

    @Test
    public void stationsThenTheBusesAtOneAndNoneAtOldTown() {
        loginStudent("1");
        Activity stations = Robolectric.buildActivity(BusPlaceListActivity.class).setup().get();
        RecyclerView list = stations.findViewById(R.id.rvData);
        // The adapter is set only once the stations have loaded, so the test waits for it before
        // reading the rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Boys Hostel", "City Centre", "Railway Station", "Girls Hostel", "Lake View", "Old Town"),
                texts(list, R.id.tvStation));
        // Child 1 is the second station in the order asserted above; tapping it starts the
        // timetable activity, which Robolectric records instead of launching.
        list.getChildAt(1).performClick();
        Intent place = shadowOf(stations).getNextStartedActivity();
        assertEquals(Constant.PLACE_WISE, place.getStringExtra(Constant.TYPE));

        // The recorded intent is passed on, so the timetable gets the extras that the station tap
        // put on it.
        Activity schedule = Robolectric.buildActivity(BusRouteListActivity.class, place).setup().get();
        assertEquals("City Centre", ((TextView) schedule.findViewById(R.id.tvToolbarTitle)).getText().toString());
        RecyclerView strip = schedule.findViewById(R.id.rvDate);
        waitFor(() -> strip.getAdapter() != null);
        RecyclerView buses = schedule.findViewById(R.id.rvData);
        // The timetable loads per tapped day, and the Monday of the current month is used because
        // buses run that day.
        tapWeekday(strip, Calendar.MONDAY);
        // Waiting for four rows, not just an adapter, means the assertions read the Monday list
        // once it has arrived.
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() == 4);
        assertEquals(List.of("07:20 AM", "08:05 AM", "04:30 PM", "04:50 PM"), texts(buses, R.id.tvBusTime));
        assertEquals(List.of("Pick UP", "Pick UP", "Drop", "Drop"), texts(buses, R.id.tvPickDrop));

        // Old Town is opened with hand-built extras of the same form the station tap sends, using
        // place_id "6".
        Activity oldTown = Robolectric.buildActivity(BusRouteListActivity.class, new Intent()
                .putExtra(Constant.TYPE, Constant.PLACE_WISE).putExtra("place_id", "6").putExtra("place_name", "Old Town")).setup().get();
        RecyclerView none = oldTown.findViewById(R.id.rvData);
        RecyclerView oldTownStrip = oldTown.findViewById(R.id.rvDate);
        waitFor(() -> oldTownStrip.getAdapter() != null);
        tapWeekday(oldTownStrip, Calendar.MONDAY);
        // With no bus at this station on Monday the list is hidden rather than filled, so the wait
        // ends only once it is GONE.
        waitFor(() -> none.getVisibility() == View.GONE);
    }

    /**
     * Inserts a pickup request for student 1 at station 4 on bus 2, at 07:45 on the given
     * yyyy-MM-dd date. Each conf argument is one stage's answer: "" for unanswered, "1" for
     * confirmed and "0" for cancelled, as the test reads them back.
     */
    private void request(String date, String conf1, String conf2, String conf3) {
        server.db.insert("pickup_request", "std_id", "1", "station_id", "4", "bus_id", "2", "req_date_time", date + " 07:45",
                "conf_1", conf1, "conf_2", conf2, "conf_3", conf3, "create_by", "1");
    }

    /**
     * Returns today moved by fromToday days, as yyyy-MM-dd in Locale.US, the form request() joins
     * with the time. For example, day(1) is tomorrow, and Calendar.add rolls over month and year
     * ends.
     */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    @Test
    public void stagesOpenInTurnAndEachAnswerIsKept() {
        loginStudent("1");
        // The two inserts get ids 4 and 5 in this order, and the table lookups below rely on that.
        request(day(0), "", "", "");
        request(day(1), "1", "", "");
        Activity requests = Robolectric.buildActivity(DisplayPendintPickupRequestActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.rvData);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        // Four rows show because the student already has two requests in the seeded data. The
        // latest date comes first, so child 0 is tomorrow's request and child 1 is today's.
        assertEquals(List.of("Bus 2 South Line", "Bus 2 South Line", "Bus 1 North Line", "Bus 1 North Line"), texts(list, R.id.tvName));
        assertEquals("Girls Hostel", ((TextView) list.getChildAt(0).findViewById(R.id.tvStation)).getText().toString());
        View tomorrow = list.getChildAt(0);
        View today = list.getChildAt(1);
        // Tomorrow's request already has stage 1 confirmed; its stage 2 button shows while its
        // stage 3 stays hidden.
        assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.tvConfirmation2).getVisibility());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.tvConfirmation3).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.tvConfirmation3).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tvConfirmation1).getVisibility());

        // stage 2 of today's request waits for stage 1
        today.findViewById(R.id.tvConfirmation2).performClick();
        // No dialog has opened in this test before, so null proves the stage 2 tap was ignored.
        assertEquals(null, ShadowDialog.getLatestDialog());
        today.findViewById(R.id.tvConfirmation1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Later closes the dialog without saving, so conf_1 of row 4 stays empty.
        dialog.findViewById(R.id.tvLater).performClick();
        assertEquals("", server.db.row("pickup_request", "id", "4").get("conf_1"));
        today.findViewById(R.id.tvConfirmation1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Child 1 is fetched again on each check instead of reusing today, so the wait sees the
        // row as it is after the save.
        waitFor(() -> "Confirm".equals(((TextView) list.getChildAt(1).findViewById(R.id.tvConfirmation1)).getText().toString()));
        assertEquals("1", server.db.row("pickup_request", "id", "4").get("conf_1"));

        // Tomorrow's stage 2 is open because its stage 1 is already "1". Cancel stores "0" in
        // conf_2 of row 5 and relabels the button.
        list.getChildAt(0).findViewById(R.id.tvConfirmation2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        waitFor(() -> "0".equals(server.db.row("pickup_request", "id", "5").get("conf_2")));
        waitFor(() -> "Cancel".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvConfirmation2)).getText().toString()));
    }

    @Test
    public void aNewRequestFromAStationShowsInTheList() {
        loginStudent("1");
        Activity requests = Robolectric.buildActivity(DisplayPendintPickupRequestActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.rvData);
        // Two requests must show before adding, so the later count of three proves that exactly
        // one was added.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        requests.findViewById(R.id.lnrAddRequest).performClick();
        Intent toStations = shadowOf(requests).getNextStartedActivity();
        assertEquals(Constant.PICKUP_REQUEST, toStations.getStringExtra(Constant.TYPE));

        Activity stations = Robolectric.buildActivity(AccomodationActivity.class, toStations).setup().get();
        RecyclerView stationList = stations.findViewById(R.id.rvData);
        waitFor(() -> stationList.getAdapter() != null);
        layout(stationList);
        stationList.getChildAt(0).performClick();
        // Choosing a station starts the slot screen for a result, with request code 111 and the
        // station's place_id.
        ShadowActivity.IntentForResult forResult = shadowOf(stations).getNextStartedActivityForResult();
        assertEquals(111, forResult.requestCode);
        Intent toSlots = forResult.intent;
        assertEquals("1", toSlots.getStringExtra("place_id"));

        // a date within the next two days with buses (none run on Sunday)
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 1);
        // For example, run on a Saturday, tomorrow is Sunday, so the date moves on to Monday; on
        // any other day tomorrow is used.
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            date.add(Calendar.DATE, 1);
        }
        Activity slots = Robolectric.buildActivity(BusRouteListActivity.class, toSlots).setup().get();
        RecyclerView buses = slots.findViewById(R.id.rvData);
        // the pager's page has its own date row under the screen's (hidden) time-slot row
        ViewGroup page = slots.findViewById(R.id.viewPager);
        page.findViewById(R.id.lnrDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the dialog and confirmed with its positive button, as a user would do
        // it; the page then shows it as dd-MMM-yyyy.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        String shown = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date.getTime());
        waitFor(() -> buses.getAdapter() != null);
        assertEquals(shown, ((TextView) page.findViewById(R.id.tvDate)).getText().toString());
        layout(buses);
        assertEquals("Bus 1 North Line", ((TextView) buses.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("07:00 AM", ((TextView) buses.getChildAt(0).findViewById(R.id.tvBusTime)).getText().toString());
        // Requesting the first bus saves the request and finishes the slot screen with RESULT_OK.
        buses.getChildAt(0).findViewById(R.id.tvPickRequest).performClick();
        waitFor(slots::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(slots).getResultCode());
        // The new row gets id 4 and stores the chosen date with the bus's 07:00 time, in the same
        // yyyy-MM-dd HH:mm form that request() writes.
        Map<String, String> made = server.db.row("pickup_request", "id", "4");
        assertNotNull(made);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()) + " 07:00", made.get("req_date_time"));
        assertEquals("1", made.get("station_id"));

        // Activities built one by one do not pass results to each other, so each result is
        // delivered by hand. The station chooser finishes on an OK result, and the request list
        // reloads to three rows.
        shadowOf(stations).receiveResult(toSlots, Activity.RESULT_OK, null);
        assertEquals(true, stations.isFinishing());
        shadowOf(requests).receiveResult(toStations, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
