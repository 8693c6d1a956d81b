/*
 * Shows rows fetched as JSON in a two-column grid, loads more as the user scrolls, and turns a
 * picture URL given to saveimage into a cropped local image for editing. onCreate calls fetchdata,
 * which parses the response off the main thread, reverses the rows into mainJson and passes the
 * first ten to RecyclerNew through jsonArrayPost. The scroll listener then copies further rows,
 * twelve at a time, from mainJson into jsonArrayPost, steered by last_index and more. saveimage
 * downloads on a worker thread, writes a shared JPEG and opens UCrop on it, and onActivityResult
 * then starts EditTextActivity.
 */
package com.evtalio.textonphoto

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import kotlinx.android.synthetic.main.activity_new_dp_list.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewDpLIst : AppCompatActivity() {
    private var httpClient: OkHttpClient? = null
    /**
     * The whole parsed response; only its Sheet1 array is read.
     */
    lateinit var data: JSONObject
    /**
     * All rows in reversed sheet order; the source that each page is copied from.
     */
    lateinit var mainJson: JSONArray
    /**
     * Count of mainJson rows already copied into jsonArrayPost, which is also the index of the
     * next row to copy.
     */
    var last_index: Int = 0
    /**
     * Rows currently on screen; this same array object is given to RecyclerNew and later grown in
     * place before notifyDataSetChanged.
     */
    lateinit var jsonArrayPost: JSONArray
    lateinit var CrateList: SharedPreferences
    val REQUEST_WRITE_EXTERNAL_STORAGE = 1
    var back_stater = false
    internal lateinit var mInterstitialAd: InterstitialAd
    private var mAdView: AdView? = null
    lateinit var sharedads: SharedPreferences

    /**
     * Read from the ads preferences; when true, the grid gives view type 1 a full row.
     */
    var check = false
    /**
     * Cleared once every row of mainJson has been copied, which stops the scroll listener from
     * paging.
     */
    var more = true
    var fbloaded = false

    /**
     * Content URI for TextOnPhoto/share_image.jpg, set in onCreate and again in saveimage, and
     * handed on as Constant.IMAGE after a crop.
     */
    lateinit var bmpUri: Uri
    // The picture waiting for the storage permission; its pick goes on once that is granted.
    var pendingUrl: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_dp_list)
        // The extra is appended to BuildConfig.API_TEXT to build the sheet query URL.
        val main = intent.getStringExtra("keyName")
        back_stater = intent.getBooleanExtra("check", false)

        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        check = sharedads.getBoolean("ads", false)


        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.interstial_ads)
        mInterstitialAd.loadAd(AdRequest.Builder().build())



        loader.visibility = View.VISIBLE
        // This request reuses request code 1, which the write permission also uses;
        // onRequestPermissionsResult does not tell them apart but acts only when pendingUrl is
        // set.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_NETWORK_STATE),
                REQUEST_WRITE_EXTERNAL_STORAGE)


        }

        // Two columns; the span sizes below apply only when check is set.
        val gm = GridLayoutManager(this, 2)


        recyclerView.layoutManager = gm

        if (check) {
            // View type 1 spans the full row, view type 0 takes a single cell
            gm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    when (recyclerView.adapter!!.getItemViewType(position)) {
                        0 -> return 1
                        1 -> return gm.spanCount
                        else -> return -1
                    }
                }

            }

        }

        fetchdata(BuildConfig.API_TEXT + main + "&sheet=Sheet1")

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                if (more) {
                    // The cast works because GridLayoutManager extends LinearLayoutManager.
                    val mLayoutManager = recyclerView!!.getLayoutManager()

                    // Load the next page once the last item is fully visible
                    if ((mLayoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                        loader.visibility = View.VISIBLE

                        // Example with 30 rows: fetchdata shows rows 0 to 9 and sets last_index to
                        // 10; at the first bottom reach 30 >= 22, so rows 10 to 21 are added and
                        // last_index becomes 22; at the next, 30 >= 34 fails, so the loop below
                        // adds rows 22 to 29 and more becomes false.
                        if (mainJson.length() >= last_index + 12) {

                            for (i in last_index..last_index + 11) {
                                jsonArrayPost.put(mainJson.getJSONObject(i))

                            }

                            last_index += 12
                            recyclerView.getAdapter()!!.notifyDataSetChanged()
                            loader.visibility = View.GONE
                        } else {

                            while (last_index < mainJson.length()) {
                                jsonArrayPost.put(mainJson.getJSONObject(last_index))

                                last_index++
                            }
                            more = false

                            recyclerView.getAdapter()!!.notifyDataSetChanged()
                            loader.visibility = View.GONE
                        }


                    }
                }
            }

        })


        // Builds the same path that saveimage writes to, so bmpUri points at share_image.jpg
        // before any download; FileProvider needs the authority to match a provider declared for
        // the app.
        val path = Environment.getExternalStorageDirectory().toString()
        val file = File("$path/TextOnPhoto")
        if (!file.exists())
            file.mkdir()
        val file1 = File(file, "share_image.jpg")

        bmpUri = FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".my.package.name.provider",
            file1
        )


    }

    fun fetchdata(url: String) {
        // A new client is built on every call.
        httpClient = OkHttpClient.Builder()
            .build()
        val request = Request.Builder()
            .url(url)
            .build()
        // enqueue runs the callback on an OkHttp worker thread, so all view changes go through
        // runOnUiThread.
        httpClient!!.newCall(request).enqueue(object : Callback {


            override fun onFailure(call: Call, e: IOException) {

                runOnUiThread {
                    toast("fail")
                }
            }


            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {

                try {

                    // A missing body or any JSON error lands in the catch blocks below, which show
                    // the same toast.
                    val jsonData = response.body()!!.string()
                    data = JSONObject(jsonData)
                    mainJson = JSONArray()

                    // Rows are stored in reverse sheet order
                    for (i in data.getJSONArray("Sheet1").length() - 1 downTo 0) {
                        mainJson.put(data.getJSONArray("Sheet1").getJSONObject(i))
                    }


                    var count = 0
                    jsonArrayPost = JSONArray()


                    // With more than ten rows the first page is rows 0 to 9; with ten or fewer,
                    // exactly ten included, all rows are shown and paging is switched off.
                    if (mainJson.length() > 10) {
                        for (i in 0..9) {
                            jsonArrayPost.put(mainJson.getJSONObject(i))
                            count++
                        }

                    } else {
                        for (i in 0..mainJson.length() - 1) {
                            jsonArrayPost.put(mainJson.getJSONObject(i))
                            count++

                        }
                        more = false


                    }

                    this@NewDpLIst.runOnUiThread {
                        // last_index is updated on the main thread, the same thread on which the
                        // scroll listener reads it.
                        last_index += count

                        loader.visibility = View.GONE
                        recyclerView.adapter = RecyclerNew(jsonArrayPost, mInterstitialAd)


                    }

                } catch (ex: JSONException) {
                    runOnUiThread {
                        toast("Problem ON Server")
                    }
                } catch (ex: Exception) {
                    runOnUiThread {
                        toast("Problem ON Server")
                    }
                }
            }
        })
    }


    override fun onBackPressed() {
        finish()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any grant resumes saveimage for the waiting URL; the request code is not checked.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) pendingUrl?.let { saveimage(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)



        if (resultCode == Activity.RESULT_OK) {
            // Reached when the UCrop screen started by saveimage returns.
            if (requestCode == UCrop.REQUEST_CROP) {

                if (data != null) {
                    Constant.IMAGE = UCrop.getOutput(data)
                }

                // The crop output is replaced by bmpUri; because UCrop was given share_image.jpg
                // as both source and destination, bmpUri refers to the cropped file.
                Constant.IMAGE = bmpUri
                startActivity(Intent(this, EditTextActivity::class.java))
            }
        }

    }

    /**
     * Resolves a picker URI to a file path: reads column 0 of the first row of uri, takes the text
     * after its last colon as an image id (image:42 gives 42), then looks up that _ID among the
     * external MediaStore images and returns its DATA column. A NullPointerException, such as from
     * a null cursor, returns an empty string; other exceptions are not caught here.
     */
    fun getPathFromURI(mActivity: Activity, uri: Uri) : String
    {
        var result = ""
        try {
            var cursor = mActivity.getContentResolver().query(uri, null, null, null,null)
            cursor!!.moveToFirst()
            var strFilePath = cursor.getString(0)
            val position = strFilePath.lastIndexOf(":") + 1
            var id  =  strFilePath.substring(position)
            cursor.close()

            cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID+ " = ? ", arrayOf(id), null);
            cursor!!.moveToFirst();
            var filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            try
            {
                cursor.close();
            }
            catch (e: NullPointerException) {

            }
            return filePath

        }
        catch (e: NullPointerException)
        {
            return result
        }
    }



    /**
     * On the main thread this only shows the loader and starts a worker; everything else happens
     * in run().
     */
    fun saveimage(url:String) {

        loader.visibility = View.VISIBLE
        var img :Bitmap

        try {
            // Downloading and writing the file run off the main thread. Exceptions thrown inside
            // run() are not caught by the surrounding try, but by the thread's handler below.
            val thread = object : Thread() {
                override fun run() {

                    // Network or decode failures here end in the handler set below, not in the
                    // outer catch blocks.
                    val `in` = URL(url).openStream()
                    img=  BitmapFactory.decodeStream(`in`)
                    `in`.close()




                    // Permission is checked only after the download, so a missing grant means a
                    // fresh download when onRequestPermissionsResult calls saveimage again.
                    if (ContextCompat.checkSelfPermission(
                            this@NewDpLIst,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        != PackageManager.PERMISSION_GRANTED) {


                        ActivityCompat.requestPermissions(
                            this@NewDpLIst,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_WRITE_EXTERNAL_STORAGE
                        )
                        // Kept so that onRequestPermissionsResult can resume this same URL.
                        pendingUrl = url
                        runOnUiThread {
                            loader.visibility = View.GONE
                        }
                        return

                    }


                    val path = Environment.getExternalStorageDirectory().toString()
                    val file = File("$path/TextOnPhoto")
                    if (!file.exists())
                        file.mkdir()
                    // saveimage writes the same .jpg that onCreate points bmpUri at.
                    val file1 = File(file, "share_image.jpg")
                    val fOut = FileOutputStream(file1)
                    // Quality 100 overwrites any earlier share_image.jpg, which onCreate's bmpUri
                    // also refers to.
                    img.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                    fOut.close()






                    bmpUri = FileProvider.getUriForFile(
                        this@NewDpLIst,
                        applicationContext.packageName + ".my.package.name.provider",
                        file1
                    )


                    var options = UCrop.Options()
                    options.setStatusBarColor(getResources().getColor(R.color.appback))
                    options.setToolbarColor(getResources().getColor(R.color.ucroptext))
                    options.setActiveWidgetColor(getResources().getColor(R.color.ucroptext))
                    options.setToolbarWidgetColor(getResources().getColor(R.color.colorAccent))
                    // Crop the downloaded image in place
                    UCrop.of(Uri.parse("file://" + file1.absolutePath),
                        Uri.parse("file://" + file1.absolutePath)).withOptions(options).start(this@NewDpLIst)

                    runOnUiThread {
                        loader.visibility = View.GONE
                    }
                }


            }
            // Handles whatever run() throws: a NullPointerException shows Image Not Found, and
            // anything else shows Try Latter.
            thread.setUncaughtExceptionHandler { _, e ->
                runOnUiThread {
                    loader.visibility = View.GONE
                    toast(if (e is NullPointerException) "Image Not Found" else "Try Latter")
                }
            }
            // The surrounding try only sees failures in creating, configuring or starting the
            // thread.
            thread.start()
        }
        catch (e:NullPointerException)
        {
            toast("Image Not Found")
        }
        catch (e:Exception)
        {
            toast("Try Latter")
        }

    }

}
