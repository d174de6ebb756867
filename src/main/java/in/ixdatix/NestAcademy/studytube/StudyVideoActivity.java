/*
 * Shows the study videos of one subject, fetched from the server by the subject id the launching
 * intent carries. onCreate binds the views, creates the empty chapterList, then setListners fires
 * the request and wires the back button and the collapsing-toolbar styling. HttpValidateRequester
 * reports back through onNetworkTaskCompleted, or through onNetworkError, which forwards a null
 * response into the same method. A successful response is mapped by Gson into StudyTubeBean
 * objects, and updateData then shows the count and attaches a StudyVideoAdapter. Other outcomes
 * show the empty-state image instead.
 */
package in.ixdatix.NestAcademy.studytube;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.StudyVideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyVideoActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    /**
     * Holds the activity itself so code inside the anonymous listeners can pass it where an
     * Activity is needed, since there `this` would be the listener.
     */
    private Activity activity = this;
    private ShimmerFrameLayout shimmerChapter;
    /**
     * Filled only by onNetworkTaskCompleted and handed to the adapter as the same list object, so
     * it must exist before any response arrives.
     */
    private ArrayList<StudyTubeBean> chapterList;
    private RecyclerView rvData;
    private StudyVideoAdapter videoAdapter;
    private ImageView ivNoDataFound;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView tvSubjectName, tvTotalVideo, tvToolbarTitle;
    private ImageView ivBack;
    private Toolbar toolbar;
    private LinearLayout lnrToolbar, lnrMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video);
        initView();
        // initVariable must run before setListners, because setListners issues the request whose
        // callback writes into chapterList.
        initVariable();
        setListners();
    }

    /**
     * Called only after a successful parse, so the count and the rows reflect the list just
     * rebuilt.
     */
    private void updateData() {

        // With three parsed videos this reads "Total 3 " followed by the lecture_video string
        // resource.
        tvTotalVideo.setText("Total " + chapterList.size() + " " + getString(R.string.lecture_video));

        // A fresh layout manager and adapter are set on every call, so the RecyclerView always
        // shows the current contents of chapterList.
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        videoAdapter = new StudyVideoAdapter(activity, chapterList);
        rvData.setAdapter(videoAdapter);
    }

    private void setListners() {

        /*API CALL*/
        API_CALL();

        // The same sub_name extra fills both the collapsed toolbar title and the large header
        // title.
        tvToolbarTitle.setText(getIntent().getStringExtra("sub_name"));
        tvSubjectName.setText(getIntent().getStringExtra("sub_name"));
        Webservice.setGradientTextColor(new int[]{
                getResources().getColor(R.color.pink_purple_color1), getResources().getColor(R.color.pink_purple_color2)
        }, tvSubjectName);

        /*BACK PRESS*/
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /*TOOLBAR COLOR CHANGE*/
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // True only when the bar is fully collapsed, that is when the offset's magnitude
                // equals the total scroll range. With a range of 300, an offset of -300 gives 0
                // and shows the title with a white status bar. An offset of -120 takes the else
                // branch.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    ViewCompat.setElevation(appBarLayout, 5f);
                    Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.white));

                } else {
                    ViewCompat.setElevation(appBarLayout, 0f);
                    tvToolbarTitle.setVisibility(View.INVISIBLE);
                    Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.themeLightColor));
                }

            }
        });
    }


    /*API CALL*/
    private void API_CALL() {

        // Shows the shimmer placeholder and hides the content until onNetworkTaskCompleted
        // reverses both.
        shimmerChapter.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerChapter.startShimmerAnimation();

        HashMap<String, String> param = new HashMap<>();
        param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        param.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_SUBJECT_WISE_STUDY_VIDEO);
        // The subject id comes from the launching intent and is the only request field specific to
        // this screen.
        param.put("sub_id", getIntent().getStringExtra("sub_id"));

        // The request code is echoed back to the callbacks, which use it to tell this response
        // apart from others.
        new HttpValidateRequester(activity, param, Webservice.DISPLAY_SUBJECT_WISE_STUDY_VIDEO_CODE, false, this);
    }


    private void initVariable() {

        chapterList = new ArrayList<>();
    }

    private void initView() {

        shimmerChapter = findViewById(R.id.shimmerChapter);
        lnrMain = findViewById(R.id.lnrMain);
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        appbar = findViewById(R.id.appbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        tvSubjectName = findViewById(R.id.tvSubjectName);
        tvTotalVideo = findViewById(R.id.tvTotalVideo);
        toolbar = findViewById(R.id.toolbar);
        lnrToolbar = findViewById(R.id.lnrToolbar);
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String response) {

        // Responses with any other request code are ignored here.
        if (requestCode == Webservice.DISPLAY_SUBJECT_WISE_STUDY_VIDEO_CODE) {

            // The loading state is cleared before parsing, so the shimmer is hidden whichever
            // branch follows.
            shimmerChapter.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            shimmerChapter.setVisibility(View.GONE);

            try {

                // A null response (the network-error path) and a literal empty JSON array both go
                // to the empty-state branch below.
                if (response != null && !response.equals("[]")) {
                    Log.e("doctor", "--" + response);
                    JSONObject jsonObjectResult = new JSONObject(response);
                    // getString throws if "Success" is missing. That lands in the catch below,
                    // which hides the content and shows the empty-state image.
                    if (jsonObjectResult.getString("Success").equalsIgnoreCase("1")) {

                        ivNoDataFound.setVisibility(View.GONE);
                        // Clears old rows so that a repeated response replaces the list instead of
                        // appending to it.
                        if (chapterList.size() > 0) {
                            chapterList.clear();
                        }
                        JSONArray jsonArrayResult = jsonObjectResult.getJSONArray("result");
                        StudyTubeBean chapterData = new StudyTubeBean();
                        Gson gson = new Gson();

                        // Each array element is turned back into JSON text and mapped by Gson onto
                        // a StudyTubeBean, keeping the server's order.
                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                            chapterData = gson.fromJson(jsonArrayResult.get(i).toString(), StudyTubeBean.class);
                            chapterList.add(chapterData);
                        }

                        updateData();

                    } else {

                        ivNoDataFound.setVisibility(View.VISIBLE);
                        lnrMain.setVisibility(View.GONE);
                    }
                } else {
                    ivNoDataFound.setVisibility(View.VISIBLE);
                    lnrMain.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ivNoDataFound.setVisibility(View.VISIBLE);
                lnrMain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        // Reuses the null-response path, so a network failure ends in the same hidden-content,
        // empty-image state.
        onNetworkTaskCompleted(requestCode, null);
    }
}
