/*
 * Helpers shared by the game tests: they wait for the board GridView to fill, read its letters,
 * and send synthetic touch events to cell centres so that the game's own touch handling traces the
 * word.
 */
package com.alvolix.boggle.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alvolix.boggle.R;

import java.time.Duration;

/** Drives a game screen as a player does: waits for the board, then drags over its cells. */
public class GameScreen {

    /** Runs the main looper until the board (found off the main thread) is on the screen. */
    public static GridView waitForBoard(Activity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.boggle_grid);
        // At most 3000 rounds of a 10 ms sleep plus 20 ms of looper time, which gives the board
        // about 30 seconds of wall-clock time before the assertion fails.
        for (int i = 0; i < 3000 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull("board shown", grid.getChildAt(0));
        return grid;
    }

    public static String letters(GridView grid) {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only the first character of each button's text is taken, one per cell in child
            // order, matching the row-major string the tests compare against.
            letters.append(((Button) grid.getChildAt(i)).getText().charAt(0));
        }
        return letters.toString();
    }

    /** Drags a finger over the given cells (row-major positions) and lifts it. */
    public static void drag(GridView grid, int... cells) {
        for (int i = 0; i < cells.length; i++) {
            // The first cell gets ACTION_DOWN and later cells ACTION_MOVE; cells must not be
            // empty, because the UP event reads the last entry.
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i]);
        }
        touch(grid, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void touch(GridView grid, int action, int cell) {
        View button = grid.getChildAt(cell);
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the grid, so this is the button's centre in the
        // grid's coordinates, the space dispatchTouchEvent expects.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                button.getLeft() + button.getWidth() / 2f, button.getTop() + button.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    public static int background(GridView grid, int cell) {
        // This returns the drawable resource the background was inflated from, so tests can
        // compare it to R.drawable constants.
        return shadowOf(grid.getChildAt(cell).getBackground()).getCreatedFromResId();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
