/*
 * Inflates a fresh row for every position, ignoring convertView, and writes the item, cast to
 * String, into the TextView with textViewId. Styling comes from checkedStates: with boldEnabled,
 * any item present as a key is shown bold and returned with nothing else applied, while keyless
 * items stay plain. Without boldEnabled, only items mapped to TRUE are shown bold and struck
 * through.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.List;
import java.util.Map;

/**
 * Adapter for List View with Strike Through fonts (based on map passed) and
 * with Text font being bold (depending on boolean boldEnabled flag)
 */
public class CheckableArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Item-to-state map; may be null, which leaves every row plain.
     */
    private final Map<T, Boolean> checkedStates;
    private final int layoutId;
    private final List<T> items;
    private final LayoutInflater inflater;
    private final int textViewId;
    private final boolean boldEnabled;

    public CheckableArrayAdapter(final Context context, final int layoutId, final List<T> items,
                                 final int textViewId, final Map<T, Boolean> checkedStates) {
        super(context, layoutId, items);
        this.checkedStates = checkedStates;
        this.layoutId = layoutId;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.textViewId = textViewId;
        this.boldEnabled = false;
    }

    public CheckableArrayAdapter(final Context context, final int layoutId, final List<T> items,
                                 final int textViewId, final Map<T, Boolean> checkedStates,
                                 final Map<T, Boolean> otherCheckedStates, final boolean boldEnabled) {
        super(context, layoutId, items);
        this.checkedStates = checkedStates;
        this.layoutId = layoutId;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.textViewId = textViewId;
        this.boldEnabled = boldEnabled;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View customView = inflater.inflate(layoutId, parent, false);
        final TextView textView = customView.findViewById(textViewId);

        final T itemValue = items.get(position);
        // T must be String at run time; any other item type throws ClassCastException here.
        textView.setText((String) itemValue);
        // Parsed as (boldEnabled & checkedStates != null) && containsKey, so a null map never
        // reaches the lookup.
        if (boldEnabled & checkedStates != null && checkedStates.containsKey(itemValue)) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            return customView;
        }
        // Boolean.TRUE.equals treats a missing key or a null value as unchecked without unboxing.
        if (checkedStates != null && Boolean.TRUE.equals(checkedStates.get(itemValue))) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            // Rows are never recycled here, so the bold and strike-through set for this item can't
            // show up on another item's row.
            textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return customView;
    }
}
