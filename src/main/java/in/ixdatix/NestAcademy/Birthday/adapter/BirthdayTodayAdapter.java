/*
 * Renders the flattened birthday list in a RecyclerView with two kinds of row: section headers and
 * person rows. getItemViewType reads each bean's header flag, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in titles, names, dates and profile pictures. A
 * person row shows a wish button only for entries that are not upcoming, and only when the
 * logged-in user is a teacher. Tapping the button opens a dialog that offers either a notification
 * action or WhatsApp and SMS sending of the typed wish, depending on login type. The dialog finds
 * its person through the holder's current adapter position in the shared list.
 */
package in.ixdatix.NestAcademy.Birthday.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.ixdatix.NestAcademy.Birthday.bean.BirthdayWishBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class BirthdayTodayAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The same list instance the activity fills; rows are read by position and never changed here.
     */
    private ArrayList<BirthdayWishBean> detailList1;

    public BirthdayTodayAdapter(Activity context, ArrayList<BirthdayWishBean> detailList1) {
        this.context = context;
        this.detailList1 = detailList1;
    }


    @Override
    public int getItemViewType(int position) {
        // 1 marks a header row and 0 a person row; onCreateViewHolder and onBindViewHolder rely on
        // these same values.
        if (detailList1.get(position).getHeader())
            return 1;
        else
            return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            HeaderHolder rcv = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_birthday_type, parent, false));
            return rcv;
        } else if (viewType == 0) {
            ItemHolder scv = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false));
            return scv;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final BirthdayWishBean model = detailList1.get(position);
        // Every row, header or person, replays the animation from Webservice.setRecyclerAnimation
        // each time it is bound, including when it scrolls back into view.
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));

        // Header rows show only the section title set by the activity.
        if (getItemViewType(holder.getAdapterPosition()) == 1) {
            ((HeaderHolder) holder).tvStandard.setText(detailList1.get(holder.getAdapterPosition()).getTitle());
        }

        if (getItemViewType(holder.getAdapterPosition()) == 0) {
            final ItemHolder sholder = (ItemHolder) holder;

            // Person rows put the name in tv_wish and the date in tv_mobile, bound to the ids
            // txt_wish and txt_mobile in item_birthday.
            sholder.tv_wish.setText(model.getName());
            sholder.tv_mobile.setText(model.getDate());
            try {
                // An empty profile_pic falls back to the bundled ic_user drawable, and both paths
                // resize to 200x200. A null profile_pic throws on equalsIgnoreCase inside the try;
                // the exception is swallowed and the image view keeps its previous content.
                if (!model.getProfile_pic().equalsIgnoreCase("")) {
                    Picasso.with(context)
                            .load(model.getProfile_pic())
                            .placeholder(R.drawable.ic_user)
                            .error(R.drawable.ic_user)
                            .resize(200, 200)
                            .into(((ItemHolder) holder).ivImage);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.ic_user)
                            .placeholder(R.drawable.ic_user) // Image preloading
                            .error(R.drawable.ic_user) // Image fails to load
                            .resize(200, 200)
                            .into(((ItemHolder) holder).ivImage);
                }
            } catch (Exception e) {
            }

            // Upcoming entries never get the wish button. For other entries it appears only when
            // the stored login type equals Constant.TEACHER, ignoring case. Visibility is set in
            // every branch because recycled holders keep the previous row's state.
            if(model.getType().equalsIgnoreCase("Upcoming Birthday")) {
                sholder.lnrMore.setVisibility(View.GONE);
            }
            else
            {
                LoginPreference loginPreference=new LoginPreference(context);
                if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                    sholder.lnrMore.setVisibility(View.VISIBLE);
                }
                else {
                    sholder.lnrMore.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (detailList1 != null && detailList1.size() > 0) {
            return detailList1.size();
        } else
            return 0;

    }

    /**
     * Holds the section title view from item_birthday_type.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        TextView tvStandard;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvStandard = itemView.findViewById(R.id.tvType);

        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * txt_name, txt_date, profile and the dialog fields are reassigned every time a dialog
         * opens, so they point at the most recently opened dialog.
         */
        private TextView tv_wish, tv_mobile, txt_name, txt_date;
        private LinearLayout lnrMore;
        private CircularImageView profile, ivImage;
        private ImageView img_back, iv_sms, iv_whatsapp;
        private LinearLayout lnrWtsp, lnrNotification;
        private EditText etWish;

        public ItemHolder(final View itemView) {
            super(itemView);
            tv_mobile = itemView.findViewById(R.id.txt_mobile);
            tv_wish = itemView.findViewById(R.id.txt_wish);
            lnrMore = itemView.findViewById(R.id.lnrMore);
            ivImage = itemView.findViewById(R.id.ivImage);

            // The listener is set once per holder and finds the person at click time through
            // getAdapterPosition, so it follows whatever row the recycled holder shows.
            lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);
                    final View dialogview = LayoutInflater.from(context).inflate(R.layout.birthday_dialog, null);
                    dialogbuilder.setView(dialogview);
                    // Not cancelable: the dialog closes only through img_back or a notification
                    // tap with text entered.
                    dialogbuilder.setCancelable(false);
                    final AlertDialog dialog = dialogbuilder.create();
                    img_back = dialogview.findViewById(R.id.img_back);
                    txt_date = dialogview.findViewById(R.id.txt_date);
                    txt_name = dialogview.findViewById(R.id.txt_name);
                    iv_sms = dialogview.findViewById(R.id.iv_sms);
                    iv_whatsapp = dialogview.findViewById(R.id.iv_whatsapp);
                    etWish = dialogview.findViewById(R.id.etWish);
                    profile = dialogview.findViewById(R.id.profile);
                    lnrNotification = dialogview.findViewById(R.id.lnrNotification);
                    lnrWtsp = dialogview.findViewById(R.id.lnrWtsp);

                    LoginPreference loginPreference=new LoginPreference(context);
                    // Students get the notification action; any other login type gets WhatsApp and
                    // SMS instead.
                    if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                        lnrWtsp.setVisibility(View.GONE);
                        lnrNotification.setVisibility(View.VISIBLE);
                    }
                    else {
                        lnrWtsp.setVisibility(View.VISIBLE);
                        lnrNotification.setVisibility(View.GONE);
                    }

                    lnrNotification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Non-empty text dismisses the dialog; empty text sets an inline error
                            // on etWish and moves focus to it.
                            if (!etWish.getText().toString().isEmpty()) {
                                dialog.dismiss();
                            } else {
                                etWish.setError("Enter Wishes...");
                                etWish.requestFocus();
                            }

                        }
                    });

                    img_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    try {
                        // Loads the picture at 50x50; any exception from this call is swallowed so
                        // the dialog still opens.
                        Picasso.with(context)
                                .load(detailList1.get(getAdapterPosition()).getProfile_pic())
                                .resize(50, 50)
                                .placeholder(R.drawable.ic_user)
                                .error(R.drawable.ic_user)
                                .into(profile);
                    } catch (Exception e) {
                    }

                    iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // etWish.length() counts typed characters, so only a completely empty
                            // field is rejected and text made only of spaces passes.
                            if (etWish.length() != 0) {

                                String text1 = etWish.getText().toString();

                                Webservice.sendWhatsappMessage(context,detailList1.get(getAdapterPosition()).getMobile_no(),text1);
                            } else {
                                etWish.setError(context.getResources().getString(R.string.enter_wishes));
                            }
                        }
                    });

                    iv_sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (etWish.length() != 0) {
                                // SMS needs a stored number exactly 10 characters long; for
                                // example, a 12-digit number with a country prefix is rejected
                                // with a toast.
                                if (detailList1.get(getAdapterPosition()).getMobile_no().length() == 10) {

                                    String mobile = detailList1.get(getAdapterPosition()).getMobile_no();

                                    String test1 = etWish.getText().toString();
                                    // Opens a messaging app through an sms: URI with the wish
                                    // prefilled in the sms_body extra, leaving the actual send to
                                    // the user.
                                    Intent smsVIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobile));
                                    smsVIntent.putExtra("sms_body", test1);
                                    context.startActivity(smsVIntent);
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.enter_wishes), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Name and date are filled just before show, from the same position the send
                    // actions use.
                    txt_name.setText(detailList1.get(getAdapterPosition()).getName());
                    txt_date.setText(detailList1.get(getAdapterPosition()).getDate());

                    dialog.show();
                }
            });
        }
    }
}
