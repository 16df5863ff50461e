/*
 * Tests the category video list screen. Its RecyclerView mixes videos, promotion rows and native
 * ad rows. Video taps open the player and promotion taps open a store address. The third video tap
 * first passes through interstitial loading, and the search box filters titles into a ListView.
 * setUp gives the server the new version "no" and prepares storage before any screen starts.
 */
package com.zenvino.islamicfullscreenvideostatus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoVideoListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category's video list and its search. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() throws Exception {
        Host.server().setNewVersion("no");
        Host.storage();
    }

    /**
     * Clicks the thumbnail of the row at position, not the row itself, and returns what
     * Host.nextStarted gives for the activity that click launched.
     */
    private static Intent tap(RecyclerView list, int position) {
        Host.row(list, position).findViewById(R.id.videolistimage).performClick();
        return Host.nextStarted();
    }

    @Test
    public void listShowsVideosAndPromotionsAndOpensThePlayer() throws Exception {
        RecyclerView list = Host.videoList().findViewById(R.id.videorecycler);

        // 12 videos with 5 promotions (one every 3 rows, as the favourites screen places them), then a
        // native ad row after every 8 rows.
        assertEquals(19, list.getAdapter().getItemCount());
        // Position 8 is the ninth row: eight rows, videos and promotions, come before the first
        // native ad.
        assertEquals(IslamicFullVdoVideoListAdapter.TYPEAD, list.getAdapter().getItemViewType(8));
        // Index 3 is the first promotion: three videos fill 0..2 and the promotion follows them.
        View promotion = Host.row(list, 3);
        assertEquals("Prayer Times", Host.text(promotion, R.id.videolisttitle));
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.videolistad).getVisibility());
        // A promotion tap starts an intent carrying the store address as data rather than the
        // player with extras.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.prayertimes", tap(list, 3).getDataString());

        Intent first = tap(list, 0);
        assertEquals(IslamicFullVdoVideoActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("dua001", first.getStringExtra("vlink"));
        assertEquals("Morning Dua", first.getStringExtra("vtitle"));
        // The image extra is an absolute address on the test server, built from the server's base
        // URL.
        assertEquals(Host.server().url() + "/files/v1.png", first.getStringExtra("vimage"));
        assertEquals("0:30", first.getStringExtra("vtime"));
        assertEquals("islamic dua", first.getStringExtra("vcat"));
        assertEquals("dua002", tap(list, 1).getStringExtra("vlink"));
        // The third tap tries the interstitials first; both stand-ins fail and the video opens.
        assertEquals("dua003", tap(list, 2).getStringExtra("vlink"));

        // The promotion's row, recycled for a video, loses its ad label.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(promotion), 0);
        // The label is hidden with GONE, not INVISIBLE, so a recycled video row keeps no empty
        // space for it.
        assertEquals(View.GONE, promotion.findViewById(R.id.videolistad).getVisibility());
    }

    @Test
    public void thirdTapOpensThePlayerWhenAnAdIdIsMissing() {
        IslamicFullVdoVideoListActivity videoList = Host.videoList();
        IslamicFullVdoMyApplication my = (IslamicFullVdoMyApplication) Host.app();

        // First no Facebook fallback, then no interstitial either.
        for (Runnable missing : new Runnable[] {() -> my.setFbInter_id(null), () -> my.setIntertitial_id(null)}) {
            // Ids are not restored between rounds, so the second round runs with both the Facebook
            // and the interstitial id null.
            missing.run();
            // Each round starts a fresh screen from the first screen's intent, so it shows the
            // same category.
            IslamicFullVdoVideoListActivity screen = Host.start(IslamicFullVdoVideoListActivity.class, videoList.getIntent());
            // The list fills after the screen starts; tapping before pojos has entries would find
            // no rows.
            Host.idleUntil(() -> !screen.pojos.isEmpty());
            RecyclerView list = screen.findViewById(R.id.videorecycler);
            tap(list, 0);
            tap(list, 1);
            // Two plain taps come first so that this third tap is the ad turn being tested.
            assertEquals("dua003", tap(list, 2).getStringExtra("vlink"));
        }
    }

    @Test
    public void searchListsMatchingTitlesAndOpensTheChosenOne() {
        IslamicFullVdoVideoListActivity videoList = Host.videoList();
        EditText search = videoList.findViewById(R.id.searchtext);
        ListView results = videoList.findViewById(R.id.searchlist);

        // The query matches without regard to case: "dua for" finds "Dua For Parents" among 6
        // results.
        search.setText("dua for");
        assertEquals(6, results.getAdapter().getCount());
        // The ListView has no child views until it is laid out, so getChildAt(0) needs Host.layOut
        // first.
        Host.layOut(results);
        assertEquals("Dua For Parents", Host.text(results.getChildAt(0), R.id.searchlisttext));
        // The clicked position indexes the filtered results, so position 0 is dua004, not the
        // category's first video.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent player = Host.nextStarted();
        assertEquals(IslamicFullVdoVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("dua004", player.getStringExtra("vlink"));
        assertEquals("islamic dua", player.getStringExtra("vcat"));

        search.setText("");
        // An empty query empties the results rather than listing every video.
        assertEquals(0, results.getAdapter().getCount());
    }
}
