package com.evtalio.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Before
    public void setUp() throws Exception {
        Host.startSheets();
    }

    @Test
    public void splashStoresTheSettingsAndStartsTheGuideOnFirstRun() throws Exception {
        Host.writeSheet("YOUR_SETTINGS_SHEET_ID", "Ads,Package Name,Virsion\n1,com.evtalio.textonphoto,10\n");
        Splash splash = Host.open(Splash.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = Host.awaitStarted(splash);
        assertEquals(App_Guide.class.getName(), next.getComponent().getClassName());
        SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE);
        assertTrue(ads.getBoolean("ads", false));
        assertTrue(ads.getBoolean("Publish", false));
        assertEquals(false, ads.getBoolean("version", true));
        assertEquals("10", ads.getString("New", null));
    }
}
