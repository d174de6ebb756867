/*
 * Shows a batch's timetable for one day, with a horizontal strip of every date in a chosen month
 * above it. onCreateView wires the views, then setListners asks the server for the logged-in batch
 * and semester while loadDays builds the strip for the current month. The server's rows are kept
 * whole in busList, and filterData copies out only those whose day name matches the `day` field
 * into the visible list. Picking a month from the month/year dialog rebuilds the strip, and
 * setTimeTable changes the day and re-filters.
 */
package in.ixdatix.NestAcademy.Timetable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Timetable.adapter.DateWiseTimetableAdapter;
import in.ixdatix.NestAcademy.Timetable.adapter.DisplayTimetableAdapter;
import in.ixdatix.NestAcademy.Timetable.bean.DateBean;
import in.ixdatix.NestAcademy.Timetable.bean.TimeTableBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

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

public class DisplayTimeTableFragment extends Fragment implements NetworkTaskCompleteListener {
    private Activity activity;
    private View view;
    private RecyclerView rvData;
    private TextView tvMonthYear;
    private RecyclerView rvDate;
    private String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private DisplayTimetableAdapter busListAdapter;
    private ArrayList<TimeTableBean> busList;
    private ArrayList<DateBean> dayList;
    private DateWiseTimetableAdapter dateTimetableAdapter;
    /**
     * Short weekday name used as the filter key, such as "Mon"; loadDays sets it to today's name,
     * and setTimeTable and getDays overwrite it.
     */
    String day = "";
    private LinearLayout lnrMain;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Today's day of the month (1 to 31), used as the strip's highlighted item and as its scroll
     * target.
     */
    private int dayOfWeek;
    private int selectedDayOfWeek;
    /**
     * True until the first updateData call, so the strip jumps to today only once.
     */
    private boolean isScroll = true;
    private LinearLayout tvNoDataFound;
    String time = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_display_time_table, container,
                false);
        activity = getActivity();
        // Views must be found before setListners touches tvMonthYear and the shimmer, and the
        // lists must exist before loadDays fills dayList.
        initView();
        initVariable();
        setListners();
        loadDays(
                (String) DateFormat.format("yyyy", new Date()),
                (String) DateFormat.format("MM", new Date()));
        return view;
    }

    // month is 1-based (1 = January)
    private void loadDays(String year, String month) {
        // Rebuilds the strip from scratch, so switching months never appends to the old month's
        // dates.
        if (dayList.size() > 0)
            dayList.clear();
        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selectedDayOfWeek = dayOfWeek;
        // A month outside 1 to 12 gives 0 here, so the strip ends up empty.
        int days = getNoOfDays(Integer.parseInt(year), Integer.parseInt(month));
        for (int i = 1; i <= days; i++) {
            DateBean bean = new DateBean();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i);

            String dayOfTheWeek = (DateFormat.format("EEE", calendar)).toString();
            // Dates are zero-padded to two digits: day 7 becomes "07" and day 12 stays "12".
            if (i < 10) {
                bean.setDate("0" + i);
            } else {
                bean.setDate("" + i);
            }
            bean.setDay(dayOfTheWeek);
            dayList.add(bean);
        }
        // The filter day is reset to today's weekday name, whichever month was built.
        Calendar calendar = Calendar.getInstance();
        day = DateFormat.format("EEE", calendar).toString();
        updateDate();
    }

    public void setTimeTable(String day) {
        this.day = day;
        filterData();
    }

    /**
     * Expands the short day name to a full US English name, for example "Tue" to "Tuesday", and
     * keeps every row whose day equals it ignoring case, so "tuesday" also matches.
     */
    private void filterData() {
        ArrayList<TimeTableBean> list = new ArrayList<>();
        for (int i = 0; i < busList.size(); i++) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE", Locale.US);

            String fullDay = DisplayTimeTableFragment.parseDate(day, inputFormat, outputFormat);
            // A day name in the device language fails the US parse, so it is retried with the
            // default locale; if both fail, no row matches and the empty view shows.
            if (fullDay == null) {
                fullDay = DisplayTimeTableFragment.parseDate(day,
                        new SimpleDateFormat("EEE", Locale.getDefault()), outputFormat);
            }
            if (fullDay != null && fullDay.equalsIgnoreCase(busList.get(i).getDay())) {
                list.add(busList.get(i));
            }
        }
        updateData(list);
    }

    /**
     * Returns the text re-formatted from one pattern to another, or null when the input does not
     * match inputFormat.
     */
    public static String parseDate(String dateString, SimpleDateFormat inputFormat,
            SimpleDateFormat outputFormat) {
        Date parsed = null;
        String outputText = null;
        try {
            parsed = inputFormat.parse(dateString);
            outputText = outputFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

    /**
     * Month is 1-based; February has 29 days whenever the year divides by 4, so 2024 gives 29 and
     * 2023 gives 28.
     */
    private int getNoOfDays(int year, int month) {
        int daysInMonths = 0;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
                || month == 12) {
            daysInMonths = 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            daysInMonths = 30;
        } else if (month == 2 && year % 4 == 0) {
            daysInMonths = 29;
        } else if (month == 2 && year % 4 != 0) {
            daysInMonths = 28;
        }

        return daysInMonths;
    }

    /**
     * Hides the content behind the shimmer placeholder until the reply arrives; this fragment is
     * the listener, and its completion handler matches on DISPLAY_BATCH_WISE_TIMETABLE_CODE.
     */
    public void API_CALL(String batch_id, String sem) {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> request = new HashMap<>();
        request.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        request.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BATCH_WISE_TIMETABLE);
        request.put("batch_id", batch_id);
        request.put("sem", sem);

        new HttpValidateRequester(activity, request,
                Webservice.DISPLAY_BATCH_WISE_TIMETABLE_CODE, false, this);
    }

    /**
     * A new adapter is made on every call, so the highlight restarts at dayOfWeek rather than at
     * any date tapped earlier.
     */
    public void updateDate() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        dateTimetableAdapter = new DateWiseTimetableAdapter(activity, dayList, dayOfWeek, rvDate);
        rvDate.setLayoutManager(layoutManager);
        rvDate.setAdapter(dateTimetableAdapter);
    }

    /**
     * Maps 0 (Sunday) through 6 (Saturday) to a lowercase short name, stores it as the filter day
     * and returns it; any other number leaves `day` unchanged and returns it.
     */
    public String getDays(int day) {
        if (day == 0) {
            this.day = "sun";
        } else if (day == 1) {
            this.day = "mon";
        } else if (day == 2) {
            this.day = "tue";
        } else if (day == 3) {
            this.day = "wed";
        } else if (day == 4) {
            this.day = "thu";
        } else if (day == 5) {
            this.day = "fri";
        } else if (day == 6) {
            this.day = "sat";
        }
        return this.day;
    }

    /**
     * Replaces the list adapter on every filter. An empty result hides the list and shows the "no
     * data" view.
     */
    private void updateData(ArrayList<TimeTableBean> busList) {
        if (busList.size() > 0) {
            rvData.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            rvData.setLayoutManager(new LinearLayoutManager(activity));
            busListAdapter = new DisplayTimetableAdapter(activity, busList, dayOfWeek,
                    selectedDayOfWeek);
            rvData.setAdapter(busListAdapter);
        } else {
            rvData.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
        if (isScroll) {
            isScroll = false;
            // Positions are 0-based, so the 15th of the month scrolls to item 14.
            rvDate.scrollToPosition(dayOfWeek - 1);
        }
    }

    private void setListners() {
        String dateInput = (String) DateFormat.format("MMMM, yyyy", new Date());
        tvMonthYear.setText(dateInput);
        // Loads the timetable at once, using the batch id and semester kept in the login
        // preferences.
        API_CALL(new LoginPreference(activity).getBatch_id(),
                new LoginPreference(activity).getSem());
        tvMonthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMonth();
            }
        });

    }

    public void chooseMonth() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The picker opens on the current month (0-based, as Calendar gives it) and the current
        // year.
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                .getInstance(calendar.get(Calendar.MONTH), year);
        dialogFragment.show(getActivity().getSupportFragmentManager(), null);
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month_of_year) {
                Log.e("year", String.valueOf(year));
                Log.e("month_of_year", String.valueOf(month_of_year));
                SimpleDateFormat inputFormat = new SimpleDateFormat("MM", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM", Locale.US);
                // The picker's month is 0-based, so 1 is added: 2 becomes "3", which formats as
                // "March" in the label, and loadDays gets the 1-based "3".
                String date = DisplayTimeTableFragment.parseDate(String.valueOf(month_of_year + 1),
                        inputFormat, outputFormat);
                tvMonthYear.setText(date + ", " + year);
                loadDays(String.valueOf(year), String.valueOf(month_of_year + 1));
            }
        });
    }

    private void initVariable() {
        busList = new ArrayList<>();
        dayList = new ArrayList<>();
    }

    private void initView() {
        rvDate = view.findViewById(R.id.rvDate);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        lnrMain = view.findViewById(R.id.lnrMain);
        rvData = view.findViewById(R.id.rvData);
        tvMonthYear = view.findViewById(R.id.tvMonthYear);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int reqCode, String response) {
        // The placeholder is dismissed on every reply, errors included, so the screen never stays
        // stuck loading.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        if (reqCode == Webservice.DISPLAY_BATCH_WISE_TIMETABLE_CODE) {
            // A null or "[]" reply leaves busList and the list as they were.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only "1" counts as success; each result object is mapped to a TimeTableBean
                    // by Gson, and any other value empties busList.
                    if (jsonObject.getString("Success").equals("1")) {
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jarr = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        TimeTableBean bean = new TimeTableBean();
                        for (int i = 0; i < jarr.length(); i++) {
                            bean = gson.fromJson(jarr.get(i).toString(), TimeTableBean.class);
                            busList.add(bean);
                        }
                    } else {
                        busList.clear();
                    }
                    // Re-filters against the current day, so the list reflects fresh data for
                    // whichever date is selected.
                    filterData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkError(int reqCode) {
        // Passing a null response runs only the placeholder teardown, because the null check skips
        // parsing.
        onNetworkTaskCompleted(reqCode, null);
    }
}
