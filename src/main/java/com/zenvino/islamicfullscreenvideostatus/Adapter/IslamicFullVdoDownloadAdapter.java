/*
 * Lists saved videos by file path in a RecyclerView. Positions in
 * IslamicFullVdoDownloadActivity.downadpos become promo rows that use the same row layout and take
 * entries from IslamicFullVdoSplashActivity.betweenAd at the static index
 * IslamicFullVdoDownloadActivity.adpos. Tapping a video stores its row position in the download
 * activity's preferences and its path in a field, then calls dispayintertitial. On every second
 * tap, that method tries a Google interstitial, then a Facebook one, and opens
 * IslamicFullVdoDownloadVideoActivity with the path when the ad closes or fails.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoDownloadActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoDownloadVideoActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMainActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMyApplication;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoSplashActivity;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoImagePojo;
import com.zenvino.islamicfullscreenvideostatus.R;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicFullVdoDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types returned by getItemViewType; both use the same row layout.
     */
    private final int ADTYPE = 13;
    private final int DATATYPE = 12;
    private Context context;
    private List<String> list;

    /**
     * Google interstitial, created only when the application has an interstitial id.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Path of the last tapped video; the ad callbacks read it later to start the player.
     */
    private String path;
    /**
     * Tap counter and period for interstitials: fullAd starts at 1, so taps 2, 4, 6 and so on try
     * an ad.
     */
    private int fullAd = 1, adCount = 2;
    private InterstitialAd interstitialAd;

    private IslamicFullVdoMyApplication myApplication;

    /**
     * Non-cancelable dialog shown while an interstitial loads.
     */
    private ProgressDialog dialog;

    public IslamicFullVdoDownloadAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        myApplication = (IslamicFullVdoMyApplication) context.getApplicationContext();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        // dispayintertitial checks the same id before it uses mInterstitialAd.
        if (myApplication.getIntertitial_id() != null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(myApplication.getIntertitial_id());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both view types inflate the same layout; binding decides how it is shown.
        return new DownHolder(LayoutInflater.from(context).inflate(R.layout.islamicfullrawitem_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        DownHolder downHolder = (DownHolder) holder;

        if (ADTYPE == getItemViewType(position)) {

            downHolder.adText.setVisibility(View.VISIBLE);

            // adpos is static and advances on every ad-row bind, so a promo slot can show a
            // different entry each time it scrolls back into view.
            final IslamicFullVdoImagePojo imagePojo = IslamicFullVdoSplashActivity.betweenAd.get(IslamicFullVdoDownloadActivity.adpos);
            downHolder.textView.setText(imagePojo.getAdname());
            Glide.with(context).load(imagePojo.getAdimage()).into(downHolder.imageView);
            downHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped row position under "scroll" before leaving the screen.
                    IslamicFullVdoDownloadActivity.preferences.edit().putInt("scroll", position).apply();
                    IslamicFullVdoMainActivity.call = true;
                    IslamicFullVdoMainActivity.value = 3;
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())));
                }
            });

            // Wraps the promo index, e.g. with 3 entries it runs 0, 1, 2, 0.
            if (IslamicFullVdoDownloadActivity.adpos != IslamicFullVdoSplashActivity.betweenAd.size() - 1) {
                IslamicFullVdoDownloadActivity.adpos++;
            } else {
                IslamicFullVdoDownloadActivity.adpos = 0;
            }

        } else {
            if (DATATYPE == getItemViewType(position)) {
                String path = list.get(position);
                // The title is the fifth path segment, cut before ".mp4" and then before "**"; for
                // example, "/storage/emulated/0/Folder/clip**x.mp4" gives "clip".
                String str = path.split("/")[5].split(".mp4")[0].replaceAll("/", "").split(Pattern.quote("**"))[0];
                String title = StringEscapeUtils.unescapeJava(str);
                downHolder.textView.setText(title);
                Glide.with(context).load(path).into(downHolder.imageView);
                downHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IslamicFullVdoDownloadActivity.preferences.edit().putInt("scroll", position).apply();
                        // The path is stored in a field because the ad callbacks that start the
                        // player run after this click.
                        IslamicFullVdoDownloadAdapter.this.path = list.get(position);

                        Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
                        intent.putExtra("path", IslamicFullVdoDownloadAdapter.this.path);

                        dispayintertitial();
                    }
                });
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Row type depends only on the download activity's static position list.
        if (IslamicFullVdoDownloadActivity.downadpos.contains(position)) {
            return ADTYPE;
        }
        return DATATYPE;
    }

    @Override
    public int getItemCount() {
        // Ad rows are counted in list.size(), so list needs an entry at each ad position.
        return list.size();
    }


    class DownHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView, adText;

        DownHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.videolistimage);
            textView = itemView.findViewById(R.id.videolisttitle);
            adText = itemView.findViewById(R.id.videolistad);
        }
    }

    private void dispayintertitial() {

        // Odd counts skip the ad: with fullAd at 1, the first tap goes straight to the player, and
        // the second tap shows an ad.
        if (fullAd % adCount == 0) {
            fullAd++;

            dialog.show();
            if (myApplication.getIntertitial_id() != null) {

                AdRequest adRequest = new AdRequest.Builder().build();
                // Without a Google id, the else branch opens the player directly.
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The dialog is dismissed once the ad is showing; the player starts only
                        // after the ad closes.
                        mInterstitialAd.show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
                        intent.putExtra("path", path);
                        context.startActivity(intent);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (myApplication.getFbInter_id() != null) {
                            interstitialAd = new InterstitialAd(context, myApplication.getFbInter_id());
                            interstitialAd.loadAd();
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                    // The Facebook ad is destroyed before leaving, both after it
                                    // is dismissed and on error.
                                    if (interstitialAd != null) {
                                        interstitialAd.destroy();
                                    }
                                    Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
                                    intent.putExtra("path", path);
                                    context.startActivity(intent);

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook load error still opens the player, so the tap is
                                    // not lost.
                                    dialog.dismiss();
                                    if (interstitialAd != null) {
                                        interstitialAd.destroy();
                                    }
                                    Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
                                    intent.putExtra("path", path);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                    interstitialAd.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        } else {
                            dialog.dismiss();
                            Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
                            intent.putExtra("path", path);
                            context.startActivity(intent);
                        }
                    }
                });

            } else {
                dialog.dismiss();
                Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
                intent.putExtra("path", path);
                context.startActivity(intent);
            }

        } else {
            // The counter advances on taps that show no ad, which keeps the every-second-tap
            // cycle.
            fullAd++;
            Intent intent = new Intent(context, IslamicFullVdoDownloadVideoActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }

    }
}
