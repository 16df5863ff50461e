/*
 * Drives the home screen, its drawer, the more-apps grid and the privacy page under Robolectric,
 * against the server and external storage that Host prepares. Each test first launches through the
 * splash screen, so the settings and ad lists it fetches are in place before any screen is built.
 * Host.nextStarted idles the main looper until the screen under test has started an activity and
 * returns that intent, so a tap is checked by the intent it produces rather than by leaving the
 * current screen.
 */
package com.zenvino.islamicfullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoCategoryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen, its ad slots and drawer, more apps and privacy. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test. The server's new-version flag is set to "no" so that launching leads
     * to home rather than the update screen. Storage is emptied so that no file from an earlier
     * test remains.
     */
    @Before
    public void setUp() throws Exception {
        Host.server().setNewVersion("no");
        Host.storage();
    }

    /**
     * Launches the app anew, then builds the home screen with the very intent the splash screen
     * started it with, and returns its category list; it relies on setUp having run first.
     */
    private static RecyclerView categories() {
        return Host.start(IslamicFullVdoMainActivity.class, Host.launch()).findViewById(R.id.favrecycler);
    }

    @Test
    public void appStartsOnHomeWhoseCategoriesOpenTheirVideosOrStoreListing() {
        RecyclerView list = categories();

        // Six rows in all: the categories from the server, with the ad slot at position 4 and the
        // promoted app at position 5, as the checks below show.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Islamic Dua", Host.text(Host.row(list, 0), R.id.cattitle));
        assertEquals("Ramadan Special", Host.text(Host.row(list, 3), R.id.cattitle));
        View promoted = Host.row(list, 5);
        assertEquals("Quran Reader App", Host.text(promoted, R.id.cattitle));
        assertEquals(View.VISIBLE, promoted.findViewById(R.id.catAdtext).getVisibility());
        // Tapping a promoted row's image opens the http store listing of its package instead of a
        // video list.
        promoted.findViewById(R.id.catimage).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.quranreader", Host.nextStarted().getDataString());

        Host.row(list, 0).findViewById(R.id.catimage).performClick();
        Intent videos = Host.nextStarted();
        assertEquals(IslamicFullVdoVideoListActivity.class.getName(), videos.getComponent().getClassName());
        // The video list receives the category's id and its name in lower case, so the row titled
        // "Islamic Dua" arrives as "islamic dua".
        assertEquals("1", videos.getStringExtra("id"));
        assertEquals("islamic dua", videos.getStringExtra("cat"));

        // The promoted category's row, recycled for an ordinary category, loses its ad label.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(promoted), 0);
        assertEquals(View.GONE, promoted.findViewById(R.id.catAdtext).getVisibility());
    }

    @Test
    public void failedNativeAdSlotShowsACustomAdThatOpensItsStoreListing() {
        RecyclerView list = categories();
        // Position 4 carries the adapter's ad view type rather than the category type, so its row
        // is the ad slot.
        assertEquals(IslamicFullVdoCategoryAdapter.TYPEAD, list.getAdapter().getItemViewType(4));

        View slot = Host.row(list, 4);
        // The custom ad replaces the native ad only after the native request has failed, so the
        // looper is idled until the custom ad's label shows.
        Host.idleUntil(() -> slot.findViewById(R.id.customadText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, slot.findViewById(R.id.fb_native_ad_container).getVisibility());
        slot.findViewById(R.id.adimagelayout).performClick();
        String store = Host.nextStarted().getDataString();
        // Either custom ad may fill the slot, so the listing is matched against both packages
        // rather than against one.
        assertTrue(store, store.matches("http://play.google.com/store/apps/details\\?id=com.example.(tasbih|qibla)"));
    }

    @Test
    public void drawerRatesSharesShowsPrivacyAndBackLeavesThroughExit() {
        IslamicFullVdoMainActivity home = Host.start(IslamicFullVdoMainActivity.class, Host.launch());
        NavigationView drawer = home.findViewById(R.id.nav_view);

        // The drawer items are fired through its menu, so the drawer never has to be opened; each
        // result is read from the next started intent, in order.
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Rating uses the market: address, while the promoted row above used the http listing.
        assertEquals("market://details?id=com.zenvino.islamicfullscreenvideostatus", Host.nextStarted().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = Host.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Islamic Full Screen Video Status"));
        drawer.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        // The privacy intent the drawer produced is started as its own activity, so its page can
        // be read.
        Activity privacy = Host.start(IslamicFullVdoPrivacyActivity.class, Host.nextStarted());
        ViewGroup page = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content's root view holds the privacy_policy string.
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) page.getChildAt(0)).getText().toString());

        // Back on home starts the exit screen rather than only finishing home.
        home.onBackPressed();
        assertEquals(IslamicFullVdoLastActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void moreAppsListsTheAppsAndOpensTheirStoreListing() {
        // Launching first stores the more-apps address in the application, which the more screen
        // then reads, even though it is built without any intent.
        Host.launch();
        Activity more = Robolectric.buildActivity(IslamicFullVdoMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.moregrid);
        // The grid's adapter fills only after the list arrives, so the test waits until it counts
        // three apps.
        Host.idleUntil(() -> grid.getAdapter().getCount() == 3);

        // Lays the grid out so that its first children exist before they are read and clicked.
        Host.layOut(grid);
        assertEquals("Tasbih Counter", Host.text(grid.getChildAt(0), R.id.name));
        // Tapping the second app opens its package through the market: address.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.qibla", Host.nextStarted().getDataString());
    }
}
