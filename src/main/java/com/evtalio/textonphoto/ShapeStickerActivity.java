/*
 * Shows the four SHAPES in a three-column grid. The adapter gets this activity and two rewarded
 * video ads, each loaded with its own ad unit string. The unlocked array starts with the first two
 * shapes. Code holding this activity reads and sets it through getUnlocked and setUnlocked, and
 * setUnlocked replaces the whole array rather than adding to it.
 */
package com.evtalio.textonphoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Grid of shape stickers. The first two are unlocked; a rewarded video unlocks each of the others.
 */
public class ShapeStickerActivity extends AppCompatActivity {
    /**
     * Array order is grid order: index 0 is the square and index 3 the diamond.
     */
    static final int[] SHAPES = {R.drawable.shape_square, R.drawable.shape_circle, R.drawable.shape_triangle, R.drawable.shape_diamond};
    private int[] unlocked = {R.drawable.shape_square, R.drawable.shape_circle};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_list);
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        RewardedVideoAd secRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.loadAd(getString(R.string.revaded_ads), new AdRequest.Builder().build());
        secRewardedVideoAd.loadAd(getString(R.string.revaded_ads_sec), new AdRequest.Builder().build());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ShapeStickerRecyclerAdapter(this, SHAPES, rewardedVideoAd, secRewardedVideoAd));
    }

    public int[] getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(int[] unlocked) {
        this.unlocked = unlocked;
    }
}
