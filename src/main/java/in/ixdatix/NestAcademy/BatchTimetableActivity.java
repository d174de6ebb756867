/*
 * Shows an academic calendar for one batch and semester, loaded from a web service and listed in a
 * RecyclerView. For a student login, the batch and semester come from LoginPreference, the
 * selector card is hidden and the calendar is requested at once. For other logins, a
 * department/course/batch lookup is requested first. The user then narrows department, course and
 * batch in a panel that slides up, and setInstitute applies each pick. Both requests are sent
 * through HttpValidateRequester with this activity as listener, and onNetworkTaskCompleted uses
 * the request code to decide whether to fill the calendar list or the three lookup lists. The id
 * fields, where "0" means nothing is selected, link the picks to the requests.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Timetable.bean.TimeTableBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.BatchTimetableAdapter;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchTimetableActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Toolbar mToolbar ;
    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private Activity activity = this;
    private ImageView ivEvent;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private RecyclerView rvData;
    /**
     * Calendar entries shown by rvData; they are refilled from each successful calendar response
     * and handed to a new adapter in updateData.
     */
    private ArrayList<TimeTableBean> busList = new ArrayList<TimeTableBean>();
    private BatchTimetableAdapter busListAdapter;
    private ProgressDialog dialog;
    private CardView lnrStream;
    private LinearLayout lnrDepartment;
    private TextView tvDepartment;
    private LinearLayout lnrCourse;
    private TextView tvCourse;
    private LinearLayout lnrBatch;
    private TextView tvBatch;
    /**
     * Adapter of whichever picker list (department, course or batch) was opened last; the search
     * box filters through it, so it stays null until a picker has been opened.
     */
    private InstituteAdapter instituteAdapter;
    private RecyclerView rvInstitute;
    private EditText etFilterSearch;
    private ImageView ivClearFilter;
    private TextView tvFilterTitle;
    private ImageView ivCloseComment;
    private LinearLayout lnrInstitute;
    private TextView tvReset;
    /**
     * Selection ids held as strings, with "0" meaning not chosen; the course and batch pickers
     * refuse to open while the id of the level above is still "0".
     */
    private String course_id  = "0";
    private String dept_id = "0";
    private String batch_id = "0";
    private String sem = "0";
    /**
     * Course entries are built with their department id as a third value, and the course picker
     * matches getHits against dept_id; batch entries carry their course id in the same way.
     */
    private ArrayList<StreamBean> courseList = new ArrayList<StreamBean>();
    private ArrayList<StreamBean> batchlist= new ArrayList<StreamBean>() ;
    private ArrayList<StreamBean> departmetnList = new ArrayList<StreamBean>();
    private ImageView ivNoDataFound;
    private LinearLayout lnrSideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListners, because setListners immediately touches lnrStream
        // and the shimmer and content views and may start a request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_timetable);
        initView();
        initVariable();
        setListners();
    }

    /**
     * Builds a new layout manager and adapter over busList on every call instead of notifying an
     * existing adapter; it runs after each calendar response that parses.
     */
    private void updateData() {
        rvData.setLayoutManager( new LinearLayoutManager(activity));
        busListAdapter = new BatchTimetableAdapter(activity,busList);
        rvData.setAdapter(busListAdapter);

    }

    /**
     * Shows the shimmer placeholder and hides the content while the request is out; the calendar
     * branch of onNetworkTaskCompleted stops the shimmer and shows the content again, whatever the
     * result.
     */
    public void API_CALL(String batch_id,String sem) {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_ACC_CALENDER_BY_BATCH);
        params.put("batch_id",batch_id);
        params.put("sem",sem);
        HttpValidateRequester hvr = new HttpValidateRequester(activity, params, Webservice.DISPLAY_ACC_CALENDER_BY_BATCH_CODE, false,
                this);
    }

    private void setListners() {
        // Login type is compared with Constant.STUDENT ignoring case; students get their batch and
        // semester from stored login data and never see the pickers, so the lookup request is
        // skipped for them.
        if(new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.STUDENT)){
        lnrStream.setVisibility(View.GONE);
        API_CALL(new LoginPreference(activity).getBatch_id(),new LoginPreference(activity).getSem());}
    else{
    API_COURSE();}

    tvToolbarTitle.setText("Academic Calendar");
    ivBack.setOnClickListener( new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    });
        lnrCourse.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only the courses whose getHits equals the chosen department, e.g. with
                // dept_id "3" only courses parsed with dept_id "3" are listed; with no department
                // chosen a toast asks for one instead.
                ArrayList<StreamBean> sublist = new ArrayList<StreamBean>();
                    if(!dept_id.equalsIgnoreCase("0")){
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseList.get(i).getHits().equalsIgnoreCase(dept_id)) {
                            sublist.add(courseList.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, sublist,"c");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.course));
                    // Scales the panel vertically from 0 to full height, pivoting on its bottom
                    // edge, so it grows upward over 300 ms; onBackPressed and setInstitute run the
                    // reverse.
                    ScaleAnimation anim = new ScaleAnimation(
                            1f, 1f,
                            0f, 1f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 1f);
                    anim.setDuration(300);
                    lnrInstitute.startAnimation(anim);
                    lnrInstitute.setVisibility(View.VISIBLE); } else{
                        Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                    }
            }
        });
        lnrBatch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<StreamBean> sublist = new ArrayList<StreamBean>();
                    // Same filtering one level down: batches are matched on getHits against
                    // course_id, so a course must be picked before the batch list opens.
                    if(!course_id.equalsIgnoreCase("0")){
                    for (int i = 0; i < batchlist.size(); i++) {
                        if (batchlist.get(i).getHits().equalsIgnoreCase(course_id)) {
                            sublist.add(batchlist.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, sublist,"b");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.batch));
                    ScaleAnimation anim = new ScaleAnimation(
                            1f, 1f,
                            0f, 1f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 1f);
                    anim.setDuration(300);
                    lnrInstitute.startAnimation(anim);
                    lnrInstitute.setVisibility(View.VISIBLE); } else{
                        Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                    }
            }
        });
        lnrDepartment.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departments are the top level, so the full list is shown with no filter and no
                // precondition.
                instituteAdapter = new InstituteAdapter(activity, departmetnList,"d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));
                ScaleAnimation anim = new ScaleAnimation(
                        1f, 1f,
                        0f, 1f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(300);
                lnrInstitute.startAnimation(anim);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });    etFilterSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke filters the currently open picker list; before any picker has
                // been opened there is no adapter and typing does nothing.
                if ( instituteAdapter != null)
                    instituteAdapter.getFilter().filter(s.toString());
            }
        });
        ivClearFilter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the clear and close icons go through onBackPressed, which only collapses
                // the picker panel while it is visible.
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvReset.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns every label to its default text and every id, including sem, to "0",
                // then hides the calendar content; no request is sent until new picks reach a
                // batch.
                tvReset.setVisibility(View.GONE);
                tvCourse.setText( getResources().getString(R.string.course));
                tvBatch.setText( getResources().getString(R.string.batch));
                tvDepartment.setText(getResources().getString(R.string.department));

                course_id  = "0";
                batch_id = "0";
                dept_id = "0";
                sem = "0";

                lnrMain.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called once from setListners for non-student logins, so batch_id and sem are still their
     * initial "0" here; the response fills the department, course and batch lists used by the
     * pickers.
     */
    private void API_COURSE() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_DEPT_COURSE_BATCH);
        params.put("batch_id",batch_id);
        params.put("sem", sem);
        HttpValidateRequester hvr = new HttpValidateRequester(activity, params, Webservice.DISPLAY_DEPT_COURSE_BATCH_CODE, false,
                this);
    }

    private void initVariable() {
    // Replaces the lists created at field declaration with new empty ones before any request is
    // sent.
    busList = new ArrayList<>();
    courseList = new ArrayList<StreamBean>();
    departmetnList = new ArrayList<StreamBean>();
    batchlist= new ArrayList<StreamBean>();

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open picker panel; only when the panel is hidden does it fall
        // through to the normal back behaviour and leave the screen.
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(
                    1f, 1f,
                    1f, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(300);
            lnrInstitute.startAnimation(anim);
            lnrInstitute.setVisibility(View.GONE);
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Applies one picker choice: type "d", "c" or "b" sets that level, and a higher level clears
     * the ids and labels below it so a stale batch cannot survive a new department or course.
     * Choosing department "5" sets dept_id to "5" and both lower ids to "0", so the check below
     * fails and the content is hidden. Choosing batch "12" with sem "2" sets both, and the
     * calendar is requested.
     */
    public void setInstitute(String instituteName, String id,String type,String sem) {

        ScaleAnimation anim = new ScaleAnimation(
                1f, 1f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        lnrInstitute.startAnimation(anim);
        lnrInstitute.setVisibility(View.GONE);
        tvReset.setVisibility(View.VISIBLE);

            // Unknown type strings change no selection, but the panel still closes and reset still
            // appears.
            if(type.equalsIgnoreCase("d")) {
                tvDepartment.setText(instituteName);
                dept_id = id;
                tvCourse.setText( getResources().getString(R.string.course));
                tvBatch.setText( getResources().getString(R.string.batch));
                course_id  = "0";
                batch_id = "0";
            } else if(type.equalsIgnoreCase("c")) {
                tvCourse.setText(instituteName);
                course_id = id;
                tvBatch.setText( getResources().getString(R.string.batch));
                batch_id = "0";
            } else if(type.equalsIgnoreCase("b")) {
                tvBatch.setText(instituteName);
            batch_id  =id;
            this.sem =sem;
           }

        // The sem in this check and in the request is this call's argument, which shadows the
        // field; the field itself is only updated on a batch pick.
        if(!batch_id.equalsIgnoreCase("0") && !sem.equalsIgnoreCase("0")){
            API_CALL(batch_id, sem);} else{
            lnrMain.setVisibility(View.GONE);
        }
        }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
        rvData = findViewById(R.id.rvData);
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
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        lnrSideBar = findViewById(R.id.lnrSideBar);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String result) {

        // A calendar reply always ends the shimmer and shows the content area, even when the reply
        // is empty or null, so the no-data image can be seen.
        if (requestCode == Webservice.DISPLAY_ACC_CALENDER_BY_BATCH_CODE) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);

            // A null result (also passed in by onNetworkError) or the literal "[]" shows the
            // no-data state without touching busList or the adapter.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Success is read as the string "1"; the list is then rebuilt from the
                    // "result" array, with each element turned back into text and parsed by Gson
                    // into a TimeTableBean. Any other value empties the list and shows the no-data
                    // image, and updateData runs in both cases so the view matches the list.
                    if (object.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        lnrSideBar.setVisibility(View.VISIBLE);
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray data = object.getJSONArray("result");
                        Gson g = new Gson();
                        TimeTableBean timeTableBean = new TimeTableBean();
                        for (int i = 0; i < data.length(); i++) {
                            TimeTableBean modalBean = g.fromJson(data.get(i).toString(), TimeTableBean.class);

                            busList.add(modalBean);

                        }

                    }else {
                        busList.clear();
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        lnrSideBar.setVisibility(View.GONE);
                    }
                    updateData();
                } catch (JSONException e) {
                    // A parse error is only logged; if it occurs before updateData, the previous
                    // adapter and rows stay on screen.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
                lnrSideBar.setVisibility(View.GONE);

            }
        } else if (requestCode == Webservice.DISPLAY_DEPT_COURSE_BATCH_CODE){
            // Lookup reply: departments are stored with id and name, courses also with their
            // dept_id, and batches also with their course_id and sem. These extra values are what
            // the picker filters match on.
            if (result != null && !result.equals("[]")) {
                Log.e("dept----", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray departmentarray = jsonObject.getJSONArray("department");
                        JSONArray coursearray = jsonObject.getJSONArray("course");
                        JSONArray batch = jsonObject.getJSONArray("batch");
                        Gson gson = new Gson();
                        // All three lists are emptied before refilling, so a repeated lookup
                        // response does not leave duplicate picker entries.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }

                        StreamBean bean = new StreamBean();
                        for (int i = 0; i < departmentarray.length(); i++) {
                            JSONObject obj = departmentarray.getJSONObject(i);
                            departmetnList.add(new StreamBean(obj.getString("dept_id"), obj.getString("dept_name")));
                        }

                        for (int i = 0; i < coursearray.length(); i++) {
                            JSONObject obj = coursearray.getJSONObject(i);
                            courseList.add(new StreamBean(obj.getString("course_id"), obj.getString("course_name"), obj.getString("dept_id")));
                        }
                        for (int i = 0; i < batch.length(); i++) {
                            JSONObject obj = batch.getJSONObject(i);
                            batchlist.add(new StreamBean(obj.getString("batch_id"), obj.getString("batch_name"), obj.getString("course_id"), obj.getString("sem")));
                        }
                    } else {
                        // On a failed lookup the picker lists are emptied and department, course
                        // and batch are reset; sem keeps its current value.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        tvBatch.setText( getResources().getString(R.string.batch));
                        tvCourse.setText( getResources().getString(R.string.course));
                        tvDepartment.setText( getResources().getString(R.string.department));
                        course_id  = "0";
                        batch_id = "0";
                        dept_id = "0";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }




            }
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        // Network errors reuse the normal completion path with a null result: a calendar request
        // ends in the no-data state, and a lookup request leaves the picker lists unchanged.
        onNetworkTaskCompleted(requestCode, null);
    }
}
