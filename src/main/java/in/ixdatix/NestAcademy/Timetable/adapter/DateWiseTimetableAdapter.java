/*
 * Binds a month's dates into a horizontal strip, tints the chosen date, and reports taps to the
 * hosting screen. The chosen date is kept as a 1-based day number; binding that row tints it and
 * smoothly scrolls the strip to it. A tap moves the choice, rebinds all rows and passes the tapped
 * date's day name to the host activity, found by its type.
 */
package in.ixdatix.NestAcademy.Timetable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableActivity;
import in.ixdatix.NestAcademy.Timetable.bean.DateBean;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;

import java.util.ArrayList;

public class DateWiseTimetableAdapter extends RecyclerView.Adapter<DateWiseTimetableAdapter.Holder> {

    private ArrayList<DateBean> dayList;
    private Context context;
    /**
     * 1-based day number of the tinted date; day 1 is position 0.
     */
    private int dayOfWeek;
    private RecyclerView rvDate;

    public DateWiseTimetableAdapter(Activity context, ArrayList<DateBean> dayList, int dayOfWeek,
            RecyclerView rvDate) {
        this.context = context;
        this.dayList = dayList;
        this.dayOfWeek = dayOfWeek;
        this.rvDate = rvDate;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_date_wise_timetable,
                parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DateBean bean = dayList.get(position);
        holder.tvDay.setText(bean.getDay());
        holder.tvDate.setText(bean.getDate());
        // Each row is either tinted or cleared, because recycled rows keep the tint they had
        // before.
        if (dayOfWeek - 1 == position) {
            holder.lnr.setBackgroundTintList(ColorStateList.valueOf(
                    context.getResources().getColor(R.color.module_color9)));
            // Rebinding all rows after a tap brings this row through here again, so the strip
            // follows each new choice.
            rvDate.smoothScrollToPosition(position);
        } else {
            holder.lnr.setBackgroundTintList(ColorStateList.valueOf(
                    context.getResources().getColor(R.color.transparent_timetable)));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row is tinted at once, and notifyDataSetChanged then clears the one
                // tinted before.
                dayOfWeek = position + 1;
                if (dayOfWeek == position + 1) {
                    holder.lnr.setBackgroundTintList(ColorStateList.valueOf(
                            context.getResources().getColor(R.color.module_color9)));
                } else {
                    holder.lnr.setBackgroundTintList(ColorStateList.valueOf(
                            context.getResources().getColor(R.color.transparent_timetable)));
                }
                notifyDataSetChanged();
                // A bus route screen gets both the day name and the date string, and the two
                // timetable screens get the day name only; a host of any other type is not told of
                // the tap.
                if (context instanceof BusRouteListActivity) {
                    ((BusRouteListActivity) context).setTimeTable(bean.getDay(), bean.getDate());
                } else if (context instanceof DisplayTimeTableActivity) {
                    ((DisplayTimeTableActivity) context).setTimeTable(bean.getDay());
                } else if (context instanceof StudentNewDashboardActivity) {
                    ((StudentNewDashboardActivity) context).setTimeTable(bean.getDay());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvDay, tvDate;
        private LinearLayout lnrMain;
        private LinearLayout lnr;

        public Holder(View view) {
            super(view);
            lnr = view.findViewById(R.id.lnr);
            tvDay = view.findViewById(R.id.tvDay);
            tvDate = view.findViewById(R.id.tvDate);
            lnrMain = view.findViewById(R.id.lnrMain);
        }
    }
}
