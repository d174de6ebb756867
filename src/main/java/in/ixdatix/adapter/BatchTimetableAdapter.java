/*
 * Shows a list of timetable entries as numbered cards, each with a title and an optional note.
 * onCreateViewHolder inflates one card layout and wraps it in a Holder, which looks up the card's
 * views once. onBindViewHolder then fills those views from the bean at the given position. The row
 * count comes from the same list the caller passed in, which stays reachable through the public
 * data field.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Timetable.bean.TimeTableBean;

import java.util.ArrayList;

public class BatchTimetableAdapter extends RecyclerView.Adapter<BatchTimetableAdapter.Holder> {
    public ArrayList<TimeTableBean> data;

    Context context;

    public BatchTimetableAdapter(Activity context, ArrayList<TimeTableBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public BatchTimetableAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View counterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_timetable, parent, false);
        return new Holder(counterView);
    }


    @Override
    public void onBindViewHolder(@NonNull BatchTimetableAdapter.Holder holder, int position) {
        TimeTableBean bean = data.get(position);

        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getNote());
        // Numbers are one-based, so the first row shows "1".
        holder.tvSrNo.setText("" + (position + 1));
        // The note must not be null here. Visibility is set in both branches because holders are
        // reused, so a card that once hid its description must show it again. An empty note
        // collapses the card to its title.
        if (bean.getNote().length() > 0) {
            holder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvDesc.setVisibility(View.GONE);
        }
        // Multiples of 4 are tested before multiples of 2 because they are also even. Rows 4 and
        // 12 get Result4. Rows 2 and 6 get Result2, since the even test runs before the test for
        // 3. Row 3 gets Result3. Rows 1, 5 and 7 fall through to Result1.
        if ((position + 1) % 4 == 0) {
            holder.cardMain.setCardBackgroundColor(context.getResources().getColor(R.color.exam_Result4));
        } else if ((position + 1) % 2 == 0) {
            holder.cardMain.setCardBackgroundColor(context.getResources().getColor(R.color.exam_Result2));
        } else if ((position + 1) % 3 == 0) {
            holder.cardMain.setCardBackgroundColor(context.getResources().getColor(R.color.exam_Result3));
        } else {
            holder.cardMain.setCardBackgroundColor(context.getResources().getColor(R.color.exam_Result1));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the card's child views so each bind only sets their content.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvDesc;
        TextView tvTitle;
        TextView tvSrNo;
        CardView cardMain;

        public Holder(View itemView) {
            super(itemView);

            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSrNo = itemView.findViewById(R.id.tvSrNo);
            cardMain = itemView.findViewById(R.id.cardMain);


        }
    }
}
