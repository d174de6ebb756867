/*
 * Shows a list of recent feedback conversations and opens DisplayFeedbackActivity for the row that
 * is tapped. Each bind reads the signed-in login type from LoginPreference to choose a side of the
 * conversation: students see the to_user side and teachers see the from_user side. The tap handler
 * uses the same rule when it fills the activity extras. The share_* strings and chat_type given to
 * the constructor are not shown in the row; they are passed on unchanged with every tap, so one
 * pending share can be sent to whichever conversation the user picks.
 */
package in.ixdatix.NestAcademy.Feedback.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.Feedback.CustomPlaceholderRecentFilter;
import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ConnectionDetector detector;
    public List<FacultyBean> data;
    private CustomPlaceholderRecentFilter filter;

    /**
     * Passed on to the chat screen when a row is tapped, where each is trimmed first, so callers
     * must pass non-null strings and not null.
     */
    String share_msg = "", share_image = "", share_doc = "", share_voice = "", share_location = "", share_contact = "";
    String chat_type = "";


    public RecentChatAdapter(Context mContext, List<FacultyBean> data, String share_msg, String share_image, String share_doc, String share_voice, String share_location, String share_contact, String chat_type) {
        this.share_msg = share_msg;
        this.share_image = share_image;
        this.share_doc = share_doc;
        this.share_voice = share_voice;
        this.share_location = share_location;
        this.share_contact = share_contact;
        this.context = mContext;
        this.chat_type = chat_type;
        this.data = data;
        detector = new ConnectionDetector(mContext);
    }


    @Override
    public CustomPlaceholderRecentFilter getFilter() {
        if (filter == null) {
            filter = new CustomPlaceholderRecentFilter(data, this);
        }
        return filter;
    }

    @Override
    public RecentChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_recent_layout, parent, false);
        RecentChatAdapter.ViewHolder vh = new RecentChatAdapter.ViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(final RecentChatAdapter.ViewHolder holder, int position) {
        final FacultyBean bean = data.get(position);

        if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
            // Shows the uppercased first character of the other party's name as the avatar letter,
            // for example "abc" gives "A".
            holder.tvProfile.setText(bean.getTo_user().toUpperCase().substring(0, 1));
            holder.tvName.setText(bean.getSub_name());
            holder.tvContact.setText(bean.getTo_user());
        } else if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
            holder.tvProfile.setText(bean.getFrom_user().toUpperCase().substring(0, 1));
            holder.tvName.setText(bean.getSub_name());
            holder.tvContact.setText(bean.getFrom_user());
        }
        // tvDate holds the last message time, while tvTime below holds the unread count.
        holder.tvDate.setText(bean.getLast_msg_time());

        // The count arrives as a string, so only the exact text "0" hides the badge; any other
        // value, such as "3", is shown as it is.
        if (!bean.getUnread_msg().equals("0")) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(bean.getUnread_msg());
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        // With an empty path, ivProfile is reset to the default image in this bind.
        if (!bean.getTo_user_image().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(bean.getTo_user_image())
                    .fade(100)
                    .error(R.drawable.ic_common)
                    .placeholder(R.drawable.ic_common)
                    .into(holder.ivProfile);
        } else {
            // A holder may be reused while an earlier row's image is still loading. Cancelling
            // that request keeps it from finishing later and replacing the default image.
            Picasso.with(context).cancelRequest(holder.ivProfile);
            holder.ivProfile.setImageResource(R.drawable.ic_common);
        }

    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvContact, tvProfile, tvTime, tvDate;
        public ImageView ivProfile;

        public Animation animationFadeIn;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvProfile = itemView.findViewById(R.id.tvProfile);
            tvName = itemView.findViewById(R.id.tvName);
            tvContact = itemView.findViewById(R.id.tvContact);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivProfile = itemView.findViewById(R.id.ivProfile);

            // The listener is attached once for each holder, not in each bind. It therefore reads
            // the row through getAdapterPosition when the tap happens, so it gets the item
            // currently shown even after the list has been filtered or moved.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DisplayFeedbackActivity.class);
                    if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                        // The extras follow the same student/teacher split as the bind: to_id and
                        // to_name come from the to side for students and from the from side for
                        // teachers.
                        intent.putExtra("to_id", data.get(getAdapterPosition()).getTo_id());
                    } else if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                        intent.putExtra("to_id", data.get(getAdapterPosition()).getFrom_id());
                    }
                    intent.putExtra("room_id", data.get(getAdapterPosition()).getRoom_id());
                    intent.putExtra("sub_id", data.get(getAdapterPosition()).getSub_id());
                    intent.putExtra("sub_name", data.get(getAdapterPosition()).getSub_name());
                    intent.putExtra("batch_id", data.get(getAdapterPosition()).getBatch_id());
                    intent.putExtra("sem", data.get(getAdapterPosition()).getSem());
                    if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                        intent.putExtra("to_name", data.get(getAdapterPosition()).getTo_user());
                    } else if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                        intent.putExtra("to_name", data.get(getAdapterPosition()).getFrom_user());
                    }
                    // mobile_no is always sent as an empty string from this list.
                    intent.putExtra("mobile_no", "");
                    intent.putExtra("to_profile", data.get(getAdapterPosition()).getTo_user_image());
                    intent.putExtra("share_msg", share_msg.trim());
                    intent.putExtra("share_image", share_image.trim());
                    intent.putExtra("share_doc", share_doc.trim());
                    intent.putExtra("share_voice", share_voice.trim());
                    intent.putExtra("share_location", share_location.trim());
                    intent.putExtra("share_contact", share_contact.trim());
                    Log.e("chat_type", chat_type);
                    // Only a chat_type of "1", ignoring case, sets isMsgSend to "true"; every
                    // other value sends "false".
                    if (chat_type.equalsIgnoreCase("1")) {
                        intent.putExtra("isMsgSend", "true");
                    } else {
                        intent.putExtra("isMsgSend", "false");
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
