/*
 * Narrows the faculty list to a search text and pushes the outcome into FacultyAdapter.
 * performFiltering builds the matches from the list given to the constructor. publishResults then
 * replaces the adapter's data and refreshes it. Android runs the first step on a worker thread and
 * the second on the UI thread.
 */
package in.ixdatix.NestAcademy.Faculty.filter;

import android.widget.Filter;

import in.ixdatix.NestAcademy.Faculty.adapter.FacultyAdapter;
import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;

import java.util.ArrayList;
import java.util.List;

public class FacultyFilter extends Filter {
    FacultyAdapter videoListAdapter;
    List<FacultyBean> filterList;

    public FacultyFilter(List<FacultyBean> filterList, FacultyAdapter videoListAdapter) {
        this.videoListAdapter = videoListAdapter;
        this.filterList = filterList;
    }

    //FILTERING OCCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED FACULTY
            List<FacultyBean> filteredPlayers = new ArrayList<>();
            // Matching ignores case because both sides are upper-cased. A row matches if its name,
            // role, mobile number or designation contains the text, so "ali" matches the
            // designation "Specialist".
            for (int i = 0; i < filterList.size(); i++) {
                //MATCH NAME, ROLE, MOBILE OR DESIGNATION
                if (filterList.get(i).getName().toUpperCase().contains(constraint) || filterList.get(i).getRole().toUpperCase().contains(constraint) || filterList.get(i).getMobile_no().toUpperCase().contains(constraint) || filterList.get(i).getDesignation().toUpperCase().contains(constraint)) {
                    //ADD TO FILTERED FACULTY
                    filteredPlayers.add(filterList.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            // A null or empty text returns the full constructor list, which undoes any earlier
            // filter.
            results.count = filterList.size();
            results.values = filterList;

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because results.values is either the new ArrayList or the list
        // FacultyAdapter passed in, which is an ArrayList.
        videoListAdapter.data = (ArrayList<FacultyBean>) results.values;
        //REFRESH
        videoListAdapter.notifyDataSetChanged();
    }
}
