/*
 * Fills a grid from a JSON array of image entries, with banner ads placed at fixed positions.
 * getItemViewType marks every 13th position, and onBindViewHolder shows an AdView there only when
 * the "ads" SharedPreferences flag is true. Every other row loads its entry's "image" URL with
 * Glide, and a tap passes that URL to the hosting activity to save. An ad row takes the place of
 * that position's JSON entry rather than shifting the entries along. Any exception while binding
 * is turned into an error toast.
 */
package com.evtalio.textonphoto

import android.content.Context
import android.content.SharedPreferences
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.json.JSONArray

class RecyclerNew(var name: JSONArray, var ads: InterstitialAd) : RecyclerView.Adapter<RecyclerNew.ViewHolder>() {
    var click_event = 0
    /**
     * Built once and reused for every banner load.
     */
    val adRequest = AdRequest.Builder().build()
    var check: Boolean = false
    lateinit var sharedads: SharedPreferences
    lateinit var context1: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ads_view, parent, false)
        // context1 is set only here. Binding and showErrorToast both rely on it, and the image
        // click casts it to NewDpLIst.
        context1 = parent.context
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return name.length()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Read on every bind, so a change to the flag affects rows bound after it.
            sharedads = context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
            check = sharedads.getBoolean("ads", false)
            // Example: position 12 gives type 1; if check is false, that row falls through and
            // shows its image like any other.
            if (getItemViewType(position) == 1 && check) {
                holder.ads.visibility = View.VISIBLE
                holder.ads.loadAd(adRequest)
                holder.main_image.visibility = View.GONE

            } else {

                holder.ads.visibility = View.GONE
                holder.main_image.visibility = View.VISIBLE
                // Reassigned on each image bind, so the last assignment is the one in force; after
                // the interstitial closes it requests the next one.
                ads.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        val newadRequest = AdRequest.Builder().addTestDevice(context1.getString(R.string.interstial_ads)).build()
                        ads.loadAd(newadRequest)
                    }
                }
                // getJSONObject and getString throw when the entry or key is absent, which the
                // catch below turns into the toast.
                val url = name.getJSONObject(position).getString("image")

                // The loder drawable is shown as a thumbnail until the URL finishes loading.
                Glide.with(context1).load(url).thumbnail(Glide.with(context1).load(R.drawable.loder)).into(holder.image)
                holder.image.setOnClickListener {
                    (context1 as NewDpLIst).saveimage(url)

                }

            }
        } catch (e: Exception) {
            showErrorToast("Sorry Problem On Server, Try Again After One Minute")
        }


    }

    /**
     * Positions are 0-based, so adding 1 puts ads at positions 12, 25, 38 and so on.
     */
    override fun getItemViewType(position: Int): Int {
        val number = position + 1
        if (number % 13 == 0) {
            return 1
        }
        return 0
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.mainlini)
        var main_image: CardView = itemView.findViewById(R.id.main_image)

        var ads: AdView = itemView.findViewById(R.id.ads)
    }

    /**
     * Built from context1, so it can only run after onCreateViewHolder has set it.
     */
    fun showErrorToast(str: String) {
        SuperActivityToast.create(context1)
                .setText(str)
                .setDuration(2750)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("F44336"))
                .setAnimations(4)
                .show()

    }
}
