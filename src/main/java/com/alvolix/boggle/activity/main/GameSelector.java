/*
 * Shows the difficulty picker and the player's word history. onCreate opens the database, binds
 * the four level cards to startGame, and loads the most frequently and most recently found words.
 * Each list shows its first six words in a horizontal RecyclerView, or its section is hidden when
 * the list is empty or null. The "more" callbacks open a list in a dialog where tapping a word
 * shows its definition. startGame launches Boggle with the level as a string extra; the menu opens
 * Scores, and settings or back leave this screen.
 */
package com.alvolix.boggle.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.R;
import com.alvolix.boggle.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import app.database.DataBaseAdapter;
import app.words.AppUtils;
import app.words.BoggleLog;

import adapter.ListAdapterBase;

import helpers.DialogHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.appcompat.content.res.AppCompatResources;

import base.BaseActivity;

public class GameSelector extends BaseActivity {
    /**
     * Filled in onCreate from the database; the "more" dialogs show the whole list, while the
     * screen shows at most six entries.
     */
    private List<String> mostRecentWords = new ArrayList<>();
    private List<String> mostFrequentWords = new ArrayList<>();

    /**
     * Displays a dialog with the provided title and list of words.
     */
    private void showWordListDialog(String title, List<String> words) {
        MaterialAlertDialogBuilder builder = DialogHelper.createDialog(GameSelector.this, title);
        // One copy serves both as the dialog rows and as the lookup for a tapped position.
        List<String> listItems = new ArrayList<>(words);
        CharSequence[] cs = listItems.toArray(new CharSequence[]{});
        // With a null listener, setItems only supplies the rows.
        builder.setItems(cs, null);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The list listener is set on the created dialog. Each tapped word opens its definition
        // through AppUtils.showDefinition.
        dialog.getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
                // position indexes listItems, which holds the words in the same order as the
                // dialog rows.
                String clicked = listItems.get(position).toString();
                AppUtils.showDefinition(GameSelector.this, clicked, clicked);
            }
        });
        dialog.show();
    }

    /**
     * Cards map to levels 0 to 3, which index Boggle's dictionary array, so the easy card loads
     * the VERY_EASY list.
     */
    private void bindCardClicks() {
        View easyCard = findViewById(R.id.easy_card);
        easyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGame(0);
            }
        });
        View mediumCard = findViewById(R.id.medium_card);
        mediumCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGame(1);
            }
        });
        View hardCard = findViewById(R.id.hard_card);
        hardCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGame(2);
            }
        });
        View veryHardCard = findViewById(R.id.very_hard_card);
        veryHardCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGame(3);
            }
        });
    }

    /**
     * Callback for the "more" link showing most frequently found words.
     */
    public void moreMFFWords(View view) {
        // Nothing opens for an empty or missing list.
        if(mostFrequentWords != null && !mostFrequentWords.isEmpty()) {
            showWordListDialog("Most frequently found words", mostFrequentWords);
        }
    }

    /**
     * Callback for the "more" link showing most recently found words.
     */
    public void moreMRFWords(View view) {
        if(mostRecentWords != null && !mostRecentWords.isEmpty()) {
            showWordListDialog("Most recently found words", mostRecentWords);
        }
    }

    /**
     * Start a new game at the requested difficulty level.
     */
    public void startGame(int level) {
        // LEVEL goes as a string because Boggle reads each extra with getString and parses it, and
        // getString returns null for an int value.
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", String.valueOf(level));
        Intent intent = new Intent(GameSelector.this, Boggle.class);
        intent.putExtras(bundle);
        GameSelector.this.startActivity(intent);
    }

    /**
     * Handles back-press on the game hub by returning to the main screen.
     */
    @Override
    public void onBackPressed() {
        // Back always finishes this screen and opens MainActivity, and the toast then appears over
        // the main screen.
        Intent intent = new Intent(GameSelector.this, MainActivity.class);
        this.finish();

        startActivity(intent);
        Toast.makeText(GameSelector.this, "Press again to exit.", Toast.LENGTH_SHORT).show();
    }

    /** Initializes the game hub layout and loads player statistics. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_selector);
        final AppContext context = (AppContext) getApplicationContext();

        // One adapter serves both word queries below.
        DataBaseAdapter adapter = new DataBaseAdapter(context);
        adapter.open();

        bindCardClicks();

        // Both queries pass 25, but only the first six results appear inline.
        mostFrequentWords = adapter.getMostFoundWords(25);
        mostRecentWords = adapter.getRecentWords(25);

        LinearLayout ll;
        ll = findViewById(R.id.mostffwords);
        if(mostFrequentWords != null && !mostFrequentWords.isEmpty()) {
            RecyclerView trends = findViewById(R.id.mff_word_list);
            ll.setVisibility(View.VISIBLE);

            BoggleLog.logDebug("GAME_SELECTOR", "most frequent found words : " + mostFrequentWords.size());
            // min(6, size) keeps subList in range: 10 words show 6, and 4 words show 4.
            ListAdapterBase<String> adapterSrc = new ListAdapterBase<String>(R.layout.text_view_simple, mostFrequentWords.subList(0, Math.min(6, mostFrequentWords.size()))) {
                @Override
                protected void bindView(View view, int position) {
                    String s = getItems().get(position);
                    TextView tv = view.findViewById(R.id.text_view_simple);
                    tv.setText(s);
                }
            };
            trends.setAdapter(adapterSrc);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            trends.setLayoutManager(layoutManager);
        } else {
            // The whole section is hidden when there is nothing to show.
            ll.setVisibility(View.GONE);
        }

        ll = findViewById(R.id.mostrfwords);
        if(mostRecentWords != null && !mostRecentWords.isEmpty()) {
            RecyclerView trends = findViewById(R.id.mrf_word_list);
            ll.setVisibility(View.VISIBLE);

            BoggleLog.logDebug("GAME_SELECTOR", "most recently found words : " + mostRecentWords.size());
            ListAdapterBase<String> adapterSrc = new ListAdapterBase<String>(R.layout.text_view_simple, mostRecentWords.subList(0, Math.min(6, mostRecentWords.size()))) {
                @Override
                protected void bindView(View view, int position) {
                    String s = getItems().get(position);
                    TextView tv = view.findViewById(R.id.text_view_simple);
                    tv.setText(s);
                }
            };
            trends.setAdapter(adapterSrc);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            trends.setLayoutManager(layoutManager);
        } else {
            ll.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the game hub menu.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.boggle_selector, menu);
        // MenuItem.setIconTintList exists only from API 26 (O), so older devices keep the default
        // icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menu.getItem(0).setIconTintList(AppCompatResources.getColorStateList(this, R.color.colorPrimary));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the scores screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the scores item is handled here; other items go to the superclass.
        if (id == R.id.scores) {
            Intent intent = new Intent(GameSelector.this, Scores.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the game settings screen.
     */
    public void openSettings(View view) {
        Intent intent = new Intent(GameSelector.this, SettingsActivity.class);
        startActivity(intent);
        // This screen finishes, so leaving settings does not come back to it.
        finish();
    }
}
