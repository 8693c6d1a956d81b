package com.evtalio.textonphoto

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.tuyenmonkey.mkloader.MKLoader

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

/**
 * Each entry in name must hold "text" for the button label and "text_sheetid" for the sheet to
 * load, and activity must be a CategoryState or the casts below throw.
 */
class RecycleCategoryImageNew (name: JSONArray,activity:Context) : RecyclerView.Adapter<RecycleCategoryImageNew.ViewHolder>() {
    var name:JSONArray = name
    var activity = activity;
    val adRequest = AdRequest.Builder().build()
    var googleload = false
    lateinit var adView: AdView
    var categoryEnabled : Boolean = true  // category clicks only load a new list while this is true
    lateinit var datalist : JSONArray
    lateinit var context1 : Context
    // One request queue, with its threads, serves every category click.
    val queue by lazy { Volley.newRequestQueue(context1) }
    override fun onBindViewHolder(holder: RecycleCategoryImageNew.ViewHolder, position: Int) {
        holder.catbuttom.text=name.getJSONObject(position).getString("text")

        holder.catbuttom.setOnClickListener {
            if(categoryEnabled)
            {
                (activity as CategoryState).findViewById<MKLoader>(R.id.loader).visibility=View.VISIBLE
                // This id is appended to the URL as the id query parameter.
               changeListData(name.getJSONObject(position).getString("text_sheetid"))
            }

        }
    }

    override fun getItemCount(): Int {
      return name.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dpcategoryitem, parent, false)
        // changeListData sends its request through context1, so it only works once at least one
        // row has been created here.
        context1 = parent.context
        return ViewHolder(v )
    }

    fun changeListData(ids:String)
    {
        val url = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id="+ids
        // Request a JSON response from the provided URL.
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener { response ->
                try {

                    (activity as CategoryState).findViewById<MKLoader>(R.id.loader).visibility= View.GONE
                    // If the response has no "Sheet1" array, a JSONException is thrown and the
                    // catch below hides the loader and shows a toast.
                    datalist = response.getJSONArray("Sheet1")
                    (activity as CategoryState).findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context1)
                    (activity as CategoryState).findViewById<RecyclerView>(R.id.recyclerView).adapter= RecycleList(datalist,activity)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    (activity as CategoryState).findViewById<MKLoader>(R.id.loader).visibility= View.GONE
                    context1.toast("Some Problem on Server")
                }
            },
            Response.ErrorListener {
                (activity as CategoryState).findViewById<MKLoader>(R.id.loader).visibility= View.GONE
                // A failed request also hides the loader, so it never stays visible.
                context1.toast("Some Problem on Server")
            })


        // With caching off, every category click fetches the sheet again instead of reusing an
        // earlier response.
        jsonObjectRequest.setShouldCache(false)
        queue.add(jsonObjectRequest)

    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     var catbuttom = itemView.findViewById<Button>(R.id.catbuttom)


        var ads = itemView.findViewById<com.google.android.gms.ads.AdView>(R.id.ads)
        var banner_container = itemView.findViewById<LinearLayout>(R.id.banner_container);


    }
}
