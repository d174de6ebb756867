/*
 * Builds a vertical list of library categories, each row showing a category title above a reversed
 * horizontal row of that category's books. Row i pairs catlist1.get(i) with data.get(i), so both
 * lists must stay index-aligned, and the row count comes from data alone. Each bind creates a
 * LibrarySubAdapter for that row's books. The arrow images scroll the inner row, and the "more"
 * text opens MoreBooksActivity with the row's full book list passed as parcelables.
 */
package in.ixdatix.NestAcademy.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.library.activity.MoreBooksActivity;
import in.ixdatix.NestAcademy.library.bean.LibraryBean;
import in.ixdatix.preference.UserPreference;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.Myviewholder> {
    private Context context;
    /**
     * One inner list per category row; the outer index is the adapter position.
     */
    private ArrayList<ArrayList<LibraryBean>> data;
    /**
     * Category titles, raw-typed; element i is shown through string concatenation, so any object
     * type is accepted and null displays as "null".
     */
    private ArrayList catlist1;
    private int overallYScrol = 0;
    private int overallXScrol = 0;
    private int firstPos, lastPos;
    private String part1;
    private String pos;
    /**
     * Both adapter and lm1 are overwritten on every bind, so they always refer to the most
     * recently bound row rather than to any particular one.
     */
    private LibrarySubAdapter adapter;
    private LinearLayoutManager lm1;
    private UserPreference userPreference;

    public LibraryAdapter(Activity context, ArrayList<ArrayList<LibraryBean>> data, ArrayList catlist1) {
        this.context = context;
        this.data = data;
        this.catlist1 = catlist1;
        userPreference = new UserPreference(context);

    }

    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        Myviewholder recyclerViewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_library, parent, false);
        recyclerViewHolder = new Myviewholder(view);
        return recyclerViewHolder;

    }

    @Override
    public void onBindViewHolder(final Myviewholder holder, final int position) {
        holder.tv_title.setText("" + catlist1.get(position));
        // A fresh inner adapter and layout manager on each bind ensure a recycled holder shows
        // this row's books and not the previous row's.
        adapter = new LibrarySubAdapter(context, data.get(position));
        // The third argument already reverses the layout, so item 0 sits at the end edge and later
        // items run back toward the start.
        lm1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        lm1.setReverseLayout(true);
        holder.rv_library.setLayoutManager(lm1);
        holder.rv_library.setAdapter(adapter);
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Targets a position beyond the last index (for 5 books, indices 0 to 4, it asks
                // for 6), so the scroll heads toward the last item; position is the one captured
                // at bind time.
                int subLIstsize = data.get(position).size();
                holder.rv_library.smoothScrollToPosition(subLIstsize + 1);
            }
        });

        holder.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Returns to the first book, which the reversed layout places at the end edge.
                holder.rv_library.smoothScrollToPosition(0);
            }
        });


        // setOnScrollListener replaces any earlier listener on this recycled view, so listeners do
        // not pile up across rebinds. The totals and visible positions go into adapter-wide fields
        // shared by all rows, and the positions are read from lm1, the last bound row's manager.
        holder.rv_library.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallXScrol = overallXScrol + dx;
                overallYScrol = overallYScrol + dy;
                firstPos = lm1.findFirstVisibleItemPosition();
                lastPos = lm1.findLastVisibleItemPosition();

            }
        });

    }

    @Override
    public int getItemCount() {
        if (data.size() != 0 && data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Looks up its views once, when the holder is created; the click handler reads the row at tap
     * time through getAdapterPosition instead of a position fixed at bind.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_more;
        private RecyclerView rv_library;
        private ImageView iv_right, iv_left;

        public Myviewholder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_more = itemView.findViewById(R.id.tv_more);
            rv_library = itemView.findViewById(R.id.rvLibrary);
            iv_right = itemView.findViewById(R.id.iv_right);
            iv_left = itemView.findViewById(R.id.iv_left);
            // The "more" link is made visible on every row whatever the row's book count.
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MoreBooksActivity.class);
                    // Passes the text currently shown, which is the category name set during bind.
                    intent.putExtra("title", tv_title.getText().toString());
                    Bundle mBundle = new Bundle();
                    // An ArrayList of LibraryBean can go into a Bundle only because LibraryBean
                    // implements Parcelable; the receiver finds it under "data" inside the
                    // "BUNDLE" extra.
                    mBundle.putParcelableArrayList("data", data.get(getAdapterPosition()));
                    intent.putExtra("BUNDLE", mBundle);
                    context.startActivity(intent);

                }
            });

        }
    }
}
