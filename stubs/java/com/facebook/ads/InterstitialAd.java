// Stand-in for Facebook Audience Network's InterstitialAd: there is no ad network here, so every
// load ends in onError, posted later on the main thread to whichever listener is set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    /**
     * The placement id is ignored here, unlike the real ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onError(this, AdError.noFill());
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing is shown; answers false. */
    public boolean show() {
        return false;
    }

    /** Drops any error still on its way; a destroyed ad reports nothing more. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
