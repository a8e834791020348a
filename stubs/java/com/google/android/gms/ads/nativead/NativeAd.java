// Stand-in for the Google Mobile Ads SDK's NativeAd (not served): the stand-in service never
// fills one, so nothing makes an instance.
package com.google.android.gms.ads.nativead;

/**
 * The SDK's NativeAd also exposes a headline, a body and other assets.
 */
public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
