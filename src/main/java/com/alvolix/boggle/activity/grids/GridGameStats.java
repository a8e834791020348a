/*
 * Shows a user's grid game stats on three swipeable pages, one for each board, with board names
 * taken from string resources. onCreate reads userId and an optional gridName, picks the starting
 * page and reads the wordsFoundByLength document. WordsLoadCallback then queries the found words,
 * and FoundWordsCallback builds the WordStatsPagerAdapter and hides loadingAdLayout. Each page
 * shows word counts grouped by length and a four-column grid of the words found on that board;
 * tapping a word shows its definition.
 */
package com.alvolix.boggle.activity.grids;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvolix.boggle.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ui.adapters.GenericArrayAdapter;
import base.BaseActivity;
import com.google.android.gms.tasks.OnFailureListener;
import app.words.AppUtils;
import app.words.BoggleLog;

public class GridGameStats extends BaseActivity {

    /**
     * Set to this activity in onCreate. The adapter receives it to inflate pages and read board
     * names.
     */
    Context context;
    /**
     * Hidden by whichever load step ends the process, failures included.
     */
    RelativeLayout loadingAdLayout;

    public class WordStatsPagerAdapter extends PagerAdapter {

        private final Context context;

        /**
         * Maps a board name to a map from word length, held as a string key, to a Long count.
         */
        private final Map<String, Object> statsByBoard;

        /**
         * Maps a board name to the words found on it; a board with no entry shows an empty grid.
         */
        private final Map<String, List<String>> foundWordsByBoard;

        WordStatsPagerAdapter(
                final Context context,
                final Map<String, Object> statsByBoard,
                final Map<String, List<String>> foundWordsByBoard) {
            this.context = context;
            this.statsByBoard = statsByBoard;
            this.foundWordsByBoard = foundWordsByBoard;
        }

        @Override
        public int getCount() {
            // Fixed to the three boards that instantiateItem and getPageTitle switch on, so all
            // three methods must change together.
            return 3;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the inflated page view itself as the key, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(
                    R.layout.grid_status_content_layout, container, false);

            // Each page loads its own native ad into its own layout.
            GridGameStats.this.adLoader
                    .loadNativeAdInto(R.string.live_native_ad_unit_id,
                            view.findViewById(R.id.native_ad_small));

            final ListView lengthStatsListView = view
                    .findViewById(R.id.word_len_stats_list_lo);
            final GridView foundWordsGridView = view
                    .findViewById(R.id.foundwords_grid);
            foundWordsGridView.setNumColumns(4);

            final List<String> listItems = new ArrayList<String>();

            // LinkedHashMap keeps the rows in insertion order: "3,4", then "5,6", then 7 up to 11.
            final Map<String, String> lengthStats = new LinkedHashMap<String, String>();
            List<String> foundWords = null;
            Map<String, Long> boardWordStats = null;
            // The position picks the board name, and both maps are then looked up by that name.
            switch (position) {
                case 0:
                    final String rayBoardName = context.getResources().getString(
                            R.string.ray_board_name);
                    foundWords = foundWordsByBoard.get(rayBoardName);
                    boardWordStats = (Map<String, Long>) statsByBoard
                            .get(rayBoardName);
                    break;
                case 1:
                    final String emitBoardName = context.getResources().getString(
                            R.string.emit_board_name);
                    foundWords = foundWordsByBoard.get(emitBoardName);
                    boardWordStats = (Map<String, Long>) statsByBoard
                            .get(emitBoardName);
                    break;
                case 2:
                    final String aceBoardName = context.getResources().getString(
                            R.string.ace_board_name);
                    foundWords = foundWordsByBoard.get(aceBoardName);
                    boardWordStats = (Map<String, Long>) statsByBoard
                            .get(aceBoardName);
                    break;
            }

            final List<String> boardFoundWords = null == foundWords ? Collections
                    .emptyList() : foundWords;

            // A TreeMap keyed by the integer length, parsed from the stored string keys.
            final Map<Integer, Integer> lenStats = new TreeMap<Integer, Integer>();

            for (String k : boardWordStats.keySet()) {
                final int length = Integer.parseInt(k);
                final int count = boardWordStats.get(k).intValue();
                lenStats.put(length, count);
            }

            /*
             * Word lengths 3 and 4, and 5 and 6, are counted together.
             */
            final int words34 = lenStats.get(3) + lenStats.get(4);
            // A group whose total is zero is left out. For example, counts of 3:5, 4:2, 5:0, 6:0,
            // 7:1 and 0 for lengths 8 to 11 give the rows "3,4" = 7 and "7" = 1.
            if (words34 > 0) {
                lengthStats.put("3,4", String.valueOf(words34));
            }
            final int words56 = lenStats.get(5) + lenStats.get(6);
            if (words56 > 0) {
                lengthStats.put("5,6", String.valueOf(words56));
            }
            // Lengths 7 to 11 each get their own row; lengths outside 3 to 11 are not shown.
            for (int key : new int[]{7, 8, 9, 10, 11}) {
                int count = lenStats.get(key);
                if (count > 0) {
                    lengthStats.put(String.valueOf(key), String.valueOf(count));
                }
            }

            // The list holds only the row labels, and bindView looks up each label's count in
            // lengthStats.
            listItems.addAll(lengthStats.keySet());
            lengthStatsListView.setAdapter(new GenericArrayAdapter<String>(
                    context, R.layout.word_length_stats_list_items, listItems) {
                @Override
                public void bindView(final View view, final int position) {
                    final TextView wordLengthValueTextView = view
                            .findViewById(R.id.wordLength);
                    final TextView wordLengthCountTextView = view
                            .findViewById(R.id.wordLength_count);

                    final String value = listItems.get(position);
                    wordLengthValueTextView.setText(value);
                    wordLengthCountTextView.setText(lengthStats.get(value));
                }
            });

            foundWordsGridView.setAdapter(new ArrayAdapter<String>(
                    GridGameStats.this,
                    android.R.layout.simple_list_item_1, boardFoundWords) {
                @Override
                public View getView(final int position,
                                    final View convertView, final ViewGroup parent) {
                    // Keeps the stock one-line item and only changes its text colour.
                    final View rootView = super.getView(position, convertView,
                            parent);
                    final TextView tv = rootView
                            .findViewById(android.R.id.text1);
                    tv.setTextColor(GridGameStats.this.getResources().getColor(
                            R.color.button_default_color));
                    return rootView;
                }
            });

            foundWordsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent,
                                        final View view, final int position, final long id) {
                    // The word is read from the adapter, so it is the entry of boardFoundWords at
                    // that position.
                    final String word = (String) parent
                            .getItemAtPosition(position);
                    AppUtils.showDefinition(GridGameStats.this, word, word);
                }
            });

            // The page is added to the container before it is returned, because the view itself
            // serves as the page's key.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position,
                      final Object object) {
            // The cast requires the root of the page layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Titles follow the same board order as instantiateItem. The tabs show them once an
            // adapter is set.
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.ray_board_name);
                case 1:
                    return context.getResources().getString(R.string.emit_board_name);
                case 2:
                    return context.getResources().getString(R.string.ace_board_name);

            }
            return "";
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_grid_game_stats);
        context = this;
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        final ViewPager viewPager = findViewById(R.id.main_container);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs get their titles from the adapter after FoundWordsCallback sets it.
        tabLayout.setupWithViewPager(viewPager);

        loadingAdLayout = findViewById(R.id.loading_ad);

        final Bundle args = getIntent().getExtras();
        final String userId = args.getString("userId");
        final String board = args.getString("gridName");
        int paginatorIndex;
        // For example, a gridName of ACE opens page 2. A missing gridName, as sent by the picker's
        // found-words button, opens page 0.
        paginatorIndex = ("EMIT".equals(board))? 1:("ACE".equals(board))? 2:0;

        // First of two reads, for the length stats document. WordsLoadCallback then starts the
        // found-words query.
        firestore.collection("users")
                .document(userId).collection("wordGridGameStat").document("wordsFoundByLength").get()
                .addOnSuccessListener(new WordsLoadCallback(this, firestore, userId, viewPager, paginatorIndex))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BoggleLog
                                .logException("GridGameStats",
                                        "failed to load words length stats for "
                                                + userId, e);
                        // No later callback runs after this first read fails, so the loading
                        // layout is hidden here.
                        loadingAdLayout.setVisibility(View.GONE);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
