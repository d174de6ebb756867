/*
 * Shows one row per BusBean station with its name, and on tap passes the station's id and name to
 * BusRouteListActivity in place-wise mode. The tap goes through the overridable open method, which
 * AccomodationAdapter replaces to request pickup slots for a result instead. The adapter reads the
 * public data list as it is, so a caller that changes it must notify the adapter itself.
 */
package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.action.Constant;

import java.util.ArrayList;

/**
 * Lists bus stations. Tapping a station opens its place-wise bus schedule.
 */
public class BusPlaceAdapter extends RecyclerView.Adapter<BusPlaceAdapter.Holder> {

    public ArrayList<BusBean> data;
    Context context;

    public BusPlaceAdapter(Activity context, ArrayList<BusBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bus_station, parent, false);
        return new BusPlaceAdapter.Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BusBean bean = data.get(position);
        holder.tvStation.setText(bean.getName());
        // A new listener is set on each bind, so a recycled row always opens the station it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(bean);
            }
        });
    }

    /** Opens the tapped station's place-wise schedule. */
    protected void open(BusBean bean) {
        context.startActivity(
                new Intent(context, BusRouteListActivity.class)
                        .putExtra(Constant.TYPE, Constant.PLACE_WISE)
                        .putExtra("place_id", bean.getS_id())
                        .putExtra("place_name", bean.getName()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvStation;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvStation = itemView.findViewById(R.id.tvStation);
        }
    }
}
