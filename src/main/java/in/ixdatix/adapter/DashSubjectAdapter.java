/*
 * Shows subjects as tappable rows, one per StudyTubeBean, with the subject name as the visible
 * text. A tap starts StudyTubeOptionActivity, combining the bean's subject id and name with the
 * course id and semester read from LoginPreference at click time. A null or empty list gives zero
 * rows.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.StudyTubeOptionActivity;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;

public class DashSubjectAdapter extends RecyclerView.Adapter<DashSubjectAdapter.ViewHolder> {
    private Context context;
    private ArrayList<StudyTubeBean> data;
    private String type;

    public DashSubjectAdapter(Context context, ArrayList<StudyTubeBean> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_subject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        StudyTubeBean bean=data.get(position);
        holder.tvSubjectName.setText(bean.getSub_name());




        // LoginPreference is built when the row is tapped, so the course and semester sent reflect
        // the stored login at that moment, not when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent i = new Intent(context, StudyTubeOptionActivity.class);
                    // Extras are read back by key, so "CourseId", "semId", "SubjectId" and
                    // "Subject_name" must match the strings the receiving screen looks up.
                    i.putExtra("CourseId", new LoginPreference(context).getCourse_id());
                    i.putExtra("semId", new LoginPreference(context).getSem());
                    i.putExtra("SubjectId", bean.getSub_id());
                    i.putExtra("Subject_name", bean.getSub_name());
                    context.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflation so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvSubjectName;
        private LinearLayout lnrMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            lnrMain=itemView.findViewById(R.id.lnrMain);
        }
    }
}
