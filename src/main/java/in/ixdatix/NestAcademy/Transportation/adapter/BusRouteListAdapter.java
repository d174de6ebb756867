/*
 * Binds bus schedule rows into a RecyclerView list in one of three modes, chosen by the type
 * string given to the constructor: route-wise, place-wise or time-wise. onBindViewHolder fills the
 * texts for the mode, then, for today's schedule only, works out how long until each bus time and
 * shows it in an arrival strip. In route-wise mode it compares each row's route id with its
 * neighbours so that consecutive rows of one route are drawn as a single card with rounded top and
 * bottom. Other modes draw each row as its own rounded card with a pick-up or drop dot.
 */
package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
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
import in.ixdatix.action.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BusRouteListAdapter extends RecyclerView.Adapter<BusRouteListAdapter.Holder> {
    /**
     * Rows in display order; the route-wise grouping assumes rows sharing a route id sit next to
     * each other.
     */
    public ArrayList<BusBean> data;
    Context context;
    /**
     * Matched case-insensitively against the Constant mode values; a value matching none sets no
     * texts and no card styling, and only the arrival strip is handled.
     */
    private String type = "";
    /**
     * When false the arrival strip is always hidden and no time parsing happens.
     */
    private boolean isCurrentDay;

    public BusRouteListAdapter(Activity context, ArrayList<BusBean> data, String type,boolean isCurrentDay) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.isCurrentDay = isCurrentDay;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_root_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final BusBean bean = data.get(position);

        // Route-wise rows show the stop name, its time and the bus name, which is later made
        // visible only on a route's first row.
        if (type.equalsIgnoreCase(Constant.ROUTE_WISE)) {
            holder.tvRootName.setText(bean.getName());

            holder.tvBusTime.setText(bean.getTime());

            holder.tvRoot.setText(bean.getBus_name());

        } else if (type.equalsIgnoreCase(Constant.PLACE_WISE)) {
            // Rows with an r_type of "p" are labelled as pick-ups and "d" as drops; any other
            // value sets neither label.
            if (bean.getR_type().equalsIgnoreCase("p"))
            {
                holder.tvPickDrop.setText("Pick UP");
            }
            else if (bean.getR_type().equalsIgnoreCase("d"))
            {
                holder.tvPickDrop.setText("Drop");
            }
            holder.tvBusTime.setText(bean.getTime());

        } else if (type.equalsIgnoreCase(Constant.TIME_WISE)) {

            if (bean.getR_type().equalsIgnoreCase("p"))
            {
                holder.tvPickDrop.setText("Pick UP");
            }
            else if (bean.getR_type().equalsIgnoreCase("d"))
            {
                holder.tvPickDrop.setText("Drop");
            }
            // Time-wise rows put the name where the other modes put the time, since the list is
            // already ordered by time.
            holder.tvBusTime.setText(bean.getName());
        }

        // For today's schedule, show the time left until the bus arrives
        if(isCurrentDay)
        {
            String timeValue = bean.getTime();
            // Both the bus time and the current time go through the same 12-hour pattern, so each
            // becomes a time of day on the same base date and the two can be subtracted.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date myBusTime;
            try {
                myBusTime = dateFormat.parse(timeValue);
                // Formatting and reparsing now drops today's date, leaving only hours and minutes
                // to compare with the bus time.
                Date currentTime = dateFormat.parse(dateFormat.format(new Date()));

                long difference = myBusTime.getTime() - currentTime.getTime();
                long min = difference / (60 * 1000);                                    // in minutes
                int minutes = (int) ((difference / (60 * 1000)) % 60);                   // minutes without the hours
                // Example: bus at 09:45 AM and now 08:20 AM gives a difference of 85 minutes, so
                // hours is 1 and minutes is 25 and the strip reads "1 h 25".
                int hours = (int) ((difference / (60 * 60 * 1000)) % 24);                // whole hours

                // Buses whose time has already passed today, or is exactly now, get no arrival
                // strip.
                if (myBusTime.compareTo(currentTime) > 0) {
                    holder.lnrArrive.setVisibility(View.VISIBLE);
                    System.out.printf("%d minutes", min);
                    // Under an hour only the minutes are shown, for example "25".
                    if(hours > 0)
                    holder.tvMin.setText(hours + " h " +minutes);
                    else
                        holder.tvMin.setText(""+minutes);
                } else {
                    holder.lnrArrive.setVisibility(View.GONE);
                }

            }
            catch (ParseException e) {
                // A time string that doesn't match the pattern hides the strip instead of showing
                // a wrong count.
                Log.e("Error",""+e);
                holder.lnrArrive.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.lnrArrive.setVisibility(View.GONE);
        }

        // Route-wise cards are built row by row: a route's first row gets the rounded top, its
        // last row the rounded bottom, and the rows between get square white edges.
        if (type.equalsIgnoreCase(Constant.ROUTE_WISE)) {

            // The first row always starts a group, so the later branches that read position - 1
            // never run at position 0.
            if (position == 0) {
                holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.top_radius));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 0);
                holder.lnrMain.setPadding(25, 30, 15, 0);
                holder.lnrMain.setLayoutParams(params);
                holder.tvSideLine.setVisibility(View.VISIBLE);
                holder.tvRoot.setVisibility(View.VISIBLE);

            } else if (position == data.size() - 1 && bean.getR_uniq_id().equalsIgnoreCase(data.get(position - 1).getR_uniq_id())) {
                holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.bottom_full_radius));
                holder.lnrMain.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 10);
                holder.lnrMain.setPadding(25, 2, 15, 5);
                holder.lnrMain.setLayoutParams(params);
                holder.tvSideLine.setVisibility(View.GONE);
                holder.tvRoot.setVisibility(View.GONE);

            } else if (!bean.getR_uniq_id().equalsIgnoreCase(data.get(position - 1).getR_uniq_id())) {
                holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.top_radius));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 0);
                holder.lnrMain.setPadding(25, 30, 15, 0);
                holder.lnrMain.setLayoutParams(params);
                holder.tvSideLine.setVisibility(View.VISIBLE);
                holder.tvRoot.setVisibility(View.VISIBLE);

            } else if (!bean.getR_uniq_id().equalsIgnoreCase(data.get(position + 1).getR_uniq_id())) {
                holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.bottom_full_radius));
                holder.lnrMain.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 10);
                holder.lnrMain.setPadding(25, 2, 15, 5);
                holder.lnrMain.setLayoutParams(params);
                holder.tvSideLine.setVisibility(View.GONE);
                holder.tvRoot.setVisibility(View.GONE);

            } else {
                // A middle row keeps the side line but no vertical margins, so it joins the rows
                // above and below into one card.
                holder.lnrMain.setBackgroundColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                holder.lnrMain.setPadding(25, 2, 15, 0);
                holder.lnrMain.setLayoutParams(params);
                holder.tvSideLine.setVisibility(View.VISIBLE);
                holder.tvRoot.setVisibility(View.GONE);
            }
        }
        else if (type.equalsIgnoreCase(Constant.TIME_WISE) || type.equalsIgnoreCase(Constant.PLACE_WISE)) {
            // Place-wise and time-wise rows are separate cards, each with margins on all sides and
            // no route line or route name.
            holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.white_radius));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            holder.lnrMain.setPadding(20, 40, 20, 30);
            holder.lnrMain.setLayoutParams(params);
            holder.tvSideLine.setVisibility(View.GONE);
            holder.tvRoot.setVisibility(View.GONE);
            holder.tvRootName.setVisibility(View.GONE);
            holder.tvPickDrop.setVisibility(View.VISIBLE);

            // The dot is green for pick-ups and red for every other r_type, including drops.
            if (bean.getR_type().equalsIgnoreCase("p"))
            {
                holder.ivDot.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
            }
            else {
                holder.ivDot.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
            }

            if(type.equalsIgnoreCase(Constant.TIME_WISE)) {
                holder.tvBusTime.setTextSize(14);
            }

            holder.lnrSpace.setPadding(0, 0, 0, 0);
        }



    }

    @Override
    public int getItemCount() {
        // One row per bean; the list is read directly, so callers who change it must notify the
        // adapter.
        return data.size();
    }

    /**
     * Caches the row's views so each bind skips the findViewById lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvMin, tvRoot, tvRootName, tvSideLine, tvBusTime, tvPickDrop;
        LinearLayout lnrArrive, lnrMain, lnrSpace;
        ImageView ivDot;

        public Holder(@NonNull View view) {
            super(view);
            tvMin = view.findViewById(R.id.tvMin);
            tvRoot = view.findViewById(R.id.tvRoot);
            lnrArrive = view.findViewById(R.id.lnrArrive);
            tvRootName = view.findViewById(R.id.tvRootName);
            tvSideLine = view.findViewById(R.id.tvSideLine);
            tvBusTime = view.findViewById(R.id.tvBusTime);
            lnrMain = view.findViewById(R.id.lnrMain);
            ivDot = view.findViewById(R.id.ivDot);
            lnrSpace = view.findViewById(R.id.lnrSpace);
            tvPickDrop = view.findViewById(R.id.tvPickDrop);
        }
    }
}
