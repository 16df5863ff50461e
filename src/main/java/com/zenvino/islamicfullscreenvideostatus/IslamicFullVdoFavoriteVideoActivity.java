/*
 * Plays a locally stored video that arrives through intent extras, and offers an options dialog to
 * favorite, delete or share it. onCreate reads the extras and builds a pojo for the favorites
 * store and a File for the download path. It then wires the play and pause controls, the dialog
 * buttons and the video view. The fav flag and the btnfav image track whether the pojo is stored
 * as a favorite. The dialog also hosts a native ad, with a banner as fallback, inside
 * relativeLayout. Lifecycle methods pause and resume playback, hide sharing in landscape, reset
 * two static fields on IslamicFullVdoMainActivity and destroy any ads.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenvino.islamicfullscreenvideostatus.DBHelper.IslamicFullVdoFavorite;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

public class IslamicFullVdoFavoriteVideoActivity extends AppCompatActivity {

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    TextView textView;
    ImageButton imageButton;
    ImageView centerplay;
    ImageView btnfav, btndel, btnwt, btnshareall, btnShare;
    Dialog dialog;
    Button btncancel;
    RelativeLayout relativeLayout;
    /**
     * Cast from the application context in onCreate; supplies the native and banner ad unit ids.
     */
    IslamicFullVdoMyApplication myApplication;
    AdView madView;
    IslamicFullVdoVideoListPojo pojo;
    IslamicFullVdoFavorite favorite;
    NativeAd nativeAd;
    /**
     * Filled once from intent extras in onCreate; path comes from the "download" extra and is both
     * the playback source and the file that is deleted or shared.
     */
    String title, image, link, category, time, path;
    /**
     * File built from path; the delete confirmation removes it and both share buttons turn it into
     * a content URI.
     */
    File file;
    /**
     * loaded stays true until a native ad renders and gates the loadAd call; fav is true while the
     * video is not stored as a favorite, so the favorite button adds on true and removes on false.
     */
    boolean loaded = true, fav = true;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup, such as a null download extra reaching new File, shows a
        // toast and closes the activity rather than leaving a half-built screen.
        try {
            setContentView(R.layout.islamicfullactivityfavorite_video);

            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));


            category = getIntent().getStringExtra("category");
            image = getIntent().getStringExtra("image");
            title = getIntent().getStringExtra("title");
            time = getIntent().getStringExtra("time");
            link = getIntent().getStringExtra("link");
            path = getIntent().getStringExtra("download");

            favorite = new IslamicFullVdoFavorite(this);
            file = new File(path);

            textView = findViewById(R.id.title);
            if (textView != null) {
                textView.setText(title);
            }
            // The same pojo is passed to getAll(pojo), addData and deleteData, so the favorite
            // toggle always works on this video's fields.
            pojo = new IslamicFullVdoVideoListPojo(category, link, title, time, image);
            myApplication = ((IslamicFullVdoMyApplication) this.getApplicationContext());
            mVideoView = findViewById(R.id.favvideoView);
            mMediaController = findViewById(R.id.favmedia_controller);
            btnShare = findViewById(R.id.favshare);
            imageButton = findViewById(R.id.turn_button);
            centerplay = findViewById(R.id.center_play_btn);
            // Toggles playback: while playing it pauses, shows the center play icon and sets the
            // play drawable; otherwise it starts, hides the icon and sets the stop drawable.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoView.isPlaying()) {
                        centerplay.setVisibility(View.VISIBLE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_player_player_btn));
                        mVideoView.pause();
                    }
                    else {
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                    }
                }
            });
            // The center icon only ever starts playback and then hides itself; the cancel button
            // repeats these same three steps.
            centerplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoView.start();
                    centerplay.setVisibility(View.GONE);
                    imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                }
            });


            // One dialog is built here and reused on every share tap; its buttons are looked up in
            // the dialog's layout, not the activity's.
            dialog = new Dialog(IslamicFullVdoFavoriteVideoActivity.this);
            dialog.setContentView(R.layout.islamicfullcustomdeletedialog);

            btnfav = dialog.findViewById(R.id.vid_down_fav);
            btndel = dialog.findViewById(R.id.vid_down_delete);
            btnwt = dialog.findViewById(R.id.vid_down_whatsapp);
            btnshareall = dialog.findViewById(R.id.vid_down_share);
            btncancel = dialog.findViewById(R.id.vid_down_btncancel);
            relativeLayout = dialog.findViewById(R.id.vid_down_nativelayout);

            // getAll(pojo) returning true means this video is already a favorite, so fav starts
            // false and btnfav shows the selected drawable.
            if (favorite.getAll(pojo))
                fav = false;
            if (!fav)
                Glide.with(IslamicFullVdoFavoriteVideoActivity.this).load(IslamicFullVdoFavoriteVideoActivity.this.getDrawable(R.drawable.videofavse)).into(btnfav);

            // Without a native id no ad of either kind is requested and relativeLayout stays
            // empty.
            if (myApplication.getNative_id() != null) {
                nativeAd = new NativeAd(IslamicFullVdoFavoriteVideoActivity.this, myApplication.getNative_id());
                // The listener is attached before loadAd so that both load outcomes reach it.
                if (!nativeAd.isAdLoaded()) {
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // If the native ad fails, a medium-rectangle banner using the banner
                            // id is created on the dialog's context, added to relativeLayout and
                            // loaded.
                            if (myApplication != null) {
                                madView = new AdView(dialog.getContext());
                                madView.setBackgroundColor(getColor(R.color.white));
                                madView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                madView.setAdUnitId(myApplication.getBanner_id());
                                relativeLayout.addView(madView);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                madView.loadAd(adRequest);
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
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Unregister last ad
                            if (nativeAd == null && nativeAd != ad) {
                                return;
                            }
                            // The loaded native ad is rendered at the 300 height type into
                            // relativeLayout, and loaded becomes false.
                            nativeAd.unregisterView();
                            View adView = NativeAdView.render(IslamicFullVdoFavoriteVideoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                            relativeLayout.addView(adView);
                            loaded = false;
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }



                    });
                    // loaded is still true at this point during onCreate, because only the
                    // asynchronous onAdLoaded callback clears it, so loadAd runs once per setup.
                    if (loaded)
                        nativeAd.loadAd();
                }
            }

            // Cancel closes the dialog and restarts playback, because opening the dialog paused
            // it.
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

            // Delete first closes the options dialog, then asks for confirmation in a
            // non-cancelable AlertDialog, so only Yes or No can close it.
            btndel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(IslamicFullVdoFavoriteVideoActivity.this);
                    builder.setMessage("Are you sure you want to delete this video?");
                    builder.setCancelable(false);
                    // Confirming the delete removes the stored favorite with this video's link,
                    // deletes the file if it exists, then closes the activity. Declining leaves
                    // both unchanged.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // getAll() is called again on each pass and the loop stops at the
                            // first match.
                            for (int i = 0; i < favorite.getAll().size(); i++) {
                                // Matching is by link only, so the first stored entry sharing this
                                // link is removed even if its other fields differ.
                                if (link.equals(favorite.getAll().get(i).getLink())) {
                                    favorite.deleteData(favorite.getAll().get(i));
                                    break;
                                }
                            }
                            // A missing file is skipped; a failed delete is only logged, and the
                            // activity still finishes.
                            if (file.exists()) {
                                if (file.delete()) {
                                    Log.d("file", "file deleted");
                                }else {
                                    Log.d("file", "file not deleted");
                                }
                            }
                            finish();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

            // With fav true it stores pojo and switches to the selected drawable; with fav false
            // it deletes pojo and restores the plain drawable. Either way the dialog closes
            // without restarting playback.
            btnfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fav) {
                        favorite.addData(pojo);
                        fav = false;
                        Glide.with(IslamicFullVdoFavoriteVideoActivity.this).load(IslamicFullVdoFavoriteVideoActivity.this.getDrawable(R.drawable.videofavse)).into(btnfav);
                        Toast.makeText(myApplication, "Added to favorite list", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        favorite.deleteData(pojo);
                        Glide.with(IslamicFullVdoFavoriteVideoActivity.this).load(IslamicFullVdoFavoriteVideoActivity.this.getDrawable(R.drawable.videofav)).into(btnfav);
                        fav = true;
                        Toast.makeText(myApplication, "Remove from favorite list", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            // Sends the file to one specific package through the FileProvider authority; the
            // read-URI grant lets the receiving app open the content URI.
            btnwt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Uri uri = FileProvider.getUriForFile(IslamicFullVdoFavoriteVideoActivity.this, "com.zenvino.islamicfullscreenvideostatus.provider", file);
                    try {
                        // Installation is detected through the package's launch intent: a null
                        // intent means not installed, and only a toast is shown.
                        boolean installed = IslamicFullVdoFavoriteVideoActivity.this.getPackageManager()
                                .getLaunchIntentForPackage("com.whatsapp") != null;
                        if (installed) {
                            //This intent will help you to launch if the package is already installed
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            intent.setPackage("com.whatsapp");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(intent);
                        } else {
                            Toast.makeText(myApplication, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(myApplication, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Shares to any app through the system chooser; any exception here, including one from
            // getUriForFile, becomes a toast.
            btnshareall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        Uri uri = FileProvider.getUriForFile(IslamicFullVdoFavoriteVideoActivity.this, "com.zenvino.islamicfullscreenvideostatus.provider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, "Share To"));
                    } catch (Exception e) {
                        Toast.makeText(IslamicFullVdoFavoriteVideoActivity.this, "Unable to share video status, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Opening the options dialog pauses playback; among the dialog buttons, only cancel
            // restarts it.
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.show();
                        mVideoView.pause();
                    }
                }
            });

            // The video starts by itself once the path is prepared, with no tap needed.
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoPath(path);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideoView.start();
                }
            });
            // After the toast, returning false reports the error as not handled.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(IslamicFullVdoFavoriteVideoActivity.this, "Unable to play video", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }catch (Exception e){
            Toast.makeText(IslamicFullVdoFavoriteVideoActivity.this, "Some error occurred! Please try again after some time", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Checks the orientation of the screen for landscape and portrait
        super.onConfigurationChanged(newConfig);
        // In landscape the share button hides and any open dialog is dismissed; in portrait the
        // button shows again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnShare.setVisibility(View.GONE);
            dialog.dismiss();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            btnShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both static fields on the main activity are reset on every resume and again in
        // onDestroy.
        IslamicFullVdoMainActivity.call = false;
        IslamicFullVdoMainActivity.value = 0;
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        // Playback pauses before the superclass call whenever the activity leaves the foreground;
        // onResume resumes it.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IslamicFullVdoMainActivity.call = false;
        IslamicFullVdoMainActivity.value = 0;
        // Each ad is destroyed only if it was created: nativeAd needs a native id, and madView
        // exists only after a native ad failure.
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        if (null != madView) {
            madView.destroy();
        }
        super.onDestroy();
    }

}
