package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.content.Intent;

import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.action.Constant;

import java.util.ArrayList;

/**
 * Lists the stations a pickup can be requested from. Tapping one opens its pickup slots for a
 * result (request code 111), which AccomodationActivity hands on once a request is made.
 */
public class AccomodationAdapter extends BusPlaceAdapter {
    private Activity activity;

    public AccomodationAdapter(Activity context, ArrayList<BusBean> data) {
        super(context, data);
        this.activity = context;
    }

    @Override
    protected void open(BusBean bean) {
        activity.startActivityForResult(
                new Intent(activity, BusRouteListActivity.class)
                        .putExtra(Constant.TYPE, Constant.PICKUP_REQUEST)
                        .putExtra("place_id", bean.getS_id()), 111);
    }
}
