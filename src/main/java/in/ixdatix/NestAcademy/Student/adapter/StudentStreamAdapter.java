/*
 * Shows students as rows with a name, a semester label and a profile photo, and starts
 * StudentProfileActivity when a row is tapped. The bean for each row is captured when the row is
 * bound, and the click handler reuses that captured bean.
 */
package in.ixdatix.NestAcademy.Student.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Student.activity.StudentProfileActivity;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class StudentStreamAdapter extends RecyclerView.Adapter<StudentStreamAdapter.Holder> {
    private Context context;
    private ProgressDialog dialog;
    private List<StudentBean> data;

    public StudentStreamAdapter(Context mContext, List<StudentBean> data) {
        this.context = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public StudentStreamAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_student_dept, viewGroup, false);
        StudentStreamAdapter.Holder holder = new StudentStreamAdapter.Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentStreamAdapter.Holder holder, int i) {
        // Uses the bound position directly. The click listener below captures this final local, so
        // a tap sends the bean that was shown at bind time.
        final StudentBean bean = data.get(i);
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));
        holder.tvName.setText(bean.getName());
        // The mobile view is reused as a semester label: sem 3 shows Semester - 3.
        holder.tvMobile.setText("Semester - " + bean.getSem());
        // A null or empty profile_pic path falls through to the default icon branch.
        if (bean.getProfile_pic() != null && !bean.getProfile_pic().equals(""))
            Picasso.with(context).load(bean.getProfile_pic()).error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user).into(holder.ivImage);
        else {
            // Cancelling first stops an earlier Picasso load for this recycled view from finishing
            // later and replacing the default icon.
            Picasso.with(context).cancelRequest(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.ic_user);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudentProfileActivity.class);
                intent.putExtra("list", bean);
                // Started with plain startActivity, so no result returns to the caller, unlike
                // StudentAdapter.
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvMobile;
        CircularImageView ivImage;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }


}
