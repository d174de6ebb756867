/*
 * Lists StreamBean names as selectable rows. A tap passes the row's name, stream id, this
 * adapter's type and, for most hosts, its sem value back to the host activity through
 * setInstitute. The host is found by a chain of instanceof checks; the first match wins, and a
 * host outside the chain ignores taps. The adapter also implements Filterable, building one
 * ListFilter over the data list and itself the first time a filter is requested.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.Filter.ListFilter;
import in.ixdatix.NestAcademy.BatchTimetableActivity;
import in.ixdatix.NestAcademy.Faculty.activity.DisplayFacultyActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentActivity;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.AddStudentNoticeActivity;
import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableActivity;
import in.ixdatix.NestAcademy.Transportation.activity.BusRouteListActivity;
import in.ixdatix.NestAcademy.studytube.StudyTubeSubjectActivity;
import in.ixdatix.NestAcademy.video.activity.AddVideoActivity;
import in.ixdatix.NestAcademy.wallpost.activity.DemoActivity;
import in.ixdatix.bean.StreamBean;

import java.util.ArrayList;

public class InstituteAdapter extends RecyclerView.Adapter<InstituteAdapter.Holder> implements Filterable {

    Context context;
    /**
     * Public so other code can read or replace it; the row count and the click handler both read
     * this field when they run.
     */
    public ArrayList<StreamBean> data;
    private ListFilter filter;
    /**
     * Passed unchanged into every setInstitute call; the adapter never inspects it.
     */
    private String type;

    /**
     * The context is kept as-is so the click handler can test which host activity it is.
     */
    public InstituteAdapter(Activity context, ArrayList<StreamBean> data, String type) {
        this.context = context;
        this.data = data;
        this.type=type;
    }

    @Override
    public InstituteAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ins, viewGroup, false);
        InstituteAdapter.Holder listHolder = new InstituteAdapter.Holder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(InstituteAdapter.Holder viewHolder, int i) {
        final StreamBean bean = data.get(i);
        // Only the name is shown; the id and sem are read from the list when a row is tapped.
        viewHolder.textView.setText(bean.getName());
    }

    @Override
    public Filter getFilter() {

        // Created lazily on the first call and reused afterwards, so every caller gets the same
        // ListFilter instance tied to this adapter.
        if (filter == null) {
            filter = new ListFilter(data, InstituteAdapter.this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so data must be non-null whenever RecyclerView asks for the
        // count.
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView textView;

        public Holder(View view) {
            super(view);

            textView = view.findViewById(R.id.textView);

            // Attached once per holder. getAdapterPosition gives the row currently shown at tap
            // time, which keeps a recycled holder pointing at its present item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Seven hosts take four arguments, with sem last. DisplayFacultyActivity,
                    // StudentActivity and BusRouteListActivity take three and get no sem. For
                    // example, tapping the second row inside StudentActivity calls
                    // setInstitute(data.get(1).getName(), data.get(1).getStreem_id(), type).
                    if(context instanceof DemoActivity){
                        ((DemoActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }else if(context instanceof AddVideoActivity){
                        ((AddVideoActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }else if(context instanceof AddStudentNoticeActivity){
                        ((AddStudentNoticeActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }else if(context instanceof StudyTubeSubjectActivity){
                        ((StudyTubeSubjectActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }else if(context instanceof StudentNewDashboardActivity){
                        ((StudentNewDashboardActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }else if(context instanceof DisplayFacultyActivity){
                        ((DisplayFacultyActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type);
                    }else if(context instanceof StudentActivity){
                        ((StudentActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type);
                    }else if(context instanceof BatchTimetableActivity){
                        ((BatchTimetableActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }else if(context instanceof BusRouteListActivity){
                        ((BusRouteListActivity) context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type);
                    }else if(context instanceof DisplayTimeTableActivity){
                        ((DisplayTimeTableActivity)context).setInstitute(data.get(getAdapterPosition()).getName(),data.get(getAdapterPosition()).getStreem_id(),type,data.get(getAdapterPosition()).getSem());
                    }
                }
            });
        }
    }

}
