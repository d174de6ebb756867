/*
 * Lists fee payment transactions, showing the collector, date, received amount with its currency
 * icon, dirham amount and an optional note. Tapping a row's receipt icon sends a print-slip
 * request for that transaction's fc_id through HttpValidateRequester, with this adapter as its
 * listener. The reply comes back in onNetworkTaskCompleted. A successful JSON reply opens
 * PDFActivity on the returned URL with download enabled, and any other reply shows an alert
 * dialog. Because one adapter serves every row, replies are matched by request code only, not by
 * row.
 */
package in.ixdatix.NestAcademy.Fee.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Fee.bean.FeeBean;
import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeTransactionListAdapter extends RecyclerView.Adapter<FeeTransactionListAdapter.ViewHolder> implements NetworkTaskCompleteListener {
    private Context context;
    private ArrayList<FeeBean> data;

    public FeeTransactionListAdapter(Context context, ArrayList<FeeBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        FeeBean bean = data.get(position);
        // The collector name fills both the labelled line and the title.
        holder.tvColletedBy.setText("Collected By : "+bean.getCollect_by());
        holder.tvTitle.setText(bean.getCollect_by());
        holder.tvTransactionDate.setText(bean.getCollection_date());
        holder.tvReceivedFee.setText(bean.getRec_amount_icon()+" "+bean.getRec_amount());
        holder.tvDirhamFee.setText(bean.getDirham_amount()+" د.إ");
        // An empty note hides the note line, and the explicit VISIBLE/GONE in both branches keeps
        // recycled rows correct.
        if(bean.getNote().length()>0){
            holder.tvNote.setText("Note : "+bean.getNote());
            holder.tvNote.setVisibility(View.VISIBLE);
        }else
            holder.tvNote.setVisibility(View.GONE);

        holder.ivReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request map carries the namespace, the function name and the transaction's
                // fc_id. The request code passed after it is what onNetworkTaskCompleted checks to
                // recognise the reply.
                HashMap<String, String> param = new HashMap<>();
                param.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                param.put(Webservice.FUNCTION_KEY, Webservice.PRINT_FEE_TRANSACTION_SLIP);
                param.put("fc_id", bean.getFc_id());
                new HttpValidateRequester(context, param, Webservice.PRINT_FEE_TRANSACTION_SLIP_CODE, true, FeeTransactionListAdapter.this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return  data!=null && data.size()>0?data.size():0;
    }

    @Override
    public void onNetworkTaskCompleted(int requestId, String response) {
        // Ignores replies to any other request code.
        if (requestId == Webservice.PRINT_FEE_TRANSACTION_SLIP_CODE) {
            // A null reply or the literal "[]" is treated as no result and shows the same alert as
            // a failed one.
            if (response != null && !response.equals("[]")) {
                Log.e("doctor","--"+response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is read as a string and compared with "1"; a missing Success or
                    // result key throws JSONException, which is only logged and shows no dialog.
                    if (object.getString("Success").equalsIgnoreCase("1")) {
                        String result = object.getString("result");
                        Intent intent = new Intent(context, PDFActivity.class);
                        // The title is left empty, the "url" extra carries the result string, and
                        // isDownload is passed as the text "true" rather than a boolean.
                        intent.putExtra("title", "");
                        intent.putExtra("url", result);
                        intent.putExtra("isDownload", "true");
                        context.startActivity(intent);
                    } else {
                        new CommonAlertDialog(context).setMessage("Result not declared yet!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                new CommonAlertDialog(context).setMessage("Result not declared yet!");
            }
        }
    }

    @Override
    public void onNetworkError(int requestId) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDirhamFee , tvSubTitle ,  tvTitle , tvTransactionDate , tvColletedBy , tvAccountName , tvReceivedFee  , tvNote;
        private ImageView ivPaymentType , ivReceipt;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDirhamFee = itemView.findViewById(R.id.tvDirhamFee);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTransactionDate = itemView.findViewById(R.id.tvTransactionDate);
            tvColletedBy = itemView.findViewById(R.id.tvColletedBy);
            tvAccountName = itemView.findViewById(R.id.tvAccountName);
            ivPaymentType = itemView.findViewById(R.id.ivPaymentType);
            tvReceivedFee = itemView.findViewById(R.id.tvReceivedFee);
            ivReceipt = itemView.findViewById(R.id.ivReceipt);
            tvNote = itemView.findViewById(R.id.tvNote);
        }
    }
}
