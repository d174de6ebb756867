/*
 * Lists pending pickup requests, each row showing title, request time, station and up to three
 * confirmation buttons. Binding colours each button from the request's conf_1 to conf_3 values,
 * then shows one, two or three of them depending on whether the request falls two days ahead,
 * tomorrow or today. Tapping an open button opens a dialog, and Confirm or Cancel there forwards a
 * "1" or "0" decision, the request id and the step number to the hosting
 * DisplayPendintPickupRequestActivity. Steps are answered in order: the second needs the first
 * confirmed, the third needs both.
 */
package in.ixdatix.NestAcademy.Transportation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.activity.DisplayPendintPickupRequestActivity;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BusPendingPickUPRequestAdapter extends RecyclerView.Adapter<BusPendingPickUPRequestAdapter.Holder> {

    /**
     * Held by reference; the holder's click handlers index into it by adapter position at click
     * time.
     */
    public ArrayList<BusBean> data;
    Context context;
    /**
     * The most recently opened confirmation dialog; its button listeners dismiss it through this
     * field.
     */
    private Dialog dialogBuilder;

    public BusPendingPickUPRequestAdapter(Activity context, ArrayList<BusBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bus_pending_pick_list, parent, false);
        return new BusPendingPickUPRequestAdapter.Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BusBean bean = data.get(position);
        holder.tvName.setText(bean.getTitle());
        holder.tvBusTime.setText(bean.getReq_date_time());
        holder.tvStation.setText(bean.getName());

        // Labels and the orange tint are reset on every bind before the status checks, because a
        // recycled row still carries the text and tint of the request it showed before.
        holder.tvConfirmation1.setText("1'st Confirmation");
        holder.tvConfirmation2.setText("2'nd Confirmation");
        holder.tvConfirmation3.setText("3'rd Confirmation");

        holder.tvConfirmation1.setBackgroundTintList(
                ColorStateList.valueOf(context.getResources().getColor(R.color.orange_5)));

        holder.tvConfirmation2.setBackgroundTintList(
                ColorStateList.valueOf(context.getResources().getColor(R.color.orange_5)));

        holder.tvConfirmation3.setBackgroundTintList(
                ColorStateList.valueOf(context.getResources().getColor(R.color.orange_5)));

        // "1" means confirmed (green, "Confirm") and "0" means cancelled (red, "Cancel"); any
        // other value keeps the orange default set above, which the click handlers treat as still
        // undecided.
        if (bean.getConf_1().equalsIgnoreCase("1")) {
            holder.tvConfirmation1.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
            holder.tvConfirmation1.setText("Confirm");
        } else if (bean.getConf_1().equalsIgnoreCase("0")) {
            holder.tvConfirmation1.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.ruby_red)));
            holder.tvConfirmation1.setText("Cancel");
        }


        if (bean.getConf_2().equalsIgnoreCase("1")) {
            holder.tvConfirmation2.setText("Confirm");
            holder.tvConfirmation2.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
        } else if (bean.getConf_2().equalsIgnoreCase("0")) {
            holder.tvConfirmation2.setText("Cancel");
            holder.tvConfirmation2.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.ruby_red)));
        }


        if (bean.getConf_3().equalsIgnoreCase("1")) {
            holder.tvConfirmation3.setText("Confirm");
            holder.tvConfirmation3.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
        } else if (bean.getConf_3().equalsIgnoreCase("0")) {
            holder.tvConfirmation3.setText("Cancel");
            holder.tvConfirmation3.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.ruby_red)));
        }

        // Confirmations are shown only for requests within the next two days
        holder.tvConfirmation1.setVisibility(View.GONE);
        holder.tvConfirmation2.setVisibility(View.GONE);
        holder.tvConfirmation3.setVisibility(View.GONE);
        // The GONE calls above also reset recycled rows; if parsing fails below, all three buttons
        // stay hidden.
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern must match getReq_date_time() exactly, and parsing uses English month
            // and day names. This is the same text shown in tvBusTime.
            date = new SimpleDateFormat("dd MMM, yyyy, EEE hh:mm aaa", Locale.ENGLISH).parse(bean.getReq_date_time());
            // todayDate is the current moment; the calendar is then moved forward one day twice,
            // so tomorrowDate and nextDate keep the current time of day but fall on the next two
            // dates.
            Date todayDate = calendar.getTime();
            calendar.add(Calendar.DATE, 1);
            Date tomorrowDate = calendar.getTime();
            calendar.add(Calendar.DATE, 1);
            Date nextDate = calendar.getTime();
            // Only the calendar day is compared, by formatting both dates as MM/dd/yyyy text and
            // testing equality, so time of day is ignored. A request dated today shows all three
            // buttons, tomorrow shows two, the day after tomorrow shows only the first, and any
            // past or later date shows none.
            if (new SimpleDateFormat("MM/dd/yyyy").format(date).compareTo(new SimpleDateFormat("MM/dd/yyyy").format(todayDate)) == 0) {
                holder.tvConfirmation1.setVisibility(View.VISIBLE);
                holder.tvConfirmation2.setVisibility(View.VISIBLE);
                holder.tvConfirmation3.setVisibility(View.VISIBLE);
            } else if (new SimpleDateFormat("MM/dd/yyyy").format(date).compareTo(new SimpleDateFormat("MM/dd/yyyy").format(tomorrowDate)) == 0) {
                holder.tvConfirmation1.setVisibility(View.VISIBLE);
                holder.tvConfirmation2.setVisibility(View.VISIBLE);
            } else if (new SimpleDateFormat("MM/dd/yyyy").format(date).compareTo(new SimpleDateFormat("MM/dd/yyyy").format(nextDate)) == 0) {
                holder.tvConfirmation1.setVisibility(View.VISIBLE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Click listeners are set once here rather than on each bind, so they read the item at the
     * holder's current adapter position instead of a bean captured at bind time.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvBusTime, tvConfirmation1, tvConfirmation2, tvConfirmation3, tvStation;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvBusTime = itemView.findViewById(R.id.tvBusTime);
            tvConfirmation3 = itemView.findViewById(R.id.tvConfirmation3);
            tvConfirmation1 = itemView.findViewById(R.id.tvConfirmation1);
            tvConfirmation2 = itemView.findViewById(R.id.tvConfirmation2);
            tvStation = itemView.findViewById(R.id.tvStation);

            tvConfirmation1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is reported while the row is being removed or its data is
                    // changing; returning early avoids indexing data with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The first step opens the dialog only while conf_1 is neither "1" nor "0", so
                    // an already confirmed or cancelled step can't be answered again.
                    if (!data.get(getAdapterPosition()).getConf_1().equalsIgnoreCase("1") &&
                            !data.get(getAdapterPosition()).getConf_1().equalsIgnoreCase("0")) {
                        openConfirmationDialog(data.get(getAdapterPosition()), "1");
                    }
                }
            });
            tvConfirmation2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Besides being undecided itself, the second step needs conf_1 to be "1"; a
                    // cancelled first step blocks it.
                    if (!data.get(getAdapterPosition()).getConf_2().equalsIgnoreCase("1") &&
                            !data.get(getAdapterPosition()).getConf_2().equalsIgnoreCase("0") &&
                            data.get(getAdapterPosition()).getConf_1().equalsIgnoreCase("1")
                    ) {
                        openConfirmationDialog(data.get(getAdapterPosition()), "2");
                    }
                }
            });
            tvConfirmation3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The third step needs both earlier steps confirmed.
                    if (!data.get(getAdapterPosition()).getConf_3().equalsIgnoreCase("1") &&
                            !data.get(getAdapterPosition()).getConf_3().equalsIgnoreCase("0") &&
                            data.get(getAdapterPosition()).getConf_1().equalsIgnoreCase("1") &&
                            data.get(getAdapterPosition()).getConf_2().equalsIgnoreCase("1")
                    ) {
                        openConfirmationDialog(data.get(getAdapterPosition()), "3");
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh untitled dialog from dialog_pickup_request on each call, showing the request
     * time and station; Close and Later only dismiss it. conf is the step number "1", "2" or "3"
     * from the click handler and is passed unchanged to API_CONFIRMATION.
     */
    public void openConfirmationDialog(BusBean busBean, String conf) {
        dialogBuilder = new Dialog(context, R.style.MyAlertDialog);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_pickup_request, null);
        dialogBuilder.setContentView(dialogView);
        ImageView ivImage = dialogView.findViewById(R.id.ivImage);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        TextView tvBusTime = dialogView.findViewById(R.id.tvBusTime);
        TextView tvStation = dialogView.findViewById(R.id.tvStation);
        TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextView tvLater = dialogView.findViewById(R.id.tvLater);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        // Confirm sends decision "1"; the dismiss and the call both happen only when the context
        // is DisplayPendintPickupRequestActivity, so in any other host the tap does nothing.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof DisplayPendintPickupRequestActivity) {
                    dialogBuilder.dismiss();
                    ((DisplayPendintPickupRequestActivity) context).API_CONFIRMATION("1", busBean.getReq_id(), conf);
                }
            }
        });
        // Cancel always dismisses, then sends decision "0" with the same request id and step when
        // hosted by DisplayPendintPickupRequestActivity.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                if (context instanceof DisplayPendintPickupRequestActivity) {
                    ((DisplayPendintPickupRequestActivity) context).API_CONFIRMATION("0", busBean.getReq_id(), conf);
                }
            }
        });


        tvBusTime.setText(busBean.getReq_date_time());
        tvStation.setText(busBean.getName());

        // Replaces the default window background with the rounded drawable before the dialog is
        // shown.
        dialogBuilder.getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }
}
