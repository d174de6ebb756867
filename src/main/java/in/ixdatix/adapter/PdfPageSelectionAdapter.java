/*
 * Shows a list of page entries as text and reports the tapped entry to PDFActivity through
 * getSelectedPage. The entries are the caller's strings, shown unchanged.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;

import java.util.ArrayList;

public class PdfPageSelectionAdapter extends RecyclerView.Adapter<PdfPageSelectionAdapter.Holder> {
    Context context;
    /**
     * Public and held by reference, so the host can change the entries. The adapter reflects
     * changes only after it is notified.
     */
    public ArrayList<String> data;

    public PdfPageSelectionAdapter(Activity context, ArrayList<String> data) {
        this.context = context;
        this.data = data;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page_selection, parent, false);

        return new Holder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvNo.setText(data.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvNo;

        public Holder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            // Registered once per holder. The entry is looked up with the holder's current
            // position at tap time, so recycled rows pass the right string.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In any other host activity, the tap does nothing.
                    if (context instanceof PDFActivity) {
                        ((PDFActivity) context).getSelectedPage(data.get(Holder.this.getAdapterPosition()));

                    }
                }
            });

        }
    }
}
