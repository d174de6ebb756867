/*
 * Binds StudentBean records to course cards in a RecyclerView. Each card shows a two-digit row
 * number, the course name, the degree text and a student count, and its image is a gradient picked
 * from the row number. onCreateViewHolder inflates item_course, ViewHolder caches the card's
 * views, and onBindViewHolder fills them. Tapping a card opens DisplayBatchActivity with the row's
 * bean under the "bean" extra and plays a fade transition, so the context given to the constructor
 * must be an Activity.
 */
package in.ixdatix.NestAcademy.Course.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.DisplayBatchActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    private Context context;
    private ArrayList<StudentBean> data;

    public CourseAdapter(Context context, ArrayList<StudentBean> data) {
        this.context = context;
        this.data = data;


    }

    @NonNull
    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseAdapter.ViewHolder holder, int position) {

        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        final StudentBean bean = data.get(position);


        holder.tvCourse.setText(bean.getCourse_name());
        // zero-pad single-digit row numbers
        if (position >= 9) {
            holder.tvNo.setText((position + 1) + "");
        } else {
            holder.tvNo.setText("0" + (position + 1));
        }
        // The degree value is written into the view named tvTotalBatch.
        holder.tvTotalBatch.setText(bean.getDegree());
        holder.tvTotalStudent.setText(context.getResources().getString(R.string.student) + " : " + bean.getTotal_student());

        // pick a background gradient based on the row number
        int p = position + 1;
        if (p % 5 == 0) {
            holder.ivImage.setImageResource(R.drawable.yellow_gradient);
        } else if (p % 4 == 0) {
            holder.ivImage.setImageResource(R.drawable.blue_purple_gradient);
        } else if (p % 3 == 0) {
            holder.ivImage.setImageResource(R.drawable.orange_gradient);
        } else if (p % 2 == 0) {
            holder.ivImage.setImageResource(R.drawable.green_gradient);
        } else {
            holder.ivImage.setImageResource(R.drawable.pink_purple_gradient);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The receiving screen gets the whole bean for this row, read back under the
                // "bean" key.
                context.startActivity(new Intent(context, DisplayBatchActivity.class).putExtra("bean", bean));
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Both null and empty data give zero items, so binding never touches a null list.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    /**
     * Looks up the card's image and text views once per holder so recycled cards rebind without
     * new lookups; tvViewLine is found but never written here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvViewLine;
        private TextView tvTotalBatch;
        private TextView tvTotalStudent;
        private TextView tvCourse;
        private TextView tvNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvViewLine = itemView.findViewById(R.id.tvViewLine);
            tvTotalBatch = itemView.findViewById(R.id.tvTotalBatch);
            tvTotalStudent = itemView.findViewById(R.id.tvTotalStudent);
            tvCourse = itemView.findViewById(R.id.tvCourse);
            tvNo = itemView.findViewById(R.id.tvNo);
        }
    }

}
