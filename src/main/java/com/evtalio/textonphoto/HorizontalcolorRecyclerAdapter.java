/*
 * Shows a horizontal row of color swatches whose tap action depends on the type string given at
 * construction. With a sticker selected, "TE" sets the text color of the selected entry in
 * Constant.stickerstextdefolt. Every other type first tries to recolor the sticker's vector paths
 * named dress_path and dress_path1 to dress_path14, and falls back to a background-color setter
 * when that throws; "LT" also saves the color in the "pcol" preferences. With no sticker selected,
 * only "BG" acts: it tints the activity's view_overlay and recolors the paths of the current
 * background-layer vector. The Context must be an EditTextActivity.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorChildFinderNew;

public class HorizontalcolorRecyclerAdapter extends RecyclerView.Adapter<HorizontalcolorRecyclerAdapter.ReyclerViewHolder> {
    private AdapterCallback mAdapterCallback;
    private Context context;
    private int[] items;
    private String type;
    private LayoutInflater layoutInflater;
    /**
     * Each ViewHolder constructor assigns this field. Clicks come only from bound holders, so it
     * is set before any click reads it.
     */
    SharedPreferences prefcol;
    private int click = 1;

    public HorizontalcolorRecyclerAdapter(Context context, int[] items, String type) {
        this.type = type;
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
        // Each card's background is the color it applies.
        holder.cardfont.setCardBackgroundColor(items[position]);
        holder.cardfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!((EditTextActivity) context).stickerView.isNoneSticker()) {
                    // The defaults matter when a lookup throws. If getCurrentIndex fails, i stays
                    // 0 and sticker 0 is edited. If only getOpacityImage fails, alpha stays 255
                    // (fully opaque).
                    int i = 0;
                    int alpha = 255;
                    try {
                        i = ((EditTextActivity) context).stickerView.getCurrentIndex();
                        // The opacity read here is set again after every recolor below, so a color
                        // change keeps the sticker's current opacity.
                        alpha = Constant.stickerstextdefolt.get(i).getOpacityImage();
                    } catch (Exception ex) {
                        Log.e("error", ex.toString());
                    }
                    if (i != -1) {
                        Log.e("stete", String.valueOf(((EditTextActivity) context).stickerView.getStickerCount()));
                        Log.e("index", String.valueOf(((EditTextActivity) context).stickerView.getCurrentIndex()));
                        Log.e("index", Constant.stickerstextdefolt.get(i).toString());
                        if (type == "TE") {
                            // "TE" changes only the text color. It needs no vector lookup and has
                            // no fallback.
                            Constant.stickerstextdefolt.get(i).setTextColor(items[position]);
                            ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));
                        } else if (type == "LT") {
                            SharedPreferences.Editor colorEditor = prefcol.edit();
                            // The key is the sticker index as text, so the color for sticker 2 is
                            // stored under "2". commit writes it before the recolor starts.
                            colorEditor.putInt(String.valueOf(i), items[position]);
                            colorEditor.commit();
                            try {
                                // The vector is loaded from the sticker's drawable resource id.
                                // Any exception from here on, including a missing "dress_path" at
                                // the next line, jumps to the background fallback in the catch.
                                VectorChildFinder vector = new VectorChildFinder(context, Constant.stickerstextdefolt.get(i).getDrawableInt(), Constant.stickerstextdefolt.get(i));
                                vector.findPathByName("dress_path").setFillColor(items[position]);
                                // k runs from 1 to 14. Each missing dress_pathK is caught on its
                                // own, so a drawable with only dress_path and dress_path1 is still
                                // fully recolored.
                                for (int k = 1; k < 15; k++) {
                                    try {
                                        vector.findPathByName("dress_path" + String.valueOf(k)).setFillColor(items[position]);
                                    } catch (Exception ex) {
                                        Log.e("error", ex.toString());
                                    }
                                }
                                ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));
                                // Opacity is set again after replace, with the value saved before
                                // the recolor.
                                Constant.stickerstextdefolt.get(i).setOpacityImage(alpha);

                            } catch (Exception e) {
                                // In the fallback, IsRounded chooses between the rounded and the
                                // plain background setter. Both paths set the saved opacity again
                                // and replace the sticker.
                                if (Constant.stickerstextdefolt.get(i).IsRounded()) {
                                    Constant.stickerstextdefolt.get(i).setBackgroundDrableRoundedChnage(items[position]);
                                    Constant.stickerstextdefolt.get(i).setOpacityImage(alpha);
                                    ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));

                                } else {
                                    Constant.stickerstextdefolt.get(i).setBackgroundDrablechnage(items[position]);
                                    Constant.stickerstextdefolt.get(i).setOpacityImage(alpha);

                                    ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));
                                    Log.e("error", e.toString());
                                }
                            }
                        } else {
                            // Any type other than "TE" and "LT" runs the same recolor as "LT", but
                            // it does not save the color in preferences.
                            try {
                                VectorChildFinder vector = new VectorChildFinder(context, Constant.stickerstextdefolt.get(i).getDrawableInt(), Constant.stickerstextdefolt.get(i));
                                vector.findPathByName("dress_path").setFillColor(items[position]);
                                for (int k = 1; k < 15; k++) {
                                    try {
                                        vector.findPathByName("dress_path" + String.valueOf(k)).setFillColor(items[position]);

                                    } catch (Exception ex) {
                                        Log.e("error", ex.toString());
                                    }
                                }
                                ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));
                                Constant.stickerstextdefolt.get(i).setOpacityImage(alpha);

                            } catch (Exception e) {
                                if (Constant.stickerstextdefolt.get(i).IsRounded()) {

                                    Constant.stickerstextdefolt.get(i).setBackgroundDrableRoundedChnage(items[position]);
                                    Constant.stickerstextdefolt.get(i).setOpacityImage(alpha);

                                    ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));

                                } else {
                                    Constant.stickerstextdefolt.get(i).setBackgroundDrablechnage(items[position]);
                                    Constant.stickerstextdefolt.get(i).setOpacityImage(alpha);

                                    ((EditTextActivity) context).stickerView.replace(Constant.stickerstextdefolt.get(i));
                                    Log.e("error", e.toString());
                                }
                            }
                        }

                    }
                } else {
                    // With no sticker selected, only "BG" does anything. Other types ignore the
                    // tap.
                    if (type == "BG") {
                        try {
                            // The tint is applied first. If it or the vector load throws, the
                            // outer catch logs the error and no path gets recolored.
                            DrawableCompat.setTint(((EditTextActivity) context).view_overlay.getBackground(), items[position]);

                            // Constant.BgLayer indexes Constant.BGLayer to pick the vector for the
                            // current background layer, which is drawn into view_overlay.
                            VectorChildFinderNew vector = new VectorChildFinderNew(context, Constant.BGLayer[Constant.BgLayer], ((EditTextActivity) context).view_overlay);


                            vector.findPathByName("dress_path").setFillColor(items[position]);

                            // Here k runs from 1 to 9, so only dress_path1 to dress_path9 are
                            // tried for the background.
                            for (int k = 1; k < 10; k++) {

                                try {

                                    vector.findPathByName("dress_path" + String.valueOf(k)).setFillColor(items[position]);

                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());

                                }
                            }

                        } catch (Exception ex) {
                            Log.e("error", ex.toString());

                        }
                    }

                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // There is one swatch per array entry.
        return items.length;
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder {
        CardView cardfont;

        private ReyclerViewHolder(View view) {
            super(view);
            cardfont = (CardView) view.findViewById(R.id.cardfont);
            // Every holder opens the same "pcol" preference file, and the result is kept in the
            // adapter-wide prefcol field.
            prefcol = context.getSharedPreferences("pcol", Context.MODE_PRIVATE);

        }
    }

    public interface AdapterCallback {
        void oncolorCallback(int position);
    }

}
