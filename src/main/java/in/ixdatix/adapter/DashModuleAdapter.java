/*
 * Shows dashboard module tiles from a list of StreamBean, each with a name, an icon and a
 * background tint chosen from the row position. Each bind also puts an animation from Webservice
 * on the row. It also installs a click listener that switches on the bean's stream id to start the
 * matching screen, adding a type extra for a few ids. A null or empty list yields zero rows rather
 * than an error.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.BatchTimetableActivity;
import in.ixdatix.NestAcademy.Birthday.activity.BirthdayWishActivity;
import in.ixdatix.NestAcademy.Fee.activity.DisplayFeeInstallmentActivity;
import in.ixdatix.NestAcademy.Feedback.activity.ChatTabActivity;
import in.ixdatix.NestAcademy.MyFacultyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableActivity;
import in.ixdatix.NestAcademy.Transportation.activity.TransportationDashboardActivity;
import in.ixdatix.NestAcademy.library.activity.LibraryActivity;
import in.ixdatix.NestAcademy.studytube.StudyTubeSubjectActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.StreamBean;

import java.util.ArrayList;

public class DashModuleAdapter extends RecyclerView.Adapter<DashModuleAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never asked for a
     * position in it.
     */
    private  ArrayList<StreamBean> data;

    public DashModuleAdapter(Context context,  ArrayList<StreamBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_module, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The animation returned by Webservice is attached on every bind, including rebinds of
        // recycled rows scrolling back into view.
        holder.itemView.setAnimation(Webservice.setRecyclerAnimation(context));
        // Declared final so the anonymous click listener below can capture it.
        final StreamBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.ivImage.setImageResource(bean.getImage());

            // The checks run from 6 down to 2 and the first divisor that fits wins, so their order
            // matters. Position 0 or 6 gets module_color9, 10 gets module_color8, 4 or 8 gets
            // module_color7, 9 gets module_color6, 2 gets module_color5, and 1 or 7 falls through
            // to module_color4. Every branch sets a tint, so a recycled row never keeps the
            // previous row's colour.
            if(position%6==0) {
                holder.ivImage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.module_color9)));
            }
            else if(position%5==0) {
                holder.ivImage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.module_color8)));
            }
            else if(position%4==0) {
                holder.ivImage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.module_color7)));
            }
            else if(position%3==0) {
                holder.ivImage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.module_color6)));
            }
            else if(position%2==0) {
                holder.ivImage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.module_color5)));
            }

            else {
                holder.ivImage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.module_color4)));
            }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stream ids are matched as strings. "4" and "5" pass Constant.STUDENT as the type
                // extra, "12" passes Constant.FEE, and the other cases start their screen with no
                // extras. An id with no case, such as "6", starts nothing.
                switch (bean.getStreem_id())
                {

                    case "1":
                        Intent i = new Intent(context, MainNewActivity.class);
                        context.startActivity(i);
                        break;


                    case "2":
                        context.startActivity(new Intent(context, LibraryActivity.class));
                        break;

                    case "3":
                        Intent inl = new Intent(context, HomeVideosActivity.class);
                        context.startActivity(inl);
                        break;

                    case "4":
                        Intent ime = new Intent(context, BirthdayWishActivity.class).putExtra(Constant.TYPE,Constant.STUDENT);
                        context.startActivity(ime);
                        break;


                    case "5":
                        Intent imep5 = new Intent(context, StudentNoticeActivity.class).putExtra(Constant.TYPE,Constant.STUDENT);
                        context.startActivity(imep5);
                        break;

                    case "7":
                        Intent imes7 = new Intent(context, StudyTubeSubjectActivity.class);
                        context.startActivity(imes7);
                        break;

                    case "8":
                        Intent ime8 = new Intent(context, TransportationDashboardActivity.class);
                        context.startActivity(ime8);
                        break;

                    case "9":
                        Intent ime9= new Intent(context, BatchTimetableActivity.class);
                        context.startActivity(ime9);
                        break;
                    case "10":
                        Intent ime10= new Intent(context, MyFacultyActivity.class);
                        context.startActivity(ime10);
                        break;
                    case "11":
                        Intent ime11= new Intent(context, ChatTabActivity.class);
                        context.startActivity(ime11);
                        break;

                    case "12":
                        Intent ime12= new Intent(context, DisplayFeeInstallmentActivity.class).putExtra(Constant.TYPE,Constant.FEE);
                        context.startActivity(ime12);
                        break;

                    case "13":
                        Intent ime13= new Intent(context, DisplayTimeTableActivity.class);
                        context.startActivity(ime13);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list the same as an empty one, so a null passed to the constructor shows
        // no rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Inner holder that looks up the icon and name views once per inflated row, so later binds
     * reuse them without calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);

        }
    }
}
