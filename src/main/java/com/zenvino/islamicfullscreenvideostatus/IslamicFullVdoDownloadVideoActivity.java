/*
 * Plays one downloaded video whose file path arrives in the "path" intent extra, and offers a
 * dialog to favourite, delete or share that file. The file name is split into title, link and
 * category, which build the pojo used to look up and toggle the favourite entry. The turn button,
 * the centre play button and the dialog's cancel button all keep the same play/pause look, and
 * opening the dialog pauses playback. The dialog also hosts a native ad, with a banner fallback
 * when it fails, and both ads are destroyed in onDestroy. Any exception during setup shows a toast
 * and closes the activity.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import java.util.regex.Pattern;

public class IslamicFullVdoDownloadVideoActivity extends AppCompatActivity {

    UniversalMediaController mMediaController;
    UniversalVideoView mVideoView;
    String path;
    IslamicFullVdoFavorite favorite;

    ImageButton imageButton;
    IslamicFullVdoVideoListPojo pojo;
    IslamicFullVdoMyApplication myApplication;
    AdView madView;
    NativeAd nativeAd;
    RelativeLayout relativeLayout;
    /**
     * Starts true and becomes false once the native ad has been rendered into the dialog; the load
     * request in onCreate is only sent while it is still true.
     */
    boolean loaded=true;
    /**
     * True means the video is not yet a favourite, so the next tap on btnfav adds it; false means
     * it is one, and the next tap removes it.
     */
    boolean fav=true;
    /**
     * Single dialog built once in onCreate and reused: btnShare shows it, and each action button
     * dismisses it.
     */
    Dialog dialog;
    ImageView btnfav, btnwt, btnshareall,btndel,centerplay,btnShare;
    Button btncancel;
    /**
     * Built from path and used by the delete and both share actions, so all three act on the same
     * file that is playing.
     */
    File file;
    String title,link,category;
    TextView textView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicfullactivitydownload_video);

            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            // A missing extra leaves path null, and new File(null) then throws; the outer catch
            // turns that into the error toast and finish().
            path = getIntent().getStringExtra("path");
            favorite = new IslamicFullVdoFavorite(this);
            file = new File(path);

            // The path must have at least six segments when split on "/", and index 5 must be the
            // file name. For example "/a/b/c/d/Name**Link**Cat.mp4" splits to an empty string, a,
            // b, c, d and the file name. Removing ".mp4" and splitting on the literal "**" gives
            // Name, Link and Cat. A shorter path or fewer than three parts throws, and the outer
            // catch handles it.
            title=path.split("/")[5].split(".mp4")[0].split(Pattern.quote("**"))[0];
            link=path.split("/")[5].split(".mp4")[0].split(Pattern.quote("**"))[1];
            category=path.split("/")[5].split(".mp4")[0].split(Pattern.quote("**"))[2];

            textView=findViewById(R.id.title);
            if (textView!=null)
            {
                textView.setText(title);
            }
            Log.d("zzzz","title="+title);
            // The two empty strings fill the pojo's remaining constructor arguments; only
            // category, link and title come from the file name.
            pojo =new IslamicFullVdoVideoListPojo(category,link,title,"","");
            // The cast expects the application class to be IslamicFullVdoMyApplication, because
            // the ad ids are read from it.
            myApplication = (IslamicFullVdoMyApplication) getApplicationContext();
            mVideoView =findViewById(R.id.downvideoView);
            mMediaController =findViewById(R.id.downmedia_controller);
            btnShare =findViewById(R.id.downshare);

            imageButton = findViewById(R.id.turn_button);
            centerplay = findViewById(R.id.center_play_btn);

            // Toggles playback and keeps the icons matching: while paused the centre button is
            // visible and the turn button shows the play image; while playing the centre button is
            // hidden and the stop image is shown.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoView.isPlaying()) {
                        centerplay.setVisibility(View.VISIBLE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_player_player_btn));
                        mVideoView.pause();
                    } else {
                        mVideoView.start();
                        centerplay.setVisibility(View.GONE);
                        imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));
                    }

                }
            });

            // Only ever starts playback, so it sets the same icon state as the playing branch of
            // the turn button.
            centerplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoView.start();
                    centerplay.setVisibility(View.GONE);
                    imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                }
            });

            dialog = new Dialog(this);
            dialog.setContentView(R.layout.islamicfullcustomdeletedialog);
            btnfav = dialog.findViewById(R.id.vid_down_fav);
            btndel =dialog.findViewById(R.id.vid_down_delete);
            btnwt = dialog.findViewById(R.id.vid_down_whatsapp);
            btnshareall = dialog.findViewById(R.id.vid_down_share);
            btncancel =dialog.findViewById(R.id.vid_down_btncancel);
            relativeLayout=dialog.findViewById(R.id.vid_down_nativelayout);

            // The stored favourites decide the starting state. If this video is already saved, fav
            // becomes false and the selected heart is loaded in place of the layout's default.
            if(favorite.getAll(pojo))
            {
                fav=false;
            }
            if(!fav)
            {
                Glide.with(this).load(getDrawable(R.drawable.videofavse)).into(btnfav);
            }

            // No ad is requested when the application has no native id. The native ad is created
            // against the activity, but its view goes into relativeLayout inside the dialog.
            if(myApplication.getNative_id()!=null) {
                nativeAd = new NativeAd(this, myApplication.getNative_id());
                if(!nativeAd.isAdLoaded()) {
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        // On native ad failure a medium-rectangle banner is built with the banner
                        // id and added to the same container. A NoSuchMethodError thrown while
                        // doing this is only printed.
                        @Override
                        public void onError(Ad ad, AdError error) {
                            try {
                                if (myApplication != null)
                                {
                                    // fall back to a banner ad
                                    madView = new AdView(dialog.getContext());
                                    madView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                    madView.setAdUnitId(myApplication.getBanner_id());
                                    madView.setBackgroundColor(getColor(R.color.white));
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
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Returns early only when nativeAd is null; otherwise the stored
                            // nativeAd, not the ad argument, is what gets rendered.
                            if (nativeAd == null && nativeAd!=ad) {
                                return;
                            }
                            // Inflate Native Ad into Container
                            nativeAd.unregisterView();
                            View adView;

                            // Renders a fixed-height template view for the ad and adds it to the
                            // dialog container.
                            adView= NativeAdView.render(IslamicFullVdoDownloadVideoActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);

                            relativeLayout.addView(adView);
                            loaded=false;

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }
                    });

                    // Request an ad
                    if(loaded) {
                        nativeAd.loadAd();
                    }
                }
            }
            // Cancel acts only while the dialog is showing: it closes the dialog and resumes
            // playback, undoing the pause done by btnShare.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!=null ) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            mVideoView.start();
                            centerplay.setVisibility(View.GONE);
                            imageButton.setImageDrawable(getDrawable(R.drawable.uvv_stop_btn));

                        }
                    }
                }
            });
            // The action dialog is closed first, then a non-cancelable confirmation asks before
            // anything is deleted.
            btndel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!=null ) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Alert dialog
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(IslamicFullVdoDownloadVideoActivity.this);

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to delete this video?");

                    alertDialog.setCancelable(false);

                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        // The dialog parameter hides the activity's dialog field, so this
                        // dismisses the confirmation alert itself.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removes the favourite with this video's link, then stops.
                            for (int i=0;i<favorite.getAll().size();i++)
                            {
                                if(link.equals(favorite.getAll().get(i).getLink()))
                                {
                                    favorite.deleteData(favorite.getAll().get(i));
                                    break;
                                }
                            }

                            // The file is deleted only if it still exists. Success or failure is
                            // only logged, and the activity finishes either way.
                            if(file.exists()){

                                if(file.delete()){
                                    Log.d("file","file deleted");
                                }else{
                                    Log.d("file", "file not deleted");
                                }

                            }


                            finish();
                        }
                    });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Showing Alert Message
                    alertDialog.create().show();
                }
            });
            // Flips between add and remove using fav, swaps the heart image with Glide, shows a
            // toast and then closes the dialog. fav is updated right away so a second tap reverses
            // the first.
            btnfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fav) {
                        favorite.addData(pojo);
                        Glide.with(IslamicFullVdoDownloadVideoActivity.this).load(getDrawable(R.drawable.videofavse)).into(btnfav);
                        fav=false;
                        Toast.makeText(myApplication,"Added to favorite list",Toast.LENGTH_SHORT).show();

                    }
                    else{
                        favorite.deleteData(pojo);
                        Glide.with(IslamicFullVdoDownloadVideoActivity.this).load(getDrawable(R.drawable.videofav)).into(btnfav);
                        fav=true;
                        Toast.makeText(myApplication,"Remove from favorite list",Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            // The file is shared through the app's FileProvider authority, so the receiver gets a
            // content URI with temporary read permission instead of a raw file path. getUriForFile
            // runs outside the try, so an exception it throws is not caught here.
            btnwt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Uri uri = FileProvider.getUriForFile(IslamicFullVdoDownloadVideoActivity.this, "com.zenvino.islamicfullscreenvideostatus.provider", file);
                    try {
                        PackageManager pm = IslamicFullVdoDownloadVideoActivity.this.getPackageManager();
                        // WhatsApp counts as installed when a launch intent exists for its
                        // package. The send intent is then pinned to that package; otherwise, or
                        // if starting it fails, a toast is shown.
                        Intent waIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                        if (waIntent != null) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.setPackage("com.whatsapp");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(share);
                        } else {
                            Toast.makeText(myApplication, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(myApplication, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Same FileProvider URI and read grant as the WhatsApp action, but a system chooser
            // lets the user pick any receiver. Any exception, including one from getUriForFile,
            // becomes a toast.
            btnshareall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        Uri photoURI = FileProvider.getUriForFile(IslamicFullVdoDownloadVideoActivity.this,
                                "com.zenvino.islamicfullscreenvideostatus.provider",
                                file);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.putExtra(Intent.EXTRA_STREAM,photoURI);

                        Intent chooser = Intent.createChooser(sendIntent, "Share To");
                        startActivity(chooser);
                    }
                    catch (Exception e )
                    {
                        Toast.makeText(IslamicFullVdoDownloadVideoActivity.this,"Unable to share video status, please try again",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The controller has to be attached before the path is set so it can control the view
            // once loading starts.
            mVideoView.setMediaController(mMediaController);

            mVideoView.setVideoPath(path);

            // Playback starts automatically as soon as the file is prepared.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mVideoView.start();
                }
            });
            // Any playback error shows a toast and closes the activity.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Toast.makeText(IslamicFullVdoDownloadVideoActivity.this,"Unable to play video",Toast.LENGTH_SHORT).show();
                    finish();
                    return false;
                }
            });
            // Opening the action dialog pauses the video; only the cancel button restarts it.
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!=null) {
                                dialog.show();
                                mVideoView.pause();

                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Some error occurred! Please try again after some time", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * In landscape the share button is hidden and an open dialog is dismissed, so the dialog
     * cannot be reached there; portrait shows the button again. btnShare and dialog are set in
     * onCreate, and this method relies on that having finished.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
        // Both static fields of IslamicFullVdoMainActivity are reset here and again in onDestroy.
        IslamicFullVdoMainActivity.call=false;
        IslamicFullVdoMainActivity.value=0;
        // mVideoView is null when onCreate failed before finding it, so the null check keeps
        // resume from throwing.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses before the superclass call; the null check covers a failed onCreate, as in
        // onResume.
        if (mVideoView != null) {
            mVideoView.pause();

        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IslamicFullVdoMainActivity.call=false;
        IslamicFullVdoMainActivity.value=0;
        // Each ad is destroyed only if it was created, since the native ad needs a native id and
        // the banner exists only after a native ad error.
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        if (null != madView) {
            madView.destroy();
        }

        super.onDestroy();
    }

}
