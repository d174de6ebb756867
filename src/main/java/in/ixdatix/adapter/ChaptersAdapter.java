/*
 * Lists study chapters as numbered rows. Each row shows the chapter name, a fixed lecture-material
 * label and a two-digit index, with a divider line under every row except the last. Tapping a row
 * starts StudyContentActivity with the LECTURE_MATERIAL type and the chapter's id and name as
 * extras. Every bind sets the row's content, the divider's visibility, an entry animation and a
 * fresh click listener.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.studytube.Bean.StudyTubeBean;
import in.ixdatix.NestAcademy.studytube.StudyContentActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.ViewHolder> {
    private Context context;
    private ArrayList<StudyTubeBean> data;
    private String type = "", action = "";

    public ChaptersAdapter(Context context, ArrayList<StudyTubeBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapters, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChaptersAdapter.ViewHolder holder, int position) {

        // The entry animation is set on every bind, so rows animate again as they scroll back into
        // view.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));

        StudyTubeBean bean = data.get(position);
        holder.tvChapterName.setText(bean.getCh_name());
        holder.tvTotalMaterial.setText(context.getResources().getString(R.string.lecture_material));
        // Zero-pads the one-based index for positions 0 to 8, giving "01" to "09". Position 9
        // shows "10", and positions from 99 up show three digits.
        if (position < 9) {
            holder.tvNo.setText("0" + (position + 1));
        } else {
            holder.tvNo.setText("" + (position + 1));
        }

        // The divider hides only on the final row. It is set in both branches because a reused
        // holder may have hidden it before.
        if (position == data.size() - 1)
            holder.tvViewLine.setVisibility(View.GONE);
        else
            holder.tvViewLine.setVisibility(View.VISIBLE);

        // The listener holds the bean for this bind. A reused holder gets a new listener, so it
        // opens the chapter it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StudyContentActivity.class).putExtra(Constant.TYPE, Constant.LECTURE_MATERIAL).putExtra("ch_id", bean.getCh_id()).putExtra("ch_name", bean.getCh_name()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChapterName, tvTotalMaterial, tvViewLine, tvNo;
        private ImageView ivBack;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChapterName = itemView.findViewById(R.id.tvChapterName);
            tvTotalMaterial = itemView.findViewById(R.id.tvTotalMaterial);
            tvViewLine = itemView.findViewById(R.id.tvViewLine);
            ivBack = itemView.findViewById(R.id.ivBack);
            tvNo = itemView.findViewById(R.id.tvNo);
        }
    }
}
