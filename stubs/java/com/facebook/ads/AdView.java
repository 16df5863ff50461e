// Stand-in for Facebook Audience Network's banner AdView: there is no ad network here, so every
// load ends in onError, posted later on the main thread to whichever listener is set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;
    private boolean destroyed;

    /**
     * Placement id and size are ignored here, unlike the real banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onError(this, AdError.noFill());
            }
        });
    }

    /** Drops any error still on its way; a destroyed view reports nothing more. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
