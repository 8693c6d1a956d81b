/*
 * Lists background styles for the selected text sticker. Each row draws a 60 by 60 swatch using
 * fill items[i], stroke Constant.STOCK[i] and the shape from Constant.Round[i]. A row is locked
 * when its position's digits appear in the string "layerster" stored in the preferences
 * "liststicker". A locked row shows a label, and tapping it plays a rewarded video whose reward
 * deletes those digits. Tapping an unlocked row applies its colours to the sticker at the view's
 * current index. The adapter is its own ad listener and reloads an ad after each open, close,
 * reward or failed load.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.xiaopo.flying.sticker.Sticker;

import java.util.List;

public class HorizontalLayerRecyclerAdapter extends RecyclerView.Adapter<HorizontalLayerRecyclerAdapter.ReyclerViewHolder> implements RewardedVideoAdListener {
    private String[] items;
    private LayoutInflater layoutInflater;
    private HorizontalLayerRecyclerAdapter.AdapterCallback mAdapterCallback;
    private Context context;
    private RewardedVideoAd mRewardedVideoAd;
    SharedPreferences sharedsticker;
    /**
     * This is the row whose lock the next reward removes. It starts at 0 until a locked row is
     * tapped.
     */
    int selectedPosition=0;

    public interface AdapterCallback {
        void oncolorCallback(int color);
    }


    /**
     * items fixes the row count, so Constant.Round and Constant.STOCK need at least items.length
     * entries. Registering this adapter here is what routes reward callbacks to onRewarded.
     */
    public HorizontalLayerRecyclerAdapter(Context context, String[] colormain, RewardedVideoAd mRewardedVideoAd) {
        this.context = context;
        this.items = colormain;
        this.mRewardedVideoAd=mRewardedVideoAd;
        mRewardedVideoAd.setRewardedVideoAdListener(this);

    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        // The next ad starts loading as soon as this one opens.
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // sharedsticker is only assigned in onBindViewHolder, so this relies on a row having been
        // bound first. A row must be bound before it can be tapped. A missing key reads as a
        // single space.
        String lockedPositions	= sharedsticker.getString("layerster", " ");
        // Unlocks by deleting the position's digits from the stored string. For example, "2 4 7"
        // with selectedPosition 4 gives "2  7".
        lockedPositions=lockedPositions.replace(String.valueOf(selectedPosition),"");

        SharedPreferences.Editor editor = sharedsticker.edit();
        editor.putString("layerster", lockedPositions);
        editor.apply();
        editor.commit();
        // Rebinding every row rereads the stored string, so the unlocked row's label disappears.
        notifyDataSetChanged();
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
    }

    @Override
    public HorizontalLayerRecyclerAdapter.ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalLayerRecyclerAdapter.ReyclerViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.layerlistitem, parent, false)));
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView lableads;
        LinearLayout cardfont;
        private ReyclerViewHolder(View view) {
            super(view);
            cardfont=(LinearLayout)view.findViewById(R.id.cardfont);
            lableads=(ImageView)view.findViewById(R.id.lableads);

        }
    }

    @Override
    public void onBindViewHolder(final HorizontalLayerRecyclerAdapter.ReyclerViewHolder holder, final int i) {
        // The string is read again on each bind. checklayer keeps its value from bind time for the
        // click listener below.
        sharedsticker= context.getSharedPreferences("liststicker",
                Context.MODE_PRIVATE);
        final String checklayer	= sharedsticker.getString("layerster", " ");
        Log.d("NMGHLRA",checklayer);
        Bitmap icon= Bitmap.createBitmap(60, 60 , Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(icon);

// New Paint for drawing the filled (optionally rounded) rectangle background
        Paint paint1= new Paint();
        paint1.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        paint1.setColor(Color.parseColor(items[i]));
        paint1.setTextAlign(Paint.Align.CENTER);
        // "0" means square corners; any other value draws corners with a radius of 10.
        if (Constant.Round[i].equals("0")){
            canvas.drawRect(0,0,60,60,paint1);
        }else{
            canvas.drawRoundRect(new RectF(0, 0, 60, 60), 10, 10, paint1);
        }


// New Paint for drawing stroke around the rectangle
        Paint paint2= new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.parseColor(Constant.STOCK[i]));
        // A stroke is centred on the shape's edge, so about half of its width falls outside the 0
        // to 60 bitmap.
        paint2.setStrokeWidth(10);
        if (Constant.Round[i].equals("0")){
            canvas.drawRect(0,0,60,60,paint2);
        }else{
            canvas.drawRoundRect(new RectF(0, 0, 60, 60), 10, 10, paint2);
        }

        // This is a substring test on digits. For example, with "12" stored, rows 1, 2 and 12 all
        // show as locked.
        if (checklayer.contains(String.valueOf(i))){
            holder.lableads.setVisibility(View.VISIBLE);
        }else{
            holder.lableads.setVisibility(View.GONE);
        }
        holder.cardfont.setBackground(new BitmapDrawable(context.getResources(),icon));
        holder.cardfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                    if (checklayer.contains(String.valueOf(i))){
                        // When there is no connection, only a toast is shown and the row stays
                        // locked.
                        if (isNetworkAvailable()){
                            mRewardedVideoAd.show();
                            // selectedPosition is the position onRewarded unlocks, so it must be set
                            // before the reward callback runs.
                            selectedPosition=i;
                    }else{
                            Toast.makeText(context, "Check Your network Connection", Toast.LENGTH_SHORT).show();
                    }

                    }else{
                        // Applies the same pruning as CustomDialogEdit. The loop's i is local to
                        // the loop; after it ends, i is again the tapped row's position.
                        if (((EditTextActivity)context).stickerView.getStickerCount()!=Constant.stickerstextdefolt.size()){
                            List<Sticker> stickers = ((EditTextActivity)context).stickerView.stickerlist();
                            for (int i=Constant.stickerstextdefolt.size()-1;i>=0;i--){
                                if (!stickers.contains(Constant.stickerstextdefolt.get(i))){
                                    Constant.stickerstextdefolt.remove(Constant.stickerstextdefolt.get(i));
                                }
                            }

                        }

                        // The colours are applied only when a sticker is selected, the index is
                        // not -1 and its text is not a single space. currentindex from the view is
                        // used directly as an index into the shared list.
                        if (!((EditTextActivity)context).stickerView.isNoneSticker()){
                        int currentindex= ((EditTextActivity)context).stickerView.getCurrentIndex();
                        if (currentindex!=-1 && !Constant.stickerstextdefolt.get(currentindex).getText().equals(" ")){

                            // The square or rounded background is chosen by the same Round[i]
                            // value that shaped the swatch.
                            if (Constant.Round[i].equals("0")){
                                Constant.stickerstextdefolt.get(currentindex).setBackgroundDrable(items[i],Constant.STOCK[i]);
                                Constant.stickerstextdefolt.get(currentindex).resizeText();

                                ((EditTextActivity)context).stickerView.replace(Constant.stickerstextdefolt.get(currentindex));
                            }else{

                                Constant.stickerstextdefolt.get(currentindex).setBackgroundDrableRounded(items[i],Constant.STOCK[i]);
                                Constant.stickerstextdefolt.get(currentindex).resizeText();
                                ((EditTextActivity)context).stickerView.replace(Constant.stickerstextdefolt.get(currentindex));
                            }

                        }
                        }
                    }



            }
        });
    }
    @Override
    public int getItemCount() {
        return items.length;
    }
    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
     * It also returns false when the active network is not connected.
     */
    private boolean  isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
