/*
 * Shows every entry of name as a sample row drawn in its own font. onCreateViewHolder records the
 * parent context, and onBindViewHolder needs that context to load the font. Each row's click
 * closure keeps the typeface it was bound with, so a tap hands over exactly the font shown in that
 * row.
 */
package com.evtalio.textonphoto

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONArray

/**
 * Adapter with one row per font resource id in name. Tapping a row stores that typeface in
 * Constant.pickedTypeface and closes dialog.
 */
class RecyclerFontList(var name: IntArray, var dialog: CustomDialogFont) :
        RecyclerView.Adapter<RecyclerFontList.ViewHolder>() {

    lateinit var datalist: JSONArray
    var click_event = 0
    lateinit var context1: Context
    var categoryEnabled = true


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("index", position.toString())
        // Loaded on every bind, including rebinds of recycled rows; the local val is captured by
        // the listener below.
        val typeface = ResourcesCompat.getFont(context1, name[position])
        holder.minatext.typeface = typeface
        holder.main_msg.setOnClickListener {
            Constant.pickedTypeface = typeface
            dialog.dismiss()
        }
    }

    override fun getItemCount(): Int {

        return name.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.singletfont, parent, false)
        // Must be set before any bind, since getFont needs it and context1 is lateinit.
        context1 = parent.context
        return ViewHolder(itemView)

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var main_msg: LinearLayout = itemView.findViewById(R.id.cardview)
        var minatext: TextView = itemView.findViewById(R.id.minatext)
    }


}
