/*
 * Covers the favourites and downloads screens, their players, and the favourites database. A saved
 * video is made by copying a test video into the app's folder under a name that joins its title,
 * link and category with "**"; a favourite is a row added through IslamicFullVdoFavorite. The
 * favourites list shows only those favourites whose file exists, while the downloads list shows
 * every file. Both lists add a promotion row after every three videos, and the favourites list
 * also adds a native ad row after six rows. setUp launches the app first, so the ad lists and the
 * folder exist before any screen is built.
 */
package com.zenvino.islamicfullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvino.islamicfullscreenvideostatus.DBHelper.IslamicFullVdoFavorite;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The favourites and downloads screens and their players, and the favourites store. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    /**
     * The app's folder inside the emptied storage; save writes its files here.
     */
    private File folder;
    /**
     * A handle on the favourites database, opened on the application, which the tests use to add
     * rows and check what the screens change.
     */
    private IslamicFullVdoFavorite favorites;

    @Before
    public void setUp() throws Exception {
        Host.server().setNewVersion("no");
        folder = new File(Host.storage(), "IslamicFullScreenVideoStatusV1");
        Host.launch();
        favorites = new IslamicFullVdoFavorite(Host.app());
    }

    /** A video as the video screen saves it: its file, and its favourite when asked. */
    private File save(String title, String link, boolean favourite) throws Exception {
        // The title, link and category are parted by "**" in the file name; the download player
        // reads them back from it, as its test shows.
        File file = new File(folder, title + "**" + link + "**islamic dua**.mp4");
        // A real video file is copied, so the player has an actual file to point at.
        Files.copy(new File("stubs/server/files/video22.mp4").toPath(), file.toPath());
        if (favourite) {
            // The favourite gets a fixed duration and thumbnail; these tests match it by its link.
            favorites.addData(new IslamicFullVdoVideoListPojo("islamic dua", link, title, "0:30", "thumb.png"));
        }
        return file;
    }

    /**
     * Titles are gathered into a set, because these tests don't fix the order in which saved
     * videos are shown.
     */
    private static Set<String> titles(RecyclerView list, int... positions) {
        Set<String> titles = new HashSet<>();
        for (int position : positions) {
            titles.add(Host.text(Host.row(list, position), R.id.videolisttitle));
        }
        return titles;
    }

    /**
     * Taps a row's image and returns the intent that the tap starts, idling until one arrives.
     */
    private static Intent tap(RecyclerView list, int position) {
        Host.row(list, position).findViewById(R.id.videolistimage).performClick();
        return Host.nextStarted();
    }

    /**
     * Runs a player's delete path: the share button, whose id differs between the two players,
     * opens the options dialog; delete is picked, then confirmed in the alert. The last idle lets
     * the deletion and the finish run.
     */
    private static void confirmDelete(Activity player) {
        player.findViewById(player instanceof IslamicFullVdoFavoriteVideoActivity ? R.id.favshare : R.id.downshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vid_down_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesListsSavedFavouritesWithPromotionsAndOpensThePlayer() throws Exception {
        // With nothing saved, the screen shows its toast and finishes during setup.
        Activity none = Robolectric.buildActivity(IslamicFullVdoFavoriteActivity.class).setup().get();
        assertEquals("No favorite video status", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        save("Morning Dua", "dua001", true);
        save("Evening Dua", "dua002", true);
        save("Dua For Rain", "dua008", true);
        save("Dua For Travel", "dua005", false);
        // This favourite has no file, so it must not be listed.
        favorites.addData(new IslamicFullVdoVideoListPojo("islamic dua", "dua009", "Dua For Knowledge", "0:30", "thumb.png"));
        RecyclerView list = Robolectric.buildActivity(IslamicFullVdoFavoriteActivity.class).setup().get()
                .findViewById(R.id.favrecycler);

        // Three favourites with files (not the one without, nor the file that is no favourite) and
        // a promotion after every 3 rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(new HashSet<>(Arrays.asList("Morning Dua", "Evening Dua", "Dua For Rain")), titles(list, 0, 1, 2));
        // Position 3 is the promotion, showing one of the between-list ads.
        View promotion = Host.row(list, 3);
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.videolistad).getVisibility());
        assertTrue(Arrays.asList("Prayer Times", "Daily Hadith").contains(Host.text(promotion, R.id.videolisttitle)));
        // The first tap opens the player at once and passes the file's path as "download".
        Intent first = tap(list, 0);
        assertEquals(IslamicFullVdoFavoriteVideoActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(new File(first.getStringExtra("download")).exists());
        // Every second tap tries the interstitials first; both stand-ins fail and the player opens.
        assertEquals(IslamicFullVdoFavoriteVideoActivity.class.getName(), tap(list, 1).getComponent().getClassName());
    }

    @Test
    public void favouritesSecondTapOpensThePlayerWhenAnAdIdIsMissing() throws Exception {
        save("Morning Dua", "dua001", true);
        IslamicFullVdoMyApplication my = (IslamicFullVdoMyApplication) Host.app();

        // First no Facebook fallback, then no interstitial either.
        for (Runnable missing : new Runnable[] {() -> my.setFbInter_id(null), () -> my.setIntertitial_id(null)}) {
            // Each round clears one more ad id, and the change stays, so the second round runs
            // with neither id set.
            missing.run();
            RecyclerView list = Robolectric.buildActivity(IslamicFullVdoFavoriteActivity.class).setup().get()
                    .findViewById(R.id.favrecycler);
            // The first tap opens the player and is used up here; the second tap is the one that
            // tries the ads, and it must still open the player.
            tap(list, 0);
            assertEquals(IslamicFullVdoFavoriteVideoActivity.class.getName(), tap(list, 0).getComponent().getClassName());
        }
    }

    @Test
    public void favouritesNativeAdRowFollowsEverySixRowsAndKeepsTheRowsBehindIt() throws Exception {
        String[] titles = {"Morning Dua", "Evening Dua", "Dua For Rain", "Dua For Travel", "Dua After Prayer",
                "Dua For Parents", "Dua For Guidance"};
        for (int i = 0; i < titles.length; i++) {
            // The links run from dua100 to dua106, so each video is a separate favourite.
            save(titles[i], "dua10" + i, true);
        }
        RecyclerView list = Robolectric.buildActivity(IslamicFullVdoFavoriteActivity.class).setup().get()
                .findViewById(R.id.favrecycler);

        // 7 favourites and 2 promotions are 9 rows; a native ad row goes after the first 6.
        assertEquals(10, list.getAdapter().getItemCount());
        // View type 900 marks the native ad row at position 6.
        assertEquals(900, list.getAdapter().getItemViewType(6));
        View ad = Host.row(list, 6);
        // The ad row ends up hidden only after its load has run, so the test waits for that
        // instead of checking at once.
        Host.idleUntil(() -> ad.getVisibility() == View.GONE);
        // Row 7 is the second promotion and row 9 a video, so the ad row pushes the rows behind it
        // down rather than taking one's place.
        assertEquals(View.VISIBLE, Host.row(list, 7).findViewById(R.id.videolistad).getVisibility());
        assertTrue(Arrays.asList(titles).contains(Host.text(Host.row(list, 9), R.id.videolisttitle)));
        assertEquals(View.GONE, Host.row(list, 9).findViewById(R.id.videolistad).getVisibility());
    }

    @Test
    public void favouritePlayerPlaysTogglesSharesAndDeletes() throws Exception {
        File file = save("Morning Dua", "dua001", true);
        RecyclerView list = Robolectric.buildActivity(IslamicFullVdoFavoriteActivity.class).setup().get()
                .findViewById(R.id.favrecycler);
        // The player is started with the exact intent the tapped row produced.
        IslamicFullVdoFavoriteVideoActivity player = Host.start(IslamicFullVdoFavoriteVideoActivity.class, tap(list, 0));
        IslamicFullVdoVideoListPojo video = favorites.getAll().get(0);

        // The player plays the saved file's path.
        assertEquals(file.getPath(), shadowOf((VideoView) player.findViewById(R.id.favvideoView)).getVideoPath());
        player.findViewById(R.id.favshare).performClick();
        // The options dialog is kept in the player's dialog field. Its favourite button toggles:
        // the first press removes the favourite, and the second adds it back.
        player.dialog.findViewById(R.id.vid_down_fav).performClick();
        assertFalse(favorites.getAll(video));
        player.findViewById(R.id.favshare).performClick();
        player.dialog.findViewById(R.id.vid_down_fav).performClick();
        assertEquals("Morning Dua", favorites.getAll().get(0).getTitle());

        player.findViewById(R.id.favshare).performClick();
        player.dialog.findViewById(R.id.vid_down_whatsapp).performClick();
        // With no WhatsApp app present, sharing to it only shows a toast.
        assertEquals("WhatsApp not installed", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.favshare).performClick();
        player.dialog.findViewById(R.id.vid_down_share).performClick();
        // General sharing goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, Host.nextStarted().getAction());

        // Deleting removes the file and the favourite, then closes the player.
        confirmDelete(player);
        assertFalse(file.exists());
        assertTrue(favorites.getAll().isEmpty());
        assertTrue(player.isFinishing());
    }

    @Test
    public void downloadsListsTheSavedFilesWithPromotionsAndOpensThePlayer() throws Exception {
        Activity none = Robolectric.buildActivity(IslamicFullVdoDownloadActivity.class).setup().get();
        assertEquals("No downloaded video status", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        save("Morning Dua", "dua001", false);
        save("Evening Dua", "dua002", true);
        save("Dua For Rain", "dua008", false);
        RecyclerView list = Robolectric.buildActivity(IslamicFullVdoDownloadActivity.class).setup().get()
                .findViewById(R.id.favrecycler);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(new HashSet<>(Arrays.asList("Morning Dua", "Evening Dua", "Dua For Rain")), titles(list, 0, 1, 2));
        assertEquals(View.VISIBLE, Host.row(list, 3).findViewById(R.id.videolistad).getVisibility());
        Intent player = tap(list, 0);
        assertEquals(IslamicFullVdoDownloadVideoActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(new File(player.getStringExtra("path")).exists());
    }

    @Test
    public void downloadPlayerReadsTheFileNameTogglesTheFavouriteAndDeletes() throws Exception {
        File file = save("Morning Dua", "dua001", false);
        // The download player receives only the file path, and takes the link, title and category
        // from the file name.
        IslamicFullVdoDownloadVideoActivity player = Host.start(IslamicFullVdoDownloadVideoActivity.class,
                new Intent().putExtra("path", file.getPath()));

        assertEquals(file.getPath(), shadowOf((VideoView) player.findViewById(R.id.downvideoView)).getVideoPath());
        player.findViewById(R.id.downshare).performClick();
        // The toggle adds a favourite built from the parts of the name; pressing it again removes
        // that favourite.
        player.dialog.findViewById(R.id.vid_down_fav).performClick();
        IslamicFullVdoVideoListPojo stored = favorites.getAll().get(0);
        assertEquals("dua001", stored.getLink());
        assertEquals("Morning Dua", stored.getTitle());
        assertEquals("islamic dua", stored.getCatname());
        player.findViewById(R.id.downshare).performClick();
        player.dialog.findViewById(R.id.vid_down_fav).performClick();
        assertTrue(favorites.getAll().isEmpty());

        confirmDelete(player);
        assertFalse(file.exists());
        assertTrue(player.isFinishing());
    }

    @Test
    public void favouritesBannerFallsBackToFacebookAndLeavesNoAdView() throws Exception {
        save("Morning Dua", "dua001", true);
        IslamicFullVdoFavoriteActivity screen = Robolectric.buildActivity(IslamicFullVdoFavoriteActivity.class).setup().get();
        RelativeLayout banner = screen.findViewById(R.id.favadlayout);

        // The test waits until the first ad view exists and the banner layout is empty again; the
        // fallback ad view must be set by then.
        Host.idleUntil(() -> screen.adView != null && banner.getChildCount() == 0);
        assertNotNull(screen.mAdview);
    }

    @Test
    public void favouritesStoreKeepsVideosByLink() {
        IslamicFullVdoVideoListPojo parents = new IslamicFullVdoVideoListPojo("islamic dua", "dua004", "Dua For Parent's", "0:15", "v4.png");
        IslamicFullVdoVideoListPojo travel = new IslamicFullVdoVideoListPojo("islamic dua", "dua005", "Dua For Travel", "0:30", "v1.png");
        favorites.addData(parents);
        favorites.addData(travel);

        // The favourite added first is the first one getAll returns, and its duration is kept.
        assertEquals("Dua For Parent's", favorites.getAll().get(0).getTitle());
        assertEquals("0:15", favorites.getAll().get(0).getTime());
        // A video counts as a favourite by its link alone, so an object holding only the link
        // matches.
        assertTrue(favorites.getAll(new IslamicFullVdoVideoListPojo("", "dua005", "", "", "")));
        // Deleting one favourite leaves the other in place.
        favorites.deleteData(travel);
        assertFalse(favorites.getAll(travel));
        assertEquals(1, favorites.getAll().size());
    }
}
