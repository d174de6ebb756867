/*
 * RecyclerView adapter that lists one row per StudyTubeBean, showing its month name and month
 * value. A tap on a row calls downloadReport on the hosting ClassReportAndResultActivity with that
 * bean's semester and month. The adapter keeps the list it was given and reads it on every bind
 * and count, so the rows follow that list's contents.
 */
package in.ixdatix.NestAcademy.studytube.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.ClassReportAndResultActivity;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;

public class ClassReportAndResultAdapter extends RecyclerView.Adapter<ClassReportAndResultAdapter.ViewHolder> {

    private ArrayList<StudyTubeBean> data;
    private Context context;
    private String type = "", action = "";

    public ClassReportAndResultAdapter(Context context, ArrayList<StudyTubeBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_class_report_and_result, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The entry animation is set on every bind, so recycled rows animate again as they scroll
        // back in.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));

        // Final so that the click listener keeps the bean of the position being bound at that
        // moment.
        final StudyTubeBean bean = data.get(position);

        holder.tvTitle.setText(bean.getMonth_name());
        holder.tvNo.setText(bean.getMonth());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a ClassReportAndResultActivity host acts on the tap. Under any other
                // context the click does nothing.
                if (context instanceof ClassReportAndResultActivity) {

                    ((ClassReportAndResultActivity) context).downloadReport(bean.getSem(), bean.getMonth());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for both a null list and an empty list.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvNo;
        private FrameLayout frmDownload;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            frmDownload = itemView.findViewById(R.id.frmDownload);
            tvNo = itemView.findViewById(R.id.tvNo);

        }
    }
}
