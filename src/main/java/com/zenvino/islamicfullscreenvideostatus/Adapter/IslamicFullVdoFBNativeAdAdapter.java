/*
 * Presents the wrapped adapter's rows with one extra ad row in each group of interval plus one
 * positions, mapping every outer position either to an ad slot or to a wrapped position.
 * getItemCount, getItemViewType and onBindViewHolder all go through isAdPosition and
 * convertAdPosition2OrgPosition, so those two must agree. Ad rows get an empty FrameLayout holder,
 * and each bind of such a row starts a new native ad load that later fills or hides that frame.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Wraps an adapter and puts a Facebook native ad row after every interval of its items. The
 * wrapped adapter's rows are bound at their own positions; an ad row that fails to load shows
 * nothing.
 */
public class IslamicFullVdoFBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type the wrapped adapter returns, or its rows would be given ad
     * holders.
     */
    public static final int TYPE_FB_NATIVE_ADS = 900;

    private final String nativeId;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final Context context;
    private final int interval;

    private IslamicFullVdoFBNativeAdAdapter(Builder builder) {
        nativeId = builder.nativeId;
        adapter = builder.adapter;
        context = builder.context;
        interval = builder.interval;
    }

    public static class Builder {
        private final String nativeId;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        private final Context context;
        /**
         * Six items per ad unless adItemIterval changes it; it must be positive, since
         * getItemCount divides by it.
         */
        private int interval = 6;

        private Builder(String nativeId, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, Context context) {
            this.nativeId = nativeId;
            this.adapter = adapter;
            this.context = context;
        }

        public static Builder with(String nativeId, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, Context context) {
            return new Builder(nativeId, adapter, context);
        }

        public Builder adItemIterval(int interval) {
            this.interval = interval;
            return this;
        }

        public IslamicFullVdoFBNativeAdAdapter build() {
            return new IslamicFullVdoFBNativeAdAdapter(this);
        }
    }

    private boolean isAdPosition(int position) {
        // With interval 6, positions 6, 13, 20 and so on are ads, because (6 + 1) % 7 == 0.
        return (position + 1) % (interval + 1) == 0;
    }

    /**
     * The wrapped adapter's position of a row: 6 for the row after the first ad, with interval 6.
     */
    public int convertAdPosition2OrgPosition(int position) {
        // Subtracts the ad rows at or before this position: for position 14 with interval 6, 14 -
        // 15 / 7 = 12.
        return position - (position + 1) / (interval + 1);
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // One ad follows each full group of interval items: 13 items with interval 6 give 13 + 2 =
        // 15 rows, with ads at 6 and 13.
        return count + count / interval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_FB_NATIVE_ADS : adapter.getItemViewType(convertAdPosition2OrgPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FB_NATIVE_ADS) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the frame that the ad
            // is rendered into.
            return new RecyclerView.ViewHolder(new FrameLayout(context)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAdPosition(position)) {
            adapter.onBindViewHolder(holder, convertAdPosition2OrgPosition(position));
            return;
        }
        // Only ad-type holders reach here, and onCreateViewHolder gave those a FrameLayout as
        // itemView.
        final FrameLayout container = (FrameLayout) holder.itemView;
        // A new ad is requested on every bind, including when a recycled ad row scrolls back into
        // view.
        final NativeAd nativeAd = new NativeAd(context, nativeId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Hides the row; onAdLoaded makes it visible again if the same holder is later
                // rebound and loads.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A recycled frame may still hold the previous ad's view, so it is emptied before
                // the new one is added.
                container.removeAllViews();
                container.addView(NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300));
                container.setVisibility(View.VISIBLE);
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
