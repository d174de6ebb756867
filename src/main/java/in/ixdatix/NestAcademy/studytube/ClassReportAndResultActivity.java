/*
 * Lists a student's monthly class reports for one semester and lets a single report be fetched and
 * opened as a PDF. onCreate reads the screen type from the intent, binds the views and creates the
 * list, then setListners sends the month-list request and picks the toolbar title. Both the list
 * request and the print request made by downloadReport report back to onNetworkTaskCompleted,
 * which tells them apart by request code. A list reply fills chapterList and rebuilds the adapter,
 * while a print reply carrying a URL opens PDFActivity. The student id comes from LoginPreference
 * and the semester from the intent's "sem" extra.
 */
package in.ixdatix.NestAcademy.studytube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.adpter.ClassReportAndResultAdapter;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassReportAndResultActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = ClassReportAndResultActivity.this;
    private LinearLayout lnrMain;
    private LinearLayout lnrBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private ShimmerFrameLayout shimmerChapter;
    private RecyclerView rvData;
    private ImageView ivNoDataFound;

    private ArrayList<StudyTubeBean> chapterList;
    private ClassReportAndResultAdapter chaptersAdapter;
    private Toolbar mToolbar;
    /**
     * Compared case-insensitively in setListners with Constant.CLASS_REPORT and
     * Constant.EXAM_RESULT; any other value sets no title.
     */
    private String TYPE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_report_and_result);
        // Read before setListners runs, because that method uses it to choose the title.
        TYPE = getIntent().getStringExtra(Constant.TYPE);
        initView();
        initVariable();
        setListners();
    }

    /**
     * Creates a new layout manager and adapter on each successful list reply, always over the same
     * chapterList instance.
     */
    private void updateData() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));

        chaptersAdapter = new ClassReportAndResultAdapter(activity, chapterList);
        rvData.setAdapter(chaptersAdapter);
    }

    private void setListners() {
        // The request is sent whatever TYPE holds; only the title depends on it.
        API_CALL();
        if (TYPE.equalsIgnoreCase(Constant.CLASS_REPORT)) {
            tvToolbarTitle.setText(getString(R.string.class_report));
        } else if (TYPE.equalsIgnoreCase(Constant.EXAM_RESULT)) {
            tvToolbarTitle.setText(getString(R.string.exam_result));
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the loading placeholder, then asks for the months of the logged-in student in the
     * given semester.
     */
    private void API_CALL() {
        shimmerChapter.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerChapter.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_CLASS_REPORT_MONTH_FOR_STUDENT);
        params.put("std_id", new LoginPreference(activity).getEmp_id());
        params.put("sem", getIntent().getStringExtra("sem"));

        new HttpValidateRequester(activity, params, Webservice.DISPLAY_CLASS_REPORT_MONTH_FOR_STUDENT_CODE, false, this);
    }

    private void initVariable() {
        chapterList = new ArrayList<>();
    }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        shimmerChapter = findViewById(R.id.shimmerChapter);
        lnrMain = findViewById(R.id.lnrMain);
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int code, String result) {
        // Replies to the list request and to the print request arrive through this one method,
        // told apart by their codes.
        if (code == Webservice.DISPLAY_CLASS_REPORT_MONTH_FOR_STUDENT_CODE) {
            shimmerChapter.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            shimmerChapter.setVisibility(View.GONE);
            // Unlike the chapter screen, the failure branches here leave lnrMain visible and only
            // add the no-data image.
            if (result != null && !result.equals("[]")) {
                Log.e("doctor", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equalsIgnoreCase("1")) {
                        // Clearing before parsing stops a repeated reply from duplicating the
                        // earlier months.
                        if (chapterList.size() > 0)
                            chapterList.clear();
                        ivNoDataFound.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        StudyTubeBean beans = new StudyTubeBean();

                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into JSON text and mapped onto
                            // StudyTubeBean by Gson.
                            beans = gson.fromJson(jsonArray.get(i).toString(), StudyTubeBean.class);
                            chapterList.add(beans);
                        }
                        updateData();
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
        } else if (code == Webservice.PRINT_CLASS_REPORT_CODE) {
            // The print reply does not touch the shimmer, because downloadReport never starts it.
            if (result != null && !result.equals("[]")) {
                Log.e("doctor", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equalsIgnoreCase("1")) {
                        // Here "result" is read as a string holding the PDF location, not as an
                        // array.
                        String url = jsonObject.getString("result");

                        Intent i = new Intent(activity, PDFActivity.class);
                        i.putExtra("title", "");
                        i.putExtra("url", url);
                        // The flag is passed as the string "true", not as a boolean extra, so the
                        // reader must fetch it as a string.
                        i.putExtra("isDownload", "true");
                        startActivity(i);
                    } else {
                        // The same message covers every print failure: an explicit failure flag,
                        // an unparsable reply, and a null or empty-array result.
                        new CommonAlertDialog(activity).setMessage("Class Report not found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new CommonAlertDialog(activity).setMessage("Class Report not found");
                }
            } else {
                new CommonAlertDialog(activity).setMessage("Class Report not found");
            }
        }
    }

    @Override
    public void onNetworkError(int code) {
        // Only the list request's loading state is reset. The no-data image is shown for any
        // failing code, so a failed print request shows that image and no dialog.
        if (code == Webservice.DISPLAY_CLASS_REPORT_MONTH_FOR_STUDENT_CODE) {
            shimmerChapter.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            shimmerChapter.setVisibility(View.GONE);
        }
        ivNoDataFound.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the printable report for one semester and month. Its reply is handled by the
     * PRINT_CLASS_REPORT_CODE branch of onNetworkTaskCompleted.
     */
    public void downloadReport(String sem, String month) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY, Webservice.PRINT_CLASS_REPORT);
        params.put("std_id", new LoginPreference(activity).getEmp_id());
        params.put("sem", sem);
        params.put("month", month);

        // Passes true as the fourth requester argument, where the list request passes false.
        new HttpValidateRequester(activity, params, Webservice.PRINT_CLASS_REPORT_CODE, true, this);
    }
}
