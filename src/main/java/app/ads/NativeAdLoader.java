/*
 * Loads and shows ads for one activity: an adaptive banner placed in a given container, and native
 * ads that are handed to a callback, put into the application's ad cache, or bound into a
 * TemplateView. Every native load goes through loadNativeAd. Its success path, onNativeAdLoaded,
 * keeps the latest ad in a field and then calls back. Its failure path clears that field and runs
 * the optional failure action. loadBannerAfterLayout defers the banner until the container is laid
 * out, so the banner can match its width, and pause, resume and destroy forward to the banner view
 * held in adView.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import com.apps.lib.ads.nativead.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.base.BaseApplication;
import app.base.Logger;

import com.apps.lib.ads.nativead.NativeTemplateStyle;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import util.Action;
import util.Callback;

public class NativeAdLoader {

    private final Activity activity;
    private final BaseApplication application;
    private final FrameLayout container;
    private NativeAd nativeAd;
    private AdView adView;

    public NativeAdLoader(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.application = (BaseApplication) activity.getApplicationContext();
        this.container = container;
    }

    /**
     * Converts the width to dp by dividing pixels by density, e.g. a 1080 px container at density
     * 2.75 gives round(392.7) = 393 dp, which the SDK turns into an anchored adaptive size for the
     * current orientation.
     */
    private AdSize createAdSize() {
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = container.getWidth();

        // Fall back to the screen width while the container has not been laid out yet
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = Math.round(adWidthPixels / density);
        Logger.info("Ads", "AdSize width: " + adWidth + " screenWidth: " + outMetrics.widthPixels + " density: " + outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Success handler for every native load; assigning the field before the callback is what lets
     * cacheNativeAd and bindNativeAd read this.nativeAd and get the ad just delivered.
     */
    private void onNativeAdLoaded(Callback<NativeAd> callback, NativeAd nativeAd) {
        // The ad is released through destroy() if it arrives after the activity is gone. It is then
        // neither stored nor handed to the callback.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
        } else {
            Logger.info("AdsUtil", "loaded native ad");
            this.nativeAd = nativeAd;
            callback.onResult(nativeAd);
        }
    }

    /**
     * Stores the field rather than the parameter; both are the same ad, because onNativeAdLoaded
     * assigns the field before calling back.
     */
    private void cacheNativeAd(NativeAd nativeAd) {
        application.getAdCache().set(this.nativeAd);
    }

    private void bindNativeAd(TemplateView template, NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

        template.setStyles(styles);
        template.setNativeAd(this.nativeAd);
        template.setVisibility(View.VISIBLE);


    }

    private static void hideView(TemplateView template) {

        template.setVisibility(View.GONE);
    }

    private void loadBannerAd(int unitId) {
        setUpBannerAd(unitId);
    }

    /**
     * Destroys any previous banner and empties the container first, so only this banner is shown;
     * the size is computed after the view is added, from the container's width at that moment.
     */
    private void setUpBannerAd(int unitId) {
        destroyBannerAd();
        AdView adView = new AdView(activity);
        this.adView = adView;
        adView.setAdUnitId(activity.getString(unitId));
        container.removeAllViews();
        container.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * unitId is a string resource id resolved to the ad unit; failed may be null, and then a load
     * error is only logged.
     */
    public void loadNativeAd(int unitId, Callback<NativeAd> success, Action failed) {
        Logger.info("AdsUtil", "loading native ad");
        new AdLoader.Builder(activity, activity.getString(unitId))
                .forNativeAd(nativeAd -> onNativeAdLoaded(success, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Logger.info("AdsUtil", "NativeAd load error");
                        // Drops the previously kept ad, so after a failed load the field no longer
                        // holds an older ad.
                        nativeAd = null;
                        if (failed != null) failed.call();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void preloadNativeAd(int unitId) {
        Logger.info("AdsUtil", "loading native ad");
        // With no failure action, a failed preload leaves the cache untouched.
        loadNativeAd(unitId, this::cacheNativeAd, null);
    }

    public void loadNativeAdInto(int unitId, TemplateView template) {
        Logger.info("AdsUtil", "loading native ad");
        // On success the template is styled and made visible; on failure it is set to GONE, so it
        // takes no layout space.
        loadNativeAd(unitId, nativeAd -> bindNativeAd(template, nativeAd), () -> hideView(template));
    }

    public void pauseBannerAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeBannerAd() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void destroyBannerAd() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Same steps as bindNativeAd, but for an ad the caller supplies, such as one taken from the
     * cache, and the stored field is not touched.
     */
    public void populateNativeAdView(TemplateView template, NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);

    }

    /**
     * post runs the load after the current pass of the UI message queue, when a freshly added
     * container has usually been measured, so createAdSize can use its width instead of falling
     * back to the screen width.
     */
    public void loadBannerAfterLayout(int unitId) {
        container.post(() -> loadBannerAd(unitId));
    }
}
