/*
 * Turns a list of DashBean entries into navigation-drawer rows, each with a name and an icon. A
 * tap routes on the entry's string id to a screen or to the host's logout prompt, then closes the
 * host's drawer. The stored context serves two jobs: it starts activities, and it is cast to the
 * dashboard activity that owns the drawer. For the drawer to close, the adapter has to be built
 * with AdminDashboardActivity or StudentNewDashboardActivity.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.AdminEditProfileActivity;
import in.ixdatix.NestAcademy.ChangePasswordActivity;
import in.ixdatix.NestAcademy.PrivacyPolicyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.SettingActivity;
import in.ixdatix.NestAcademy.StudentEditProfileActivity;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.bean.DashBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Holder> {

    /**
     * The host activity, which both starts the target screens and exposes the drawer that is
     * closed after each tap.
     */
    Context context;
    /**
     * Public and read live by getItemCount and onBindViewHolder, so a caller that changes it must
     * notify the adapter.
     */
    public ArrayList<DashBean> data;

    public DrawerAdapter(Activity context, ArrayList<DashBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public DrawerAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so item_drawer's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drawer, viewGroup, false);
        DrawerAdapter.Holder listHolder = new DrawerAdapter.Holder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(DrawerAdapter.Holder viewHolder, int i) {
        // Final so the click listener created below keeps this bind's entry; binding a recycled
        // holder again sets a new listener that replaces the old one.
        final DashBean bean = data.get(i);

        viewHolder.tvName.setText(bean.getName());

        try {
            // A failure here is caught so the rest of the bind still runs; the view then keeps the
            // image it already had.
            viewHolder.ivLogo.setImageResource(bean.getImage());
        } catch (Exception e) {
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids with no case here launch nothing, but control still falls through to the
                // drawer-closing step below.
                switch (bean.getId()) {
                    case "1": {

                        // The login type is read from preferences at click time, not at bind time.
                        // A value equal to Constant.TEACHER, ignoring case, opens the admin
                        // profile editor; any other value opens the student one.
                        String login_type = new LoginPreference(context).getLogin_type();

                        if (login_type.equalsIgnoreCase(Constant.TEACHER)) {

                            context.startActivity(new Intent(context, AdminEditProfileActivity.class));

                        } else {

                            context.startActivity(new Intent(context, StudentEditProfileActivity.class));
                        }
                        break;
                    }
                    case "2": {

                        context.startActivity(new Intent(context, ChangePasswordActivity.class));
                        break;
                    }
                    case "3":
                        ((AdminDashboardActivity) context).confirmDialogLogout();
                        break;

                    case "6": {

                        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
                        break;
                    }

                    case "8":
                        context.startActivity(new Intent(context, SettingActivity.class));
                        break;
                    case "9":
                        // The target screen receives Constant.PENDING_REQUEST under the
                        // Constant.TYPE key.
                        context.startActivity(new Intent(context, MainNewActivity.class).putExtra(Constant.TYPE,Constant.PENDING_REQUEST));
                        break;
                }

                // Runs after every tap, whatever the id. The two hosts name their drawer field
                // differently, and any other host leaves its drawer as it is.
                if (context instanceof AdminDashboardActivity)
                    ((AdminDashboardActivity) context).drawerLayout.closeDrawers();

                else if (context instanceof StudentNewDashboardActivity)
                    ((StudentNewDashboardActivity) context).drawer.closeDrawers();
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so data must be set before RecyclerView asks for the count.
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivLogo;

        public Holder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            ivLogo = view.findViewById(R.id.ivLogo);
        }
    }

}
