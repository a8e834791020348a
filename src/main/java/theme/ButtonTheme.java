/*
 * Ties a stored tile drawable id to a set of resource ids, and forColor maps the stored id back to
 * a theme. Both themes share the same selected drawable and colour, so only the unselected tile
 * and text differ.
 */
package theme;

import com.alvolix.boggle.R;

/**
 * The looks of the grid's letter tiles, one per drawable of R.array.grid_color_values, in the same
 * order. Each has a tile and text colour, and a look for selected or highlighted tiles.
 */
public enum ButtonTheme {
    CLASSIC(R.drawable.grid_button, R.color.grid_text, R.drawable.grid_button_selected, R.color.grid_text_selected),
    DARK(R.drawable.grid_button_dark, R.color.grid_text_dark, R.drawable.grid_button_selected, R.color.grid_text_selected);

    /**
     * The key that forColor matches on, so no two constants may share it or the later one is never
     * found.
     */
    public final int backgroundRes;
    public final int textColorRes;
    public final int selectedBackground;
    public final int selectedTextColor;

    ButtonTheme(int backgroundRes, int textColorRes, int selectedBackground, int selectedTextColor) {
        this.backgroundRes = backgroundRes;
        this.textColorRes = textColorRes;
        this.selectedBackground = selectedBackground;
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * The theme whose tile is backgroundRes, else the first theme.
     */
    public static ButtonTheme forColor(int backgroundRes) {
        // Scans in declaration order, and the first match wins.
        for (ButtonTheme theme : values()) {
            if (theme.backgroundRes == backgroundRes) {
                return theme;
            }
        }
        // Any unmatched id, 0 included, falls back to CLASSIC rather than null.
        return CLASSIC;
    }
}
