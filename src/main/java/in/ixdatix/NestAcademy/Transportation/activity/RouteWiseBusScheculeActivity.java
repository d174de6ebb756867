/*
 * Shows route-wise bus schedules. onCreate binds views, sets the title and back button, then
 * attaches a RouteWiseBusScheduleAdapter over busList to the RecyclerView. It makes no network
 * request and never changes the shimmer or main layout visibility, so both keep whatever state the
 * layout file gives them.
 */
package in.ixdatix.NestAcademy.Transportation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.adapter.RouteWiseBusScheduleAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;

import java.util.ArrayList;

public class RouteWiseBusScheculeActivity extends AppCompatActivity {

    private Activity activity = RouteWiseBusScheculeActivity.this;

    private LinearLayout lnrBack;
    private ImageView ivBack, ivLogo;
    private TextView tvToolbarTitle;
    private ImageView ivChart;
    private ImageView ivEvent;
    private Toolbar mToolbar;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private RecyclerView rvData;
    private RouteWiseBusScheduleAdapter busListAdapter;
    private ArrayList<BusBean> busList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_wise_bus_schecule);

        // initVariable must run before updateData; otherwise the adapter would receive a null
        // busList.
        initView();
        initVariable();
        setListners();
        updateData();
    }

    /**
     * Each call sets a vertical linear layout and a new adapter over busList.
     */
    private void updateData() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        busListAdapter = new RouteWiseBusScheduleAdapter(activity, busList);
        rvData.setAdapter(busListAdapter);
    }

    private void setListners() {

        tvToolbarTitle.setText("Route Wise Bus");

        // The back icon acts like the system back button.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initVariable() {
        busList = new ArrayList<>();
    }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
        rvData = findViewById(R.id.rvData);

    }
}
