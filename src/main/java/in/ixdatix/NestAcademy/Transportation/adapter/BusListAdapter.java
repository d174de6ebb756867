/*
 * Shows a list of buses, each row with the bus title and a bus icon whose tint cycles by row
 * position, and opens BusRouteListActivity for the tapped bus with its id and title as extras. The
 * adapter keeps the list it was given, so changes to that list appear only after the adapter is
 * notified.
 */
package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;

import java.util.ArrayList;

public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.Holder> {

    /**
     * Held by reference; getItemCount and binding both read it directly.
     */
    public ArrayList<BusBean> data;
    Context context;

    public BusListAdapter(Activity context, ArrayList<BusBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bus_list, parent, false);
        return new BusListAdapter.Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BusBean bean = data.get(position);
        holder.tvBusName.setText(bean.getTitle());

        // Multiples of 3 are tested first, so position 6 gets color6, not color8; the tints run 0
        // color6, 1 color9, 2 color8, 3 color6, 4 color8, 5 color9, then repeat every six rows.
        if (position % 3 == 0) {
            holder.ivBus.setImageTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.module_color6)));
        } else if (position % 2 == 0) {
            holder.ivBus.setImageTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.module_color8)));
        } else {
            holder.ivBus.setImageTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.module_color9)));
        }
        // A new listener is set on each bind so a recycled row opens the bus it currently shows;
        // the extras use the literal keys "bus_id" and "title".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(
                        new Intent(context, BusRouteListActivity.class)
                                .putExtra("bus_id", bean.getBus_id())
                                .putExtra("title", bean.getTitle()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvBusName;
        ImageView ivBus;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvBusName = itemView.findViewById(R.id.tvBusName);
            ivBus = itemView.findViewById(R.id.ivBus);
        }
    }
}
