/*
 * Shows a post's files as tiles and turns a tap into an activity launch. The constructor fixes the
 * list, the type code and the title. onBindViewHolder fills each tile from its position, and the
 * click listener, set once in ViewHolder, reads the position again when tapped. hasMore() is the
 * single rule behind three things: capping the item count, putting the badge on the fourth tile
 * and choosing where that tile leads, so all three stay in step.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MoreViewActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * A post card's grid of images ("i") or YouTube links ("v"). Images show at most four tiles; when
 * the post has more, the fourth says how many more and opens them all in MoreViewActivity. An
 * image tile opens the gallery at that image, a video tile the player.
 */
public class DisplayFilesAdapter extends RecyclerView.Adapter<DisplayFilesAdapter.ViewHolder> {
    /**
     * Number of tiles an image post is capped at; index MAX_TILES - 1 (3) is the tile that carries
     * the count badge.
     */
    private static final int MAX_TILES = 4;
    private Context context;
    private List<String> fileList;
    private String type, title;

    public DisplayFilesAdapter(Context context, List<String> fileList, String type, String title) {
        this.context = context;
        this.fileList = fileList;
        this.type = type;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_files, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String file = fileList.get(position);
        // Only "v" is treated as video; any other code goes down the image branch.
        if (type.equals("v")) {
            Glide.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(file) + "/0.jpg")
                    .placeholder(R.drawable.ic_common).into(holder.ivFile);
            // Visibility is set in each branch because a recycled holder keeps whatever the
            // previous binding left.
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(file).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivFile);
            holder.ivPlay.setVisibility(View.GONE);
        }
        if (hasMore() && position == MAX_TILES - 1) {
            // Counts the files beyond the tiles: with 7 images the tiles are positions 0 to 3 and
            // the fourth reads "+3".
            holder.tvMore.setText("+" + (fileList.size() - MAX_TILES));
            holder.tvMore.setVisibility(View.VISIBLE);
        } else {
            holder.tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * True only for image posts with more than four files, so video posts always show every link.
     */
    private boolean hasMore() {
        return type.equals("i") && fileList.size() > MAX_TILES;
    }

    @Override
    public int getItemCount() {
        if (fileList == null) {
            return 0;
        }
        // Caps image posts at four tiles: 7 images give 4 items, 3 images give 3.
        return hasMore() ? MAX_TILES : fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFile, ivPlay;
        private TextView tvMore;

        public ViewHolder(View view) {
            super(view);
            ivFile = view.findViewById(R.id.ivFile);
            ivPlay = view.findViewById(R.id.ivPlay);
            tvMore = view.findViewById(R.id.tvMore);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when tapped rather than at bind time, so the position matches the row
                    // the holder now shows.
                    int position = getAdapterPosition();
                    Intent intent;
                    if (type.equals("v")) {
                        intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra(Constant.URL, fileList.get(position));
                        intent.putExtra(Constant.TYPE, Constant.POST_VIDEO);
                    } else {
                        // The badged fourth tile opens the full list; every other image tile opens
                        // the gallery at its own position.
                        intent = new Intent(context, hasMore() && position == MAX_TILES - 1
                                ? MoreViewActivity.class : GalleryViewActivity.class);
                        // The whole list is sent, not just the tiles shown, and pos goes as a
                        // String.
                        intent.putStringArrayListExtra("list", new ArrayList<>(fileList));
                        intent.putExtra("pos", String.valueOf(position));
                        intent.putExtra("type", type);
                        intent.putExtra("Title", title);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
