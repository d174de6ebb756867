/*
 * Shows a birthday list fetched from a web service, split into today's, recent and upcoming
 * sections. onCreate binds the toolbar, builds the layout manager and empty list, and binds the
 * list views. setListeners then wires the back button and starts the request through API_CALL. The
 * Constant.TYPE intent extra picks the student or employee endpoint and stores its request code in
 * API_CODE, which onNetworkTaskCompleted later compares against. The reply is flattened into
 * detailList as header rows followed by entries, and Updatdata hands that list to
 * BirthdayTodayAdapter.
 */
package in.ixdatix.NestAcademy.Birthday.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Birthday.adapter.BirthdayTodayAdapter;
import in.ixdatix.NestAcademy.Birthday.bean.BirthdayWishBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayWishActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private static final String TAG = "BirthdayActivity";
    /**
     * Reference to this activity, used as the Context for the layout manager, the request and the
     * adapter.
     */
    private Activity activity = this;

    private LinearLayoutManager lm;

    private ImageView ivBack,ivNoDataFound;
    private TextView tvTitle;
    private RecyclerView rvToday;
    private LinearLayout lnrToday;
    /**
     * Single flattened list shared with the adapter: a header bean (header flag true, title set)
     * comes before each section's entries, and each entry carries its section label in type.
     */
    private ArrayList<BirthdayWishBean> detailList;
    private BirthdayTodayAdapter birthdayTodayAdapter;
    /**
     * If the TYPE extra matches neither student nor teacher, API_CODE stays 0 and API_NAME stays
     * empty, and the request is still sent with those values.
     */
    private int API_CODE=0;
    private String API_NAME="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_wish);

        // setListeners must run last: it uses ivBack from initToolbar and starts the request whose
        // reply writes to the views from initComponents and the list from initVariables.
        initToolbar();
        initVariables();
        initComponents();
        setListeners();
    }

    @SuppressLint("WrongConstant")
    public void initComponents() {

        rvToday=findViewById(R.id.rvToday);
        lnrToday=findViewById(R.id.lnrToday);
        ivNoDataFound=findViewById(R.id.ivNoDataFound);

    }

    @SuppressLint("WrongConstant")
    public void initVariables()
    {
        lm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        detailList = new ArrayList<>();
    }

    public void initToolbar()
    {
        ivBack=findViewById(R.id.ivBack);
        tvTitle=findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(getString(R.string.birthday));
    }

    public void API_CALL()
    {
        if (getIntent().getStringExtra(Constant.TYPE).equalsIgnoreCase(Constant.STUDENT))
        {
            API_CODE = Webservice.DISPLAY_STUDENT_BIRTDAY_LIST_CODE;
            API_NAME = Webservice.DISPLAY_STUDENT_BIRTDAY_LIST;
        }
        else if (getIntent().getStringExtra(Constant.TYPE).equalsIgnoreCase(Constant.TEACHER))
        {
            API_CODE = Webservice.DISPLAY_EMP_BIRTDAY_LIST_CODE;
            API_NAME = Webservice.DISPLAY_EMP_BIRTDAY_LIST;
        }

        HashMap<String, String> hm= new HashMap<>();
        hm.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hm.put(Webservice.FUNCTION_KEY, API_NAME);
        hm.put("ins_id", "0");

        // Passing this activity as the listener routes the reply to onNetworkTaskCompleted, tagged
        // with API_CODE as its request code.
        new HttpValidateRequester(activity,hm,API_CODE,true,BirthdayWishActivity.this);
    }

    public void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        API_CALL();
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String result) {

        // Replies for any other request code are ignored.
        if(requestCode == API_CODE)
        {
            // A null body or the literal text [] counts as no data and shows the no-data image.
            if (result != null && !result.equals("[]"))
            {
                try
                {
                    L.e("birthday_list" + result.toString());

                    JSONObject jsonObject = new JSONObject(result);
                    // Success is compared as the string "1"; any other value shows the no-data
                    // image and leaves the list untouched.
                    if (jsonObject.getString("Success").equals("1")) {

                        ivNoDataFound.setVisibility(View.GONE);

                        // Clears rows from an earlier reply so sections are not added twice when a
                        // new reply arrives.
                        if (detailList.size() > 0) {
                            detailList.clear();
                            lnrToday.setVisibility(View.VISIBLE);
                        }

                        Gson gson = new Gson();

                        // Each result array gets a header row followed by its entries
                        String tags[]={"result", "result2", "result3"};
                        String types[]={"Today's Birthday", "Recent Birthday", "Upcoming Birthday"};
                        for(int i=0; i<tags.length; i++)
                        {
                            // getJSONArray throws JSONException when a key is missing, which ends
                            // the loop; sections already added stay in the list, and the catch
                            // shows the no-data image only if nothing was added.
                            JSONArray jsonArray = jsonObject.getJSONArray(tags[i]);

                            // An empty array adds neither a header nor entries, so that section
                            // disappears. Example: result has 2 items, result2 is empty and
                            // result3 has 1, giving Today's header, 2 entries, Upcoming header, 1
                            // entry, for 5 rows.
                            if(jsonArray.length()>0)
                            {
                                BirthdayWishBean birthdayWishBean = new BirthdayWishBean();
                                birthdayWishBean.setTitle(types[i]);
                                birthdayWishBean.setHeader(true);
                                detailList.add(birthdayWishBean);

                                for (int j = 0; j < jsonArray.length(); j++)
                                {
                                    BirthdayWishBean today = gson.fromJson(jsonArray.get(j).toString(), BirthdayWishBean.class);
                                    // The adapter hides the wish button for entries whose type is
                                    // Upcoming Birthday, so these labels must match that string.
                                    today.setType(types[i]);
                                    detailList.add(today);
                                }
                                // Runs after each non-empty section, so a new adapter is attached
                                // per section; the last one covers the full list.
                                Updatdata();
                            }
                        }
                    }
                    else
                    {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (detailList.isEmpty()) {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkError(int requestCode) {

    }

    /**
     * Makes the list visible and attaches a fresh adapter over detailList, using the vertical
     * layout manager from initVariables.
     */
    public void Updatdata()
    {
        lnrToday.setVisibility(View.VISIBLE);
        birthdayTodayAdapter = new BirthdayTodayAdapter(activity, detailList);
        rvToday.setLayoutManager(lm);
        rvToday.setAdapter(birthdayTodayAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
