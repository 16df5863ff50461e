// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad network here, so every load fails
// with "no fill", reported later on the main thread; nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;
    /** Loads started whose failure has not been delivered yet. */
    private int pendingLoads;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs no ad unit ID, unlike the SDK, which throws.
     */
    public void loadAd(AdRequest request) {
        pendingLoads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            pendingLoads--;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return pendingLoads > 0;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
