/*
 * Shows faculty members as rows of a RecyclerView and lets the user act on each one. Each bind
 * fills a row from the FacultyBean at the holder's current position and loads its photo with
 * Picasso. It also wires the call, WhatsApp, email and SMS icons to Webservice helpers and the row
 * itself to the profile screen. The public data list is shared with FacultyFilter, which swaps in
 * a filtered list and calls notifyDataSetChanged. Every count, bind and tap therefore reads
 * whichever list is current at that moment.
 */
package in.ixdatix.NestAcademy.Faculty.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.Faculty.activity.EmployeeProfileActivity;
import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.Faculty.filter.FacultyFilter;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FacultyAdapter extends RecyclerView.Adapter <FacultyAdapter.Holder>implements Filterable {

    /**
     * Holds the Activity given to the constructor. It is used for the row animation, for Picasso
     * and for starting the profile activity.
     */
    private Context context;
    /**
     * Public so FacultyFilter can replace it with filtered results. It may be null, which
     * getItemCount treats as an empty list.
     */
    public ArrayList<FacultyBean> data;

    /**
     * Built on the first getFilter call and reused for every later search.
     */
    private FacultyFilter filter;

    public FacultyAdapter(Activity context, ArrayList<FacultyBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faculty_dept_wise, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The animation starts on every bind, so rows replay it when they scroll back into view,
        // not only on first display.
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));
        holder.tvName.setText(data.get(holder.getAdapterPosition()).name);
        holder.tvMobile.setText(data.get(holder.getAdapterPosition()).mobile_no);
        holder.tvDesignation.setText(data.get(holder.getAdapterPosition()).designation);
        holder.tvEmail.setText(data.get(holder.getAdapterPosition()).email);
        // An empty image string loads the ic_user drawable directly. Any other value is loaded as
        // an image address, with ic_user shown while it loads and if the load fails.
        if (!data.get(holder.getAdapterPosition()).getImage().equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(data.get(holder.getAdapterPosition()).getImage())
                    .placeholder(R.drawable.ic_user)   // optional
                    .error(R.drawable.ic_user)      // optional
                    .into(holder.ivImage);
        else
            Picasso.with(context)
                    .load(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)   // optional
                    .error(R.drawable.ic_user)      // optional
                    .into(holder.ivImage);

        // Each click reads its bean through getAdapterPosition at tap time. After the list is
        // filtered or changed, the action uses the bean now in that row, not the one present at
        // bind time.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Webservice.dialCall(context, data.get(holder.getAdapterPosition()).mobile_no);
            }
        });

        holder.ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WhatsApp action is started with an empty message text.
                Webservice.sendWhatsappMessage(context, data.get(holder.getAdapterPosition()).mobile_no, "");
            }
        });

        holder.ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Webservice.sendEmail(context, data.get(holder.getAdapterPosition()).email);
            }
        });

        holder.ivSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Webservice.sendSMS(context, data.get(holder.getAdapterPosition()).mobile_no);
            }
        });

        // A tap on the row opens the member's profile card, which reads the bean from "list".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, EmployeeProfileActivity.class).putExtra("list", data.get(holder.getAdapterPosition())));
            }
        });


    }

    /**
     * Returns the live list, which after filtering is the filtered list rather than the one passed
     * to the constructor.
     */
    public List<FacultyBean> getData() {
        return data;
    }

    /**
     * A null list and an empty list both give 0, so the view shows no rows before data arrives.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Caches the views of one item_faculty_dept_wise row so that binding does not search the
     * layout again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvMobile, tvDesignation, tvEmail;
        CircleImageView ivImage;
        ImageView ivEmail, ivCall,ivWhatsapp,ivCheck, ivSMS;
        LinearLayout lnrCheck;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvDesignation =itemView.findViewById(R.id.tvDesignation);
            tvEmail= itemView.findViewById(R.id.tvEmail);
            ivEmail= itemView.findViewById(R.id.ivEmail);
            ivWhatsapp= itemView.findViewById(R.id.ivWhatsapp);
            ivCall= itemView.findViewById(R.id.ivCall);
            ivSMS = itemView.findViewById(R.id.ivSMS);
            lnrCheck =itemView.findViewById(R.id.lnrCheck);
            ivCheck = itemView.findViewById(R.id.ivCheck);

        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter keeps the list that data points to at this first call. Later searches run
            // over that full list, not over the filtered list the adapter shows.
            filter = new FacultyFilter(data, this);
        }
        return filter;
    }
}
