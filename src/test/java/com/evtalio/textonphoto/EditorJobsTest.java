/*
 * Runs the editor under Robolectric and drives its buttons, dialogs and bars as a user would, then
 * checks the stickers, colours, files and toasts that result. setUp copies the sample green.png
 * from the sheets.dir directory to TextOnPhoto/share_image.jpg under external storage. It then
 * points Constant.IMAGE at that file and builds a resumed EditTextActivity. Helpers add a text
 * through the text dialog, tap a row of the editor's bar, and read what a vector or an image view
 * shows. Several tests open other screens with Host.open, and their effects reach this same editor
 * through the shared Constant fields.
 */
package com.evtalio.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The editor's jobs, from EditTextActivity opened after a crop. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<EditTextActivity> controller;
    private EditTextActivity editor;

    @Before
    public void setUp() throws Exception {
        // Started before the editor is built, whose onCreate already sends the quote request.
        Host.start();
        File picture = new File(Environment.getExternalStorageDirectory(), "TextOnPhoto/share_image.jpg");
        picture.getParentFile().mkdirs();
        // Files.copy without options fails when the target already exists.
        Files.copy(new File(System.getProperty("sheets.dir"), "files/green.png").toPath(), picture.toPath());
        Constant.IMAGE = Uri.fromFile(picture);
        // setup() takes the editor through create, start and resume, so onResume has already
        // called addSelectedText once.
        controller = Robolectric.buildActivity(EditTextActivity.class).setup();
        editor = controller.get();
    }

    /**
     * Returns the last entry of the shared sticker list, or null when that list is empty; if this
     * call adds nothing, an earlier sticker can still come back.
     */
    private TextSticker addText(String text) {
        editor.findViewById(R.id.lltexteditor).performClick();
        CustomDialogClass dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
        dialog.editText.setText(text);
        dialog.savebutton.performClick();
        Host.await(() -> true);
        return Constant.stickerstextdefolt.isEmpty() ? null : Constant.stickerstextdefolt.get(Constant.stickerstextdefolt.size() - 1);
    }

    /** Taps a row of the list the editor's bar shows. */
    private void tapBar(int id, int position) {
        // The button installs its own adapter on Rvstylefont first, and the position counts from 0
        // in that list.
        editor.findViewById(id).performClick();
        Host.row(editor.Rvstylefont, position).itemView.performClick();
    }

    /** The fill colour of the vector's "dress_path" as shown (the graphics here do not rasterise paths). */
    private static int dressPath(Drawable vector) {
        // Reads the private "paths" map by reflection; a vector with no "dress_path" entry makes
        // this throw NullPointerException.
        java.util.Map<String, VectorChildFinder.VectorPath> paths = ReflectionHelpers.getField(vector, "paths");
        return paths.get("dress_path").getFillColor();
    }

    private static Bitmap shown(ImageView image) {
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void editorShowsTheCroppedPicture() {
        // The sample picture is 120 pixels wide, and the view shows that same bitmap object, not a
        // copy.
        assertEquals(120, Constant.FinalBitmap.getWidth());
        assertSame(Constant.FinalBitmap, shown(editor.imgmain));
        assertTrue(editor.stickerView.isNoneSticker());
    }

    @Test
    public void typedTextBecomesASticker() {
        // An empty text adds no sticker and shows a toast; the list stays empty, so addText
        // returns null.
        assertEquals(null, addText(""));
        assertEquals("Add Some Text", ShadowToast.getTextOfLatestToast());
        TextSticker sticker = addText("Hello");
        assertEquals("Hello", sticker.getText());
        assertSame(sticker, editor.stickerView.stickerlist().get(0));
        // Cleared once the sticker is made, so a later resume adds nothing more.
        assertEquals("", Constant.TextSelected);
    }

    @Test
    public void aQuotePickedInCategoryStateBecomesASticker() {
        // Waits for the two quote categories before the button passes them on.
        Host.await(() -> editor.quotes.length() == 2);
        editor.findViewById(R.id.btnquote).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Pausing first makes the later resume call addSelectedText, as a return from
        // CategoryState would.
        controller.pause();
        CategoryState quotes = Host.open(CategoryState.class, intent);
        RecyclerView list = quotes.findViewById(R.id.recyclerView);
        // The category tap replaces the list's adapter; once it is a RecycleList, row 0 is the
        // quote that gets picked.
        Host.row(list, 0).itemView.findViewById(R.id.catbuttom).performClick();
        Host.await(() -> list.getAdapter() instanceof RecycleList);
        Host.row(list, 0).itemView.findViewById(R.id.main_msg).performClick();
        // Resuming turns the picked quote into the first sticker.
        controller.resume();
        assertEquals("Love is the bridge between two hearts.", Constant.stickerstextdefolt.get(0).getText());
        assertEquals(1, editor.stickerView.getStickerCount());
    }

    @Test
    public void aQuoteTappedInTheTextDialogBecomesASticker() {
        Host.await(() -> editor.quotes.length() == 2);
        editor.findViewById(R.id.lltexteditor).performClick();
        CustomDialogClass dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
        Host.row(dialog.category, 0).itemView.findViewById(R.id.catbuttom).performClick();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        Host.await(() -> list.getAdapter() instanceof RecycleList);
        // Scrolled first so that row 2 is laid out before it is fetched.
        list.scrollToPosition(2);
        Host.row(list, 2).itemView.findViewById(R.id.main_msg).performClick();
        // The quote tap closes the dialog, and its dismiss listener makes the sticker.
        Host.await(() -> !dialog.isShowing() && !Constant.stickerstextdefolt.isEmpty());
        assertEquals("Love all, trust a few.", Constant.stickerstextdefolt.get(0).getText());
    }

    @Test
    public void editDialogReplacesTextAndChangesTypeface() {
        addText("Old");
        // Colour 3 is set before editing, so the check after the font change shows that the colour
        // was kept.
        tapBar(R.id.btntextcolor, 3);
        editor.findViewById(R.id.btnedit).performClick();
        CustomDialogEdit edit = (CustomDialogEdit) ShadowDialog.getLatestDialog();
        // Bold then italic gives BOLD_ITALIC, and normal clears both; bold, normal, italic leaves
        // only ITALIC, and bold after that gives BOLD_ITALIC again.
        edit.bold.performClick();
        assertEquals("bold", Constant.stickerstextdefolt.get(0).getTypeflag());
        assertEquals(Typeface.BOLD, Constant.stickerstextdefolt.get(0).getTypeface().getStyle());
        edit.italic.performClick();
        assertEquals(Typeface.BOLD_ITALIC, Constant.stickerstextdefolt.get(0).getTypeface().getStyle());
        edit.normal.performClick();
        assertEquals(Typeface.NORMAL, Constant.stickerstextdefolt.get(0).getTypeface().getStyle());
        edit.bold.performClick();
        edit.normal.performClick();
        edit.italic.performClick();
        assertEquals(Typeface.ITALIC, Constant.stickerstextdefolt.get(0).getTypeface().getStyle());
        edit.bold.performClick();
        assertEquals(Typeface.BOLD_ITALIC, Constant.stickerstextdefolt.get(0).getTypeface().getStyle());

        // Font row 3 replaces the typeface with Constant.pickedTypeface while the colour chosen
        // earlier stays.
        edit.fontmain.performClick();
        CustomDialogFont fonts = (CustomDialogFont) ShadowDialog.getLatestDialog();
        Host.row(fonts.category, 3).itemView.performClick();
        Host.await(() -> !fonts.isShowing());
        assertSame(Constant.pickedTypeface, Constant.stickerstextdefolt.get(0).getTypeface());
        assertEquals(Constant.COLORSTEXT[3], Constant.stickerstextdefolt.get(0).getTextColor());

        // An empty text is refused with a toast; the next save changes the text in the same
        // sticker object the view holds.
        edit.editText.setText("");
        edit.savetext.performClick();
        assertEquals("Text Not Be null", ShadowToast.getTextOfLatestToast());
        edit.editText.setText("New");
        edit.savetext.performClick();
        assertEquals("New", Constant.stickerstextdefolt.get(0).getText());
        assertSame(Constant.stickerstextdefolt.get(0), editor.stickerView.stickerlist().get(0));
    }

    @Test
    public void afterStickersAreDeletedTheLayerListAndEditDialogReachTheSelectedOne() {
        addText("One");
        addText("Two");
        TextSticker three = addText("Three");
        // Deleted in the sticker view (its delete icon), the first two stay in the shared list.
        editor.stickerView.stickerlist().subList(0, 2).clear();
        // With One and Two gone from the view, layer row 1 still reaches Three, which is index 2
        // of the shared list but index 0 of the view.
        tapBar(R.id.btnlayer, 1);
        assertEquals(Constant.LAYER[1], three.getMaincolor());

        addText("Four");
        addText("Five");
        // After a second deletion the two lists again differ by index, and the edit dialog still
        // opens on Five, the last text added.
        editor.stickerView.stickerlist().subList(0, 2).clear();
        editor.findViewById(R.id.btnedit).performClick();
        assertEquals("Five", ((CustomDialogEdit) ShadowDialog.getLatestDialog()).editText.getText().toString());
    }

    @Test
    public void colourListsRecolourTheSelectedStickerOrTheBackground() {
        // Background colour 5 recolours the overlay's dress_path before any sticker exists.
        tapBar(R.id.btnbgcolor, 5);
        assertEquals(Constant.COLORS[5], dressPath(editor.view_overlay.getBackground()));

        TextSticker text = addText("Hi");
        tapBar(R.id.btntextcolor, 3);
        assertEquals(Constant.COLORSTEXT[3], text.getTextColor());
        tapBar(R.id.btnshapecolor, 4);
        // The shape colour is stored on the sticker as an eight-digit hex string; for example, a
        // colour int 0xFF112233 becomes "#FF112233".
        assertEquals(String.format("#%08X", Constant.COLORS[4]), text.getMaincolor());
        tapBar(R.id.btnshadow, 2);
        // The shadow colour is read by reflection from the sticker's private text paint.
        assertEquals(Constant.COLORSTEXT[2], shadowOf((android.text.TextPaint) ReflectionHelpers.getField(text, "textPaint")).getShadowColor());

        // Tapping the first shape, which is unlocked, adds it to the editor as the second shared
        // sticker; shape colour 6 then recolours its vector and is saved under key "1" in the
        // "pcol" preferences.
        ShapeStickerActivity shapes = Host.open(ShapeStickerActivity.class, null);
        Host.row((RecyclerView) shapes.findViewById(R.id.recyclerView), 0).itemView.findViewById(R.id.imgShape).performClick();
        TextSticker shape = Constant.stickerstextdefolt.get(1);
        tapBar(R.id.btnshapecolor, 6);
        assertEquals(Constant.COLORS[6], dressPath(shape.getDrawable()));
        assertEquals(Constant.COLORS[6], app.getSharedPreferences("pcol", 0).getInt("1", 0));
    }

    @Test
    public void textBackgroundLayersApplyOrUnlockWithAReward() {
        // Written before the layer list is built; with it, row 3 applies and row 2 shows its lock
        // label.
        app.getSharedPreferences("liststicker", 0).edit().putString("layerster", "2").commit();
        TextSticker text = addText("Hi");
        tapBar(R.id.btnlayer, 3);
        // Row 3 makes the layer rounded and row 1 does not; both set the main colour from
        // Constant.LAYER.
        assertTrue(text.IsRounded());
        assertEquals(Constant.LAYER[3], text.getMaincolor());
        tapBar(R.id.btnlayer, 1);
        assertEquals(false, text.IsRounded());

        RecyclerView.ViewHolder locked = Host.row(editor.Rvstylefont, 2);
        assertEquals(View.VISIBLE, locked.itemView.findViewById(R.id.lableads).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the locked row only shows a toast; the saved network info is
        // restored before the second tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        locked.itemView.performClick();
        assertEquals("Check Your network Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        locked.itemView.performClick();
        ((HorizontalLayerRecyclerAdapter) editor.Rvstylefont.getAdapter()).onRewarded(null);
        Host.await(() -> Host.row(editor.Rvstylefont, 2).itemView.findViewById(R.id.lableads).getVisibility() == View.GONE);
        assertEquals(Constant.LAYER[1], text.getMaincolor());
    }

    @Test
    public void fontStyleRebuildsTheStickerWithTheTappedFont() {
        TextSticker old = addText("Font");
        // Set directly on the sticker, so the check below shows that the rebuild keeps it.
        old.setTextColor(Constant.COLORSTEXT[7]);
        tapBar(R.id.btnfont, 4);
        TextSticker now = Constant.stickerstextdefolt.get(0);
        // The font list swaps in a new sticker object in both the shared list and the view,
        // carrying over the text and the colour.
        assertNotEquals(old, now);
        assertSame(now, editor.stickerView.stickerlist().get(0));
        assertSame(Constant.pickedTypeface, now.getTypeface());
        assertEquals("Font", now.getText());
        assertEquals(Constant.COLORSTEXT[7], now.getTextColor());
    }

    @Test
    public void stickerGridsAddUnlockedItemsAndUnlockOthersWithAReward() {
        app.getSharedPreferences("ads", 0).edit().putBoolean("ads", true).commit();
        for (Class<? extends Activity> type : new Class[]{ShapeStickerActivity.class, StickerCategory.class}) {
            Activity grid = Host.open(type, null);
            RecyclerView list = grid.findViewById(R.id.recyclerView);
            // Row 3 starts locked; with no loaded video, tapping it only shows the not-available
            // toast.
            ImageView locked = Host.row(list, 3).itemView.findViewById(R.id.lableads);
            assertEquals(View.VISIBLE, locked.getVisibility());
            Host.row(list, 3).itemView.findViewById(R.id.imgShape).performClick();
            assertEquals("currently video is not available for you please try after some time.", ShadowToast.getTextOfLatestToast());
            // selectedPosition is set to 3 by reflection before onRewarded, which then unlocks
            // that row.
            ReflectionHelpers.setField(list.getAdapter(), "selectedPosition", 3);
            ((com.google.android.gms.ads.reward.RewardedVideoAdListener) list.getAdapter()).onRewarded(null);
            Host.await(() -> Host.row(list, 3).itemView.findViewById(R.id.lableads).getVisibility() == View.GONE);

            // Counts are taken relative to before because the loop runs twice against the same
            // editor; the unlocked item adds one sticker to the view and one to the shared list,
            // and finishes the grid.
            int before = editor.stickerView.getStickerCount();
            Host.row(list, 3).itemView.findViewById(R.id.imgShape).performClick();
            assertEquals(before + 1, editor.stickerView.getStickerCount());
            assertEquals(before + 1, Constant.stickerstextdefolt.size());
            assertTrue(grid.isFinishing());
        }
    }

    @Test
    public void stickerGridsWithoutNetworkAskForIt() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, row 2, the first locked sticker, asks for a connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        StickerCategory grid = Host.open(StickerCategory.class, null);
        Host.row((RecyclerView) grid.findViewById(R.id.recyclerView), 2).itemView.findViewById(R.id.imgShape).performClick();
        assertEquals("Check Your network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersShowAFilteredCopyAndLeaveThePictureAlone() {
        // Filter 1, brightness +40, changes the shown pixel while FinalBitmap keeps its own;
        // filter 0, the empty Filter, shows the original colour but on a different bitmap object.
        int original = Constant.FinalBitmap.getPixel(10, 10);
        tapBar(R.id.llstickerlayer, 1);
        assertNotEquals(original, shown(editor.imgmain).getPixel(10, 10));
        assertEquals(original, Constant.FinalBitmap.getPixel(10, 10));
        tapBar(R.id.llstickerlayer, 0);
        assertEquals(original, shown(editor.imgmain).getPixel(10, 10));
        assertNotSame(Constant.FinalBitmap, shown(editor.imgmain));
    }

    @Test
    public void saveWritesAPngThatTheAlbumLists() {
        addText("Saved");
        // Saving opens DownloadImages; the PNG it wrote decodes, comes first in
        // downloadedImages(), and is the only item the album lists.
        editor.findViewById(R.id.imgdone).performClick();
        assertEquals(DownloadImages.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File saved = new SingelFunction().downloadedImages().get(0);
        assertTrue(saved.getName().endsWith(".png"));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
        DownloadImages album = Host.open(DownloadImages.class, null);
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
