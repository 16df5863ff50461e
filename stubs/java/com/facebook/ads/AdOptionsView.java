// Stand-in for Facebook Audience Network's AdOptionsView (the AdChoices badge): an empty layout,
// since there is no ad to offer choices about.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
