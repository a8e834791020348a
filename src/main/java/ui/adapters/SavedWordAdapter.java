/*
 * Lists saved words with their definitions, each row carrying a delete button. A click asks for
 * confirmation in an AlertDialog; on Yes the word goes to DataBaseAdapter.deleteDefinition and,
 * only if that succeeds, is removed from the adapter and the list redrawn. The row position
 * reaches the click handler as the button's tag.
 */
package ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import app.database.DataBaseAdapter;
import app.words.BoggleLog;
import com.alvolix.boggle.R;
import app.model.Word;
import java.util.List;
import helpers.DialogHelper;

public class SavedWordAdapter extends ArrayAdapter<Word> {
    private static final String TAG = SavedWordAdapter.class.getName();
    private int layoutId;
    private int wordTextId;
    private int definitionTextId;
    private List<Word> words;
    private LayoutInflater inflater;
    private DataBaseAdapter wordStore;
    private Context context;
    private ImageButton viewListButton;

    public SavedWordAdapter(final Context context, final int layoutId, final int wordTextId,
                            final int definitionTextId, final List<Word> words, final DataBaseAdapter wordStore,
                            final ImageButton viewListButton) {
        super(context, layoutId, wordTextId, words);

        this.layoutId = layoutId;
        this.wordTextId = wordTextId;
        this.definitionTextId = definitionTextId;
        this.words = words;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.wordStore = wordStore;
        this.context = context;
        this.viewListButton = viewListButton;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is unused, so nothing from another
        // item's row carries over.
        final View customView = inflater.inflate(layoutId, parent, false);

        final TextView wordText = customView.findViewById(wordTextId);
        final TextView definitionText = customView.findViewById(definitionTextId);
        final ImageButton deleteButton = customView.findViewById(R.id.delete_list_item);
        final Word word = words.get(position);

        wordText.setText(word.getWord());
        // The tag is the row's position; the click handler reads it back to find the word.
        deleteButton.setTag(position);

        // With a null definition the definition view keeps whatever text the layout gives it.
        if (word.getDefinition() != null) {
            definitionText.setText(word.getDefinition());
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Object value = view.getTag();
                if (value != null) {
                    // Turns the tag back into an int through its string form; the tag set above is
                    // always this row's position.
                    int pos = Integer.valueOf(String.valueOf(value));
                    // selected is read at click time, so the Yes handler deletes and removes that
                    // same word object even after the dialog has been open for a while.
                    final Word selected = words.get(pos);
                    String word = selected.getWord();
                    // The dialog is built on the adapter's context, which has to be one that can
                    // show windows, such as an Activity.
                    AlertDialog.Builder alertDiag = new AlertDialog.Builder(context);

                    alertDiag.setMessage("This will delete " + word + " from saved list. Confirm?");

                    alertDiag.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BoggleLog.logDebug(TAG, "delete word:: rate");
                            // The adapter list changes only after the database reports success; on
                            // failure it is left as is and an error message is shown.
                            if (wordStore.deleteDefinition(word)) {
                                DialogHelper.showMessage(context, word + " removed.");
                                // remove comes before notifyDataSetChanged so the redraw and
                                // getCount both see the shortened list.
                                remove(selected);
                                notifyDataSetChanged();
                                // The view-list button is hidden once the last word is removed.
                                // Nothing here shows it again.
                                if (getCount() == 0) {
                                    BoggleLog.logDebug(TAG, "count = 0");
                                    viewListButton.setVisibility(View.GONE);
                                }
                            } else {
                                DialogHelper.showMessage(context, "Error occurred.");
                            }
                        }
                    });

                    alertDiag.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BoggleLog.logDebug(TAG, "delete word:: No");
                            // No only closes the dialog; nothing is deleted from the store or the
                            // list.
                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog alert = alertDiag.create();
                    alert.show();
                }
            }
        });

        return customView;
    }
}
