/*
 * Lists notices in a RecyclerView, one item_dash_notice row per NoticeBean, showing its title,
 * description, date and who posted it. Rows have no click handling. Binding only copies the four
 * strings into the views that Holder found when the row was inflated.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.bean.NoticeBean;

import java.util.ArrayList;

public class DashNoticeAdapter extends RecyclerView.Adapter<DashNoticeAdapter.Holder> {
    private Context context;
    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    private ArrayList<NoticeBean> list;

    public DashNoticeAdapter(Context context,  ArrayList<NoticeBean> list) {

        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public DashNoticeAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new DashNoticeAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DashNoticeAdapter.Holder holder, int position) {
        NoticeBean bean = list.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvdes.setText(bean.getDesc());
        // The date is shown exactly as the bean's string, with no parsing or formatting here.
        holder.tvdate.setText(bean.getNotice_date());
        holder.tvpostedby.setText(bean.getNotice_by());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four TextViews once per inflated row so each bind only sets text.
     */
    public class Holder extends RecyclerView.ViewHolder {
       private   TextView tvTitle;
        private TextView tvdes;
        private TextView tvdate;
        private TextView tvpostedby;
        public Holder(@NonNull View itemView) {
            super(itemView);
             tvTitle=itemView.findViewById(R.id.tvTitle);
            tvdes=itemView.findViewById(R.id.tvdes);
            tvdate=itemView.findViewById(R.id.tvdate);
            tvpostedby=itemView.findViewById(R.id.tvpostedby);
        }
    }
}
