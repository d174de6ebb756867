/*
 * Shows a list of bus stations under the accommodation title. On creation it binds the views,
 * creates an empty busList, sets the toolbar and back button, then requests the station list from
 * the web service. While the request runs, a shimmer placeholder replaces the main layout; the
 * completion callback swaps them back, parses the JSON into BusBean objects held in busList and
 * rebuilds the RecyclerView through updateData. If a child activity started with request code 111
 * returns RESULT_OK, this activity also returns RESULT_OK and closes.
 */
package in.ixdatix.NestAcademy.Transportation.activity;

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

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.adapter.AccomodationAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccomodationActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private AccomodationAdapter busListAdapter;
    private RecyclerView rvData;
    /**
     * Same object as this; it is passed as the Context to the requester, the layout manager and
     * the adapter.
     */
    private Activity activity = this;
    /**
     * Filled only in onNetworkTaskCompleted, and the same list is handed to each new adapter, so
     * replacing its contents must be followed by updateData.
     */
    private ArrayList<BusBean> busList;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    /**
     * Receives the Constant.TYPE extra in onCreate; it is null when the starting intent carries no
     * such extra.
     */
    String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation);
        type = getIntent().getStringExtra(Constant.TYPE);
        // Order matters: setListners uses views found by initView and issues the request whose
        // callback reads busList, so both setup steps must come first.
        initView();
        initVariable();
        setListners();
    }

    private void setListners() {
        tvToolbarTitle.setText(R.string.accommodation);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        API_CALL();
    }

    /**
     * The shimmer stays visible and lnrMain hidden until a callback with DISPLAY_BUS_STATION_CODE
     * arrives, since only that code resets them here.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BUS_STATION);
        // The request code passed here is the one onNetworkTaskCompleted checks, and this activity
        // is the listener that receives the outcome.
        new HttpValidateRequester(activity, params, Webservice.DISPLAY_BUS_STATION_CODE, false, AccomodationActivity.this);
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
        // Other request codes are ignored entirely, so the loading state is left as it is for
        // them.
        if (responseFor == Webservice.DISPLAY_BUS_STATION_CODE) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            // A null result, including one forwarded from onNetworkError, or a bare "[]" skips
            // parsing and updateData, so the list and RecyclerView keep what they showed before.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("Success");
                    // Success "1" replaces the list with the parsed "result" array; for example,
                    // three array elements give three BusBean entries and a visible list. Any
                    // other value empties the list, so updateData hides the RecyclerView.
                    if (message.equals("1")) {
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jarray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        BusBean bean1;
                        bean1 = new BusBean();
                        for (int i = 0; i < jarray.length(); i++) {
                            // Each element is turned back into JSON text and mapped onto a BusBean
                            // by Gson.
                            bean1 = gson.fromJson(jarray.get(i).toString(), BusBean.class);
                            busList.add(bean1);

                        }
                    }
                    else {
                        busList.clear();
                    }
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateData() {
        // The layout manager and adapter are recreated on every refresh; the existing adapter is
        // not notified of changes.
        if (busList.size() > 0) {
            rvData.setVisibility(View.VISIBLE);
            rvData.setLayoutManager(new LinearLayoutManager(activity));
            busListAdapter = new AccomodationAdapter(activity, busList);
            rvData.setAdapter(busListAdapter);
        }
        else {
            rvData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK returned under request code 111 is passed on to this activity's own caller
        // before it finishes.
        if (requestCode == 111) {
            if(resultCode ==  RESULT_OK){
                activity.setResult(RESULT_OK);
                activity.finish();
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
