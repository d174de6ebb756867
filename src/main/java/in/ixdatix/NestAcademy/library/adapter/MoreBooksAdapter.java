/*
 * Lists every book of one category as a cover image and title, and opens PDFActivity with the
 * tapped book's title and url. The list arrives raw-typed and is held by reference. Each element
 * is read as a LibraryBean both at bind and at click.
 */
package in.ixdatix.NestAcademy.library.adapter;

import android.app.Activity;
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

public class MoreBooksAdapter extends RecyclerView.Adapter<MoreBooksAdapter.Myviewholder> {
    private Context context;
    private ArrayList<LibraryBean> data;

    /**
     * The raw ArrayList is accepted without checks; every element must be a LibraryBean, or
     * reading it in onBindViewHolder or the click handler fails with ClassCastException.
     */
    public MoreBooksAdapter(Activity context, ArrayList data) {

        this.context = context;
        this.data = data;

    }


    @Override
    public MoreBooksAdapter.Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreBooksAdapter.Myviewholder recyclerViewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_more_book, parent, false);
        recyclerViewHolder = new Myviewholder(view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(Myviewholder vholder, int position) {

        LibraryBean libraryBean = data.get(position);
        vholder.tvBookTitle.setText(libraryBean.getBook_title());

        // The cover string goes straight to Picasso; the default_book placeholder shows until the
        // image arrives.
        Picasso.with(context)
                .load(libraryBean.getCover_Image())
                .placeholder(R.drawable.default_book)
                .into(vholder.ivBookImage);
    }

    @Override
    public int getItemCount() {
        if (data.size() != 0 && data != null) {
            return data.size();
        }
        return 0;
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView tvBookTitle;
        private ImageView ivBookImage;


        public Myviewholder(View itemView) {
            super(itemView);

            ivBookImage = itemView.findViewById(R.id.ivBookImage);
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle);

            // The position is read when tapped, so it matches the item this holder currently
            // shows; "title" and "url" are the extras PDFActivity is started with.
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
