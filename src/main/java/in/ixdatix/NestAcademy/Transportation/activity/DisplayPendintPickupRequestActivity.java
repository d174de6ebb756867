/*
 * Lists the signed-in student's pickup requests and lets the user add one or change one's status.
 * API_CALL hides the list behind a shimmer and asks for the requests of the std_id read from
 * LoginPreference. The reply is parsed with Gson into busList and shown by updateData. The add
 * button opens AccomodationActivity in PICKUP_REQUEST mode, and a RESULT_OK return reloads the
 * list; a successful API_CONFIRMATION status change also reloads it. Network errors come back
 * through the completion handler as a null result.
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
import in.ixdatix.NestAcademy.Transportation.adapter.BusPendingPickUPRequestAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayPendintPickupRequestActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = DisplayPendintPickupRequestActivity.this;

    private LinearLayout lnrBack;
    private ImageView ivBack, ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private Toolbar mToolbar;
    private String type = "";
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private RecyclerView rvData;
    private BusPendingPickUPRequestAdapter busListAdapter;
    private ArrayList<BusBean> busList;
    private LinearLayout lnrAddRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_pendint_pickup_request);

        initView();
        initVaraible();
        setListners();
    }

    private void initVaraible() {
        busList = new ArrayList<>();
    }

    private void setListners() {

        tvToolbarTitle.setText("Pick Request");

        // The first load starts here, so views and busList must already exist, which onCreate's
        // call order ensures.
        API_CALL();

        lnrAddRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 111 is the value onActivityResult checks before reloading.
                startActivityForResult(new Intent(activity, AccomodationActivity.class).putExtra(Constant.TYPE, Constant.PICKUP_REQUEST), 111);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads; a cancelled add leaves the list as it is.
        if(requestCode==111 && resultCode==RESULT_OK){
            API_CALL();
        }
    }

    /**
     * The shimmer started here stops only when a reply or error for
     * DISPLAY_PIC_REQ_FOR_STUDENT_CODE arrives.
     */
    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> hmAPIParam = new HashMap<>();
        hmAPIParam.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hmAPIParam.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_PIC_REQ_FOR_STUDENT);
        LoginPreference pref = new LoginPreference(activity);
        hmAPIParam.put("std_id", pref.getEmp_id());
        new HttpValidateRequester(activity, hmAPIParam, Webservice.DISPLAY_PIC_REQ_FOR_STUDENT_CODE, false, DisplayPendintPickupRequestActivity.this);
    }

    /**
     * Sends the new status for the request id together with its seq value. The list is not edited
     * locally; it is reloaded once the server answers Success "1".
     */
    public void API_CONFIRMATION(String action, String id, String seq) {
        HashMap<String, String> hmAPIParam = new HashMap<>();
        hmAPIParam.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hmAPIParam.put(Webservice.FUNCTION_KEY, Webservice.CHANGE_PIC_REQ_STATUS);
        hmAPIParam.put("req_id", id);
        hmAPIParam.put("status", action);
        hmAPIParam.put("seq", seq);
        new HttpValidateRequester(activity, hmAPIParam, Webservice.CHANGE_PIC_REQ_STATUS_CODE, true, DisplayPendintPickupRequestActivity.this);
    }

    @Override
    public void onNetworkTaskCompleted(int request_code, String result) {

        if (request_code == Webservice.DISPLAY_PIC_REQ_FOR_STUDENT_CODE) {
            // The shimmer stops before the result is checked, so an empty, null or unparsable
            // reply still reveals lnrMain.
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);

            // A null or "[]" result skips updateData, leaving the previous list on screen.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {

                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        BusBean wu = new BusBean();
                        for (int i = 0; i < jArray.length(); i++) {
                            // Gson maps each array element to a BusBean by matching JSON keys to
                            // field names.
                            wu = gson.fromJson(jArray.get(i).toString(), BusBean.class);
                            busList.add(wu);
                        }
                    }else {
                        // Any Success other than "1" empties the list, and updateData then hides
                        // the RecyclerView.
                        busList.clear();
                    }
                    // This call sits inside the try, so a missing "Success" or "result" key skips
                    // the redraw.
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (request_code == Webservice.CHANGE_PIC_REQ_STATUS_CODE) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // On success the list is fetched again from the server, which also restarts
                    // the shimmer.
                    if (object.getString("Success").equals("1")) {

                        API_CALL();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Builds a fresh adapter over busList on each load so the view matches the latest reply. An
     * empty list hides the view instead.
     */
    private void updateData() {
        if (busList.size() > 0) {

            rvData.setVisibility(View.VISIBLE);
            rvData.setLayoutManager(new LinearLayoutManager(activity));
            busListAdapter = new BusPendingPickUPRequestAdapter(activity, busList);
            rvData.setAdapter(busListAdapter);
        } else {
            rvData.setVisibility(View.GONE);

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
        lnrAddRequest = findViewById(R.id.lnrAddRequest);

    }

    /**
     * An error is handled as a null response, so the completion handler stops the shimmer and shows
     * lnrMain.
     */
    @Override
    public void onNetworkError(int request_code) {
        // For CHANGE_PIC_REQ_STATUS_CODE a null result fails the null check, so a failed status
        // change shows nothing.
        onNetworkTaskCompleted(request_code, null);
    }

}
