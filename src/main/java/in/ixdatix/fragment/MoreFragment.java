/*
 * Builds a fixed two-column grid of eight dashboard modules and makes no network call. Each
 * StreamBean pairs an id string, a localized label and a drawable. DashModuleAdapter receives the
 * list in the order the entries are added.
 */
package in.ixdatix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.adapter.DashModuleAdapter;
import in.ixdatix.bean.StreamBean;

import java.util.ArrayList;

public class MoreFragment extends Fragment {
    private Activity activity;
    private View view;
    private RecyclerView rvModule;
    /**
     * Created fresh by initVariable on each onCreateView, so re-creating the view does not
     * duplicate entries.
     */
    private ArrayList<StreamBean> moduleList;
    private DashModuleAdapter dashModuleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        activity = getActivity();
        initView();
        // initVariable must run before setListners, because updateModule adds to moduleList and a
        // null list would throw a NullPointerException.
        initVariable();
        setListners();
        return view;
    }

    private void setListners() {
        updateModule();
    }

    private void updateModule() {
        // The first argument is an id string passed through unchanged. The ids are not in numeric
        // order, and the grid shows entries in the order of these calls.
        moduleList.add(new StreamBean("3", getResources().getString(R.string.youtube_module_name), R.drawable.ic_your_tube));
        moduleList.add(new StreamBean("2", getResources().getString(R.string.e_library), R.drawable.book1));
        moduleList.add(new StreamBean("5", getString(R.string.notice), R.drawable.ic_notice_linear));
        moduleList.add(new StreamBean("8", getString(R.string.transportation), R.drawable.ic_bus_linear));
        moduleList.add(new StreamBean("9", getString(R.string.academic_calendar), R.drawable.ic_batch_timetable));
        moduleList.add(new StreamBean("10", getString(R.string.my_faculty), R.drawable.ic_faculty));
        moduleList.add(new StreamBean("11", getString(R.string.feedback), R.drawable.ic_feedback_linear));
        moduleList.add(new StreamBean("12", getString(R.string.fee), R.drawable.ic_fee));
        // With a span count of 2, the eight entries fill four rows.
        rvModule.setLayoutManager(new GridLayoutManager(activity, 2));
        dashModuleAdapter = new DashModuleAdapter(activity, moduleList);
        rvModule.setAdapter(dashModuleAdapter);
    }

    private void initVariable() {
        moduleList = new ArrayList<>();
    }

    private void initView() {
        rvModule = view.findViewById(R.id.rvModule);
    }
}
