/*
 * Loads and shows a notice board of student or teacher notices, depending on the type extra in the
 * launching intent. onCreate binds the views and creates the login preference and list, then
 * SetListener calls API_CALL. API_CALL picks one of three web service requests from the type and
 * the login type, and shows a shimmer placeholder while it waits. Results come back through
 * onNetworkTaskCompleted, which parses the "result" array into NoticeBean objects with Gson and
 * rebuilds a two-column grid; network errors reach the same method with a null response. The add
 * button opens an add-notice screen with request code 222, and an OK result from it reloads the
 * list.
 */
package in.ixdatix.NestAcademy.StudentNotice.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.adapter.NoticeAdapter;
import in.ixdatix.NestAcademy.StudentNotice.bean.NoticeBean;
import in.ixdatix.NestAcademy.TeacherNotice.activity.AddTeacherNoticeActivity;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentNoticeActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Toolbar mToolbar;
    private ImageView ivLogo, ivAdd;
    private TextView tvToolbarTitle;
    /**
     * Context used for the requester, the preference, the connection detector, the intents and the
     * adapter.
     */
    private Activity activity = StudentNoticeActivity.this;

    private ConnectionDetector detector;
    private ImageView ivBack;
    private LinearLayout lnrMain, lnrBack;
    private RecyclerView rvdata;
    private ImageView ivNoDataFound, ivChart, ivEvent;
    private ProgressDialog dialog;
    private LoginPreference loginPreference;
    private ShimmerFrameLayout shimmerLayout;

    private ArrayList<NoticeBean> noticelist;
    private NoticeAdapter adapter;
    /**
     * Decides which request API_CALL sends, which add screen opens, and is passed on to
     * NoticeAdapter; it is compared case-insensitively against Constant.STUDENT and
     * Constant.TEACHER.
     */
    private String type = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notice);
        // Must be set before SetListener runs, because API_CALL reads it straight away.
        type = getIntent().getStringExtra(Constant.TYPE);
        // The order matters: views and loginPreference must exist before SetListener, since it
        // calls API_CALL, which uses both.
        initView();
        initComponenet();
        SetListener();
    }

    /**
     * Shows the shimmer and hides the content until the callback arrives. The task code given to
     * the requester tells onNetworkTaskCompleted which request answered. If type matches neither
     * value, no request is built and the shimmer keeps running.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        if (type.equalsIgnoreCase(Constant.STUDENT)) {
            // A teacher viewing student notices gets the admin listing, with emp_id sent as "0".
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                HashMap<String, String> map = new HashMap<>();
                map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_NOTICE_FOR_ADMIN);
                map.put("emp_id","0");
                HttpValidateRequester requester = new HttpValidateRequester(activity, map, Webservice.DISPLAY_NOTICE_FOR_ADMIN_CODE, false, this);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_NOTICE_FOR_STUDENT);

                // Student requests are scoped to the stored department, course and batch; std_id
                // takes the value of the preference's emp_id.
                map.put("dept_id", loginPreference.getDept_id());
                map.put("course_id", loginPreference.getCourse_id());
                map.put("batch_id", loginPreference.getBatch_id());
                map.put("std_id", loginPreference.getEmp_id());
                HttpValidateRequester requester = new HttpValidateRequester(activity, map, Webservice.DISPLAY_NOTICE_FOR_STUDENT_CODE, false, this);
            }
        } else if (type.equalsIgnoreCase(Constant.TEACHER)) {
            // Teacher notices need only the namespace and the function name, with no filter
            // parameters.
            HashMap<String, String> map = new HashMap<>();
            map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
            map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_EMPLOYEE_NOTICE_BOARD);
            HttpValidateRequester requester = new HttpValidateRequester(activity, map, Webservice.DISPLAY_EMPLOYEE_NOTICE_BOARD_CODE, false, this);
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
        rvdata = findViewById(R.id.rvdata);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        ivAdd = findViewById(R.id.ivAdd);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
    }

    private void initComponenet() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        // One list is kept for the activity's lifetime and refilled on each successful load.
        noticelist = new ArrayList<>();
    }

    private void SetListener() {
        // The request goes out on every creation, before the title and buttons are set up.
        API_CALL();
        tvToolbarTitle.setText("Notice Board");
        // The add button is hidden for student logins and shown for teacher logins; any other
        // login type keeps the layout's default visibility.
        if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
            ivAdd.setVisibility(View.GONE);
        } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
            ivAdd.setVisibility(View.VISIBLE);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen is chosen by the notice type, not by the login type; both
                // branches use request code 222, which onActivityResult checks.
                if (type.equalsIgnoreCase(Constant.STUDENT)) {
                    Intent intent = new Intent(activity, AddStudentNoticeActivity.class);
                    intent.putExtra("action", "add");
                    startActivityForResult(intent, 222);
                }
                else if (type.equalsIgnoreCase(Constant.TEACHER)) {
                    Intent intent = new Intent(activity, AddTeacherNoticeActivity.class);
                    intent.putExtra("action", "add");
                    startActivityForResult(intent, 222);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the list after a notice was added
        if (requestCode == 222 && resultCode == RESULT_OK) {
            // A cancelled add screen leaves the current list as it is.
            API_CALL();
        }
    }

    @Override
    public void onNetworkTaskCompleted(int task_code, String response) {
        // The loading state is cleared before any parsing, so it ends for every task code and for
        // network errors alike.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        if (task_code == Webservice.DISPLAY_NOTICE_FOR_ADMIN_CODE || task_code == Webservice.DISPLAY_EMPLOYEE_NOTICE_BOARD_CODE || task_code == Webservice.DISPLAY_NOTICE_FOR_STUDENT_CODE) {
            String success;
            JSONObject jsonObject;
            JSONArray jsonArray;
            // A null response from onNetworkError or a literal empty array shows the no-data image
            // and leaves the old list in place.
            if (response != null && !response.equals("[]")) {
                try {
                    jsonObject = new JSONObject(response);
                    success = jsonObject.getString("Success");
                    // Only "1" counts as success; any other value shows the no-data image but does
                    // not clear previously shown notices.
                    if (success.equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // Clearing first stops a reload after request 222 from duplicating the
                        // earlier notices.
                        if (noticelist.size() > 0) {
                            noticelist.clear();
                        }
                        jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        NoticeBean noticeBean = new NoticeBean();
                        // Each array element is turned back into a string and mapped by Gson onto
                        // a NoticeBean, keeping the server's order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            noticeBean = gson.fromJson(jsonArray.get(i).toString(), NoticeBean.class);
                            noticelist.add(noticeBean);
                        }
                        updateData();
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new vertical staggered grid with two columns and a new adapter on every call,
     * instead of notifying the old adapter.
     */
    public void updateData() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvdata.setLayoutManager(manager);
        adapter = new NoticeAdapter(activity, noticelist,type);
        rvdata.setAdapter(adapter);
    }
    @Override
    public void onNetworkError(int task_code) {
        onNetworkTaskCompleted(task_code, null);
    }
}
