package com.evtalio.textonphoto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import sheets.SheetServer;

/** The host's part in tests: the sheet stand-in on a fresh copy of the sample sheets, and waits. */
final class Host {
    static File sheets;

    static void start() throws Exception {
        // FileProvider keeps its roots across tests; each test has its own external storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        sheets = Files.createTempDirectory("sheets").toFile();
        File sample = new File(System.getProperty("sheets.dir"));
        for (File dir : sample.listFiles()) {
            new File(sheets, dir.getName()).mkdirs();
            for (File f : dir.listFiles()) {
                Files.copy(f.toPath(), new File(sheets, dir.getName() + "/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        SheetServer.start(sheets);
    }

    static void writeSheet(String id, String csv) throws IOException {
        new File(sheets, id).mkdirs();
        Files.write(new File(sheets, id + "/Sheet1.csv").toPath(), csv.getBytes("UTF-8"));
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the activity to start another, and gives that intent. */
    static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view holder at the position, once the list has laid it out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        await(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
