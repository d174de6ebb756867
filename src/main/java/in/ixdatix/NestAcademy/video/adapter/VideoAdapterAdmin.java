/*
 * Lists related videos with a title, uploader and view count, and loads each thumbnail from
 * YouTube's image host using the id Webservice pulls out of the video URL. Paging is handed to a
 * LoadMoreScroll tied to this adapter and attached to the given RecyclerView in the constructor;
 * the screen sets the load-more listener and calls setLoaded once a page arrives.
 */
package in.ixdatix.NestAcademy.video.adapter;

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
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.OnLoadMoreListener;
import in.ixdatix.bean.VideoBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * The related videos under the player. Tapping one plays it in place of the current video.
 * Scrolling to the last row asks the listener for more, once until setLoaded or the list is rebuilt.
 */
public class VideoAdapterAdmin extends RecyclerView.Adapter<VideoAdapterAdmin.ViewHolder> {
    private Activity activity;
    private ArrayList<VideoBean> data;
    /**
     * Built with this adapter, so the scroll listener fires only while this adapter is the one the
     * list shows.
     */
    private final LoadMoreScroll loadMore = new LoadMoreScroll(this);

    public VideoAdapterAdmin(final RecyclerView recyclerView, Activity activity, ArrayList<VideoBean> data) {
        this.activity = activity;
        this.data = data;
        recyclerView.addOnScrollListener(loadMore);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMore.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Must be called after each page is added; until then scrolling to the end asks for nothing
     * more.
     */
    public void setLoaded() {
        loadMore.setLoaded();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_admin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VideoBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // With uploader "Admin" and 120 views the line reads "Admin", the dot string, then "120
        // View", each part separated by a space.
        holder.tvCnm.setText(bean.getUpload_by() + " " + activity.getString(R.string.dot) + " " + bean.getTotal_view() + " View");
        Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg")
                .placeholder(R.drawable.ic_youtube).into(holder.ivThumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PlayerActivity.class)
                        .putExtra(Constant.URL, bean)
                        .putExtra(Constant.TYPE, Constant.VIDEO));
                // Finishing here leaves only the new player open, so Back does not return to the
                // video that was playing.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumbnail;
        private TextView tvTitle, tvCnm;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCnm = itemView.findViewById(R.id.tvCnm);
        }
    }
}
