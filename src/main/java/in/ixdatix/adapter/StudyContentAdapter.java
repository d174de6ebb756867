/*
 * Binds StudyTubeBean rows to a numbered list for the one document kind given by the type string.
 * Every bind sets an entry animation, a two-digit number from the position, the bean's title, a
 * kind label chosen from type, and a click listener tied to that bean. The label is the same on
 * every row because type is fixed for the adapter.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;

/**
 * Documents of one kind (lecture material, assignment, extra material or result), numbered like the
 * chapters. Tapping a row opens its document in the PDF viewer.
 */
public class StudyContentAdapter extends RecyclerView.Adapter<StudyContentAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<StudyTubeBean> data;
    private String type;

    public StudyContentAdapter(Activity activity, ArrayList<StudyTubeBean> data, String type) {
        this.activity = activity;
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Set on every bind, so rows scrolled back into view animate again.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(activity));
        final StudyTubeBean bean = data.get(position);
        // Pads one-digit numbers: position 0 shows "01", position 8 "09", position 9 "10"; from
        // position 99 on the number has three digits.
        holder.tvNo.setText(position < 9 ? "0" + (position + 1) : "" + (position + 1));
        holder.tvTitle.setText(bean.getTitle());
        // The row names its kind with the same labels as the screen's total line.
        if (type.equalsIgnoreCase(Constant.ASSIGNMENT_MATERIAL)) {
            holder.tvType.setText(R.string.assignment_material);
        } else if (type.equalsIgnoreCase(Constant.EXAM_MATERIAL)) {
            holder.tvType.setText(R.string.extra_material);
        } else if (type.equalsIgnoreCase(Constant.RESULT)) {
            holder.tvType.setText(R.string.result);
        } else {
            // Any type not matched above, compared ignoring case, is labelled lecture material.
            holder.tvType.setText(R.string.lecture_material);
        }
        // A fresh listener on each bind replaces the last one, so a recycled row opens the bean
        // bound now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the title and the bean's doc_path under the "title" and "url" keys.
                activity.startActivity(new Intent(activity, PDFActivity.class)
                        .putExtra("title", bean.getTitle())
                        .putExtra("url", bean.getDoc_path()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvTitle, tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }
}
