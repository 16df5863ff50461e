/*
 * Walks the chain of screens the app opens on its own, starting from the launcher intent. Each
 * round builds the activity named by the current intent and waits up to three seconds for it to
 * start another. It takes that started intent for the next round, then records the visible texts
 * inside list views and draws the window to a PNG. The walk ends when nothing was started or the
 * started intent names no component. Host supplies the application, the server and the storage
 * used throughout.
 */
package com.zenvino.islamicfullscreenvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host here, Robolectric (mvn -q test -Dtest=StartApp): starts the
 * stand-in server, launches the manifest's launcher activity and follows the screens the app
 * opens by itself. For each screen it prints the activity's name and what it lists, and saves a
 * screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + Host.server().url());
        // Called only for its effect before any screen starts; the returned value is not used
        // here.
        Host.storage();
        // With no launcher activity this is null, the loop never runs and only the server is
        // stopped.
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // FileOutputStream fails when the folder is absent, so it is created first; the result is
        // ignored because the folder may already exist.
        new File("target/screens").mkdirs();
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the window is
            // attached and laid out before it is drawn below.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // A wall-clock deadline: the wait ends when the screen has started another activity,
            // or after 3000 ms for a screen that opens nothing.
            long settle = System.currentTimeMillis() + 3000;
            Host.idleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null || System.currentTimeMillis() > settle);
            // Unlike the peek in the wait, this removes the intent, so each started screen is
            // followed once.
            intent = shadowOf(Host.app()).getNextStartedActivity();
            // Robolectric.buildActivity needs a class, so an implicit intent, such as one that
            // opens a web address, ends the walk after this screen.
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
            // The current screen is recorded even though the next intent has already been taken.
            View root = activity.getWindow().getDecorView();
            List<String> listed = new ArrayList<>();
            collect(root, false, listed);
            System.out.println(screen.getSimpleName() + ": " + listed);
            // The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
            // height is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by the simple class name, so a screen visited twice overwrites its
            // earlier PNG.
            File png = new File("target/screens", screen.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + png);
        }
        Host.server().stop();
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, along with its whole subtree. Once
     * a RecyclerView or AbsListView is entered, inList stays true for every descendant, so each
     * non-empty TextView below it is added, buttons included.
     */
    private static void collect(View view, boolean inList, List<String> listed) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (inList && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            listed.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            boolean list = inList || view instanceof RecyclerView || view instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list, listed);
            }
        }
    }
}
