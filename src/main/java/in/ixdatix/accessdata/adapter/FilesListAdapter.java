/*
 * Shows the rows of shownList, which starts as the scanned list itself and is swapped by the
 * filter for a list of matches. A tap flips the check mark on the bean itself. Because both lists
 * hold the same beans, a mark made during a search stays when the search text changes. Binding and
 * getItemCount read only shownList, so a filter result takes effect only once publishResults has
 * swapped it in.
 */
package in.ixdatix.accessdata.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.accessdata.PickFilesActivity;
import in.ixdatix.bean.FileBean;

import java.util.ArrayList;

/**
 * The files found by PickFilesActivity, one row each with name, size and date. A tap checks or
 * unchecks the file, keeps PickFilesActivity.selected as the count of checked files and
 * broadcasts PickFilesActivity.SELECT_REFRESH so the screen follows. The filter keeps the files
 * whose names contain the search text.
 */
public class FilesListAdapter extends RecyclerView.Adapter<FilesListAdapter.Holder> implements Filterable {
    private Activity activity;
    /** The screen's list itself, which its scan fills after this adapter is made. */
    private ArrayList<FileBean> fileList;
    /**
     * The rows on screen: fileList until a filter runs, then the matches, or fileList again when
     * the search text is empty.
     */
    private ArrayList<FileBean> shownList;

    public FilesListAdapter(Activity activity, ArrayList<FileBean> fileList) {
        this.activity = activity;
        this.fileList = fileList;
        // Holding the same list object, not a copy, lets rows added to fileList appear before any
        // filter has run.
        this.shownList = fileList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FileBean bean = shownList.get(position);
        holder.tvFileName.setText(bean.getFilename());
        holder.tvFileSize.setText(bean.getLength());
        holder.tvFileDate.setText(bean.getLast_modified());
        holder.cbSelect.setChecked(bean.isSelected());
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing both sides makes the match ignore case: "rep" matches "Report.PDF".
                String text = constraint.toString().toLowerCase();
                ArrayList<FileBean> matches = new ArrayList<>();
                // Always searches fileList, never shownList, so widening the search text finds
                // files an earlier, narrower search had hidden.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).getFilename().toLowerCase().contains(text)) {
                        matches.add(fileList.get(i));
                    }
                }
                FilterResults results = new FilterResults();
                // Empty text hands back fileList itself rather than the copy of matches, so
                // clearing the search returns to the live list.
                results.values = text.isEmpty() ? fileList : matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the main thread, so the list behind the RecyclerView is
                // swapped there rather than on the filtering thread.
                shownList = (ArrayList<FileBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class Holder extends RecyclerView.ViewHolder {
        private CheckBox cbSelect;
        private TextView tvFileName, tvFileSize, tvFileDate;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
            tvFileDate = itemView.findViewById(R.id.tvFileDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes shownList, so during a search the tap acts on the
                    // filtered row's bean.
                    FileBean bean = shownList.get(getAdapterPosition());
                    bean.setSelected(!bean.isSelected());
                    // Checking adds one and unchecking subtracts one, so the count tracks the
                    // checks made through this handler.
                    PickFilesActivity.selected += bean.isSelected() ? 1 : -1;
                    notifyItemChanged(getAdapterPosition());
                    // setPackage limits the broadcast to this app's own receivers.
                    activity.sendBroadcast(new Intent(PickFilesActivity.SELECT_REFRESH).setPackage(activity.getPackageName()));
                }
            });
        }
    }
}
