/*
 * Shows home-menu modules as tiles with a name and a Glide-loaded image, and opens the module's
 * screen on tap. Binding only fills the text and image. The click listener is attached once per
 * holder and looks up the tapped item by its current adapter position, then switches on that
 * item's string id. Every launch is followed by a fade transition, so the context must be an
 * Activity.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ixdatix.NestAcademy.BatchTimetableActivity;
import in.ixdatix.NestAcademy.Birthday.activity.BirthdayWishActivity;
import in.ixdatix.NestAcademy.Feedback.activity.ChatTabActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableActivity;
import in.ixdatix.NestAcademy.Transportation.activity.TransportationDashboardActivity;
import in.ixdatix.NestAcademy.library.activity.LibraryActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.HomeBean;

import java.util.List;

public class HomeTabAdapter2 extends RecyclerView.Adapter<HomeTabAdapter2.ViewHolder> {

    private static final String TAG = "HomeTabAdapter2";
    private Context context;
    private List<HomeBean> data;

    /**
     * The context must be an Activity, because the click handler casts it to call
     * overridePendingTransition.
     */
    public HomeTabAdapter2(Context context, List<HomeBean> data, String type) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public HomeTabAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView attaches it when the holder is used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeTabAdapter2.ViewHolder holder, int position) {
        final HomeBean bean = data.get(position);
        holder.tvModule.setText(bean.getName());

        // Glide ties the request to the context's lifecycle and cancels any earlier load into the
        // same recycled ImageView, so a fast scroll does not show a stale image.
        Glide.with(context).load(bean.getImage()).into(holder.ivModule);
    }

    @Override
    public int getItemCount() {

        // A null or empty list both give zero, so RecyclerView shows no tiles instead of failing
        // on a null list.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivModule, ivModule1;
        private LinearLayout lnrRight, lnrLeft;
        private TextView tvModule, tvModule1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivModule = itemView.findViewById(R.id.ivModule);
            ivModule1 = itemView.findViewById(R.id.ivModule1);
            tvModule = itemView.findViewById(R.id.tvModule);
            tvModule1 = itemView.findViewById(R.id.tvModule1);
            lnrRight = itemView.findViewById(R.id.lnrRight);
            lnrLeft = itemView.findViewById(R.id.lnrLeft);

            // Set once when the holder is built rather than on each bind. getAdapterPosition is
            // read at tap time, so a recycled holder acts on the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ids 6 and 8, and any id not listed, reach the default branch and do nothing.
                    switch (data.get(getAdapterPosition()).getId()) {

                        case "1":
                            // overridePendingTransition applies to the launch just started, so
                            // each branch calls it right after startActivity to swap the default
                            // animation for a fade.
                            Intent intent = new Intent(context, LibraryActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "2":
                            Intent intent2 = new Intent(context, BirthdayWishActivity.class);
                            // Ids 2 and 5 open the same birthday screen and differ only in TYPE,
                            // STUDENT here and TEACHER for id 5.
                            intent2.putExtra(Constant.TYPE, Constant.STUDENT);
                            context.startActivity(intent2);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "3":
                            // Ids 3 and 4 share the notice screen the same way, with STUDENT for
                            // id 3 and TEACHER for id 4.
                            context.startActivity(new Intent(context, StudentNoticeActivity.class)
                            .putExtra(Constant.TYPE, Constant.STUDENT));
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "4":

                            context.startActivity(new Intent(context, StudentNoticeActivity.class)
                                    .putExtra(Constant.TYPE, Constant.TEACHER));
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "5":
                            Intent intent5 = new Intent(context, BirthdayWishActivity.class);
                            intent5.putExtra(Constant.TYPE, Constant.TEACHER);
                            context.startActivity(intent5);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "7":
                            // This branch and ids 9, 10 and 11 start their screens with no extras.
                            Intent intent7 = new Intent(context, TransportationDashboardActivity.class);
                            context.startActivity(intent7);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "9":
                            Intent intent9 = new Intent(context, BatchTimetableActivity.class);
                            context.startActivity(intent9);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "10":
                            Intent intent10 = new Intent(context, ChatTabActivity.class);
                            context.startActivity(intent10);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        case "11":
                            Intent intent11 = new Intent(context, DisplayTimeTableActivity.class);
                            context.startActivity(intent11);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        // No screen is started here, so no transition is applied.
                        default:
                            break;
                    }

                }
            });
        }
    }
}
