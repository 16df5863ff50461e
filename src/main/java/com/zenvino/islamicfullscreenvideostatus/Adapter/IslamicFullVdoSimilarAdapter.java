/*
 * Feeds a RecyclerView of related videos in which the positions listed in ints show an ad row and
 * every other position shows a thumbnail and title from pojos. Ad rows request a Facebook native
 * ad when bound. If that request fails, they fall back to a rotating in-house image banner taken
 * from static lists on IslamicFullVdoSplashActivity. Tapping a thumbnail stores that item in pojo
 * and calls displayinterstitial, which on alternate taps (by the parity of the shared counter
 * IslamicFullVdoVideoListActivity.fullAd) tries a Google interstitial, then a Facebook one, before
 * relaunching IslamicFullVdoVideoActivity for the chosen video. The adapter's Context must be an
 * IslamicFullVdoVideoActivity, because each navigation path casts it to finish the current screen.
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

public class IslamicFullVdoSimilarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for ad rows; any value other than 0, the type the superclass returns for ordinary
     * rows, keeps the two holder kinds apart.
     */
    public static final int TYPEAD = 400;
    /**
     * Facebook interstitial, built anew each time the Google one fails to load; the fallback
     * listeners destroy it after it is dismissed or errors.
     */
    private InterstitialAd interstitialAd;
    /**
     * Wait dialog raised on the ad path; the callbacks dismiss it when an ad shows, when the
     * Facebook fallback errors, or when no fallback id exists.
     */
    private ProgressDialog dialog;
    /**
     * Index into the splash activity's in-house ad list, shared by all ad rows and advanced after
     * each fallback banner so successive failures show different images. It is distinct from the
     * position parameter of onBindViewHolder, hence the qualified
     * IslamicFullVdoSimilarAdapter.this.position below.
     */
    private int position = 0;
    private ArrayList<IslamicFullVdoVideoListPojo> pojos;
    private Context context;
    /**
     * Item of the last tapped thumbnail, read later by the ad callbacks, so a second tap before
     * the ad closes changes which video opens.
     */
    private IslamicFullVdoVideoListPojo pojo;
    /**
     * Google interstitial, created once per adapter and reused on each ad-path tap; null when no
     * interstitial id is configured.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private IslamicFullVdoMyApplication myApplication;

    /**
     * Adapter positions that render as ad rows; searched with contains on every view type lookup.
     */
    private List<Integer> ints;

    public IslamicFullVdoSimilarAdapter(Context context, ArrayList<IslamicFullVdoVideoListPojo> pojos, List<Integer> ints) {
        this.context = context;
        this.pojos = pojos;
        this.ints = ints;

        // The cast requires the Application to be IslamicFullVdoMyApplication, which supplies
        // every ad unit id read here and in the callbacks.
        myApplication = (IslamicFullVdoMyApplication) context.getApplicationContext();

        dialog = new ProgressDialog(context);
        // Not cancelable, so only the ad callbacks in displayinterstitial take it down.
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        // Without an interstitial id mInterstitialAd stays null, and displayinterstitial then
        // opens the video at once on every tap.
        if (myApplication.getIntertitial_id() != null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(myApplication.getIntertitial_id());
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad rows inflate an outline holding ad_container and put the native ad layout inside it.
        // inner is inflated against parent for its layout params but not attached, then added to
        // the container so the AdHolder lookups find its views through the outline.
        if (viewType == TYPEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.islamicfullitem_fknative_ad_outline, parent, false);
            View inner = LayoutInflater.from(context).inflate(R.layout.islamicfullitem_fknative_ad, parent, false);
            ViewGroup container = view.findViewById(R.id.ad_container);
            container.addView(inner);
            return new AdHolder(view);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.islamicfullrawitem_video_list, parent, false);
            return new SimilarListHolder(itemView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPEAD) {
            final AdHolder adHolder = (AdHolder) holder;
            // With no native id the ad row stays as inflated, with nothing requested.
            if (myApplication.getNative_id() != null) {
                // loaded is set only after a successful load, so a rebound holder that already
                // shows an ad keeps it, while one whose request failed requests again on every
                // bind.
                if (!adHolder.loaded) {
                    final NativeAd nativeAd = new NativeAd(context, myApplication.getNative_id());
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError error) {

                            // Failure hides the native layout and, when the splash activity holds
                            // in-house ads, shows one of them instead.
                            try {
                                adHolder.nativeAdContainer.setVisibility(View.GONE);
                                if (IslamicFullVdoSplashActivity.imagePojoname != null && IslamicFullVdoSplashActivity.imagePojoname.size() != 0) {
                                    adHolder.adImagelayout.setVisibility(View.VISIBLE);
                                    // Picks the in-house ad at the adapter-wide rotating index,
                                    // not at the row position.
                                    final IslamicFullVdoImagePojo imagePojo = IslamicFullVdoSplashActivity.imagePojos.get(IslamicFullVdoSimilarAdapter.this.position);
                                    // Caching is off on disk and in memory, so each bind downloads
                                    // the image again; customadText is made visible only once the
                                    // image is ready.
                                    Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(imagePojo.getAdimage()).addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false leaves Glide to handle the failure
                                            // as usual.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            adHolder.customadText.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    }).into(adHolder.adimageView);
                                    adHolder.adImagelayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Sets static flags on IslamicFullVdoMainActivity,
                                            // then opens the store listing for the ad's package
                                            // name through an ACTION_VIEW intent.
                                            IslamicFullVdoMainActivity.call = true;
                                            IslamicFullVdoMainActivity.value = 1;
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())));

                                        }
                                    });
                                    // Wraps after the last entry: with three entries, successive
                                    // failures use 0, 1, 2, then 0 again.
                                    if (IslamicFullVdoSimilarAdapter.this.position == IslamicFullVdoSplashActivity.imagePojoname.size() - 1) {
                                        IslamicFullVdoSimilarAdapter.this.position = 0;
                                    } else {
                                        IslamicFullVdoSimilarAdapter.this.position++;
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ignores callbacks for any ad other than the one this bind created.
                            if (nativeAd != ad) {
                                return;
                            }
                            adHolder.loaded = true;
                            inflateAd(adHolder, nativeAd);


                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    nativeAd.loadAd();
                }
            }
        } else {
            final SimilarListHolder similarListHolder = (SimilarListHolder) holder;
            // List rows load the thumbnail through Glide with its default caching, unlike the
            // uncached in-house ad image.
            Glide.with(context).load(pojos.get(position).getImage()).into(similarListHolder.imageview);
            // The title is unescaped from Java escape sequences such as backslash-u codes, then
            // stripped of every slash.
            similarListHolder.textView.setText(StringEscapeUtils.unescapeJava(pojos.get(position).getTitle()).replace("/", ""));
            similarListHolder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped item before displayinterstitial, whose callbacks read pojo
                    // only when it is time to open the video.
                    pojo = pojos.get(position);
                    displayinterstitial();
                }
            });
        }

    }

    private void inflateAd(AdHolder adHolder, NativeAd nativeAd) {
        // Detaches views this ad registered before, so registerViewForInteraction below starts
        // fresh.
        nativeAd.unregisterView();

        // adView is the root of the native ad layout that this holder shows.
        RelativeLayout adView = (RelativeLayout) adHolder.nativeAdContainer.getParent();
        // The options view replaces anything left in adChoicesContainer from an earlier fill.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adHolder.nativeAdContainer);
        adHolder.adChoicesContainer.removeAllViews();
        adHolder.adChoicesContainer.addView(adOptionsView, 0);
        adHolder.nativeAdTitle.setText(nativeAd.getAdHeadline());
        adHolder.nativeAdBody.setText(nativeAd.getAdBodyText());
        adHolder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        adHolder.nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adHolder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        adHolder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable; media and icon go
        // to registerViewForInteraction as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adHolder.nativeAdTitle);
        clickableViews.add(adHolder.nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, adHolder.nativeAdMedia, adHolder.nativeAdIcon, clickableViews);
        // Shown only after filling, the reverse of the GONE set when loading fails.
        adHolder.nativeAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Holds both the native ad views and the in-house image fallback views of one ad row; loaded
     * records whether a native ad has filled this holder.
     */
    private class AdHolder extends RecyclerView.ViewHolder {

        NativeAdLayout nativeAdContainer;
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

        public AdHolder(View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.fb_native_ad_container);
            nativeAdIcon = itemView.findViewById(R.id.native_ad_icon);
            nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
            nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
            nativeAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            nativeAdBody = itemView.findViewById(R.id.native_ad_body);
            nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            loaded = false;
            adImagelayout = itemView.findViewById(R.id.adimagelayout);
            adimageView = itemView.findViewById(R.id.adimageview);
            customadText = itemView.findViewById(R.id.customadText);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // An index in ints is an ad row whatever item pojos has there; every other row gets the
        // default type 0.
        if (ints.contains(position)) {
            return TYPEAD;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Views of one video row; the image is the only tap target bound in onBindViewHolder.
     */
    public class SimilarListHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageview;

        SimilarListHolder(@NonNull View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.videolistimage);
            textView = itemView.findViewById(R.id.videolisttitle);
        }

    }

    private void displayinterstitial() {
        // The counter's parity alternates taps: with fullAd 0 this tap takes the ad path and
        // leaves 1, so the next tap opens the video directly and leaves 2. Without mInterstitialAd
        // every tap goes to the direct branch, which still increments the counter.
        if (IslamicFullVdoVideoListActivity.fullAd % 2 == 0 && mInterstitialAd != null) {
            IslamicFullVdoVideoListActivity.fullAd++;
            dialog.show();
            if (mInterstitialAd != null) {
                // Starts a request only when none is running or ready, so repeated taps do not
                // stack loads.
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }

                // The listener is attached on every ad-shown tap, replacing any earlier one.
                // onAdLoaded then fires for a load started here or one still in flight from a
                // previous tap. An ad that was already loaded is shown below, as no load starts.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        dialog.dismiss();
                        mInterstitialAd.show();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Closing the ad opens the tapped video: a new IslamicFullVdoVideoActivity
                        // gets the item's link, title, image, time and category as extras, and the
                        // current one is finished.
                        Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
                        intent.putExtra("vlink", pojo.getLink());
                        intent.putExtra("vtitle", pojo.getTitle());
                        intent.putExtra("vimage", pojo.getImage());
                        intent.putExtra("vtime", pojo.getTime());
                        intent.putExtra("vcat", pojo.getCatname());
                        ((IslamicFullVdoVideoActivity) context).finish();
                        context.startActivity(intent);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // The Facebook interstitial is the fallback only when the Google one fails
                        // and a Facebook id is configured. With no id the video opens at once.
                        if (!(myApplication.getFbInter_id() == null)) {
                            // A new Facebook interstitial is created for each Google failure,
                            // using the id from the application.
                            interstitialAd = new InterstitialAd(context, myApplication.getFbInter_id());
                            interstitialAd.loadAd();
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Dismissed when the ad appears, not when it loads, so the
                                    // dialog covers the gap between load and display.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Destroyed before navigating; the field keeps the reference
                                    // until the next Google failure replaces it.
                                    if (interstitialAd != null) {
                                        interstitialAd.destroy();
                                    }
                                    Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
                                    intent.putExtra("vlink", pojo.getLink());
                                    intent.putExtra("vtitle", pojo.getTitle());
                                    intent.putExtra("vimage", pojo.getImage());
                                    intent.putExtra("vtime", pojo.getTime());
                                    intent.putExtra("vcat", pojo.getCatname());
                                    ((IslamicFullVdoVideoActivity) context).finish();
                                    context.startActivity(intent);


                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error also ends with the video opening, so the
                                    // tap reaches the video whichever network fails.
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
                                    ((IslamicFullVdoVideoActivity) context).finish();
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Shown as soon as it loads; the wait dialog stays up until
                                    // onInterstitialDisplayed.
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
                            // Calls this listener's own onAdClosed so that the no-fallback case
                            // shares the same navigation.
                            onAdClosed();
                        }
                    }
                });
                // Showing here also dismisses the dialog raised above; onAdClosed from the
                // listener just set then opens the video.
                if (mInterstitialAd.isLoaded()) {
                    dialog.dismiss();
                    mInterstitialAd.show();
                }
            }
        } else {
            // Direct path: counts the tap and opens the video with the same extras as the ad
            // paths, without the dialog.
            IslamicFullVdoVideoListActivity.fullAd++;
            Intent intent = new Intent(context, IslamicFullVdoVideoActivity.class);
            intent.putExtra("vlink", pojo.getLink());
            intent.putExtra("vtitle", pojo.getTitle());
            intent.putExtra("vimage", pojo.getImage());
            intent.putExtra("vtime", pojo.getTime());
            intent.putExtra("vcat", pojo.getCatname());
            ((IslamicFullVdoVideoActivity) context).finish();
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows count toward this size, so each ad position takes up one index of pojos whose
        // entry is not displayed.
        return pojos.size();
    }
}
