/*
 * Narrows a list of StreamBean rows to those whose name contains the typed text, case ignored, and
 * swaps the result into the InstituteAdapter. Android's Filter runs performFiltering off the main
 * thread and then publishResults on it, so the adapter's data changes only on the UI thread.
 */
package in.ixdatix.Filter;

import android.widget.Filter;

import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.StreamBean;

import java.util.ArrayList;

/**
 * Searches the picker list it was given (departments, courses, batches...) by name, ignoring case,
 * and hands the matches to the InstituteAdapter. An empty query gives the whole list back.
 */
public class ListFilter extends Filter {
    InstituteAdapter adapter;
    ArrayList<StreamBean> filterList;

    public ListFilter(ArrayList<StreamBean> filterList, InstituteAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased, so "math" matches "Mathematics".
            String query = constraint.toString().toUpperCase();
            ArrayList<StreamBean> filtered = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {
                // String.valueOf turns a null name into the text "null", so toUpperCase is never
                // called on null.
                if (String.valueOf(filterList.get(i).getName()).toUpperCase().contains(query)) {
                    filtered.add(filterList.get(i));
                }
            }
            results.count = filtered.size();
            results.values = filtered;
        } else {
            results.count = filterList.size();
            // The adapter gets the very list passed to the constructor, not a copy.
            results.values = filterList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (ArrayList<StreamBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
