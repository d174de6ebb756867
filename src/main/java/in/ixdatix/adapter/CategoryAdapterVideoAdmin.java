/*
 * Lists video categories by name and lets a tap on a category filter the videos in the hosting
 * screen. Each row shows one category's name. The click listener, attached once per holder, passes
 * that category's id and name to HomeVideosActivity.filterData. The context must therefore be that
 * activity. vdList starts empty in the constructor and is returned by vidList().
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.bean.VideoBean;
import in.ixdatix.bean.VideoCatBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapterVideoAdmin extends RecyclerView.Adapter<CategoryAdapterVideoAdmin.ViewHolder> {

    private AlertDialog alertDialog;
    private List<VideoCatBean> data;
    private ConnectionDetector connectionDetector;
    private Context context;
    private String id;
    private ArrayList<VideoBean> vdList;
    /**
     * context is later cast to HomeVideosActivity on every click, so it must be one.
     */
    public CategoryAdapterVideoAdmin(Context context, List<VideoCatBean> data) {
        this.context = context;
        this.data = data;
        vdList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myView;
        myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_category, parent, false);

        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        VideoCatBean catBean = data.get(position);

        holder.tvCat.setText(catBean.getCat_name());
    }


    /**
     * A null or empty list gives zero rows, so binding is never reached.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Returns the same list object created in the constructor, not a copy.
     */
    public List<VideoBean> vidList() {
        return vdList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCat;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCat = itemView.findViewById(R.id.tvCategory);

            // All holders share the adapter's single connectionDetector field, so each new holder
            // replaces the one created before it.
            connectionDetector = new ConnectionDetector(context);

            tvCat.setOnClickListener(new View.OnClickListener() {
                // The position is read when the tap happens, so the listener follows the row's
                // current place in the list.
                @Override
                public void onClick(View v) {

                    ((HomeVideosActivity) context).filterData(data.get(getAdapterPosition()).cat_id, data.get(getAdapterPosition()).cat_name);
                }
            });
        }
    }

}
