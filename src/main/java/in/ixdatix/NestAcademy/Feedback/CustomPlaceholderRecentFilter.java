/*
 * Narrows the inbox's FacultyBean conversations to those whose subject, recipient name or sender
 * name contains the typed text, case ignored, then gives the matches to the RecentChatAdapter and
 * redraws it. performFiltering runs off the main thread and publishResults on it, so the adapter's
 * list is only replaced on the UI thread.
 */
package in.ixdatix.NestAcademy.Feedback;

import android.widget.Filter;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.Feedback.adapter.RecentChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the conversations of the inbox by subject and by either party's name. It searches the
 * list it was given, so each query starts from every conversation.
 */
public class CustomPlaceholderRecentFilter extends Filter {
    private RecentChatAdapter adapter;
    private List<FacultyBean> filterList;

    public CustomPlaceholderRecentFilter(List<FacultyBean> filterList, RecentChatAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // The query is upper-cased once here; contains upper-cases each field, so "physics"
            // finds "Physics Lab".
            String query = constraint.toString().toUpperCase();
            List<FacultyBean> filtered = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {
                FacultyBean bean = filterList.get(i);
                // A row is kept if any one of the three fields matches; the checks stop at the
                // first hit.
                if (contains(bean.getSub_name(), query) || contains(bean.getTo_user(), query)
                        || contains(bean.getFrom_user(), query)) {
                    filtered.add(bean);
                }
            }
            results.count = filtered.size();
            results.values = filtered;
        } else {
            results.count = filterList.size();
            results.values = filterList;
        }
        return results;
    }

    private static boolean contains(String value, String query) {
        // A missing field counts as no match instead of failing.
        return value != null && value.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (List<FacultyBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
