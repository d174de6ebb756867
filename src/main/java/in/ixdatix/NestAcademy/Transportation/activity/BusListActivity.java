/*
 * Loads the bus list from the web service and shows it in a RecyclerView. onCreate binds the views
 * and creates an empty busList, then setListners starts the request before setting the title and
 * back button. The shimmer placeholder covers the main layout until any completion callback
 * arrives. For the bus-list request code, the JSON "result" array is parsed into BusBean objects
 * and handed to a newly built BusListAdapter. If parsing fails, the list is emptied, the empty
 * list is shown and a short toast reports the problem.
 */
package in.ixdatix.NestAcademy.Transportation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.adapter.BusListAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusListActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private BusListAdapter busListAdapter;
    private RecyclerView rvData;
    private Activity activity = this;
    private ArrayList<BusBean> busList;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        // initView and initVariable must run first, because setListners issues the request and
        // then uses tvToolbarTitle and ivBack.
        initView();
        initVariable();
        setListners();
    }
    /**
     * Shows the loading state and sends the DISPLAY_BUS function call; the outcome comes back
     * through onNetworkTaskCompleted or onNetworkError under DISPLAY_BUS_CODE.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BUS);
        new HttpValidateRequester(activity, params, Webservice.DISPLAY_BUS_CODE, false, BusListActivity.this);
    }
    /**
     * Always rebuilds the layout manager and adapter from busList, even when the list is empty;
     * rvData visibility is never changed here.
     */
    private void updateData() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        busListAdapter = new BusListAdapter(activity, busList);
        rvData.setAdapter(busListAdapter);
    }
    private void setListners() {
        // The request is sent before the title and back button are set up.
        API_CALL();
        tvToolbarTitle.setText("Bus List");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initVariable() {
        busList = new ArrayList<>();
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
    }
    @Override
    public void onNetworkTaskCompleted(int responseFor, String result) {
        // The loading state ends for any request code, before the code is checked.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        if (responseFor == Webservice.DISPLAY_BUS_CODE) {
            // A null result, such as one forwarded from onNetworkError, or a bare "[]" leaves the
            // list and adapter as they were.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("Success");
                    // When Success is not "1", busList keeps its earlier entries and updateData
                    // shows them again; on the first load that means an empty list.
                    if (message.equals("1")) {
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jarray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        BusBean bean1;
                        bean1 = new BusBean();
                        for (int i = 0; i < jarray.length(); i++) {
                            // A bad element throws out of the loop; the catch below then empties the
                            // list and reports the error.
                            bean1 = gson.fromJson(jarray.get(i).toString(), BusBean.class);
                            busList.add(bean1);

                        }
                    }
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    busList.clear();
                    updateData();
                    Toast.makeText(activity, "Unable to load bus list", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * An error is handled as a null response, so the shimmer stops and lnrMain shows.
     */
    @Override
    public void onNetworkError(int responseFor) {
        onNetworkTaskCompleted(responseFor, null);
    }
}
