/*
 * Builds the transportation menu screen: onCreate inflates the layout, initView binds the toolbar
 * and the four menu tiles, and setListners wires each tile to open a listing screen. The
 * pickup-request tile is hidden when the stored login type matches the teacher constant, so only
 * other login types can reach the pending pickup screen from here. A standalone stream-to-string
 * helper sits alongside the screen code.
 */
package in.ixdatix.NestAcademy.Transportation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;
import in.ixdatix.preference.LoginPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TransportationDashboardActivity extends AppCompatActivity {

    private Activity activity = this;
    private Toolbar mToolbar;
    private LinearLayout frmBusWise, lnrBack;
    private LinearLayout frmRouteWise;
    private LinearLayout frmTimeWise;
    private LinearLayout frmPickRequest;
    private ImageView ivBack, ivLogo, ivChart, ivEvent;
    private TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportation_dashboard);
        // initView must run before setListners, because the title and every listener set there use
        // the view fields it fills; in the other order those fields are still null.
        initView();
        setListners();
    }

    private void setListners() {
        tvToolbarTitle.setText("Transportation");
        // The login type is compared with Constant.TEACHER ignoring case; any other stored type
        // leaves the pickup-request tile visible.
        if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
            frmPickRequest.setVisibility(View.GONE);
        } else {
            frmPickRequest.setVisibility(View.VISIBLE);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The bus-wise and time-wise tiles both open BusRouteListActivity and differ only in the
        // value put under Constant.TYPE: ROUTE_WISE here, TIME_WISE below.
        frmBusWise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(activity, BusRouteListActivity.class)
                                .putExtra(Constant.TYPE, Constant.ROUTE_WISE));
            }
        });
        frmTimeWise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(activity, BusRouteListActivity.class)
                                .putExtra(Constant.TYPE, Constant.TIME_WISE));
            }
        });
        // The route-wise tile opens BusPlaceListActivity with no extras.
        frmRouteWise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(activity, BusPlaceListActivity.class));
            }
        });
        frmPickRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(activity, DisplayPendintPickupRequestActivity.class));
            }
        });
    }

    /**
     * Reads the whole stream line by line and joins the lines with "\n", adding one after the last
     * line too, so a stream holding "a\nb" returns "a\nb\n" and an empty stream returns "".
     * Decoding uses the platform default charset. On a read error the stack trace is printed and
     * the text read so far is returned; the stream is closed in every case.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Looks up each view by id in the layout set in onCreate; an id absent from that layout leaves
     * its field null.
     */
    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        frmBusWise = findViewById(R.id.frmBusWise);
        frmRouteWise = findViewById(R.id.frmRouteWise);
        frmTimeWise = findViewById(R.id.frmTimeWise);
        frmPickRequest = findViewById(R.id.frmPickRequest);
    }
}
