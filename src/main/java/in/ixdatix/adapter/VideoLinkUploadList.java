/*
 * Shows and edits the links of a post being written. The adapter keeps the list it was given and
 * removes entries from that same object, so whoever built the list sees the removals without any
 * callback. Each bind reads the link from getName() and builds the thumbnail address from it.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.StreamBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * The YouTube links of a post being written, each in a StreamBean's name: the video's thumbnail
 * and its link. The remove icon takes a link off the list; the post keeps only the links listed
 * when it is sent.
 */
public class VideoLinkUploadList extends RecyclerView.Adapter<VideoLinkUploadList.ViewHolder> {
    private Context context;
    /**
     * The caller's own list, not a copy; the row removal below changes it in place.
     */
    private ArrayList<StreamBean> linkList;

    public VideoLinkUploadList(Context context, ArrayList<StreamBean> linkList) {
        this.context = context;
        this.linkList = linkList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_link, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String link = linkList.get(position).getName();
        holder.tvLink.setText(link);
        // ic_youtube is both the placeholder and the error image, so a thumbnail that fails to
        // load leaves the icon showing.
        Picasso.with(context)
                .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(link) + "/0.jpg")
                .placeholder(R.drawable.ic_youtube)
                .error(R.drawable.ic_youtube)
                .into(holder.ivThumb);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so linkList must be non-null.
        return linkList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumb, ivDelete;
        private TextView tvLink;

        public ViewHolder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.ivThumb);
            tvLink = view.findViewById(R.id.tvLink);
            ivDelete = view.findViewById(R.id.ivDelete);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the holder's current position, then redraws every row so the
                    // positions after the removed one are bound again.
                    linkList.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }
}
