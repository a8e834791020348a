/*
 * Runs one timed grid game. onCreate reads the grid code and the timer minutes from the launching
 * intent, builds a Board and a GridGameSession, and watches the session's gameState so that play
 * starts once the state is READY. Two flags keep pauses apart: userPaused follows the pause
 * button, and pausedByLifecycle marks a pause made by onPause, so onResume only resumes a game it
 * paused itself. When the session finishes, showResult packs the found words, the score and the
 * grid code into an intent for the result screen and closes this one.
 */
package com.alvolix.boggle.activity.grids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import base.BaseActivity;
import app.engagement.AnalyticsPreferences;
import game.GameBase;
import app.boggle.grid.Board;
import app.words.AppUtils;
import app.words.BoggleLog;

public class BoggleGridGame extends BaseActivity {

    /**
     * Created in onCreate; every other method here uses it without a null check.
     */
    private GridGameSession gameSession;

    private String gridCode;

    /**
     * Set only when onPause pauses a running game, and cleared when onResume resumes it.
     */
    private boolean pausedByLifecycle = false;

    /**
     * Toggled by pauseResume. While it is true, onPause leaves the game alone, so coming back to
     * the app does not resume a game the user paused.
     */
    private boolean userPaused = false;


    @Override
    public void onBackPressed() {
        final AppContext gridContext = (AppContext) getApplicationContext();

        final AppUtils.DialogConfig dialogConfig = new AppUtils.DialogConfig();
        dialogConfig.message = "Are you sure you want to exit the game?";
        // A confirmed exit cancels the session and adds one to the cancel count in analytics. A
        // declined exit calls applyScreenMode again, as onCreate does.
        dialogConfig.callback = result -> {
            if (result) {
                gameSession.cancel();
                final AnalyticsPreferences analyticsPreferences = AnalyticsPreferences
                        .getInstance(gridContext);
                analyticsPreferences.increment("cancel_boggle_grid", 1L);
            } else {
                applyScreenMode();
            }
        };
        AppUtils.showDialogThenMain(dialogConfig, adLoader, this);

    }

    /**
     * Takes the clicked view. The label shows the action the next tap will take, so a paused
     * game's button reads Start.
     */
    public void pauseResume(View view) {
        final Button pauseResumeButton = view
                .findViewById(R.id.pauseResumeBtn);
        if (userPaused) {
            gameSession.resume();
            userPaused = false;
            pauseResumeButton.setText("Pause");
        } else {
            gameSession.pause();
            userPaused = true;
            pauseResumeButton.setText("Start");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boggle_grid_game);
        final Bundle extras = getIntent().getExtras();
        // Extras are read without a null check, so this screen must be started with a bundle that
        // holds GRID.
        gridCode = extras.getString("GRID");
        // Timer length in minutes, 3 when the extra is absent; it is passed to GameBase as
        // timerMinutes.
        final int waitTime = extras.getInt("TIME", 3);

        final Board gridBoard = new Board(gridCode);

        gameSession = new GridGameSession(this, gridBoard, waitTime);

        // onGameStateChanged receives each new state, and the session is only started once it
        // reports READY.
        gameSession.gameState.observe(this, this::onGameStateChanged);

        applyScreenMode();
    }

    public void onGameStateChanged(GameBase.GameState newState) {
        BoggleLog.logInfo("BoggleGridGame", "Game state changed: " + newState);
        if (GameBase.GameState.READY == newState) {
            gameSession.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A game the user already paused is left as it is, and pausedByLifecycle stays false so
        // onResume will not restart it.
        if (!userPaused) {
            //Pause game when user switches away
            gameSession.pause();
            pausedByLifecycle = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByLifecycle) {
            gameSession.resume();
            pausedByLifecycle = false;
        }
    }

    /**
     * Its only addition to GameBase is handing the finished game to showResult.
     */
    class GridGameSession extends GameBase {

        public GridGameSession(final Activity activity, final Board board,
                               final int timerMinutes) {
            super(activity, board, timerMinutes);
        }

        @Override
        protected void onGameFinished() {
            showResult(this);
        }
    }

    private void showResult(final GridGameSession gridGame) {

        final int gameScore = AppUtils.totalScore(gridGame.result.foundWords);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("FOUND_WORDS",
                gridGame.result.foundWords);
        bundle.putInt("SCORE",
                gameScore);
        bundle.putString("GRID", gridCode);

        final Intent intent = new Intent();
        // Targets the result activity by class name inside the app's own package.
        intent.setClassName("com.alvolix.boggle",
                "com.alvolix.boggle.activity.grids.GridGameResult");
        intent.putExtras(bundle);
        // The game screen finishes before the result screen starts, so backing out of the results
        // does not return to the ended game.
        finish();
        startActivity(intent);
    }

}
