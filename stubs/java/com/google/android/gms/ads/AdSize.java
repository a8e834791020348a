// Stand-in for the Google Mobile Ads SDK's AdSize (not served): the banner size handed to AdView,
// which never shows an ad, so it carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /**
     * The width is ignored here, while the SDK derives the banner height from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
