/*
 * Loads the picture at Constant.IMAGE into Constant.FinalBitmap and shows it under a sticker view.
 * Its buttons open dialogs, other screens or a one-row bar of choices. Text reaches the picture
 * through Constant.TextSelected: the text dialog and the quote screen set it, and addSelectedText
 * turns it into a centred white sticker and clears it. addSelectedText runs when the dialog closes
 * and on every resume. The quote categories arrive later through Volley and are passed on as they
 * stand when a dialog or quote screen opens. Filters change only the displayed image, and saving
 * renders the sticker view to a PNG.
 */
package com.evtalio.textonphoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor: shows the cropped picture (Constant.IMAGE) and puts text, quotes, shapes and
 * stickers on it. The bar under the picture shows one list at a time for the selected sticker.
 */
public class EditTextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the stickers; getCurrentIndex() gives -1 when none is selected, which
     * isStickerSelected checks before the edit and font actions.
     */
    public StickerView stickerView;
    /**
     * Layer between the picture and the stickers; its background starts as
     * Constant.BGLayer[Constant.BgLayer], and the background colour list recolours it.
     */
    public View view_overlay;
    ImageView imgmain;
    /**
     * Hidden until showBar first makes it visible; after that it stays visible and later buttons
     * only swap the list it shows.
     */
    LinearLayout textstylebar;
    RecyclerView Rvstylefont;
    /**
     * Loaded once in onCreate and handed to the layer list, which unlocks layers with it.
     */
    RewardedVideoAd mRewardedVideoAd;
    // The quote categories, each {text, text_sheetid}; empty until the sheet has loaded.
    JSONArray quotes = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        // Shared static state: Constant.context now refers to this editor, and the shared list of
        // text stickers restarts empty.
        Constant.context = this;
        Constant.stickerstextdefolt = new ArrayList<>();
        stickerView = (StickerView) findViewById(R.id.stickerView);
        view_overlay = findViewById(R.id.view_overlay);
        imgmain = (ImageView) findViewById(R.id.imgmain);
        textstylebar = (LinearLayout) findViewById(R.id.textstylebar);
        Rvstylefont = (RecyclerView) findViewById(R.id.Rvstylefont);
        // Constant.BgLayer must be a valid index into Constant.BGLayer, or this line throws.
        view_overlay.setBackgroundResource(Constant.BGLayer[Constant.BgLayer]);

        // try-with-resources closes the stream; if opening or reading fails, only a toast is
        // shown, and decodeStream gives null for data it cannot decode.
        try (InputStream in = getContentResolver().openInputStream(Constant.IMAGE)) {
            Constant.FinalBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Toast.makeText(this, "Image not found,try again", Toast.LENGTH_SHORT).show();
        }
        imgmain.setImageBitmap(Constant.FinalBitmap);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getString(R.string.revaded_ads), new AdRequest.Builder().build());
        // The request is asynchronous: quotes stays an empty array until the response arrives, so
        // a dialog opened before then gets no categories.
        loadQuotes();

        // All thirteen ids share this one listener and are told apart in onClick; an id missing
        // from the layout makes findViewById return null and this line throw.
        for (int id : new int[]{R.id.lltexteditor, R.id.llshapesticker, R.id.llsticker, R.id.llstickerlayer, R.id.imgdone,
                R.id.btnquote, R.id.btnedit, R.id.btntextcolor, R.id.btnshapecolor, R.id.btnbgcolor, R.id.btnshadow,
                R.id.btnlayer, R.id.btnfont}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A quote picked in CategoryState comes back through Constant.TextSelected.
        addSelectedText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lltexteditor:
                // The dialog gets the current quotes; when it closes, whether by saving typed text
                // or after a tapped quote, the listener turns Constant.TextSelected into a
                // sticker.
                CustomDialogClass dialog = new CustomDialogClass(this, quotes);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        addSelectedText();
                    }
                });
                dialog.show();
                break;
            case R.id.llshapesticker:
                startActivity(new Intent(this, ShapeStickerActivity.class));
                break;
            case R.id.llsticker:
                startActivity(new Intent(this, StickerCategory.class));
                break;
            case R.id.llstickerlayer:
                // Four filters, matched by position to the four preview drawables: an empty Filter
                // (the picture unchanged), brightness +40, brightness -40 and contrast 1.5.
                List<Filter> filters = Arrays.asList(new Filter(), filter(new BrightnessSubFilter(40)),
                        filter(new BrightnessSubFilter(-40)), filter(new ContrastSubFilter(1.5f)));
                showBar(new HorizontalBgRecyclerAdapter(this, filters,
                        new int[]{R.drawable.loder, R.drawable.asset_10, R.drawable.asset_21, R.drawable.asset_9}));
                break;
            case R.id.imgdone:
                saveImage();
                break;
            case R.id.btnquote:
                // The quotes travel as JSON text in the "list" extra; the picked quote comes back
                // through Constant.TextSelected and onResume.
                startActivity(new Intent(this, CategoryState.class).putExtra("list", quotes.toString()));
                break;
            case R.id.btnedit:
                // Edit and font both work on the selected index; with nothing selected they only
                // show a toast.
                if (isStickerSelected()) new CustomDialogEdit(this, stickerView.getCurrentIndex()).show();
                break;
            case R.id.btntextcolor:
                // The mode string chooses what a tapped colour changes: "TE" the text colour, "LT"
                // the shape colour, "BG" the overlay behind the stickers.
                showBar(new HorizontalcolorRecyclerAdapter(this, Constant.COLORSTEXT, "TE"));
                break;
            case R.id.btnshapecolor:
                showBar(new HorizontalcolorRecyclerAdapter(this, Constant.COLORS, "LT"));
                break;
            case R.id.btnbgcolor:
                showBar(new HorizontalcolorRecyclerAdapter(this, Constant.COLORS, "BG"));
                break;
            case R.id.btnshadow:
                showBar(new HorizontalShadowcolorRecyclerAdapter(this, Constant.COLORSTEXT));
                break;
            case R.id.btnlayer:
                showBar(new HorizontalLayerRecyclerAdapter(this, Constant.LAYER, mRewardedVideoAd));
                break;
            case R.id.btnfont:
                if (isStickerSelected()) {
                    showBar(new Recyclerfontstyle(Constant.fonts, stickerView.getCurrentIndex(), stickerView, textstylebar, Rvstylefont));
                }
                break;
        }
    }

    public void setFilter(Filter filter, Bitmap bitmap) {
        // Only the image view changes; Constant.FinalBitmap itself is not reassigned.
        imgmain.setImageBitmap(filter.processFilter(bitmap));
    }

    public void setFilterbitmap(Bitmap bitmap) {
        imgmain.setImageBitmap(bitmap);
    }

    /**
     * Wraps a single sub-filter in a new Filter, so each entry of the filter list makes exactly
     * one adjustment.
     */
    private static Filter filter(com.zomato.photofilters.imageprocessors.SubFilter subFilter) {
        Filter filter = new Filter();
        filter.addSubFilter(subFilter);
        return filter;
    }

    /**
     * Every list shares this bar and one RecyclerView; each call sets a new horizontal layout
     * manager and replaces the adapter shown before.
     */
    private void showBar(RecyclerView.Adapter adapter) {
        textstylebar.setVisibility(View.VISIBLE);
        Rvstylefont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Rvstylefont.setAdapter(adapter);
    }

    private boolean isStickerSelected() {
        if (stickerView.getCurrentIndex() == -1) {
            Toast.makeText(this, "Select a sticker first", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Turns a text entered or picked (Constant.TextSelected) into a sticker, once. */
    void addSelectedText() {
        // Empty means nothing is pending, so repeated calls from onResume and dialog dismissal add
        // nothing; clearing the field afterwards keeps a text from being added twice.
        if (!Constant.TextSelected.isEmpty()) {
            TextSticker sticker = new TextSticker(this);
            sticker.setText(Constant.TextSelected);
            sticker.setTextColor(getResources().getColor(R.color.white));
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();
            stickerView.addSticker(sticker);
            // Kept in the shared list as well as in the view; the two are separate lists, and a
            // sticker deleted in the view keeps its entry here.
            Constant.stickerstextdefolt.add(sticker);
            Constant.TextSelected = "";
        }
    }

    private void loadQuotes() {
        // Requests the sheet at BuildConfig.API_TEXT plus the sheet id; on success its "Sheet1"
        // array replaces quotes.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, BuildConfig.API_TEXT + "YOUR_QUOTE_SHEET_ID", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            quotes = response.getJSONArray("Sheet1");
                        } catch (JSONException e) {
                            // A response without a "Sheet1" array gets the same toast as a failed
                            // request, and quotes keeps its previous value.
                            Toast.makeText(EditTextActivity.this, "Some Problem on Server", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditTextActivity.this, "Some Problem on Server", Toast.LENGTH_SHORT).show();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /** Saves the picture with its stickers as a PNG in TextOnPhoto/ and opens the album. */
    private void saveImage() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/TextOnPhoto/");
        // mkdirs does nothing when the folder already exists; its result is not checked, so a
        // folder that cannot be made shows up as the save toast below.
        folder.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(folder, "TextOnPhoto_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // createBitmap renders the sticker view, picture and stickers together; for PNG the
            // quality value 100 has no effect.
            stickerView.createBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            // On failure the album screen is not opened.
            return;
        }
        startActivity(new Intent(this, DownloadImages.class));
    }
}
