package in.ixdatix.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.ExcelDownloadDialog;

import java.util.List;

/**
 * A post card's documents, one a row with the file's name. Tapping a row downloads the document
 * into the documents folder and opens it; the share icon downloads and shares it.
 */
public class DisplayFilesNewAdapter extends RecyclerView.Adapter<DisplayFilesNewAdapter.ViewHolder> {
    private Context context;
    private List<String> fileList;

    /**
     * type and title are the post's; every file here is a document, and the row shows its own name.
     */
    public DisplayFilesNewAdapter(Context context, List<String> fileList, String type, String title) {
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_doc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvFileName.setText(Uri.parse(fileList.get(position)).getLastPathSegment());
    }

    @Override
    public int getItemCount() {
        return fileList == null ? 0 : fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private ImageView ivShare;

        public ViewHolder(View view) {
            super(view);
            tvFileName = view.findViewById(R.id.tvFileName);
            ivShare = view.findViewById(R.id.ivShare);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ExcelDownloadDialog(context).openShare(fileList.get(getAdapterPosition()), 0, "d");
                }
            });
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ExcelDownloadDialog(context).openShare(fileList.get(getAdapterPosition()), 1, "d");
                }
            });
        }
    }
}
