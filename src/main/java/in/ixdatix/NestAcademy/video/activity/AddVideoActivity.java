/*
 * Lets a user add a new YouTube video entry or edit an existing one, tagging it with a category
 * and an optional department, course and batch. onCreate reads the mode, binds views, creates the
 * lists and then starts a chain of requests in setListners. In edit mode the chain is
 * SELECT_VIDEO, then DISPLAY_VIDEO_CAT, then DISPLAY_DEPT_COURSE_BATCH; in add mode it starts at
 * the category request. Each reply comes back through onNetworkTaskCompleted and fires the next
 * request. One shared panel (lnrInstitute with rvInstitute) serves as the picker for all four
 * lists, and setInstitute writes the chosen id into the shared id fields that the OK button sends.
 */
package in.ixdatix.NestAcademy.video.activity;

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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.bean.VideoBean;
import in.ixdatix.bean.VideoCatBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVideoActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private android.widget.ImageView ivBack, ivLogo, ivChart, ivEvent, ivCloseComment, ivClearFilter, ivYoutube;
    private androidx.appcompat.widget.Toolbar mToolbar;
    private TextView tvToolbarTitle, tvClose, tvAddCategory, tvCourse, tvDepartment, tvBatch, tvCancel, tvOk, tvFilterTitle;
    private EditText etTitel, etLink, etFeed, etFilterSearch;
    private LinearLayout lnrBack, lnrInstitute, lnrMain;
    private androidx.recyclerview.widget.RecyclerView rvInstitute;
    /**
     * Context handed to adapters, toasts and requests; inner listener classes use it instead of a
     * qualified this.
     */
    private Activity activity = this;
    private ProgressDialog dialog;
    private ConnectionDetector connectionDetector;
    /**
     * Picker sources, refilled by the network replies. Course entries carry their department id
     * and batch entries carry their course id as a third constructor value, which the course and
     * batch pickers compare through getHits().
     */
    private ArrayList<StreamBean> courseList, batchlist, departmetnList, catList;
    /**
     * Rebuilt each time a picker opens, so the search box always filters whichever list is
     * currently shown; it stays null until the first picker opens.
     */
    private InstituteAdapter instituteAdapter;
    private LoginPreference loginPreference;
    /**
     * Selected ids are kept as strings, and "0" means nothing chosen or "All". For example,
     * dept_id "0" blocks the course picker and cat_id "0" blocks saving. type is compared with
     * Constant.EDIT to choose between edit and add mode.
     */
    private String type = "", course_id = "0", dept_id = "0", batch_id = "0", video_id = "0", cat_id = "0";

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        String id = "0";
        // The host test ignores case, but the id is cut from the original string, so its case is
        // kept.
        if (inUrl.toLowerCase().contains("youtu.be")) {
            String path = inUrl.replaceAll("[?&#].*$", "");
            return path.substring(path.lastIndexOf("/")+1);
        }
        // The lookbehind alternatives cover watch, /videos/ and embed/ paths. The match itself
        // excludes the prefix, so group() is just the id up to the next #, & or ?.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            id = matcher.group();
        }
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video);
        // The caller must supply Constant.TYPE, because setListners calls equalsIgnoreCase on it
        // straight away.
        type = getIntent().getStringExtra(Constant.TYPE);
        // Order matters here. Views must be bound before listeners use them, and the lists and
        // loginPreference must exist before any reply fills them or the OK button reads the
        // employee id.
        initView();
        initVariable();
        setListners();
    }

    private void setListners() {
        // Edit mode loads the stored video first. Its reply fills the form and ids and then
        // requests categories. Add mode skips straight to categories, and video_id stays "0".
        if (type.equalsIgnoreCase(Constant.EDIT)) {
            video_id = getIntent().getStringExtra("video_id");
            HashMap<String, String> param = new HashMap<>();
            param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
            param.put(Webservice.FUNCTION_KEY, Webservice.SELECT_VIDEO);
            param.put("video_id", video_id);
            // This activity is passed as the listener, so the reply lands in the SELECT_VIDEO_CODE
            // branch of onNetworkTaskCompleted.
            new HttpValidateRequester(activity, param, Webservice.SELECT_VIDEO_CODE, false, this);
        }else {
            API_CATEGORY();
        }

        tvToolbarTitle.setText("Video");
        // The back arrow, the picker close icon and Cancel all go through onBackPressed. While a
        // picker is open, they close only the picker.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etFilterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Filters the adapter of the picker currently shown. Before any picker has opened
                // there is nothing to filter.
                if (instituteAdapter != null)
                    instituteAdapter.getFilter().filter(sequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etFilterSearch.setText("");
                if (instituteAdapter != null)
                    instituteAdapter.getFilter().filter("");

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        tvCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Courses are narrowed to the chosen department. For example, with dept_id "3",
                // only entries whose getHits() equals "3" are listed. Choosing "All Department"
                // leaves dept_id at "0", so this picker then shows the toast instead.
                ArrayList<StreamBean> filteredList = new ArrayList<>();
                if (!dept_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseList.get(i).getHits().equalsIgnoreCase(dept_id)) {
                            filteredList.add(courseList.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, filteredList, "c");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.course));
                    // Scales Y from 0 to 1 with the pivot at the bottom-right of the panel, so it
                    // grows upward over 300 ms. The main form is hidden while the picker shows.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 1f);
                    scaleAnimation.setDuration(300);
                    lnrInstitute.startAnimation(scaleAnimation);
                    lnrInstitute.setVisibility(View.VISIBLE);
                    lnrMain.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<StreamBean> filteredList = new ArrayList<>();
                // Batches need a chosen course and are filtered by that course id, in the same way
                // courses are filtered by department.
                if (!course_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < batchlist.size(); i++) {
                        if (batchlist.get(i).getHits().equalsIgnoreCase(course_id)) {
                            filteredList.add(batchlist.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, filteredList, "b");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.batch));
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 1f);
                    scaleAnimation.setDuration(300);
                    lnrInstitute.startAnimation(scaleAnimation);
                    lnrInstitute.setVisibility(View.VISIBLE);
                    lnrMain.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departments and categories are shown unfiltered. The key passed to the adapter
                // ("d", "c", "b", "ct") is the same key that setInstitute branches on.
                instituteAdapter = new InstituteAdapter(activity, departmetnList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f);
                scaleAnimation.setDuration(300);
                lnrInstitute.startAnimation(scaleAnimation);
                lnrInstitute.setVisibility(View.VISIBLE);
                lnrMain.setVisibility(View.GONE);
            }
        });

        tvAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instituteAdapter = new InstituteAdapter(activity, catList, "ct");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.category));
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f);
                scaleAnimation.setDuration(300);
                lnrInstitute.startAnimation(scaleAnimation);
                lnrInstitute.setVisibility(View.VISIBLE);
                lnrMain.setVisibility(View.GONE);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitel.getText().toString();
                String link  = etLink.getText().toString();
                String desc  = etFeed.getText().toString();
                String id = getYoutubeVideoIdFromUrl(link);
                // Only one problem is reported per tap, checked in a fixed order: category, then
                // title, then link, then id. For example, a link "abc" has no match, so the id is
                // "0" (length 1) and the link field shows the YouTube error. The description may
                // be empty.
                if (title.isEmpty() || link.isEmpty() || id.length() !=11 || cat_id.equalsIgnoreCase("0")) {
                    if (cat_id.equalsIgnoreCase("0")) {
                        Toast.makeText(activity, "Select Category", Toast.LENGTH_SHORT).show();
                    } else {
                        if (title.isEmpty()) {
                            etTitel.setError("Enter title");
                        } else {
                            if (link.isEmpty()) {
                                etLink.setError("Enter link");
                            } else {
                                if (id.length() !=11) {
                                    etLink.setError("Enter valid youtube video link");
                                }
                            }
                        }
                    }
                } else {
                    // Update and insert send the same fields plus the full link text, not the
                    // extracted id. Update also sends video_id and records the editor as
                    // modify_by; insert records create_by.
                    if (type.equals(Constant.EDIT)) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                        param.put(Webservice.FUNCTION_KEY, Webservice.UPDATE_VIDEO);
                        param.put("video_id", video_id);
                        param.put("cat_id", cat_id);
                        param.put("dept_id", dept_id);
                        param.put("course_id", course_id);
                        param.put("batch_id", batch_id);
                        param.put("title", title);
                        param.put("desc", desc);
                        param.put("url", link);
                        param.put("modify_by", loginPreference.getEmp_id());
                        new HttpValidateRequester(activity, param, Webservice.UPDATE_VIDEO_CODE, false, AddVideoActivity.this);
                    } else {
                        HashMap<String, String> param = new HashMap<>();
                        param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                        param.put(Webservice.FUNCTION_KEY, Webservice.INSERT_VIDEO);
                        param.put("cat_id", cat_id);
                        param.put("dept_id", dept_id);
                        param.put("course_id", course_id);
                        param.put("batch_id", batch_id);
                        param.put("title", title);
                        param.put("desc", desc);
                        param.put("url", link);
                        param.put("create_by", loginPreference.getEmp_id());
                        new HttpValidateRequester(activity, param, Webservice.INSERT_VIDEO_CODE, false, AddVideoActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a picker is open, back closes it and restores the form instead of leaving the
        // activity.
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            lnrInstitute.setVisibility(View.GONE);
            lnrMain.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Creates the empty lists that the network replies clear and refill, and the preference object
     * that supplies the employee id on save.
     */
    private void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        courseList = new ArrayList<>();
        batchlist = new ArrayList<>();
        departmetnList = new ArrayList<>();
        catList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
    }

    /**
     * Public entry point for a picker choice. It closes the panel with the reverse animation and
     * stores the id under the key. Choosing a department resets course and batch to "0" and their
     * default labels, and choosing a course resets batch, so a child id never points under an old
     * parent. The category is independent of the others. An unknown key only closes the panel.
     */
    public void setInstitute(String name, String id, String key, String course_name) {
        // Scales Y from 1 to 0 toward the bottom edge, the reverse of the opening animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(300);
        lnrInstitute.startAnimation(scaleAnimation);
        lnrInstitute.setVisibility(View.GONE);
        lnrMain.setVisibility(View.VISIBLE);
        if (key.equalsIgnoreCase("d")) {
            tvDepartment.setText(name);
            dept_id = id;
            tvCourse.setText(getResources().getString(R.string.course));
            tvBatch.setText(getResources().getString(R.string.batch));
            course_id = "0";
            batch_id = "0";
        } else if (key.equalsIgnoreCase("c")) {
            tvCourse.setText(name);
            course_id = id;
            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id = "0";
        } else if (key.equalsIgnoreCase("b")) {
            tvBatch.setText(name);
            batch_id = id;
        } else if (key.equalsIgnoreCase("ct")) {
            tvAddCategory.setText(name);
            cat_id = id;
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
        tvClose = findViewById(R.id.tvClose);
        tvAddCategory = findViewById(R.id.tvAddCategory);
        tvDepartment = findViewById(R.id.tvDepartment);
        tvCourse = findViewById(R.id.tvCourse);
        tvBatch = findViewById(R.id.tvBatch);
        etTitel = findViewById(R.id.etTitel);
        etLink = findViewById(R.id.etLink);
        ivYoutube = findViewById(R.id.ivYoutube);
        etFeed = findViewById(R.id.etFeed);
        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
        lnrMain = findViewById(R.id.lnrMain);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String result) {
        // Replies are dispatched by the request code given when each request was built. A null or
        // "[]" result is ignored in every branch, and the activity stays as it is.
        if (requestCode == Webservice.INSERT_VIDEO_CODE || requestCode == Webservice.UPDATE_VIDEO_CODE) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String responce = jsonObject.getString("Success");
                    // A Success value of "1" returns RESULT_OK to the caller. Any other value
                    // closes the activity without setting a result. A parse error closes nothing,
                    // so the user can tap OK again.
                    if (responce.equals("1")) {
                        Toast.makeText(activity, "Video added", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, "Video not added", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else  if(requestCode == Webservice.SELECT_VIDEO_CODE){
            if (result != null && !result.equals("[]")) {
                Log.e("dept----","--"+result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.getString("Success").equals("1")) {
                        JSONArray result_array = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoBean loginBean = new VideoBean();
                        // Each row overwrites the form and ids, so if several rows arrive, the
                        // last one wins. The picker labels are not set here because the lists are
                        // not loaded yet; the next two replies set them by matching these ids.
                        for (int i = 0; i < result_array.length(); i++) {
                            loginBean = gson.fromJson(result_array.get(i).toString(), VideoBean.class);
                            etTitel.setText(loginBean.getTitle());
                            etLink.setText(loginBean.getUrl());
                            etFeed.setText(loginBean.getDesc());

                            cat_id = loginBean.getCat_id();
                            video_id = loginBean.getVideo_id();
                            batch_id = loginBean.getBatch_id();
                            dept_id = loginBean.getDept_id();
                            course_id = loginBean.getCourse_id();
                        }
                        // Categories are requested only after a successful load, so in edit mode
                        // cat_id already holds the stored value when that reply matches it.
                        API_CATEGORY();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == Webservice.DISPLAY_VIDEO_CAT_CODE) {
            if (result != null && !result.equals("[]")) {
                Log.e("result", "-->" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.getString("Success").equals("1")) {
                        // Cleared before refilling so a repeated reply does not duplicate entries.
                        // Each category is stored as a StreamBean of id and name so the shared
                        // picker adapter can show it.
                        if (catList.size() > 0) {
                            catList.clear();
                        }
                        JSONArray result_array = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoCatBean loginBean = new VideoCatBean();
                        for (int i = 0; i < result_array.length(); i++) {
                            loginBean = gson.fromJson(result_array.get(i).toString(), VideoCatBean.class);
                            catList.add(new StreamBean(loginBean.getCat_id(), loginBean.getCat_name()));
                        }

                        // In edit mode, the stored cat_id is matched against the fresh list to
                        // restore the label shown on the category field.
                        if (type.equalsIgnoreCase(Constant.EDIT)){
                            for (int i = 0; i < catList.size(); i++) {
                                StreamBean streamBean = catList.get(i);
                                if(streamBean.getStreem_id().equals(cat_id)){
                                    tvAddCategory.setText(streamBean.getName());
                                }
                            }
                        }

                        // The department, course and batch request is sent only when categories
                        // load with Success "1". Otherwise the three hierarchy lists stay empty.
                        API_CLASS();
                    } else {
                        Toast.makeText(activity, "No category available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == Webservice.DISPLAY_DEPT_COURSE_BATCH_CODE) {
            if (result != null && !result.equals("[]")) {

                Log.e("dept----","--"+result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.getString("Success").equals("1")) {
                        JSONArray department = jObj.getJSONArray("department");
                        JSONArray course = jObj.getJSONArray("course");
                        JSONArray batch = jObj.getJSONArray("batch");
                        Gson gson = new Gson();
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        JSONObject jsonobject;
                        StreamBean streamBean = new StreamBean();
                        /*Department*/
                        departmetnList.add(new StreamBean("0", "All Department"));
                        courseList.add(new StreamBean("0", "All Course", "0"));
                        batchlist.add(new StreamBean("0", "All Batch", "0"));
                        for (int i = 0; i < department.length(); i++) {
                            jsonobject = department.getJSONObject(i);
                            departmetnList.add(new StreamBean(jsonobject.getString("dept_id"), jsonobject.getString("dept_name")));
                        }
                        for (int i = 0; i < course.length(); i++) {
                            jsonobject = course.getJSONObject(i);
                            courseList.add(new StreamBean(jsonobject.getString("course_id"), jsonobject.getString("course_name"),
                                    jsonobject.getString("dept_id")));
                        }

                        for (int i = 0; i < batch.length(); i++) {
                            jsonobject = batch.getJSONObject(i);
                            batchlist.add(new StreamBean(jsonobject.getString("batch_id"), jsonobject.getString("batch_name"),
                                    jsonobject.getString("course_id")));
                        }

                        // Restores the three labels from the stored ids. An id of "0" matches the
                        // "All" placeholder, so an untagged video shows "All Department", "All
                        // Course" and "All Batch".
                        if (type.equalsIgnoreCase(Constant.EDIT)){
                            for (int i = 0; i < courseList.size(); i++) {
                                StreamBean streamBean1 = courseList.get(i);
                                if(streamBean1.getStreem_id().equals(course_id)){
                                    tvCourse.setText(streamBean1.getName());
                                }
                            }
                            for (int i = 0; i < batchlist.size(); i++) {
                                StreamBean streamBean1 = batchlist.get(i);
                                if(streamBean1.getStreem_id().equals(batch_id)){
                                    tvBatch.setText(streamBean1.getName());
                                }
                            }
                            for (int i = 0; i < departmetnList.size(); i++) {
                                StreamBean streamBean1 = departmetnList.get(i);
                                if(streamBean1.getStreem_id().equals(dept_id)){
                                    tvDepartment.setText(streamBean1.getName());
                                }
                            }
                        }

                    } else {
                        // When the server reports failure, all three lists are emptied and the ids
                        // go back to "0" with default labels. The department picker then opens an
                        // empty list, and the course and batch pickers stay blocked.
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
                        batch_id = "0";
                        dept_id = "0";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkError(int requestCode) {

    }

    /**
     * Sends the current video_id, which is "0" in add mode and the stored id in edit mode.
     */
    public void API_CATEGORY() {
        HashMap<String, String> param = new HashMap<>();
        param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        param.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_VIDEO_CAT);
        param.put("video_id", video_id);
        new HttpValidateRequester(activity, param, Webservice.DISPLAY_VIDEO_CAT_CODE, false, this);
    }

    /**
     * Takes no extra parameters. One reply carries departments, courses and batches, and the
     * linking ids inside it drive the cascading filters.
     */
    public void API_CLASS() {
        HashMap<String, String> param = new HashMap<>();
        param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        param.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_DEPT_COURSE_BATCH);
        new HttpValidateRequester(activity, param, Webservice.DISPLAY_DEPT_COURSE_BATCH_CODE, false, this);
    }


}
