/*
 * Shows a horizontal row of color swatch cards, one per int color. Tapping a swatch sets that
 * color as the shadow color of the sticker currently selected in the hosting EditTextActivity. It
 * changes the matching entry of the shared Constant.stickerstextdefolt list, then passes that
 * entry to stickerView.replace so the view redraws. Every click casts the adapter's Context to
 * EditTextActivity, so the adapter must be built with that activity.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalShadowcolorRecyclerAdapter extends RecyclerView.Adapter<HorizontalShadowcolorRecyclerAdapter.ReyclerViewHolder> {
    private AdapterCallback mAdapterCallback;
    private Context context;
    private int[] items;
    private LayoutInflater layoutInflater;

    public HorizontalShadowcolorRecyclerAdapter(Context context, int[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.colorlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReyclerViewHolder holder, final int position) {
        // Each card's background shows the exact color that tapping it applies.
        holder.cardfont.setCardBackgroundColor(items[position]);
        holder.cardfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap does nothing when no sticker is selected or the current index is -1.
                if (!((EditTextActivity) context).stickerView.isNoneSticker()) {
                    // The index i is used directly on Constant.stickerstextdefolt, so that list
                    // must keep the same positions as the stickers in stickerView.
                    int i = ((EditTextActivity) context).stickerView.getCurrentIndex();
                    if (i != -1) {

                        Log.e("stete", String.valueOf(((EditTextActivity) context).stickerView.getStickerCount()));
                        Log.e("index", String.valueOf(((EditTextActivity) context).stickerView.getCurrentIndex()));
                        Log.e("index", Constant.stickerstextdefolt.get(i).toString());
                        // The shadow color is set on the shared model first, and then replace
                        // hands that same object back to the view to redraw it.
                        Constant.stickerstextdefolt.get(i).setShadowColor(items[position]);
                        ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // There is one swatch per array entry, so an empty array shows no cards.
        return items.length;
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder {
        CardView cardfont;

        private ReyclerViewHolder(View view) {
            super(view);
            cardfont = (CardView) view.findViewById(R.id.cardfont);
        }
    }

    public interface AdapterCallback {

        void oncolorCallback(int position);

    }

}
