package com.evtalio.textonphoto

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Home screen: opens the pictures by category, the picture sheet and the saved work. Back opens
 * the exit screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        btncategory.setOnClickListener { startActivity(Intent(this, ImageCategory::class.java)) }
        btnnewdp.setOnClickListener {
            startActivity(Intent(this, NewDpLIst::class.java).putExtra("keyName", "YOUR_DP_SHEET_ID"))
        }
        btnalbum.setOnClickListener { startActivity(Intent(this, DownloadImages::class.java)) }
    }

    override fun onBackPressed() {
        startActivity(Intent(this, backactivity::class.java))
    }
}
