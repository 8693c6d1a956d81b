/*
 * Shows one row per record of a JSON array of apps, with each record's "Package Name" as the row
 * text. Tapping a row first opens a market: link to that package's store page. If no activity can
 * handle that link, it opens the web store page for the same package. Each bind reads the array
 * directly, so a replaced array only shows after a notify call.
 */
package com.evtalio.textonphoto

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray

/**
 * Grid of other apps: each record's "Package Name", opening its store page when tapped.
 */
class AppRecycleList(var apps: JSONArray) : RecyclerView.Adapter<AppRecycleList.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // org.json's getString throws JSONException when a record has no "Package Name" key.
        val packageName = apps.getJSONObject(position).getString("Package Name")
        holder.appname.text = packageName
        holder.appname.setOnClickListener {
            val context = holder.appname.context
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }

    override fun getItemCount(): Int {
        return apps.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.applistitem, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appname: TextView = itemView.findViewById(R.id.appname)
    }
}
