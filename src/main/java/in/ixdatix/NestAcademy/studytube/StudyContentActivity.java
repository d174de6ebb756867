/*
 * Shows a list of study items of one kind (lecture material, assignment, extra material or result)
 * fetched from the web service for the chapter or subject passed in the Intent. onCreate reads the
 * type, binds the views and creates the empty list, and only then does setListners start the
 * request, so views and list exist before any reply arrives. API_CALL picks the request code and
 * function name from the type and keeps the code in API_CODE. onNetworkTaskCompleted accepts only
 * a reply with that code, parses its result array into chapterList and hands it to updateData,
 * which fills the count label and installs a new adapter. Network errors go down the same path as
 * an empty reply.
 */
package in.ixdatix.NestAcademy.studytube;

import android.app.Activity;
import android.os.Bundle;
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
import in.ixdatix.action.Constant;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.StudyContentAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyContentActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    /**
     * Holds this activity as the context for views, adapter, request and status-bar calls made
     * from the anonymous listener classes below.
     */
    private Activity activity = StudyContentActivity.this;

    private LinearLayout lnrMain, lnrToolbar;
    private RecyclerView rvData;
    private StudyContentAdapter studyContentAdapter;
    private ImageView ivNoDataFound, ivBack;

    private ArrayList<StudyTubeBean> chapterList;
    /**
     * API_NAME and API_CODE are set by API_CALL from type; API_CODE is read again when a reply
     * arrives, to match it to this request.
     */
    private String type = "", API_NAME = "";
    private int API_CODE = 0;
    private ShimmerFrameLayout shimmerChapter;

    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView tvSubjectName, tvToolbarTitle, tvTotal;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_content);

        // type drives every branch in this class, and all comparisons use equalsIgnoreCase, so a
        // difference in letter case in the extra still matches.
        type = getIntent().getStringExtra(Constant.TYPE);

        initView();
        initVariable();
        setListners();
    }


    /**
     * Runs only after a successful parse. With four items and the lecture type the label reads
     * "Total 4 " plus the lecture material string; the exam type uses the extra_material string. A
     * type matching none of the four leaves tvTotal unchanged. Each call builds a new layout
     * manager and adapter over the same chapterList.
     */
    private void updateData() {

        if (type.equalsIgnoreCase(Constant.LECTURE_MATERIAL)) {
            tvTotal.setText("Total " + chapterList.size() + " " + getString(R.string.lecture_material));
        } else if (type.equalsIgnoreCase(Constant.ASSIGNMENT_MATERIAL)) {
            tvTotal.setText("Total " + chapterList.size() + " " + getString(R.string.assignment_material));
        } else if (type.equalsIgnoreCase(Constant.EXAM_MATERIAL)) {
            tvTotal.setText("Total " + chapterList.size() + " " + getString(R.string.extra_material));
        } else if (type.equalsIgnoreCase(Constant.RESULT)) {
            tvTotal.setText("Total " + chapterList.size() + " " + getString(R.string.result));
        }


        rvData.setLayoutManager(new LinearLayoutManager(activity));
        studyContentAdapter = new StudyContentAdapter(activity, chapterList, type);
        rvData.setAdapter(studyContentAdapter);
    }

    private void setListners() {

        // The request starts here, before the click and offset listeners are added; API_CALL sets
        // the title texts itself.
        API_CALL();
        Webservice.setGradientTextColor(new int[]{getResources().getColor(R.color.pink_purple_color1),
                        getResources().getColor(R.color.pink_purple_color2)},
                tvSubjectName);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed: show the toolbar title and switch the status bar colour
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    ViewCompat.setElevation(appBarLayout, 5.0F);
                    Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.white));

                } else {
                    ViewCompat.setElevation(appBarLayout, 0.0F);
                    tvToolbarTitle.setVisibility(View.INVISIBLE);
                    Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.themeLightColor));
                }


            }
        });

    }

    /**
     * Shows the shimmer and hides the main layout until a reply arrives. The lecture type is keyed
     * by chapter (ch_name, ch_id), and the other three types are keyed by subject (sub_name,
     * sub_id).
     */
    private void API_CALL() {

        shimmerChapter.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerChapter.startShimmerAnimation();
        if (type.equalsIgnoreCase(Constant.LECTURE_MATERIAL)) {
            API_CODE = Webservice.DISPLAY_CHAPTER_WISE_STUDY_LEC_MATERIAL_CODE;
            API_NAME = Webservice.DISPLAY_CHAPTER_WISE_STUDY_LEC_MATERIAL;

            tvToolbarTitle.setText(getIntent().getStringExtra("ch_name"));
            tvSubjectName.setText(getIntent().getStringExtra("ch_name"));

        } else if (type.equalsIgnoreCase(Constant.ASSIGNMENT_MATERIAL)) {
            API_CODE = Webservice.DISPLAY_SUBJECT_WISE_STUDY_ASSIGNMENT_CODE;
            API_NAME = Webservice.DISPLAY_SUBJECT_WISE_STUDY_ASSIGNMENT;

            tvToolbarTitle.setText(getIntent().getStringExtra("sub_name"));
            tvSubjectName.setText(getIntent().getStringExtra("sub_name"));

        } else if (type.equalsIgnoreCase(Constant.EXAM_MATERIAL)) {
            API_CODE = Webservice.DISPLAY_SUBJECT_WISE_STUDY_EXTRA_MATERIAL_CODE;
            API_NAME = Webservice.DISPLAY_SUBJECT_WISE_STUDY_EXTRA_MATERIAL;

            tvToolbarTitle.setText(getIntent().getStringExtra("sub_name"));
            tvSubjectName.setText(getIntent().getStringExtra("sub_name"));

        } else if (type.equalsIgnoreCase(Constant.RESULT)) {
            API_CODE = Webservice.DISPLAY_SUBJECT_WISE_RESULT_CODE;
            API_NAME = Webservice.DISPLAY_SUBJECT_WISE_RESULT;

            tvToolbarTitle.setText(getIntent().getStringExtra("sub_name"));
            tvSubjectName.setText(getIntent().getStringExtra("sub_name"));

        }

        // The request map carries the namespace, the function name and exactly one id parameter
        // chosen by type.
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, API_NAME);

        if (type.equalsIgnoreCase(Constant.LECTURE_MATERIAL)) {
            map.put("ch_id", getIntent().getStringExtra("ch_id"));
        } else if (type.equalsIgnoreCase(Constant.ASSIGNMENT_MATERIAL)) {
            map.put("sub_id", getIntent().getStringExtra("sub_id"));
        } else if (type.equalsIgnoreCase(Constant.EXAM_MATERIAL)) {
            map.put("sub_id", getIntent().getStringExtra("sub_id"));
        } else if (type.equalsIgnoreCase(Constant.RESULT)) {
            map.put("sub_id", getIntent().getStringExtra("sub_id"));
        }

        // The requester reports back to this activity through NetworkTaskCompleteListener, with
        // API_CODE as the request code.
        new HttpValidateRequester(activity, map, API_CODE, false, StudyContentActivity.this);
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
        toolbar = findViewById(R.id.toolbar);
        lnrToolbar = findViewById(R.id.lnrToolbar);
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvTotal = findViewById(R.id.tvTotal);
    }

    @Override
    public void onNetworkTaskCompleted(int requestcode, String response) {

        // Replies with any other code are ignored, so the shimmer keeps running and the list stays
        // hidden.
        if (requestcode == API_CODE) {
            // Loading ends before parsing; a reply that then fails to parse hides the list and
            // shows the no-data image.
            shimmerChapter.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            shimmerChapter.setVisibility(View.GONE);

            // A null response (as passed by onNetworkError) or the literal text "[]" goes straight
            // to the no-data image.
            if (response != null && !response.equals("[]")) {
                L.e("doctor--" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Success is read as a string; "1" passes, and any other value shows the
                    // no-data image.
                    if (jsonObject.getString("Success").equalsIgnoreCase("1")) {
                        ivNoDataFound.setVisibility(View.GONE);

                        // Clearing the list before refilling it keeps a repeated reply from adding
                        // duplicate rows.
                        if (chapterList.size() > 0)
                            chapterList.clear();

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        StudyTubeBean bean = new StudyTubeBean();
                        Gson gson = new Gson();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into JSON text and mapped by Gson onto a
                            // StudyTubeBean; the bean created before the loop is replaced on the
                            // first pass.
                            bean = gson.fromJson(jsonArray.get(i).toString(), StudyTubeBean.class);
                            chapterList.add(bean);
                        }


                        updateData();
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        lnrMain.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A missing "Success" or "result" key, or text that is not a JSON object, ends
                    // up here.
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                    lnrMain.setVisibility(View.GONE);
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
                lnrMain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNetworkError(int requestcode) {
        // Errors reuse the completion path with a null response, so the shimmer stops and the
        // no-data image shows.
        onNetworkTaskCompleted(requestcode, null);
    }


}
