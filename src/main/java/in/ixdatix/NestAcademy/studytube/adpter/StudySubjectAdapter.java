/*
 * RecyclerView adapter that shows one subject name per StudyTubeBean. Tapping a row starts
 * StudyTubeOptionActivity with the course id, subject id and subject name from that bean, plus the
 * semester id given to the constructor. It also offers getYoutubeVideoIdFromUrl, a string helper
 * that pulls a video id out of a video link.
 */
package in.ixdatix.NestAcademy.studytube.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.StudyTubeOptionActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudySubjectAdapter extends RecyclerView.Adapter<StudySubjectAdapter.UserViewHolder> {
    private Context context;
    /**
     * One semester id for the whole adapter, so every row passes the same value.
     */
    private String sem_id;

    /**
     * Exposed directly and through getData, which returns this same list object rather than a
     * copy.
     */
    public ArrayList<StudyTubeBean> data;

    public class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubname;
        public  ImageView img;
        public ProgressBar progressBar;


        public UserViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
            img=view.findViewById(R.id.img);
            tvSubname = view.findViewById(R.id.tvSubname);

        }
    }

    public StudySubjectAdapter(Activity context, ArrayList<StudyTubeBean> data,String sem_id) {
        this.context = context;
        this.data = data;
        this.sem_id=sem_id;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_studytube, parent, false);

        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {

        // Final so the click listener below uses the bean of the row being bound.
        final StudyTubeBean bean = data.get(position);

        holder.tvSubname.setText(bean.getSub_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StudyTubeOptionActivity.class);
                intent.putExtra("CourseId",bean.getCourse_id());
                // The semester id is sent unchanged for every subject row.
                intent.putExtra("semId",sem_id);
                intent.putExtra("SubjectId",bean.getSub_id());
                intent.putExtra("Subject_name",bean.getSub_name());
                context.startActivity(intent);
            }
        });
    }

    public String getYoutubeVideoIdFromUrl(String stringUrl) {
        if (stringUrl.toLowerCase().contains("youtu.be")) {
            return stringUrl.substring(stringUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(stringUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        // Returned when the link is neither a short link nor contains any of the three markers.
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null == data ? 0 : data.size());
    }

    public ArrayList<StudyTubeBean> getData() {
        return data;
    }

}
