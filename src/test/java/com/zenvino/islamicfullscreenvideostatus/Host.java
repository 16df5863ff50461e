package com.zenvino.islamicfullscreenvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * What the app's host does here, for the start and the tests: the stand-in server that the
 * setting "standin.server" points the app at, an external storage folder at a device's depth
 * (/tmp/name/0, so that the app's path.split("/")[5] is the file name), and the main looper idled
 * until what the app waits for has come.
 */
final class Host {

    /**
     * Started once and shared by every test in the run.
     */
    private static StandInServer server;
    private static Path storage;

    private Host() {
    }

    static StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start("stubs/server");
        }
        // Set on every call, because a test may point the property elsewhere. Calling this again
        // restores it.
        System.setProperty("standin.server", server.url());
        return server;
    }

    /**
     * An empty external storage folder. It is the same folder for the whole run, emptied each
     * time, since FileProvider keeps the root it found first.
     */
    static File storage() throws IOException {
        // Robolectric's native graphics crash or hang when first used off the main thread (by Glide).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        if (storage == null) {
            storage = Files.createTempDirectory(Paths.get("/tmp"), "ifs").resolve("0");
        } else {
            try (Stream<Path> paths = Files.walk(storage)) {
                // Reverse order deletes files before their folders. The root is deleted too and
                // recreated below.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        return storage.toFile();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until done holds, for at most 40 seconds. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Runs pending main-thread work, then sleeps briefly so background work can post its
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after done holds, so that tasks posted with the result run before the test
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app starts, once it has started one. */
    static Intent nextStarted() {
        // peek waits without consuming. get then removes the intent, so the next call sees the one
        // after it.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Launches the app from its splash screen and returns the intent of the screen it opens. */
    static Intent launch() {
        Robolectric.buildActivity(IslamicFullVdoSplashActivity.class).setup();
        // Waits for both static ad lists as well, because the screens under test read them as soon
        // as launch returns.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null
                && IslamicFullVdoSplashActivity.imagePojos.size() > 0 && IslamicFullVdoSplashActivity.betweenAd.size() > 0);
        return shadowOf(app()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces the intent's component, so an intent the app built can be replayed on
        // the screen given.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    /** Opens the first category's video list, as the home screen does, once its videos came. */
    static IslamicFullVdoVideoListActivity videoList() {
        launch();
        IslamicFullVdoVideoListActivity list = start(IslamicFullVdoVideoListActivity.class,
                new Intent().putExtra("id", "1").putExtra("cat", "islamic dua"));
        // Videos load asynchronously. An empty pojos list means they have not arrived yet.
        idleUntil(() -> !list.pojos.isEmpty());
        return list;
    }

    /** The intent with which the video list opens the player of a video (its first tap). */
    static Intent playerIntent(String link) {
        IslamicFullVdoVideoListActivity list = videoList();
        int position = 0;
        // Runs past the end with IndexOutOfBoundsException if no video has that link.
        while (!list.pojos.get(position).getLink().equals(link)) {
            position++;
        }
        row(list.findViewById(R.id.videorecycler), position).findViewById(R.id.videolistimage).performClick();
        return nextStarted();
    }

    /** The row at a position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        // findViewHolderForAdapterPosition gives null for an unbound row. layOut binds every row
        // on a 20000-pixel-tall screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays a view out on a tall screen, so that every row of its lists is bound. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
