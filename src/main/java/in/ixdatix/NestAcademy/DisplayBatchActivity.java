/*
 * Shows the batches of one course in a list. The caller passes a StudentBean under the extra
 * "bean"; its course_id goes into the request and its course_name into the toolbar title. API_CALL
 * shows a shimmer placeholder in place of lnrMain and sends the request. onNetworkTaskCompleted
 * reverses that, turns the "result" array into StudentBean objects with Gson, and hands the list
 * to BatchAdapter through updateCourse. onNetworkError passes a null result to the same method, so
 * the placeholder is removed even when the request fails.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.content.Intent;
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

import in.ixdatix.NestAcademy.Course.adapter.BatchAdapter;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayBatchActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity;
    private RecyclerView rvData;
    private ImageView ivBack, ivLogo, ivEvent, ivChart;
    private TextView tvToolbarTitle;
    /**
     * Read from the intent in onCreate. Both API_CALL and the title read it, so the starting
     * activity must supply a serializable StudentBean under "bean".
     */
    private StudentBean bean;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private ArrayList<StudentBean> batchList;
    private BatchAdapter batchAdapter;
    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_display_batch);

        Intent intent = getIntent();
        bean = (StudentBean) intent.getSerializableExtra("bean");
        // Views must be bound before setListners, which calls API_CALL and sets the title.
        // batchList must also exist before any reply is handled.
        initView();
        initVariable();
        setListners();
    }

    /**
     * Can be called again to reload the list. The reply handler clears batchList before refilling
     * it, so rows are not duplicated.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BATCH_WITH_STUDENT_COUNT);
        map.put("course_id", bean.getCourse_id());
        new HttpValidateRequester(activity, map, Webservice.DISPLAY_BATCH_WITH_STUDENT_COUNT_CODE, false, DisplayBatchActivity.this);
    }


    /**
     * A new layout manager and adapter are set on every call. The total line joins three parts
     * with spaces: for 3 batches it is the tvTotal string, "3", then the batch string.
     */
    private void updateCourse() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        batchAdapter = new BatchAdapter(activity, batchList);
        rvData.setAdapter(batchAdapter);
        tvTotal.setText(getString(R.string.tvTotal) + " " + batchList.size() + " " + getResources().getString(R.string.batch));

    }

    private void setListners() {
        // The request starts before the title and back listener are set up. Its reply is handled
        // only through the listener callback.
        API_CALL();
        tvToolbarTitle.setText(bean.getCourse_name() + " - " + getResources().getString(R.string.batch));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initVariable() {
        batchList = new ArrayList<>();

    }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        rvData = findViewById(R.id.rvData);
        tvTotal = findViewById(R.id.tvTotal);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
    }

    @Override
    public void onNetworkTaskCompleted(int taskCode, String result) {
        // The placeholder is cleared first, whatever the task code or result. Errors and empty
        // replies therefore also show lnrMain.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        JSONObject jsonObject = null;
        if (taskCode == Webservice.DISPLAY_BATCH_WITH_STUDENT_COUNT_CODE) {
            if (result != null && !result.equals("[]")) {
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    JSONArray result1;
                    if (Success.equals("1")) {
                        if (batchList.size() > 0)
                            batchList.clear();
                        result1 = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // This local shadows the bean field, so the course bean from the intent is
                        // left unchanged. Each loop pass replaces it with a freshly parsed item.
                        StudentBean bean = new StudentBean();
                        for (int i = 0; i < result1.length(); i++) {
                            bean = gson.fromJson(result1.get(i).toString(), StudentBean.class);
                            batchList.add(bean);
                        }
                        // This runs even for an empty array, which shows a total of 0 with an
                        // empty list.
                        updateCourse();
                    } else {
                        // When Success is not "1", only the total line is hidden; the list keeps
                        // whatever it showed before.
                        tvTotal.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. lnrMain stays visible with the previous
                    // list, or empty on the first load.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkError(int taskCode) {
        // The null result skips all parsing and only clears the placeholder.
        onNetworkTaskCompleted(taskCode, null);
    }
}
