/*
 * Shows faculty rows with a serial number, text fields from each FacultyBean and a Picasso-loaded
 * photo that falls back to a default user icon. Each bind also sets an entry animation built by
 * Webservice. A call icon on each row opens a bottom sheet with three options, and each option
 * dismisses the sheet and hands the faculty member's mobile number to a Webservice helper.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class MyFacultyAdapter extends RecyclerView.Adapter<MyFacultyAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FacultyBean> data;

    public MyFacultyAdapter(Context context, ArrayList<FacultyBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyFacultyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_faculty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFacultyAdapter.ViewHolder holder, int position) {
        // Set on every bind, so the animation plays again whenever a row is rebound, for example
        // when it scrolls back into view.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));

        FacultyBean bean=data.get(position);

        // The serial number is one-based, so position 0 shows "1". Appending "" makes a String,
        // because setText with a bare int would treat the number as a resource id.
        holder.tvSrNo.setText((position+1)+"");
        holder.tvName.setText(bean.getName());
        holder.tvMobile.setText(bean.getEmail());
        holder.tvSubject.setText(bean.getSub_name());

        // Any exception from the Picasso calls is caught so the rest of the bind is unaffected.
        try {

            // A null or empty path loads the bundled ic_user drawable with no network request.
            // Otherwise the path is loaded, with ic_user shown while loading and on error.
            if (bean.getImage_path() == null || bean.getImage_path().equals("")) {
                Picasso.with(context).load(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user).into(holder.ivImage);
            } else {
                Picasso.with(context).load(bean.getImage_path())
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(holder.ivImage);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {

        // A null or empty list both report zero rows.
        if (data!=null && data.size()>0)
            return data.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName,tvMobile,tvSubject, tvSrNo;
        private ImageView ivImage, ivCall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvSrNo = itemView.findViewById(R.id.tvSrNo);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            ivCall = itemView.findViewById(R.id.ivCall);

            // Attached once when the holder is built; the sheet and its views are created fresh on
            // each tap.
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                    // The parent is null because the bottom sheet hosts the view, so the inflater
                    // applies no layout params from a parent.
                    View v1 = LayoutInflater.from(context).inflate(R.layout.bottom_call_dialog, null);
                    LinearLayout lnrCall = v1.findViewById(R.id.lnrCall);
                    LinearLayout lnrWhatsapp = v1.findViewById(R.id.lnrWhatsapp);
                    LinearLayout lnrSMS = v1.findViewById(R.id.lnrSMS);

                    // Read once when the sheet opens for the row the holder currently shows, and
                    // captured by all three option listeners.
                    final String mobile_no = data.get(getAdapterPosition()).getMobile_no();

                    lnrWhatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each option dismisses the sheet first, so it does not stay open when
                            // the call, WhatsApp or SMS helper takes over.
                            bottomSheetDialog.dismiss();

                            Webservice.sendWhatsappMessage(context, mobile_no, "");
                        }
                    });

                    lnrCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();

                            Webservice.dialCall(context, mobile_no);

                        }
                    });

                    lnrSMS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();

                            Webservice.sendSMS(context, mobile_no);

                        }
                    });

                    // The content view must be set before show for the sheet to display these
                    // options.
                    bottomSheetDialog.setContentView(v1);
                    bottomSheetDialog.show();
                }
            });
        }
    }


}
