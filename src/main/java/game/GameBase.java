/*
 * Runs one timed board game. The constructor sets LOADING. On the disk executor it either solves
 * the given board or generates one with enough words, then passes the word set to
 * onWordsGenerated. It then returns to the main thread to bind the grid and move to READY. start,
 * pause, resume and cancel change gameState only from the expected state, and each countdown picks
 * up from remainingMs. Drags on the grid are checked against allWords and foundWords; an accepted
 * word updates the score, the counts and the list, and onFinish sets FINISHED and calls
 * onGameFinished.
 */
package game;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

import app.boggle.grid.Board;
import app.boggle.grid.BoggleGridSolver;
import app.boggle.grid.BoggleGridTouchListener;
import app.settings.GameSettings;
import app.words.AppUtils;
import app.words.DictionaryFile;
import di.DependencyGraph;
import grid.GridGenerator;
import grid.GridResult;
import helpers.DialogHelper;
import ui.adapters.ButtonAdapter;
import ui.adapters.WordListAdapter;

/**
 * One timed game on a board: finds the board's words off the main thread, shows the board, turns
 * drags into words and counts them, and calls onGameFinished when the time is up.
 */
public abstract class GameBase {

    /**
     * The board and its words are ready only from READY on, and RUNNING is the only state that
     * accepts input (see isInputLocked).
     */
    public enum GameState { LOADING, READY, RUNNING, PAUSED, FINISHED, CANCELLED }

    /**
     * allWords is replaced once on the loading thread; foundWords, wordCount and score are updated
     * together in onWordAccepted.
     */
    public static class GameResult {
        public final ArrayList<String> foundWords = new ArrayList<>();
        public TreeSet<String> allWords = new TreeSet<>();
        public int wordCount;
        public int score;
    }

    public final MutableLiveData<GameState> gameState = new MutableLiveData<>();
    public final GameResult result = new GameResult();

    private final Activity activity;
    private final GameSettings settings;
    private Board board;
    private long remainingMs;
    private CountDownTimer timer;
    private WordListAdapter wordListAdapter;

    public GameBase(Activity activity, Board board, int timerMinutes) {
        // A given board skips generation, so size and minWords have no use on this path and 0 is
        // passed.
        this(activity, board, 0, timerMinutes, 0);
    }

    /**
     * No board is given: one of size by size letters is generated, retried until it has at least
     * minWords words.
     */
    public GameBase(Activity activity, int size, int timerMinutes, int minWords) {
        this(activity, null, size, timerMinutes, minWords);
    }

    private GameBase(Activity activity, Board givenBoard, int size, int timerMinutes, int minWords) {
        this.activity = activity;
        this.settings = GameSettings.getInstance((AppContext) activity.getApplicationContext());
        // The long multiplication keeps large minute counts from overflowing an int; 3 minutes
        // gives 180000 ms.
        this.remainingMs = timerMinutes * 60_000L;
        // LiveData.setValue must run on the main thread, so the constructor has to be called
        // there.
        gameState.setValue(GameState.LOADING);
        DependencyGraph graph = ((AppContext) activity.getApplicationContext()).getGraph();
        // Solving or generating reads the dictionary, so it runs on the single disk thread; board
        // stays null until this finishes.
        graph.diskIO().execute(() -> {
            if (givenBoard != null) {
                board = givenBoard;
                result.allWords = new BoggleGridSolver(activity, givenBoard, DictionaryFile.SOWPODS.path).getValidWords();
            } else {
                GridResult generated = GridGenerator.generate(activity, size, minWords);
                board = generated.grid;
                result.allWords = generated.words;
            }
            // onWordsGenerated runs here on the disk thread, before READY is posted.
            onWordsGenerated(result.allWords);
            // Views and LiveData are touched only on the main thread. If the activity was
            // destroyed while loading, nothing is bound and the state stays LOADING.
            graph.mainThread().execute(() -> {
                if (!activity.isDestroyed()) {
                    bindGrid();
                    gameState.setValue(GameState.READY);
                }
            });
        });
    }

    /**
     * Called once when the time is up.
     */
    protected abstract void onGameFinished();

    /**
     * Called on the loading thread with all the board's words, before the game is READY.
     */
    protected void onWordsGenerated(TreeSet<String> boardWords) {
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Ignored unless READY, so a call made during LOADING does nothing and callers must wait for
     * READY.
     */
    public void start() {
        if (gameState.getValue() == GameState.READY) {
            gameState.setValue(GameState.RUNNING);
            startTimer();
        }
    }

    public void pause() {
        // timer is set whenever the state is RUNNING, because start and resume both call
        // startTimer right after entering RUNNING.
        if (gameState.getValue() == GameState.RUNNING) {
            timer.cancel();
            gameState.setValue(GameState.PAUSED);
        }
    }

    public void resume() {
        // A resumed game restarts the countdown from remainingMs as of the last tick.
        if (gameState.getValue() == GameState.PAUSED) {
            gameState.setValue(GameState.RUNNING);
            startTimer();
        }
    }

    /**
     * Ends the game without a result, when the player leaves.
     */
    public void cancel() {
        // The timer is null if the game is cancelled before it was ever started.
        if (timer != null) {
            timer.cancel();
        }
        gameState.setValue(GameState.CANCELLED);
    }

    /**
     * Each call builds a fresh timer from remainingMs, which is how a resumed game continues
     * instead of starting over.
     */
    private void startTimer() {
        final TextView timerView = activity.findViewById(R.id.timer);
        timer = new CountDownTimer(remainingMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMs = millisUntilFinished;
                // Rounds up so a partial second still counts: 59001 ms gives 60 seconds, shown as
                // 1:00, while 59000 ms gives 59, shown as 0:59.
                long seconds = (millisUntilFinished + 999) / 1000;
                timerView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                remainingMs = 0;
                // The last tick need not land exactly on zero, so the display is set explicitly.
                timerView.setText("0:00");
                // The state becomes FINISHED before onGameFinished runs, so grid input is already
                // locked inside it.
                gameState.setValue(GameState.FINISHED);
                onGameFinished();
            }
        };
        timer.start();
    }

    private void bindGrid() {
        final int n = board.getDimension();
        final int tile = AppUtils.computeButtonSize(activity, DialogHelper.getScreenWidth(activity), n);
        final int spacing = DialogHelper.toPixels(activity, 2);
        GridView grid = activity.findViewById(R.id.boggle_grid);
        // The side is n tiles plus toPixels(2n), matching the 2-unit spacing per column: n = 4
        // with 150 px tiles gives 600 plus toPixels(8).
        final int side = n * tile + DialogHelper.toPixels(activity, n * 2);
        grid.getLayoutParams().width = side;
        grid.getLayoutParams().height = side;
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setNumColumns(n);
        grid.setColumnWidth(tile);
        grid.setAdapter(new ButtonAdapter(activity, board, settings.getGridColor(), tile));
        grid.requestLayout();

        RecyclerView list = activity.findViewById(R.id.found_words_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The list shows result.foundWords; onWordAccepted adds to it and then calls
        // notifyDataSetChanged.
        wordListAdapter = new WordListAdapter(R.layout.found_word_item, result.foundWords);
        list.setAdapter(wordListAdapter);
        // Shows the current score and count, which are zero for a new game.
        showCounts();

        final TextView currentWord = activity.findViewById(R.id.current_word);
        // The listener asks these callbacks for the grid size, the lock state and the word checks,
        // and reports accepted words back through onWordAccepted.
        grid.setOnTouchListener(new BoggleGridTouchListener(activity) {
            @Override
            protected int getGridSize() {
                return n;
            }

            @Override
            protected int getThemeId() {
                return settings.getGridColor();
            }

            @Override
            protected boolean isInputLocked() {
                // Blocks input in every state but RUNNING, including PAUSED and after time runs
                // out.
                return gameState.getValue() != GameState.RUNNING;
            }

            @Override
            protected boolean isWordFound(String word) {
                // A contains check on the list is linear in the number of words found so far.
                return result.foundWords.contains(word);
            }

            @Override
            protected void showWord(CharSequence word) {
                currentWord.setText(word);
            }

            @Override
            protected boolean isValidWord(String word) {
                // allWords holds the solver's words for this board only, so a dictionary word that
                // cannot be traced on the board is refused.
                return result.allWords.contains(word);
            }

            @Override
            protected void onWordAccepted(String word) {
                // These three change together, so wordCount stays equal to foundWords.size() as
                // long as nothing else edits them.
                result.foundWords.add(word);
                result.wordCount++;
                result.score += AppUtils.wordScore(word);
                wordListAdapter.notifyDataSetChanged();
                showCounts();
            }

            @Override
            protected boolean isSoundEnabled() {
                return settings.isSoundOn();
            }
        });
    }

    private void showCounts() {
        ((TextView) activity.findViewById(R.id.score)).setText(String.valueOf(result.score));
        ((TextView) activity.findViewById(R.id.found_words_count)).setText(String.valueOf(result.wordCount));
    }
}
