/*
 * Turns a JSONArray of message objects into a RecyclerView of tappable text cards, with banner ads
 * inside some rows when the "ads" preference is on. onCreateViewHolder inflates each row and
 * stores the parent context in context1. onBindViewHolder needs that context for preferences, ads
 * and toasts, so a holder must be created before any bind. Each bind rereads the preference and
 * loads a Google banner plus a new Facebook banner on ad rows. It then fills the text from the
 * "msg" field and sets a click that writes the choice into Constant.TextSelected and closes the
 * host.
 */
package com.evtalio.textonphoto

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.ads.AdView

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

class RecycleList(var name:JSONArray, var host: Any)  : RecyclerView.Adapter<RecycleList.ViewHolder>() {
    lateinit var adView: AdView
    lateinit var context1: Context
    lateinit var sharedads:SharedPreferences
    var checkads=false
    /**
     * Built once and reused for every Google banner load in this adapter.
     */
    val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
    var googleAdLoaded=false
    /**
     * Starts true and no shown code changes it, so every ad-row bind creates and loads a fresh
     * Facebook banner.
     */
    var iferrorr=true
    var click_event=0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // Read on every bind, so a change to the preference affects rows bound afterwards.
            sharedads= context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
            checkads = sharedads.getBoolean("ads", false)

            // With the "ads" preference on, positions 4, 9, 14… are ad rows, as the check uses
            // position + 1.
            if ((position + 1) % 5 == 0 && checkads) {
                // Visibility is not set here, so a recycled row hidden by the non-ad branch keeps
                // its Google banner hidden until the Facebook error callback shows it.
                holder.ads.loadAd(adRequest)
                if (iferrorr) {
                    adView = com.facebook.ads.AdView(context1,
                            context1.getString(R.string.bannerfb),
                            com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250)
                    adView.loadAd()
                }


                // On load, the Facebook banner takes over the container and hides the Google
                // banner. On error, the Google banner is shown again. Each row's listener adds its
                // own banner, which a later ad row's bind no longer replaces.
                val banner = adView
                adView.setAdListener(object : com.facebook.ads.AdListener {
                    override fun onAdLoaded(p0: com.facebook.ads.Ad?) {
                        holder.banner_container.removeAllViews()
                        holder.banner_container.addView(banner)
                        holder.banner_container.visibility = View.VISIBLE
                        holder.ads.visibility = View.GONE
                        Log.e("log", "onAdLoaded")
                    }

                    override fun onLoggingImpression(p0: com.facebook.ads.Ad?) {
                        Log.e("log", "onLoggingImpression")
                    }

                    override fun onError(p0: com.facebook.ads.Ad?, p1: com.facebook.ads.AdError?) {
                        holder.banner_container.visibility = View.GONE
                        // Set only here and not read in the shown code.
                        googleAdLoaded = true
                        Log.e("log", p1!!.getErrorMessage())
                        holder.ads.visibility = View.VISIBLE
                    }

                    override fun onAdClicked(p0: com.facebook.ads.Ad?) {
                        Log.e("log", "onAdClicked")
                    }
                })

            } else {
                holder.ads.visibility = View.GONE
                holder.banner_container.visibility = View.GONE
            }
            // The stored text carries literal backslash sequences; a value of Hi\nthere
            // (backslash, n) becomes "Hi \n there" with a real line break between spaces.
            var msg=name.getJSONObject(position).getString("msg").replace("\\n"," \n ").replace("\\r"," \r ")
            holder.textmain.text = msg
            // Replaced on each bind, so the click always uses the message captured for this row.
            holder.main_msg.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view:View) {
                    // The host is a CategoryState or the add-text dialog. Picking a message stores
                    // it and closes that screen or dialog.
                    Constant.TextSelected=msg
                    // Runs after the bind has returned, so a host of any other type throws
                    // ClassCastException outside the try below.
                    if (host is Dialog) (host as Dialog).dismiss() else (host as CategoryState).finish()
                }
            })
        }catch (e: JSONException) {
            // Each catch shows the same toast, and the bind stops at the failing step, so a
            // missing "msg" key leaves the recycled row's old text in place.
            context1.toast("Error while Requesting")

        }catch (e: NullPointerException){
            context1.toast("Error while Requesting")


        }catch (e: IllegalArgumentException) {
            context1.toast("Error while Requesting")

        }catch (e: Exception){
            context1.toast("Error while Requesting")

        }
    }

    override fun getItemCount(): Int {
        // Ads do not add rows: an ad row still shows its message, so the count equals the array
        // length.
        return name.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.singletext, parent, false)
        context1=parent.context
        return ViewHolder(itemView)
    }

    /**
     * Caches the row's views once at creation so binds do not repeat the lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var textmain = itemView.findViewById<TextView>(R.id.minatext)
        var main_msg = itemView.findViewById<CardView>(R.id.main_msg)
        var ads = itemView.findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
        var banner_container=itemView.findViewById<LinearLayout>(R.id.banner_container)

    }

}
