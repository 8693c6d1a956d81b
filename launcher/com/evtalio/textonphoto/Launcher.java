package com.evtalio.textonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import sheets.SheetServer;

/**
 * The start (README): runs the app under Robolectric against the sheet stand-in with the sample
 * sheets. It creates Splash and does the host's part: it builds each activity the app starts and
 * prints each screen reached (activity and the texts it shows) until the app rests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        SheetServer.start(new File(System.getProperty("sheets.dir")));
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        while (screen != null) {
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                next = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            screen = next == null ? null : start(next);
        }
        System.out.println("== the app rests");
    }

    private static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.evtalio")) {
            System.out.println("== leaves the app: " + intent);
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
