/*
 * Lets the user edit the text and style of one text sticker, the one at index indexnmain in the
 * shared list Constant.stickerstextdefolt, which is kept in step with the stickers on the host
 * EditTextActivity's stickerView. onCreate first prunes that list, then loads the sticker's text
 * into the field and wires the buttons. Bold, italic and normal change the sticker's typeface in
 * place and record the style in its type flag. Save and closing the font picker each build a new
 * TextSticker and store it at the same index. Every change is handed to the view with
 * stickerView.replace, and the host must be an EditTextActivity because c is cast to it.
 */
package com.evtalio.textonphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tuyenmonkey.mkloader.MKLoader;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.List;

public class CustomDialogEdit extends Dialog {

    public Activity c;
    public Button savetext,bold,italic,normal;
    public EditText editText;
    public Dialog d;
    public MKLoader loader;
    public Typeface typeface;
    public int indexnmain;
    public Button fontmain;
    /**
     * indexn is not range-checked here; it must still be a valid index into
     * Constant.stickerstextdefolt after the pruning at the start of onCreate.
     */
    public CustomDialogEdit(Activity a,int indexn) {
        super(a);
        this.c = a;
     indexnmain=indexn;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature request before content is added, so this has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edittextdata);





        // When the view and the shared list hold different counts, list entries that are no longer
        // in the view are dropped before indexnmain is used below. The list is walked from its end,
        // so a removal shifts no entry that is still to be checked.
        if (((EditTextActivity)c).stickerView.getStickerCount()!=Constant.stickerstextdefolt.size()){
        List<Sticker> stickers = ((EditTextActivity)c).stickerView.stickerlist();
        for (int i=Constant.stickerstextdefolt.size()-1;i>=0;i--){
            if (!stickers.contains(Constant.stickerstextdefolt.get(i))){
                Constant.stickerstextdefolt.remove(Constant.stickerstextdefolt.get(i));
            }
        }

         }

         editText=(EditText)findViewById(R.id.edittext);
        savetext=(Button)findViewById(R.id.savebutton);
        bold=(Button)findViewById(R.id.bold);
        italic=(Button)findViewById(R.id.italic);
        normal=(Button)findViewById(R.id.normal);
        fontmain=(Button)findViewById(R.id.fontmain) ;
        // If indexnmain is not below the list size after pruning, this get throws
        // IndexOutOfBoundsException.
        editText.setText(Constant.stickerstextdefolt.get(indexnmain).getText());

        // Save and the font dialog overwrite this field before they use it, so this start value
        // only matters until then.
        typeface=Constant.stickerstextdefolt.get(indexnmain).getTypeface();
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bold over italic becomes bold italic, with the family switched to SERIF, and the
                // flag becomes "both". For example, flag "italic" gives SERIF bold italic and flag
                // "both".
                if (Constant.stickerstextdefolt.get(indexnmain).getTypeflag().equals("italic")){
                    editText.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC+Typeface.BOLD));
                    Constant.stickerstextdefolt.get(indexnmain).setTypeface(Typeface.create(Typeface.SERIF,Typeface.ITALIC+Typeface.BOLD));
                    Constant.stickerstextdefolt.get(indexnmain).resizeText();
                   Constant.stickerstextdefolt.get(indexnmain).setTypeflag("both");
                    ((EditTextActivity)c).stickerView.replace(Constant.stickerstextdefolt.get(indexnmain));
                    typeface=Typeface.create(Typeface.SERIF, Typeface.ITALIC+Typeface.BOLD);
                }else{
                    editText.setTypeface(Typeface.create(Constant.stickerstextdefolt.get(indexnmain).getTypeface(), Typeface.BOLD));
                    Constant.stickerstextdefolt.get(indexnmain).setTypeface(Typeface.create(Constant.stickerstextdefolt.get(indexnmain).getTypeface(),Typeface.BOLD));
                    Constant.stickerstextdefolt.get(indexnmain).resizeText();
                    Constant.stickerstextdefolt.get(indexnmain).setTypeflag("bold");
                    ((EditTextActivity)c).stickerView.replace(Constant.stickerstextdefolt.get(indexnmain));
                    typeface=Typeface.create(Typeface.SERIF, Typeface.BOLD);

                }
            }
        });

        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the bold button: an existing "bold" flag gives bold italic on the
                // current family and flag "both". Any other flag gives italic and flag "italic".
                if (Constant.stickerstextdefolt.get(indexnmain).getTypeflag().equals("bold")){
                    editText.setTypeface(Typeface.create(Constant.stickerstextdefolt.get(indexnmain).getTypeface(), Typeface.BOLD+Typeface.ITALIC));
                Constant.stickerstextdefolt.get(indexnmain).setTypeface(Typeface.create(Constant.stickerstextdefolt.get(indexnmain).getTypeface(),Typeface.BOLD+Typeface.ITALIC ));
                    Constant.stickerstextdefolt.get(indexnmain).resizeText();
                    Constant.stickerstextdefolt.get(indexnmain).setTypeflag("both");
                 ((EditTextActivity)c).stickerView.replace(Constant.stickerstextdefolt.get(indexnmain));
                    typeface=Typeface.create(Typeface.SERIF, Typeface.BOLD+Typeface.ITALIC);
                }else{
                    editText.setTypeface(Typeface.create(Constant.stickerstextdefolt.get(indexnmain).getTypeface(), Typeface.ITALIC));
                    Constant.stickerstextdefolt.get(indexnmain).setTypeface(Typeface.create(Constant.stickerstextdefolt.get(indexnmain).getTypeface(),Typeface.ITALIC));
                    Constant.stickerstextdefolt.get(indexnmain).resizeText();
            Constant.stickerstextdefolt.get(indexnmain).setTypeflag("italic");
                 ((EditTextActivity)c).stickerView.replace(Constant.stickerstextdefolt.get(indexnmain));
                    typeface=Typeface.create(Typeface.SERIF, Typeface.ITALIC);
                }
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both the field and the sticker to plain serif, and the type flag with them.
                editText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                Constant.stickerstextdefolt.get(indexnmain).setTypeface(Typeface.create(Typeface.SERIF,Typeface.NORMAL ));
                Constant.stickerstextdefolt.get(indexnmain).setTypeflag("normal");
                Constant.stickerstextdefolt.get(indexnmain).resizeText();
                ((EditTextActivity)c).stickerView.replace(Constant.stickerstextdefolt.get(indexnmain));

            }
        });



        savetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast and leaves the dialog open; nothing is
                // changed.
                if (editText.getText().toString().equals("")){
                    Toast.makeText(c, "Text Not Be null", Toast.LENGTH_SHORT).show();
                }else{
                    Log.e("text",editText.getText().toString());
                    // The typeface comes from the field, so any bold, italic or font change made
                    // in this dialog carries over to the new sticker.
                    typeface=editText.getTypeface();
                    // The colours are read from the old sticker before set below replaces it in
                    // the list.
                    String maincolor=Constant.stickerstextdefolt.get(indexnmain).getMaincolor();
                    String mainStockcolor=Constant.stickerstextdefolt.get(indexnmain).getMainStockcolor();
                    // Only the text, typeface, text colour, centre alignment and the two
                    // background colours are set on this new sticker.
                    TextSticker sticker = new TextSticker(c);


                    sticker.setText(editText.getText().toString());
                    sticker.setTypeface(typeface);
                    sticker.setTextColor(Constant.stickerstextdefolt.get(indexnmain).getTextColor());
                    sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    sticker.setBackgroundDrable(maincolor,mainStockcolor);
                    sticker.resizeText();
                    // set keeps the list's length and order, so indexnmain still points at this
                    // sticker afterwards.
                    Constant.stickerstextdefolt.set(indexnmain,sticker);
                    ((EditTextActivity)c).stickerView.replace(sticker);
                    // The dialog closes only after a non-empty save.
                    dismiss();



                }
            }
        });




        fontmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click opens a new font dialog with its own pair of listeners. Both
                // listeners are attached after show and run only when that dialog later closes.
                CustomDialogFont cdd=new CustomDialogFont(c, Constant.fonts);
                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(c, "Cancle", Toast.LENGTH_SHORT).show();
                        // The dismiss listener below then keeps the sticker's own typeface.
                        Constant.pickedTypeface = Constant.stickerstextdefolt.get(indexnmain).getTypeface();
                    }
                });
                // Dialog.cancel also dismisses, so this also runs after a cancel. It applies
                // whatever Constant.pickedTypeface holds at that moment: the picked font, or after a
                // cancel the sticker's own typeface.
                cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        typeface=Constant.pickedTypeface;
                        editText.setTypeface(typeface);
                        String maincolor=Constant.stickerstextdefolt.get(indexnmain).getMaincolor();
                        String mainStockcolor=Constant.stickerstextdefolt.get(indexnmain).getMainStockcolor();

                        // Built the same way as in save, so the current field text is kept along
                        // with the new typeface. set at indexnmain keeps the list position
                        // unchanged.
                        TextSticker sticker = new TextSticker(c);
                        sticker.setText(editText.getText().toString());
                        // The text colour is copied from the old sticker.
                        sticker.setTextColor(Constant.stickerstextdefolt.get(indexnmain).getTextColor());
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.setTypeface(typeface);
                        sticker.setBackgroundDrable(maincolor,mainStockcolor);
                        sticker.resizeText();
                        Constant.stickerstextdefolt.set(indexnmain,sticker);
                        ((EditTextActivity)c).stickerView.replace(sticker);


                    }
                });
            }
        });


    }
}
