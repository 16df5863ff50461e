/*
 * Shows a user's favourite videos in a RecyclerView and mixes in promotional rows at positions
 * listed in a static set on the favourites activity. Data rows show a title taken from the
 * download URL and a thumbnail. Tapping a data row saves the scroll position and calls
 * dispayintertitial. On some clicks that method shows an AdMob interstitial, or a Facebook one if
 * AdMob fails, before starting the video activity. Ad rows cycle through a static ad list using a
 * static index and open the Play Store. The fields pojo and fullAd carry state from a click to the
 * ad callbacks that run later.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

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
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoFavoriteActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoFavoriteVideoActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMainActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMyApplication;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoSplashActivity;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoImagePojo;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;
import com.zenvino.islamicfullscreenvideostatus.R;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicFullVdoFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * AdType and DataType are the view type codes returned by getItemViewType and tested in
     * onBindViewHolder. Only their difference matters.
     */
    private final int AdType = 13;
    private final int DataType = 12;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private ProgressDialog dialog;
    private Context context;
    private IslamicFullVdoMyApplication myApplication;
    private List<IslamicFullVdoVideoListPojo> list;
    /**
     * fullAd counts clicks and starts at 1. With adCount 2, fullAd % 2 == 0 on every second click.
     * The first click sees 1, opens the video directly and raises fullAd to 2. The second click
     * sees 2, takes the ad path and raises it to 3.
     */
    private int fullAd = 1, adCount = 2;
    /**
     * Holds the most recently tapped item, because the ad callbacks that open the video run after
     * the click has returned.
     */
    private IslamicFullVdoVideoListPojo pojo;
    private InterstitialAd interstitialAd;

    public IslamicFullVdoFavoriteAdapter(Context context, List<IslamicFullVdoVideoListPojo> list) {
        this.context = context;
        this.list = list;
        myApplication = (IslamicFullVdoMyApplication) context.getApplicationContext();
        // A single dialog is reused for every ad load. It is not cancelable, so the user waits
        // until the ad shows or fails.
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");

        // The AdMob interstitial exists only when an id is set. Without one, dispayintertitial
        // opens the video at once on every click.
        if (myApplication.getIntertitial_id() != null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(myApplication.getIntertitial_id());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Both view types share this layout and holder. Ad rows differ only in that adText is made
        // visible.
        View view = LayoutInflater.from(context).inflate(R.layout.islamicfullrawitem_video_list, viewGroup, false);
        return new FavHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever builds FavHolder.
        final FavHolder favHolder = (FavHolder) holder;
        if (AdType == getItemViewType(position)) {
            // The ad shown depends on the static index at bind time, not on the position.
            // Rebinding the same row can therefore show a different ad.
            final IslamicFullVdoImagePojo imagePojo = IslamicFullVdoSplashActivity.betweenAd.get(IslamicFullVdoFavoriteActivity.adType);
            Glide.with(context).load(imagePojo.getAdimage()).into(favHolder.imageView);
            favHolder.textView.setText(imagePojo.getAdname());
            favHolder.adText.setVisibility(View.VISIBLE);
            favHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is saved under "scroll" in the favourites activity's
                    // preferences before the app leaves for the store.
                    IslamicFullVdoFavoriteActivity.favoritesharedPreferences.edit().putInt("scroll", position).apply();
                    IslamicFullVdoMainActivity.call = true;
                    IslamicFullVdoMainActivity.value = 3;
                    // The Play Store details URL is built from the ad's package name.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())));
                }
            });
            // rotate through the between-list ads
            if (IslamicFullVdoFavoriteActivity.adType != IslamicFullVdoSplashActivity.betweenAd.size() - 1) {
                IslamicFullVdoFavoriteActivity.adType++;
            } else {
                // After the last index the counter wraps to zero. With three ads, successive ad
                // rows use 0, 1, 2, 0 and so on.
                IslamicFullVdoFavoriteActivity.adType = 0;
            }

        } else if (DataType == getItemViewType(position)) {
            favHolder.textView.setText(StringEscapeUtils.unescapeJava(list.get(position).getDownload().split(".mp4")[0]).split("/")[5].split(Pattern.quote("**"))[0]);
            // The download URL itself is loaded as a bitmap to serve as the thumbnail.
            Glide.with(context).asBitmap().load(list.get(position).getDownload()).into(favHolder.imageView);
            favHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IslamicFullVdoFavoriteActivity.favoritesharedPreferences.edit().putInt("scroll", position).apply();
                    // The tapped item is stored in the field so the asynchronous ad callbacks open
                    // this video.
                    pojo = list.get(position);
                    dispayintertitial();
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Ad positions still count toward list.size(), but list entries at those indices are never
        // read during binding.
        if (IslamicFullVdoFavoriteActivity.favAdpos.contains(position)) {
            return AdType;
        }
        return DataType;
    }

    // shows an interstitial on every second click, falling back to Facebook if AdMob fails
    private void dispayintertitial() {
        // An ad is attempted only on even click counts, and only when an AdMob id was configured
        // in the constructor.
        if (fullAd % adCount == 0 && myApplication.getIntertitial_id() != null) {
            dialog.show();
            // The counter is advanced before loading, so the next click opens the video directly
            // whatever the ad outcome.
            ++fullAd;
            if (myApplication.getIntertitial_id() != null) {
                final AdRequest request = new AdRequest.Builder().build();
                // The listener is attached after loadAd. onAdLoaded shows the ad and closes the
                // waiting dialog.
                mInterstitialAd.loadAd(request);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mInterstitialAd.show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(context, IslamicFullVdoFavoriteVideoActivity.class);
                        intent.putExtra("category", pojo.getCatname());
                        intent.putExtra("image", pojo.getImage());
                        intent.putExtra("title", pojo.getTitle());
                        intent.putExtra("time", pojo.getTime());
                        intent.putExtra("link", pojo.getLink());
                        intent.putExtra("download", pojo.getDownload());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        // If AdMob fails, a Facebook interstitial is tried instead, using its own
                        // id; with no such id the video opens at once.
                        if (myApplication.getFbInter_id() != null) {
                            // A new Facebook interstitial is built on each AdMob failure. Both the
                            // dismiss path and the error path destroy it.
                            interstitialAd = new InterstitialAd(context, myApplication.getFbInter_id());
                            interstitialAd.loadAd();
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // The waiting dialog stays up until the Facebook ad actually
                                    // appears.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    if (interstitialAd != null)
                                        interstitialAd.destroy();
                                    Intent intent = new Intent(context, IslamicFullVdoFavoriteVideoActivity.class);
                                    intent.putExtra("category", pojo.getCatname());
                                    intent.putExtra("image", pojo.getImage());
                                    intent.putExtra("title", pojo.getTitle());
                                    intent.putExtra("time", pojo.getTime());
                                    intent.putExtra("link", pojo.getLink());
                                    intent.putExtra("download", pojo.getDownload());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // If the Facebook ad also fails, the dialog is closed and the
                                    // video opens anyway.
                                    dialog.dismiss();
                                    if (interstitialAd != null)
                                        interstitialAd.destroy();
                                    Intent intent = new Intent(context, IslamicFullVdoFavoriteVideoActivity.class);
                                    intent.putExtra("category", pojo.getCatname());
                                    intent.putExtra("image", pojo.getImage());
                                    intent.putExtra("title", pojo.getTitle());
                                    intent.putExtra("time", pojo.getTime());
                                    intent.putExtra("link", pojo.getLink());
                                    intent.putExtra("download", pojo.getDownload());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The Facebook ad is shown as soon as it has loaded.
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
                            // Calling onAdClosed directly reuses its intent-building code to open
                            // the video without an ad.
                            onAdClosed();
                        }
                    }
                });
            }
        } else {
            // The direct path still advances the counter, which keeps ads on alternate clicks.
            fullAd++;
            Intent intent = new Intent(context, IslamicFullVdoFavoriteVideoActivity.class);
            intent.putExtra("category", pojo.getCatname());
            intent.putExtra("image", pojo.getImage());
            intent.putExtra("title", pojo.getTitle());
            intent.putExtra("time", pojo.getTime());
            intent.putExtra("link", pojo.getLink());
            intent.putExtra("download", pojo.getDownload());
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad positions, because those occupy slots in list.
        return list.size();
    }

    class FavHolder extends RecyclerView.ViewHolder {

        TextView textView, adText;
        ImageView imageView;

        FavHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.videolistimage);
            textView = itemView.findViewById(R.id.videolisttitle);
            adText = itemView.findViewById(R.id.videolistad);
        }
    }
}
