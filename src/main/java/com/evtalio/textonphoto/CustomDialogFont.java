/*
 * Shows a title-less dialog that lists the fonts in Constant.fonts as a vertical list. The rows
 * come from RecyclerFontList, which is handed this dialog as well as the font array.
 */
package com.evtalio.textonphoto;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.tuyenmonkey.mkloader.MKLoader;

public class CustomDialogFont extends Dialog {

    public Activity c;
    public RecyclerView category;
    public Dialog d;
    public MKLoader loader;
    public int[] mainjson;

    public CustomDialogFont(Activity a, int[] mainjson) {
        super(a);
        this.c = a;
        this.mainjson=mainjson;

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.categoryfont);
        category = (RecyclerView)  findViewById(R.id.categoty);
        category.setLayoutManager(new LinearLayoutManager(c));
        category.setAdapter(new RecyclerFontList(Constant.fonts,this));

    }
   
}
