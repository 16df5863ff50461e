/*
 * Checks the app's ways in and out under Robolectric: the splash screen fetching settings and ad
 * lists from the server Host runs, the update screen chosen by the server's new-version flag,
 * closing when there is no network or the request is refused, and the exit screen. setUp resets
 * the flag and storage before each test, and tearDown sets the flag back to "no". The server
 * object lasts for the whole run, so a "yes" left by one test would send later launches to the
 * update screen.
 */
package com.zenvino.islamicfullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The splash screen, the update prompt and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The emptied external storage folder for this test, kept so that the folder the splash screen
     * creates can be checked.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        Host.server().setNewVersion("no");
        storage = Host.storage();
    }

    @After
    public void tearDown() throws Exception {
        Host.server().setNewVersion("no");
    }

    @Test
    public void launchTakesTheSettingsAndAdsAndOpensHome() throws Exception {
        Intent next = Host.launch();

        assertEquals(IslamicFullVdoMainActivity.class.getName(), next.getComponent().getClassName());
        IslamicFullVdoMyApplication my = (IslamicFullVdoMyApplication) Host.app();
        // The application object keeps what the splash screen read from the server, so the
        // settings are checked there rather than on the finished splash screen.
        assertEquals(5, my.getData().length());
        assertEquals("standin-admob-banner", my.getBanner_id());
        assertEquals("standin-fb-native", my.getNative_id());
        assertEquals(Host.server().url() + "/api/moreapps", my.getMoreid());
        // The custom and between-list ads are held in static lists of the splash screen, so they
        // outlast the activity and are read from it directly.
        assertEquals("[Tasbih Counter, Qibla Finder]", IslamicFullVdoSplashActivity.imagePojoname.toString());
        assertEquals("com.example.tasbih", IslamicFullVdoSplashActivity.imagePojos.get(0).getAdpkg());
        assertEquals(3, IslamicFullVdoSplashActivity.betweenposi);
        assertEquals("[Prayer Times, Daily Hadith]", IslamicFullVdoSplashActivity.betweenAdname.toString());
        // Launching also creates the app's folder in external storage, which the favourites and
        // downloads screens read from.
        assertTrue(new File(storage, "IslamicFullScreenVideoStatusV1").isDirectory());
    }

    @Test
    public void newVersionFlagOpensTheUpdateScreen() throws Exception {
        // The flag is set to "yes" for this test only; tearDown puts it back.
        Host.server().setNewVersion("yes");

        Intent next = Host.launch();

        assertEquals(IslamicFullVdoUpdateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateScreenPromptsAndOpensTheStore() {
        Host.launch();
        Robolectric.buildActivity(IslamicFullVdoUpdateActivity.class).setup();
        // The prompt appears only after the update screen's check has finished, so the test waits
        // until the latest dialog has its button.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);

        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt can't be closed by back or by a touch outside it, so updating is the only way
        // on.
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals("A new version of the app is available. Please update to continue.",
                ((TextView) prompt.findViewById(R.id.textView)).getText().toString());
        Button button = prompt.findViewById(R.id.button);
        assertEquals("Update Now", button.getText().toString());
        // With activity checks off, the market: intent counts as started even though nothing
        // handles it.
        button.performClick();
        assertEquals("market://details?id=com.zenvino.islamicfullscreenvideostatus",
                shadowOf(Host.app()).getNextStartedActivity().getDataString());

        // Where no store app handles the market address, a browser opens the web listing.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // Once activities are checked, the market: intent can't be resolved, so the app falls back
        // to the http listing, which the registered browser handles.
        shadowOf(Host.app()).checkActivities(true);
        button.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.zenvino.islamicfullscreenvideostatus",
                shadowOf(Host.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkSplashAndUpdateClose() {
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both screens find no connection when they are created.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = Robolectric.buildActivity(IslamicFullVdoSplashActivity.class).setup().get();
        // Each screen shows its toast and finishes during setup, before any request is made, and
        // the two screens use different messages.
        assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());

        Activity update = Robolectric.buildActivity(IslamicFullVdoUpdateActivity.class).setup().get();
        assertEquals("Please check your internet connection!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
    }

    @Test
    public void refusedSettingsRequestClosesSplash() throws Exception {
        // Pointing the app at a path the server refuses makes the settings request fail.
        System.setProperty("standin.server", Host.server().url() + "/elsewhere");
        try {
            Activity splash = Robolectric.buildActivity(IslamicFullVdoSplashActivity.class).setup().get();
            // The failure arrives after the request returns, so the splash screen finishes only
            // once the looper has been idled.
            Host.idleUntil(splash::isFinishing);
            assertEquals("Check your connection", ShadowToast.getTextOfLatestToast());
        } finally {
            // Calling server() again resets the property to the plain server address, so later
            // tests don't inherit the refused path.
            Host.server();
        }
    }

    @Test
    public void exitStopsTheServiceAndClosesTheTask() {
        Activity last = Robolectric.buildActivity(IslamicFullVdoLastActivity.class).setup().get();

        // Only building the exit screen stops the notification service; the stop is already
        // recorded.
        assertEquals("com.zenvino.islamicfullscreenvideostatus.Service.IslamicFullVdoNotificationService",
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        // The task closes after a delay: the screen isn't finishing yet, and it is finishing once
        // the looper clock moves on by one second.
        assertFalse(last.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(last.isFinishing());
    }
}
