// Stand-in for Google Mobile Ads' AdRequest: carries nothing, since there is no ad network here to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code every load reports: no ad to fill the slot. */
    static final int ERROR_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
