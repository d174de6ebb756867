/*
 * Shows the faculty list for the logged-in student's course and semester. onCreate finds the
 * views, creates an empty list and calls setListners, which fires API_CALL at once. While
 * HttpValidateRequester fetches DISPLAY_MY_FACULTY, a shimmer placeholder replaces the content.
 * onNetworkTaskCompleted restores the content and either refills facultyList and rebinds the
 * RecyclerView through updateData, or shows the no-data image. Network errors are sent into the
 * same handler with a null response.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.MyFacultyAdapter;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFacultyActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Activity activity = MyFacultyActivity.this;
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private ImageView ivBack, ivLogo, ivChart, ivEvent, ivNoDataFound;
    private LinearLayout lnrBack, lnrMain;
    private RecyclerView rvData;
    private ArrayList<FacultyBean> facultyList;
    private MyFacultyAdapter myFacultyAdapter;
    private ShimmerFrameLayout shimmerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_faculty);
        initView();
        initVariable();
        setListners();
    }

    /**
     * Builds a new adapter and layout manager over the shared facultyList on every call, so the
     * RecyclerView always reflects the latest refill.
     */
    public void updateData() {
        myFacultyAdapter = new MyFacultyAdapter(activity, facultyList);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(myFacultyAdapter);
    }

    /**
     * Course and semester come from the saved login preferences. The shimmer stays visible and the
     * content hidden until a reply or error arrives.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_MY_FACULTY);
        map.put("course_id", new LoginPreference(activity).getCourse_id());
        map.put("sem", new LoginPreference(activity).getSem());
        new HttpValidateRequester(activity, map, Webservice.DISPLAY_MY_FACULTY_CODE, false, MyFacultyActivity.this);
    }

    private void setListners() {
        API_CALL();
        tvToolbarTitle.setText("My Faculty");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initVariable() {
        facultyList = new ArrayList<>();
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
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int requestcode, String response) {
        // The shimmer is hidden and the content shown for any callback, before the request code is
        // checked.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        if (requestcode == Webservice.DISPLAY_MY_FACULTY_CODE) {
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // The list is emptied first, so a repeated call replaces the entries
                        // instead of adding to them.
                        if (facultyList.size() > 0) {
                            facultyList.clear();
                        }
                        JSONArray result1 = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        FacultyBean facultyBean = new FacultyBean();
                        // Entries are parsed in order into FacultyBean objects. An empty result
                        // array yields an empty list, and the no-data image stays hidden in that
                        // case.
                        for (int i = 0; i < result1.length(); i++) {
                            FacultyBean facultyBean1 = gson.fromJson(result1.get(i).toString(), FacultyBean.class);
                            facultyBean = facultyBean1;
                            facultyList.add(facultyBean);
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

    @Override
    public void onNetworkError(int errorCode) {
        // errorCode is passed in as the request code with a null response. The shimmer is always
        // cleared, but the no-data image appears only when errorCode equals
        // DISPLAY_MY_FACULTY_CODE.
        onNetworkTaskCompleted(errorCode, null);
    }
}
