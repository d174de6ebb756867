/*
 * Shows bus routes for one day, picked from a horizontal strip of a month's days, and fetches them
 * from a web service chosen by the route, place or time type in the fragment arguments.
 * onCreateView loads the current month through loadMonth, which rebuilds the day list, fills the
 * date strip and requests today's routes. Picking a month in the header dialog runs loadMonth
 * again, and setTimeTable requests a chosen day. Each request shows a shimmer placeholder;
 * onNetworkTaskCompleted hides it, parses the result into busList and lets updateData redraw the
 * list. The fields day, time, month_year_for_current_day and date_for_current_day are state that
 * these methods share and overwrite.
 */
package in.ixdatix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Timetable.adapter.DateWiseTimetableAdapter;
import in.ixdatix.NestAcademy.Timetable.bean.DateBean;
import in.ixdatix.NestAcademy.Transportation.adapter.BusRouteListAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportationFragment extends Fragment implements NetworkTaskCompleteListener {
    private View view;
    private Activity activity;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private RecyclerView rvData;
    private BusRouteListAdapter busListAdapter;
    /**
     * Rows shown in rvData; onNetworkTaskCompleted clears and refills it, and updateData builds a
     * new adapter over it.
     */
    private ArrayList<BusBean> busList;
    /**
     * Compared case-insensitively with Constant.ROUTE_WISE, PLACE_WISE and TIME_WISE to pick the
     * request; loadMonth and setDate send nothing for the time-wise type, which only runs through
     * setTimeTable or API_TIME_CALL.
     */
    private String type;
    private RecyclerView rvDate;
    /**
     * Read only by setDate, which pairs label i with the i-th day after the calendar's first day
     * of the week.
     */
    private String[] days = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
    private DateWiseTimetableAdapter dateTimetableAdapter;
    private ArrayList<DateBean> dayList;
    /**
     * loadMonth writes today's day of the month here and setDate writes Calendar.DAY_OF_WEEK, 1 to
     * 7; updateDate hands it to the date adapter and updateData scrolls to it less one.
     */
    private int dayOfWeek;
    private TextView tvMonthYear;
    /**
     * Day name sent with each request; setTimeTable, setDate, getDays and loadMonth overwrite it,
     * and API_TIME_CALL reads it instead of taking it as a parameter.
     */
    String day = "";
    /**
     * Last time passed to API_TIME_CALL, which setTimeTable sends again for the time-wise type.
     */
    String time = "";
    /**
     * Lets updateData scroll the date strip only after the first result, so later reloads leave
     * the strip where it is.
     */
    private boolean isScroll =true;
    /**
     * Loaded month as yyyy-MM, and on the next line the selected day as dd; updateData compares
     * both with the clock.
     */
    private String month_year_for_current_day = "";
    private String date_for_current_day = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_transportation, container, false);
        activity = getActivity();
        // getArguments() must be set and carry Constant.TYPE or this throws; the route and place
        // requests also read its "id" entry.
        type = getArguments().getString(Constant.TYPE);
        initView();
        initVariable();

        // Set before loadMonth so the first response sees today as selected; loadMonth never
        // changes it, so after another month is picked this day number stays selected.
        date_for_current_day = (String) DateFormat.format("dd",new Date());

        // The month goes in as two digits, such as "03"; loadMonth accepts that and the unpadded
        // "3" from the picker alike.
        loadMonth((String) DateFormat.format("yyyy",new Date()),
                (String) DateFormat.format("MM",new Date()));

        setListners();
        return view;
    }
    /**
     * Requests routes for a day picked in the strip; date becomes the selected day that updateData
     * compares. For the time-wise type the new day is stored and the last time is sent with it.
     */
    public void setTimeTable(String day, String date) {
        this.day = day;
        date_for_current_day = date;

        if (type.equalsIgnoreCase(Constant.ROUTE_WISE)){
            API_CALL(day);
        } else if (type.equalsIgnoreCase(Constant.PLACE_WISE)){
            API_PLACE_CALL(day);
        }else if (type.equalsIgnoreCase(Constant.TIME_WISE)){
            API_TIME_CALL(time);
        }

    }
    /**
     * Appends a seven-day week starting at the calendar's first weekday to dayList, sets dayOfWeek
     * to today's weekday, then requests today for the route or place type; the strip is not
     * rebuilt because updateDate is not called.
     */
    public void setDate() {
        Calendar calendar = Calendar.getInstance();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        calendar.set(Calendar.DAY_OF_WEEK,
                calendar.getFirstDayOfWeek());

        SimpleDateFormat format1 = new SimpleDateFormat("dd");

        for (int i =0 ; i < 7; i++){
            DateBean bean = new DateBean();
            bean.setDate(format1.format(calendar.getTime()));
            bean.setDay(days[i]);
            dayList.add(bean);
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        // Android DateFormat formats with the device locale here, while loadMonth uses Locale.US.
        day = DateFormat.format("EEE", Calendar.getInstance()).toString();
        if (type.equalsIgnoreCase(Constant.ROUTE_WISE)){
            API_CALL(day);
        }else if (type.equalsIgnoreCase(Constant.PLACE_WISE)){
            API_PLACE_CALL(day);
        }
    }
    /**
     * The shimmer stays until onNetworkTaskCompleted or onNetworkError hides it; the service code
     * given here is what that method switches on.
     */
    public void API_CALL(String day) {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();

        HashMap<String, String> hashmapParams = new HashMap<>();
        hashmapParams.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hashmapParams.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BUS_WISE_ROUTE);
        hashmapParams.put("bus_id", getArguments().getString("id"));
        hashmapParams.put("day", day);

        new HttpValidateRequester(activity, hashmapParams, Webservice.DISPLAY_BUS_WISE_ROUTE_CODE, false, this);
    }
    /**
     * The time is saved first so setTimeTable can resend it for another day; the day comes from
     * the shared field.
     */
    public void API_TIME_CALL(String time) {
        this.time = time;
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();

        HashMap<String, String> hashmapParams = new HashMap<>();
        hashmapParams.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hashmapParams.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_TIME_WISE_ROUTE);
        hashmapParams.put("time", time);
        hashmapParams.put("day", day);

        new HttpValidateRequester(activity, hashmapParams, Webservice.DISPLAY_TIME_WISE_ROUTE_CODE, false, this);
    }
    /**
     * Works like API_CALL, but the arguments' id is sent as place_id to the place-wise service.
     */
    public void API_PLACE_CALL(String day) {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();

        HashMap<String, String> hashmapParams = new HashMap<>();
        hashmapParams.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hashmapParams.put(Webservice.FUNCTION_KEY, Webservice.SELECT_PLACE_WISE_ROUTE);
        hashmapParams.put("place_id", getArguments().getString("id"));
        hashmapParams.put("day", day);

        new HttpValidateRequester(activity, hashmapParams, Webservice.SELECT_PLACE_WISE_ROUTE_CODE, false, this);
    }
    /**
     * Builds a new adapter over dayList each time, so loadMonth must fill the list before calling
     * this.
     */
    public void updateDate() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        dateTimetableAdapter = new DateWiseTimetableAdapter(activity, dayList, dayOfWeek, rvDate);
        rvDate.setLayoutManager(layoutManager);
        rvDate.setAdapter(dateTimetableAdapter);
    }
    // Month is 1-based here; leap years use the simple divisible-by-4 rule
    private int getNoOfDays(int y, int m) {
        // For example (2024, 2) gives 29 and (2023, 2) gives 28; a month outside 1 to 12 gives 0,
        // so loadMonth adds no days.
        if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
            return 31;
        } else if (m == 4 || m == 6 || m == 9 || m == 11) {
            return 30;
        } else if (m == 2 && y % 4 == 0) {
            return 29;
        } else if (m == 2 && y % 4 != 0) {
            return 28;
        } else {
            return 0;
        }
    }

    /**
     * Maps 0 to 6 onto "sun" to "sat" and also stores the result in day; any other value leaves
     * day as it was and returns it, so 7 returns the previous day.
     */
    public String getDays(int dayOfWeek) {
        if (dayOfWeek == 0) {
            day = "sun";
        } else if (dayOfWeek == 1) {
            day = "mon";
        } else if (dayOfWeek == 2) {
            day = "tue";
        } else if (dayOfWeek == 3) {
            day = "wed";
        } else if (dayOfWeek == 4) {
            day = "thu";
        } else if (dayOfWeek == 5) {
            day = "fri";
        } else if (dayOfWeek == 6) {
            day = "sat";
        }
        return day;
    }

    private void updateData() {
        // Built in the same yyyy-MM shape that loadMonth writes, so the comparison below is a
        // plain string match.
        String currentMonthYear = (String) DateFormat.format("yyyy",new Date())+"-"+
                (String) DateFormat.format("MM",new Date());
        String currentDay =  (String) DateFormat.format("dd",new Date());

        boolean isCurrentDay;
        // True only when the loaded month and the selected day both match the clock; the list
        // adapter receives this flag.
        if (month_year_for_current_day.equalsIgnoreCase(currentMonthYear)
                && date_for_current_day.equalsIgnoreCase(currentDay)){
            isCurrentDay = true;
        } else {
            isCurrentDay = false;
        }
        Log.e("isCurrentDay",String.valueOf(isCurrentDay));

        // An empty list hides rvData and keeps the old adapter; otherwise a fresh adapter is built
        // on each call.
        if (busList.size() > 0) {
            rvData.setVisibility(View.VISIBLE);
            rvData.setLayoutManager(new LinearLayoutManager(activity));
            busListAdapter = new BusRouteListAdapter(activity, busList, type,isCurrentDay);
            rvData.setAdapter(busListAdapter);
        } else{
            rvData.setVisibility(View.GONE);
        }
        if (isScroll){
            isScroll = false;
            // List index 0 is day 1, so on the 15th position 14 is shown.
            rvDate.scrollToPosition(dayOfWeek - 1);
        }

    }
    private void setListners() {
        // The header starts at today's month, the same month onCreateView loads.
        String yearMonthName = (String) DateFormat.format("MMMM, yyyy",new Date());
        tvMonthYear.setText(yearMonthName);
        tvMonthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMonth();
            }
        });
    }
    public void chooseMonth(){
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the picker opens on the current month, and it reports the
        // chosen month 0-based too.
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                .getInstance( today.get(Calendar.MONTH), year);
        dialogFragment.show(getActivity().getSupportFragmentManager(), null);
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month_of_year) {
                Log.e("year", String.valueOf(year));
                Log.e("month_of_year", String.valueOf(month_of_year));

                SimpleDateFormat inputDateFormat = new SimpleDateFormat("MM", Locale.US);
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMMM", Locale.US);

                // A month_of_year of 0 becomes "1", parsed by MM and printed as January; the same
                // 1-based value goes to loadMonth.
                String monthName = parseDate(String.valueOf(month_of_year+1),inputDateFormat,outputDateFormat);
                tvMonthYear.setText(monthName+", "+year);
                loadMonth(String.valueOf(year), String.valueOf(month_of_year+1));
            }
        });

    }

    /**
     * Reformats time from inputFormat to outputFormat; an unparsable value is printed and null is
     * returned.
     */
    public static String parseDate(String time, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        String outputDate = null;
        try {
            Date date = inputFormat.parse(time);
            outputDate = outputFormat.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return outputDate;
    }
    // Fills the day strip for the given year and 1-based month, then reloads today's routes
    private void loadMonth(String year, String month) {
        if (dayList.size() > 0){
            dayList.clear();
        }

        // DecimalFormat pads to two digits, so "3" and "03" both end in -03, the shape updateData
        // compares against.
        month_year_for_current_day = year+"-"+new DecimalFormat("00").format(Double.valueOf(month));

        // Holds today's day of the month, for example 15 on the 15th, whatever month is loaded. It
        // is passed to the adapter, and less one it is the scroll position.
        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        Log.e("dayofWeek", String.valueOf(dayOfWeek));


        // Integer.parseInt throws on a year or month that is not a plain number.
        int days = getNoOfDays(Integer.parseInt(year), Integer.parseInt(month));
        for (int i = 1; i <= days; i++) {
            DateBean bean = new DateBean();

            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1; i runs from 1 to the month's length.
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i);
            // The label is also the day that a tap sends, so it is the English name the server reads.
            String dayOfTheWeek = new SimpleDateFormat("EEE", Locale.US).format(calendar.getTime());


            // Pads to two digits, so 7 becomes 07, the same form as date_for_current_day.
            if (i < 10) {
                bean.setDate("0" + i);
            } else {
                bean.setDate(i + "");
            }
            bean.setDay(dayOfTheWeek);
            dayList.add(bean);
        }

        updateDate();

        // Today's weekday even when another month is loaded; for the time-wise type nothing is
        // requested here.
        day = new SimpleDateFormat("EEE", Locale.US).format(new Date());
        if (type.equalsIgnoreCase(Constant.ROUTE_WISE)){
            API_CALL(day);
        }else if (type.equalsIgnoreCase(Constant.PLACE_WISE)){
            API_PLACE_CALL(day);
        }
    }
    /**
     * Both lists must exist before loadMonth runs, which is why onCreateView calls this first.
     */
    private void initVariable() {
        busList = new ArrayList<>();
        dayList = new ArrayList<>();
    }

    /**
     * Must run before any request, since the API methods and the callback use these views.
     */
    private void initView() {
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        lnrMain = view.findViewById(R.id.lnrMain);
        rvData = view.findViewById(R.id.rvData);
        rvDate = view.findViewById(R.id.rvDate);
        tvMonthYear = view.findViewById(R.id.tvMonthYear);

    }

    @Override
    public void onNetworkTaskCompleted(int serviceCode, String response) {
        // The placeholder is hidden for every service code and for errors, before the response is
        // checked.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        switch (serviceCode) {
            case Webservice.DISPLAY_BUS_WISE_ROUTE_CODE:
            case Webservice.DISPLAY_TIME_WISE_ROUTE_CODE:
            case Webservice.SELECT_PLACE_WISE_ROUTE_CODE:
                // A null or "[]" response changes nothing else, so the previous routes stay on
                // screen.
                if (response != null && !(response.equals("[]"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any Success value other than "1" empties the list; a missing key throws
                        // JSONException, which also empties it.
                        if (jsonObject.getString("Success").equals("1")) {
                            if (busList.size() > 0) {
                                busList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            BusBean bean = new BusBean();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into a string and parsed by
                                // Gson into a new BusBean.
                                bean = gson.fromJson(jsonArray.get(i).toString(), BusBean.class);
                                busList.add(bean);
                            }
                        } else {
                            busList.clear();
                        }
                        // This sits inside the try block; a JSON error clears the list in the catch.
                        updateData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        busList.clear();
                        updateData();
                    } catch (Exception e) {
                        // Other exceptions, such as one from Gson, are only printed and updateData
                        // is skipped, so the list view is not redrawn.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkError(int serviceCode) {
        // Passing null runs the shared steps that hide the shimmer and skips parsing, so a failed
        // request leaves the old list.
        onNetworkTaskCompleted(serviceCode, null);
    }

}
