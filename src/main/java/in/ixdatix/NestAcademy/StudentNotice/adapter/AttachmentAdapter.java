/*
 * Lists a notice's attachments as numbered rows showing each file name. Tapping a row passes that
 * bean's file value to ExcelDownloadDialog.openShare, together with the arguments 0 and "d".
 */
package in.ixdatix.NestAcademy.StudentNotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.bean.NoticeBean;
import in.ixdatix.action.ExcelDownloadDialog;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.Myviewholder> {
    /**
     * Held by reference, so getItemCount follows the caller's list, and the caller must notify the
     * adapter of any changes.
     */
    private ArrayList<NoticeBean> attachmentList;
    private Context context;
    private int co;

    public AttachmentAdapter(Context context, ArrayList<NoticeBean> attachmentList) {
        this.attachmentList = attachmentList;
        this.context = context;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Myviewholder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attachment, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {
        final NoticeBean bean=attachmentList.get(position);
        holder.tvTitle.setText(bean.getFile_name());
        // Row numbers are one-based, so position 0 shows "1.".
        holder.tvno.setText((position+1)+".");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured for this position when the row is bound, and its file value
                // is read only when the row is tapped.
                String file=bean.getFile();
                new ExcelDownloadDialog(context).openShare(file,0,"d");
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    /**
     * Looks up the title and number views once for each inflated row layout, so rebinding can
     * reuse them.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvno;
        private ImageView img;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvno = itemView.findViewById(R.id.tvno);
        }
    }
}
