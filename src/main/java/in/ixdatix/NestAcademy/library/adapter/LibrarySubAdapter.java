/*
 * Shows one category's books as cover image plus title, and opens PDFActivity with the tapped
 * book's title and url. The list is held by reference, not copied. pos keeps the last bound
 * position as text, which getPos returns.
 */
package in.ixdatix.NestAcademy.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.library.bean.LibraryBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class LibrarySubAdapter extends RecyclerView.Adapter<LibrarySubAdapter.Myviewholder> {
    private Context context;
    private ArrayList<LibraryBean> data;
    private String pos;


    public LibrarySubAdapter(Context context, ArrayList<LibraryBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public LibrarySubAdapter.Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LibrarySubAdapter.Myviewholder recyclerViewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_sub_library, parent, false);
        recyclerViewHolder = new Myviewholder(view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(LibrarySubAdapter.Myviewholder vholder, final int position) {

        // Records only the most recent bind, not a tapped or visible item; when several items bind
        // in one pass, only the last position remains.
        pos = String.valueOf(position);

        // String.valueOf turns a null cover into the text "null" rather than passing null; the
        // default_book placeholder shows while the image loads.
        Picasso.with(context)
                .load(String.valueOf(data.get(position).getCover_Image()))
                .placeholder(R.drawable.default_book)
                .into(vholder.ivBookImage);

        // Concatenating with "" makes a null title display as "null" instead of throwing.
        vholder.book_name.setText("" + data.get(position).getBook_title());
    }

    @Override
    public int getItemCount() {
        if (data.size() != 0 && data != null) {
            return data.size();
        }
        return 0;
    }

    public String getPos() {
        return pos;

    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView book_name;
        private ImageView ivBookImage;


        public Myviewholder(View itemView) {
            super(itemView);
            ivBookImage = itemView.findViewById(R.id.ivBookImage);

            book_name = itemView.findViewById(R.id.Book_name);

            // Looks up the item at tap time through getAdapterPosition, so it follows moves made
            // after binding; the same item supplies both the title and url extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        Intent i = new Intent(context, PDFActivity.class);
                        i.putExtra("title", data.get(getAdapterPosition()).getBook_title());
                        i.putExtra("url", data.get(getAdapterPosition()).getUrl());
                        context.startActivity(i);

                }
            });

        }
    }
}
