/*
 * Lists video categories in a RecyclerView. Positions named in the constructor's integer list
 * become ad slots and every other position becomes a category card. getItemViewType checks that
 * list, onCreateViewHolder builds an AdHolder or a CatHolder to match, and onBindViewHolder fills
 * it. An ad slot requests a Facebook native ad: on success inflateAd fills the holder, and on
 * error a rotating promo image from IslamicFullVdoSplashActivity's static lists is shown instead.
 * Category cards either open a store page for a promoted package or start the video list screen,
 * and some paths set static flags on IslamicFullVdoMainActivity before leaving.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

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
import android.view.ViewTreeObserver;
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMainActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoMyApplication;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoSplashActivity;
import com.zenvino.islamicfullscreenvideostatus.IslamicFullVdoVideoListActivity;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoCategoryPojo;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoImagePojo;
import com.zenvino.islamicfullscreenvideostatus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.WordUtils;

public class IslamicFullVdoCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<IslamicFullVdoCategoryPojo> categoryPojos;

    /**
     * Adapter positions drawn as ad slots; membership alone decides the type, so order and
     * duplicates make no difference.
     */
    private List<Integer> ints;

    private IslamicFullVdoMyApplication my;

    /**
     * Index into the splash screen's promo lists for the next ad slot whose native ad fails; every
     * ad slot in this adapter shares it, and it wraps back to 0 after the last entry.
     */
    private int position = 0;


    /**
     * View type for ad slots; all other positions get the superclass default type, 0.
     */
    public static final int TYPEAD = 400;

    public IslamicFullVdoCategoryAdapter(Context context, List<IslamicFullVdoCategoryPojo> categoryPojos, List<Integer> ints) {
        this.context = context;
        this.categoryPojos = categoryPojos;
        this.ints = ints;
        // The cast requires the application object to be IslamicFullVdoMyApplication, which
        // supplies the native ad id read on each ad bind.
        my = (IslamicFullVdoMyApplication) context.getApplicationContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad slots nest the native ad layout inside the outline's ad_container, so AdHolder can
        // find views from both layouts in one tree.
        if (viewType == TYPEAD) {

            View view = LayoutInflater.from(context).inflate(R.layout.islamicfullitem_fknative_ad_outline, parent, false);
            ViewGroup ad_container = view.findViewById(R.id.ad_container);

            View nativeadview = LayoutInflater.from(context).inflate(R.layout.islamicfullitem_fknative_ad, parent, false);
            ad_container.addView(nativeadview);

            return new AdHolder(view);
        }
        return new CatHolder(LayoutInflater.from(context).inflate(R.layout.islamicfullraw_item_cat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int pos) {

        if (getItemViewType(pos) == TYPEAD) {
            final AdHolder adHolder = (AdHolder) holder;
            // With no native ad id the slot stays as inflated and nothing is requested.
            if (my.getNative_id() != null) {
                // Either a loaded ad or the fallback image sets loaded, so a holder is filled only
                // once; if it is rebound at another ad position, it keeps its earlier content.
                if (!adHolder.loaded) {
                    final NativeAd nativeAd = new NativeAd(context, my.getNative_id());
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.d("zzzz", "onError: cat adapter " + adError.getErrorMessage());

                            try {
                                // The native container is hidden so that only the fallback promo
                                // can show in the slot.
                                adHolder.nativeAdContainer.setVisibility(View.GONE);
                                // If the promo name list is null or empty, the slot stays empty
                                // with its native container hidden and loaded still false.
                                if (IslamicFullVdoSplashActivity.imagePojoname != null && IslamicFullVdoSplashActivity.imagePojoname.size() != 0) {
                                    adHolder.adImagelayout.setVisibility(View.VISIBLE);
                                    adHolder.loaded = true;
                                    final IslamicFullVdoImagePojo imagePojo = IslamicFullVdoSplashActivity.imagePojos.get(position);

                                    // Caching is turned off for this request, so the promo image
                                    // is fetched again on each failure.
                                    Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).
                                            load(imagePojo.getAdimage())
                                            .addListener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    // The ad label appears only once the image is ready,
                                                    // so a failed image shows no label; returning false
                                                    // lets Glide still set the drawable.
                                                    adHolder.customadText.setVisibility(View.VISIBLE);
                                                    return false;
                                                }
                                            })
                                            .into(adHolder.adimageView);

                                    adHolder.adImagelayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Static flags on the main activity are set before the
                                            // store page opens; this ad-slot path uses value 1,
                                            // and category promos use 2.
                                            IslamicFullVdoMainActivity.call = true;
                                            IslamicFullVdoMainActivity.value = 1;
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())));
                                        }
                                    });


                                    // Advances the shared index so the next failing slot shows
                                    // another promo; with three names it runs 0, 1, 2, 0.
                                    if (position != IslamicFullVdoSplashActivity.imagePojoname.size() - 1) {
                                        position++;
                                    } else {
                                        position = 0;
                                    }

                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ignores callbacks for any ad other than the one created in this
                            // bind.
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

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }
                    });
                    nativeAd.loadAd();
                }

            }

        } else {
            CatHolder catHolder = (CatHolder) holder;
            final IslamicFullVdoCategoryPojo categoryPojo = categoryPojos.get(pos);

            // Promoted entries pack a display name and a package into the title, split by **; for
            // example "my APP**pkg" shows "My App", and a click opens the store page for pkg, so
            // the title needs a part after **.
            if (categoryPojo.getAds().equals("yes")) {
                Glide.with(context).load(categoryPojo.getThumb()).into(catHolder.imageview);
                String str = categoryPojo.getTitle().split(Pattern.quote("**"))[0];
                String txt = str.toLowerCase();
                // Java escape sequences in the lowercased name become the characters they encode
                // before the words are capitalized.
                String title = StringEscapeUtils.unescapeJava(txt);
                catHolder.textView.setText(WordUtils.capitalize(title));

                catHolder.adText.setVisibility(View.VISIBLE);
                catHolder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IslamicFullVdoMainActivity.call = true;
                        IslamicFullVdoMainActivity.value = 2;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + categoryPojo.getTitle().split(Pattern.quote("**"))[1])));
                    }
                });

            } else {
                // Plain categories show their title capitalized as is and hide the ad label that a
                // recycled promo card may have shown.
                Glide.with(context).load(categoryPojo.getThumb()).into(catHolder.imageview);
                String txt = categoryPojo.getTitle();
                catHolder.textView.setText(WordUtils.capitalize(txt));
                catHolder.adText.setVisibility(View.GONE);
                catHolder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The raw title, not the capitalized text on screen, goes out as the cat
                        // extra, along with the category id.
                        Intent intent = new Intent(context, IslamicFullVdoVideoListActivity.class);
                        intent.putExtra("id", categoryPojo.getId());
                        intent.putExtra("cat", categoryPojo.getTitle());
                        context.startActivity(intent);
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (ints.contains(position)) {
            return TYPEAD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count includes ad positions, so categoryPojos needs an entry at each ad index as
        // well.
        return categoryPojos.size();
    }


    /**
     * Card holder that reshapes its image to a portrait ratio once the first layout gives it a
     * width.
     */
    class CatHolder extends RecyclerView.ViewHolder {
        ImageView imageview;
        TextView textView, adText;

        int imgwidth;
        RelativeLayout.LayoutParams layoutParams;

        public CatHolder(@NonNull View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.catimage);
            textView = itemView.findViewById(R.id.cattitle);
            adText = itemView.findViewById(R.id.catAdtext);

            // Read before layout, so this width is replaced in the pre-draw pass.
            imgwidth = imageview.getWidth();

            ViewTreeObserver vto = imageview.getViewTreeObserver();
            // The listener removes itself first, so it runs once per holder; the height becomes
            // 1.7 times the laid-out width, e.g. 200 px wide gives 340 px high, with the cast
            // dropping any fraction.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageview.getViewTreeObserver().removeOnPreDrawListener(this);
                    imgwidth = imageview.getWidth();
                    layoutParams = new RelativeLayout.LayoutParams(imgwidth, (int) (imgwidth * 1.7));
                    imageview.setLayoutParams(layoutParams);
                    return true;
                }
            });
        }
    }


    /**
     * Holds the native ad views and the fallback promo image views, which come from the two nested
     * layouts.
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

        /**
         * Becomes true after a native ad or a fallback image fills this holder; onBindViewHolder
         * skips new requests once it is set.
         */
        boolean loaded;

        RelativeLayout adImagelayout;
        ImageView adimageView;
        TextView customadText;


        public AdHolder(@NonNull View itemView) {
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


    /**
     * Fills the existing holder views with the native ad's assets and registers the holder's own
     * native ad layout, the one shown in the slot.
     */
    private void inflateAd(AdHolder holder, NativeAd nativeAd) {
        // Detaching first clears any earlier view binding before the ad is registered on this
        // holder.
        nativeAd.unregisterView();

        // The native container's parent is cast to RelativeLayout and registered as the ad view,
        // so the layout must keep that parent type.
        RelativeLayout adView = (RelativeLayout) holder.nativeAdContainer.getParent();
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, holder.nativeAdContainer);
        // Clearing first keeps the choices container from holding more than one options view.
        holder.adChoicesContainer.removeAllViews();
        holder.adChoicesContainer.addView(adOptionsView, 0);

        holder.nativeAdTitle.setText(nativeAd.getAdHeadline());
        holder.nativeAdBody.setText(nativeAd.getAdBodyText());
        holder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        holder.nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        holder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        holder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.nativeAdTitle);
        clickableViews.add(holder.nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, holder.nativeAdMedia, holder.nativeAdIcon, clickableViews);

        // Made visible last, because the error path of an earlier request may have hidden the
        // container.
        holder.nativeAdContainer.setVisibility(View.VISIBLE);
    }


}
