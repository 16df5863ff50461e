/*
 * Plays one video chosen from a list, either from a saved file or from a stream URL extracted from
 * its YouTube link, and offers share, send, save and favorite actions in a dialog. A video counts
 * as saved when the fixed folder on external storage holds a file whose name is built from its
 * title, link and the list screen's title. getData collects those names, and every dialog button
 * checks against them. When the file is missing, a button records its action in choise and an
 * interstitial ad is shown; closing or failing the ad starts a Task download of the extracted URL,
 * and Task.onPostExecute then carries out the recorded action. A shared "enable" preference keeps
 * the buttons idle while a download runs, and a grid of similar videos with ad slots can be opened
 * over the player.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.bumptech.glide.Glide;
import com.eralp.circleprogressview.CircleProgressView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoSimilarAdapter;
import com.zenvino.islamicfullscreenvideostatus.DBHelper.IslamicFullVdoFavorite;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Activity for a single video. Its fields hold the intent extras, the player and dialog views, the
 * ad objects and the current download task, which onCreate, the ad callbacks and Task all read and
 * replace.
 */
public class IslamicFullVdoVideoActivity extends AppCompatActivity {

    /**
     * Similar videos except the current one, with empty pojos inserted as ad slots; this exact
     * list is handed to the adapter.
     */
    ArrayList<IslamicFullVdoVideoListPojo> list = new ArrayList<>();
    /**
     * List positions of the empty ad pojos in list. When nothing is skipped they are 2, 11, 20 and
     * so on; the adapter receives this alongside list.
     */
    List<Integer> ints =new ArrayList<>();

    /**
     * Wait dialog that cannot be cancelled by the user; showinter shows it while an interstitial
     * loads, and the ad callbacks dismiss it once an ad loads, displays or fails.
     */
    ProgressDialog progressDialog;

    RecyclerView similarrecycler;
    TextView textView;
    ImageButton imageButton;
    ImageView btnVShare,btnSimilar;
    ImageView centerplay;
    /**
     * Circular download progress that Task.onProgressUpdate feeds with percentages from 0 to 100;
     * it is visible only between Task.onPreExecute and its end.
     */
    CircleProgressView pbar;
    /**
     * Action dialog holding the favorite, download, send, share and cancel buttons plus the native
     * ad container; created once in onCreate and reopened by opensocialDialog.
     */
    Dialog dialog;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    /**
     * Title extra after Java unescaping with every "/" removed, so the title cannot add a
     * directory level to the file path built from it.
     */
    String titlerep;
    String image;
    /**
     * Video id from the "vlink" extra. It is appended to a watch URL for extraction, becomes part
     * of the saved file name and is used to drop this video from the similar list.
     */
    String link="";
    String cat;

    /**
     * Progress bar shown from the start of extraction until the streamed video reports prepared.
     */
    MaterialProgressBar bar;

    /**
     * Names of the files in the download folder, filled by getData. It is never cleared, so
     * repeated calls append the same names again, which the contains checks tolerate.
     */
    ArrayList<String> downloaded = new ArrayList<>();

    IslamicFullVdoSimilarAdapter videoListAdapter;

    SharedPreferences videopreference;

    /**
     * Dialog action waiting for the download: 0 share through a chooser, 1 send to the hard-coded
     * package, 2 save only, 3 toggle favorite. Task.onPostExecute reads it.
     */
    int choise;

    RelativeLayout relativeLayout,nativelayout;
    ImageView btnDownload;
    ImageView btnWhatsapp;
    ImageView btnShare;
    ImageView btnFav;
    IslamicFullVdoMyApplication myApplication;
    /**
     * Direct stream URL set by onExtractionComplete; it stays empty until then and is the argument
     * of every Task.execute call.
     */
    String url="";
    /**
     * Target path of the saved video, fixed in onCreate. Task writes it, failures and cancellation
     * delete it, and the share methods expose it through FileProvider.
     */
    File file;
    /**
     * Current download. An AsyncTask can execute only once, so every start site replaces a
     * FINISHED task with a new one before executing.
     */
    Task task;
    NativeAd nativeAd;
    String time;
    IslamicFullVdoFavorite favorite;
    IslamicFullVdoVideoListPojo pojo;
    /**
     * Stays true until a native ad has been rendered into the dialog; the native loadAd request is
     * only made while it is true.
     */
    boolean loaded=true;
    /**
     * True while this video is not a favorite, so the next favorite action adds it. It becomes
     * false when getAll finds the stored row or after an add.
     */
    boolean fav=true;

    /**
     * Number of similar videos between two ad slots once the first slot, placed after two videos,
     * is in.
     */
    private int nativeadposition=8;
    InterstitialAd fbinterstitialAd;

    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    AdView madView;
    /**
     * Set when the player reports prepared. Closing the similar panel, pressing back or returning
     * to portrait shows the share button again only when this is true.
     */
    boolean videoloaded = false;

    /**
     * Builds the screen in one pass. It reads the extras, lays out the similar list with ad slots,
     * and uses the download folder to decide between playing the saved file and extracting a
     * stream. It then loads a native ad into the dialog and wires the dialog and panel buttons.
     * Any exception during the pass shows a toast and finishes the activity.
     */
    @Override
    @SuppressLint({"NewApi", "InflateParams"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.islamicfullactivity_video);

            // Created before any ad callback can run, so the status checks in showinter and
            // onBackPressed always find a task. It stays PENDING until the first ad path executes
            // it.
            task =new Task(this);

            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");

            // Same preference file in which Task toggles the "enable" flag that the dialog buttons
            // read.
            videopreference =getSharedPreferences("video",MODE_PRIVATE);
            link=  getIntent().getStringExtra("vlink");


            bar = findViewById(R.id.mtprogress);
            pbar = findViewById(R.id.downprogress);
            btnVShare = findViewById(R.id.vidshare);
            btnSimilar = findViewById(R.id.vidsimilar);
            mVideoView = findViewById(R.id.videoView);
            mMediaController = findViewById(R.id.media_controller);

            myApplication = ((IslamicFullVdoMyApplication) getApplicationContext());
            centerplay=findViewById(R.id.center_play_btn);

            imageButton= findViewById(R.id.turn_button);

            favorite=new IslamicFullVdoFavorite(this);
            LayoutInflater inflate = LayoutInflater.from(this);
            View loadingview = inflate.inflate(R.layout.islamicfullcontrollerloadingview, null);
            mMediaController.setOnLoadingView(loadingview);
            String string = getIntent().getStringExtra("vtitle");
            // A missing "vtitle" extra makes unescapeJava return null; the replace call then
            // throws, and the outer catch closes the screen.
            titlerep = StringEscapeUtils.unescapeJava(string).replace("/","");
            time=getIntent().getStringExtra("vtime");
            image=getIntent().getStringExtra("vimage");
            cat=getIntent().getStringExtra("vcat");


            textView= findViewById(R.id.title);
            if(textView!=null)
            textView.setText(titlerep);

             // The name joins the unescaped title, the link and the list screen's static title
             // with "**" and ends in "**.mp4". The same string is rebuilt for every downloaded
             // check, so both must change together.
             file = new File(Environment.getExternalStorageDirectory().getPath()+"/IslamicFullScreenVideoStatusV1/"+StringEscapeUtils.unescapeJava(titlerep)+"**"+link+"**"+IslamicFullVdoVideoListActivity.title
                    +"**.mp4");
            // Favorites row for this video, built from the same unescaped title as the file name;
            // addData and deleteData receive this object.
            pojo =new IslamicFullVdoVideoListPojo(cat,link, StringEscapeUtils.unescapeJava(titlerep),time,image);
            // getAll reports whether the row is already stored; if it is, the next favorite action
            // removes it.
            if(favorite.getAll(pojo)){

                fav=false;
            }

            // sum counts videos since the last slot and index tracks list positions. After v0 and
            // v1, index is 2, which equals the list size, so the slot is recorded at 2. Afterwards
            // index lags the list size by one, so the extra increment before recording puts the
            // next slot at 2 + 1 + 8 = 11.
            int sum=0;
            int index=0;
            boolean firstTwoFinished = false;

            // Insert an ad placeholder after the first two similar videos, then after every nativeadposition videos
            for (int i=0;i<IslamicFullVdoVideoListActivity.similars.size();i++) {

                // The video being played is left out and does not count toward sum.
                if (!link.equals(IslamicFullVdoVideoListActivity.similars.get(i).getLink())) {

                    list.add(IslamicFullVdoVideoListActivity.similars.get(i));

                    sum++;
                    index++;

                    if (!firstTwoFinished) {
                        if (sum == 2) {
                            ints.add(index);
                            // An empty pojo marks an ad slot; its list position is the one just
                            // added to ints.
                            list.add(new IslamicFullVdoVideoListPojo("", "", "", "", "", ""));
                            sum = 0;
                            firstTwoFinished = true;
                        }
                    } else {
                        if (sum == nativeadposition) {
                            index++;
                            ints.add(index);
                            list.add(new IslamicFullVdoVideoListPojo("", "", "", "", "", ""));
                            sum = 0;
                        }
                    }
                }

            }
            similarrecycler= findViewById(R.id.similarrecycler);


            // The dialog is created once and reused, and its buttons are looked up on the dialog
            // rather than on the activity layout.
            dialog=new Dialog(this);

            dialog.setContentView(R.layout.islamicfullcustomdialog);

            dialog.setCancelable(false);
            nativelayout=dialog.findViewById(R.id.nativelayout);
            Button btncancel= dialog.findViewById(R.id.btncancel);
            btnFav= dialog.findViewById(R.id.vid_fav);
            btnDownload= dialog.findViewById(R.id.vid_download);
            btnWhatsapp= dialog.findViewById(R.id.vid_whatsapp);
            btnShare= dialog.findViewById(R.id.vid_share);
            relativeLayout = findViewById(R.id.similarrelativelayout);
            // Fills downloaded before the check below chooses between file playback and
            // extraction.
            getData();

            // Already a favorite, so the dialog starts with the selected heart icon.
            if(!fav) {
                Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.videofavse)).into(btnFav);
            }
            // The file is already in the folder: play it from disk. No extraction runs and no
            // interstitial object is created in this branch.
            if(downloaded.contains(StringEscapeUtils.unescapeJava(titlerep)+"**"+link+"**"+IslamicFullVdoVideoListActivity.title+"**.mp4")){

                Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.done)).into(btnDownload);

                mVideoView.setVideoPath(file.getPath());

                // Once prepared, the share button appears and playback starts automatically.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        btnVShare.setVisibility(View.VISIBLE);
                        videoloaded = true;
                        mVideoView.start();
                    }
                });

                // Play/pause toggle. Pausing shows the large center button and the play icon;
                // resuming hides it and shows the stop icon.
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(mVideoView.isPlaying()) {
                            centerplay.setVisibility(View.VISIBLE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_player_player_btn));
                            mVideoView.pause();
                        }else {
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));


                        }

                    }
                });

                centerplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);

                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                    }
                });

                // Any playback error shows a toast and goes through onBackPressed, which leaves
                // the screen unless the similar panel is open.
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Toast.makeText(IslamicFullVdoVideoActivity.this, "Error in Video playing", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        return false;
                    }
                });

            }else {

                // The Google interstitial exists only when the application supplies an id; without
                // it, showinter starts the download directly.
                if(myApplication.getIntertitial_id()!=null) {

                    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

                    mInterstitialAd.setAdUnitId(myApplication.getIntertitial_id());
                }

                // Extraction runs asynchronously; url and the player listeners are set only in
                // onExtractionComplete.
                getYoutubeDownloadUrl("http://www.youtube.com/watch?v=" + link);
            }

            // Native ad for the dialog container. If it fails, a medium-rectangle Google banner is
            // placed in the same container instead.
            if(myApplication.getNative_id()!=null) {

                nativeAd = new NativeAd(this, myApplication.getNative_id());
                if(!nativeAd.isAdLoaded()) {

                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError error) {
                            // Context.getColor(int) exists only from API 23, and the
                            // NoSuchMethodError catch keeps the banner fallback from crashing on
                            // older devices.
                            try {
                                if (myApplication != null) {
                                    // The banner is built with the dialog's context because it
                                    // lives inside the dialog's nativelayout.
                                    madView = new AdView(dialog.getContext());
                                    madView.setBackgroundColor(getColor(R.color.white));
                                    madView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                    madView.setAdUnitId(myApplication.getBanner_id());
                                    nativelayout.addView(madView);
                                    AdRequest request = new AdRequest.Builder().build();

                                    madView.loadAd(request);

                                    madView.setAdListener(new AdListener() {

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            super.onAdFailedToLoad(i);
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                        }
                                    });
                                }
                            }catch (NoSuchMethodError e){
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (nativeAd == null && nativeAd != ad) {
                                return;
                            }
                            // Unregister last ad
                            nativeAd.unregisterView();
                            // Add the Ad view into the ad container.
                            View adView = NativeAdView.render(IslamicFullVdoVideoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                            // The rendered view goes into the dialog container, so it is seen only
                            // when the dialog is open.
                            nativelayout.addView(adView);
                            loaded=false;
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                        }
                    });
                    // Request an ad
                    if (loaded) {
                        nativeAd.loadAd();
                    }
                }
            }

            // Share: if the file is already saved, share it at once and resume playback. Otherwise
            // record choise 0 and go through an ad; the download it triggers ends in btnshareAll.
            // While a download runs, the action only resumes playback with a toast.
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(videopreference.getBoolean("enable",true)) {
                        getData();
                        if (downloaded.contains(StringEscapeUtils.unescapeJava(titlerep) + "**" + link + "**" + IslamicFullVdoVideoListActivity.title + "**.mp4")) {

                            dialog.dismiss();
                            // The dialog is dismissed before the chooser opens, so it is not left
                            // on screen behind the share sheet.
                            btnshareAll();
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        } else {
                            choise = 0;
                            dialog.dismiss();
                            // Ad order: an already loaded Google interstitial, then an already
                            // loaded Facebook one, and otherwise showinter, which loads one on
                            // demand. Only the listeners set in showinter start the download.
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                    fbinterstitialAd.show();
                                } else {
                                    showinter();
                                }
                            }
                        }
                    }else {
                        dialog.dismiss();
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        Toast.makeText(myApplication,"Please Wait..",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Send: same flow as share, but it uses btnWtshare when the file exists and records
            // choise 1 otherwise.
            btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(videopreference.getBoolean("enable",true)) {
                        getData();
                        if (downloaded.contains(StringEscapeUtils.unescapeJava(titlerep) + "**" + link + "**" + IslamicFullVdoVideoListActivity.title + "**.mp4")){
                            btnWtshare();
                            dialog.dismiss();
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        } else {
                            choise = 1;
                            dialog.dismiss();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                    fbinterstitialAd.show();
                                } else {
                                    showinter();
                                }
                            }

                        }
                    }else {
                        dialog.dismiss();
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        Toast.makeText(myApplication,"Please Wait..",Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Download: a saved video only gets a toast. Otherwise choise 2 makes the finished
            // download end with a "Downloaded" toast.
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(videopreference.getBoolean("enable",true)) {
                        getData();
                        if (downloaded.contains(StringEscapeUtils.unescapeJava(titlerep) + "**" + link + "**" + IslamicFullVdoVideoListActivity.title + "**.mp4")){
                            Toast.makeText(myApplication, "Video already downloaded", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        } else {
                            choise = 2;
                            dialog.dismiss();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                    fbinterstitialAd.show();
                                } else {
                                    showinter();
                                }
                            }
                        }
                    }else {
                        dialog.dismiss();
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        Toast.makeText(myApplication,"Please Wait..",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Favorite: when the file exists the toggle happens here. Otherwise the video is
            // downloaded first, and the toggle runs in onPostExecute under choise 3.
            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(videopreference.getBoolean("enable",true)) {
                        getData();
                        if (downloaded.contains(StringEscapeUtils.unescapeJava(titlerep) + "**" + link + "**" + IslamicFullVdoVideoListActivity.title + "**.mp4")){
                            dialog.dismiss();
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                            // fav true means not yet stored: add the row and show the filled icon;
                            // otherwise delete it and show the empty icon.
                            if (fav) {
                                  favorite.addData(pojo);
                                Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.videofavse)).into(btnFav);
                                fav = false;
                                Toast.makeText(myApplication, "Added to favorites list", Toast.LENGTH_SHORT).show();
                            }else {
                                favorite.deleteData(pojo);
                                Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.videofav)).into(btnFav);
                                fav=true;
                                Toast.makeText(myApplication, "Removed to favorites list", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            dialog.dismiss();
                            choise = 3;
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                    fbinterstitialAd.show();
                                } else {
                                    showinter();
                                }
                            }
                        }
                    }else {
                        dialog.dismiss();
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        Toast.makeText(myApplication,"Please Wait...",Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Cancel only closes the dialog and resumes playback; the isShowing check makes a
            // second tap do nothing.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                    }
                }
            });


            // The adapter receives both the list with its empty slot pojos and their positions,
            // and getItemViewType below relies on that pairing.
            videoListAdapter =new IslamicFullVdoSimilarAdapter(IslamicFullVdoVideoActivity.this,list,ints);

            GridLayoutManager manager =new GridLayoutManager(this,2);

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad items span both grid columns; every other item takes one of the two.
                    return (videoListAdapter.getItemViewType(position)==IslamicFullVdoSimilarAdapter.TYPEAD) ? 2:1;
                }
            });
            similarrecycler.setLayoutManager(manager);
            // Keeps as many off-screen item views as there are items, so items scrolled away,
            // including rendered ad slots, are held rather than rebound.
            similarrecycler.setItemViewCacheSize(videoListAdapter.getItemCount());
            similarrecycler.setAdapter(videoListAdapter);

            Window window = getWindow();

            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent status flag cleared, hence the two calls before it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            mVideoView.setMediaController(mMediaController);

            // Opens the action dialog; opensocialDialog pauses the video first.
            findViewById(R.id.vidshare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        opensocialDialog();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            });

            // Opens the similar panel over the player, pausing playback and hiding both overlay
            // buttons.
            findViewById(R.id.vidsimilar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mVideoView.pause();
                        relativeLayout.setVisibility(View.VISIBLE);
                        btnSimilar.setVisibility(View.GONE);
                        btnVShare.setVisibility(View.GONE);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            });
            ImageButton imgbtnclose = findViewById(R.id.similarClose);
            // Closes the panel and resumes playback; the share button returns only once the video
            // has been prepared.
            imgbtnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        relativeLayout.setVisibility(View.GONE);
                        btnSimilar.setVisibility(View.VISIBLE);
                        if (videoloaded) {
                        btnVShare.setVisibility(View.VISIBLE);
                        }
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);

                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            // Any failure while building the screen ends it with a toast instead of leaving
            // half-wired views.
            Toast.makeText(this, "Some error occurred!!", Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    /**
     * Loads a Google interstitial on demand and starts the download once the ad is dealt with:
     * closed, replaced by a Facebook interstitial that is dismissed or errors, or skipped when no
     * id exists. Every exit also resumes playback and sets the stop icon. The wait dialog is shown
     * only on the Google path and is dismissed when an ad loads, displays or fails.
     */
    @SuppressLint("NewApi")
    private void showinter() {
        if(mInterstitialAd!=null){

            progressDialog.show();

            AdRequest  request = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(request);

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    try {

                        super.onAdClosed();
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        // A task in the RUNNING state is not started again; the user gets a toast
                        // instead. A PENDING task is executed with the extracted url, and a
                        // FINISHED one is replaced by a new task that does so.
                        if (task.getStatus() == AsyncTask.Status.FINISHED) {
                            task = new Task(IslamicFullVdoVideoActivity.this);
                            task.execute(url);
                        } else if (task.getStatus() == AsyncTask.Status.RUNNING) {
                            Toast.makeText(myApplication, "Please wait progress running", Toast.LENGTH_SHORT).show();
                        } else {

                            task.execute(url);

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    mInterstitialAd.show();
                    progressDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if(myApplication.getFbInter_id()!=null) {
                        fbinterstitialAd = new InterstitialAd(IslamicFullVdoVideoActivity.this, myApplication.getFbInter_id());
                        // Set listeners for the Interstitial Ad
                        fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                try {
                                    if (fbinterstitialAd != null) {
                                        fbinterstitialAd.destroy();
                                    }
                                    mVideoView.start();
                                    centerplay.setVisibility(View.GONE);
                                    imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                                    if (task.getStatus() == AsyncTask.Status.FINISHED) {
                                        task = new Task(IslamicFullVdoVideoActivity.this);
                                        task.execute(url);
                                    } else if (task.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(myApplication, "Please wait progress running", Toast.LENGTH_SHORT).show();
                                    } else {

                                        task.execute(url);

                                    }
                                }catch (IllegalStateException e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback

                                try {
                                    progressDialog.dismiss();
                                    if (fbinterstitialAd != null) {
                                        fbinterstitialAd.destroy();
                                    }
                                    mVideoView.start();
                                    centerplay.setVisibility(View.GONE);
                                    imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                                    if (task.getStatus() == AsyncTask.Status.FINISHED) {
                                        task = new Task(IslamicFullVdoVideoActivity.this);
                                        task.execute(url);
                                    } else if (task.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(myApplication, "Please wait progress running", Toast.LENGTH_SHORT).show();
                                    } else {

                                        task.execute(url);

                                    }
                                }catch (Exception  e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                fbinterstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        });
                        fbinterstitialAd.loadAd();
                    }else {
                        // No Facebook id: drop the wait dialog and start the download directly.
                        try {
                            progressDialog.dismiss();
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                            if (task.getStatus() == AsyncTask.Status.FINISHED) {
                                task = new Task(IslamicFullVdoVideoActivity.this);
                                task.execute(url);
                            } else if (task.getStatus() == AsyncTask.Status.RUNNING) {
                                Toast.makeText(myApplication, "Please wait progress running", Toast.LENGTH_SHORT).show();
                            } else {

                                task.execute(url);

                            }
                        }catch (Exception  e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else {
            // No Google interstitial was ever created, so the download starts right away without
            // showing the wait dialog.
            try {
                progressDialog.dismiss();
                mVideoView.start();
                centerplay.setVisibility(View.GONE);
                imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                if (task.getStatus() == AsyncTask.Status.FINISHED) {
                    task = new Task(IslamicFullVdoVideoActivity.this);
                    task.execute(url);
                } else if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    Toast.makeText(myApplication, "Please wait progress running", Toast.LENGTH_SHORT).show();
                } else {

                    task.execute(url);

                }
            }catch (Exception  e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IslamicFullVdoMainActivity.call =false;
        IslamicFullVdoMainActivity.value=0;
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }
    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IslamicFullVdoMainActivity.call =false;
        IslamicFullVdoMainActivity.value=0;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnSimilar.setVisibility(View.GONE);
            btnVShare.setVisibility(View.GONE);
            dialog.dismiss();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            btnSimilar.setVisibility(View.VISIBLE);
            if (videoloaded) {
                btnVShare.setVisibility(View.VISIBLE);

            }
        }
    }
    /**
     * Ensures the download folder exists, then appends the names of its files to downloaded. mkdir
     * creates only this one level, directly under the external storage root. An empty or
     * unreadable folder leaves the list unchanged.
     */
    public void getData(){
        final File docsFolder = new File(Environment.getExternalStorageDirectory().getPath(), "IslamicFullScreenVideoStatusV1");
        if (!docsFolder.exists()) {
            if (docsFolder.mkdir())
                Log.d("file", "file created");
        }

        if (docsFolder.isDirectory()){

            File[] files = docsFolder.listFiles();

            if (files != null && files.length > 0) {

                for (File file : files) {
                    downloaded.add(file.getName());
                }

            }
        }
    }
    /**
     * Shares the saved file through a chooser. The authority string must match the declared
     * FileProvider, and the read grant lets the receiving app open the content URI.
     */
    private void btnshareAll() {

        Uri fileUri = FileProvider.getUriForFile(IslamicFullVdoVideoActivity.this,"com.zenvino.islamicfullscreenvideostatus.provider",file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(intent, "Share To"));


    }
    /**
     * Sends the saved file to one hard-coded package. A null launch intent is treated as the app
     * not being installed, and ActivityNotFoundException gets the same toast.
     */
    private void btnWtshare() {
        Uri fileUri = FileProvider.getUriForFile(IslamicFullVdoVideoActivity.this,"com.zenvino.islamicfullscreenvideostatus.provider",file);
        try {
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
            if (launchIntent != null) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extra.STREAM", fileUri);
                startActivity(intent);
            } else
                Toast.makeText(myApplication, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(myApplication, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Pauses first, so the video does not keep playing behind the dialog.
     */
    private void opensocialDialog() {
        mVideoView.pause();
        dialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        try{
        if (task.getStatus() == AsyncTask.Status.RUNNING && relativeLayout.getVisibility() != View.VISIBLE) {
            task.cancel(true);
        }
        // While the similar panel is open, back closes it and resumes playback instead of leaving
        // the screen; the share button comes back once the video has been prepared.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            if (videoloaded) {
                btnVShare.setVisibility(View.VISIBLE);
            }
            btnSimilar.setVisibility(View.VISIBLE);
            if(mVideoView!=null) {
                mVideoView.start();
                centerplay.setVisibility(View.GONE);

                imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
            }
        } else {
            super.onBackPressed();
        }
    }catch (NullPointerException e){
        super.onBackPressed();
    }
    }
    /**
     * Starts asynchronous stream extraction for the given watch URL; results arrive in
     * onExtractionComplete on the main thread, which sets url and wires the player.
     */
    @SuppressLint("StaticFieldLeak")
    private void getYoutubeDownloadUrl(String youtubeLink) {

        new YouTubeExtractor(this) {

            @Override
            protected void onPreExecute() {
                // The progress bar shows while extraction runs and is hidden again in onPrepared.
                super.onPreExecute();
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(SparseArray<YtFile> sparseArray) {
                super.onPostExecute(sparseArray);


            }

            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                try {
                    if (ytFiles == null) {
                        Toast.makeText(IslamicFullVdoVideoActivity.this, "Video Not Available", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }else {
                        // Tries entry 22 first and falls back to entry 18 when 22 is absent or has
                        // an empty URL. If 18 is also absent, get returns null, getUrl throws, and
                        // the catch below shows "Video Not Available".
                        YtFile ytFile = ytFiles.get(22);
                        if (ytFile != null) {

                            url =ytFile.getUrl();
                            if (url.isEmpty()){
                                url=ytFiles.get(18).getUrl();
                            }
                        } else {
                            url=ytFiles.get(18).getUrl();
                        }

                        if (url!=null)
                            mVideoView.setVideoURI(Uri.parse(url));

                        // Prepared: hide the spinner and center button, show share, mark the video
                        // loaded and start with the stop icon.
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @SuppressLint({"NewApi", "InlinedApi"})
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                centerplay.setVisibility(View.GONE);
                                bar.setVisibility(View.INVISIBLE);
                                btnVShare.setVisibility(View.VISIBLE);
                                videoloaded = true;
                                mVideoView.start();
                                centerplay.setVisibility(View.GONE);

                                imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                            }

                        });
                        // Same play/pause toggle as the saved-file branch, installed only after
                        // extraction.
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(View view) {

                                if(mVideoView.isPlaying()) {
                                    centerplay.setVisibility(View.VISIBLE);
                                    imageButton.setImageDrawable(getDrawable(R.drawable.uvv_player_player_btn));
                                    mVideoView.pause();
                                }else {
                                    mVideoView.start();
                                    centerplay.setVisibility(View.GONE);
                                    imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));


                                }

                            }
                        });

                        centerplay.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(View view) {
                                mVideoView.start();
                                centerplay.setVisibility(View.GONE);

                                imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                            }
                        });

                        // Playback errors on the stream toast and go through onBackPressed, as in
                        // the saved-file branch.
                        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Toast.makeText(IslamicFullVdoVideoActivity.this, "Error in Video playing", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                                return false;
                            }
                        });
                    }

                }catch (NullPointerException e){
                    Toast.makeText(IslamicFullVdoVideoActivity.this, "Video Not Available", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }

            }
        }.extract(youtubeLink, true, false);
    }
    /**
     * Downloads url into file on a background thread, reporting percentages to pbar. It holds a
     * wake lock and clears "enable" for its whole run, then performs the action recorded in
     * choise. It is an inner class, so it reads the activity's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    class Task extends AsyncTask<String, Integer, String> {

        @SuppressLint("StaticFieldLeak")
        private Context context;
        /**
         * Partial wake lock that keeps the CPU running during the download; released in
         * onPostExecute or onCancelled.
         */
        private PowerManager.WakeLock wakeLock;

        Task(Context context) {
            this.context = context;
        }

        @SuppressLint("WakelockTimeout")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            btnVShare.setVisibility(View.GONE);

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass().getName());
                wakeLock.acquire();
            }
            // The "enable" flag is false for as long as a download runs. Every dialog button
            // checks it and only toasts while it is false. onPostExecute and onCancelled set it
            // back to true, and so does the app when its process starts.
            videopreference.edit().putBoolean("enable",false).apply();

        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);

            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (file.delete())
                Log.d("File", "onCancelled:filedeleted ");
            videopreference.edit().putBoolean("enable",true).apply();
            pbar.setVisibility(View.INVISIBLE);
            btnVShare.setVisibility(View.VISIBLE);
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // follow the Location header while the server keeps answering with a temporary redirect
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    int responseCode;
                    do {
                        URL unshortURL = new URL(connection.getHeaderField("Location"));
                        connection.disconnect();
                        connection = (HttpURLConnection) unshortURL.openConnection();
                        connection.connect();
                        responseCode = connection.getResponseCode();
                    } while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP);
                }
               // getContentLength returns -1 when the length is unknown; progress is then never
               // published.
               int  fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // Writes straight to the final path, so a failed or cancelled download leaves a
                // partial file that the end callbacks must delete.
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                // total is a long so that total * 100 cannot overflow. At 30,000,000 bytes the
                // product 3,000,000,000 would exceed the int limit of 2,147,483,647. For example,
                // 1,000,000 of 2,000,000 bytes gives 50.
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        // Returning here after cancel hands control to onCancelled, which deletes
                        // the partial file.
                        input.close();
                        return null;
                    }

                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);



                }


            } catch (Exception e) {
                // The exception text becomes the result that onPostExecute shows in its error
                // toast.
                return e.toString();
            } finally {
                // Closes output and then input whatever the outcome; close failures are only
                // logged and do not change the returned result.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // progress[0] is the 0 to 100 percentage computed in doInBackground.
            pbar.setProgress(progress[0]);

        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            wakeLock.release();
            videopreference.edit().putBoolean("enable",true).apply();
            btnVShare.setVisibility(View.VISIBLE);
            pbar.setVisibility(View.INVISIBLE);

            if (result != null) {
                String str = "Error in Download : " + result;

                // On error the favorite state is reset to "not stored" before the screen closes.
                fav = true;

                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }

                Toast.makeText(context, "" + str, Toast.LENGTH_SHORT).show();
                onBackPressed();
                if (file.delete())
                    Log.d("file", "file deleted");
            } else {
                try {
                    Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.done)).into(btnDownload);

                    // choise picks what follows a successful download; 0 and 1 share the toast and
                    // differ only in the share method called.
                    switch (choise) {
                        case 0:
                        case 1:
                            Toast.makeText(context, "Video Status Ready for Share", Toast.LENGTH_SHORT).show();
                            if (choise ==0){
                                btnshareAll();
                            }else {
                                btnWtshare();
                            }
                            break;
                        case 2:
                            Toast.makeText(context, "Video Status Downloaded", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            // The video was not yet on disk; the favorite still toggles, as it
                            // does when the file is there.
                            if (fav) {
                                favorite.addData(pojo);
                                fav=false;
                                Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.videofavse)).into(btnFav);
                                Toast.makeText(context, "Added to Favorites list", Toast.LENGTH_SHORT).show();
                            } else {
                                favorite.deleteData(pojo);
                                fav=true;
                                Glide.with(IslamicFullVdoVideoActivity.this).load(getDrawable(R.drawable.videofav)).into(btnFav);
                                Toast.makeText(context, "Removed to favorites list", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
        }

    }
}
