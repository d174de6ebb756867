/*
 * Binds each user's name and photo to a row. The photo is loaded through Picasso, and ic_user is
 * the fallback. The list is held as given, not copied, so later changes by the caller show after a
 * notify.
 */
package in.ixdatix.accessdata.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.bean.EventUser;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * The like panel's list: the photo and name of each user who liked a post.
 */
public class PostUserAdapter extends RecyclerView.Adapter<PostUserAdapter.ViewHolder> {
    private Activity activity;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<EventUser> data;

    public PostUserAdapter(Activity activity, List<EventUser> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventUser user = data.get(position);
        holder.tvName.setText(user.getName());
        // An empty address would make Picasso throw, so a user without a photo keeps the default.
        if (user.getImage() != null && user.getImage().length() > 0) {
            // ic_user stands in both while the photo loads and if it fails to load.
            Picasso.with(activity).load(user.getImage()).placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user).into(holder.ivImage);
        } else {
            // Setting the default explicitly keeps a recycled row from showing the photo of the
            // user it held before.
            holder.ivImage.setImageResource(R.drawable.ic_user);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivImage;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
