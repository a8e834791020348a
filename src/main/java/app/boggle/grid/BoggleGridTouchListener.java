package app.boggle.grid;

import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.alvolix.boggle.R;

import theme.ButtonTheme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.words.BoggleLog;

import util.DiagnosticUtil;

/**
 * Turns one finger drag across a grid of letter buttons into a word. DOWN cancels any pending
 * reset, clears the last selection and selects the touched button. MOVE adds buttons that are
 * adjacent to the last touch point, or backs off when the finger returns onto the path. UP joins
 * the selected letters, colours them as already found, valid or rejected, and schedules a reset of
 * the default style. Subclasses supply the grid size, theme, input lock, word checks and
 * acceptance handling.
 */
public abstract class BoggleGridTouchListener implements View.OnTouchListener {

    // Constants
    private static final int GRID_MIN_INDEX = 0;

    // Fields
    List<Point> touchPoints = new ArrayList<>();
    /**
     * Filled only on UP, from the selected buttons in order.
     */
    StringBuilder currentWord = new StringBuilder();
    /**
     * LinkedHashSet keeps the selection order, which is the letter order of the word.
     */
    Set<Button> selectedButtons = new LinkedHashSet<>();
    /**
     * Collects every button touched in the gesture, including ones later dropped by backtracking,
     * so all of them get their default style back.
     */
    Set<Button> buttonsToReset = new LinkedHashSet<>();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MediaPlayer clickSound;

    public BoggleGridTouchListener(Activity activity) {
        this.activity = activity;
        // MediaPlayer.create returns null if the sound cannot be prepared; playClickSound checks
        // for that.
        this.clickSound = MediaPlayer.create(activity, R.raw.click);
    }

    // ----- Abstract differences -----
    protected abstract int getGridSize();

    protected abstract int getThemeId();

    protected abstract boolean isInputLocked();

    protected abstract boolean isWordFound(String word);

    protected abstract void showWord(CharSequence word);

    protected abstract boolean isValidWord(String word);

    protected abstract void onWordAccepted(String word);

    protected abstract boolean isSoundEnabled();

    // ----- Background hooks -----
    protected int getExistingWordBackground() {
        return R.drawable.btn_word_exist;
    }

    protected int getRedBackground() {
        return R.drawable.button_red;
    }

    protected int getGreenBackground() {
        return R.drawable.button_green;
    }

    // ===== Shared UI Logic =====
    private void selectButton(Button button) {
        selectedButtons.add(button);
        buttonsToReset.add(button);
    }

    private void applyDefaultStyle(Button button) {

        // The theme is looked up on each call, so a change to getThemeId is applied to the next
        // styled button.
        ButtonTheme theme = ButtonTheme.forColor(getThemeId());

        button.setBackgroundResource(theme.backgroundRes);
        button.setTextColor(activity.getColor(theme.textColorRes));

    }

    private void applySelectedStyle(Button button) {

        ButtonTheme theme = ButtonTheme.forColor(getThemeId());
        button.setBackgroundResource(theme.selectedBackground);
        button.setTextColor(activity.getColor(theme.selectedTextColor));

    }

    /**
     * Called from the delayed task posted on UP; the 300 ms delay comes from postDelayed there,
     * not from this method.
     */
    private void resetButtonsAfterDelay(Set<Button> buttons) {
        resetButtons(buttons);
    }

    private void startSelection(Button button, Point point) {
        playClickSound();
        showWord(button.getText());
        selectButton(button);
        touchPoints.add(point);
        applySelectedStyle(button);
    }

    // ===== Shared Game Logic =====
    void resetButtons(Set<Button> buttons) {
        for (Button b : buttons) {
            BoggleLog.logDebug("AbstractBoggleGridTouchListener", "reset button: " + b.getText());
            applyDefaultStyle(b);
        }
        // Also clears the shown word, so the display empties whenever buttons are reset.
        showWord("");
    }

    void playClickSound() {
        if (clickSound != null && isSoundEnabled()) {
            clickSound.start();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Button button, lastButton;
        Point point;

        BoggleLog.logDebug("AbstractBoggleGridTouchListener", "Grid touch");

        if (!isInputLocked() && event.getAction() == MotionEvent.ACTION_DOWN) {
            // A reset still pending from the last gesture runs now, before this one starts.
            mainHandler.removeCallbacksAndMessages(null);
            resetButtons(buttonsToReset);
            selectedButtons.clear();
            buttonsToReset.clear();
            touchPoints.clear();
            currentWord.delete(GRID_MIN_INDEX, currentWord.length());
            BoggleLog.logDebug("AbstractBoggleGridTouchListener", "DOWN");

            final int x = (int) event.getX();
            final int y = (int) event.getY();

            BoggleLog.logDebug("AbstractBoggleGridTouchListener", x + "," + y);

            button = DiagnosticUtil.findButtonAt((GridView) view, x, y);
            if (button != null) {
                point = new Point(x, y);
                startSelection(button, point);
            }
        }

        if (!isInputLocked() && event.getAction() == MotionEvent.ACTION_MOVE) {
            BoggleLog.logDebug("AbstractBoggleGridTouchListener", "IN MOVE");
            int x = (int) event.getX();
            int y = (int) event.getY();
            GridView gridView = (GridView) view;

            BoggleLog.logDebug("AbstractBoggleGridTouchListener", x + "," + y);

            button = DiagnosticUtil.findButtonAt(gridView, x, y);

            if (button != null && DiagnosticUtil.isPointInsideButton(button, x, y)) {
                int length = touchPoints.size();
                if (length > 0) {
                    Point lastPoint = touchPoints.get(length - 1);
                    int ax = lastPoint.x;
                    int ay = lastPoint.y;
                    lastButton = DiagnosticUtil.findButtonAt(gridView, ax, ay);

                    // Grid positions from pointToPosition are what the adjacency test uses; the
                    // previous position comes from the last stored touch point.
                    int fromIndex = gridView.pointToPosition(ax, ay);
                    int toIndex = gridView.pointToPosition(x, y);

                    if (DiagnosticUtil.isAdjacentMove(getGridSize(), GRID_MIN_INDEX, fromIndex, toIndex)) {
                        playClickSound();
                        // Moving back onto an already selected button drops the last selected one
                        if (selectedButtons.contains(button) && selectedButtons.size() > 1) {
                            BoggleLog.logDebug("button", "in button set");
                            BoggleLog.logDebug("button", "buttona: " + lastButton.getText());
                            BoggleLog.logDebug("button", "buttona: " + button.getText());
                            selectedButtons.remove(lastButton);
                            touchPoints.remove(touchPoints.size() - 1);
                            applyDefaultStyle(lastButton);
                        } else {
                            touchPoints.add(new Point(x, y));
                            selectButton(button);
                            applySelectedStyle(button);
                        }

                        // The shown word is rebuilt from the whole selection after each add or
                        // removal, so it always matches the selected buttons.
                        StringBuilder btnLabel = new StringBuilder();
                        for (Button btn : selectedButtons) {
                            btnLabel.append(btn.getText());
                        }
                        showWord(btnLabel.toString());

                    }
                }
            }
        }
        if (!isInputLocked() && event.getAction() == MotionEvent.ACTION_UP) {
            BoggleLog.logDebug("AbstractBoggleGridTouchListener", "IN UP");

            for (Button selectedButton : selectedButtons)
                currentWord.append(selectedButton.getText());

            showWord(currentWord);

            // Words are uppercased with Locale.US before both checks. The already-found check
            // comes first, so a repeated word gets the existing-word background and is never
            // passed to onWordAccepted again. An empty word falls through to the red branch, which
            // loops over no buttons.
            if (currentWord.length() != GRID_MIN_INDEX && isWordFound(currentWord.toString().toUpperCase(Locale.US))) {
                for (Button selectedButton : selectedButtons) {
                    BoggleLog.logDebug("AbstractBoggleGridTouchListener", "light grey");
                    selectedButton.setBackgroundResource(getExistingWordBackground());
                }

            } else if (currentWord.length() != GRID_MIN_INDEX && isValidWord(currentWord.toString().toUpperCase(Locale.US))) {
                for (Button selectedButton : selectedButtons) {
                    BoggleLog.logDebug("AbstractBoggleGridTouchListener", "green");
                    selectedButton.setBackgroundResource(getGreenBackground());
                }
                onWordAccepted(currentWord.toString().toUpperCase(Locale.US));

            } else {
                for (Button selectedButton : selectedButtons) {
                    BoggleLog.logDebug("AbstractBoggleGridTouchListener", "red ");
                    selectedButton.setBackgroundResource(getRedBackground());
                }
            }

            // Restore the default look of all touched buttons after a short delay
            final Set<Button> buttonsCopy = new HashSet<>(buttonsToReset);
            // Copied because the next DOWN clears buttonsToReset; a DOWN before these 300 ms pass
            // cancels this reset and resets the buttons itself.
            mainHandler.postDelayed(() -> resetButtonsAfterDelay(buttonsCopy), 300);

        }
        // Returning true consumes the DOWN event, which is what makes the view deliver the
        // following MOVE and UP events to this listener.
        return true;
    }


}
