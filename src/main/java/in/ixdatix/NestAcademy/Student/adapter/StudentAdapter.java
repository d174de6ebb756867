/*
 * Binds a list of student records to rows of the item_student_dept layout, filling in each mobile
 * number, name and photo, and starts StudentProfileActivity for the tapped row. Both bind time and
 * click time read the row's place in the list from the holder. The list the caller passes in is
 * held by reference and handed to the filter when it is first created, so the adapter and the
 * filter work on one list object.
 */
package in.ixdatix.NestAcademy.Student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Student.activity.StudentProfileActivity;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.Student.filter.StudentFilter;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.Holder> implements Filterable {

        private Context context;
        public ArrayList<StudentBean> data;
        StudentFilter filter;

        /**
         * Takes an Activity rather than any Context because the click handler casts context to
         * Activity to start the profile screen for a result.
         */
        public StudentAdapter(Activity mContext, ArrayList<StudentBean> data) {
        this.context = mContext;
        this.data = data;

        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_dept, parent, false);
        Holder holder = new Holder(view);

        return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));
        holder.tvMobile.setText(data.get(holder.getAdapterPosition()).getMobile_no());
        holder.tvName.setText(data.get(holder.getAdapterPosition()).getName());
        try {

            // Rows with an empty image path load the bundled user icon. Any exception here is
            // swallowed, for example a null path from getImage(). The row then keeps whatever
            // image the recycled view last held.
            if (data.get(holder.getAdapterPosition()).getImage().equalsIgnoreCase("") ||
                    data.get(holder.getAdapterPosition()).getImage().isEmpty()) {
                Picasso.with(context).load(R.drawable.ic_user).placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user).into(holder.ivImage);
        } else {
            Picasso.with(context).load(data.get(holder.getAdapterPosition()).getImage())
                    .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);

        }

    } catch (Exception e) {

    }

        // The position is looked up again when the row is tapped. The bean sent is the one at the
        // row's current adapter position, not the one seen at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent next = new Intent(context, StudentProfileActivity.class);
        // The tapped bean travels under the key list, and isStudent is always true from this list.
        // The result comes back to the activity under request code 1.
        next.putExtra("list", data.get(holder.getAdapterPosition()));
        next.putExtra("isStudent", true);
        ((Activity) context).startActivityForResult(next, 1);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
    });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    /**
     * Holds the row's views, found once when the row is inflated. Only the name, mobile and image
     * views are filled in by this adapter.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvMobile;
        CircularImageView ivImage;
        LinearLayout lnrCheck, lnrMain;
        ImageView ivCheck;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            ivImage = itemView.findViewById(R.id.ivImage);
            lnrCheck = itemView.findViewById(R.id.lnrCheck);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            lnrMain = itemView.findViewById(R.id.lnrMain);
        }
    }

    public List<StudentBean> getData() {
        return data;
    }

    //=============================filter=====================================================
    @Override
    public Filter getFilter() {
        // The filter is built on the first call and reused after that. It keeps the list object
        // that data pointed to at that moment, even if data is later reassigned.
        if (filter == null) {
            filter = new StudentFilter(data, this);
        }

        return filter;
    }


}
