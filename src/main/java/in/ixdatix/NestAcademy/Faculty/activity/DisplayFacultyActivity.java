/*
 * Shows the faculty of the logged-in user's institute in a searchable list that a department
 * picker can narrow. onCreate binds views, creates the preference, lists and layout manager, then
 * wires listeners, and that setup also starts two requests: the employee list for the stored
 * ins_id and the department list. Both replies come back through onNetworkTaskCompleted and are
 * told apart by request code. The employee reply refills resultList, and the department reply
 * refills departmentList. Typing filters the current adapter, picking a department rebuilds the
 * list from matching entries of resultList, and Reset rebuilds it from all of resultList.
 */
package in.ixdatix.NestAcademy.Faculty.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Faculty.adapter.FacultyAdapter;
import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayFacultyActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private static final String TAG = "";
    /**
     * Lets the anonymous listeners pass this screen as a context.
     */
    private Activity activity = this;
    private ImageView ivBack;
    private TextView tvTitle, tvTotal;
    private ImageView ivSearch;
    private LinearLayout lrOpen, lnrMain;
    private EditText etSearch, etFilterSearch;
    private ImageView iviBack, ivClearFilter;
    private LinearLayout tvDepartment;
    private TextView actDepartment;
    private TextView tvReset;
    private RecyclerView rvData;
    private LoginPreference loginPreference;
    private LinearLayoutManager lm;
    /**
     * Full list from the last successful employee reply. Department filtering copies matches into
     * new lists and never changes this one, which is what lets Reset restore every entry.
     */
    private ArrayList<FacultyBean> resultList;
    private ArrayList<StreamBean> departmentList;
    private FacultyAdapter adapter;
    private LinearLayout lnrInstitute;
    private ImageView ivCloseComment;
    private TextView tvFilterTitle;
    private RecyclerView rvInstitute;
    private ProgressDialog dialog;
    private ImageView ivLoader;
    private LinearLayout lnrtool;
    private ImageView ivCollage;
    private ShimmerFrameLayout shimmerLayout;
    private ImageView ivEdit;

    private InstituteAdapter instituteAdapter;

    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_faculty);

        // The order matters: setListners calls API_CALL, which uses the views found by initView
        // and the loginPreference created in initVariable.
        initView();
        initVariable();
        setListners();

    }

    public void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        resultList = new ArrayList<>();
        departmentList = new ArrayList<>();

        lm = new LinearLayoutManager(activity);

    }

    public void setListners() {

        tvTitle.setText("Faculty");
        API_CALL();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lrOpen.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                Webservice.showKeyboard(activity, etSearch);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // adapter stays null until the first employee reply, so text typed before then
                // filters nothing. Because updateData swaps in a new adapter, a search filters
                // whichever list is currently shown.
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The department panel lists what display_department sent; a pick comes back to
        // setInstitute with type "d".
        tvDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker adapter is built from departmentList when the panel opens, so it
                // holds whatever the department reply has filled in by then, which can be nothing.
                instituteAdapter = new InstituteAdapter(activity, departmentList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset restores the "Department" label and hands the unfiltered resultList to
                // updateData.
                actDepartment.setText("Department");
                tvReset.setVisibility(View.GONE);
                updateData(resultList);
            }
        });


    }


    private void API_CALL() {

        // The shimmer stays visible and the list hidden until a DISPLAY_EMPLOYEE_CODE reply
        // arrives. onNetworkError treats a failed call as an empty reply.
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();

        // The employee request carries the namespace, the function name and the institute id from
        // the login preference; the department request below carries no institute id.
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_EMPLOYEE);
        map.put("ins_id", loginPreference.getIns_id());

        new HttpValidateRequester(activity, map, Webservice.DISPLAY_EMPLOYEE_CODE, false, this);

        // Both requests start back to back, and the reply handler does not depend on which one
        // arrives first.
        HashMap<String, String> departments = new HashMap<>();
        departments.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        departments.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_DEPARTMENT);
        new HttpValidateRequester(activity, departments, Webservice.DISPLAY_DEPARTMENT_CODE, false, this);

    }

    /**
     * Each call builds a new FacultyAdapter over the given list and shows that list's size as the
     * total. After a department pick with 3 matches, the line reads the total string, then 3, then
     * the faculty string.
     */
    public void updateData(ArrayList<FacultyBean> resultList) {

        tvTotal.setText(getString(R.string.total) + " " + resultList.size() + " " + getString(R.string.faculty));
        adapter = new FacultyAdapter(activity, resultList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);

    }

    private void initView() {
        lnrtool = findViewById(R.id.lnrtool);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivCollage = findViewById(R.id.ivCollage);
        lrOpen = findViewById(R.id.lrOpen);
        etSearch = findViewById(R.id.etSearch);
        iviBack = findViewById(R.id.iviBack);
        tvDepartment = findViewById(R.id.tvDepartment);
        actDepartment = findViewById(R.id.actDepartment);
        tvReset = findViewById(R.id.tvReset);
        rvData = findViewById(R.id.rvData);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
        ivLoader = findViewById(R.id.ivLoader);
        tvTotal = findViewById(R.id.tvTotal);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);

    }

    public void setInstitute(String name, String id, String type) {
        // Shrinks the panel's height from full to zero about its bottom-right corner over 300 ms,
        // while the panel is set GONE right away.
        ScaleAnimation sa = new ScaleAnimation(
                1.0f, 1.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f
        );
        sa.setDuration(300);
        lnrInstitute.startAnimation(sa);
        lnrInstitute.setVisibility(View.GONE);
        tvReset.setVisibility(View.VISIBLE);

        // Only type "d" filters; any other type just closes the panel and shows Reset.
        if (type.equalsIgnoreCase("d")) {
            actDepartment.setText(name);

            ArrayList<FacultyBean> sborders = new ArrayList<>();
            // Each entry's dept_id is compared with the picked id, ignoring case, and matches are
            // copied into a new list so resultList stays whole.
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getDept_id().equalsIgnoreCase(id)) {
                    sborders.add(resultList.get(i));
                }
            }
            updateData(sborders);
        }
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String data) {

        if (requestCode == Webservice.DISPLAY_EMPLOYEE_CODE) {

            // The shimmer is stopped and the list shown for every employee reply, whether it is
            // null, "[]", a failed Success flag or bad JSON, so the loader is always taken down.
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);

            if (data != null && !data.equals("[]")) {
                Log.e("faculty_response--", data);
                try {
                    JSONObject jobj = new JSONObject(data);
                    // Only Success "1" replaces the list. Any other value shows the no-data toast
                    // and leaves the earlier list on screen.
                    if (jobj.getString("Success").equals("1")) {

                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        // resultList is cleared and refilled in place, and that same object goes
                        // to updateData, so the adapter and later department filters read the
                        // fresh rows.
                        if (resultList.size() > 0) {
                            resultList.clear();
                        }

                        FacultyBean bean = new FacultyBean();
                        ArrayList<String> br = new ArrayList<>();

                        for (int i = 0; i < jarr.length(); i++) {
                            // Each array element is turned back into a string and parsed by Gson
                            // into a FacultyBean.
                            bean = gson.fromJson(jarr.get(i).toString(), FacultyBean.class);
                            br.add(bean.getDept_name());
                            resultList.add(bean);
                        }

                        updateData(resultList);

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, and resultList keeps its earlier content.
                    e.printStackTrace();
                }
            } else {

                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == Webservice.DISPLAY_DEPARTMENT_CODE) {
            // {"Success":"1","result":[{dept_id, dept_name}]}, read into the picker's list.
            if (data != null && !data.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    if (jobj.getString("Success").equals("1")) {
                        JSONArray jarr = jobj.getJSONArray("result");
                        // The list is cleared only after Success "1" is confirmed, so a failed or
                        // empty reply keeps the departments already loaded.
                        departmentList.clear();
                        for (int i = 0; i < jarr.length(); i++) {
                            departmentList.add(new Gson().fromJson(jarr.get(i).toString(), StreamBean.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first. It closes the picker panel, then the search bar,
        // clearing its text and the filter, and only after that leaves the screen.
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            lnrInstitute.setVisibility(View.GONE);
        } else if (lrOpen.getVisibility() == View.VISIBLE) {
            lrOpen.setVisibility(View.GONE);
            lnrtool.setVisibility(View.VISIBLE);
            etSearch.setText("");
            if (adapter != null) {
                adapter.getFilter().filter("");
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        // A failed request goes through the reply path with null data. For the employee code this
        // hides the shimmer and shows the no-data toast; for the department code it changes
        // nothing.
        onNetworkTaskCompleted(requestCode, null);
    }
}
