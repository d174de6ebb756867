/*
 * Loads the list of bus stations from the web service and shows it through BusPlaceAdapter.
 * onCreate binds the views and creates busList, then setListners sends the DISPLAY_BUS_STATION
 * request before setting the title and back button. The shimmer placeholder hides the main layout
 * until a completion callback arrives with any request code. The station response's JSON "result"
 * array is turned into BusBean objects and the adapter is rebuilt. On a parse failure, whatever
 * was parsed so far is still shown, followed by a toast.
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
import in.ixdatix.NestAcademy.Transportation.adapter.BusPlaceAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusPlaceListActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private BusPlaceAdapter busListAdapter;
    private RecyclerView rvData;
    private Activity activity = this;
    /**
     * Kept across responses and cleared only when a Success "1" response arrives, so every other
     * outcome keeps its earlier content.
     */
    private ArrayList<BusBean> busList;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_place_list);
        // initView and initVariable must come before setListners, which sends the request and then
        // uses tvToolbarTitle and ivBack.
        initView();
        initVariable();
        setListners();
    }

    /**
     * Builds a new layout manager and adapter each time and never changes rvData visibility, so an
     * empty list simply gives an adapter with no rows.
     */
    private void updateData() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        busListAdapter = new BusPlaceAdapter(activity, busList);
        rvData.setAdapter(busListAdapter);
    }
    /**
     * Uses the station function and its request code; the callback ignores any other code apart
     * from ending the loading state.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BUS_STATION);
        new HttpValidateRequester(activity, params, Webservice.DISPLAY_BUS_STATION_CODE, false, BusPlaceListActivity.this);
    }

    private void setListners() {
        API_CALL();
        tvToolbarTitle.setText("Bus Station List");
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
        // Runs before the request code check, so any callback ends the loading state.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        lnrMain.setVisibility(View.VISIBLE);
        if (responseFor == Webservice.DISPLAY_BUS_STATION_CODE) {
            // A null result, as forwarded from onNetworkError, or a bare "[]" skips parsing and
            // updateData, leaving the current list on screen.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString coerces, so numeric 1 also equals "1". A missing "Success" key
                    // throws and goes to the catch below.
                    String message = jsonObject.getString("Success");
                    if (message.equals("1")) {
                        // Clearing here makes a second successful response replace the list; for
                        // example, an array of two stations leaves exactly two entries.
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jarray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        BusBean bean1;
                        bean1 = new BusBean();
                        for (int i = 0; i < jarray.length(); i++) {
                            // A failing element aborts the loop through the generic catch, leaving
                            // the list partly filled.
                            bean1 = gson.fromJson(jarray.get(i).toString(), BusBean.class);
                            busList.add(bean1);

                        }
                    }
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateData();
                    Toast.makeText(activity, "Unable to load bus station list", Toast.LENGTH_SHORT).show();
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
