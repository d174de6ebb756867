/*
 * Binds StudyTubeBean rows to a video list, each with a title, a thumbnail and a tap handler. The
 * thumbnail and the tap both start from the same getUrl() value. The thumbnail address is built
 * from the video id taken from it, and the tap passes the link itself on, flagged as a post video.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lecture videos of a subject (YouTube links) with their thumbnails. Tapping a row plays the link
 * in PlayerActivity, as a post's video link is played.
 */
public class StudyVideoAdapter extends RecyclerView.Adapter<StudyVideoAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<StudyTubeBean> data;

    public StudyVideoAdapter(Activity activity, ArrayList<StudyTubeBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reapplied on every bind, so a row coming back into view animates again.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(activity));
        final StudyTubeBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // Uses Picasso, where the post grid uses Glide; the address embeds the id read from the
        // link, and ic_youtube shows until the thumbnail loads.
        Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg")
                .placeholder(R.drawable.ic_youtube).into(holder.ivThumbnail);
        // Set on each bind so a recycled row always plays the bean it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as a video tile in DisplayFilesAdapter, so the player receives both
                // kinds of link the same way.
                activity.startActivity(new Intent(activity, PlayerActivity.class)
                        .putExtra(Constant.URL, bean.getUrl())
                        .putExtra(Constant.TYPE, Constant.POST_VIDEO));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumbnail;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
