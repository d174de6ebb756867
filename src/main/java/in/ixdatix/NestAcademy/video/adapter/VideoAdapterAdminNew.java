/*
 * Shows the video library and lets the screen search and page it. Two lists are kept: allList is
 * the caller's growing list and data is what the rows show, either allList itself or a filter's
 * matches. The filter searches a copy of allList taken when getFilter is called and swaps data on
 * the UI thread. Paging is a LoadMoreScroll tied to this adapter: the screen sets the listener and
 * calls setLoaded once a page is in.
 */
package in.ixdatix.NestAcademy.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.OnLoadMoreListener;
import in.ixdatix.bean.VideoBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * The video library's rows: thumbnail, title, description, category, date and counts. Tapping a
 * row plays it; the comment count opens the video's comments in HomeVideosActivity. The filter
 * shows the videos whose title, description or category holds the search text. Scrolling to the
 * last row asks the listener for more, once until setLoaded.
 */
public class VideoAdapterAdminNew extends RecyclerView.Adapter<VideoAdapterAdminNew.ViewHolder> implements Filterable {
    private Activity activity;
    /** The caller's list, which grows with each page; rows are shown from it unless filtered. */
    private ArrayList<VideoBean> allList;
    /**
     * Points at allList until a search publishes matches, and back at allList when the search text
     * is cleared.
     */
    private ArrayList<VideoBean> data;
    /** The screen builds a new adapter on every resume; only the shown one asks for more. */
    private final LoadMoreScroll loadMore = new LoadMoreScroll(this);

    public VideoAdapterAdminNew(final RecyclerView recyclerView, Activity activity, ArrayList<VideoBean> data) {
        this.activity = activity;
        this.allList = data;
        // Both fields start as the same list object, so pages the caller adds show up without a
        // new adapter while no search is active.
        this.data = data;
        recyclerView.addOnScrollListener(loadMore);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMore.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void setLoaded() {
        loadMore.setLoaded();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_admin_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VideoBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // The description is HTML, rendered to styled text here, so tags show as formatting rather
        // than raw markup.
        holder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
        holder.tvCnm.setText(bean.getCat_name() + " " + activity.getString(R.string.dot) + " " + bean.getUpload_by());
        holder.tvPostDate.setText(bean.getPost_date());
        // Counts are shown as given, so totals of 3 and 5 read "3 View" and "5 Comment".
        holder.tvView.setText(bean.getTotal_view() + " View");
        holder.tvComment.setText(bean.getTotal_comment() + " Comment");
        Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg")
                .placeholder(R.drawable.ic_youtube).into(holder.ivThumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the related-videos list, this screen stays open, so Back returns to the
                // library.
                activity.startActivity(new Intent(activity, PlayerActivity.class)
                        .putExtra(Constant.URL, bean)
                        .putExtra(Constant.TYPE, Constant.VIDEO));
            }
        });
        // indexOf looks in allList, so the position is the one in the full list even while a
        // search shows fewer rows, and is -1 if the bean is not there. The cast holds only when
        // the adapter's activity is a HomeVideosActivity.
        holder.lnrComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen keeps the position to change the count in its own list.
                ((HomeVideosActivity) activity).displayComment(bean.getVideo_id(), bean.getTitle(), allList.indexOf(bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Filter getFilter() {
        // The copy is taken when getFilter is called; pages added later are not searched by this
        // filter, though an empty query still returns the live allList.
        final ArrayList<VideoBean> snapshot = new ArrayList<>(allList);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query becomes empty; surrounding spaces are dropped and case is lowered.
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList<VideoBean> found = new ArrayList<>();
                for (VideoBean bean : snapshot) {
                    // The three fields are joined with line breaks, so a query cannot match across
                    // two fields: title "abc" and description "def" do not match "cdef".
                    if ((bean.getTitle() + "\n" + bean.getDesc() + "\n" + bean.getCat_name()).toLowerCase().contains(text)) {
                        found.add(bean);
                    }
                }
                FilterResults results = new FilterResults();
                // With an empty query every bean matches anyway; returning allList instead of the
                // copy keeps later pages visible.
                results.values = text.isEmpty() ? allList : found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only values is read here; count stays at its default.
                data = (ArrayList<VideoBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumbnail;
        private TextView tvTitle, tvDesc, tvCnm, tvPostDate, tvView, tvComment;
        private LinearLayout lnrComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.youtube_thumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvCnm = itemView.findViewById(R.id.tvCnm);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvView = itemView.findViewById(R.id.tvView);
            tvComment = itemView.findViewById(R.id.tvComment);
            lnrComment = itemView.findViewById(R.id.lnrComment);
        }
    }
}
