/*
 * Binds timetable rows (subject, faculty, room and time span) into list items and colors each
 * row's status strip. The color comes from comparing two day numbers, and, when they are the same,
 * the current time of day with the lecture's end time. A row with a live lecture link shows a join
 * button that opens the link in a viewer app.
 */
package in.ixdatix.NestAcademy.Timetable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Timetable.bean.TimeTableBean;
import in.ixdatix.action.Webservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DisplayTimetableAdapter extends RecyclerView.Adapter<DisplayTimetableAdapter.Holder> {

    private ArrayList<TimeTableBean> data;
    private Context context;
    /**
     * Day number of the displayed timetable; the fragment passes today's day of the month for both
     * this and selectedDayOfWeek.
     */
    private int dayOfWeek;
    private int selectedDayOfWeek;

    public DisplayTimetableAdapter(Activity context, ArrayList<TimeTableBean> data, int dayOfWeek, int selectedDayOfWeek) {
        this.context = context;
        this.data = data;
        this.dayOfWeek = dayOfWeek;
        this.selectedDayOfWeek = selectedDayOfWeek;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TimeTableBean bean = data.get(position);
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));
        // English-locale "hh:mm a", so end times must look like "02:30 PM". Both parsed values
        // fall on the same epoch day, so only the time of day is compared.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            String inputString1 = bean.getEnd_time();
            // Now is formatted and parsed again with the same pattern, which drops the date and
            // seconds, so it can be compared with the end time.
            String inputString2 = sdf.format(new Date());
            Date date1 = sdf.parse(inputString1);
            Date date2 = sdf.parse(inputString2);
            Log.e("dayofweelk", dayOfWeek + "       " + selectedDayOfWeek);

            // Same day: red once the lecture has ended, green otherwise; for example, with an end
            // of "02:30 PM" and a time now of "03:10 PM" the strip is red. A larger dayOfWeek is
            // always red and a smaller one always green.
            if (dayOfWeek == selectedDayOfWeek) {
                if (date2.after(date1)) {
                    holder.tvView.setBackgroundColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.tvView.setBackgroundColor(context.getResources().getColor(R.color.green));
                }
            } else if (dayOfWeek > selectedDayOfWeek) {
                holder.tvView.setBackgroundColor(context.getResources().getColor(R.color.red));
            } else if (dayOfWeek < selectedDayOfWeek) {
                holder.tvView.setBackgroundColor(context.getResources().getColor(R.color.green));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvEmp.setText(bean.getFaculty());
        holder.tvTime.setText(bean.getStart_time() + " to " + bean.getEnd_time());
        holder.tvSem.setText(bean.getClass_room());
        // The join button appears only for a non-empty link, and it is hidden again when a
        // recycled row has none.
        if (bean.getLive_lec_link().length() > 0) {
            holder.tvJoin.setVisibility(View.VISIBLE);
        } else {
            holder.tvJoin.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(bean.getSub_name());
        holder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getLive_lec_link()));
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the number of rows, or 0 for an empty list.
        return (data.size() > 0 && data != null ? data.size() : 0);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvEmp, tvSem, tvTime, tvTitle, tvJoin, tvView;

        public Holder(View view) {
            super(view);
            tvEmp = view.findViewById(R.id.tvEmp);
            tvSem = view.findViewById(R.id.tvSem);
            tvTime = view.findViewById(R.id.tvTime);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvJoin = view.findViewById(R.id.tvJoin);
            tvView = view.findViewById(R.id.tvView);
        }
    }
}
