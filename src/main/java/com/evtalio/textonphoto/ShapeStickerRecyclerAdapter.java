/*
 * Shows a list of drawable resource ids and lets the user turn an unlocked one into a sticker,
 * while locked ones are unlocked by watching a rewarded video. On each bind, an id missing from
 * the host ShapeStickerActivity's unlocked array gets a badge and a click that shows one of two
 * rewarded ads. When a reward arrives, the tapped id is appended to that array and the list is
 * rebound. A tap on an unlocked id builds a TextSticker, adds it to the EditTextActivity held in
 * Constant.context, and closes the host. Both ads are reloaded after opening, closing, rewarding
 * or a failed load.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.Arrays;

public class ShapeStickerRecyclerAdapter extends RecyclerView.Adapter<ShapeStickerRecyclerAdapter.ReyclerViewHolder> implements RewardedVideoAdListener {
    private Context context;
    Sticker sticker;
    private LayoutInflater layoutInflater;
    private int[] items;
    private AdapterstickerCallback mAdapterCallback;
    TextSticker textSticker ;
    /**
     * Two ad slots are kept so that a tap can fall back to the second when the first is not
     * loaded.
     */
    private RewardedVideoAd mRewardedVideoAd,secRewardedVideoAd;
    /**
     * The reward callback arrives after the click handler has returned, so this field carries the
     * tapped position from the click to onRewarded.
     */
    int selectedPosition=0;
    SharedPreferences sharedads;
    /**
     * This is refreshed from the "ads" preference on every bind and defaults to false, in which
     * case no video is ever shown.
     */
    Boolean check = false;
    public interface AdapterstickerCallback {
        void onMethodCallbackforsticker(int position);
    }
    /**
     * Both ads report to this adapter, so every callback below handles events from either one
     * alike. The context must be a ShapeStickerActivity, because the binds and callbacks cast it.
     */
    public ShapeStickerRecyclerAdapter(Context context, int[] items, RewardedVideoAd mRewardedVideoAd, RewardedVideoAd rewardedVideoAd) {
        this.context = context;
        this.items = items;
        this.mRewardedVideoAd = mRewardedVideoAd;
        this.mRewardedVideoAd.setRewardedVideoAdListener(this);

        this.secRewardedVideoAd = rewardedVideoAd;
        this.secRewardedVideoAd.setRewardedVideoAdListener(this);

    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Both slots start loading again as soon as a video opens, so a new one can be ready for
        // the next locked tap.
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // unlock the item that was selected before the video was shown
        int[] newArray = Arrays.copyOf(((ShapeStickerActivity)context).getUnlocked(),((ShapeStickerActivity)context).getUnlocked().length  + 1);
        // The unlocked id is appended one slot past the old length. For example, [3, 7] becomes
        // [3, 7, items[selectedPosition]]. selectedPosition holds the position from the last locked
        // tap, or 0 if there was none.
        newArray[((ShapeStickerActivity)context).getUnlocked().length] = items[selectedPosition];
        ((ShapeStickerActivity)context).setUnlocked(newArray);
        // Every row is rebound, so the newly unlocked id loses its badge and gets the sticker
        // click listener instead.
        notifyDataSetChanged();

        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // On a failed load both slots are requested again straight away, not only the one that
        // failed.
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoStarted() {

    }
    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The last argument is false because RecyclerView attaches the row itself.
        return new ReyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shapetlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReyclerViewHolder holder, final int position) {
        // Reading the preference on each bind means a change to the flag applies to rows as they
        // are rebound.
        sharedads = context.getSharedPreferences("ads",Context.MODE_PRIVATE);
        check = sharedads.getBoolean("ads",false);

        try {
            // If the id cannot be loaded as a drawable, the exception is logged and no image is
            // set in this bind.
            holder.imgShape.setImageDrawable(context.getResources().getDrawable(items[position]));
        } catch (Exception e) {
            Log.e("datalistma", e.toString());
        }

        // locked items are unlocked by watching a rewarded video
        if(!contains(((ShapeStickerActivity)context).getUnlocked(), items[position]))
        {
            // The badge marks the row as locked.
            holder.lableads.setVisibility(View.VISIBLE);
            holder.imgShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network check comes first, then each ad must be loaded and the flag set;
                    // otherwise a toast explains why nothing plays.
                    if(isNetworkAvailable()) {
                        if (mRewardedVideoAd.isLoaded() &&check) {
                            mRewardedVideoAd.show();
                            selectedPosition = position;
                        } else if (secRewardedVideoAd.isLoaded() &&check) {
                            secRewardedVideoAd.show();
                            selectedPosition = position;
                        } else
                            Toast.makeText(context, "currently video is not available for you please try after some time.", Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(context, "Check Your network Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            holder.lableads.setVisibility(View.GONE);
            holder.imgShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new sticker is built on each tap. Its text is a single space, so it shows
                    // the drawable, with the text white and centred.
                    textSticker = new TextSticker(context);
                    textSticker.setText(" ");
                    textSticker.setDrawable(context.getResources().getDrawable(items[position]));
                    textSticker.setDrableint(items[position]);
                    textSticker.resizeText();
                    textSticker.setTextColor(context.getResources().getColor(R.color.white));
                    // After styling, the sticker is added to the stickerView of the
                    // EditTextActivity in Constant.context and recorded in
                    // Constant.stickerstextdefolt. The host activity is then closed with
                    // onBackPressed.
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    ((EditTextActivity) Constant.context).stickerView.addSticker(textSticker);
                    Constant.stickerstextdefolt.add(textSticker);
                    ((ShapeStickerActivity)context).onBackPressed();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgShape,lableads;
        private ReyclerViewHolder(View itemView) {
            super(itemView);
            imgShape = (ImageView) itemView.findViewById(R.id.imgShape);
            lableads = (ImageView) itemView.findViewById(R.id.lableads);
        }
    }
    // sorts the given array in place before searching
    public boolean contains(int[] arr, int targetValue) {
        // binarySearch needs ascending order. A non-negative index means the id is present: with
        // [3, 7], looking for 7 gives 1, while looking for 5 gives a negative insertion point.
        Arrays.sort(arr);
        return Arrays.binarySearch(arr, targetValue) >= 0;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the method returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
