/*
 * Runs one WordStar round and hands its result to WordStarResult. onCreate builds the Game from
 * the letters in the "boggle_grid" extra, or from a generated board when that extra is absent. It
 * then watches the game's state and starts play as soon as the state reaches READY. The activity
 * lifecycle pauses and resumes the game. When the game calls onGameFinished, showResults opens
 * WordStarResult with the score and word count and closes this screen.
 */
package com.alvolix.boggle.activity.wordstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import app.engagement.AnalyticsPreferences;
import base.BaseActivity;
import game.GameBase;
import app.boggle.grid.Board;
import app.words.AppUtils;
import app.words.BoggleLog;

public class WordStar extends BaseActivity {

    private static final String TAG = "WordStar";

    /**
     * Assigned only in onCreate; the lifecycle methods and callbacks all dereference it without a
     * null check, so they depend on onCreate having run first.
     */
    private Game game;
    /**
     * onResume also runs right after onCreate, so this flag makes sure resume() is called only
     * after an actual onPause, never on a game that was never paused.
     */
    private boolean paused = false;

    private void onExitDialogResult(AppContext context, Boolean confirmed) {
        // Confirming records the cancel in analytics and cancels the game; declining leaves the
        // game as it is and only reapplies the screen mode.
        if (confirmed) {
            AnalyticsPreferences.getInstance(context).increment("cancel_word_star", 1L);
            this.game.cancel();
        } else {
            applyScreenMode();
        }
    }

    private void showResults(Game g) {
        Bundle extras = new Bundle();
        BoggleLog.logInfo(TAG, "words found : " + g.result.foundWords);
        BoggleLog.logInfo(TAG, "words found count: " + g.result.wordCount);
        // Only the score and word count are passed on; the found words are just logged. Calling
        // finish() keeps this finished game off the back stack.
        Intent intent = new Intent(WordStar.this, WordStarResult.class);
        extras.putInt("score", g.result.score);
        extras.putInt("words", g.result.wordCount);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }


    public void onGameStateChanged(GameBase.GameState state) {
        BoggleLog.logInfo(TAG, "Game state changed: " + state);
        // Play starts here rather than in onCreate, so the timer starts only once the game reports
        // READY.
        if (GameBase.GameState.READY == state) {
            this.game.start();
        }
    }

    @Override
    public void onBackPressed() {
        final AppContext context = (AppContext) getApplicationContext();
        AppUtils.DialogConfig dialogConfig = new AppUtils.DialogConfig();
        dialogConfig.message = "Are you sure you want to exit the game?";
        dialogConfig.callback = confirmed -> {
            onExitDialogResult(context, confirmed);
        };
        AppUtils.showDialogThenMain(dialogConfig, adLoader, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.game.pause();
        this.paused = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_star);
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        String grid = null;
        if (extras != null && extras.getString("boggle_grid") != null) {
            grid = extras.getString("boggle_grid");
        }
        if (grid != null) {
            // Surrounding whitespace is trimmed so that every remaining character becomes one
            // board letter.
            grid = grid.trim();
            char[] letters = grid.toCharArray();
            Board b = new Board(letters);
            this.game = new Game(this, b, 3);
        } else {
            // Without a grid extra, the board is generated: the arguments are size 4, timerMinutes
            // 3 and minWords 100.
            this.game = new Game(this, 4, 3, 100);
        }

        // The observer is bound to this activity's lifecycle, so state changes stop arriving once
        // the activity is destroyed.
        this.game.gameState.observe(this, this::onGameStateChanged);
        applyScreenMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.paused) {
            this.game.resume();
            this.paused = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    class Game extends GameBase {

        public Game(Activity activity, int size, int timerMinutes, int minWords) {
            super(activity, size, timerMinutes, minWords);
        }

        @Override
        protected void onGameFinished() {
            showResults(this);
        }

        public Game(Activity activity, Board board, int timerMinutes) {
            super(activity, board, timerMinutes);
        }

    }

}
