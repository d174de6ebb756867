/*
 * Loads students and a department, course and batch catalogue from the web service, then shows the
 * students in a list with a count. The user can narrow the list by typing in a search bar or
 * through a three-level filter panel: department, then course, then batch. onCreate binds the
 * views, creates empty lists, then setListners sends both requests and wires the clicks; replies
 * arrive in onNetworkTaskCompleted, told apart by request code. The picks live in dept_id,
 * course_id and batch_id, where "0" means none. setInstitute takes a picked row and calls
 * filterData, which rebuilds the list from studentList.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Student.adapter.StudentAdapter;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    /**
     * Context used for the adapters, layout managers, toasts and network requests in this
     * activity.
     */
    private Activity activity = StudentActivity.this;
    private LinearLayout lnrtool, lrOpen, lnrInstitute, lnrCourse, lnrBatch, lnrDepartment, lnrMain;
    private ImageView ivBack, ivCollage, ivSearch, iviBack, ivEdit, ivCloseComment, ivClearFilter;
    private TextView tvTitle, tvTotal, tvCourse, tvBatch, tvDepartment, tvFilterTitle, tvReset;
    private EditText etSearch, etFilterSearch;
    private RecyclerView rvData, rvInstitute;
    private ProgressDialog dialog;
    private CardView lnrStream;
    /**
     * Full student list from the last successful student reply; filterData and reset always start
     * from it, so it is never replaced by a filtered subset.
     */
    private ArrayList<StudentBean> studentList;
    /**
     * Catalogue rows from the department/course/batch reply. The course picker matches course rows
     * whose getHits equals dept_id, and the batch picker matches batch rows whose getHits equals
     * course_id.
     */
    private ArrayList<StreamBean> departmetnList, courseList, batchlist;
    /**
     * Current filter picks, compared case-insensitively as strings with the bean ids. "0" means no
     * choice at that level and blocks the level below it.
     */
    private String course_id = "0", dept_id = "0", batch_id = "0";
    private ShimmerFrameLayout shimmerLayout;

    private StudentAdapter studentAdapter;
    private InstituteAdapter instituteAdapter;

    /**
     * initView must run before setListners, because setListners sends API_CALL, which touches
     * shimmerLayout and lnrMain at once. initVariable must also run before any reply, since the
     * reply handlers clear and fill the lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);
        initView();
        initVariable();
        setListners();
    }

    /**
     * Shows the shimmer placeholder and hides the content until the student reply arrives. Both
     * request variants use DISPLAY_ALL_STUDENT_CODE, so one branch of onNetworkTaskCompleted
     * handles either.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        // Opened from a batch row (BatchAdapter, extra "bean"), the list holds that batch's students.
        StudentBean batch = (StudentBean) getIntent().getSerializableExtra("bean");
        requestParams.put(Webservice.FUNCTION_KEY, batch == null ? Webservice.DISPLAY_ALL_STUDENT : Webservice.DISPLAY_BATCH_WISE_STUDENT);
        if (batch != null) {
            requestParams.put("batch_id", batch.getBatch_id());
        }
        // This activity is passed as the listener, so the result comes back to
        // onNetworkTaskCompleted or onNetworkError with the code given here.
        new HttpValidateRequester(activity, requestParams, Webservice.DISPLAY_ALL_STUDENT_CODE, false, StudentActivity.this);
    }

    /**
     * Builds a fresh adapter on every call, so any earlier search filter is dropped and later
     * search text filters only the list passed in. With 12 students, the total line reads the
     * tvTotal string, then 12, then the student string.
     */
    private void updateCourse(ArrayList<StudentBean> studentList) {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        studentAdapter = new StudentAdapter(activity, studentList);
        rvData.setAdapter(studentAdapter);
        tvTotal.setText(getString(R.string.tvTotal)+" " + studentList.size()+" "+getResources().getString(R.string.student));
    }


    /**
     * Sends the student and catalogue requests first; their replies may come back in either order.
     */
    private void setListners() {
        API_CALL();
        API_COURSE();
        tvTitle.setText("Student");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrtool.setVisibility(View.GONE);
                lrOpen.setVisibility(View.VISIBLE);
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first student reply, so typing earlier is
                // ignored.
                if (studentAdapter != null) {
                    studentAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The course picker needs a department first. With dept_id "3", only course rows whose
        // getHits is "3" are offered.
        lnrCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<StreamBean> l1 = new ArrayList<>();
                if (!dept_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseList.get(i).getHits().equalsIgnoreCase(dept_id)) {
                            l1.add(courseList.get(i));
                        }
                    }

                    instituteAdapter = new InstituteAdapter(activity, l1, "c");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.course));
                    // Scales Y from 0 to 1 around the bottom edge, with the pivot at 1.0 of its
                    // own height, so the panel grows upward. X stays at 1.
                    ScaleAnimation s = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f);
                    s.setDuration(300);
                    lnrInstitute.startAnimation(s);
                    lnrInstitute.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same pattern one level down: batches are offered only after a course is chosen, and they
        // are matched on course_id.
        lnrBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<StreamBean> l2 = new ArrayList<>();
                if (!course_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < batchlist.size(); i++) {
                        if (batchlist.get(i).getHits().equalsIgnoreCase(course_id)) {
                            l2.add(batchlist.get(i));
                        }
                    }

                    instituteAdapter = new InstituteAdapter(activity, l2, "b");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.batch));
                    ScaleAnimation s = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f);
                    s.setDuration(300);
                    lnrInstitute.startAnimation(s);
                    lnrInstitute.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Departments need no earlier pick, so the whole department list is shown.
        lnrDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                instituteAdapter = new InstituteAdapter(activity, departmetnList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));
                ScaleAnimation s = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f);
                s.setDuration(300);
                lnrInstitute.startAnimation(s);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        etFilterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters the rows of whichever picker is open, since instituteAdapter is
                // reassigned each time a picker opens.
                if (instituteAdapter != null) {
                    instituteAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the panel is open, onBackPressed hides it. Otherwise it closes the search
                // bar or leaves the activity.
                onBackPressed();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all three picks and labels, then shows the whole studentList again. The
                // search text is not cleared.
                tvReset.setVisibility(View.GONE);
                tvCourse.setText(getResources().getString(R.string.course));
                tvBatch.setText(getResources().getString(R.string.batch));
                tvDepartment.setText(getResources().getString(R.string.department));
                course_id = "0";
                batch_id = "0";
                dept_id = "0";
                updateCourse(studentList);
            }
        });
    }

    /**
     * Fetches the whole catalogue in one call. The department, course and batch arrays are parsed
     * in the DISPLAY_DEPT_COURSE_BATCH_CODE branch.
     */
    private void API_COURSE() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        requestParams.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_DEPT_COURSE_BATCH);
        new HttpValidateRequester(activity, requestParams, Webservice.DISPLAY_DEPT_COURSE_BATCH_CODE, false, StudentActivity.this);
    }

    /**
     * Takes the picked row's name and id plus the level tag "d", "c" or "b". A higher-level pick
     * resets every level below it, so a course from an earlier department cannot remain selected.
     * An unknown tag still hides the panel and shows reset, but leaves the picks and the list as
     * they were.
     */
    public void setInstitute(String dept_name, String dept_id, String move) {
        // Reverse of the opening animation: Y goes from 1 to 0 toward the bottom edge while the
        // panel is set to GONE.
        ScaleAnimation s = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f);
        s.setDuration(300);
        lnrInstitute.startAnimation(s);
        lnrInstitute.setVisibility(View.GONE);
        tvReset.setVisibility(View.VISIBLE);
        if (move.equalsIgnoreCase("d")) {
            tvDepartment.setText(dept_name);
            this.dept_id = dept_id;
            tvCourse.setText(getResources().getString(R.string.course));
            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id = "0";
            course_id = "0";
            filterData("d");
        } else if (move.equalsIgnoreCase("c")) {
            tvCourse.setText(dept_name);
            this.course_id = dept_id;
            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id = "0";
            filterData("c");
        } else if (move.equalsIgnoreCase("b")) {
            tvBatch.setText(dept_name);
            this.batch_id = dept_id;
            filterData("b");
        }
    }

    /**
     * Builds a new list from the full studentList each time, so the result never depends on an
     * earlier filter. "d" matches the department; "c" matches department and course; "b" matches
     * all three. With dept "2", course "5" and batch "9", "b" keeps only students carrying all
     * three ids. Any other tag yields an empty list.
     */
    private void filterData(String s) {
        ArrayList<StudentBean> l4 = new ArrayList<>();
        if (s.equalsIgnoreCase("c")) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).getCourse_id().equalsIgnoreCase(course_id) && studentList.get(i).getDept_id().equalsIgnoreCase(dept_id)) {
                    l4.add(studentList.get(i));
                }
            }
        }
        else if (s.equalsIgnoreCase("b")) {
            for (int i = 0; i < studentList.size(); i++) {
                // The department and course checks repeat because a batch pick depends on both
                // levels above it.
                if (studentList.get(i).getDept_id().equalsIgnoreCase(dept_id) && studentList.get(i).getCourse_id().equalsIgnoreCase(course_id))
                {if((studentList.get(i).getBatch_id().equalsIgnoreCase(batch_id)))
                    l4.add(studentList.get(i));
                }
            }
        }
        else if (s.equalsIgnoreCase("d")) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).getDept_id().equalsIgnoreCase(dept_id)) {
                    l4.add(studentList.get(i));
                }
            }
        }

        // Shows the subset and updates the count. studentList itself stays whole.
        updateCourse(l4);
    }

    /**
     * Back first hides an open filter panel. While the search bar is open, back closes it, clears
     * the query and restores the unfiltered adapter. Only otherwise does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            lnrInstitute.setVisibility(View.GONE);
        } else if (lrOpen.getVisibility() == View.VISIBLE) {
            etSearch.setText("");
            if (studentAdapter != null) {
                studentAdapter.getFilter().filter("");
            }
            lnrtool.setVisibility(View.VISIBLE);
            lrOpen.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empty lists, so the filters and reply handlers can run before any data arrives; until then
     * the pickers show no rows.
     */
    private void initVariable() {
        studentList = new ArrayList<>();
        courseList = new ArrayList<>();
        departmetnList = new ArrayList<>();
        batchlist = new ArrayList<>();
    }

    /**
     * Looks up views in activity_student. It must run before any listener or reply touches these
     * fields.
     */
    private void initView() {
        lnrtool = findViewById(R.id.lnrtool);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivCollage = findViewById(R.id.ivCollage);
        lrOpen = findViewById(R.id.lrOpen);
        iviBack = findViewById(R.id.iviBack);
        etSearch = findViewById(R.id.etSearch);
        rvData = findViewById(R.id.rvData);
        tvTotal = findViewById(R.id.tvTotal);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);

        lnrStream = findViewById(R.id.lnrStream);
        lnrDepartment = findViewById(R.id.lnrDepartment);
        tvDepartment = findViewById(R.id.tvDepartment);
        lnrCourse = findViewById(R.id.lnrCourse);
        tvCourse = findViewById(R.id.tvCourse);
        lnrBatch = findViewById(R.id.lnrBatch);
        tvBatch = findViewById(R.id.tvBatch);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
        tvReset = findViewById(R.id.tvReset);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String response) {
        // The student reply, including the null that onNetworkError passes, always ends the
        // shimmer and shows the content, so a failed request does not leave the placeholder up.
        if (requestCode == Webservice.DISPLAY_ALL_STUDENT_CODE) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            // A null or "[]" reply leaves the previous list and count as they were.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        // Clears before refilling, so a repeated reply does not duplicate
                        // students.
                        if (studentList.size() > 0) {
                            studentList.clear();
                        }

                        JSONArray resultList = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudentBean studentBean = new StudentBean();
                        for (int i = 0; i < resultList.length(); i++) {
                            // Each result element is mapped to StudentBean by Gson, using its
                            // field names.
                            studentBean = gson.fromJson(resultList.get(i).toString(), StudentBean.class);
                            studentList.add(studentBean);
                        }
                        updateCourse(studentList);
                    } else {
                        // Any Success value other than "1" hides the total line but keeps the old
                        // list.
                        tvTotal.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == Webservice.DISPLAY_DEPT_COURSE_BATCH_CODE) {
            // Catalogue branch: a null reply from onNetworkError skips it entirely, keeping any
            // lists already loaded.
            if (response != null && !response.equals("[]")) {
                Log.e("dept----","--"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray departmentList = jsonObject.getJSONArray("department");
                        JSONArray cl = jsonObject.getJSONArray("course");
                        JSONArray bl = jsonObject.getJSONArray("batch");
                        Gson gson = new Gson();
                        // All three lists are cleared together before refilling, so they always
                        // come from the same reply.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        StreamBean streamBean = new StreamBean();
                        for (int i = 0; i < departmentList.length(); i++) {
                            JSONObject jsonObject1 = departmentList.getJSONObject(i);
                            // Department rows hold only an id and a name. Course and batch rows
                            // also hold their parent id as a third value.
                            streamBean = new StreamBean(jsonObject1.getString("dept_id"), jsonObject1.getString("dept_name"));
                            departmetnList.add(streamBean);
                        }

                        for (int i = 0; i < cl.length(); i++) {
                            JSONObject data = cl.getJSONObject(i);
                            streamBean = new StreamBean(data.getString("course_id"), data.getString("course_name"), data.getString("dept_id"));
                            courseList.add(streamBean);
                        }

                        for (int i = 0; i < bl.length(); i++) {
                            JSONObject data1 = bl.getJSONObject(i);
                            streamBean = new StreamBean(data1.getString("batch_id"), data1.getString("batch_name"), data1.getString("course_id"));
                            batchlist.add(streamBean);
                        }


                    } else {
                        // On failure the catalogue is emptied and all picks and labels are reset.
                        // The student list on screen is not refiltered.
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

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        onNetworkTaskCompleted(requestCode, null);
    }


}
