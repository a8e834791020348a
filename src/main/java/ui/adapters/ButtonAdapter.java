/*
 * Supplies an AbsListView with one square Button per board cell, so the count is rows times
 * columns and a position maps straight to Board.getLetter. getItem returns null and every id is 0,
 * so neither can tell cells apart.
 */
package ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import app.boggle.grid.Board;
import app.words.BoggleLog;
import theme.ButtonTheme;

public class ButtonAdapter extends BaseAdapter {
    private final Context context;
    private final Board board;
    private final int theme;
    private final int tileSize;

    public ButtonAdapter(final Context context, final Board board, final int theme, final int tileSize) {
        this.context = context;
        this.board = board;
        this.theme = theme;
        this.tileSize = tileSize;
    }

    @Override
    public int getCount() {
        return board.getRows() * board.getColumns();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Button btn;
        // Theme and size are set only on a newly made button. The letter is set on every call, so
        // a recycled convertView shows the letter of its new position.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            BoggleLog.logDebug("ButtonAdaptor", "position : " + position);
            btn = new Button(context);
            btn.setGravity(Gravity.CENTER);
            // Touches pass through to the grid, whose listener reads the whole drag.
            btn.setClickable(false);
            // The theme int picks text colour and background resources through
            // ButtonTheme.forColor.
            final ButtonTheme buttonTheme = ButtonTheme.forColor(theme);
            btn.setTextColor(context.getColor(buttonTheme.textColorRes));
            btn.setBackgroundResource(buttonTheme.backgroundRes);
            BoggleLog.logDebug("ButtonAdaptor", "buttonSize: " + tileSize);
            float density = this.context.getResources().getDisplayMetrics().scaledDensity;
            BoggleLog.logDebug("ButtonAdaptor", "scaled density: " + density);
            // Text takes a third of the tile, turned from pixels into sp by dividing by
            // scaledDensity; integer division runs first, e.g. tileSize 120 at density 2.0 gives
            // 120 / 3 = 40, then 40 / 2.0 = 20 sp.
            int textSize = (int) (tileSize / 3 / density);
            BoggleLog.logDebug("ButtonAdaptor", "sp text Size: " + textSize);
            btn.setTextSize(textSize);
            // Width and height are both tileSize pixels; AbsListView.LayoutParams matches the list
            // parent that lays these buttons out.
            btn.setLayoutParams(new AbsListView.LayoutParams(
                    tileSize,
                    tileSize));
        } else {
            btn = (Button) convertView;
        }
        final char letter = board.getLetter(position);
        // A Q cell shows as the two-letter tile "Qu"; every other letter is shown alone.
        if (letter == 'Q') {
            btn.setText(letter + "u");
        } else {
            btn.setText("" + letter);
        }

        return btn;
    }
}
