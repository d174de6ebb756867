/*
 * Narrows a list of StudentBean rows to those whose name or mobile number contains the typed text,
 * case ignored, and hands the result to StudentAdapter. performFiltering runs off the main thread
 * and publishResults on it.
 */
package in.ixdatix.NestAcademy.Student.filter;

import android.widget.Filter;

import in.ixdatix.NestAcademy.Student.adapter.StudentAdapter;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;

import java.util.ArrayList;

/**
 * Searches the student list it was given by name or mobile number, ignoring case, and hands the
 * matches to the adapter. An empty query gives the whole list back.
 */
public class StudentFilter extends Filter {
    StudentAdapter adapter;
    ArrayList<StudentBean> filterList;

    public StudentFilter(ArrayList<StudentBean> filterList, StudentAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toUpperCase();
            ArrayList<StudentBean> filtered = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {
                StudentBean bean = filterList.get(i);
                // String.valueOf turns a missing name or number into "null"; a digit query such as
                // "98" matches any number holding those digits in a row.
                if (String.valueOf(bean.getName()).toUpperCase().contains(query)
                        || String.valueOf(bean.getMobile_no()).toUpperCase().contains(query)) {
                    filtered.add(bean);
                }
            }
            results.count = filtered.size();
            results.values = filtered;
        } else {
            results.count = filterList.size();
            // An empty query hands back the list given to the constructor itself, not a copy.
            results.values = filterList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (ArrayList<StudentBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
