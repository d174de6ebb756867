package in.ixdatix.NestAcademy.video;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.StudyTest;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;

import org.robolectric.Robolectric;

/** Starts the video library as its tiles do, and reads the video lists, for the video tests. */
public abstract class VideoTest extends StudyTest {

    /**
     * As the video tile of AdminDashboardActivity (staff) or of MoreFragment (students) starts it,
     * once its first page has come.
     */
    protected static HomeVideosActivity openLibrary() {
        HomeVideosActivity activity = Robolectric.buildActivity(HomeVideosActivity.class, new Intent()
                .setClassName("in.ixdatix.NestAcademy", HomeVideosActivity.class.getName())).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideos);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The titles of a video list, each row bound as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static String titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.append(i == 0 ? "" : ", ").append(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText());
        }
        return titles.toString();
    }

    /** Adds videos to the server's table, meant for everyone, numbered after the last one. */
    protected void addVideos(int count) {
        for (int i = 1; i <= count; i++) {
            server.db.insert("video", "cat_id", "2", "dept_id", "0", "course_id", "0", "batch_id", "0", "title", "Talk " + i,
                    "desc", "Talk number " + i, "url", "https://youtu.be/abcdefghi0" + (i % 10), "create_by", "1",
                    "post_date", "01 Aug 2025");
        }
    }
}
