/*
 * Shows image files in a RecyclerView, each loaded by path through Glide, with a Google banner on
 * every eighth row when the "ads" preference is on. Each row offers two actions. One asks for
 * confirmation, then deletes the file from disk, removes it from the list and rebinds all rows.
 * The other sends the file through a FileProvider content URI, with the app's store page as text.
 * context1 is set in onCreateViewHolder and must exist before binding. Because deletion calls
 * removeAt on the list passed in, the caller's list shrinks too.
 */
package com.evtalio.textonphoto

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import java.io.File

import org.jetbrains.anko.toast

class RecyclerDowbnloadIMages(var name:ArrayList<File>) : RecyclerView.Adapter<RecyclerDowbnloadIMages.ViewHolder>() {
    lateinit var context1: Context
    val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
    var mInterstitialAd: InterstitialAd? = null
    lateinit var sharedads: SharedPreferences
    var checkads=false

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context1).load(name[position].toString()).into(holder.video)
        sharedads= context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
        checkads = sharedads.getBoolean("ads", false)

        // Positions 7, 15, 23… qualify, because the check uses position + 1.
        if ((position + 1) % 8 == 0 && checkads) {

            // Made visible again here because a recycled row may have been hidden by the else
            // branch.
            holder.mAdView.visibility=View.VISIBLE
            holder.mAdView.loadAd(adRequest)
        } else {

            holder.mAdView.visibility=View.GONE
        }

        holder.share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // One listener serves both buttons; only the positive button deletes, and "No"
                // just closes the dialog.
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The list entry is removed whatever delete returns.
                        File(name[position].toString()).delete()
                        name.removeAt(position)
                        // A full refresh rebinds every row, so rows after the removed one move up
                        // and get listeners with their new positions.
                        notifyDataSetChanged()

                        context1.toast("Image Deleted")
                    }
                }
                val builder = AlertDialog.Builder(context1,R.style.MyAlertDialogTheme)
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show()

            }
        })

        holder.imageshare_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                //Get the File's Content URI using FileProvider
                val contentUri = FileProvider.getUriForFile(context1, context1.packageName + ".my.package.name.provider", name[position])
                val share = Intent(Intent.ACTION_SEND)

                // The image MIME type lets the chooser offer apps that accept pictures, and
                // EXTRA_STREAM carries the content URI instead of a raw file path.
                share.type = "image/*"
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context1.packageName)
                share.putExtra(Intent.EXTRA_STREAM, contentUri)
                context1.startActivity( Intent.createChooser(share, "Share via"))
            }
        })

    }

    override fun getItemCount(): Int {
        return name.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.downloadlist_images, parent, false)
        context1 = parent.context
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var video = itemView.findViewById<ImageView>(R.id.video_view)
        var title = itemView.findViewById<TextView>(R.id.videotitle)
        var share = itemView.findViewById<ImageView>(R.id.whatsapp_share)
        /**
         * Declared non-null, so the layout must contain R.id.adView, or the first use in a bind
         * throws.
         */
        var mAdView: AdView = itemView.findViewById(R.id.adView)

        var imageshare_share = itemView.findViewById<ImageView>(R.id.imageshare_share)


    }
}
