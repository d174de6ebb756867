/*
 * Lists bus pickup slots with their bus name and time and lets the user request a pickup for a
 * slot. Each row's look follows two flags on the bean: expired rows are greyed and hide the
 * request button, other rows show either "Requested" or "Pick up Request". Tapping the button on
 * an unrequested slot hands the bean to the hosting BusRouteListActivity's pickRequest.
 */
package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;

import java.util.ArrayList;

public class BusPickUPAdapter extends RecyclerView.Adapter<BusPickUPAdapter.Holder> {

    public ArrayList<BusBean> data;
    Context context;
    private String type = "";


    public BusPickUPAdapter(Activity context, ArrayList<BusBean> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bus_pick_list, parent, false);
        return new BusPickUPAdapter.Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BusBean bean = data.get(position);
        holder.tvName.setText(bean.getBus_name());
        holder.tvBusTime.setText(bean.getTime());

        // Only "1" (ignoring case) counts as expired; any other value gives a white card with the
        // request button.
        if (bean.getExpire().equalsIgnoreCase("1")) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.preview_bg));
            holder.tvPickRequest.setVisibility(View.GONE);
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tvPickRequest.setVisibility(View.VISIBLE);
            // Label and tint are set on both branches so a recycled row never keeps another slot's
            // state; any status other than "1" shows "Pick up Request".
            if (bean.getReq_status().equalsIgnoreCase("1")) {
                holder.tvPickRequest.setText("Requested");
                holder.tvPickRequest.setBackgroundTintList(
                        ColorStateList.valueOf(context.getResources().getColor(R.color.module_color5)));
            } else {
                holder.tvPickRequest.setText("Pick up Request");
                holder.tvPickRequest.setBackgroundTintList(
                        ColorStateList.valueOf(context.getResources().getColor(R.color.orange_gradient_color1)));
            }
        }
        // The listener is reattached on every bind and captures this row's bean. Only a req_status
        // of "0" sends a request, so "Requested" rows ignore taps, and so does a row showing "Pick
        // up Request" whose status is neither "0" nor "1".
        holder.tvPickRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getReq_status().equalsIgnoreCase("0")) {
                    // pickRequest is reached only when this adapter's context is
                    // BusRouteListActivity; with any other host the tap does nothing.
                    if (context instanceof BusRouteListActivity) {
                        ((BusRouteListActivity) context).pickRequest(bean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvBusTime, tvPickRequest, tvStation;
        /**
         * The card whose background colour marks expired slots.
         */
        private CardView cardView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvBusTime = itemView.findViewById(R.id.tvBusTime);
            tvStation = itemView.findViewById(R.id.tvStation);
            tvPickRequest = itemView.findViewById(R.id.tvPickRequest);
            cardView = itemView.findViewById(R.id.cardView);

        }
    }
}
