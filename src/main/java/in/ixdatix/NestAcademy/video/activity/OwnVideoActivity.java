/*
 * Shows the logged-in user's videos in a vertical RecyclerView, fetched from the web service.
 * onCreate binds the views, creates the preference and the list, then starts the request. API_CALL
 * swaps the content for a shimmer placeholder, and the reply arrives in onNetworkTaskCompleted or
 * onNetworkError, which swap it back. MainList is the one list handed to each adapter that
 * updateData builds. A RESULT_OK from a child screen triggers a refetch and makes back return
 * RESULT_OK to this screen's caller.
 */
package in.ixdatix.NestAcademy.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.video.adapter.OwnVideoAdapter;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.VideoBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnVideoActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    /**
     * The same object as this, kept so that anonymous listeners can pass it where a Context or
     * Activity is needed.
     */
    private Activity activity=this;

    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private RecyclerView rvVideos;
    private ShimmerFrameLayout shimmerChapter;
    private LinearLayout lnrMain;
    
    private OwnVideoAdapter videoAdapter;
    /**
     * Holds the parsed beans; this same instance is handed to every OwnVideoAdapter, so deletions
     * made by the adapter also remove items from this list.
     */
    private ArrayList<VideoBean> MainList;
    private LoginPreference loginPreference;
    /**
     * Set once a child screen returns RESULT_OK and never reset, so from then on back always
     * finishes with RESULT_OK.
     */
    private boolean isNeedRefresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_video);
        Webservice.Statusbar(activity);
        // initView must run first because initComponents calls API_CALL, which touches
        // shimmerChapter and lnrMain; initVariables must come before initComponents because
        // API_CALL reads loginPreference and the reply fills MainList.
        initView();
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        MainList = new ArrayList<>();
    }

    private void initComponents() {
        rvVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        // The fetch starts at creation; no adapter is attached until a reply parses.
        API_CALL();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so the edit screen the adapter starts with code 222 causes a
        // refetch when it returns RESULT_OK.
        if (resultCode==RESULT_OK){
            isNeedRefresh=true;
            API_CALL();
        }
    }

    private void setListeners() {
        tvToolbarTitle.setText("Video Timeline");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After a refresh the screen finishes with RESULT_OK, so the screen that opened it can
        // reload as well.
        if (isNeedRefresh){
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void updateData(){
        // A new adapter is built on each call over the same MainList instead of notifying the old
        // one, so all rows are rebound.
        videoAdapter=new OwnVideoAdapter(activity,MainList);
        rvVideos.setAdapter(videoAdapter);
    }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack= findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        rvVideos = findViewById(R.id.rvVideos);
        shimmerChapter = findViewById(R.id.shimmerChapter);
        lnrMain = findViewById(R.id.lnrMain);
    }

    private void API_CALL() {
        // The shimmer stays until one of the two network callbacks hides it.
        shimmerChapter.startShimmerAnimation();
        shimmerChapter.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        HashMap<String, String> inputValues = new HashMap<>();
        inputValues.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        inputValues.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_VIDEO_BY_ADMIN);
        // user_id is the employee id stored in LoginPreference.
        inputValues.put("user_id",loginPreference.getEmp_id());
        // The reply comes back to this activity's listener methods, tagged with
        // DISPLAY_VIDEO_BY_ADMIN_CODE.
        new HttpValidateRequester(activity, inputValues, Webservice.DISPLAY_VIDEO_BY_ADMIN_CODE, false, this);
    }

    @Override
    public void onNetworkTaskCompleted(int taskCode, String response) {
        if (taskCode == Webservice.DISPLAY_VIDEO_BY_ADMIN_CODE) {
            shimmerChapter.stopShimmerAnimation();
            shimmerChapter.setVisibility(View.GONE);
            lnrMain.setVisibility(View.VISIBLE);
            // A null or "[]" body only hides the shimmer; the list and adapter stay as they were.
            if (response != null && !response.equals("[]")) {
                L.e("video-->" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String Success = jobj.getString("Success");
                    // Success must be exactly "1", and the list is cleared only then, so a failed
                    // refresh keeps the old rows.
                    if (Success.equals("1")) {
                        if (MainList.size()>0) MainList.clear();
                        JSONArray jarray = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        // Each array element is turned back into a JSON string and parsed by Gson
                        // into a new VideoBean; the bean created here is replaced at once.
                        VideoBean bean=new VideoBean();
                        for (int i = 0; i < jarray.length(); i++) {
                            bean=gson.fromJson(jarray.get(i).toString(),VideoBean.class);
                            MainList.add(bean);
                        }
                    } else {
                        Toast.makeText(activity, "No data available", Toast.LENGTH_SHORT).show();
                    }
                    // This runs for any Success value, so after "No data available" the screen
                    // still shows whatever MainList held before.
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkError(int taskCode) {
        // The content area is shown again with its previous rows; nothing retries automatically.
        if (taskCode == Webservice.DISPLAY_VIDEO_BY_ADMIN_CODE) {
            shimmerChapter.stopShimmerAnimation();
            shimmerChapter.setVisibility(View.GONE);
            lnrMain.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "Unable to load videos. Please check your connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
