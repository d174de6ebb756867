/*
 * Binds StudentBean records to batch cards in a RecyclerView. Each card shows a two-digit row
 * number, the batch name, the start-to-end month-year span, the semester and the student count.
 * onCreateViewHolder inflates item_batch, ViewHolder looks up the card's text views once, and
 * onBindViewHolder fills them for a position. Tapping a card opens StudentActivity with that row's
 * bean under the "bean" extra and then plays a fade transition on the context, so the context
 * passed in has to be an Activity.
 */
package in.ixdatix.NestAcademy.Course.adapter;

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
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.StudentActivity;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.ViewHolder> {

    private Context context;
    private ArrayList<StudentBean> data;

    public BatchAdapter(Context context, ArrayList<StudentBean> data) {
        this.context = context;
        this.data = data;


    }

    @NonNull
    @Override
    public BatchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch, parent, false);
        return new BatchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BatchAdapter.ViewHolder holder, int position) {

        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        final StudentBean bean = data.get(position);


        // zero-pad single-digit row numbers
        if (position >= 9) {
            holder.tvNo.setText((position + 1) + "");
        } else {
            holder.tvNo.setText("0" + (position + 1));
        }

        holder.tvBatch.setText(bean.getBatch_name());
        holder.tvIntact.setText("Intact : " + bean.getStart_month_year() + " - " + bean.getEnd_month_year());
        holder.tvActiveSem.setText("Semester - "+bean.getSem());
        // The label comes from the student string resource, so it follows the app's language
        // setting, while the count is appended as it arrives in the bean.
        holder.tvTotalStudent.setText(context.getResources().getString(R.string.student) + " : " + bean.getTotal_student());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bean is final, so each listener keeps its own row's record, and the next
                // screen reads it back under the "bean" key.
                context.startActivity(new Intent(context, StudentActivity.class).putExtra("bean", bean));
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero items, so onBindViewHolder is never
        // called with a null list.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    /**
     * Caches the card's views so rebinding a recycled card skips the findViewById lookups;
     * tvViewLine is looked up but not set by this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvViewLine;
        private TextView tvActiveSem;
        private TextView tvTotalStudent;
        private TextView tvBatch;
        private TextView tvNo,tvIntact;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvViewLine = itemView.findViewById(R.id.tvViewLine);
            tvActiveSem = itemView.findViewById(R.id.tvActiveSem);
            tvTotalStudent = itemView.findViewById(R.id.tvTotalStudent);
            tvBatch = itemView.findViewById(R.id.tvBatch);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvIntact = itemView.findViewById(R.id.tvIntact);
        }
    }

}
