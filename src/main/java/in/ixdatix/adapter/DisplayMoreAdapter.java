/*
 * Lists a post's full image set and hands each image to one of two screens. Each holder sets its
 * listeners once and reads getAdapterPosition() when tapped, so the tapped row picks the list
 * entry. The type string given to the constructor is used only when saving, passed on to
 * ExcelDownloadDialog.openShare.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.action.ExcelDownloadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * MoreViewActivity's list: every image of a post, one a row. Tapping an image opens the gallery
 * at it; the download icon saves it into the folder of its type ("i" for images).
 */
public class DisplayMoreAdapter extends RecyclerView.Adapter<DisplayMoreAdapter.ViewHolder> {
    private Activity activity;
    private List<String> fileList;
    private String type;

    public DisplayMoreAdapter(Activity activity, List<String> fileList, String type) {
        this.activity = activity;
        this.fileList = fileList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // blur_image stands in until the image has loaded.
        Glide.with(activity).load(fileList.get(position)).placeholder(R.drawable.blur_image).into(holder.ivFile);
    }

    @Override
    public int getItemCount() {
        return fileList == null ? 0 : fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFile, ivDownload;

        public ViewHolder(View view) {
            super(view);
            ivFile = view.findViewById(R.id.ivFile);
            ivDownload = view.findViewById(R.id.ivDownload);

            // Only the image takes the tap, so the download icon beside it does not also open the
            // gallery.
            ivFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GalleryViewActivity.class);
                    // Unlike the grid's tiles, this launch sends only the list and pos, with no
                    // type or title.
                    intent.putStringArrayListExtra("list", new ArrayList<>(fileList));
                    intent.putExtra("pos", String.valueOf(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second argument 0 is the value DisplayFilesNewAdapter passes for a row
                    // tap; 1 is its share-icon value.
                    new ExcelDownloadDialog(activity).openShare(fileList.get(getAdapterPosition()), 0, type);
                }
            });
        }
    }
}
