/*
 * Receives the result of a Play services ImageManager load of the player's profile icon.
 * onImageLoaded takes the drawable as a BitmapDrawable and hands it to onBitmapReady, which stores
 * a circle-cropped copy on the application context and, when a callback was given, posts it to the
 * main thread executor from the app's graph.
 */
package app.words;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alvolix.boggle.AppContext;
import com.google.android.gms.common.images.ImageManager;

import java.util.Optional;

import app.util.BitmapUtils;
import util.Callback;

public class PlayerImageListener implements ImageManager.OnImageLoadedListener {
    private final Activity activity;
    private final Callback<Bitmap> callback;

    public PlayerImageListener(Activity context, Callback<Bitmap> callback) {
        activity = context;
        this.callback = callback;
    }

    /**
     * Raw Callback type, so the bitmap is passed on without a type check.
     */
    private static void invokeCallback(Callback callback, Bitmap icon) {
        callback.onResult(icon);
    }

    private static void runCallbackAsync(AppContext ctx, Bitmap icon, Callback callback) {
        ctx.getGraph().mainThread().execute(() -> invokeCallback(callback, icon));
    }

    /**
     * The callback runs on the main thread even when the bitmap is null. Only a non-null icon is
     * stored, after circleCrop, while the callback receives the unprocessed bitmap.
     */
    private void onBitmapReady(AppContext ctx, BitmapDrawable bitmapDrawable) {
        final Bitmap icon = bitmapDrawable.getBitmap();
        if (icon != null) {
            BoggleLog.logDebug("PlayerImageLoadedListener", "image dim height: " + icon.getHeight());

            BoggleLog.logDebug("PlayerImageLoadedListener", "image dim width: " + icon.getWidth());
            ctx.setBitmap(BitmapUtils.circleCrop(icon));
        }
        Optional.ofNullable(this.callback)
                .ifPresent(callback -> runCallbackAsync(ctx, icon, callback));
    }

    @Override
    public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
        BoggleLog.logDebug("PlayerImageLoadedListener", "Loading image..");
        // A drawable that is not a BitmapDrawable throws ClassCastException here; a null one is
        // skipped, so then neither the stored icon nor the callback is touched.
        final BitmapDrawable playerIcon = (BitmapDrawable) drawable;
        final AppContext ctx = (AppContext) activity.getApplicationContext();
        Optional.ofNullable(playerIcon)
                .ifPresent(icon -> this.onBitmapReady(ctx, icon));
    }
}
