/*
 * Builds a vertical list with one row per VerticalModel: the row shows the title and a nested
 * horizontal RecyclerView. In that nested list, HorizontalAdapter loads each thumbnail path with
 * Glide. A tapped thumbnail passes its path to saveimage on the context, which is cast to
 * ImageCategory only at tap time. Any other context therefore fails with ClassCastException on the
 * first tap, not when the adapter is built. HorizontalAdapter is an inner class and uses the outer
 * context field both for Glide and for that cast.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A row per category: its title and a horizontal list of its thumbnails. A tapped thumbnail is
 * handed to ImageCategory.saveimage, so the context must be an ImageCategory.
 */
public class VerticalRecyclerViewAdapter extends RecyclerView.Adapter<VerticalRecyclerViewAdapter.VerticalRecyclerViewHolder> {
    private Context context;
    private ArrayList<VerticalModel> arrayList;

    public VerticalRecyclerViewAdapter(Context context, ArrayList<VerticalModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public VerticalRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerticalRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.verticalitem, parent, false));
    }

    @Override
    public void onBindViewHolder(VerticalRecyclerViewHolder holder, int position) {
        VerticalModel verticalModel = arrayList.get(position);
        holder.title.setText(verticalModel.getTitle());
        // A new layout manager and adapter are set on every bind, because a recycled holder may
        // still show another category's thumbnails.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The nested adapter keeps the model's own list, so later changes to that list show after
        // the nested adapter is notified.
        holder.recyclerView.setAdapter(new HorizontalAdapter(verticalModel.getArrayList()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class VerticalRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        VerticalRecyclerViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ThumbHolder> {
        private ArrayList<HorizontalModel> thumbs;

        HorizontalAdapter(ArrayList<HorizontalModel> thumbs) {
            this.thumbs = thumbs;
        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontalitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, int position) {
            // Fixed at bind time and captured by the listener, so a tap uses the path that was
            // bound, not one looked up at click time.
            final String path = thumbs.get(position).getImagepath();
            Glide.with(context).load(path).into(holder.thumb);
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageCategory) context).saveimage(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return thumbs.size();
        }

        class ThumbHolder extends RecyclerView.ViewHolder {
            ImageView thumb;

            ThumbHolder(View itemView) {
                super(itemView);
                // The whole inflated item is cast, so the root of horizontalitem must be an
                // ImageView.
                thumb = (ImageView) itemView;
            }
        }
    }
}
