/*
 * Lists the files returned by SingelFunction().downloadedImages() in reverse of their returned
 * order, through RecyclerDowbnloadIMages, and shows a toast when none come back. The options menu
 * opens the app's store listing or shares its web link. The up button and the back press both
 * finish with the same exit animation pair. onCreate installs the toolbar as the support action
 * bar before the !! calls read it.
 */
package com.evtalio.textonphoto

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import kotlinx.android.synthetic.main.activity_download_images.*
import org.jetbrains.anko.toast
import java.io.File
import java.util.ArrayList

class DownloadImages : AppCompatActivity() {
    lateinit var files: ArrayList<File>
    lateinit var mainFilesList:ArrayList<File>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_images)
        // Enter animation for this activity as it opens; the matching exit pair is used in both
        // closing paths below.
        overridePendingTransition(R.xml.backanim,R.xml.nathing)
        setSupportActionBar(toolbarTop)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title="Album Images"
        files = SingelFunction().downloadedImages()
        // mainFilesList is only initialised in this branch. When no files come back, no adapter is
        // set, and the screen shows a toast over an empty list.
        if(!files.isEmpty()){
            // Walks from the last index down to 0, so files [a, b, c] become [c, b, a], while the
            // files list itself is left untouched.
            var i=files.lastIndex
            mainFilesList= arrayListOf<File>()
            // copy the files in reverse order
            while (i >= 0) {
                mainFilesList.add(files[i])
                i--
            }

            recyclerView.layoutManager= LinearLayoutManager(this)
            recyclerView.adapter=RecyclerDowbnloadIMages(mainFilesList)
        }
        else{
            toast("No File Downloaded")
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.muni_history, menu)
        return true
}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.xml.nathing, R.xml.exit)
                return true
            }
            R.id.rate -> {
                // The market scheme opens the store app; if no activity handles it, the catch
                // falls back to the https page for the same package id.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + this.packageName)
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + this.packageName)
                        )
                    )
                }

                return true
            }
            R.id.share -> {
                val appPackageName = this.packageName
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + appPackageName
                )
                // The wildcard text type lets any app that accepts a text MIME type receive the
                // link.
                sendIntent.type = "text/*"
                startActivity(sendIntent)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replaces the default back handling so the exit animation matches the up button path.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.xml.nathing,R.xml.exit)
    }
}
