/*
 * Application subclass that, at process start, fills the activity allow-list used for login
 * redirects, applies preference defaults, starts the ads and Play Games SDKs, sets up logging and
 * records the device's Android ID once. It also holds one shared Bitmap that activities read and
 * write through its getter and setter, and it supplies WorkManager's configuration.
 */
package com.alvolix.boggle;

import android.graphics.Bitmap;
import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;

import app.base.BaseApplication;
import app.base.Logger;
import app.settings.GameSettings;
import app.util.LogLevel;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;

import games.PlayGamesSdk;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Arrays;
import java.util.HashSet;

public class AppContext extends BaseApplication implements Configuration.Provider {
    /**
     * Shared profile image; LoginActivity asks to show the profile icon only while this is still
     * null.
     */
    private Bitmap bitmap;

    private static void onAdsInitialized(InitializationStatus status) {

    }
    private void initAllowedActivities() {
        // LoginActivity.redirectToActivity opens a class only when its simple name is in this set.
        AllowedActivities.names=new HashSet<String>(Arrays.asList("LoginActivity","MainActivity",
                "GameSelector","BoggleGridsPicker"));
    }
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** WorkManager starts on demand with this configuration (WorkerRequestManager schedules the workers). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        // The allow-list is filled before super.onCreate, so it exists before any base-class setup
        // runs.
        initAllowedActivities();
        super.onCreate();
        // With readAgain false, the XML defaults are applied only the first time, so later
        // launches keep values the user changed.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        MobileAds.initialize(this,AppContext::onAdsInitialized);
        PlayGamesSdk.initialize(this);
        Logger.setConfig("BoggleWords",LogLevel.DEBUG.ordinal());
        GameSettings settings = GameSettings.getInstance(this);
        // The ID is stored only when none is saved yet, so the first launch's value is kept.
        // LoginActivity builds the guest uid from it.
        if (settings.getAppAndroidId() == null) {
            settings.setString("app_android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }
}
