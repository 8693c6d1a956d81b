/*
 * Lists sticker drawables inside the StickerCategory screen and gates each one behind a rewarded
 * video until its id is in that screen's unlocked array. Binding reads the "ads" preference and
 * the unlocked array to choose, per row, between a badge with an ad click and a click that adds a
 * TextSticker to the EditTextActivity in Constant.context. The reward callback extends the
 * unlocked array with the id at the last tapped position and rebinds everything. Two rewarded ads
 * share this adapter as listener and are reloaded together.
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

public class StickerRecyclerAdapter extends RecyclerView.Adapter<StickerRecyclerAdapter.ReyclerViewHolder> implements RewardedVideoAdListener {
    private Context context;
    Sticker sticker;
    private LayoutInflater layoutInflater;
    private int[] items;
    private AdapterstickerCallback mAdapterCallback;
    TextSticker textSticker ;
    /**
     * This is the first ad tried on a locked tap. secRewardedVideoAd is used only when this one is
     * not loaded.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * This is written by the locked click handler and read later by onRewarded to find which id to
     * unlock.
     */
    int selectedPosition=0;
    private RewardedVideoAd secRewardedVideoAd;
    SharedPreferences sharedads;
    /**
     * The value comes from the "ads" preference, read again on every bind. False disables the
     * videos and leaves only the toast.
     */
    Boolean check = false;
    public interface AdapterstickerCallback {
        void onMethodCallbackforsticker(int position);
    }
    /**
     * The constructor registers itself as listener on both ads, so neither may be null. Every cast
     * in the class assumes the context is a StickerCategory.
     */
    public StickerRecyclerAdapter(Context context, int[] items, RewardedVideoAd mRewardedVideoAd, RewardedVideoAd rewardedVideoAd) {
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
        // Reloading on open keeps both slots filling while the current video plays.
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
        int[] newArray = Arrays.copyOf(((StickerCategory)context).getUnlocked(),((StickerCategory)context).getUnlocked().length  + 1);
        // This grows the unlocked array by one. For example, a length of 2 becomes 3, with
        // items[selectedPosition] at index 2. If no locked item was tapped yet, item 0 is unlocked.
        newArray[((StickerCategory)context).getUnlocked().length] = items[selectedPosition];
        ((StickerCategory)context).setUnlocked(newArray);
        // A full rebind refreshes every row's badge and listener against the enlarged unlocked
        // array.
        notifyDataSetChanged();

        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Any load failure triggers an immediate reload of both slots.
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(context.getResources().getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoStarted() {

    }
    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The row is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        return new ReyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shapetlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReyclerViewHolder holder, final int position) {
        // Because the flag is fetched per bind, rows bound after the preference changes follow the
        // new value.
        sharedads = context.getSharedPreferences("ads",Context.MODE_PRIVATE);
        check = sharedads.getBoolean("ads",false);
        try {
            // A bad resource id is only logged; the row then shows whatever image its view already
            // holds.
            holder.imgShape.setImageDrawable(context.getResources().getDrawable(items[position]));
        } catch (Exception e) {
            Log.e("datalistma", e.toString());
        }
        // locked items are unlocked by watching a rewarded video
        if(!contains(((StickerCategory)context).getUnlocked(), items[position]))
        {
            // A visible badge means the id is absent from the unlocked array.
            holder.lableads.setVisibility(View.VISIBLE);
            holder.imgShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap needs a connection and a loaded ad with the flag set. Each failed
                    // condition shows its own toast.
                    if(isNetworkAvailable()) {
                        if (mRewardedVideoAd.isLoaded() &&check) {
                            mRewardedVideoAd.show();
                            // The position is stored so the later reward can unlock it.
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
                    // Each tap creates a fresh sticker whose text is a single space, so what shows
                    // is the drawable, with the text white and centred.
                    textSticker = new TextSticker(context);
                    textSticker.setText(" ");
                    textSticker.setDrawable(context.getResources().getDrawable(items[position]));
                    textSticker.setDrableint(items[position]);
                    textSticker.resizeText();
                    textSticker.setTextColor(context.getResources().getColor(R.color.white));
                    // The finished sticker is handed to the stickerView of the EditTextActivity in
                    // Constant.context and added to Constant.stickerstextdefolt. Then
                    // StickerCategory is closed with onBackPressed.
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    ((EditTextActivity) Constant.context).stickerView.addSticker(textSticker);
                    Constant.stickerstextdefolt.add(textSticker);
                    ((StickerCategory)context).onBackPressed();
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
        Arrays.sort(arr);
        // The search relies on the preceding sort. A result of 0 or more means found; for example,
        // [2, 9] searched for 9 gives 1.
        return Arrays.binarySearch(arr, targetValue) >= 0;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
