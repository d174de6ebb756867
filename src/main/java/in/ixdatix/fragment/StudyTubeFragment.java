/*
 * Loads the student's subjects for one semester from a SOAP service and shows them as a
 * three-column grid, and opens the semester picker, the exam result PDF and the class report.
 * setListners reads the semester from LoginPreference, shows it and starts a SubjectList task with
 * the course id and semester. SubjectList posts the request off the UI thread and, on the UI
 * thread, fills MainList and swaps between the grid and a no-data image. Choosing another semester
 * comes back through setInstitute, which updates sem, cancels the running task and starts a new
 * one. The result button goes through HttpValidateRequester, and its reply arrives in
 * onNetworkTaskCompleted.
 */
package in.ixdatix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.ClassReportAndResultActivity;
import in.ixdatix.NestAcademy.studytube.adpter.StudySubjectAdapter;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

public class StudyTubeFragment extends Fragment implements NetworkTaskCompleteListener {
    View view;
    private RecyclerView rvVideos;
    private CardView lnrSemester;
    private ImageView ivProcess, ivNoDataFound;
    private TextView tvSemester;
    private RecyclerView rvInstitute;
    /**
     * Shared between SubjectList and the adapter: each finished load clears it and refills it,
     * then hands it to a new StudySubjectAdapter.
     */
    private ArrayList<StudyTubeBean> MainList;
    /**
     * Rebuilt on every tap of the semester card, so it always holds exactly the four fixed
     * entries.
     */
    private ArrayList<StreamBean> semesterList;
    private Activity activity;
    private LoginPreference loginPreference;
    private InstituteAdapter instituteAdapter;
    private LinearLayout lnrMain;
    /**
     * Starts as "0" but is replaced by the stored semester in setListners before any click can
     * read it.
     */
    private String sem = "0";
    private FrameLayout frmResult,frmReport;
    /**
     * Holds the most recent subject load, so setInstitute can cancel it before it starts another.
     */
    private SubjectList subjectTask;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_study_tube, container, false);
        activity = getActivity();
        // The order matters: setListners reads the views found by initView and the loginPreference
        // built by initVariable, so running it earlier would hit null fields.
        initView();
        initVariable();
        setListners();
        return view;
    }

    private void initVariable() {
        MainList = new ArrayList<>();
        semesterList = new ArrayList<>();
        loginPreference=new LoginPreference(activity);
    }

    private void initView() {
        rvVideos = view.findViewById(R.id.rvVideos);
        ivProcess = view.findViewById(R.id.ivProcess);
        ivNoDataFound = view.findViewById(R.id.ivNoDataFound);
        lnrSemester = view.findViewById(R.id.lnrSemester);
        tvSemester = view.findViewById(R.id.tvSemester);
        rvInstitute = view.findViewById(R.id.rvInstitute);
        frmResult = view.findViewById(R.id.frmResult);
        frmReport = view.findViewById(R.id.frmReport);
        lnrMain = view.findViewById(R.id.lnrMain);
    }

    public void setListners() {
        lnrSemester.setVisibility(View.VISIBLE);
        sem=loginPreference.getSem();
        tvSemester.setText("Semester : " + sem);
        subjectTask = new SubjectList();
        // The course id goes first and the semester second, because doInBackground reads them as
        // arg[0] and arg[1].
        subjectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(activity).getCourse_id(),new LoginPreference(activity).getSem());
        lnrSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first stops repeated taps from adding the four semesters again each
                // time.
                semesterList.clear();
                semesterList.add(new StreamBean("1", "Semester : 1"));
                semesterList.add(new StreamBean("2", "Semester : 2"));
                semesterList.add(new StreamBean("3", "Semester : 3"));
                semesterList.add(new StreamBean("4", "Semester : 4"));
                // Sets the label from the stored semester. For example, a stored "2" matches the
                // second entry and shows "Semester : 2".
                for (int i = 0; i < semesterList.size(); i++) {
                    if (semesterList.get(i).getStreem_id().equalsIgnoreCase(loginPreference.getSem())) {
                        tvSemester.setText(semesterList.get(i).getName());
                    }
                }
                ((StudentNewDashboardActivity) getActivity()).openSemSelection(semesterList);
            }
        });
        frmResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides the namespace and function name, the request carries the student, batch,
                // semester and course ids from LoginPreference, and the semester comes from
                // preferences, not from sem.
                HashMap<String, String> input = new HashMap<>();
                input.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                input.put(Webservice.FUNCTION_KEY, Webservice.PRINT_EXAM_REPORT);
                input.put("std_id",new LoginPreference(activity).getEmp_id());
                input.put("batch_id",new LoginPreference(activity).getBatch_id());
                input.put("sem",new LoginPreference(activity).getSem());
                input.put("course_id",new LoginPreference(activity).getCourse_id());
                // Passing this fragment as the listener routes the reply to onNetworkTaskCompleted
                // under PRINT_EXAM_REPORT_CODE.
                new HttpValidateRequester(activity, input, Webservice.PRINT_EXAM_REPORT_CODE, true, StudyTubeFragment.this);

            }
        });
        frmReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sem holds the semester read in setListners, and setInstitute updates it when
                // another semester is chosen.
                startActivity(new Intent(activity, ClassReportAndResultActivity.class).putExtra(Constant.TYPE, Constant.CLASS_REPORT).putExtra("sem",sem));

            }
        });
    }

    public void setInstitute(String name, String id, String type, String live) {
        // Scales the list's height from 1 to 0 around its bottom edge, so it collapses downward
        // over 300 ms.
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        rvInstitute.startAnimation(anim);
        // Visibility is set to GONE at once and does not wait for the animation to end.
        rvInstitute.setVisibility(View.GONE);
        // Only a selection of type "s" reloads subjects; any other type just hides the list.
        if (type.equalsIgnoreCase("s")) {
            tvSemester.setText(name);
            // Keeping sem current means a later tap on the report button passes the newly chosen
            // semester.
            sem = id;
            if (subjectTask != null) {
                // cancel(false) lets a running request finish, but AsyncTask then calls
                // onCancelled instead of onPostExecute, so a stale reply does not overwrite the
                // grid.
                subjectTask.cancel(false);
            }
            subjectTask = new SubjectList();
            // Uses the chosen id directly. LoginPreference is not updated here, so the result
            // button still sends the stored semester.
            subjectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginPreference.getCourse_id(), id);
        }
    }

    @Override
    public void onNetworkTaskCompleted(int taskCode, String response) {
        if (taskCode == Webservice.PRINT_EXAM_REPORT_CODE) {
            // A null reply or the literal "[]" both count as "no result" and show the same alert
            // as a Success that is not "1".
            if (response != null && !response.equals("[]")) {
                Log.e("doctor", "--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equalsIgnoreCase("1")) {
                        // The "result" string is passed to PDFActivity as the document url, with
                        // isDownload set to "true".
                        String result = jsonObject.getString("result");
                        Intent intent = new Intent(activity, PDFActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", result);
                        intent.putExtra("isDownload", "true");
                        startActivity(intent);

                    } else {
                        new CommonAlertDialog(activity).setMessage("Result not declared yet!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                new CommonAlertDialog(activity).setMessage("Result not declared yet!");
            }
        }
    }

    @Override
    public void onNetworkError(int taskCode) {

    }

    /**
     * Takes the course id and the semester, and returns the raw response text, or null when the
     * call or the parse of the envelope fails.
     */
    private class SubjectList extends AsyncTask<String, String, String> {
        SoapObject request;
        /**
         * Stays null unless a response arrives, so every failure path returns null to
         * onPostExecute.
         */
        String result = null;

        /**
         * Runs on the UI thread before the request and shows the animated loader, which
         * onPostExecute hides again.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(R.raw.splash_loader)
                    .into(ivProcess);
        }


        protected String doInBackground(String... arg) {
            // Create request
            request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);

            // Builds a single AuthUser SOAP header with username, password and token child
            // elements, all taken from Webservice constants.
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

            request.addProperty("course_id", arg[0]);
            request.addProperty("sem", arg[1]);

            Log.e("request_Subject", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // The ksoap2 dotNet flag makes the request use the .NET-style encoding that the
            // service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace joined to the method name. Transport or XML
                // errors are only logged, so execution goes on with an empty envelope.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {

                // Any failure here, including a response that is not a SoapPrimitive, leaves
                // response null, and the task then returns null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {

            }

            if (response != null) {
                result = response.toString();
            }
            // The connection is reset and disconnected whether or not the call succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;

        }

        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            // Matches the same null and "[]" rule used for the report reply, and both show the
            // no-data image.
            if (result != null && !result.equals("[]")) {
                try {
                    Log.e("Subject", "---" + result);
                    JSONObject obj = new JSONObject(result);
                    String Success = obj.getString("Success");
                    if (Success.equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        lnrMain.setVisibility(View.VISIBLE);
                        JSONArray array;
                        // Clearing before refilling stops subjects from an earlier semester from
                        // staying in the list.
                        if (MainList.size() > 0) {
                            MainList.clear();
                        }
                        array = obj.getJSONArray("result");

                        Gson gson = new Gson();
                        StudyTubeBean modelBean = new StudyTubeBean();
                        // Each array element is turned back into text and mapped to a
                        // StudyTubeBean by Gson. For example, a five-element array yields five
                        // beans in server order.
                        for (int i = 0; i < array.length(); i++) {
                            modelBean = gson.fromJson(array.get(i).toString(), StudyTubeBean.class);
                            MainList.add(modelBean);

                        }
                    } else {
                        // When Success is not "1", the list is emptied so the grid built below
                        // shows nothing.
                        if (MainList.size() > 0) {
                            MainList.clear();
                        }
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        lnrMain.setVisibility(View.GONE);
                    }

                    // Runs in both branches, so a new three-column grid and adapter replace the
                    // old ones on every successful parse, even when the list is empty.
                    rvVideos.setLayoutManager(new GridLayoutManager(activity, 3));
                    rvVideos.setItemAnimator(new DefaultItemAnimator());
                    StudySubjectAdapter adapter = new StudySubjectAdapter(activity, MainList,"0");
                    rvVideos.setAdapter(adapter);

                } catch (JSONException e) {
                    // A parse error leaves the grid and visibility as they were, apart from the
                    // hidden loader.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
                lnrMain.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }

    }

}
