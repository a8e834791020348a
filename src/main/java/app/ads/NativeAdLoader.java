package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import c4.c_2;
import c4.e_2;
import c4.f_2;
import c4.g_2;
import c4.l_2;

import com.apps.lib.ads.nativead.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.a_2;

import app.base.BaseApplication;
import app.base.Logger;

import p1.NativeTemplateStyle;

import r4.b_2;

import u1.Action;
import u1.Callback;

public class NativeAdLoader {

    private final Activity activity;
    private final BaseApplication application;
    private final FrameLayout container;
    private a_2 nativeAd;
    private AdView adView;

    public NativeAdLoader(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.application = (BaseApplication) activity.getApplicationContext();
        this.container = container;
    }

    /**
     * Converts the container width from pixels to density-independent units, e.g. 1080 px at
     * density 2.75 gives 393.
     */
    private g_2 createAdSize() {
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
        return g_2.a(activity, adWidth);
    }

    private void onNativeAdLoaded(Callback<a_2> callback, a_2 nativeAd) {
        // The ad is released through a() if it arrives after the activity is gone. It is then
        // neither stored nor handed to the callback.
        if (activity.isDestroyed()) {
            nativeAd.a();
        } else {
            Logger.info("AdsUtil", "loaded native ad");
            this.nativeAd = nativeAd;
            callback.onResult(nativeAd);
        }
    }

    private void reportNativeAd(a_2 nativeAd) {
        application.getNativeAdStore().setNativeAd(this.nativeAd);
    }

    private void bindNativeAd(TemplateView template, a_2 nativeAd) {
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

    private void setUpBannerAd(int unitId) {
        AdView adView = new AdView(activity);
        this.adView = adView;
        adView.setAdUnitId(activity.getString(unitId));
        // Clears earlier banners so the container holds only this one. Sizing runs afterwards and
        // reads the container width.
        container.removeAllViews();
        container.addView(adView);
        g_2 adSize = createAdSize();
        adView.setAdSize(adSize);
        f_2 adRequest = new f_2.a_2().c();
        adView.b(adRequest);
    }

    /**
     * failed may be null. A load error also clears any previously stored ad.
     */
    public void loadNativeAd(int unitId, Callback<a_2> success, Action failed) {
        Logger.info("AdsUtil", "loading native ad");
        new e_2.a_2(activity, activity.getString(unitId))
                .c(nativeAd -> onNativeAdLoaded(success, nativeAd))
                .e(new c_2() {
                    @Override
                    public void g(l_2 adError) {
                        Logger.info("AdsUtil", "NativeAd load error");
                        nativeAd = null;
                        if (failed != null) failed.call();
                    }
                })
                .g(new b_2.a_2().a())
                .a()
                .a(new f_2.a_2().c());
    }

    public void preloadNativeAd(int unitId) {
        Logger.info("AdsUtil", "loading native ad");
        loadNativeAd(unitId, this::reportNativeAd, null);
    }

    public void loadNativeAdInto(int unitId, TemplateView template) {
        Logger.info("AdsUtil", "loading native ad");
        loadNativeAd(unitId, nativeAd -> bindNativeAd(template, nativeAd), () -> hideView(template));
    }

    /**
     * Does nothing until a banner has been set up.
     */
    public void pauseBannerAd() {
        if (adView != null) {
            adView.a();
        }
    }

    public void resumeBannerAd() {
        if (adView != null) {
            adView.c();
        }
    }

    public void destroyBannerAd() {
        if (adView != null) {
            adView.d();
        }
    }

    public void populateNativeAdView(TemplateView template, a_2 nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);

    }

    /**
     * Deferred through the container's message queue so the width is more likely measured. A zero
     * width still falls back to the screen.
     */
    public void loadBannerAfterLayout(int unitId) {
        container.post(() -> loadBannerAd(unitId));
    }
}
