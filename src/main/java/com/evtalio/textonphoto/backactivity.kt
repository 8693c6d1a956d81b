/*
 * Shows an exit screen with other apps in a three-column grid loaded from a remote JSON list, and
 * buttons that exit the process, open MainActivity, or open this app's store page. Pressing back
 * twice within the threshold also ends the process, while a slower second press only shows the
 * reminder toast again.
 */
package com.evtalio.textonphoto

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

import org.json.JSONArray
import org.json.JSONException

class backactivity : AppCompatActivity() {

    lateinit var applistrecycle: RecyclerView

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * exceeds the threshold.
     */
    private var mLastBackPress: Long = 0
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private val mBackPressThreshold = 3500L
    private var pressBackToast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backactivity)

        overridePendingTransition(R.xml.backanim, R.xml.nathing)

        // One toast instance is reused so that the exiting press can cancel it.
        pressBackToast = Toast.makeText(applicationContext, "Press back again to exit", Toast.LENGTH_SHORT)

        applistrecycle = findViewById(R.id.recyclerView)
        applistrecycle.setLayoutManager(GridLayoutManager(this, 3))
        applistrecycle.setHasFixedSize(true)


        SetAppList()

        findViewById<Button>(R.id.yes).setOnClickListener {
            // The task is moved to the background first, and then the process kills itself;
            // System.exit comes after as a further exit call.
            moveTaskToBack(true)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }

        findViewById<Button>(R.id.no).setOnClickListener {
                // Opens a new MainActivity without finishing this screen, so it stays on the back
                // stack.
                this@backactivity.startActivity(Intent(this, MainActivity::class.java))
             }
        findViewById<Button>(R.id.rateus).setOnClickListener {

            try {
                // The market scheme opens the store app, and if no activity handles it,
                // ActivityNotFoundException switches to the web URL.
                val intentPackage = "market://details?id=$packageName"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intentPackage)))
            } catch (anfe: ActivityNotFoundException) {
                val intentBrowse = "https://play.google.com/store/apps/details?id=$packageName"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intentBrowse)))
            }

        }

    }


    // Loads the list of other apps, leaving out this one
    private fun SetAppList() {
        val queue = Volley.newRequestQueue(this)
        val Link = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_APP_LIST_SHEET_ID&apId=57&rf=2"
        val appListRequest = JsonObjectRequest(Request.Method.GET, Link, null, Response.Listener { response ->
            try {
                val jsonarray = response!!.getJSONArray("records")
                val array = JSONArray()
                // When the array length is 0 the range is empty and the adapter gets an empty
                // list. For example, records A, this app and B give an array of A and B.
                for (i in 0..jsonarray.length()-1 ) {
                    if (jsonarray.getJSONObject(i).get("Package Name") != packageName) {
                        array.put(jsonarray.get(i))
                    }
                }
                // The adapter is set only after a successful parse, so a failed parse, or the
                // empty error listener, leaves the grid with no adapter.
                applistrecycle.adapter = AppRecycleList(array)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {

        })
        queue.add(appListRequest)
    }


    override fun onBackPressed() {
        val t = System.currentTimeMillis()
        // Example: last press at 10000 and a press at 12000 gives 2000 ≤ 3500, so the app exits; a
        // press at 15000 gives 5000, so the toast shows again and the time resets.
        if (Math.abs(t - mLastBackPress) > mBackPressThreshold) {
            pressBackToast!!.show()
            mLastBackPress = t
        } else {
            pressBackToast!!.cancel()
            moveTaskToBack(true)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
    }
}
