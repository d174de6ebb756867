/*
 * Lists subject faculty cards from an ArrayList of FacultyBean. Each card's colours and
 * active-chat icon depend on emp_id and chat_on. A tap on a qualifying card closes the hosting
 * activity and opens DisplayFeedbackActivity for that faculty member. The batch and semester
 * extras come from LoginPreference, not from the bean. The context must be an Activity, because
 * the tap handler casts it in order to finish it.
 */
package in.ixdatix.NestAcademy.Feedback.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class SubjectFacultyAdapter extends RecyclerView.Adapter<SubjectFacultyAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FacultyBean> data;

    public SubjectFacultyAdapter(Context mContext, ArrayList<FacultyBean> model) {
        this.context = mContext;
        this.data = model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subject_faculty, parent, false);
        // create ViewHolder
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entry animation is set again on every bind, so a recycled view animates each time it
        // scrolls back into view.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        final FacultyBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvSubject.setText(bean.getSub_name());
        // An emp_id of "0" draws the card on the general background with navigation_black subject
        // text and no active-chat icon. Any other emp_id gets a white card with black text. The
        // icon then shows only when chat_on is "1" or "true", ignoring case.
        if (bean.getEmp_id().equalsIgnoreCase("0")) {
            holder.lnrMain.setCardBackgroundColor(context.getResources().getColor(R.color.general_background));
            holder.ivActiveChat.setVisibility(View.GONE);
            holder.tvSubject.setTextColor(context.getResources().getColor(R.color.navigation_black));

        } else {
            if (bean.getChat_on().equalsIgnoreCase("1") || bean.getChat_on().equalsIgnoreCase("true")) {

                holder.lnrMain.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                holder.ivActiveChat.setVisibility(View.VISIBLE);
                holder.tvSubject.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.ivActiveChat.setVisibility(View.GONE);
                holder.lnrMain.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvSubject.setTextColor(context.getResources().getColor(R.color.black));
            }
        }


        try {
            // Without a path, the default drawable is still loaded through Picasso, not set
            // directly. That load becomes the view's current request, so an older request for the
            // recycled view cannot replace it later.
            if (bean.getImage_path() != null && !bean.getImage_path().equals("")) {

                Picasso.with(context)
                        .load(bean.getImage_path())
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(holder.ivImage);
            } else {

                Picasso.with(context)
                        .load(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(holder.ivImage);
            }

        } catch (Exception e) {

        }

        // This listener is created in each bind and captures the bean for this position, so a
        // rebind replaces it with one for the new row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card opens the chat only when emp_id is not "0" and chat_on is neither "1" nor
                // "true", ignoring case. Any other tap does nothing.
                if (!bean.getEmp_id().equalsIgnoreCase("0")
                        && !bean.getChat_on().equalsIgnoreCase("1")
                        && !bean.getChat_on().equalsIgnoreCase("true")) {
                    ((Activity) context).finish();
                    // finish() only marks the current activity to close, so starting the next
                    // activity from the same context afterwards still works.
                    context.startActivity(new Intent(context, DisplayFeedbackActivity.class)
                            .putExtra("sub_id", bean.getSub_id())
                            .putExtra("sub_name", bean.getSub_name())
                            .putExtra("to_id", bean.getEmp_id())
                            .putExtra("batch_id", new LoginPreference(context).getBatch_id())
                            .putExtra("to_name", bean.getName())
                            .putExtra("to_profile", bean.getImage_path())
                            .putExtra("isMsgSend", "true")
                            .putExtra("sem", new LoginPreference(context).getSem()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list as well as an empty one.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage, ivActiveChat;
        private TextView tvName, tvSubject;
        private CardView lnrMain;

        public ViewHolder(final View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            ivActiveChat = itemView.findViewById(R.id.ivActiveChat);
            lnrMain = itemView.findViewById(R.id.lnrMain);
        }
    }
}
