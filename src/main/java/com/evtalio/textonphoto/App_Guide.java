/*
 * Runs a one-time guided tour of the editor screen and then hands off to MainActivity. onCreate
 * loads the layout, opens the "ptime" preferences and looks up the five target views before
 * building the showcase sequence, because each item needs its target view. The sequence highlights
 * six items in order, waiting for each to be dismissed. The item-shown listener tracks progress
 * and, when the sixth item appears, stores FTime as false, opens MainActivity and finishes this
 * activity.
 */
package com.evtalio.textonphoto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class App_Guide extends AppCompatActivity {
    LinearLayout lltexteditor,llshapesticker,llsticker,llstickerlayer;
    ImageView imgdone;
    /**
     * One-based number of the item now on screen; the value 6 triggers the handoff.
     */
    int shownCount = 0;
    
    /**
     * Preferences file "ptime"; the tour writes FTime=false here once it reaches its last item.
     */
    SharedPreferences preftime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app__guide);
        preftime = getSharedPreferences("ptime",MODE_PRIVATE);

        lltexteditor = findViewById(R.id.lltexteditor);
        llshapesticker = findViewById(R.id.llshapesticker);
        llsticker = findViewById(R.id.llsticker);
        llstickerlayer = findViewById(R.id.llstickerlayer);
        imgdone = findViewById(R.id.imgdone);
        
        presentShowcaseSequence();
    }
    
    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        // Each item waits 500 ms before it is shown.
        config.setDelay(500);

        // Passing an id makes the sequence single-use: the library saves its progress under this
        // id, so a finished tour is not shown again.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "sequence example");
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
                // Logs the count from before this item, because it runs ahead of the update below.
                Log.d("n",""+shownCount);
                // The count follows the item's position, as the library resumes a sequence that
                // was left midway (activity recreated) from its saved position.
                shownCount = position + 1;
                // Position 5 is the sixth and last item, so this fires once, when it appears
                // (position 5 gives shownCount 6); positions 0 to 4 only update the count.
                if(shownCount==6){
                    SharedPreferences.Editor editor=preftime.edit();
                    editor.putBoolean("FTime",false);
                    // commit() writes synchronously, so the flag is stored before MainActivity
                    // starts.
                    editor.commit();

                    startActivity(new Intent(App_Guide.this,MainActivity.class));
                    // Finishing takes the guide off the back stack, so Back from MainActivity does
                    // not return to the tour.
                    App_Guide.this.finish();
                }

            }
        });
        sequence.setConfig(config);

        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(lltexteditor)
                        .setDismissText("GOT IT")
                        .setDismissTextColor((Color.parseColor("#E25E14")))
                        .setContentText("Click here to Add Text or Quotes")
                        .withCircleShape()
                        .setDismissOnTouch(true)
                        .build()
        );

        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(llshapesticker)
                        .setDismissText("GOT IT")
                        .setDismissTextColor((Color.parseColor("#E25E14")))
                        .setContentText("Click here to Add various Shape Sticker")
                        .withCircleShape()
                        .setDismissOnTouch(true)
                        .build()
        );
        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(llsticker)
                        .setDismissText("GOT IT")
                        .setDismissTextColor((Color.parseColor("#E25E14")))
                        .setContentText("Click here to get variety of Sticker & Emoji")
                        .withCircleShape()
                        .setDismissOnTouch(true)
                        .build()
        );
        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(llstickerlayer)
                        .setDismissText("GOT IT")
                        .setDismissTextColor((Color.parseColor("#E25E14")))
                        .setContentText("Click here to apply filter on image")
                        .withCircleShape()
                        .setDismissOnTouch(true)
                        .build()
        );
        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(imgdone)
                        .setDismissText("GOT IT")
                        .setDismissTextColor((Color.parseColor("#E25E14")))
                        .setContentText("Click here to save your work")
                        .withCircleShape()
                        .setDismissOnTouch(true)
                        .build()
        );
        // The fifth and sixth items are the same; showing the sixth is what sets shownCount to 6,
        // so the handoff runs as soon as the fifth is dismissed. With either item removed the
        // count would stop at 5 and the tour would never hand off.
        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(imgdone)
                        .setDismissText("GOT IT")
                        .setDismissTextColor((Color.parseColor("#E25E14")))
                        .setContentText("Click here to save your work")
                        .withCircleShape()
                        .setDismissOnTouch(true)
                        .build()
        );
        // All items must be added before start(); the config and listener set above apply to each
        // of them.
        sequence.start();
    }
}
