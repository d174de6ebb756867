/*
 * Lists notifications with their date, title and type label. It picks an icon from each row's
 * short type code and opens a matching screen when the row is tapped. Type codes are compared
 * without regard to case. The "cst" code is not handled here; it is passed back to
 * NotificationWindowActivity with the notification id.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.NotificationWindowActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.Transportation.activity.DisplayPendintPickupRequestActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.AppController;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.NotificationBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;

public class NotificationWindowAdapter extends RecyclerView.Adapter<NotificationWindowAdapter.Holder> {
    private Context context;
    private Dialog dialogBuilder;
    /**
     * Notification rows, shown in list order and held by reference.
     */
    private ArrayList<NotificationBean> data;

    public NotificationWindowAdapter(Context context, ArrayList<NotificationBean> data) {
        this.context = context;
        this.data = data;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_window, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final NotificationBean bean = data.get(position);
        holder.tvDay.setText(bean.getCreated());
        holder.tvName.setText(bean.getTitle());
        holder.tvType.setText(bean.getType_full());

        // Icons: "wp" gets the post icon, "yt" the video icon, "snt" the notice icon and "as" the
        // book icon. "pr", "cst" and any other code fall to the default notification icon.
        if (bean.getType().equalsIgnoreCase("wp")) {
            holder.ivImage.setImageResource(R.drawable.ic_post_data);
        } else if (bean.getType().equalsIgnoreCase("yt")) {
            holder.ivImage.setImageResource(R.drawable.ic_youtube);

        } else if (bean.getType().equalsIgnoreCase("snt")) {
            holder.ivImage.setImageResource(R.drawable.ic_notice);

        } else if (bean.getType().equalsIgnoreCase("as")) {
            holder.ivImage.setImageResource(R.drawable.book_gradient);

        } else {

            holder.ivImage.setImageResource(R.drawable.ic_yellow_notification);

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "wp" opens a dashboard, "snt" the student notice screen, "yt" the videos screen
                // and "pr" the pending pickup requests screen. "cst" calls into the host activity.
                // "as" and unknown codes do nothing on tap.
                if (bean.getType().equalsIgnoreCase("wp")) {
                    // The login type is read at click time. Teachers open MainNewActivity on top
                    // of the current screen. Everyone else opens StudentNewDashboardActivity, and
                    // finishAffinity closes this activity and those below it with the same
                    // affinity, so back does not return here. The cast requires the adapter to be
                    // built with an Activity context.
                    if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                        context.startActivity(new Intent(context, MainNewActivity.class));
                    } else {
                        context.startActivity(new Intent(context, StudentNewDashboardActivity.class));
                        ((Activity) context).finishAffinity();
                    }

                } else if (bean.getType().equalsIgnoreCase("snt")) {
                    // Opens the notice list in student mode by passing Constant.STUDENT under
                    // Constant.TYPE.
                    context.startActivity(new Intent(context, StudentNoticeActivity.class).putExtra(Constant.TYPE, Constant.STUDENT)
                    );
                } else if (bean.getType().equalsIgnoreCase("yt")) {
                    ((Activity) context).startActivity(new Intent(context, HomeVideosActivity.class));
                } else if (bean.getType().equalsIgnoreCase("pr")) {
                    ((Activity) context).startActivity(new Intent(context, DisplayPendintPickupRequestActivity.class));
                } else if (bean.getType().equalsIgnoreCase("cst")) {
                    // Works only when hosted by NotificationWindowActivity; in any other host a
                    // "cst" tap is ignored.
                    if (context instanceof NotificationWindowActivity) {
                        ((NotificationWindowActivity) context).API_CALL_CUSTOM(bean.getId());

                    }

                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list.
        if (data.size() > 0 && data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDay, tvType;
        private ImageView ivImage;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvType = itemView.findViewById(R.id.tvType);
            ivImage = itemView.findViewById(R.id.ivImage);

        }
    }

}
