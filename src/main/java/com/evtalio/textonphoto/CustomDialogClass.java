/*
 * Dialog that lists categories from a JSON array in a RecyclerView and takes a line of text. Its
 * layout is built in onCreate, which runs when the dialog is first shown, so the view fields stay
 * null until then. Pressing save with non-empty text stores it in Constant.TextSelected and
 * dismisses; empty text shows a toast and keeps the dialog open.
 */
package com.evtalio.textonphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tuyenmonkey.mkloader.MKLoader;

import org.json.JSONArray;

public class CustomDialogClass extends Dialog{
    public Activity c;
    public Dialog d;
    public Button savebutton;
    public RecyclerView category;
    public EditText editText;
    public JSONArray mainjson;
    public MKLoader loader;
    static
    {
        // Runs once when the class is first initialised; if the native library cannot be loaded,
        // this throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("NativeImageProcessor");
    }
    public CustomDialogClass(Activity a,JSONArray mJson) {
        super(a);
        this.c = a;
        this.mainjson=mJson;

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android enforces by throwing once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dailogcategory);
        category = (RecyclerView) findViewById(R.id.category);
        savebutton = (Button) findViewById(R.id.savebutton);
        editText=(EditText)findViewById(R.id.edittext);
        loader=(MKLoader)findViewById(R.id.loader);
        // INVISIBLE keeps the loader's space in the layout, so showing it later does not shift the
        // other views.
        loader.setVisibility(View.INVISIBLE);


        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact empty string is rejected; text made only of spaces passes.
                if(!editText.getText().toString().equals("")){
                    Constant.TextSelected=editText.getText().toString();
                    CustomDialogClass.this.dismiss();
                }else{
                    Toast.makeText(c,"Add Some Text",Toast.LENGTH_SHORT).show();
                }
            }
        });
        category.setLayoutManager(new LinearLayoutManager(c));
        // The adapter receives this dialog itself along with the JSON array.
        category.setAdapter(new RecycleCategoryImage(mainjson,CustomDialogClass.this));
    }

}
