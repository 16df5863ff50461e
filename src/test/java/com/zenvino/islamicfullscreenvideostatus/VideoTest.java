/*
 * Tests the player screen against the test server: which stream address it picks and downloads
 * into the IslamicFullScreenVideoStatusV1 folder. It also covers sending the saved file to
 * WhatsApp or through a chooser, favourites in IslamicFullVdoFavorite, and the similar-videos
 * panel. Most tests start a player from Host.playerIntent and use streamOf to wait until the
 * stream lookup has finished. They then press a button in the share dialog through tapInDialog and
 * wait for a toast. Share, WhatsApp and favourite all download first, so saved files named
 * title**id**category**.mp4 recur in the checks.
 */
package com.zenvino.islamicfullscreenvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvino.islamicfullscreenvideostatus.DBHelper.IslamicFullVdoFavorite;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The video screen: streaming, downloading, sharing, favourites and similar videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The app's download folder inside the storage that Host.storage() returns, recomputed for
     * each test.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        Host.server().setNewVersion("no");
        // The new version "no" is set before any player starts, so each test begins from the same
        // server answer.
        folder = new File(Host.storage(), "IslamicFullScreenVideoStatusV1");
    }

    /**
     * Starts a player through Host.start with the given intent and returns it.
     */
    private static IslamicFullVdoVideoActivity play(Intent intent) {
        return Host.start(IslamicFullVdoVideoActivity.class, intent);
    }

    /**
     * Waits until the VideoView has a URI or the player is finishing. For an unknown video it
     * returns null instead of waiting for a stream that never comes.
     */
    private static String streamOf(IslamicFullVdoVideoActivity player) {
        VideoView video = player.findViewById(R.id.videoView);
        Host.idleUntil(() -> shadowOf(video).getVideoURIString() != null || player.isFinishing());
        return shadowOf(video).getVideoURIString();
    }

    /**
     * Opens the share dialog with vidshare and checks it is showing before pressing button inside
     * it, so a missing dialog fails here with a clear assertion.
     */
    private static void tapInDialog(IslamicFullVdoVideoActivity player, int button) {
        player.findViewById(R.id.vidshare).performClick();
        assertTrue(player.dialog.isShowing());
        player.dialog.findViewById(button).performClick();
    }

    /**
     * Only the latest toast counts: a matching toast that is followed by another would not end the
     * wait.
     */
    private static void awaitToast(String text) {
        Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playerStreamsItag22() throws Exception {
        // dua001 offers itag 22, and that stream is preferred.
        assertEquals(Host.server().url() + "/files/video22.mp4", streamOf(play(Host.playerIntent("dua001"))));
    }

    @Test
    public void streamFallsBackTo18AndAnUnknownVideoCloses() throws Exception {
        Intent intent = Host.playerIntent("dua001");
        String itag18 = Host.server().url() + "/files/video18.mp4";

        // dua003 lacks itag 22 and dua004 has an empty one; both fall back to itag 18's address.
        assertEquals("no itag 22", itag18, streamOf(play(new Intent(intent).putExtra("vlink", "dua003"))));
        assertEquals("empty itag 22", itag18, streamOf(play(new Intent(intent).putExtra("vlink", "dua004"))));
        // An id the server does not know gives no streams, so the player shows a toast and
        // finishes instead of playing.
        IslamicFullVdoVideoActivity unknown = play(new Intent(intent).putExtra("vlink", "nosuchvideo"));
        Host.idleUntil(unknown::isFinishing);
        assertEquals("Video Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesTheStreamAndTheSavedFileIsPlayedNextTime() throws Exception {
        Intent intent = Host.playerIntent("dua001");
        // A download killed with its process leaves "enable" false; the next process start clears it.
        Host.app().getSharedPreferences("video", Context.MODE_PRIVATE).edit().putBoolean("enable", false).commit();
        // onCreate is called again on the same application object, which stands for the next
        // process start that must clear "enable".
        Host.app().onCreate();
        IslamicFullVdoVideoActivity player = play(intent);
        streamOf(player);

        tapInDialog(player, R.id.vid_download);
        awaitToast("Video Status Downloaded");
        File saved = new File(folder, "Morning Dua**dua001**islamic dua**.mp4");
        // The saved file must equal the served file byte for byte, so a truncated download fails
        // here.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/video22.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        // The progress view is INVISIBLE once the download has finished.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.downprogress).getVisibility());

        IslamicFullVdoVideoActivity again = play(intent);
        // For a video already saved, the next player gets a local path through setVideoPath
        // instead of the stream URI.
        assertEquals(saved.getPath(), shadowOf((VideoView) again.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void backOnTheSimilarPanelClosesItAndKeepsTheDownloadGoing() throws Exception {
        IslamicFullVdoVideoActivity player = play(Host.playerIntent("dua001"));
        streamOf(player);

        tapInDialog(player, R.id.vid_download);
        player.findViewById(R.id.vidsimilar).performClick();
        // Idling the main looper lets the panel finish opening before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        player.onBackPressed();
        assertEquals(View.GONE, player.findViewById(R.id.similarrelativelayout).getVisibility());
        // The toast still arrives after back has closed the panel, so the download was not
        // cancelled.
        awaitToast("Video Status Downloaded");
    }

    @Test
    public void failedDownloadLeavesNoFileAndClosesThePlayer() throws Exception {
        Intent intent = Host.playerIntent("dua002");
        // A second server on the same files, made current through the standin.server property that
        // YouTubeExtractor.serverAddress reads, so it can be stopped once the stream has been
        // found.
        StandInServer gone = StandInServer.start("stubs/server");
        System.setProperty("standin.server", gone.url());
        try {
            IslamicFullVdoVideoActivity player = play(intent);
            streamOf(player);
            // Stopping it after streamOf makes the lookup succeed and the download fail.
            gone.stop();

            tapInDialog(player, R.id.vid_download);
            Host.idleUntil(player::isFinishing);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in Download : "));
            // After the failure the folder holds no file at all, so no partial download remains.
            assertEquals(0, folder.list().length);
        } finally {
            // Called in finally, so it runs even when an assertion above fails, after this test
            // replaced the standin.server property.
            Host.server();
        }
    }

    @Test
    public void shareAndWhatsAppDownloadFirstThenSendTheFile() throws Exception {
        IslamicFullVdoVideoActivity player = play(Host.playerIntent("dua005"));
        streamOf(player);

        tapInDialog(player, R.id.vid_whatsapp);
        // With no WhatsApp installed, the tap still downloads the file before the toast appears.
        awaitToast("WhatsApp not installed");
        File saved = new File(folder, "Dua For Travel**dua005**islamic dua**.mp4");
        assertTrue(saved.exists());
        // The expected content address encodes the file name, whose spaces and asterisks cannot
        // stand raw in a URI path.
        Uri content = Uri.parse("content://com.zenvino.islamicfullscreenvideostatus.provider/videos/"
                + Uri.encode(saved.getName()));

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity registered under com.whatsapp makes the package count as installed
        // for the second tap.
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        tapInDialog(player, R.id.vid_whatsapp);
        Intent sent = Host.nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream extra is the content address, not a file path.
        assertEquals(content, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        tapInDialog(player, R.id.vid_share);
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Plain sharing wraps the same send intent in a chooser, so the stream is found inside
        // EXTRA_INTENT.
        assertEquals(content, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void favouriteDownloadsFirstThenAddsAndRemovesTheVideo() throws Exception {
        IslamicFullVdoVideoActivity player = play(Host.playerIntent("dua006"));
        streamOf(player);
        IslamicFullVdoFavorite favorites = new IslamicFullVdoFavorite(Host.app());
        // Only the link is filled in, so the getAll(video) calls below show that the lookup goes
        // by the video's id.
        IslamicFullVdoVideoListPojo video = new IslamicFullVdoVideoListPojo("", "dua006", "", "", "");

        tapInDialog(player, R.id.vid_fav);
        // The first tap downloads before adding, which is why the toast comes after the file
        // exists.
        awaitToast("Added to Favorites list");
        assertTrue(new File(folder, "Dua After Prayer**dua006**islamic dua**.mp4").exists());
        assertEquals("Dua After Prayer", favorites.getAll().get(0).getTitle());

        tapInDialog(player, R.id.vid_fav);
        // The second tap removes the video, and the third adds it back from the file already
        // saved.
        assertFalse(favorites.getAll(video));
        tapInDialog(player, R.id.vid_fav);
        assertTrue(favorites.getAll(video));
    }

    @Test
    public void similarPanelListsTheCategoryAndOpensAnotherVideo() throws Exception {
        IslamicFullVdoVideoActivity player = play(Host.playerIntent("dua001"));
        streamOf(player);
        VideoView video = player.findViewById(R.id.videoView);
        View panel = player.findViewById(R.id.similarrelativelayout);
        // Playback is started by hand so that pausing and resuming by the panel can be observed.
        video.start();

        player.findViewById(R.id.vidsimilar).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(video.isPlaying());
        player.findViewById(R.id.similarClose).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(video.isPlaying());
        player.findViewById(R.id.vidsimilar).performClick();
        // With the panel open, back closes only the panel: playback resumes and the activity is
        // not finishing.
        player.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(video.isPlaying());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.vidsimilar).performClick();
        RecyclerView similar = player.findViewById(R.id.similarrecycler);
        // The 11 other videos, with ad slots after the first 2 and then after every 8.
        assertEquals(13, similar.getAdapter().getItemCount());
        assertEquals(400, similar.getAdapter().getItemViewType(2));
        // dua001 itself is left out, so the first similar row is the next video, Evening Dua.
        assertEquals("Evening Dua", Host.text(Host.row(similar, 0), R.id.videolisttitle));
        Host.row(similar, 0).findViewById(R.id.videolistimage).performClick();
        Intent next = Host.nextStarted();
        assertEquals("dua002", next.getStringExtra("vlink"));
        // Opening a similar video starts a new player and finishes this one.
        assertTrue(player.isFinishing());
    }

    @Test
    public void similarAdTurnOpensTheVideoWhenAnAdIdIsMissing() throws Exception {
        Intent intent = Host.playerIntent("dua001");
        IslamicFullVdoMyApplication my = (IslamicFullVdoMyApplication) Host.app();

        // First no Facebook fallback, then no interstitial either; an even count is an ad turn.
        for (Runnable missing : new Runnable[] {() -> my.setFbInter_id(null), () -> my.setIntertitial_id(null)}) {
            missing.run();
            // The counter is static, so it is reset before each player to make its first similar
            // tap an ad turn in both rounds.
            IslamicFullVdoVideoListActivity.fullAd = 0;
            IslamicFullVdoVideoActivity player = play(intent);
            // No streamOf wait here; the similar list already has rows when the tap is made.
            Host.row(player.findViewById(R.id.similarrecycler), 0).findViewById(R.id.videolistimage).performClick();
            assertEquals("dua002", Host.nextStarted().getStringExtra("vlink"));
        }
    }
}
