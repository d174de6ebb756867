/*
 * Shows a three-column grid of subjects fetched as JSON from a SOAP web service, with pickers that
 * narrow the list by department, course, batch or semester depending on the logged-in user's role.
 * On create, setListners chooses a path. Students get a fixed semester picker and an immediate
 * subject load from their stored course and semester. Admin type "a" loads departments, courses
 * and batches through loadCourse, while other users load their own courses and batches through
 * loadEmpCourse and lose the department picker. Each picker fills the shared overlay panel
 * lnrInstitute with StreamBean entries through an InstituteAdapter, and setInstitute takes the
 * picked entry, records its id in course_id, dept_id, batch_id or sem, and for a batch or semester
 * starts SubjectList, which rebuilds the grid from MainList.
 */
package in.ixdatix.NestAcademy.studytube;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.adpter.StudySubjectAdapter;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class StudyTubeSubjectActivity extends AppCompatActivity {
/**
 * Keeps the activity as a Context for the anonymous listeners and inner AsyncTasks, where a bare
 * this would refer to the inner object instead.
 */
private Activity activity=this;
    private LinearLayout lnrBack;
    private ImageView ivBack,ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart,ivEvent;
    private RecyclerView rvVideos;
    private  Toolbar mToolbar;
    private ImageView ivProcess;
    private ProgressBar pvProcess;
    private StudySubjectAdapter videoAdapter;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;

    private CardView lnrStream,lnrSemester;
    private LinearLayout lnrDepartment;
    private TextView tvDepartment;
    private LinearLayout lnrCourse;
    private TextView tvCourse;
    private LinearLayout lnrBatch;
    private TextView tvBatch;

    private LinearLayout lnrInstitute;
    private ImageView ivCloseComment;
    private TextView tvFilterTitle, tvReset;
    private EditText etFilterSearch;
    private ImageView ivClearFilter,ivNoDataFound;
    private RecyclerView rvInstitute;
    private TextView tvSemester;


    private ProgressDialog dialog;
    private InstituteAdapter instituteAdapter;
    /**
     * Picker sources filled by the two loaders: the course click handler matches each course's
     * getHits against dept_id and the batch click handler matches each batch's getHits against
     * course_id, which is why the loaders pass the department id (for courses) and the course id
     * (for batches) as the third constructor argument.
     */
    private ArrayList<StreamBean> courseList,batchlist,departmetnList,semesterList;
    /**
     * Current picker selections, where "0" means nothing is picked: the course and batch click
     * handlers test for "0" before opening, and Reset puts all four back to "0".
     */
    private String course_id="0",dept_id="0",batch_id="0",sem="0";
/**
 * Subjects shown in rvVideos; SubjectList clears and refills this same list object and hands it to
 * each new StudySubjectAdapter.
 */
private ArrayList<StudyTubeBean> MainList;


    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_study_tube_subject);
        // initView must run before setListners because setListners attaches listeners to the views
        // it binds, and initVariables must too because setListners reads loginPreference,
        // connectionDetector and semesterList right away.
        initView();
        initVariables();
        setListners();
    }

    /**
     * Besides attaching every click and text listener, this starts the first data load, so it runs
     * once from onCreate after the views and variables exist.
     */
    public void setListners(){
        tvToolbarTitle.setText(getResources().getString(R.string.study_tube));
        // When offline no loader starts and only the internet dialog is shown, but the listeners
        // below are still attached, so the pickers open on empty lists.
        if (connectionDetector.isConnectingToInternet()){
            // Students skip the department, course and batch pickers entirely and work with a
            // semester picker plus the course id stored in their login.
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)){
                lnrStream.setVisibility(View.GONE);
                lnrSemester.setVisibility(View.VISIBLE);
                // The list is cleared first so a repeated call does not append a second copy of
                // the four fixed entries, whose ids run from "1" to "4".
                semesterList.clear();
                semesterList.add(new StreamBean("1","Sem : 1"));
                semesterList.add(new StreamBean("2","Sem : 2"));
                semesterList.add(new StreamBean("3","Sem : 3"));
                semesterList.add(new StreamBean("4","Sem : 4"));

                // Finds the entry whose id equals the stored semester and shows its label; for a
                // stored semester of "3" the third entry's label is shown, and with no match
                // tvSemester keeps its layout text.
                for (int i = 0; i<semesterList.size(); i++){

                    if (semesterList.get(i).getStreem_id().equalsIgnoreCase(loginPreference.getSem())){
                        tvSemester.setText(semesterList.get(i).getSem());
                    }

                }

                // The first student load passes the stored course id and semester directly, not
                // the course_id and sem fields, which are still "0" at this point.
                new SubjectList(Webservice.displaySubject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginPreference.getCourse_id(), loginPreference.getSem());
            }else if (loginPreference.getAdmin_type().equalsIgnoreCase("a")){
                // Admin type "a" gets the full department, course and batch lists, so its
                // department picker stays visible.
                new loadCourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                // For every other non-student user the department picker is hidden, because
                // loadEmpCourse returns no departments and gives each course "0" in place of a
                // department id.
                lnrDepartment.setVisibility(View.GONE);
                new loadEmpCourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else {
            new InternetDialog(activity).internetConnection();
        }

        lnrCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is built on every open, so the adapter always receives a new list
                // rather than courseList itself.
                ArrayList<StreamBean> courseList1 = new ArrayList<>();
               // Admin type "f" sees all of its courses at once; any other type must pick a
               // department first, after which only courses whose hits equal dept_id are listed,
               // so with dept_id "5" only courses tagged "5" appear.
               if (loginPreference.getAdmin_type().equalsIgnoreCase("f")){
                   courseList1.addAll(courseList);
                   instituteAdapter = new InstituteAdapter(activity, courseList1, "c");
                   rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                   rvInstitute.setAdapter(instituteAdapter);
                   tvFilterTitle.setText(getResources().getString(R.string.course));
                   // Scales only vertically from 0 to full height around a pivot at the view's
                   // bottom-right corner over 300 ms, so the panel grows upward from its bottom
                   // edge.
                   ScaleAnimation mAnimation = new ScaleAnimation(1f, 1f, 0.00f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                   mAnimation.setDuration(300);
                   lnrInstitute.startAnimation(mAnimation);
                   lnrInstitute.setVisibility(View.VISIBLE);
               }else {
                   if (!dept_id.equalsIgnoreCase("0")){
                       for (int i = 0; i<courseList.size(); i++){
                           if (courseList.get(i).getHits().equalsIgnoreCase(dept_id)){
                               courseList1.add(courseList.get(i));
                           }
                       }
                       instituteAdapter = new InstituteAdapter(activity, courseList1, "c");
                       rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                       rvInstitute.setAdapter(instituteAdapter);
                       tvFilterTitle.setText(getResources().getString(R.string.course));
                       ScaleAnimation mAnimation = new ScaleAnimation(1f, 1f, 0.00f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                       mAnimation.setDuration(300);
                       lnrInstitute.startAnimation(mAnimation);
                       lnrInstitute.setVisibility(View.VISIBLE);
                   }else {
                       Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                   }
               }
            }
        });

        lnrBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<StreamBean> batchfiltreList = new ArrayList<>();
                // A batch can only be picked after a course; the list keeps batches whose hits
                // equal course_id, so with course_id "7" only batches tagged "7" appear.
                if (!course_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i<batchlist.size(); i++){
                        if (batchlist.get(i).getHits().equalsIgnoreCase(course_id)){
                            batchfiltreList.add(batchlist.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, batchfiltreList, "b");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.batch));
                    ScaleAnimation mAnimation = new ScaleAnimation(1f, 1f, 0.00f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                    mAnimation.setDuration(300);
                    lnrInstitute.startAnimation(mAnimation);
                    lnrInstitute.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lnrDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The department list is given to the adapter as is, with no filtering or copy,
                // because departments depend on no earlier choice.
                instituteAdapter = new InstituteAdapter(activity, departmetnList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));
                ScaleAnimation mAnimation = new ScaleAnimation(1f, 1f, 0.00f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                mAnimation.setDuration(300);
                lnrInstitute.startAnimation(mAnimation);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        lnrSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the four fixed entries built in setListners; picking one reaches
                // setInstitute with type "s".
                instituteAdapter = new InstituteAdapter(activity, semesterList, "s");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.semester));
                ScaleAnimation mAnimation = new ScaleAnimation(1f, 1f, 0.00f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                mAnimation.setDuration(300);
                lnrInstitute.startAnimation(mAnimation);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        etFilterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters whichever adapter the last opened picker created; the null check covers
                // typing before any picker has been opened.
                if (instituteAdapter != null) {
                    instituteAdapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ivClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Both panel close icons route through onBackPressed, which hides the panel when it is open
// instead of leaving the screen.
onBackPressed();
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon also goes through onBackPressed, so with the panel open
                // the first tap only closes the panel.
                onBackPressed();
            }
        });


        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset restores the picker labels, puts every selection back to "0" and reloads
                // subjects with course "0" and semester "0"; tvReset hides itself until
                // setInstitute shows it again.
                tvReset.setVisibility(View.GONE);
                tvCourse.setText(getResources().getString(R.string.course));
                tvBatch.setText(getResources().getString(R.string.batch));
                tvDepartment.setText(getResources().getString(R.string.department));
                course_id = "0";
                batch_id="0";
                dept_id="0";
                sem = "0";
                // Admin type "f" uses the employee-wise subject endpoint, matching SubjectList
                // adding emp_id to the request for that same type.
                if (loginPreference.getAdmin_type().equalsIgnoreCase("f")) {
                    new SubjectList(Webservice.DISPLAY_COURSE_SEM_AND_EMP_WISE_SUBJECT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, course_id, sem);
                }else {
                    new SubjectList(Webservice.displaySubject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, course_id, sem);
                }

            }
        });
    }
    /**
     * All lists start empty here so the click handlers and loaders can clear and fill them without
     * null checks; loginPreference supplies the role and ids every branch reads.
     */
    private void initVariables() {

        MainList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        courseList = new ArrayList<>();
        departmetnList = new ArrayList<>();
        batchlist = new ArrayList<>();
        semesterList = new ArrayList<>();
    }
    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        lnrStream = findViewById(R.id.lnrStream);
        lnrDepartment = findViewById(R.id.lnrDepartment);
        tvDepartment = findViewById(R.id.tvDepartment);
        lnrCourse = findViewById(R.id.lnrCourse);
        tvCourse = findViewById(R.id.tvCourse);
        lnrBatch = findViewById(R.id.lnrBatch);
        tvBatch = findViewById(R.id.tvBatch);
        rvVideos = findViewById(R.id.rvVideos);
        ivProcess = findViewById(R.id.ivProcess);
        pvProcess = findViewById(R.id.pvProcess);

        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
        tvReset = findViewById(R.id.tvReset);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        lnrSemester = findViewById(R.id.lnrSemester);
        tvSemester = findViewById(R.id.tvSemester);
    }



    /**
     * Receives a picked entry with its display name, id, type code ("d", "c", "b" or "s") and, for
     * batches, a semester; it closes the panel, shows Reset, and applies the choice so that each
     * level clears the levels below it.
     */
    public void setInstitute(String name,String id,String type,String semester) {

        // Mirror of the opening animation: height scales from full to 0 around the bottom edge
        // over 300 ms while the panel is set to GONE.
        ScaleAnimation mAnimation = new ScaleAnimation(1f, 1f, 1f, 0.00f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        mAnimation.setDuration(300);
        lnrInstitute.startAnimation(mAnimation);
        lnrInstitute.setVisibility(View.GONE);
        tvReset.setVisibility(View.VISIBLE);

        // A new department invalidates any course and batch picked under the old one, so both go
        // back to "0" and their labels reset before the course list is filtered again.
        if (type.equalsIgnoreCase("d")){
            tvDepartment.setText(name);
            dept_id = id;
            tvCourse.setText(getResources().getString(R.string.course));
            tvBatch.setText(getResources().getString(R.string.batch));
            course_id = "0";
            batch_id="0";
        }else if(type.equalsIgnoreCase("c")){
            tvCourse.setText(name);
            course_id = id;
            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id="0";
        }else if(type.equalsIgnoreCase("b")){
            tvBatch.setText(name);
            batch_id = id;
            sem = semester;
            if (loginPreference.getAdmin_type().equalsIgnoreCase("f")) {
                new SubjectList(Webservice.DISPLAY_COURSE_SEM_AND_EMP_WISE_SUBJECT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, course_id, sem);
            }else {
                new SubjectList(Webservice.displaySubject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, course_id, sem);
            }

        }else if (type.equalsIgnoreCase("s")){
            // Students have no course picker (lnrSemester is made visible only in the student path
            // of setListners), so the stored course id is sent together with the picked semester.
            tvSemester.setText(name);
            // for a semester entry the id is the semester number
            if (loginPreference.getAdmin_type().equalsIgnoreCase("f")) {
                new SubjectList(Webservice.DISPLAY_COURSE_SEM_AND_EMP_WISE_SUBJECT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginPreference.getCourse_id(), id);
            }else {
                new SubjectList(Webservice.displaySubject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginPreference.getCourse_id(), id);
            }


        }

    }


    /**
     * Fetches the courses and batches tied to the logged-in employee's emp_id and fills courseList
     * and batchlist, behind a modal progress dialog.
     */
    public class loadEmpCourse extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared dialog field and made non-cancelable, so the screen stays
            // blocked until onPostExecute dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            // Every request in this activity carries the same AuthUser SOAP header holding
            // username, password and token elements built from the Webservice constants.
            SoapObject request1 = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_EMPLYEE_WISE_COURSE);
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);
            request1.addProperty("emp_id",loginPreference.getEmp_id());
            SoapSerializationEnvelope envlop = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envlop.headerOut = header;
            // Turns on ksoap2's .NET-style serialization of the request properties, and the
            // envelope uses SOAP 1.1.
            envlop.dotNet = true;
            envlop.setOutputSoapObject(request1);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace joined with the method name; network and XML
                // errors are only logged, so execution continues and the response read below
                // simply yields no result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_EMPLYEE_WISE_COURSE, envlop);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive resultString = null;

            try {
                // The reply is expected as one primitive string holding JSON; a SOAP fault, a
                // missing body or a different response type all end in a catch and leave
                // resultString null, so the task returns null.
                resultString = (SoapPrimitive) envlop.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }

            // The transport is reset and disconnected on every path, whether or not the call
            // succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissing first closes the dialog on every outcome, including a null result or a
            // JSON error below.
            dialog.dismiss();
            // A null result, meaning the call failed, or a literal "[]" leaves the lists, labels
            // and selections as they were.
            if (result != null && !result.equals("[]")) {

                Log.e("dept----", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "Success" is missing, which jumps to the catch before
                    // anything is cleared, so the earlier lists survive a malformed reply.
                    String Success = jsonObject.getString("Success");

                    if (Success.equals("1")) {
                        JSONArray courseArray = jsonObject.getJSONArray("result");
                        JSONArray batchArray = jsonObject.getJSONArray("result2");
                        Gson json = new Gson();

                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        StreamBean resultBean = new StreamBean();
                        for (int i = 0; i < courseArray.length(); i++) {
                            JSONObject courseObj = courseArray.getJSONObject(i);
                            // Courses from this endpoint carry no department, so "0" fills the
                            // third argument.
                            courseList.add(new StreamBean(courseObj.getString("course_id"), courseObj.getString("course_name"),"0"));
                        }

                        for (int j = 0; j < batchArray.length(); j++) {
                            JSONObject batchObj = batchArray.getJSONObject(j);
                            // Each batch keeps its course id for the batch filter and its
                            // semester, which becomes the semester sent when that batch is picked.
                            batchlist.add(new StreamBean(batchObj.getString("batch_id"), batchObj.getString("batch_name"),batchObj.getString("course_id"), batchObj.getString("sem")));
                        }

                    } else {
                        // A non-"1" reply empties both lists and returns labels and ids to their
                        // unpicked state, so no selection refers to data that is gone.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                       tvBatch.setText(getResources().getString(R.string.batch));
                        tvCourse.setText(getResources().getString(R.string.course));
                        tvDepartment.setText(getResources().getString(R.string.department));
                        course_id = "0";
                        batch_id="0";
                        dept_id="0";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            super.onPostExecute(result);
        }

    }


    /**
     * Takes no request parameters and fetches every department, course and batch in one call,
     * reading them from the "department", "course" and "batch" arrays.
     */
    public class loadCourse extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            SoapObject request1 = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_DEPT_COURSE_BATCH);
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            SoapSerializationEnvelope envlop = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envlop.headerOut = header;
            envlop.dotNet = true;
            envlop.setOutputSoapObject(request1);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_DEPT_COURSE_BATCH, envlop);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive resultString = null;

            try {
                resultString = (SoapPrimitive) envlop.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();
            // Same guard as in loadEmpCourse: a failed call or "[]" changes nothing.
            if (result != null && !result.equals("[]")) {

                Log.e("dept----", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");

                    if (Success.equals("1")) {
                        JSONArray deptArray = jsonObject.getJSONArray("department");
                        JSONArray courseArray = jsonObject.getJSONArray("course");
                        JSONArray batchArray = jsonObject.getJSONArray("batch");
                        Gson json = new Gson();

                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        StreamBean resultBean = new StreamBean();
                        // Departments use the two-argument StreamBean, since they depend on
                        // nothing above them.
                        for (int i = 0; i < deptArray.length(); i++) {
                            JSONObject deptObj = deptArray.getJSONObject(i);
                            departmetnList.add(new StreamBean(deptObj.getString("dept_id"), deptObj.getString("dept_name")));
                        }

                        for (int i = 0; i < courseArray.length(); i++) {
                            JSONObject courseObj = courseArray.getJSONObject(i);
                            // Each course keeps its dept_id as the third argument so the course
                            // picker can list only the chosen department's courses.
                            courseList.add(new StreamBean(courseObj.getString("course_id"), courseObj.getString("course_name"), courseObj.getString("dept_id")));
                        }

                        for (int j = 0; j < batchArray.length(); j++) {
                            JSONObject batchObj = batchArray.getJSONObject(j);
                            batchlist.add(new StreamBean(batchObj.getString("batch_id"), batchObj.getString("batch_name"), batchObj.getString("course_id"), batchObj.getString("sem")));
                        }

                    } else {
                        // On a non-"1" reply all three lists are emptied and the labels and ids
                        // reset, so the pickers open empty afterwards.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        tvBatch.setText(getResources().getString(R.string.batch));
                        tvCourse.setText(getResources().getString(R.string.course));
                        tvDepartment.setText(getResources().getString(R.string.department));
                        course_id = "0";
                        batch_id="0";
                        dept_id="0";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            super.onPostExecute(result);
        }

    }

    /**
     * Loads subjects from the endpoint named at construction; execute must receive the course id
     * first and the semester second, and the result replaces the grid's contents.
     */
    private class SubjectList extends AsyncTask<String,String,String> {
    private String API_NAME = "";

    public SubjectList(String api_name){
        this.API_NAME = api_name;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Shows an animated loader through Glide instead of a modal dialog, so the pickers stay
        // usable while subjects load; it is hidden again in onPostExecute.
        ivProcess.setVisibility(View.VISIBLE);
        Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
    }
    @Override
    protected String doInBackground(String... arg0) {
        SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);


        Element[] header = new Element[1];
        header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
        Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
        username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
        header[0].addChild(Node.ELEMENT, username);
        Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
        password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
        header[0].addChild(Node.ELEMENT, password);
        Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
        token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
        header[0].addChild(Node.ELEMENT, token);
        // Reads both arguments by position, so starting the task with fewer than two values throws
        // inside doInBackground.
        request.addProperty("course_id",arg0[0]);
        request.addProperty("sem",arg0[1]);

        // emp_id is added only for admin type "f", which is also the only type for which the
        // callers choose the employee-wise subject endpoint.
        if (loginPreference.getAdmin_type().equalsIgnoreCase("f")) {
            request.addProperty("emp_id", loginPreference.getEmp_id());
        }

        Log.e("request_Subject",request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

        try {
            transport.call(Webservice.NAMESPACE+API_NAME, envelope);
            transport.getServiceConnection().setRequestProperty(
                    "Connection", "close");
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        SoapPrimitive response = null;

        try {
            // Any failure here, including the swallowed generic exception, leaves response null,
            // so the task returns null and onPostExecute shows the no-data image.
            response = (SoapPrimitive)envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        }catch (Exception e) {
        }
        String resultData = null;

        if (response != null)
            resultData = response.toString();
        transport.reset();

        try {
            transport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultData;

    }

    protected void onPostExecute(String result) {
        ivProcess.setVisibility(View.GONE);
        // A failed call or "[]" shows the no-data image but keeps the previous adapter and
        // MainList unchanged.
        if (result != null && !result.equals("[]")) {
            try {
                Log.e("Subject","---" + result);
                JSONObject jsonObject = new JSONObject(result);
                String Success = jsonObject.getString("Success");

                if (Success.equals("1")) {
                    ivNoDataFound.setVisibility(View.GONE);
                    // Clearing before refilling keeps repeated loads from piling up subjects from
                    // earlier selections.
                    if (MainList.size() > 0) {
                        MainList.clear();
                    }
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    Gson json = new Gson();
                    StudyTubeBean resultBean = new StudyTubeBean();
                    for (int i = 0; i < resultArray.length(); i++) {
                        // Gson maps each array element onto a StudyTubeBean by field name, so any
                        // JSON key without a matching field is dropped.
                        resultBean = json.fromJson(resultArray.get(i).toString(), StudyTubeBean.class);
                        MainList.add(resultBean);
                    }
                } else {
                    // A non-"1" reply empties the grid and shows the no-data image; the adapter is
                    // still rebuilt below, so the grid goes blank rather than keeping stale
                    // subjects.
                    if (MainList.size() > 0) {
                        MainList.clear();
                    }
                    ivNoDataFound.setVisibility(View.VISIBLE);
                }

                // The layout manager and adapter are recreated on every load with three columns,
                // and the adapter receives the current sem field, so after a batch with semester
                // "2" it gets "2".
                rvVideos.setLayoutManager(new GridLayoutManager(activity, 3));
                rvVideos.setItemAnimator(new DefaultItemAnimator());
                videoAdapter = new StudySubjectAdapter(activity, MainList, sem);
                rvVideos.setAdapter(videoAdapter);

            } catch (JSONException e) {
                e.printStackTrace();

            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            ivNoDataFound.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(result);
    }

}


    /**
     * With the picker panel open, back only hides it, without the closing animation; otherwise it
     * performs the normal back action and leaves the screen.
     */
    @Override
    public void onBackPressed() {
           if(lnrInstitute.getVisibility() == View.VISIBLE){
               lnrInstitute.setVisibility(View.GONE);
           }   else {
               super.onBackPressed();

           }

    }
}
