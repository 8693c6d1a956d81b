/*
 * Loads image categories from a JSON endpoint with Volley and shows them as a vertical list of
 * horizontal thumbnail rows. onCreate builds the empty list and adapter, then passes the
 * response's "Sheet1" array to setData. setData parses each category's nested JSON text into
 * HorizontalModel thumbnails and refreshes the adapter. saveimage downloads a picture on a worker
 * thread, writes it as share_image.jpg in the TextOnPhoto folder and opens UCrop on it; without
 * storage permission it asks first and keeps the URL in pendingUrl, so onRequestPermissionsResult
 * can retry. The crop result goes into Constant.IMAGE before EditTextActivity starts.
 */
package com.evtalio.textonphoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tuyenmonkey.mkloader.MKLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCategory extends AppCompatActivity {
    VerticalRecyclerViewAdapter adapter;
    Bitmap bitmap;
    MKLoader loader;
    RecyclerView verticalRecyclerView;
    ArrayList<VerticalModel> arrayListVertical;
    /**
     * categorysize holds the number of categories in the last response.
     */
    int categorysize = 0;
    // The picture waiting for the storage permission; its pick goes on once that is granted.
    String pendingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_category);

        String Fnamestr = "TextOnPhoto";
        String root = Environment.getExternalStorageDirectory().toString();
        // mkdir creates only the last folder level, and saveimage repeats this check before
        // writing.
        File fold = new File(root + "/" + Fnamestr);
        if (!fold.exists()) {
            fold.mkdir();
        }
        arrayListVertical = new ArrayList<VerticalModel>();
        loader = (MKLoader) findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        verticalRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter wraps arrayListVertical itself. setData therefore appends to that list and
        // notifies the adapter instead of making a new one.
        adapter = new VerticalRecyclerViewAdapter(ImageCategory.this, arrayListVertical);

        verticalRecyclerView.setAdapter(adapter);
        String url = BuildConfig.API_TEXT + "YOUR_SPREADSHEET_ID";
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp-cate", response.toString());

                try {
                    // The response must hold a top-level "Sheet1" array. A missing key throws
                    // JSONException, which the catch below handles.
                    JSONArray json_child = response.getJSONArray("Sheet1");

                    categorysize = json_child.length();
                    Log.d("NEWINVENTION", "size:" + categorysize);
                    // setData's JSONException also lands in the catch below. Categories parsed
                    // before the failing one stay in arrayListVertical.
                    setData(categorysize, json_child);


                } catch (JSONException e) {
                    // On a parse error, as on a request error, the loader is hidden and a toast shown.
                    e.printStackTrace();
                    loader.setVisibility(View.GONE);
                    Toast.makeText(ImageCategory.this, "Some Problem on Server", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("respo-error", error.toString());
                loader.setVisibility(View.GONE);
                Toast.makeText(ImageCategory.this, "Some Problem on Server", Toast.LENGTH_SHORT).show();
            }
        });
        // The timeout is 120000 ms with one retry and a backoff multiplier of 1. Volley adds
        // timeout times multiplier before the retry, so the retry waits 240000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(120),
                1,
                1f));

        // The cache is cleared before the request is added, so the categories are not served from
        // cached data.
        queue.getCache().clear();
        queue.add(jsonRequest);


    }

    public void setData(int categorsize, JSONArray array_category) throws JSONException {
        Log.d("OMGGMOcatesize", "nm" + categorsize);
        Log.d("OMGGMOcatearray", "nm" + array_category);
        // Each category object must have CatName and CatData. Categories are added in array order.
        for (int i = 0; i < categorsize; i++) {
            VerticalModel verticalModel = new VerticalModel();
            verticalModel.setTitle(array_category.getJSONObject(i).getString("CatName"));
            ArrayList<HorizontalModel> arrayList = new ArrayList<>();


            //get inner data
            String catdata = array_category.getJSONObject(i).getString("CatData");

            // CatData is JSON text rather than a nested object, so it is parsed a second time. Its
            // own "Sheet1" array lists the thumbnails.
            JSONObject catobj = new JSONObject(catdata);

            JSONArray json_childcat = catobj.getJSONArray("Sheet1");


            int size_cat = json_childcat.length();


            for (int j = 0; j < size_cat; j++) {

                HorizontalModel horizontalModel = new HorizontalModel();
                // Only the Thumb field of each entry is read.
                horizontalModel.setImagepath(json_childcat.getJSONObject(j).getString("Thumb"));
                arrayList.add(horizontalModel);
            }


            verticalModel.setArrayList(arrayList);
            arrayListVertical.add(verticalModel);
        }
        // The adapter is notified once, after all categories are added, and then the loader is
        // hidden.
        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);


    }

    public void saveimage(final String url) {
        loader.setVisibility(View.VISIBLE);
        try {
            // The download and file writes run on a worker thread. Hiding the loader and the
            // toast of a failed download are posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        InputStream inputStream = new URL(url).openStream();
                        // decodeStream returns null for data it cannot decode. bitmap.compress
                        // then throws, and the catch below shows the "Image not found" toast.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();

                        boolean hasPermission = (ContextCompat.checkSelfPermission(ImageCategory.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED);
                        // Without permission, the run ends before any file is written. Once
                        // permission is granted, onRequestPermissionsResult runs the whole
                        // download again from pendingUrl.
                        if (!hasPermission) {
                            ActivityCompat.requestPermissions(ImageCategory.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                            pendingUrl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loader.setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                        String Fnamestr = "TextOnPhoto";
                        String root = Environment.getExternalStorageDirectory().toString();
                        File fold = new File(root + "/" + Fnamestr);
                        if (!fold.exists()) {
                            fold.mkdir();
                        }
                        // Every pick writes to the same share_image.jpg, replacing the previous
                        // picture.
                        File f = new File(fold, "share_image.jpg");
                        FileOutputStream fout = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        fout.close();

                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.appback));
                        options.setToolbarColor(getResources().getColor(R.color.ucroptext));
                        options.setActiveWidgetColor(getResources().getColor(R.color.ucroptext));
                        options.setToolbarWidgetColor(getResources().getColor(R.color.colorAccent));

                        // Source and destination are the same file, so the cropped picture
                        // replaces the downloaded one.
                        Uri sourceUri = Uri.parse("file://" + f.getAbsolutePath());
                        Uri destiUri = Uri.parse("file://" + f.getAbsolutePath());
                        // The crop result comes back in onActivityResult with request code
                        // UCrop.REQUEST_CROP.
                        UCrop.of(sourceUri, destiUri).withOptions(options).start(ImageCategory.this);


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loader.setVisibility(View.GONE);
                            }
                        });

                    } catch (Exception e) {
                        // A failed download or write, or data that is no picture (null bitmap).
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loader.setVisibility(View.GONE);
                                Toast.makeText(ImageCategory.this, "Image not found,try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();


        } catch (Exception ex) {
            Toast.makeText(ImageCategory.this, "Image not found,try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Any grant of the first requested permission retries
        // saveimage with pendingUrl.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveimage(pendingUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop continues. Its output Uri is stored in the shared Constant.IMAGE,
        // where EditTextActivity can read it.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Constant.IMAGE = UCrop.getOutput(data);


            startActivity(new Intent(ImageCategory.this, EditTextActivity.class));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

}
