/*
 * Shows one row per installment in the list it is given, but the shown text does not come from
 * that list's items. Each row's number comes from its position, its amount is a fixed "$350", and
 * the first three positions get a dated tick while later ones get a grey icon with no date. The
 * list is used only for the item count and the per-row lookup.
 */
package in.ixdatix.NestAcademy.Fee.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Fee.bean.FeeBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;

/**
 * Holds the context and list given at construction; it does not copy the list or react to changes
 * in it by itself.
 */
public class FeeInstallmentAdapter extends RecyclerView.Adapter<FeeInstallmentAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FeeBean> data;

    public FeeInstallmentAdapter(Context context, ArrayList<FeeBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_installment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Webservice supplies the entry animation, which is set again on each bind.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        FeeBean bean = data.get(position);
        // Titles count from one, so position 0 shows "Installment 1".
        holder.tvTitle.setText("Installment "+(position+1));
        holder.tvFee.setText("$350");
        // Positions 0, 1 and 2 show the green tick and date, and position 3 onward shows the grey
        // icon. Both branches set the icon, tint and date visibility, so a recycled row never
        // keeps the look of its earlier position.
        if(position>2){
            holder.ivTick.setImageResource(R.drawable.ic_notice_board);
            holder.ivTick.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.gray)));
            holder.tvDate.setVisibility(View.GONE);
        }else{
            holder.ivTick.setImageResource(R.drawable.ic_tick);
            holder.ivTick.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText("Date : 10 Sep,2022");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be built before data arrives.
        return  data!=null && data.size()>0?data.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFee , tvTitle ,  tvDate ;
        private ImageView ivTick;
        public ViewHolder(View itemView) {
            super(itemView);
            tvFee = itemView.findViewById(R.id.tvFee);
            ivTick = itemView.findViewById(R.id.ivTick);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
