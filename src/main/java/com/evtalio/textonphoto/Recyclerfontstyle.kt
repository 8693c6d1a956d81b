/*
 * Lists font samples used to restyle the text sticker at mainindex in Constant.stickerstextdefolt.
 * A tap builds a new TextSticker from the stored one's text, text color and background colors,
 * applies the picked typeface, and stores it back in the list. It then puts the new sticker into
 * stickerView, so the shared list and the view stay in step.
 */
package com.evtalio.textonphoto

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker

class Recyclerfontstyle(var name: IntArray, var mainindex: Int, var stickerView: StickerView, var textstylebar: LinearLayout, var Rvstylefont: RecyclerView) : RecyclerView.Adapter<Recyclerfontstyle.ViewHolder>() {

    lateinit var context1: Context


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val typeface = ResourcesCompat.getFont(context1, name[position])
        holder.minatext.typeface = typeface


        holder.main_msg.setOnClickListener {
            Constant.pickedTypeface = typeface


            // The colors are read from the old entry before it is overwritten at the end of this
            // block.
            val maincolor = Constant.stickerstextdefolt[mainindex].maincolor
            val mainStockcolor = Constant.stickerstextdefolt[mainindex].mainStockcolor
            Log.d("NMGGMO", "$maincolor:$mainStockcolor")

            // A new sticker is built rather than changing the old one, and it replaces the old one
            // both in the list and in the view.
            val sticker = TextSticker(context1)
            sticker.setText(Constant.stickerstextdefolt[mainindex].text)
            sticker.setTextColor(Constant.stickerstextdefolt[mainindex].textColor)
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            sticker.setTypeface(typeface)
            sticker.setBackgroundDrable(maincolor, mainStockcolor)
            // Runs after the text and typeface are set, so sizing uses the new font's metrics.
            sticker.resizeText()
            // mainindex must be a valid index into the list, or this and the reads above throw.
            Constant.stickerstextdefolt[mainindex] = sticker

            stickerView.replace(sticker)

        }

    }

    override fun getItemCount(): Int {

        return name.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.fontstyle, parent, false)
        context1 = parent.context
        return ViewHolder(itemView)

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var main_msg: LinearLayout = itemView.findViewById(R.id.cardview)
        var minatext: TextView = itemView.findViewById(R.id.minatext)
    }


}
