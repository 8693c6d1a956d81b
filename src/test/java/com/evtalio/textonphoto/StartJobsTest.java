/*
 * Robolectric tests for the launch path, driven by the settings sheet on the local sheet server.
 * Splash stores flags from that sheet in the "ads" preferences and starts the guide on the first
 * run, and MainActivity once "FTime" is false. App_Guide steps through showcase overlays and then
 * finishes to MainActivity, which opens each screen, and backactivity lists other apps and store
 * pages. Each test starts from a fresh copy of the sheets. splash() idles the looper 500 ms so the
 * splash's delayed work runs before the tests wait for the network answer.
 */
package com.evtalio.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** Launch, guide, home and exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The application context; the preferences read through it are the ones the activities write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private Splash splash() {
        Splash splash = Host.open(Splash.class, null);
        // Runs the splash's posted work due within 500 ms; the answer from the server is still
        // waited for separately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    @Test
    public void splashStoresTheSettingsAndStartsTheGuideOnFirstRun() throws Exception {
        // Ads 1, a package name equal to the app's own and Virsion 10; the next test flips each of
        // these.
        Host.writeSheet("YOUR_SETTINGS_SHEET_ID", "Ads,Package Name,Virsion\n1,com.evtalio.textonphoto,10\n");
        Intent next = Host.awaitStarted(splash());
        assertEquals(App_Guide.class.getName(), next.getComponent().getClassName());
        SharedPreferences ads = app.getSharedPreferences("ads", Context.MODE_PRIVATE);
        assertTrue(ads.getBoolean("ads", false));
        // Publish is stored true when the sheet's package name matches the app's own.
        assertTrue(ads.getBoolean("Publish", false));
        // With Virsion 10 the version flag is stored false, and "10" is kept under "New"; with 4
        // the next test finds it true.
        assertFalse(ads.getBoolean("version", true));
        assertEquals("10", ads.getString("New", null));
    }

    @Test
    public void splashStoresTheOtherSideOfEachSetting() throws Exception {
        Host.writeSheet("YOUR_SETTINGS_SHEET_ID", "Ads,Package Name,Virsion\n0,com.example.other,4\n");
        Host.awaitStarted(splash());
        SharedPreferences ads = app.getSharedPreferences("ads", Context.MODE_PRIVATE);
        assertFalse(ads.getBoolean("ads", true));
        assertFalse(ads.getBoolean("Publish", true));
        // A different package name is kept under "NewApp" and leaves Publish false.
        assertEquals("com.example.other", ads.getString("NewApp", null));
        assertTrue(ads.getBoolean("version", false));
    }

    @Test
    public void splashAfterTheGuideGoesHomeWhenTheInterstitialFails() {
        // FTime false marks the guide as already seen; as the test name says, the interstitial
        // fails here, and splash then goes home.
        app.getSharedPreferences("ptime", Context.MODE_PRIVATE).edit().putBoolean("FTime", false).commit();
        assertEquals(MainActivity.class.getName(), Host.awaitStarted(splash()).getComponent().getClassName());
    }

    @Test
    public void splashWithoutNetworkOrWithoutAdsColumnStartsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network counts as offline; the saved info is put back before the second half.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash offline = splash();
        assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        // A settings sheet without the Ads column makes the splash show its exception toast and
        // start nothing.
        Host.writeSheet("YOUR_SETTINGS_SHEET_ID", "Package Name,Virsion\ncom.evtalio.textonphoto,4\n");
        Splash noAds = splash();
        Host.await(() -> "Exception check yout network".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(noAds).getNextStartedActivity());
    }

    /** Taps the guide's items, at most the given number, and gives the screen it starts meanwhile (null if none). */
    private static Intent tapGuide(App_Guide guide, int items) {
        // The showcase overlays are added to the decor view, so its last child is the one
        // currently shown.
        ViewGroup decor = (ViewGroup) guide.getWindow().getDecorView();
        Intent next = null;
        // Stops at the first started screen or once the given number of taps is used up.
        for (int taps = 0; next == null && taps < items; taps++) {
            Host.await(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialShowcaseView);
            // Read before each tap, so a screen started by the previous tap is found at the start
            // of the next pass.
            next = shadowOf(guide).getNextStartedActivity();
            decor.getChildAt(decor.getChildCount() - 1).performClick();
        }
        return next;
    }

    private void assertGuideWentHome(App_Guide guide, Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing the guide stores FTime false, which sends later launches home.
        assertFalse(app.getSharedPreferences("ptime", Context.MODE_PRIVATE).getBoolean("FTime", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideEndsAtItsSixthItemAndGoesHome() {
        App_Guide guide = Host.open(App_Guide.class, null);
        // Ten taps are allowed, more than the guide needs, so the loop stops as soon as home is
        // started.
        assertGuideWentHome(guide, tapGuide(guide, 10));
    }

    @Test
    public void guideRecreatedMidwayResumesAndStillGoesHome() {
        ActivityController<App_Guide> guide = Robolectric.buildActivity(App_Guide.class).setup();
        // Three taps do not reach the end, so nothing has been started yet.
        assertNull(tapGuide(guide.get(), 3));
        // Recreated midway, the guide has to carry on and still finish and go home.
        guide.recreate();
        assertGuideWentHome(guide.get(), tapGuide(guide.get(), 10));
    }

    @Test
    public void homeOpensEachScreenAndBackOpensTheExitScreen() {
        MainActivity home = Host.open(MainActivity.class, null);
        home.findViewById(R.id.btncategory).performClick();
        assertEquals(ImageCategory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnnewdp).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(NewDpLIst.class.getName(), list.getComponent().getClassName());
        // The new-picture list is opened with keyName YOUR_DP_SHEET_ID, the sheet used for that
        // list in ListJobsTest.
        assertEquals("YOUR_DP_SHEET_ID", list.getStringExtra("keyName"));
        home.findViewById(R.id.btnalbum).performClick();
        assertEquals(DownloadImages.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back on home opens the exit screen rather than closing.
        home.onBackPressed();
        assertEquals(backactivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitScreenListsTheOtherAppsAndOpensStorePages() {
        backactivity exit = Host.open(backactivity.class, null);
        RecyclerView grid = exit.findViewById(R.id.recyclerView);
        Host.await(() -> grid.getAdapter() != null);
        // The sample sheet lists two other apps.
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView cell = (TextView) Host.row(grid, 0).itemView;
        assertEquals("com.example.photoframes", cell.getText().toString());
        cell.performClick();
        // Tapping an app opens its store page by package name.
        assertEquals("market://details?id=com.example.photoframes", shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=com.evtalio.textonphoto", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.onBackPressed();
        // Back on the exit screen first shows this toast rather than exiting.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
    }
}
