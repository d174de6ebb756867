/*
 * Shows the study-tube menu for one subject and sends each tile to a content screen, checking
 * per-module rights only when the stored login type is teacher. onCreate binds the views, reads
 * the course, subject, semester and subject name from the Intent, and loads the allow flags from
 * the stored rights list before it wires the click listeners. The lecture, video, assignment,
 * extra-material and result tiles start other activities, passing the subject id and name. The
 * syllabus tile instead calls the web service, and onNetworkTaskCompleted opens each returned
 * document in PDFActivity or shows a not-available dialog.
 */
package in.ixdatix.NestAcademy.studytube;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.RightsBean;
import in.ixdatix.preference.LoginPreference;
import in.ixdatix.preference.UserPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyTubeOptionActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Activity activity = StudyTubeOptionActivity.this;

    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack, ivLogo;

    private TextView tvToolbarTitle;
    private ImageView ivChart, ivEvent;
    private RelativeLayout lnrLe, lnrAssignmentMaterial, lnrExtraMaterial, lnrVideo, lnrSyllabus, lnrResult;
    private ProgressDialog dialog;
    private ImageView ivLoader;


    private LoginPreference loginPreference;
    private UserPreference userPreference;

    /**
     * Filled from Intent extras in initComponent; Subject_id and sub_name are passed on to every
     * destination screen and to the syllabus request.
     */
    private String Course_id = "", Subject_id = "", semId = "", sub_name = "";

    /**
     * The allow flags are copied from the rights list. A flag stays "" when no matching module is
     * listed, and the click handlers treat "" as denied for teachers.
     */
    private String videoRight = "";
    private String lectureRight = "";
    private String assignmentRight = "";
    private String syllabusRight = "";
    private String extraMaterialRight = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_study_tube_option);
        initView();
        initComponent();
        // setRights runs before SetListener, so the flags are filled before any tile can be
        // clicked.
        setRights();

        SetListener();
    }

    /**
     * Module names are matched ignoring case. If the list holds the same name twice, the later
     * entry overwrites the earlier one. The empty list created first is replaced at once by the
     * stored list.
     */
    private void setRights() {
        ArrayList<RightsBean> ModuleRightList = new ArrayList<>();
        ModuleRightList = new LoginPreference(activity).getRightList();

        for (int i = 0; i < ModuleRightList.size(); i++) {
            RightsBean bean = ModuleRightList.get(i);

            if (bean.getModule_name().equalsIgnoreCase("Study Video")) {
                videoRight = bean.getAllow();
            } else if (bean.getModule_name().equalsIgnoreCase("Lecture Material")) {
                lectureRight = bean.getAllow();
            } else if (bean.getModule_name().equalsIgnoreCase("Syllabus")) {
                syllabusRight = bean.getAllow();
            } else if (bean.getModule_name().equalsIgnoreCase("Assignment")) {
                assignmentRight = bean.getAllow();
            } else if (bean.getModule_name().equalsIgnoreCase("Extra Material")) {
                extraMaterialRight = bean.getAllow();
            }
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
        lnrLe = findViewById(R.id.lnrLe);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrAssignmentMaterial = findViewById(R.id.lnrAssignmentMaterial);
        lnrExtraMaterial = findViewById(R.id.lnrExtraMaterial);
        lnrSyllabus = findViewById(R.id.lnrSyllabus);
        ivLoader = findViewById(R.id.iv_loader);
        lnrResult = findViewById(R.id.lnrResult);
    }

    private void initComponent() {
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);

        Course_id = getIntent().getStringExtra("CourseId");
        Subject_id = getIntent().getStringExtra("SubjectId");
        semId = getIntent().getStringExtra("semId");
        sub_name = getIntent().getStringExtra("Subject_name");

    }

    private void SetListener() {
        tvToolbarTitle.setText(getResources().getString(R.string.study_tube));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lnrLe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login type is read from preferences again on each click. Only teacher logins
                // check lectureRight, which passes for "true" or "1" in any case: "TRUE" is
                // allowed, while "yes" or "" gets the denial dialog. Other login types open the
                // chapter list directly.
                if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                    if (lectureRight.equalsIgnoreCase("true") || lectureRight.equalsIgnoreCase("1")) {
                        startActivity(new Intent(activity, AllChapterListActivity.class)
                                .putExtra("sub_id", Subject_id)
                                .putExtra("sub_name", sub_name));
                    } else {
                        new CommonAlertDialog(activity).setMessage("You can not access this module");
                    }

                } else {
                    startActivity(new Intent(activity, AllChapterListActivity.class)
                            .putExtra("sub_id", Subject_id)
                            .putExtra("sub_name", sub_name));
                }
            }
        });

        // Same rule as the lecture tile, using videoRight, and it opens StudyVideoActivity.
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                    if (videoRight.equalsIgnoreCase("true") || videoRight.equalsIgnoreCase("1")) {
                        startActivity(new Intent(activity, StudyVideoActivity.class)
                                .putExtra("sub_id", Subject_id)
                                .putExtra("sub_name", sub_name));
                    } else {
                        new CommonAlertDialog(activity).setMessage("You can not access this module");
                    }

                } else {
                    startActivity(new Intent(activity, StudyVideoActivity.class)
                            .putExtra("sub_id", Subject_id)
                            .putExtra("sub_name", sub_name));
                }
            }
        });

        // Opens StudyContentActivity with the assignment type, which there selects the
        // subject-wise assignment request; teachers also need assignmentRight.
        lnrAssignmentMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                    if (assignmentRight.equalsIgnoreCase("true") || assignmentRight.equalsIgnoreCase("1")) {
                        startActivity(new Intent(activity, StudyContentActivity.class)
                                .putExtra(Constant.TYPE, Constant.ASSIGNMENT_MATERIAL)
                                .putExtra("sub_id", Subject_id)
                                .putExtra("sub_name", sub_name));
                    } else {
                        new CommonAlertDialog(activity).setMessage("You can not access this module");
                    }

                } else {
                    startActivity(new Intent(activity, StudyContentActivity.class)
                            .putExtra(Constant.TYPE, Constant.ASSIGNMENT_MATERIAL)
                            .putExtra("sub_id", Subject_id)
                            .putExtra("sub_name", sub_name));
                }
            }
        });

        // Uses the EXAM_MATERIAL type, which StudyContentActivity maps to the extra-material
        // request; teachers need extraMaterialRight.
        lnrExtraMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                    if (extraMaterialRight.equalsIgnoreCase("true") || extraMaterialRight.equalsIgnoreCase("1")) {
                        startActivity(new Intent(activity, StudyContentActivity.class)
                                .putExtra(Constant.TYPE, Constant.EXAM_MATERIAL)
                                .putExtra("sub_id", Subject_id)
                                .putExtra("sub_name", sub_name));
                    } else {
                        new CommonAlertDialog(activity).setMessage("You can not access this module");

                    }
                } else {
                    startActivity(new Intent(activity, StudyContentActivity.class)
                            .putExtra(Constant.TYPE, Constant.EXAM_MATERIAL)
                            .putExtra("sub_id", Subject_id)
                            .putExtra("sub_name", sub_name));
                }
            }
        });

        // Unlike the other tiles, the syllabus tile starts no screen itself. It fetches the
        // document list first, and the reply decides what opens.
        lnrSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                    if (syllabusRight.equalsIgnoreCase("true") || syllabusRight.equalsIgnoreCase("1")) {
                        API_SYLLABUS();
                    } else {
                        new CommonAlertDialog(activity).setMessage("You can not access this module");
                    }

                } else {
                    API_SYLLABUS();
                }
            }
        });

        // The result tile has no rights check for any login type.
        lnrResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, StudyContentActivity.class)
                        .putExtra(Constant.TYPE, Constant.RESULT)
                        .putExtra("sub_id", Subject_id)
                        .putExtra("sub_name", sub_name));
            }
        });

    }

    /**
     * Sends the subject id with the syllabus function name; the reply comes back to
     * onNetworkTaskCompleted under DISPLAY_SUBJECT_WISE_SYLLABUS_CODE.
     */
    private void API_SYLLABUS() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_SUBJECT_WISE_SYLLABUS);
        map.put("sub_id", Subject_id);

        new HttpValidateRequester(activity, map, Webservice.DISPLAY_SUBJECT_WISE_SYLLABUS_CODE, true, StudyTubeOptionActivity.this);
    }

    @Override
    public void onNetworkTaskCompleted(int requestcode, String response) {

        // Both the syllabus and result codes are accepted here; the code picks the title suffix
        // and the not-available message. A null or "[]" response does nothing, and no dialog is
        // shown.
        if (requestcode == Webservice.DISPLAY_SUBJECT_WISE_SYLLABUS_CODE || requestcode == Webservice.DISPLAY_SUBJECT_WISE_RESULT_CODE) {

            if (response != null && !response.equals("[]")) {
                try {

                    JSONObject mainObj = new JSONObject(response);

                    // Success is compared case-sensitively here, unlike the equalsIgnoreCase check
                    // in StudyContentActivity.
                    if (mainObj.getString("Success").equals("1")) {

                        JSONArray jsonArray = mainObj.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyTubeBean bean = new StudyTubeBean();

                        // Open each returned document in the PDF viewer
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), StudyTubeBean.class);

                            // One PDFActivity is started for each array element, so a reply with
                            // two documents starts two viewers, with the second on top.
                            Intent intent = new Intent(activity, PDFActivity.class);
                            if (requestcode == Webservice.DISPLAY_SUBJECT_WISE_RESULT_CODE)
                                intent.putExtra("title", sub_name + " - " + getResources().getString(R.string.result));
                            else
                                intent.putExtra("title", sub_name + " - " + getResources().getString(R.string.syllabus));

                            // The viewer gets the document path from the bean as "url", and the
                            // subject name plus the suffix as "title".
                            intent.putExtra("url", bean.getDoc_path());
                            startActivity(intent);
                        }

                    } else {
                        String msg = "";

                        if (requestcode == Webservice.DISPLAY_SUBJECT_WISE_RESULT_CODE)
                            msg = "Result not available";
                        else
                            msg = "Syllabus not available";

                        // Shown when Success is anything other than "1", for example "Syllabus not
                        // available" after a syllabus request.
                        new CommonAlertDialog(activity).setMessage(msg);
                    }

                } catch (JSONException e) {
                    // Parse failures only print the stack trace, and the user sees no message.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

    }

    @Override
    public void onNetworkError(int requestcode) {

    }

}
