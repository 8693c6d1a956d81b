/*
 * Shows the JSON array passed in the "list" extra as a vertical list through
 * RecycleCategoryImageNew, with a back image that closes the screen.
 */
package com.evtalio.textonphoto

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_category_state.*
import org.json.JSONArray

class CategoryState : AppCompatActivity() {
    lateinit var mainjson: JSONArray
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_state)
        // The extra must hold a JSON array string, or the constructor throws inside onCreate.
        mainjson= JSONArray(intent.getStringExtra("list"))
        recyclerView.layoutManager=LinearLayoutManager(this)
        recyclerView.adapter=RecycleCategoryImageNew(mainjson,this)
        Imgback.setOnClickListener {
            finish()
        }
    }
}
