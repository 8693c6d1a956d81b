/*
 * Adapter that fills a dialog's category list with buttons from a JSON array. A click on a button
 * fetches that category's rows over HTTP and swaps a RecycleList adapter into the dialog's
 * recyclerView. Each row reads "text" for its label and "text_sheetid" for the request id. The
 * dialog's loader is shown before the request and hidden on every outcome: success, bad JSON or a
 * network error.
 */
package com.evtalio.textonphoto

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

class RecycleCategoryImage(var name:JSONArray,var dialog:CustomDialogClass):
    RecyclerView.Adapter<RecycleCategoryImage.ViewHolder>() {
    var click_event : Int=0
    var categoryEnabled : Boolean=true
    lateinit var datalist:JSONArray
    lateinit var context1:Context
    // One request queue, with its threads, serves every category click.
    val queue by lazy { Volley.newRequestQueue(context1) }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var catbuttom: Button = itemView.findViewById(R.id.catbuttom)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.catbuttom.text=name.getJSONObject(position).getString("text")
        holder.catbuttom.setOnClickListener {
            // While categoryEnabled is false, taps do nothing and no request is sent.
            if (categoryEnabled) {
                dialog.loader.visibility = View.VISIBLE
                changeListData(name.getJSONObject(position).getString("text_sheetid"))
            }
        }
    }


    override fun getItemCount(): Int {
        return name.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dpcategoryitem, parent, false)
        // context1 is only set here, so changeListData needs at least one row to have been created
        // first.
        context1=parent.context
        return ViewHolder(view)
    }
    fun changeListData(ids:String) {
         var url = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=" + ids
         // Volley delivers both listeners on the main thread, which lets them touch the dialog's
         // views directly.
         var jsonObjectRequest= JsonObjectRequest(Request.Method.GET,url,null, Response.Listener { response->
            try {

                dialog.loader.visibility=View.GONE
                // A response without a "Sheet1" array throws JSONException, and the catch then
                // shows the same toast as a network error.
                datalist=response.getJSONArray("Sheet1")
                dialog.findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(context1)
                dialog.findViewById<RecyclerView>(R.id.recyclerView).adapter=RecycleList(datalist,dialog)
            } catch (e: JSONException) {
                e.printStackTrace()
                dialog.loader.visibility=View.GONE
                context1.toast("Some Problem on Server")
            }
        },Response.ErrorListener {
             dialog.loader.visibility=View.GONE
             context1.toast("Some Problem on Server")})
         // Caching is off, so each click fetches the current rows instead of reusing a cached
         // response for the same URL.
         jsonObjectRequest.setShouldCache(false)
         queue.add(jsonObjectRequest)

    }

}
