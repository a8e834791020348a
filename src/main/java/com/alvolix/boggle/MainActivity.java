/*
 * Builds the main menu: each button opens one screen, and a launch or new intent carrying a PLAY
 * notification for boggle goes straight to the Boggle game. onCreate also starts background work,
 * checks for an app update and counts the launch for the rating prompt. The update manager made
 * there is checked again in onResume, given activity results and unregistered in onDestroy.
 */
package com.alvolix.boggle;

import android.content.Intent;
import android.os.Bundle;

import com.alvolix.boggle.activity.grids.BoggleGridsPicker;
import com.alvolix.boggle.activity.main.Boggle;
import com.alvolix.boggle.activity.main.GameSelector;
import com.alvolix.boggle.activity.main.Scores;
import com.alvolix.boggle.activity.wordstar.WordStar;
import com.alvolix.boggle.activity.wordstar.WordStarResult;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.database.DataBaseAdapter;
import app.engagement.CloudFunctions;
import app.engagement.InAppUpdateManager;
import app.engagement.RateAppPrompter;
import app.engagement.TimestampThrottle;
import app.profile.SettingsActions;
import app.settings.GameSettings;
import app.words.AppUtils;
import app.words.DictionaryFile;
import app.work2.WorkerRequestManager;
import base.BaseActivity;
import di.DependencyGraph;

/**
 * The hub after sign-in: opens every screen, and starts a game from a notification's extras.
 */
public class MainActivity extends BaseActivity {

    private InAppUpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before openOnClick looks up its buttons.
        setContentLayout(R.layout.activity_main);
        openOnClick(R.id.btn_play, GameSelector.class, false);
        openOnClick(R.id.btn_word_grids, BoggleGridsPicker.class, false);
        openOnClick(R.id.btn_word_star, WordStar.class, false);
        // Only this button sets show_leaderboard to true.
        openOnClick(R.id.btn_word_star_leaderboard, WordStarResult.class, true);
        openOnClick(R.id.btn_dictionary, Dictionary.class, false);
        openOnClick(R.id.btn_help, HelpListActivity.class, false);
        openOnClick(R.id.btn_scores, Scores.class, false);
        openOnClick(R.id.btn_settings, SettingsActivity.class, false);
        // Only on a fresh start, so recreating the activity, for instance on rotation, does not
        // open the game a second time; onNewIntent routes later intents.
        if (savedInstanceState == null) {
            routeExtras(getIntent());
        }
        startBackgroundJobs();
        updateManager = new InAppUpdateManager(this, 7, false, this::finish,
                Snackbar.make(findViewById(android.R.id.content), "An update has been downloaded.",
                        Snackbar.LENGTH_INDEFINITE));
        updateManager.checkForUpdateAvailability();
        askForRating();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateManager.checkForCompletedUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        updateManager.unregisterStateListener();
        super.onDestroy();
    }

    /**
     * Work scheduling, the dictionary table fill, the native ad preload and the messaging token
     * upload.
     */
    private void startBackgroundJobs() {
        BaseApplication app = (BaseApplication) getApplication();
        DependencyGraph graph = app.getGraph();
        // Both jobs are handed to the diskIO executor rather than run inside onCreate.
        graph.diskIO().execute(() -> new WorkerRequestManager(app).scheduleAll());
        graph.diskIO().execute(() -> {
            DataBaseAdapter db = new DataBaseAdapter(app);
            db.open();
            // The dictionary table is filled only when it has no words, so later launches skip the
            // load.
            if (db.countDictionaryWords() == 0) {
                db.populateDictionary(AppUtils.loadDictionary(app, DictionaryFile.SOWPODS.path), 400);
            }
        });
        adLoader.preloadNativeAd(R.string.live_native_ad_unit_id);

        GameSettings settings = GameSettings.getInstance((AppContext) app);
        // The token is sent only when marked refreshed, and the throttle may skip it if the
        // fcm_token key ran recently.
        if (settings.isFbInstTokenRefreshed()) {
            TimestampThrottle.getInstance(app).runIfNotRecent("fcm_token", 1440,
                    done -> CloudFunctions.callFunction(
                            Collections.singletonMap("token", settings.getFirebaseInstToken()),
                            "updateMessagingToken", result -> done.onResult(null), done::onResult),
                    error -> {
                        // A null error means the call succeeded; only then is the flag cleared, so
                        // a failed upload is tried again on a later start.
                        if (error == null) {
                            settings.setFbInstTokenRefreshed(false);
                        }
                    });
        }
    }

    private void askForRating() {
        GameSettings settings = GameSettings.getInstance((AppContext) getApplication());
        // Counted on every onCreate, recreations included.
        settings.setInt("app_usage_counter", settings.getInt("app_usage_counter") + 1);
        Analytics analytics = Analytics.getInstance(this);
        // Answers route three ways: liking or not logs an event, a rating request opens the rating
        // flow, and a yes to feedback opens the feedback action.
        new RateAppPrompter(this).askForRating("Are you enjoying the game?",
                liked -> analytics.logEvent(liked ? "enjoying_app" : "not_enjoying_app"),
                () -> new SettingsActions(this).rateApp(),
                wantsFeedback -> {
                    if (wantsFeedback) {
                        new SettingsActions(this).sendFeedback();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeExtras(intent);
    }

    /**
     * Each click builds a fresh intent, so screens never share extras.
     */
    private void openOnClick(int buttonId, Class<?> screen, boolean showLeaderboard) {
        findViewById(buttonId).setOnClickListener(v -> {
            Intent intent = new Intent(this, screen);
            if (showLeaderboard) {
                intent.putExtra("show_leaderboard", true);
            }
            startActivity(intent);
        });
    }

    /**
     * A new-grid notification (type PLAY, game boggle) opens the classic game with its extras:
     * the level and the grid letters.
     */
    private void routeExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // Both type and game_name must match, else nothing opens; the whole bundle is copied onto
        // the game intent.
        if (extras != null && "PLAY".equals(extras.getString("type"))
                && "boggle".equals(extras.getString("game_name"))) {
            Intent game = new Intent(this, Boggle.class);
            game.putExtras(extras);
            startActivity(game);
        }
    }
}
