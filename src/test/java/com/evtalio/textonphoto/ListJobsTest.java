package com.evtalio.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Picture lists, quotes and the album. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "TextOnPhoto");

    @Before
    public void setUp() throws Exception {
        Host.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The picked picture is saved and cropped; the crop's result opens the editor, on the intent given. */
    private Intent cropAndEdit(Activity activity) {
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        Host.await(() -> (crop[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(UCrop.REQUEST_CROP, crop[0].requestCode);
        assertTrue(new File(folder, "share_image.jpg").length() > 0);
        Uri output = crop[0].intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        shadowOf(activity).receiveResult(crop[0].intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(Constant.IMAGE != null);
        return editor;
    }

    @Test
    public void imageCategoryShowsARowPerCategoryAndCropsAPickedThumbnail() {
        ImageCategory screen = Host.open(ImageCategory.class, null);
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        Host.await(() -> rows.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder nature = Host.row(rows, 0);
        assertEquals("Nature", ((TextView) nature.itemView.findViewById(R.id.title)).getText().toString());
        RecyclerView thumbs = nature.itemView.findViewById(R.id.recyclerView);
        assertEquals(2, thumbs.getAdapter().getItemCount());
        Host.row(thumbs, 0).itemView.performClick();
        cropAndEdit(screen);
        assertEquals(Uri.fromFile(new File(folder, "share_image.jpg")), Constant.IMAGE);
    }

    @Test
    public void newPicturesPageThroughTheSheetNewestFirstWithAdRows() throws Exception {
        StringBuilder sheet = new StringBuilder("image\n");
        for (int i = 1; i <= 30; i++) sheet.append("https://script.google.com/files/").append(i == 30 ? "green" : "blue").append(".png\n");
        Host.writeSheet("MANY", sheet.toString());
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0).edit().putBoolean("ads", true).commit();
        NewDpLIst screen = Host.open(NewDpLIst.class, new Intent(RuntimeEnvironment.getApplication(), NewDpLIst.class).putExtra("keyName", "MANY"));
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(screen.jasonArray_post.getJSONObject(0).getString("image").endsWith("green.png"));
        grid.scrollToPosition(9);
        Host.await(() -> grid.getAdapter().getItemCount() == 22);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(12));
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(11));
        grid.scrollToPosition(21);
        Host.await(() -> grid.getAdapter().getItemCount() == 30);

        grid.scrollToPosition(0);
        Host.row(grid, 0).itemView.findViewById(R.id.mainlini).performClick();
        EditTextActivity editor = Host.open(EditTextActivity.class, cropAndEdit(screen));
        assertEquals("content", Constant.IMAGE.getScheme());
        assertEquals(120, ((BitmapDrawable) editor.imgmain.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newPicturesOfAnUnknownOrShortSheet() throws Exception {
        Host.open(NewDpLIst.class, new Intent().putExtra("keyName", "NO_SUCH_SHEET"));
        Host.await(() -> "Problem ON Server".equals(ShadowToast.getTextOfLatestToast()));

        Host.writeSheet("SHORT", "image\nhttps://script.google.com/files/blue.png\nhttps://script.google.com/files/grey.png\n");
        NewDpLIst screen = Host.open(NewDpLIst.class, new Intent().putExtra("keyName", "SHORT"));
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(screen.getMore());
    }

    @Test
    public void quoteCategoriesLoadQuotesAndAPickedQuoteIsSelected() throws Exception {
        String list = "[{\"text\":\"Love\",\"text_sheetid\":\"quotes_love\"},{\"text\":\"Gone\",\"text_sheetid\":\"NO_SUCH_SHEET\"}]";
        CategoryState screen = Host.open(CategoryState.class, new Intent().putExtra("list", list));
        RecyclerView view = screen.findViewById(R.id.recyclerView);
        Button gone = (Button) Host.row(view, 1).itemView.findViewById(R.id.catbuttom);
        assertEquals("Gone", gone.getText().toString());
        gone.performClick();
        Host.await(() -> "Some Problem on Server".equals(ShadowToast.getTextOfLatestToast()));

        Host.writeSheet("quotes_love", "msg\nOne\n\"Where there is love,\\nthere is life.\"\nThree\nFour\nFive\n");
        Host.row(view, 0).itemView.findViewById(R.id.catbuttom).performClick();
        Host.await(() -> view.getAdapter() instanceof RecycleList);
        assertEquals(5, view.getAdapter().getItemCount());
        Host.await(() -> Host.row(view, 4).itemView.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Host.row(view, 3).itemView.findViewById(R.id.adView).getVisibility());
        view.scrollToPosition(0);
        Host.row(view, 1).itemView.findViewById(R.id.main_msg).performClick();
        assertEquals("Where there is love, \n there is life.", Constant.TestSelected);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumListsSavedPicturesNewestLastFirstAndDeletesAndShares() throws Exception {
        DownloadImages empty = Host.open(DownloadImages.class, null);
        assertTrue(ShadowToast.showedToast("No File Downloaded"));
        shadowOf(empty).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.evtalio.textonphoto", shadowOf(empty).getNextStartedActivity().getDataString());
        shadowOf(empty).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_SEND, shadowOf(empty).getNextStartedActivity().getAction());

        folder.mkdirs();
        File first = new File(folder, "a.png");
        java.nio.file.Files.write(first.toPath(), new byte[]{1});
        java.nio.file.Files.write(new File(folder, "b.png").toPath(), new byte[]{1});
        java.nio.file.Files.write(new File(folder, "note.txt").toPath(), new byte[]{1});
        DownloadImages album = Host.open(DownloadImages.class, null);
        RecyclerView list = album.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        File shown = album.MainFilesLIst.get(0);
        assertEquals(new SingelFunction().DounloadImagesName().get(1), shown);

        Host.row(list, 0).itemView.findViewById(R.id.imageshare_share).performClick();
        Intent share = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());

        Host.row(list, 0).itemView.findViewById(R.id.whatsapp_share).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> !shown.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
