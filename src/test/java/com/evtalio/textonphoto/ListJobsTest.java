/*
 * Robolectric tests that drive the image category screen, the new-picture list, the quote
 * categories and the album against the local sheet server, which Host.start fills with a fresh
 * copy of the sample sheets for each test. Each test opens an activity and uses Host.await to pump
 * the main looper until the network answers arrive. It then clicks rows and checks toasts, loader
 * visibility, started intents and the static Constant fields. Before cropAndEdit is called, a
 * picked picture has to be saved as share_image.jpg in the TextOnPhoto folder and a UCrop request
 * started. Answering that request should open EditTextActivity.
 */
package com.evtalio.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Picture lists, quotes and the album. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * The app's save folder on Robolectric's external storage; picks are saved here as
     * share_image.jpg and the album lists the files in it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "TextOnPhoto");

    @Before
    public void setUp() throws Exception {
        // Must run before any activity opens: it resets FileProvider's cached roots and serves a
        // new copy of the sheets, so sheets written or deleted by one test are not seen by the
        // next.
        Host.start();
        // Granted by default so a pick goes straight to saving and cropping; the permission test
        // denies it again before opening its screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The picked picture is saved and cropped; the crop's result opens the editor, on the intent given. */
    private Intent cropAndEdit(Activity activity) {
        // A one-element array so the lambda given to await can hand the found crop request back
        // out.
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // Polled because the crop starts only after the picture has been fetched on a network
        // thread; until then startedCrop gives null.
        Host.await(() -> (crop[0] = startedCrop(activity)) != null);
        // The picture has to be on disk by the time the crop has been started.
        assertTrue(new File(folder, "share_image.jpg").length() > 0);
        Uri output = crop[0].intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Answers the crop with success and the same output URI the activity asked for; the editor
        // is expected to start during this call, so the next line reads it without waiting.
        shadowOf(activity).receiveResult(crop[0].intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), editor.getComponent().getClassName());
        // Constant.IMAGE is the static picture URI the screens set while handling the crop result.
        assertTrue(Constant.IMAGE != null);
        return editor;
    }

    /** The crop the activity has started (null if none); the permission requests it started meanwhile are passed over. */
    private static ShadowActivity.IntentForResult startedCrop(Activity activity) {
        // Each getNextStartedActivityForResult call removes that intent from the queue, so the
        // skipped permission requests are gone for good, and once the crop has been taken a later
        // call gives null.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == UCrop.REQUEST_CROP) return next;
        }
        return null;
    }

    @Test
    public void imageCategoryShowsARowPerCategoryAndCropsAPickedThumbnail() {
        ImageCategory screen = Host.open(ImageCategory.class, null);
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // The sample category sheet has two rows; the wait covers the server round trip.
        Host.await(() -> rows.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder nature = Host.row(rows, 0);
        assertEquals("Nature", ((TextView) nature.itemView.findViewById(R.id.title)).getText().toString());
        RecyclerView thumbs = nature.itemView.findViewById(R.id.recyclerView);
        // The nested thumbnail list of a category is already filled when its row is laid out, so
        // no wait is needed here.
        assertEquals(2, thumbs.getAdapter().getItemCount());
        Host.row(thumbs, 0).itemView.performClick();
        cropAndEdit(screen);
        // Category picks hand the editor a file URI of the saved copy; compare the content URI
        // checked for list picks further down.
        assertEquals(Uri.fromFile(new File(folder, "share_image.jpg")), Constant.IMAGE);
    }

    @Test
    public void failedPicksAndAFailedCategoryListSaySoAndHideTheLoader() throws Exception {
        // With invalid image data disallowed, decoding bytes that are not a picture fails, so
        // note.png below cannot be decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // note.png exists but holds text; gone.png is never written, so the two thumbnails fail in
        // different ways.
        Files.write(new File(Host.sheets, "files/note.png").toPath(), "no picture".getBytes());
        // One category row whose CatData is a JSON object, CSV-quoted with doubled quotes, listing
        // the two failing thumbnails under the same paths as the files folder of Host.sheets.
        Host.writeSheet("YOUR_SPREADSHEET_ID", "CatName,CatData\nBroken,\"{\"\"Sheet1\"\":[{\"\"Thumb\"\":\"\"https://script.google.com/files/note.png\"\"},"
                + "{\"\"Thumb\"\":\"\"https://script.google.com/files/gone.png\"\"}]}\"\n");
        ImageCategory screen = Host.open(ImageCategory.class, null);
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        Host.await(() -> rows.getAdapter().getItemCount() == 1);
        RecyclerView thumbs = Host.row(rows, 0).itemView.findViewById(R.id.recyclerView);
        // Both failures, undecodable and missing, must give the same toast and leave the loader
        // hidden.
        for (int i = 0; i < 2; i++) {
            // Cleared so that the wait below can only match the toast from this click, not the one
            // left by the previous pass.
            ShadowToast.reset();
            Host.row(thumbs, i).itemView.performClick();
            Host.await(() -> "Image not found,try again".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, screen.loader.getVisibility());
        }
        // Neither failed pick may have started a crop.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // The new-picture list reports the same kind of failure with differently worded text,
        // checked below.
        Host.writeSheet("BROKEN", "image\nhttps://script.google.com/files/note.png\n");
        NewDpLIst list = Host.open(NewDpLIst.class, new Intent().putExtra("keyName", "BROKEN"));
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        Host.row(grid, 0).itemView.findViewById(R.id.mainlini).performClick();
        Host.await(() -> "Image Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.loader).getVisibility());

        // With the category sheet deleted the request fails, and the screen must report it and
        // still hide its loader.
        new File(Host.sheets, "YOUR_SPREADSHEET_ID/Sheet1.csv").delete();
        ImageCategory failed = Host.open(ImageCategory.class, null);
        Host.await(() -> "Some Problem on Server".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.loader.getVisibility());
    }

    @Test
    public void picksMadeBeforeTheStoragePermissionGoOnOnceItIsGranted() {
        String[] write = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied before the screen opens, so the pick has to ask for the permission rather than
        // save.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write);
        ImageCategory screen = Host.open(ImageCategory.class, null);
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        Host.await(() -> rows.getAdapter().getItemCount() == 2);
        Host.row((RecyclerView) Host.row(rows, 0).itemView.findViewById(R.id.recyclerView), 0).itemView.performClick();
        // The loader hides once the pick is held back for the permission request, with nothing
        // saved and no crop started, as the next lines check.
        Host.await(() -> screen.loader.getVisibility() == View.GONE);
        assertEquals(write[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(startedCrop(screen));
        assertFalse(new File(folder, "share_image.jpg").exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // Robolectric does not answer permission requests itself: the permission is granted first
        // so the activity's own check passes, then the result for request code 1 is delivered,
        // after which the held pick should go on.
        screen.onRequestPermissionsResult(1, write, new int[]{PackageManager.PERMISSION_GRANTED});
        cropAndEdit(screen);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write);
        // The controller is kept so that the list can be recreated later in this test.
        ActivityController<NewDpLIst> list = Robolectric.buildActivity(NewDpLIst.class, new Intent().putExtra("keyName", "YOUR_DP_SHEET_ID")).setup();
        RecyclerView grid = list.get().findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        Host.row(grid, 0).itemView.findViewById(R.id.mainlini).performClick();
        Host.await(() -> list.get().findViewById(R.id.loader).getVisibility() == View.GONE);
        assertNull(startedCrop(list.get()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        list.get().onRequestPermissionsResult(1, write, new int[]{PackageManager.PERMISSION_GRANTED});
        // The second screen's held pick goes on only after the permission result as well.
        Host.await(() -> startedCrop(list.get()) != null);
        // Recreated (say, rotated) while the crop is open, the list still hands the cropped picture on.
        list.recreate();
        // The result is delivered to the new instance with an empty intent, so the editor can only
        // be started from what the list kept across recreation; Constant.IMAGE still ends in
        // share_image.jpg.
        list.get().onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals(EditTextActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("share_image.jpg", Constant.IMAGE.getLastPathSegment());
    }

    @Test
    public void newPicturesPageThroughTheSheetNewestFirstWithAdRows() throws Exception {
        StringBuilder sheet = new StringBuilder("image\n");
        // Thirty rows, with only the last one green, so newest-first ordering puts green.png at
        // index 0.
        for (int i = 1; i <= 30; i++) sheet.append("https://script.google.com/files/").append(i == 30 ? "green" : "blue").append(".png\n");
        Host.writeSheet("MANY", sheet.toString());
        // Turning the ads flag on makes the list add ad rows among the pictures.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0).edit().putBoolean("ads", true).commit();
        NewDpLIst screen = Host.open(NewDpLIst.class, new Intent(RuntimeEnvironment.getApplication(), NewDpLIst.class).putExtra("keyName", "MANY"));
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        // The first page holds ten items.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(screen.jsonArrayPost.getJSONObject(0).getString("image").endsWith("green.png"));
        // Scrolling to the last loaded item makes the list fetch the next page.
        grid.scrollToPosition(9);
        Host.await(() -> grid.getAdapter().getItemCount() == 22);
        // Position 12 spans two columns, as an ad row, while position 11 is an ordinary one-span
        // picture cell.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(12));
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(11));
        grid.scrollToPosition(21);
        Host.await(() -> grid.getAdapter().getItemCount() == 30);

        grid.scrollToPosition(0);
        // Back at the top, row 0 is the newest picture, green.png.
        Host.row(grid, 0).itemView.findViewById(R.id.mainlini).performClick();
        // The editor is opened with the very intent the list started after the crop.
        EditTextActivity editor = Host.open(EditTextActivity.class, cropAndEdit(screen));
        // List picks hand the editor a content URI rather than a file URI.
        assertEquals("content", Constant.IMAGE.getScheme());
        assertEquals(120, ((BitmapDrawable) editor.imgmain.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newPicturesOfAnUnknownOrShortSheet() throws Exception {
        // A sheet id with no folder under Host.sheets makes the server request fail.
        Host.open(NewDpLIst.class, new Intent().putExtra("keyName", "NO_SUCH_SHEET"));
        Host.await(() -> "Problem ON Server".equals(ShadowToast.getTextOfLatestToast()));

        Host.writeSheet("SHORT", "image\nhttps://script.google.com/files/blue.png\nhttps://script.google.com/files/grey.png\n");
        NewDpLIst screen = Host.open(NewDpLIst.class, new Intent().putExtra("keyName", "SHORT"));
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        // Two rows are fewer than a page, so both show at once.
        assertEquals(2, grid.getAdapter().getItemCount());
        // With a short sheet the list records that there is nothing more to load.
        assertFalse(screen.getMore());
    }

    @Test
    public void quoteCategoriesLoadQuotesAndAPickedQuoteIsSelected() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0).edit().putBoolean("ads", true).commit();
        // The category list arrives as JSON in the intent; the second entry names a sheet that
        // does not exist.
        String list = "[{\"text\":\"Love\",\"text_sheetid\":\"quotes_love\"},{\"text\":\"Gone\",\"text_sheetid\":\"NO_SUCH_SHEET\"}]";
        CategoryState screen = Host.open(CategoryState.class, new Intent().putExtra("list", list));
        RecyclerView view = screen.findViewById(R.id.recyclerView);
        Button gone = (Button) Host.row(view, 1).itemView.findViewById(R.id.catbuttom);
        assertEquals("Gone", gone.getText().toString());
        gone.performClick();
        Host.await(() -> "Some Problem on Server".equals(ShadowToast.getTextOfLatestToast()));

        // Five quotes; the second holds a literal backslash-n inside CSV quotes, which the screen
        // turns into a line break with a space on each side, giving "love, \n there" as checked
        // below.
        Host.writeSheet("quotes_love", "msg\nOne\n\"Where there is love,\\nthere is life.\"\nThree\nFour\nFive\n");
        Host.row(view, 0).itemView.findViewById(R.id.catbuttom).performClick();
        // The adapter is replaced by a RecycleList once the quotes have loaded.
        Host.await(() -> view.getAdapter() instanceof RecycleList);
        assertEquals(5, view.getAdapter().getItemCount());
        // With ads on, the ad view of the fifth row (index 4) becomes visible, possibly later than
        // the row itself, hence the wait; the fourth row's stays hidden.
        Host.await(() -> Host.row(view, 4).itemView.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Host.row(view, 3).itemView.findViewById(R.id.adView).getVisibility());
        // Scrolled back so that row 1 is laid out again before it is clicked.
        view.scrollToPosition(0);
        Host.row(view, 1).itemView.findViewById(R.id.main_msg).performClick();
        assertEquals("Where there is love, \n there is life.", Constant.TextSelected);
        // Picking a quote sets Constant.TextSelected and finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumListsSavedPicturesNewestLastFirstAndDeletesAndShares() throws Exception {
        DownloadImages empty = Host.open(DownloadImages.class, null);
        // An empty or absent folder gives this toast.
        assertTrue(ShadowToast.showedToast("No File Downloaded"));
        shadowOf(empty).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.evtalio.textonphoto", shadowOf(empty).getNextStartedActivity().getDataString());
        shadowOf(empty).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_SEND, shadowOf(empty).getNextStartedActivity().getAction());

        folder.mkdirs();
        File first = new File(folder, "a.png");
        // Two pictures plus a text file; only the .png files are listed, so the album shows 2.
        java.nio.file.Files.write(first.toPath(), new byte[]{1});
        java.nio.file.Files.write(new File(folder, "b.png").toPath(), new byte[]{1});
        java.nio.file.Files.write(new File(folder, "note.txt").toPath(), new byte[]{1});
        DownloadImages album = Host.open(DownloadImages.class, null);
        RecyclerView list = album.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        File shown = album.mainFilesList.get(0);
        // With two files, the first shown one being the second of SingelFunction's list means the
        // album shows that list in reverse order.
        assertEquals(new SingelFunction().downloadedImages().get(1), shown);

        Host.row(list, 0).itemView.findViewById(R.id.imageshare_share).performClick();
        // The share button starts a wrapping intent whose EXTRA_INTENT is the actual send,
        // carrying a content URI rather than the file path.
        Intent share = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());

        // The row's whatsapp_share view here opens the delete confirmation.
        Host.row(list, 0).itemView.findViewById(R.id.whatsapp_share).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the confirmed delete to remove the file before the row count is checked.
        Host.await(() -> !shown.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
