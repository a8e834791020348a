/*
 * Fills each row with one word: bindView reads the string at position from getItems() and writes
 * it into the row's TextView with id fw_gv_list_item, replacing any earlier text.
 */
package ui.adapters;

import android.view.View;
import android.widget.TextView;
import com.alvolix.boggle.R;
import java.util.List;
import adapter.ListAdapterBase;

public class WordListAdapter extends ListAdapterBase<String> {
    public WordListAdapter(final int layoutId, final List<String> objects) {
        super(layoutId, objects);
    }

    @Override
    protected void bindView(final View view, final int position) {
        final String word = getItems().get(position);
        TextView textView = view.findViewById(R.id.fw_gv_list_item);
        textView.setText(word);
    }
}
