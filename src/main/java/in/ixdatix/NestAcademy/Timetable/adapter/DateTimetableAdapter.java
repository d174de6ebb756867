/*
 * Binds a month's dates into tappable cards that show a weekday and a date, and highlights one
 * card. The highlighted index comes from dayOfWeek, a 1-based day of the month; tapping a card
 * moves the highlight there and redraws every row, so only one card stays orange at a time. When
 * the highlighted day is past the 4th, each bind also scrolls the strip to its last date.
 */
package in.ixdatix.NestAcademy.Timetable.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Timetable.bean.DateBean;

import java.util.ArrayList;

public class DateTimetableAdapter extends RecyclerView.Adapter<DateTimetableAdapter.Holder> {

    private ArrayList<DateBean> dayList;
    private Context context;
    /**
     * 1-based position of the highlighted card; position 0 matches the value 1.
     */
    private int dayOfWeek;
    private RecyclerView rvDate;

    public DateTimetableAdapter(Activity context, ArrayList<DateBean> dayList, int dayOfWeek,
            RecyclerView rvDate) {
        this.context = context;
        this.dayList = dayList;
        this.dayOfWeek = dayOfWeek;
        this.rvDate = rvDate;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_timetable,
                parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DateBean bean = dayList.get(position);
        holder.tvDay.setText(bean.getDay());
        holder.tvDate.setText(bean.getDate());
        // Position 9 is orange when dayOfWeek is 10; every other card is reset to white, since
        // recycled views keep their last color.
        if (dayOfWeek - 1 == position) {
            holder.lnr.setCardBackgroundColor(context.getResources().getColor(R.color.orangeDark));
        } else {
            holder.lnr.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The scroll runs on every bind while the value is above 4.
        if (dayOfWeek > 4) {
            rvDate.scrollToPosition(dayList.size() - 1);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right after this assignment the check below holds, so the tapped card turns
                // orange at once before notifyDataSetChanged repaints all rows against the new
                // value.
                dayOfWeek = position + 1;
                if (dayOfWeek == position + 1) {
                    holder.lnr.setCardBackgroundColor(
                            context.getResources().getColor(R.color.orangeDark));
                } else {
                    holder.lnr.setCardBackgroundColor(
                            Color.WHITE);
                }
                notifyDataSetChanged();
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
        private CardView lnr;

        public Holder(View view) {
            super(view);
            lnr = view.findViewById(R.id.lnr);
            tvDay = view.findViewById(R.id.tvDay);
            tvDate = view.findViewById(R.id.tvDate);
            lnrMain = view.findViewById(R.id.lnrMain);
        }
    }
}
