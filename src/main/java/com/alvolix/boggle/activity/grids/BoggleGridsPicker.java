/*
 * Menu screen for grid games. onCreate loads the saved grid timer from GameSettings and wires the
 * achievements, leaderboards and found-words buttons. If the launching intent carries a non-empty
 * "data" extra, it starts BoggleGridGame on that grid code right away. startGameForBoggleGrid
 * turns a clicked view's numeric tag into a mode name and starts a game with the same timer. The
 * achievements and leaderboards buttons ask Play Games for an intent and open it, and fall back to
 * a Play Store install prompt when no activity can handle it.
 */
package com.alvolix.boggle.activity.grids;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.alvolix.boggle.SettingsActivity;

import base.BaseActivity;
import helpers.DialogHelper;
import games.PlayGames;
import app.settings.GameSettings;
import com.google.android.gms.tasks.OnSuccessListener;
import app.words.AppUtils;
import app.words.BoggleLog;

public class BoggleGridsPicker extends BaseActivity {

    /**
     * Timer minutes sent as the TIME extra; 3 until onCreate replaces it with the stored setting.
     */
    private int defaultTime = 3;

    private GameSettings playerStore;

    private AppContext appContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_boggle_grids_picker);
        appContext = (AppContext) getApplicationContext();
        playerStore = GameSettings.getInstance(appContext);

        // Read before either launch path below runs, so both paths send the stored timer.
        defaultTime = playerStore
                .getWordsGridsTimer();

        setClickListener();

        // Start a game right away when a grid code is passed in
        final Intent intent = getIntent();
        if (null != intent) {
            final String gridCodeToLaunch = intent
                    .getStringExtra("data");
            // A null or empty extra just shows the picker. Unlike startGameForBoggleGrid, this
            // path does not finish the picker, so leaving the game returns here.
            if (null != gridCodeToLaunch && !gridCodeToLaunch.isEmpty()) {

                final Intent gridGameIntent = new Intent(this,
                        BoggleGridGame.class);
                final Bundle bundle = new Bundle();
                bundle.putString("GRID", gridCodeToLaunch);
                bundle.putInt("TIME", this.defaultTime);
                gridGameIntent.putExtras(bundle);
                startActivity(gridGameIntent);
            }
        }
        showNativeAd(findViewById(R.id.native_ad_small));
    }

    /**
     * Set the click listener to the buttons.
     */
    private void setClickListener() {
        findViewById(R.id.achievements).setOnClickListener(this::onAchievementsClick);
        findViewById(R.id.leaderboards).setOnClickListener(this::onLeaderboardsClick);
        findViewById(R.id.gridWords).setOnClickListener(this::onGridWordsClick);

    }

    /**
     * Offers to open the Play Games listing in the Play Store app. If nothing handles the market
     * URI, the exception is caught and nothing more happens.
     */
    private void showInstallPlayGamesDialog() {
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                final Uri marketUri = Uri
                        .parse("market://details?id=com.google.android.play.games");
                final Intent playGameStoreAppIntent = new Intent(Intent.ACTION_VIEW,
                        marketUri);
                try {
                    startActivity(playGameStoreAppIntent);
                } catch (final ActivityNotFoundException activityNotFoundException) {
                }
            }
        };
        DialogHelper
                .confirmDialogBuilder(
                        this,
                        "Do you want to install Google Play Games app from Play Store?",
                        "Install", listener).create().show();
    }

    /**
     * On Achievements View Click.
     */
    private void onAchievementsClick(final View view) {
        showAchievements();
    }

    /*
     * on click listner for Leaderboards button
     */
    private void onLeaderboardsClick(final View view) {
        showLeaderboards();
    }

    private void onGridWordsClick(final View view) {
        openGridWords();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_boggle_grids_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_settings:
                openSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Expects the view's tag to be a String holding a non-zero integer. A null tag or text that
     * does not parse leaves gridCode at 0, and the tap does nothing. For a tag of "2", gridCode is
     * 2 and AppUtils.modeName(2) becomes the GRID extra.
     */
    public void startGameForBoggleGrid(final View view) {
        final Object tagValue = view.getTag();
        int gridCode = 0;
        if (null != tagValue) {
            try {
                gridCode = Integer.parseInt((String) tagValue);
            } catch (final NumberFormatException nfe) {
                Log.e("BoggleGridsPicker", "error: ", nfe);
            }
        }

        if (0 != gridCode) {
            final String modeName = AppUtils.modeName(gridCode);

            final Intent intent = new Intent(this, BoggleGridGame.class);
            final Bundle bundle = new Bundle();
            bundle.putString("GRID", modeName);
            bundle.putInt("TIME", this.defaultTime);
            intent.putExtras(bundle);
            // The picker finishes before the game starts, so it does not stay on the back stack
            // under the game.
            finish();
            startActivity(intent);
        }
    }

    /**
     * Sends the signed-in user's auth uid as userId, which GridGameStats uses as the document key
     * under "users". No gridName is sent, so the stats screen opens on its first page.
     */
    void openGridWords() {
        final Intent intent = new Intent(this, GridGameStats.class);
        final Bundle bundle = new Bundle();
        bundle.putString("userId", playerStore.getFirebaseUserAuthUid());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Open the leaderboards screen.
     */
    public void showLeaderboards() {

        // Both catches give the same response: a short message, then the install prompt.
        try {
            PlayGames
                    .getLeaderboardsClient(BoggleGridsPicker.this)
                    .getLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {

                        @Override
                        public void onSuccess(final Intent intent) {
                            // This runs after the surrounding try has ended, so a missing games
                            // app is caught here.
                            try {
                                startActivityForResult(intent,
                                        9003);
                            } catch (final ActivityNotFoundException exception) {
                                DialogHelper.showMessage(appContext, "Install Google Play Games app.");
                                showInstallPlayGamesDialog();
                            }
                        }
                    });

        } catch (final ActivityNotFoundException exception) {
            DialogHelper.showMessage(appContext, "Install Google Play Games app.");
            showInstallPlayGamesDialog();
        }
    }

    /**
     * Open the achievements screen.
     */
    public void showAchievements() {

        // Same flow as showLeaderboards, plus a log line when the achievements intent arrives.
        try {
            PlayGames
                    .getAchievementsClient(BoggleGridsPicker.this)
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {

                        @Override
                        public void onSuccess(final Intent intent) {
                            BoggleLog.logInfo("BoggleGridsPicker", "ach success");
                            try {
                                startActivityForResult(intent,
                                        9003);
                            } catch (final ActivityNotFoundException exception) {
                                DialogHelper.showMessage(appContext, "Install Google Play Games app.");
                                showInstallPlayGamesDialog();
                            }
                        }
                    });
        } catch (final ActivityNotFoundException exception) {
            DialogHelper.showMessage(appContext, "Install Google Play Games app.");
            showInstallPlayGamesDialog();
        }
    }

    /**
     * Open the Settings screen.
     */
    public void openSettings() {
        // Reached from the settings menu item.
        final Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
}
