/*
 * Runs one timed Boggle round against a simulated opponent whose word list comes from the board's
 * own words. onCreate reads level, grid size and timer from settings, lets numeric intent extras
 * replace them, and builds a GameSession from a passed board or a generated one. GameSession sends
 * the generated board words to loadOpponentWords and the end of play to finishGame. When the state
 * turns READY, the game starts along with a Handler task that reveals the opponent's word count
 * over time. Button and lifecycle pauses share the pausedCount and pausedPrevCount fields so that
 * the first tick after a resume skips its reveal.
 */
package com.alvolix.boggle.activity.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import app.boggle.grid.Board;
import app.database.DataBaseAdapter;
import app.engagement.AnalyticsPreferences;
import app.settings.GameSettings;
import app.words.AppUtils;
import app.words.BoggleLog;
import app.words.DictionaryFile;
import util.RandomUtils;

import game.GameBase;
import helpers.DialogHelper;
import util.DiagnosticUtil;
import base.BaseActivity;

public class Boggle extends BaseActivity {
    private static final String TAG = Boggle.class.getSimpleName();
    /**
     * The running game; its callbacks reach back into this activity through GameSession.
     */
    private GameSession game;
    private String playerName;
    private GameSettings settings;
    private int maxScore;
    /**
     * Set only by onPause when the button had not already paused the game, so onResume restarts
     * just what onPause stopped; paused tracks the button state on its own.
     */
    private boolean pausedByLifecycle = false;
    private TextView opponentFoundView;

    private int timerMinutes = 3;
    private Handler handler;
    private Runnable counterTask;
    private int level;
    private boolean paused = false;
    /**
     * Number of opponent words shown in opponentFoundView so far; the counter task raises it
     * toward opponentWordCount.
     */
    private int revealedCount;
    /**
     * On every resume pausedPrevCount takes the old pausedCount and pausedCount goes up by one, so
     * the two differ until the next counter tick, which skips its reveal and makes them equal
     * again.
     */
    private int pausedPrevCount;
    private int pausedCount;
    private int opponentWordCount;
    /**
     * The opponent's words after the filtering and capping in loadOpponentWords; the TreeSet keeps
     * them sorted and free of duplicates.
     */
    private TreeSet<String> candidateWords = new TreeSet<>();
    /**
     * Words the player found, mapped to true when the opponent also has the word.
     */
    private HashMap<String, Boolean> playerWords = new HashMap<>();
    /**
     * The opponent's words, whose value turns true when the player found the same word.
     */
    private HashMap<String, Boolean> opponentWords = new HashMap<>();

    /**
     * Resets the word sets and the pause counters.
     */
    private void resetState() {
        candidateWords = new TreeSet<>();
        playerWords = new HashMap<>();
        opponentWords = new HashMap<>();
        pausedCount = 0;
        pausedPrevCount = 0;
    }

    /**
     * Stops the counter task and resets state. Called from onDestroy.
     */
    private void stopAndReset() {
        // Removing the queued task first stops the counter from running again after the activity
        // is destroyed.
        if (handler != null && counterTask != null) handler.removeCallbacks(counterTask);
        resetState();
    }

    /**
     * Binds GameBase's callbacks to this activity. The first constructor plays a given Board, and
     * the second has GameBase build a board of the given size using minWords.
     */
    class GameSession extends GameBase {
        public GameSession(Activity context, Board board, int timerMinutes) {
            super(context, board, timerMinutes);
        }

        public GameSession(Activity context, int size, int timerMinutes, int minWords) {
            super(context, size, timerMinutes, minWords);
        }

        @Override
        protected void onGameFinished() {
            finishGame(this);
        }

        @Override
        protected void onWordsGenerated(TreeSet<String> boardWords) {
            loadOpponentWords(boardWords);
        }
    }

    /**
     * Shared parser for the string extras: it yields null instead of throwing on an unparsable or
     * null value, and onCreate checks for that null before assigning.
     */
    public static final Function<String,Integer> intParser = s -> parseIntOrNull(s);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boggle);

        // The defaults come from saved settings, and the extras below may replace level, dimension
        // and timer.
        settings = GameSettings.getInstance((AppContext) getApplicationContext());
        handler = new Handler();
        level = settings.getOffGameLevel();
        playerName = settings.getOffPlayerName();
        int dim = settings.getOffGridSize();
        this.timerMinutes = settings.getOffTimer();

            Intent intent = getIntent();
            Bundle extras = null;
            if (intent != null) {
                extras = intent.getExtras();
            }

            if (extras != null) {
                // Each extra replaces its default only when present and numeric: for example,
                // LEVEL "2" sets level 2, while "x" keeps the settings level.
                if (extras.getString("LEVEL") != null && intParser.apply(extras.getString("LEVEL")) != null)
                    level = intParser.apply(extras.getString("LEVEL"));

                if (extras.getString("GRID_DIM") != null && intParser.apply(extras.getString("GRID_DIM")) != null)
                    dim = intParser.apply(extras.getString("GRID_DIM"));

                if (extras.getString("TIMER") != null && intParser.apply(extras.getString("TIMER")) != null)
                    timerMinutes = intParser.apply(extras.getString("TIMER"));
            }

            // Negative levels are clamped to 0 here, while levels above 3 pass through to
            // loadOpponentWords.
            if (level < 0) {
                level = 0;
            }

            playerWords = new HashMap<>();
            opponentWords = new HashMap<>();

            opponentFoundView = findViewById(R.id.opponent_fwords);
            opponentFoundView.setText("0");

        // Used only when a board is generated; a board given in the extras ignores it.
        int minWords = 100;

        BoggleLog.logDebug(TAG, "dimension: " + dim);
        BoggleLog.logDebug(TAG, "timerValueInMinutes: " + timerMinutes);

        // Use a board passed in the extras if there is one, else generate one.
        String boardStr = null;
        if (extras != null && extras.containsKey("boggle_grid")) {
            boardStr = extras.getString("boggle_grid");
        }

        // An empty string counts as no board, so a generated one is used instead.
        if (boardStr != null && !boardStr.isEmpty()) {
            // Board letters from the passed string, without leading and trailing whitespace
            String s = boardStr.trim();
            char[] boardChars = s.toCharArray();

            Board board = new Board(boardChars);
            BoggleLog.logDebug(TAG, "board dim: " + board.getDimension());
            game = new GameSession(this, board, timerMinutes);
        } else {
            // Generate a board
            game = new GameSession(this, dim, timerMinutes, minWords);
        }

        // Play and the opponent counter wait for this observer to see the READY state.
        game.gameState.observe(this, this::onGameStateChanged);
        applyScreenMode();
    }

    /**
     * Builds the opponent's word list from the board's words. A word qualifies only if the level's
     * dictionary contains it; levels 1 and 2 then drop qualifying words at random, and each level
     * caps the set at a count that grows with timerMinutes. The result fills candidateWords,
     * opponentWords and opponentWordCount and adds to maxScore.
     */
    private void loadOpponentWords(TreeSet<String> boardWords) {
        // dictionary paths per level
        String[] allowedWordsFile = {
            DictionaryFile.VERY_EASY.path,
            DictionaryFile.EASY.path,
            DictionaryFile.MEDIUM.path,
            DictionaryFile.HARD.path
        };

        try {
            // For a level above 3 the array index throws, and the catch loads the level-3 path
            // instead. For levels 0 to 3 the catch retries the same path once; the failed
            // assignment never happened, so allowedWordsFile still holds the paths there.
            allowedWordsFile = AppUtils.loadDictionary(this, allowedWordsFile[level]);

        } catch (Exception e) {
            if(level >= 0 && level <= 3) {
                allowedWordsFile = AppUtils.loadDictionary(this, allowedWordsFile[level]);
            } else {
                allowedWordsFile = AppUtils.loadDictionary(this, allowedWordsFile[3]);
            }
        }

        final List<String> allowedWords = Arrays.asList(allowedWordsFile);

        // candidateWords is not cleared here, so any words already in it stay in the set.
        if(candidateWords == null) {
            candidateWords = new TreeSet<>();
        }

        int total;

        // Levels above 3 take the level 3 case, matching the hardest dictionary loaded above.
        switch (level) {
            case 0:
                for(String s : boardWords) {
                    if (allowedWords.contains(s)) {
                        candidateWords.add(s);
                    }
                }

                // Example cap: with a 3-minute timer, a divisor of 18 and a bonus of 7, total is
                // 180 / 18 + 7 = 17, and integer division drops any remainder.
                total = 60 * timerMinutes / RandomUtils.randomBetween(16,20);
                total += RandomUtils.randomBetween(5,10);

                // Over the cap, a shuffle picks a random subset of exactly total words, and the
                // new TreeSet restores sorted order.
                if(candidateWords.size() > total) {
                    List<String> list = new ArrayList<>(candidateWords);
                    Collections.shuffle(list);
                    List<String> subList = list.subList(0, total);
                    candidateWords = new TreeSet<>(subList);
                }

                BoggleLog.logDebug(TAG, "total cap = " + total);
                BoggleLog.logDebug(TAG, "total opp words = " + candidateWords.size());

                break;
            case 1:
                for(String s : boardWords) {
                    if (allowedWords.contains(s)) {
                        // Drops the word whenever nextInt(3) returns 0, so this level keeps only
                        // part of the qualifying words before the cap applies.
                        int num = RandomUtils.nextInt(3);
                        if (num != 0) {
                            candidateWords.add(s);
                        }
                    }
                }

                total = 60 * timerMinutes / RandomUtils.randomBetween(12,15);
                total += RandomUtils.randomBetween(5,12);

                if(candidateWords.size() > total) {
                    List<String> list = new ArrayList<>(candidateWords);
                    Collections.shuffle(list);
                    List<String> subList = list.subList(0, total);
                    candidateWords = new TreeSet<>(subList);
                }

                BoggleLog.logDebug(TAG, "total cap = " + total);
                BoggleLog.logDebug(TAG, "total opp words = " + candidateWords.size());

                break;
            case 2:
                for(String s : boardWords) {
                    if (allowedWords.contains(s)) {
                        // Keeps each qualifying word only on a true nextBoolean.
                        if (RandomUtils.nextBoolean()) {
                            candidateWords.add(s);
                        }
                    }
                }

                total = 60 * timerMinutes / RandomUtils.randomBetween(8,11);
                total += RandomUtils.randomBetween(5,12);

                if(candidateWords.size() > total) {
                    List<String> list = new ArrayList<>(candidateWords);
                    Collections.shuffle(list);
                    List<String> subList = list.subList(0, total);
                    candidateWords = new TreeSet<>(subList);
                }

                BoggleLog.logDebug(TAG, "total cap = " + total);
                BoggleLog.logDebug(TAG, "total opp words = " + candidateWords.size());

                break;
            case 3:
            default:

                // The hardest case keeps every qualifying word, limited only by the larger cap
                // below.
                for(String s : boardWords) {
                    if (allowedWords.contains(s)) {
                        candidateWords.add(s);
                    }
                }

                // Smaller divisors give larger caps: for example, 3 minutes with divisor 5 and
                // bonus 10 give 36 + 10 = 46 words.
                total = 60 * timerMinutes / RandomUtils.randomBetween(5,8);
                total += RandomUtils.randomBetween(3,18);

                if(candidateWords.size() > total) {
                    List<String> list = new ArrayList<>(candidateWords);
                    Collections.shuffle(list);
                    List<String> subList = list.subList(0, total);
                    candidateWords = new TreeSet<>(subList);
                }

                BoggleLog.logDebug(TAG, "total cap = " + total);
                BoggleLog.logDebug(TAG, "total opp words = " + candidateWords.size());

                break;
        }

        if(opponentWords == null) {
            opponentWords = new HashMap<>();
        }

        // Every word starts as false; recordPlayerWord flips a word to true when the player also
        // finds it.
        for(String s : candidateWords) {
            opponentWords.put(s, false);
        }

        // startCounter spreads the reveals evenly over this count.
        opponentWordCount = candidateWords.size();

        BoggleLog.logDebug(TAG,"opponentTotalWordsCount=" + opponentWordCount);

        computeMaxScore();
    }

    /**
     * Adds the score of every opponent word to maxScore, on top of whatever it already holds.
     */
    private void computeMaxScore() {
        for(String s : candidateWords){
            maxScore += AppUtils.wordScore(s);
        }
    }


    @Override
    public void onBackPressed() {
        final AppContext context = (AppContext) this.getApplicationContext();

        AppUtils.DialogConfig conf = new AppUtils.DialogConfig();
        conf.message = "Are you sure you want to exit the game?";
        conf.callback = confirm -> this.onExitConfirmed(context, confirm);

        // The dialog's answer arrives in onExitConfirmed through conf.callback.
        AppUtils.showDialogThenMain(conf, adLoader, this);
    }

    /**
     * Called when the user answers the back-press dialog.
     */
    private void onExitConfirmed(AppContext context, Boolean confirm) {
        // On confirm the counter task is removed separately from game.cancel, since it runs on
        // this activity's handler.
        if (confirm) {
            AnalyticsPreferences.getInstance(context).increment("cancel_boggle", 1L);
            // stop timers and cancel game state
            game.cancel();
            if (handler != null && counterTask != null) handler.removeCallbacks(counterTask);
        } else {
            // Declining leaves the game and counter running and reapplies the screen mode.
            applyScreenMode();
        }
    }

    /**
     * Returns null for anything Integer.parseInt rejects, including null: "12" gives 12, and "12a"
     * gives null.
     */
    private static Integer parseIntOrNull(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs at game end. It marks shared words, scores both sides, stores a PLAYER row and opens
     * the Result screen. Any exception sends the user to MainActivity with an error message
     * instead.
     */
    private void finishGame(GameBase finishedGame) {

        try {
            DataBaseAdapter adapter = new DataBaseAdapter(getApplicationContext());
            adapter.open();

            // record the player's words, marking those the opponent also has
            finishedGame.result.foundWords.forEach( s -> recordPlayerWord(s));

            // opponentScore is computed from opponentWords and is sent as OPPONENT_SCORE.
            // totalScore, from playerWords, is the player's SCORE.
            int opponentScore = AppUtils.unguessedScore(opponentWords);
            int totalScore = AppUtils.unguessedScore(playerWords);

            // The Result screen gets everything through this bundle: both word maps, all board
            // words, both scores, the board, name, level and grid colour.
            Bundle bundle = new Bundle();
            bundle.putSerializable("YOUR_WORDS", this.playerWords);
            bundle.putStringArray("ALL_WORDS", finishedGame.result.allWords.toArray(new String[]{}));
            bundle.putSerializable("OPPONENT_WORDS", this.opponentWords);
            bundle.putInt("SCORE", totalScore);
            bundle.putInt("OPPONENT_SCORE", opponentScore);
            bundle.putSerializable("BOGGLE_BOARD", finishedGame.getBoard());
            bundle.putString("NAME", this.playerName);
            bundle.putInt("LEVEL", this.level);
            bundle.putInt("GRID_DRAWABLE", settings.getGridColor());

            String longestWord= AppUtils.pickWord(this, this.playerWords.keySet());
            BoggleLog.logDebug(TAG, "Longest word found : " + longestWord);

            Intent intent = new Intent();
            // The target activity is named by package and class strings rather than by class
            // reference.
            intent.setClassName("com.alvolix.boggle", "com.alvolix.boggle.activity.main.Result");
            intent.putExtras(bundle);

            ContentValues values = new ContentValues();
            values.put("NAME", playerName);
            values.put("SCORE", totalScore);
            values.put("LEVEL", level);
            // RESULT stores 1 for a win, 0 for a loss and 2 for a tie; for example, 30 against 25
            // stores 1.
            if(totalScore > opponentScore) {
                values.put("RESULT", 1);
            } else if (totalScore < opponentScore) {
                values.put("RESULT", 0);
            } else {
                values.put("RESULT", 2);
            }
            values.put("MAX_LEN_WORD", longestWord);
            values.put("WORDS_FOUND", finishedGame.result.wordCount);

            BoggleLog.logDebug(TAG, "Values are inserted in db :" + adapter.insertRow("PLAYER", values));

            // This activity finishes before Result starts, so going back from Result does not
            // return to the ended game.
            Boggle.this.finish();
            startActivity(intent);

        } catch (Exception e) {
            DiagnosticUtil.logError("failed in timer onFinish " + e.getMessage(),e);
            startActivity(new Intent(Boggle.this, MainActivity.class));
            finish();
            DialogHelper.showMessage(Boggle.this,"Error occurred, Please try again.");
        }
    }

    /**
     * Toggles on the paused flag, and the chip reads "Start" while paused and "Pause" while
     * running.
     */
    public void pauseResume(View view) {
        Chip pauseResumeBtn = view.findViewById(R.id.pauseResumeBtn);
        if(paused) {
            resumeGame();
            pauseResumeBtn.setText("Pause");
        } else {
            pauseGame();
            pauseResumeBtn.setText("Start");
        }
    }

    /**
     * Starts the opponent's reveal loop on handler. The first tick runs at once, and each tick
     * then reposts itself after the delay until revealedCount reaches opponentWordCount.
     */
    private void startCounter() {
        // Spread the opponent's words evenly over the game time
        long totalTime = 60L * timerMinutes * 1000;
        // Converts to whole seconds, and delay turns seconds per word back into milliseconds: 3
        // minutes and 20 words give 180 / 20 = 9 s, a 9000 ms delay.
        totalTime /= 1000;
        long delay = (long) ((totalTime / (float) opponentWordCount) * 1000.0F);
        counterTask = new Runnable() {
            @Override public void run() {
                    BoggleLog.logDebug(TAG, "executing counter");
                    try {
                        // With zero opponent words the first tick fails this test and stops, so
                        // the delay is never used.
                        if (revealedCount < opponentWordCount) {
                            BoggleLog.logDebug(TAG, "pausedCount=" + pausedCount + " pausedPrevCount=" + pausedPrevCount);
                            // a resume since the last tick skips this tick's reveal
                            if(pausedCount == pausedPrevCount) {
                                revealedCount++;
                                // The second-to-last reveal jumps straight to the full count: with
                                // 20 words the tick reaching 19 shows 20, and with 2 words the
                                // first tick shows 2.
                                if(revealedCount == opponentWordCount-1) {
                                    revealedCount++;
                                }
                            } else {
                                // Skipping this reveal makes a resume wait a full delay before the
                                // next word, instead of revealing one at once.
                                pausedPrevCount = pausedCount;
                            }
                            BoggleLog.logDebug(TAG, "1pausedCount=" + pausedCount + " pausedPrevCount=" + pausedPrevCount);
                            opponentFoundView.setText(String.valueOf(revealedCount));
                            // Reposts even after the last reveal; the next run sees the count
                            // reached and removes the task.
                            handler.postDelayed(counterTask, delay);
                        } else {
                            handler.removeCallbacks(counterTask);
                        }
                    } catch (Exception e) {
                        DiagnosticUtil.logError("failed count handler",e);
                    }
            }
        };
        handler.post(counterTask);
    }

    public void onGameStateChanged(GameBase.GameState state) {
        BoggleLog.logInfo(TAG,"Game state changed: " + state);
        // Only READY triggers anything; other states are just logged.
        if(GameBase.GameState.READY == state) {
            game.start();
            startCounter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAndReset();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped when the button already paused the game, so onResume will not resume a
        // button-paused game.
        if (!paused) {
            game.pause();
            if (handler != null && counterTask != null) handler.removeCallbacks(counterTask);
            pausedByLifecycle = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByLifecycle) {
            // Same counter bookkeeping as resumeGame, so the immediate tick posted next skips its
            // reveal.
            pausedPrevCount = pausedCount;
            pausedCount = pausedCount + 1;
            handler.post(counterTask);
            game.resume();
            pausedByLifecycle = false;
        }
    }

    /**
     * Button pause: it stops both the game and the counter, and lifecycle callbacks leave this
     * paused state alone.
     */
    void pauseGame() {
        game.pause();
        handler.removeCallbacks(counterTask);
        paused = true;
    }

    /**
     * Bumping pausedCount makes the tick posted here skip its reveal, so play resumes with a full
     * delay before the next opponent word.
     */
    void resumeGame() {
        pausedPrevCount = pausedCount;
        pausedCount = pausedCount + 1;
        handler.post(counterTask);
        game.resume();
        paused = false;
    }

    // marks a word found by the player, and the opponent's copy if it has one
    private void recordPlayerWord(String word) {
        if(candidateWords.contains(word)) {
            playerWords.put(word, true);
            opponentWords.put(word, true);
        } else {
            playerWords.put(word, false);
        }
    }


}
