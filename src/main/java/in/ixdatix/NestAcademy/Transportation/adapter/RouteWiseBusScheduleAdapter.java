/*
 * Draws a route's stops as a vertical timeline in a RecyclerView, one stop per row.
 * onBindViewHolder puts each stop's name and time on alternating sides of a central line, even
 * positions on the left and odd on the right, and tints the dot to match the side. The first row
 * gets a start icon and the last row a stop icon; a single-stop list shows only the start icon,
 * because the first-position check comes first.
 */
package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;

import java.util.ArrayList;

public class RouteWiseBusScheduleAdapter extends RecyclerView.Adapter<RouteWiseBusScheduleAdapter.Holder> {
    public ArrayList<BusBean> data;
    Context context;

    public RouteWiseBusScheduleAdapter(Activity context, ArrayList<BusBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_wise_bus_schedule, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BusBean bean = data.get(position);

        // Stops alternate between the left and right side of the route line
        if (position % 2 == 0) {
            // The unused side is INVISIBLE rather than GONE so it still takes up its space and
            // keeps the central line and dot in the same column on every row.
            holder.lnrLeft.setVisibility(View.VISIBLE);
            holder.lnrRight.setVisibility(View.INVISIBLE);

            holder.tvLeftBusName.setText(bean.getName());
            holder.tvLeftBusTime.setText(bean.getTime());

            // Left-side stops get one dot colour and right-side stops the other, so for example
            // position 4 is tinted like position 0.
            holder.ivDot.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.pink_purple_color1)));

        } else {
            holder.lnrLeft.setVisibility(View.INVISIBLE);
            holder.lnrRight.setVisibility(View.VISIBLE);

            holder.tvBusRightName.setText(bean.getName());
            holder.tvBusRightTime.setText(bean.getTime());

            holder.ivDot.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_gradient_color1)));

        }

        // Each branch sets both icons, because a recycled view may still show the icon set for its
        // previous position.
        if (position == 0) {
            holder.ivStartBus.setVisibility(View.VISIBLE);
            holder.ivStopBus.setVisibility(View.GONE);
        } else if (position == data.size() - 1) {
            holder.ivStartBus.setVisibility(View.GONE);
            holder.ivStopBus.setVisibility(View.VISIBLE);
        } else {
            holder.ivStartBus.setVisibility(View.GONE);
            holder.ivStopBus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor.
        return data.size();
    }

    /**
     * Keeps references to both side panels and the three icons, so binding only fills in text,
     * sets visibility and sets the dot tint.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvBusRightName, tvLeftBusTime, tvBusRightTime, tvLeftBusName;
        LinearLayout lnrRight, lnrLeft;
        ImageView ivDot, ivStartBus, ivStopBus;

        public Holder(@NonNull View view) {
            super(view);
            tvBusRightName = view.findViewById(R.id.tvBusRightName);
            tvLeftBusTime = view.findViewById(R.id.tvLeftBusTime);
            tvBusRightTime = view.findViewById(R.id.tvBusRightTime);
            tvLeftBusName = view.findViewById(R.id.tvLeftBusName);
            lnrRight = view.findViewById(R.id.lnrRight);
            lnrLeft = view.findViewById(R.id.lnrLeft);
            ivDot = view.findViewById(R.id.ivDot);
            ivStartBus = view.findViewById(R.id.ivStartBus);
            ivStopBus = view.findViewById(R.id.ivStopBus);
        }
    }
}
