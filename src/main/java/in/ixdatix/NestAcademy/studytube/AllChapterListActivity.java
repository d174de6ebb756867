/*
 * Loads the chapters of one subject from the web service and shows them in a list under a
 * collapsing header. onCreate binds the views and creates the empty list, then setListners sends
 * the request and wires up the header. The reply comes back through onNetworkTaskCompleted, which
 * fills chapterList and passes it to updateData. While the request is out, a shimmer placeholder
 * replaces the main layout; afterwards either the list or the no-data image is shown, and network
 * errors take the same path.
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
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.ChaptersAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllChapterListActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = AllChapterListActivity.this;
    private ShimmerFrameLayout shimmerChapter;
    private LinearLayout lnrMain;
    private RecyclerView rvData;
    private ImageView ivNoDataFound;

    /**
     * Created once in initVariable and refilled in place on each successful reply, so every
     * adapter built in updateData gets this same instance.
     */
    private ArrayList<StudyTubeBean> chapterList;
    private ChaptersAdapter chaptersAdapter;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView tvSubjectName;
    private Toolbar toolbar;
    private TextView tvTotalChapter;
    private LinearLayout lnrToolbar;
    private ImageView ivBack;
    private TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_chapter_list);
        // This order matters: setListners starts the request, which toggles the bound views and
        // later fills chapterList, so both must exist first.
        initView();
        initVariable();
        setListners();
    }

    /**
     * Builds a new layout manager and adapter on every successful reply instead of notifying an
     * existing adapter.
     */
    private void updateData() {

        // For example, 12 parsed chapters give "12 " followed by the localized chapters word.
        tvTotalChapter.setText(chapterList.size()+" "+getString(R.string.chapters));

        rvData.setLayoutManager(new LinearLayoutManager(activity));

        chaptersAdapter = new ChaptersAdapter(activity, chapterList);
        rvData.setAdapter(chaptersAdapter);
    }

    private void setListners() {
        API_CALL();
        tvToolbarTitle.setText(getIntent().getStringExtra("sub_name"));
        tvSubjectName.setText(getIntent().getStringExtra("sub_name"));
        Webservice.setGradientTextColor(new int[]{getResources().getColor(R.color.pink_purple_color1), getResources().getColor(R.color.pink_purple_color2)}, tvSubjectName);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and becomes more negative
                // as it collapses, so the difference is zero only at full collapse: with a range
                // of 300, offset -300 gives 0 and shows the compact title, while -150 gives -150
                // and takes the else branch.
                if ((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()) == 0) {
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    ViewCompat.setElevation(appBarLayout, 5.0f);
                    Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.white));
                } else {
                    ViewCompat.setElevation(appBarLayout, 0f);
                    // INVISIBLE rather than GONE keeps the title's space in the toolbar, so the
                    // layout does not shift as the header collapses.
                    tvToolbarTitle.setVisibility(View.INVISIBLE);
                    Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.themeLightColor));
                }
            }
        });
    }

    /**
     * The reply is routed back by DISPLAY_SUBJECT_WISE_CHAPTER_CODE, the code checked in
     * onNetworkTaskCompleted.
     */
    private void API_CALL() {
        shimmerChapter.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerChapter.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_SUBJECT_WISE_CHAPTER);
        params.put("sub_id", getIntent().getStringExtra("sub_id"));

        new HttpValidateRequester(activity, params, Webservice.DISPLAY_SUBJECT_WISE_CHAPTER_CODE, false, this);
    }

    private void initVariable() {
        chapterList=new ArrayList<>();
    }

    private void initView() {
        shimmerChapter=findViewById(R.id.shimmerChapter);
        lnrMain=findViewById(R.id.lnrMain);
        rvData=findViewById(R.id.rvData);
        ivNoDataFound=findViewById(R.id.ivNoDataFound);
        appbar=findViewById(R.id.appbar);
        collapsingToolbar=findViewById(R.id.collapsing_toolbar);
        tvSubjectName=findViewById(R.id.tvSubjectName);
        tvTotalChapter=findViewById(R.id.tvTotalChapter);
        toolbar=findViewById(R.id.toolbar);
        lnrToolbar=findViewById(R.id.lnrToolbar);
        ivBack=findViewById(R.id.ivBack);
        tvToolbarTitle=findViewById(R.id.tvToolbarTitle);

    }

    @Override
    public void onNetworkTaskCompleted(int code, String result) {

        // Replies carrying other codes are ignored; for this code the placeholder is taken down
        // before the reply is inspected.
        if (code == Webservice.DISPLAY_SUBJECT_WISE_CHAPTER_CODE) {
            shimmerChapter.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            shimmerChapter.setVisibility(View.GONE);
            // A null result, which is also what onNetworkError passes, or a bare empty JSON array
            // counts as no data.
            if (result != null && !result.equals("[]")) {
                L.e("doctor--" + result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // A missing "Success" key, or a missing or non-array "result", throws
                    // JSONException and ends in the catch below.
                    if (jsonObject.getString("Success").equalsIgnoreCase("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // Clearing first stops a repeated reply from appending duplicates to the
                        // earlier chapters.
                        if (chapterList.size() > 0)
                            chapterList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        StudyTubeBean beans = new StudyTubeBean();

                        Gson gson=new Gson();
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            // Each element is turned back into JSON text so Gson can map it onto
                            // StudyTubeBean.
                            beans=gson.fromJson(jsonArray.get(i).toString(),StudyTubeBean.class);
                            chapterList.add(beans);
                        }
                        // Also reached when "result" is an empty array, which shows a count of 0
                        // and no rows instead of the no-data image.
                        updateData();
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        lnrMain.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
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
    public void onNetworkError(int code) {
        // Passes a null result through the completion path, which ends in the no-data state for
        // this request's code.
        onNetworkTaskCompleted(code, null);
    }
}
