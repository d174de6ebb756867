/*
 * Fills a RecyclerView with dashboard tiles, one per DashBean, each showing a name and an image
 * resource. Holder caches the two views of each inflated item_dash row, and onBindViewHolder
 * copies the bean at that position into them and attaches a click listener. The listener switches
 * on the bean's string id to start a matching screen, with fixed extras for some ids, so the ids
 * in the supplied list decide where each tile leads.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Birthday.activity.BirthdayWishActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.library.activity.LibraryActivity;
import in.ixdatix.NestAcademy.studytube.StudyTubeSubjectActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.DashBean;

import java.util.ArrayList;

public class DashAdapter extends RecyclerView.Adapter<DashAdapter.Holder> {
    /**
     * Shared with the caller and read directly by getItemCount, so it must be non-null; changes to
     * it appear only once the adapter is notified.
     */
    public ArrayList<DashBean> data;
    Context context;

    /**
     * Taking an Activity means every screen below is started from an Activity context, which
     * Android needs in order to launch it without a new-task flag.
     */
    public DashAdapter(Activity context, ArrayList<DashBean> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DashBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        // A failure while setting the image is ignored, so the name stays on the tile and binding
        // goes on.
        try {
            holder.ivLogo.setImageResource(bean.getImage());
        } catch (Exception e) {
        }

        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // holder opens the screen for its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are compared as strings: "5" and "6" both open StudentNoticeActivity, with
                // Constant.STUDENT or Constant.TEACHER as the type extra, and "7" and "8" open
                // BirthdayWishActivity with type "s" or "f".
                switch (bean.getId()) {

                    case "1":
                        Intent intent = new Intent(context, MainNewActivity.class);
                        intent.putExtra("ptype", "c");
                        intent.putExtra("action", "0");
                        context.startActivity(intent);

                        break;

                    case "2":
                        context.startActivity(new Intent(context, LibraryActivity.class));
                        break;

                    case "3":
                        Intent inl = new Intent(context, HomeVideosActivity.class);
                        context.startActivity(inl);
                        break;

                    case "4":
                        context.startActivity(new Intent(context, StudyTubeSubjectActivity.class));
                        break;

                    case "5":
                        context.startActivity(new Intent(context, StudentNoticeActivity.class).putExtra(Constant.TYPE, Constant.STUDENT));
                        break;
                    case "6":
                        context.startActivity(new Intent(context, StudentNoticeActivity.class).putExtra(Constant.TYPE, Constant.TEACHER));
                        break;
                    case "7":
                        Intent i1 = new Intent(context, BirthdayWishActivity.class);
                        i1.putExtra("type", "s");
                        context.startActivity(i1);
                        break;
                    case "8":
                        Intent i2 = new Intent(context, BirthdayWishActivity.class);
                        i2.putExtra("type", "f");
                        context.startActivity(i2);
                        break;


                    // Any id outside "1" to "8" starts nothing.
                    default:

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivLogo;

        public Holder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            ivLogo = view.findViewById(R.id.ivLogo);
        }
    }
}
