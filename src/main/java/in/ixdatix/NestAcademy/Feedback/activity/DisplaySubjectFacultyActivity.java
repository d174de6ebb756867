/*
 * Loads and lists the logged-in user's subjects and their faculty. onCreate binds the views,
 * creates an empty list and then fires the request, so the list exists before any response
 * arrives. API_CALL shows a shimmer placeholder and sends the course, semester and user id from
 * LoginPreference. The reply comes back through onNetworkTaskCompleted, which parses the JSON into
 * facultyList and rebuilds the RecyclerView adapter. Network errors go through the same method
 * with a null response.
 */
package in.ixdatix.NestAcademy.Feedback.activity;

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
import in.ixdatix.NestAcademy.Feedback.adapter.SubjectFacultyAdapter;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplaySubjectFacultyActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    /**
     * Serves as the Context for the adapter, preferences and requester, and as the activity the
     * adapter is built for.
     */
    private Activity activity=DisplaySubjectFacultyActivity.this;
    private Toolbar mToolbar;

    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;

    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private ImageView ivNoDataFound;
    private RecyclerView rvData;

    private ArrayList<FacultyBean> facultyList;
    private SubjectFacultyAdapter myFacultyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_subject_faculty);
       // This order is required: setListners calls API_CALL, which uses shimmerLayout and lnrMain,
       // and the response handler fills facultyList.
       initView();
        initVariable();
        setListners();

    }

    public void updateData() {
        // Each call builds a new adapter over the shared facultyList instead of notifying the old
        // one.
        myFacultyAdapter=new SubjectFacultyAdapter(activity,facultyList);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(myFacultyAdapter);
    }

    /**
     * Hides the main content until onNetworkTaskCompleted shows it again.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();

        HashMap<String, String> params = new HashMap<>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_MY_SUBJECT_AND_FACULTY);
        params.put("course_id",new LoginPreference(activity).getCourse_id());
        params.put("sem",new LoginPreference(activity).getSem());
        params.put("user_id",new LoginPreference(activity).getEmp_id());
        // Only this activity is registered as the listener. The result comes back to
        // onNetworkTaskCompleted tagged with DISPLAY_MY_SUBJECT_AND_FACULTY_CODE.
        new HttpValidateRequester(activity, params, Webservice.DISPLAY_MY_SUBJECT_AND_FACULTY_CODE, false, DisplaySubjectFacultyActivity.this);
    }

    private void setListners() {
        API_CALL();
        tvToolbarTitle.setText("My Subject");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initVariable() {
        facultyList=new ArrayList<>();
    }

    private void initView() {
        mToolbar =findViewById(R.id.mToolbar);
        lnrBack =findViewById(R.id.lnrBack);
        ivBack =findViewById(R.id.ivBack);
        ivLogo =findViewById(R.id.ivLogo);
        tvToolbarTitle =findViewById(R.id.tvToolbarTitle);
        ivChart =findViewById(R.id.ivChart);
        ivEvent =findViewById(R.id.ivEvent);
        shimmerLayout =findViewById(R.id.shimmerLayout);
        lnrMain =findViewById(R.id.lnrMain);
        rvData =findViewById(R.id.rvData);
        ivNoDataFound =findViewById(R.id.ivNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int taskCode, String response) {
        // Runs before the task code is checked, so the placeholder is hidden and the content shown
        // on every outcome, including errors.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);

        if (taskCode == Webservice.DISPLAY_MY_SUBJECT_AND_FACULTY_CODE) {
            // A null response (the error path) and a bare "[]" body both count as no data.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "Success" or "result" key throws JSONException. The catch below
                    // then leaves ivNoDataFound's visibility as it was.
                    String message=jsonObject.getString("Success");
                    if (message.equals("1")){
                        ivNoDataFound.setVisibility(View.GONE);
                        // The list is emptied before refilling so repeated responses don't append
                        // duplicates.
                        if (facultyList.size()>0){
                            facultyList.clear();
                        }
                       JSONArray jsonArray = jsonObject.getJSONArray("result");
                       Gson gson=new Gson();
                       FacultyBean tm=new FacultyBean();
                       for (int i=0;i<jsonArray.length();i++){
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto a FacultyBean.
                            FacultyBean obj=gson.fromJson(jsonArray.get(i).toString(),FacultyBean.class);
                            facultyList.add(obj);
                       }
                        updateData();
                    } else{
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onNetworkError(int trialNo) {
        // trialNo is passed as the task code. The "no data" image shows only when it equals
        // DISPLAY_MY_SUBJECT_AND_FACULTY_CODE. For any other value, only the shimmer is hidden.
        onNetworkTaskCompleted(trialNo, null);
    }
}
