/*
 * Feeds a RecyclerView that mixes video entries with native ad slots: any index listed in `ints`
 * renders as an ad row, and every other index renders the video entry at that index in `pojos`. An
 * ad row requests a Facebook native ad. If that request fails, it shows a custom image ad instead,
 * taken in rotation from static lists held by the splash activity. Tapping a video saves the row
 * index under "scroll" in the list activity's shared preferences and stores the tapped entry in
 * `pojo`. It then calls `dispayintertitial`, which on every third tap tries an AdMob interstitial,
 * then a Facebook one, before opening the video screen. The adapter-wide counters `fullAd` and
 * `position` persist across binds and taps, so ad pacing and image rotation carry over from row to
 * row.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMainActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMyApplication;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoSplashActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoVideoActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoVideoListActivity;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoImagePojo;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;
import com.zenvino.islamicfullscreenvideostatus.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicFullVdoVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * DATATYPE is the view type returned for video rows; ad rows use TYPEAD instead.
     */
    private final int ADTYPE = 13, DATATYPE = 14;
    private Context context;
    private ArrayList<IslamicFullVdoVideoListPojo> pojos;
    /**
     * Adapter indexes that render as ad rows. Because the item count is `pojos.size()`, these
     * indexes also occupy slots in `pojos`, but the entries at those slots are never read while
     * binding.
     */
    private List<Integer> ints;

    /**
     * Tap counter checked against `adCount`. It starts at 1 and grows on every video tap,
     * whichever branch runs.
     */
    private int fullAd = 1;

    public static final int TYPEAD = 400;

    /**
     * Non-cancelable progress dialog shown while an interstitial loads, so the user cannot tap
     * again mid-request.
     */
    private ProgressDialog dialog;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private com.facebook.ads.InterstitialAd interstitialAd;

    private IslamicFullVdoMyApplication myApplication;

    /**
     * Entry of the most recent video tap. The interstitial callbacks read it later to build the
     * video intent, so it must be set before `dispayintertitial` runs.
     */
    private IslamicFullVdoVideoListPojo pojo;

    /**
     * Rotation index into the splash activity's custom ad image list. It is shared by all ad rows,
     * so each failed native load advances it for the next row.
     */
    private int position = 0;

    /**
     * Interstitial cadence: an ad is attempted only when `fullAd` is a multiple of this value.
     */
    private int adCount = 3;


    /**
     * Reads the ad unit ids from the application object, so `context` must belong to an app whose
     * Application class is IslamicFullVdoMyApplication, or the cast throws.
     */
    public IslamicFullVdoVideoListAdapter(Context context, ArrayList<IslamicFullVdoVideoListPojo> pojos, List<Integer> ints) {
        this.context = context;
        this.pojos = pojos;
        this.ints = ints;

        myApplication = (IslamicFullVdoMyApplication) context.getApplicationContext();

        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");

        // The interstitial is built only when an ad unit id is configured. Without one,
        // mInterstitialAd stays null and every tap opens the video at once.
        if (myApplication.getIntertitial_id() != null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(myApplication.getIntertitial_id());
        }

    }

    /**
     * Ad rows inflate an outline layout and insert the native ad layout into its `ad_container`.
     * This puts the native ad views and the custom image views in one tree that AdHolder searches.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.islamicfullitem_fknative_ad_outline, parent, false);
            ViewGroup viewGroup = view.findViewById(R.id.ad_container);
            View native_ad = LayoutInflater.from(context).inflate(R.layout.islamicfullitem_fknative_ad, parent, false);
            viewGroup.addView(native_ad);
            return new AdHolder(view);
        } else {
            return new VideoListHolder(LayoutInflater.from(context).inflate(R.layout.islamicfullrawitem_video_list, parent, false));
        }
    }

    /**
     * Video rows load the thumbnail with Glide and attach a click handler whose action depends on
     * the entry's category. Ad rows only start a native ad request, and only when a native id is
     * configured.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        if (viewType == TYPEAD) {
            final AdHolder adHolder = (AdHolder) holder;

            // `loaded` turns true only after a successful native load. A holder that already shows
            // an ad is not asked again when rebound, while one whose load failed retries each time
            // it is bound.
            if (myApplication.getNative_id() != null && !adHolder.loaded) {

                final NativeAd nativeAd = new NativeAd(context, myApplication.getNative_id());
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            adHolder.nativeAdContainer.setVisibility(View.GONE);

                            if(IslamicFullVdoSplashActivity.imagePojoname != null && IslamicFullVdoSplashActivity.imagePojoname.size() != 0){

                                adHolder.adImagelayout.setVisibility(View.VISIBLE);
                                // Indexes `imagePojos` while the bounds check uses
                                // `imagePojoname`, so both lists need at least the same number of
                                // entries.
                                final IslamicFullVdoImagePojo imagePojo = IslamicFullVdoSplashActivity.imagePojos.get(IslamicFullVdoVideoListAdapter.this.position);

                                // Memory and disk caching are turned off for this image. The "ad"
                                // label appears only once the image is ready, so a failed load
                                // leaves no label over an empty view.
                                Glide.with(IslamicFullVdoVideoListAdapter.this.context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(imagePojo.getAdimage()).addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                                        adHolder.customadText.setVisibility(View.VISIBLE);

                                        return false;
                                    }
                                }).into(adHolder.adimageView);

                                adHolder.adImagelayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // These static flags on the main activity are set before
                                        // leaving the app for the store page.
                                        IslamicFullVdoMainActivity.call = true;
                                        IslamicFullVdoMainActivity.value = 1;
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())));
                                    }
                                });

                                // Advances the rotation and wraps to the start after the last
                                // entry. With 3 images the index goes 0, 1, 2, 0, and so on.
                                if (IslamicFullVdoVideoListAdapter.this.position != (IslamicFullVdoSplashActivity.imagePojoname.size() - 1)) {
                                    IslamicFullVdoVideoListAdapter.this.position++;
                                } else {
                                    IslamicFullVdoVideoListAdapter.this.position = 0;
                                }
                            }

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad object other than the one this bind
                        // created.
                        if (nativeAd != ad) {
                            return;
                        }
                        // Inflate Native Ad into Container
                        adHolder.loaded = true;
                        inflateAd(adHolder, nativeAd);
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

                Log.d("zzzz", "onBindViewHolder: requested ");
                // Request an ad
                nativeAd.loadAd();
            }
        } else {
            VideoListHolder videoListHolder = (VideoListHolder) holder;

            // Entries whose category is "listads" are in-list promotions. Tapping one opens the
            // store page for the package named in the entry's link and skips the interstitial
            // flow.
            if (pojos.get(position).getCatname().equals("listads")) {
                videoListHolder.adtext.setVisibility(View.VISIBLE);
                Glide.with(context).load(pojos.get(position).getImage()).into(videoListHolder.imageview);
                videoListHolder.textView.setText(pojos.get(position).getTitle());

                videoListHolder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scroll index is saved before leaving so the list can be restored to
                        // this row when the user returns.
                        IslamicFullVdoVideoListActivity.sharedPreferences.edit().putInt("scroll", position).apply();

                        IslamicFullVdoMainActivity.call = true;
                        IslamicFullVdoMainActivity.value = 3;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pojos.get(position).getLink())));
                    }
                });
            } else {
                Glide.with(context).load(pojos.get(position).getImage()).into(videoListHolder.imageview);
                videoListHolder.textView.setText(StringEscapeUtils.unescapeJava(pojos.get(position).getTitle().replace("/", "")));
                videoListHolder.adtext.setVisibility(View.GONE);

                videoListHolder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stored in a field because the ad listeners that launch the video run
                        // after this click handler has returned.
                        pojo = pojos.get(position);

                        IslamicFullVdoVideoListActivity.sharedPreferences.edit().putInt("scroll", position).apply();

                        dispayintertitial();
                    }
                });
            }
        }
    }

    /**
     * Binds a loaded native ad to the holder's views. It clears any previous registration first,
     * then registers the layout's root RelativeLayout for interaction, with media, icon, title and
     * call-to-action views.
     */
    private void inflateAd(AdHolder holder, NativeAd nativeAd) {

        nativeAd.unregisterView();


        // The container's parent is the view registered with the SDK, so the layout must nest the
        // container directly in a RelativeLayout or this cast throws.
        RelativeLayout adView  = (RelativeLayout) holder.nativeAdContainer.getParent();

        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, holder.nativeAdContainer);
        // Removing old children first keeps a rebound holder from stacking several choice icons.
        holder.adChoicesContainer.removeAllViews();
        holder.adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        holder.nativeAdTitle.setText(nativeAd.getAdHeadline());
        holder.nativeAdBody.setText(nativeAd.getAdBodyText());
        holder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        holder.nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        holder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        holder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.nativeAdTitle);
        clickableViews.add(holder.nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                holder.nativeAdMedia,
                holder.nativeAdIcon,
                clickableViews);

        // Show the ad container.
        holder.nativeAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A linear search of `ints` on every call. For example, with ints = [4, 9], positions 4 and 9
     * return TYPEAD and all others return DATATYPE.
     */
    @Override
    public int getItemViewType(int position) {
        return ints.contains(position) ? TYPEAD : DATATYPE;
    }

    @Override
    public int getItemCount() {
        return pojos.size();
    }

    /**
     * Holds the thumbnail, the title and the "ad" label that is shown only for promotion entries.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder {

        ImageView imageview;
        TextView textView, adtext;

        VideoListHolder(@NonNull View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.videolistimage);
            textView = itemView.findViewById(R.id.videolisttitle);
            adtext = itemView.findViewById(R.id.videolistad);
        }
    }

    /**
     * Decides whether a video tap shows an interstitial first. With `fullAd` starting at 1 and
     * `adCount` 3, taps 1 and 2 open the video at once (the counter goes to 2, then 3), tap 3 sees
     * 3 % 3 == 0 and tries an ad, and tap 6 tries the next one. Every path that ends by opening
     * the video passes the same five extras read from `pojo`.
     */
    private void dispayintertitial() {
        try {
            if (fullAd % adCount == 0 && mInterstitialAd != null) {
                // The counter advances before the request, so the next tap is not paced by whether
                // this ad succeeds.
                fullAd = fullAd + 1;
                dialog.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // The listener is attached after `loadAd`. The load completes asynchronously, so
                // the callbacks still come through this listener.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The dialog is dismissed only after `show()`, so the loading state stays
                        // visible until the ad takes over the screen.
                        mInterstitialAd.show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
                        intent.putExtra("vlink", pojo.getLink());
                        intent.putExtra("vtitle", pojo.getTitle());
                        intent.putExtra("vimage", pojo.getImage());
                        intent.putExtra("vtime", pojo.getTime());
                        intent.putExtra("vcat", pojo.getCatname());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        // The Facebook fallback is tried only if its id is configured; else the
                        // video opens at once.
                        if (myApplication.getFbInter_id() != null) {

                            // A new Facebook interstitial is built on each failure and kept in a
                            // field so that its own callbacks can destroy it.
                            interstitialAd = new com.facebook.ads.InterstitialAd(context, myApplication.getFbInter_id());
                            interstitialAd.loadAd();

                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                        // The dialog stays up through the Facebook load and is
                                        // cleared only once that ad is on screen or has failed.
                                        dialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    if (interstitialAd != null) {
                                        interstitialAd.destroy();
                                    }
                                    Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
                                    intent.putExtra("vlink", pojo.getLink());
                                    intent.putExtra("vtitle", pojo.getTitle());
                                    intent.putExtra("vimage", pojo.getImage());
                                    intent.putExtra("vtime", pojo.getTime());
                                    intent.putExtra("vcat", pojo.getCatname());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                        // On a Facebook failure the dialog is cleared and the
                                        // video opens anyway, so a tap always reaches the video
                                        // when both ad networks fail.
                                        dialog.dismiss();

                                        if (interstitialAd != null) {
                                            interstitialAd.destroy();
                                        }
                                    Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
                                    intent.putExtra("vlink", pojo.getLink());
                                    intent.putExtra("vtitle", pojo.getTitle());
                                    intent.putExtra("vimage", pojo.getImage());
                                    intent.putExtra("vtime", pojo.getTime());
                                    intent.putExtra("vcat", pojo.getCatname());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Shown as soon as it loads. The display callback then
                                    // dismisses the dialog.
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
                            // Calls the AdMob close handler directly to reuse its launch code, so
                            // the video opens as if an ad had been closed.
                            onAdClosed();
                        }
                    }
                });
            } else
            {
                // The counter advances on this path as well, which keeps the every-third-tap
                // cadence counted over all taps.
                fullAd = fullAd + 1;
                Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
                intent.putExtra("vlink", pojo.getLink());
                intent.putExtra("vtitle", pojo.getTitle());
                intent.putExtra("vimage", pojo.getImage());
                intent.putExtra("vtime", pojo.getTime());
                intent.putExtra("vcat", pojo.getCatname());
                context.startActivity(intent);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds both the native ad views and the fallback image views of one ad row. `loaded` records
     * whether a native ad has already been inflated into this holder.
     */
    private class AdHolder extends RecyclerView.ViewHolder {

        com.facebook.ads.NativeAdLayout nativeAdContainer;
        AdIconView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        Button nativeAdCallToAction;
        LinearLayout adChoicesContainer;
        TextView sponsoredLabel;

        boolean loaded;

        RelativeLayout adImagelayout;
        ImageView adimageView;
        TextView customadText;

        public AdHolder(View view) {
            super(view);
            nativeAdContainer = view.findViewById(R.id.fb_native_ad_container);
            nativeAdIcon = view.findViewById(R.id.native_ad_icon);
            nativeAdTitle = view.findViewById(R.id.native_ad_title);
            nativeAdMedia = view.findViewById(R.id.native_ad_media);
            nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            nativeAdBody = view.findViewById(R.id.native_ad_body);
            nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);

            loaded = false;

            adImagelayout = view.findViewById(R.id.adimagelayout);
            adimageView = view.findViewById(R.id.adimageview);
            customadText = view.findViewById(R.id.customadText);
        }
    }
}
