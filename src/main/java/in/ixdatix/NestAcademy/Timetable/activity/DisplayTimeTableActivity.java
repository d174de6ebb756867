/*
 * Shows a timetable for one batch and semester, filtered to a single weekday chosen on a
 * horizontal strip of the days of a month. Students load their own batch and semester from
 * LoginPreference at once. Other users first fetch department, course and batch lists over SOAP in
 * loadCourse, then narrow them from department to course to batch in a sliding picker panel, and
 * setInstitute requests the timetable once a batch is set. The request goes through
 * HttpValidateRequester with this activity as listener, and onNetworkTaskCompleted stores every
 * entry in busList before filterData keeps those whose day matches the weekday name held in day.
 * tmp rebuilds the date strip whenever the month changes, and setTimeTable changes the selected
 * day and refilters the stored entries without a new request.
 */
package in.ixdatix.NestAcademy.Timetable.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import java.io.IOException;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayTimeTableActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Activity activity = DisplayTimeTableActivity.this;
    private LinearLayout lnrMain;
    private TextView tvToolbarTitle;
    private ShimmerFrameLayout shimmerLayout;
    private RecyclerView rvData, rvDate, rvInstitute;
    private ImageView ivBack;
    /**
     * Every entry of the last successful timetable response; filterData reads it on each day
     * change, so picking a day never needs a new request.
     */
    private ArrayList<TimeTableBean> busList;
    private DisplayTimetableAdapter busListAdapter;
    /**
     * Items of the date strip, rebuilt in place by tmp and handed to a fresh
     * DateWiseTimetableAdapter in updateDate.
     */
    private ArrayList<DateBean> dayList;
    private DateWiseTimetableAdapter dateTimetableAdapter;
    /**
     * Holds the day of the month after tmp but the Calendar weekday (1 = Sunday) after setDate.
     * Both adapters receive it as is; the date strip's scroll position receives it as a zero-based
     * position.
     */
    private int dayOfWeek;
    private String[] days = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * day holds the short weekday name the timetable is filtered by, in the device locale when tmp
     * sets it or lower-case English when getDays sets it; filterData accepts either.
     */
    String day = "", time = "";
    private CardView lnrStream;
    private LinearLayout lnrDepartment, lnrCourse, lnrBatch, lnrInstitute;
    private TextView tvDepartment, tvReset, tvCourse, tvBatch, tvMonthYear,tvFilterTitle;
    /**
     * Filter choices filled by loadCourse: courses carry their department id and batches their
     * course id, which the course and batch pickers match against.
     */
    private ArrayList<StreamBean> courseList, departmetnList, batchlist;
    /**
     * Ids of the current picks, where "0" means nothing chosen; a batch id other than "0" is what
     * lets setInstitute request a timetable.
     */
    private String course_id = "0", dept_id = "0", batch_id = "0", sem = "0";
    private EditText etFilterSearch;
    private ImageView ivCloseComment, ivClearFilter;
    private InstituteAdapter instituteAdapter;
    private ProgressDialog dialog;
    private LinearLayout lnrBack;
    /**
     * Copy of dayOfWeek taken when the strip is built; updateData passes both values to the
     * timetable adapter.
     */
    private int selectedDayOfWeek;
    private boolean isScroll = true;
    private LinearLayout tvNoDataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_time_table);
        initView();
        initVariable();
        setListners();

        // Both parts come from the device clock, e.g. month "03" for March, so the first strip
        // shows the current month.
        String year = (String) android.text.format.DateFormat.format("yyyy", new Date());
        String month = (String) android.text.format.DateFormat.format("MM", new Date());
        tmp(year, month);
    }

    /**
     * Rebuilds dayList with one entry per day of the given month (month as 1..12 text), each
     * holding a zero-padded day number and the short weekday name, then resets the selected day to
     * today and redraws the strip. The highlighted and scrolled-to day is today's day of the month
     * whichever month is shown, and the timetable list is not refiltered here.
     */
    private void tmp(String year, String month) {
        if (dayList.size() > 0) {
            dayList.clear();
        }
        Calendar cal = Calendar.getInstance();
        dayOfWeek = cal.get(Calendar.DAY_OF_MONTH);
        selectedDayOfWeek = dayOfWeek;
        // A month number outside 1..12 gives 0 days and leaves the strip empty.
        int noofdays = getNoOfDays(Integer.parseInt(year), Integer.parseInt(month));

        for (int i = 1; i <= noofdays; i++) {
            DateBean dayBean = new DateBean();
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, the month argument is 1..12
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i);
            String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEE", calendar);
            // Pads single digits, so day 7 is stored as "07" and day 15 as "15".
            if (i < 10) {
                dayBean.setDate("0" + i);
            } else {
                dayBean.setDate("" + i);
            }
            dayBean.setDay(dayOfTheWeek);
            dayList.add(dayBean);
        }
        // Selection falls back to today's weekday in the device locale, e.g. "Tue", which
        // filterData turns into the full English name.
        day = (String) android.text.format.DateFormat.format("EEE", Calendar.getInstance());
        updateDate();



    }

    /**
     * Replaces the selected weekday and refilters the stored timetable; no network call is made,
     * so an empty busList yields the no-data view.
     */
    public void setTimeTable(String item_day) {
        day = item_day;
        filterData();
    }

    /**
     * Opens a month and year picker starting at the current month, then relabels the header and
     * rebuilds the date strip for the chosen month.
     */
    public void chooseMonth() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                .getInstance(calendar.get(Calendar.MONTH), year);
        dialogFragment.show(getSupportFragmentManager(), null);
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int y, int month_of_year) {
                Log.e("year", String.valueOf(y));
                Log.e("month_of_year", String.valueOf(month_of_year));
                String inputPattern = "MM";
                String outputPattern = "MMMM";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
                // For month_of_year 2 the text "3" parses under "MM" as March and is printed as
                // "March", giving "March, " followed by the year in the header.
                String month = parseDate(String.valueOf(month_of_year + 1), inputFormat, outputFormat);
                tvMonthYear.setText(month + ", " + y);
                // tmp expects a 1..12 month, hence the same +1.
                tmp(String.valueOf(y), String.valueOf(month_of_year + 1));
            }
        });
    }

    /**
     * Keeps the busList entries whose day equals, ignoring case, the full English weekday name of
     * day, and shows them; e.g. "Mon" becomes "Monday".
     */
    private void filterData() {
        ArrayList<TimeTableBean> filterList = new ArrayList<>();
        for (int i = 0; i < busList.size(); i++) {
            String inputPattern = "EEE";
            String outputPattern = "EEEE";
            // The short name is read in the device locale, as the date strip formats it, and the
            // output stays in English so the names line up with the day strings in the response.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
            String calDay = parseDate(day, inputFormat, outputFormat);
            // A short name the device locale cannot read is retried as English, which covers the
            // English names getDays stores.
            if (calDay == null) {
                calDay = parseDate(day, new SimpleDateFormat(inputPattern, Locale.US), outputFormat);
            }
            // A null name left by two failed parses matches nothing, so the shown list comes out
            // empty.
            if (calDay != null && calDay.equalsIgnoreCase(busList.get(i).getDay())) {
                filterList.add(busList.get(i));
            }
        }

        updateData(filterList);

    }

    /**
     * Reformats a string from one pattern to another, returning null instead of throwing when the
     * input does not match inputFormat; filterData checks for that null.
     */
    public static String parseDate(String time, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        String str = null;

        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Fills dayList with the seven days of the current week, starting at the locale's first day of
     * the week, labels them from days in Sunday-first order, and sets day from today's Calendar
     * weekday. Unlike tmp, it appends without clearing dayList and does not redraw the strip.
     */
    public void setDate() {
        Calendar cal = Calendar.getInstance();
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        selectedDayOfWeek = dayOfWeek;
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()); //first day of the week, depends on the locale
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");

        for (int i = 0; i < 7; i++) {
            DateBean dayBean = new DateBean();
            dayBean.setDate(dateFormat.format(cal.getTime()));
            dayBean.setDay(days[i]);
            dayList.add(dayBean);
            cal.add(Calendar.DAY_OF_WEEK, 1); //add one day to get next day
        }
        // Calendar weekdays run from 1 (Sunday) to 7, so Wednesday, 4, maps to getDays(3) and
        // "wed".
        day = getDays(dayOfWeek - 1);
    }

    /**
     * Days in a month given as 1..12. February has 29 days when the year is divisible by 4, so a
     * year ending in 24 gives 29 and one ending in 23 gives 28. Any other month number gives 0.
     */
    private int getNoOfDays(int year, int month) {
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                month == 10 || month == 12)
            return 31;
        if (month == 4 || month == 6 || month == 9 || month == 11)
            return 30;
        if (month == 2) {
            if (year % 4 == 0)
                return 29;
            else
                return 28;
        }
        return 0;
    }

    /**
     * Requests the timetable for a batch and semester: shows the shimmer placeholder in place of
     * the content, then sends the namespace, function name and both ids through
     * HttpValidateRequester under DISPLAY_BATCH_WISE_TIMETABLE_CODE. This activity is the
     * listener, and onNetworkTaskCompleted and onNetworkError both hide the shimmer again.
     */
    public void API_CALL(String batch, String sem) {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> collectData = new HashMap<String, String>();
        collectData.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        collectData.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BATCH_WISE_TIMETABLE);
        collectData.put("batch_id", batch);
        collectData.put("sem", sem);
        new HttpValidateRequester(activity, collectData,
                Webservice.DISPLAY_BATCH_WISE_TIMETABLE_CODE, false,
                this);
    }

    /**
     * Builds a new horizontal layout manager and DateWiseTimetableAdapter over dayList on each
     * call, so the strip reflects the latest list and dayOfWeek.
     */
    public void updateDate() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        dateTimetableAdapter = new DateWiseTimetableAdapter(activity, dayList, dayOfWeek, rvDate);
        rvDate.setLayoutManager(linearLayoutManager);
        rvDate.setAdapter(dateTimetableAdapter);
        // The scroll target is the 1-based day of the month turned into a zero-based position.
        rvDate.smoothScrollToPosition(dayOfWeek - 1);

    }

    /**
     * Maps 0..6 to lower-case English short names starting at Sunday and also stores the result in
     * day; any other value leaves day unchanged and returns it.
     */
    public String getDays(int value) {
        if (value == 0) {
            day = "sun";
        } else if (value == 1) {
            day = "mon";
        } else if (value == 2) {
            day = "tue";
        } else if (value == 3) {
            day = "wed";
        } else if (value == 4) {
            day = "thu";

        } else if (value == 5) {
            day = "fri";
        } else if (value == 6) {
            day = "sat";
        }
        return day;
    }

    /**
     * Shows the filtered entries with a new adapter, or hides the list and shows the no-data view
     * when nothing matched.
     */
    private void updateData(ArrayList<TimeTableBean> filterData) {
        if (filterData.size() > 0) {
            rvData.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            rvData.setLayoutManager(new LinearLayoutManager(activity));
            busListAdapter = new DisplayTimetableAdapter(activity, filterData, dayOfWeek, selectedDayOfWeek);
            rvData.setAdapter(busListAdapter);
        }else {
            rvData.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the month header and starts the data load chosen by login type, then wires the toolbar,
     * the picker panel and its search box.
     */
    private void setListners() {
        String date = (String) android.text.format.DateFormat.format("MMMM, yyyy", new Date());
        tvMonthYear.setText(date);
        // Students skip the filters: the stream card is hidden and their stored batch and semester
        // are requested at once; other users wait for loadCourse to fill the filter lists.
        if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
            lnrStream.setVisibility(View.GONE);
            API_CALL(new LoginPreference(activity).getBatch_id(), new LoginPreference(activity).getSem());
        } else {
            new loadCourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        tvToolbarTitle.setText(getResources().getString(R.string.timetable));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvMonthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMonth();
            }
        });
        // The course picker lists only courses whose getHits value equals the chosen dept_id, so a
        // department must be picked first.
        lnrCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ArrayList<StreamBean> couseList = new ArrayList<>();
                if (!dept_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseList.get(i).getHits().equalsIgnoreCase(dept_id)) {
                            couseList.add(courseList.get(i));
                        }
                    }
                    // The type letter matches the "c" branch of setInstitute.
                    instituteAdapter = new InstituteAdapter(activity, couseList, "c");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.course));
                    // Scales the panel's height from 0 to full over 300 ms around its bottom edge,
                    // so it grows upward; setInstitute and onBackPressed run the reverse.
                    ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    scale.setDuration(300);
                    lnrInstitute.startAnimation(scale);
                    lnrInstitute.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                }

            }
        });



        lnrBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<StreamBean> couseList = new ArrayList<>();
                // Batches are matched by getHits against course_id, so the batch list stays closed
                // until a course is picked.
                if (!course_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < batchlist.size(); i++) {
                        if (batchlist.get(i).getHits().equalsIgnoreCase(course_id)) {
                            couseList.add(batchlist.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, couseList, "b");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);


                    tvFilterTitle.setText(getResources().getString(R.string.batch));
                    ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    scale.setDuration(300);
                    lnrInstitute.startAnimation(scale);
                    lnrInstitute.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                }

            }
        });

        lnrDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departments are not narrowed by any earlier pick, so this picker opens whatever
                // has been chosen.
                instituteAdapter = new InstituteAdapter(activity, departmetnList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));
                ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                scale.setDuration(300);
                lnrInstitute.startAnimation(scale);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        etFilterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing filters whichever list the panel last opened; before any panel opens,
                // instituteAdapter is null and typing does nothing.
                if (instituteAdapter != null)
                    instituteAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both close buttons go through onBackPressed, which closes the panel while it is open and
        // otherwise leaves the activity.
        ivClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reset clears every pick back to "0" and requests the timetable with batch and sem both
        // "0".
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvReset.setVisibility(View.GONE);
                tvCourse.setText(getResources().getString(R.string.course));
                tvBatch.setText(getResources().getString(R.string.batch));
                tvDepartment.setText(getResources().getString(R.string.department));
                course_id = "0";
                batch_id = "0";
                dept_id = "0";
                sem = "0";

                API_CALL(batch_id, sem);
            }
        });
    }

    /**
     * Creates the empty lists before setListners and tmp run, since both use them right away.
     */
    private void initVariable() {
        busList = new ArrayList<>();


        dayList = new ArrayList<>();
        courseList = new ArrayList<>();
        departmetnList = new ArrayList<>();
        batchlist = new ArrayList<>();
    }

    private void initView() {
        rvDate = findViewById(R.id.rvDate);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
        rvData = findViewById(R.id.rvData);
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        lnrStream = findViewById(R.id.lnrStream);
        lnrDepartment = findViewById(R.id.lnrDepartment);
        tvDepartment = findViewById(R.id.tvDepartment);
        lnrCourse = findViewById(R.id.lnrCourse);
        tvCourse = findViewById(R.id.tvCourse);
        lnrBatch = findViewById(R.id.lnrBatch);
        tvBatch = findViewById(R.id.tvBatch);
        tvReset = findViewById(R.id.tvReset);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle=findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
        tvMonthYear = findViewById(R.id.tvMonthYear);
        lnrBack = findViewById(R.id.lnrBack);
        tvNoDataFound=findViewById(R.id.tvNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int operationCode, String response) {
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        if (operationCode == Webservice.DISPLAY_BATCH_WISE_TIMETABLE_CODE) {
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        TimeTableBean bean;
                        // Each result object is mapped onto TimeTableBean by Gson from its own
                        // JSON text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = new TimeTableBean();
                            bean = gson.fromJson(jsonArray.get(i).toString(), TimeTableBean.class);
                            busList.add(bean);
                        }
                    } else {
                        busList.clear();
                    }
                    filterData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies a pick from the filter panel: closes the panel, shows Reset, and stores the name and
     * id by type "d", "c" or "b". A department pick clears the course and batch, and a course pick
     * clears the batch, so a timetable is requested only right after a batch pick; otherwise the
     * content stays hidden until one is made.
     */
    public void setInstitute(String name, String id, String type, String sems) {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(300);
        lnrInstitute.startAnimation(scale);
        lnrInstitute.setVisibility(View.GONE);
        tvReset.setVisibility(View.VISIBLE);
        if (type.equalsIgnoreCase("d")) {
            tvDepartment.setText(name);
            dept_id = id;
            tvCourse.setText(getResources().getString(R.string.course));
            tvBatch.setText(getResources().getString(R.string.batch));
            course_id = "0";
            batch_id = "0";

        } else if (type.equalsIgnoreCase("c")) {
            tvCourse.setText(name);
            course_id = id;
            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id = "0";
        } else if (type.equalsIgnoreCase("b")) {
            tvBatch.setText(name);
            batch_id = id;
            sem = sems;
        }

        if (!batch_id.equalsIgnoreCase("0")) {
            // Uses the sems argument, which for a batch pick equals the sem just stored.
            API_CALL(batch_id, sems);
        } else {
            lnrMain.setVisibility(View.GONE);
        }
    }

    /**
     * Back first collapses an open filter panel with the reverse of the opening animation, and
     * only otherwise leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scale.setDuration(300);
            lnrInstitute.startAnimation(scale);
            lnrInstitute.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onNetworkError(int operationCode) {
        onNetworkTaskCompleted(operationCode, null);
    }


    /**
     * Loads every department, course and batch in one SOAP call off the main thread behind a
     * non-cancelable progress dialog, then fills the three filter lists on the main thread.
     */
    public class loadCourse extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the field so onPostExecute can dismiss it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();


        }

        @Override
        protected String doInBackground(String... param) {
            // Create the outgoing request object (a SoapObject):
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_DEPT_COURSE_BATCH);
            Element[] header = new Element[1];

            // Create the "AuthUser" header
            Element h = new Element();
            h.setNamespace(Webservice.NAMESPACE);
            h.setName("AuthUser");


            // Create the "UserName" and add value
            Element k = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            k.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            h.addChild(Node.ELEMENT, k);

            // Create the "Password" and add value
            Element k2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            k2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            h.addChild(Node.ELEMENT, k2);

            Element k3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            k3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            h.addChild(Node.ELEMENT, k3);

            header[0] = h;

            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set output SOAP object
            envelope.headerOut = header;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            // Transport errors are only logged, so the response read below decides the result.
            try {
                // Invoke web service
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_DEPT_COURSE_BATCH, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            // A reply that is not a SoapPrimitive fails the cast and, like a SOAP fault, is caught
            // and turns into a null result.
            try {
                // get the response
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                response = null;
                e.printStackTrace();
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }

            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (result != null && !result.equals("[]")) {
                Log.e("dept----", "--" + result);
                JSONObject jResult;
                try {
                    jResult = new JSONObject(result);
                    if (jResult.getString("Success").equals("1")) {
                        JSONArray deptList = jResult.getJSONArray("department");
                        JSONArray brnchList = jResult.getJSONArray("course");
                        JSONArray batchList = jResult.getJSONArray("batch");

                        Gson gson = new Gson();
                        // The lists are cleared before refilling so a second load does not
                        // duplicate entries.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        new StreamBean();
                        for (int i = 0; i < deptList.length(); i++) {
                            JSONObject object = deptList.getJSONObject(i);
                            departmetnList.add(new StreamBean(object.getString("dept_id"), object.getString("dept_name")));
                        }

                        for (int i = 0; i < brnchList.length(); i++) {
                            JSONObject object = brnchList.getJSONObject(i);
                            courseList.add(new StreamBean(object.getString("course_id"), object.getString("course_name"), object.getString("dept_id")));
                        }

                        for (int i = 0; i < batchList.length(); i++) {
                            JSONObject object = batchList.getJSONObject(i);
                            batchlist.add(new StreamBean(object.getString("batch_id"), object.getString("batch_name"), object.getString("course_id"), object.getString("sem")));
                        }
                    } else {
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        tvBatch.setText(getResources().getString(R.string.batch));
                        tvCourse.setText(getResources().getString(R.string.course));
                        tvDepartment.setText(getResources().getString(R.string.department));
                        course_id = "0";
                        batch_id = "0";
                        dept_id = "0";

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
