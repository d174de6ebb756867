/*
 * Lists the part payments of one fee record, identified by the "id" extra, and shows a shimmer
 * while the request runs. onCreate finds the views, creates feeList and starts the request in
 * setListners. onNetworkTaskCompleted parses each "result" row into a FeeBean and rebuilds the
 * adapter from feeList. Network errors take the same path with a null result.
 */
package in.ixdatix.NestAcademy.Fee.activity;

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

import in.ixdatix.NestAcademy.Fee.adapter.FeeTransactionListAdapter;
import in.ixdatix.NestAcademy.Fee.bean.FeeBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionListActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = this;
    private LinearLayout lnrBack;
    private ImageView ivLogo, ivChart, ivEvent, ivBack;
    private TextView tvToolbarTitle;
    private Toolbar mToolbar;

    /**
     * Filled only by the reply handler and handed to each new adapter.
     */
    private ArrayList<FeeBean> feeList;
    private RecyclerView rvData;
    private FeeTransactionListAdapter feeInstallmentAdapter;
    private ShimmerFrameLayout shimmerLayout;
    private ImageView ivNoDataFound;
    private String API_NAME = "";
    /**
     * Set in API_CALL and compared against the code of every callback.
     */
    private int API_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);

        initView();
        initVariable();
        // initView and initVariable must run first, because the request uses shimmerLayout and
        // rvData and the reply fills feeList.
        setListners();
    }

    private void initVariable() {
        feeList = new ArrayList<FeeBean>();
    }

    /**
     * Builds a fresh adapter and layout manager for every reply instead of updating the old
     * adapter.
     */
    private void updateData() {
        feeInstallmentAdapter = new FeeTransactionListAdapter(activity, feeList);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(feeInstallmentAdapter);
    }

    private void setListners() {
        API_CALL();
        tvToolbarTitle.setText("Transaction");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Turns on the shimmer, hides the list and sends the DISPLAY_PART_PAYMENT request. This
     * activity is the listener, and the reply comes back tagged with API_CODE.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        rvData.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        API_NAME = Webservice.DISPLAY_PART_PAYMENT;
        API_CODE = Webservice.DISPLAY_PART_PAYMENT_CODE;
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, API_NAME);
        // The fee record id comes from the "id" extra. If that extra is absent, getStringExtra
        // returns null and null is put into the map.
        map.put("sfi_id", getIntent().getStringExtra("id"));
        new HttpValidateRequester(activity, map, API_CODE, false, this);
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
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int what, String result) {
        // Loading ends before the code check, so any callback stops the shimmer and makes the list
        // visible.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        rvData.setVisibility(View.VISIBLE);
        if (what == API_CODE) {
            // A null result or an empty JSON array only shows the no-data image. No adapter is
            // built, so the list keeps what it showed before.
            if (result != null && !result.equals("[]")) {
                JSONObject jsonObject;
                try {

                    jsonObject = new JSONObject(result);
                    // With Success "1" the image is hidden even when "result" is empty, so an
                    // empty list appears without the image. Any other value clears the list and
                    // shows the image.
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        if (feeList.size() > 0)
                            feeList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        FeeBean feeBean = new FeeBean();
                        // A row that Gson cannot parse jumps to the catch, which empties the
                        // list and shows the no-data image.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            feeBean = gson.fromJson(jsonArray.get(i).toString(), FeeBean.class);
                            feeList.add(feeBean);
                        }
                    } else {
                        feeList.clear();
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                    // Runs after both branches, so after any parsed reply the view matches
                    // feeList.
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    feeList.clear();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                    updateData();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkError(int what) {
        // Passes a null result, which takes the no-data branch of onNetworkTaskCompleted when the
        // code matches.
        onNetworkTaskCompleted(what, null);
    }
}
