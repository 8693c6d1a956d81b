/*
 * Shows one thumbnail for each filter in a list. Tapping row i sends the host EditTextActivity a
 * copy of Constant.FinalBitmap together with filters.get(i). Row 0 instead sends the unfiltered
 * copy through setFilterbitmap.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

/**
 * Filter thumbnails. The row count comes from filters, so filterImages must hold at least
 * filters.size() drawable ids.
 */
public class HorizontalBgRecyclerAdapter extends RecyclerView.Adapter<HorizontalBgRecyclerAdapter.ReyclerViewHolder> {
    private int[] filterImages;
    private LayoutInflater layoutInflater;
    private AdapterCallback mAdapterCallback;
    private Context context;
    private List<Filter> filters;
    public interface AdapterCallback {
        void oncolorCallback(int color);
    }


    public HorizontalBgRecyclerAdapter(Context context, List<Filter> filters,int[] filterImages) {
        this.context = context;
        this.filters=filters;
        this.filterImages=filterImages;

    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReyclerViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.bglistitem, parent, false)));
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumimage;
        LinearLayout cardfont;
        private ReyclerViewHolder(View view) {
            super(view);
            cardfont=(LinearLayout)view.findViewById(R.id.cardfont);
            thumimage=(ImageView)view.findViewById(R.id.thumimage);

        }
    }
    @Override
    public void onBindViewHolder( ReyclerViewHolder holder, final int i) {
        // Any exception, for example a null Constant.FinalBitmap or a position past the end of
        // filterImages, is only logged. The row then stays without a click listener.
        try {
            // Every bind makes its own full-size mutable ARGB_8888 copy, so the click handler
            // never passes Constant.FinalBitmap itself. The copy is made even for rows that are
            // never tapped.
            final Bitmap finalBitmap =  Constant.FinalBitmap. copy(Bitmap.Config.ARGB_8888, true);
            holder.thumimage.setImageDrawable(context.getResources().getDrawable(filterImages[i]));


            holder.cardfont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Position 0 is the no-filter row, so filters.get(0) is never applied.
                  if (i!=0){
                      ((EditTextActivity)context).setFilter(filters.get(i),finalBitmap);
                  }else {
                      ((EditTextActivity)context).setFilterbitmap(finalBitmap);
                  }
                }
            });
        }catch (Exception e){
            Log.e("Error",e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }





}
