/*
 * Lists fees or their installments, with the mode picked by the type string given at construction.
 * Every row shows the dirham total, paid and remaining amounts from its FeeBean. In FEE mode the
 * title is the fee name, and tapping the row opens DisplayFeeInstallmentActivity in INSTALLMENT
 * mode with that bean. In INSTALLMENT mode the title is the due date, a tick shows once something
 * has been collected, and an overdue tag shows for a past date with money still owed. Tapping the
 * tick opens a menu whose detail item opens TransactionListActivity with the bean's id.
 */
package in.ixdatix.NestAcademy.Fee.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Fee.activity.DisplayFeeInstallmentActivity;
import in.ixdatix.NestAcademy.Fee.activity.TransactionListActivity;
import in.ixdatix.NestAcademy.Fee.bean.FeeBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeeInstallmentTitleAdapter extends RecyclerView.Adapter<FeeInstallmentTitleAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FeeBean> data;
    /**
     * Compared case-insensitively against Constant.FEE and Constant.INSTALLMENT; any other value
     * leaves the title, tick and overdue tag unset by this adapter.
     */
    private String type = "";
    public FeeInstallmentTitleAdapter(Context context, ArrayList<FeeBean> data,String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_installment_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        FeeBean bean = data.get(position);
        // The bean's amount strings are shown as given, each followed by the dirham sign, with no
        // number formatting.
        holder.tvFee.setText(bean.getDirham_amount()+" د.إ");
        holder.tvPaidFeeIn.setText(bean.getCollect_in_dirham()+" د.إ");
        holder.tvRemainFeeIn.setText(bean.getRemain_in_dirham()+" د.إ");
        // Only the last row hides its separator line; the else branch restores it, because a
        // recycled view may have been the last row before.
        if(position==data.size()-1){
            holder.frmViewLine.setVisibility(View.GONE);
        }else{
            holder.frmViewLine.setVisibility(View.VISIBLE);
        }
        if(type.equalsIgnoreCase(Constant.FEE)){
            // Titles are numbered from one, so position 0 with title "Term" reads "1. Term".
            holder.tvTitle.setText((position+1)+". "+bean.getTitle());
        }else if(type.equalsIgnoreCase(Constant.INSTALLMENT)){
            holder.tvTitle.setText((position+1)+". "+bean.getIns_date());
            try{
                    // The tick shows only when the collected amount is above zero. If the amount
                    // does not parse, the exception is swallowed and the tick keeps whatever
                    // visibility the recycled view had.
                    if(Double.parseDouble(bean.getCollect_in_dirham())<=0){
                        holder.ivTick.setVisibility(View.GONE);
                    }else{
                        holder.ivTick.setVisibility(View.VISIBLE);
                    }
            }catch (Exception e){}
            try{
                // The pattern must match the text of getIns_date, for example "10 Sep, 2022".
                // Month names are read in the device's default locale, so under other locales the
                // parse can fail and the branch falls to the catch below.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                Date date = sdf.parse(bean.getIns_date());
                // Formatting today and parsing it back drops the time of day, so both dates are
                // midnight values. Because after() is strict, an installment due today is not
                // overdue. With a due date of 10 Sep and today 11 Sep, the tag shows if the
                // remaining amount is above 0.
                Date curDate = sdf.parse(sdf.format(new Date()));
                if(curDate.after(date)){
                    if(Double.parseDouble(bean.getRemain_in_dirham())>0)
                    holder.tvOverDueTag.setVisibility(View.VISIBLE);
                    else
                        holder.tvOverDueTag.setVisibility(View.INVISIBLE);
                }
                else
                    holder.tvOverDueTag.setVisibility(View.INVISIBLE);
            }catch (ParseException | NumberFormatException e){
                // If the date or remaining amount cannot be parsed, the overdue tag is left as the
                // recycled view had it.
                e.printStackTrace();
            }
        }
        // The listener captures this bind's bean, so each rebind replaces it with one for the
        // row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equalsIgnoreCase(Constant.FEE)){
                    context.startActivity(new Intent(context, DisplayFeeInstallmentActivity.class)
                            .putExtra(Constant.TYPE,Constant.INSTALLMENT).putExtra("list",bean));
                }else{
                    if(type.equalsIgnoreCase(Constant.INSTALLMENT)){

                    }
                }
            }
        });
        holder.ivTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new menu is built on each tap and anchored to the tick icon.
                PopupMenu popupMenu=new PopupMenu(context,holder.ivTick);
                popupMenu.inflate(R.menu.option_fee);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.viewDetail:
                                // Passes the bean's installment id under the "id" extra.
                                context.startActivity(new Intent(context, TransactionListActivity.class).putExtra("id",bean.getI_id()));
                                return true;
                            case R.id.download:

                                return true;
                        }

                        // Returning false tells the menu the item was not handled here.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return  data!=null && data.size()>0?data.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFee , tvTitle , tvRemainFeeIn , tvPaidFeeIn , tvOverDueTag;
        private ImageView ivTick;
        private FrameLayout frmViewLine;
        private LinearLayout lnrMain;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivTick = itemView.findViewById(R.id.ivTick);
            tvFee = itemView.findViewById(R.id.tvFee);
            tvRemainFeeIn = itemView.findViewById(R.id.tvRemainFeeIn);
            frmViewLine = itemView.findViewById(R.id.frmViewLine);
            tvPaidFeeIn = itemView.findViewById(R.id.tvPaidFeeIn);
            lnrMain = itemView.findViewById(R.id.lnrMain);
            tvOverDueTag = itemView.findViewById(R.id.tvOverDueTag);
        }
    }
}
