/*
 * Hosts a one-page ViewPager for bus transport listings. Its title and content depend on the TYPE
 * extra read in onCreate. In PICKUP_REQUEST mode it hosts a PickupRequestFragment and hides the
 * tab strip. Other modes host a TransportationFragment, given the mode and an id. TIME_WISE mode
 * also fetches time slots into timeList, and a slide-up panel lists them when the date bar is
 * tapped; a chosen slot comes back through setInstitute and is passed on to the
 * TransportationFragment. pickRequest and setTimeTable let other code reach the hosted fragment
 * through this activity.
 */
package in.ixdatix.NestAcademy.Transportation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Timetable.bean.TimeTableBean;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.fragment.PickupRequestFragment;
import in.ixdatix.fragment.TransportationFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusRouteListActivity extends AppCompatActivity implements NetworkTaskCompleteListener {


    private Activity activity = BusRouteListActivity.this;

    private LinearLayout lnrBack;
    private ImageView ivBack, ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private Toolbar mToolbar;
    /**
     * Empty until onCreate replaces it with the TYPE extra. Every mode check calls
     * equalsIgnoreCase on it, so the extra must be present or those checks throw a
     * NullPointerException.
     */
    private String type = "";
    private ViewPager viewPager;
    private TabLayout tabs;

    private ViewPagerAdapter frag_adapter;
    private LinearLayout lnrDate;
    /**
     * Null until the date bar is first tapped, when a new adapter over timeList is assigned.
     */
    private InstituteAdapter instituteAdapter;
    private LinearLayout lnrInstitute;
    private ImageView ivCloseComment;
    private EditText etFilterSearch;
    private ImageView ivClearFilter;
    private RecyclerView rvInstitute;
    private TextView tvFilterTitle;
    private TextView tvDate;
    private TextView tvReset;
    /**
     * Time slots shared by the slot response, which refills this list, and the panel adapter,
     * which is rebuilt over it on each date-bar tap.
     */
    private ArrayList<StreamBean> timeList;

    private ProgressDialog dialog;

    /**
     * addTabs creates either fragment1 or pickupRequestFragment, depending on the mode, and the
     * other stays null. That is why the forwarding methods check for null.
     */
    private TransportationFragment fragment1;
    private PickupRequestFragment pickupRequestFragment;
    private PickupRequestFragment dropFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_list);

        // Views must be bound before addTabs and setListners use them. timeList must exist before
        // setListners can start the slot request whose response fills it.
        type = getIntent().getStringExtra(Constant.TYPE);
        initView();
        initVariable();
        addTabs(viewPager);
        setListners();


    }


    /**
     * Forwards to the pickup fragment. Outside PICKUP_REQUEST mode that field is null, so the call
     * does nothing.
     */
    public void pickRequest(BusBean bean) {
        if (pickupRequestFragment != null)
            pickupRequestFragment.API_PICK_REQUEST(bean);
    }

    private void setListners() {
        // The title is chosen by mode; for PLACE_WISE it is the place_name extra.
        if (type.equalsIgnoreCase(Constant.ROUTE_WISE)) {
            tvToolbarTitle.setText("Route List");
        } else if (type.equalsIgnoreCase(Constant.PLACE_WISE)) {
            tvToolbarTitle.setText(getIntent().getStringExtra("place_name"));
        } else if (type.equalsIgnoreCase(Constant.TIME_WISE)) {
            tvToolbarTitle.setText("Time Wise");
        } else if (type.equalsIgnoreCase(Constant.TIME_WISE)) {
            tvToolbarTitle.setText("Time Wise");
        } else if (type.equalsIgnoreCase(Constant.PICKUP_REQUEST)) {
            tvToolbarTitle.setText("Pick Up");

        }

        // Only TIME_WISE mode shows the date bar and loads slots, so in the other modes timeList
        // stays empty.
        if (type.equalsIgnoreCase(Constant.TIME_WISE)) {
            lnrDate.setVisibility(View.VISIBLE);
            API_CALL();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // These two listeners keep pager and tabs in step both ways: a swipe selects the tab, and
        // a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every tap so the panel lists the current timeList. The "d" tag is
                // what setInstitute checks to treat a selection as a time slot.
                instituteAdapter = new InstituteAdapter(activity, timeList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText("Time Slot");
                // Scales Y from 0 to 1 while X stays at 1, pivoting on the bottom edge, so the
                // panel grows upward over 300 ms.
                ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
                scale.setDuration(300);
                lnrInstitute.startAnimation(scale);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });


        etFilterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before the date bar is first tapped no adapter exists, so typing filters
                // nothing.
                if (instituteAdapter != null)
                    instituteAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which reapplies the filter with an empty
                // string and so lists every entry again.
                etFilterSearch.setText("");
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrInstitute.setVisibility(View.GONE);
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the reset button itself and puts back the default date label.
                tvReset.setVisibility(View.GONE);
                tvDate.setText(getResources().getString(R.string.date));
            }
        });
    }


    /**
     * Closes the panel with the reverse animation: Y goes from 1 to 0 around the same bottom
     * pivot. For the "d" tag it shows the chosen value as the date and asks fragment1 to load
     * buses for it. Any other tag only closes the panel.
     */
    public void setInstitute(String strInstituteId, String strInstitute, String type) {
        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(300);
        lnrInstitute.startAnimation(scale);
        lnrInstitute.setVisibility(View.GONE);
        if (type.equalsIgnoreCase("d")) {
            tvDate.setText(strInstituteId);
            if (fragment1 != null)
                fragment1.API_TIME_CALL(strInstituteId);

        }
    }

    /**
     * Requests the slot list. The reply arrives in onNetworkTaskCompleted, tagged with
     * DISPLAY_BUS_ROUT_TIME_SLOT_CODE.
     */
    private void API_CALL() {
        HashMap<String, String> hmAPIParam = new HashMap<>();
        hmAPIParam.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hmAPIParam.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_BUS_ROUT_TIME_SLOT);
        new HttpValidateRequester(activity, hmAPIParam, Webservice.DISPLAY_BUS_ROUT_TIME_SLOT_CODE, true, BusRouteListActivity.this);
    }


    private void initVariable() {
        timeList = new ArrayList<>();
    }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        lnrDate = findViewById(R.id.lnrDate);
        tvDate = findViewById(R.id.tvDate);
        tvReset = findViewById(R.id.tvReset);

        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);
    }


    /**
     * Keeps fragments and titles in two parallel lists that addFrag appends to together, so one
     * position indexes both. getCount follows the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Builds the single page for the current mode. The pickup page is told it is a PICK_UP list
     * for the place_id extra. The transport page gets the mode plus an id: "0" for route-wise, the
     * place_id extra for place-wise, and an empty string for time-wise. Any other mode sets no id.
     */
    private void addTabs(ViewPager viewPager) {
        if (type.equalsIgnoreCase(Constant.PICKUP_REQUEST)) {
            tabs.setVisibility(View.GONE);
            pickupRequestFragment = new PickupRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constant.TYPE, Constant.PICK_UP);
            bundle.putString("place_id", getIntent().getStringExtra("place_id"));
            pickupRequestFragment.setArguments(bundle);
            frag_adapter = new ViewPagerAdapter(getSupportFragmentManager());
            frag_adapter.addFrag(pickupRequestFragment, "From Accommodation");
            viewPager.setAdapter(frag_adapter);
            viewPager.setOffscreenPageLimit(1);
            tabs.setupWithViewPager(viewPager);
        } else {
            fragment1 = new TransportationFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constant.TYPE, type);

            if (type.equalsIgnoreCase(Constant.ROUTE_WISE))
                bundle.putString("id", "0");
            else if (type.equalsIgnoreCase(Constant.PLACE_WISE))
                bundle.putString("id", getIntent().getStringExtra("place_id"));
            else if (type.equalsIgnoreCase(Constant.TIME_WISE))
                bundle.putString("id", "");

            fragment1.setArguments(bundle);

            frag_adapter = new ViewPagerAdapter(getSupportFragmentManager());
            frag_adapter.addFrag(fragment1, "Pick up");
            viewPager.setAdapter(frag_adapter);
            viewPager.setOffscreenPageLimit(1);
            tabs.setupWithViewPager(viewPager);
        }
    }

    /**
     * Forwards to the transport fragment; in pickup mode that field is null and nothing happens.
     */
    public void setTimeTable(String name, String time_slot) {
        if (fragment1 != null)
            fragment1.setTimeTable(name, time_slot);
    }

    @Override
    public void onNetworkTaskCompleted(int request_code, String result) {

        if (request_code == Webservice.DISPLAY_BUS_ROUT_TIME_SLOT_CODE) {
            // A null or "[]" result, or a Success value other than "1", leaves timeList as it was.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {

                        // Cleared before refilling so a repeat request does not duplicate slots.
                        // If parsing fails partway, the entries added so far stay in the list.
                        if (timeList.size() > 0) {
                            timeList.clear();
                        }
                        JSONArray jArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        TimeTableBean wu = new TimeTableBean();
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jobj = jArray.getJSONObject(i);
                            // The time string fills both fields of the entry, e.g.
                            // {"time":"08:30"} gives StreamBean("08:30","08:30").
                            timeList.add(new StreamBean(jobj.getString("time"), jobj.getString("time")));

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A failed request changes nothing, so timeList keeps its previous contents and the panel
     * shows those.
     */
    @Override
    public void onNetworkError(int request_code) {

    }


}
