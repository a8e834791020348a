/*
 * Second stage of the stats load, run when the query over a user's gridWordsFound documents
 * completes. Each document id is taken as a board name, and the document's foundWords array is
 * stored under it; a missing array is stored as an empty list. On success it builds a
 * WordStatsPagerAdapter from these words and the length stats that WordsLoadCallback gathered,
 * installs it on the pager and moves to the requested page. On failure it only logs.
 */
package com.alvolix.boggle.activity.grids;

import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.words.BoggleLog;

class FoundWordsCallback implements OnCompleteListener<QuerySnapshot> {

    /**
     * Supplies the activity, pager, page index and user id that this callback needs.
     */
    final WordsLoadCallback loadCallback;
    /**
     * Starts empty and is filled below before the adapter receives it. It is a raw Map, so the
     * puts are unchecked.
     */
    final Map foundWordsByBoard;
    final Map statsByBoard;

    FoundWordsCallback(WordsLoadCallback loadCallback,
                       Map foundWordsByBoard,
                       Map statsByBoard) {
        this.loadCallback = loadCallback;
        this.foundWordsByBoard = foundWordsByBoard;
        this.statsByBoard = statsByBoard;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            final QuerySnapshot foundDocuments = task.getResult();
            for (final DocumentSnapshot document : foundDocuments.getDocuments()) {
                final String board = document.getId();
                List<String> words = (List<String>) document.get("foundWords");
                if (null == words) {
                    words = Collections.emptyList();
                }

                foundWordsByBoard.put(board, words);
            }

            BoggleLog.logDebug(
                    "GridGameStats",
                    "gridFoundWords="
                            + String.valueOf(foundWordsByBoard));

            final GridGameStats.WordStatsPagerAdapter gridWordPagerAdapter = loadCallback.stats.new WordStatsPagerAdapter(
                    loadCallback.stats.context, statsByBoard,
                    foundWordsByBoard);
            loadCallback.viewPager.setAdapter(gridWordPagerAdapter);
            // Set after the adapter so that the index, 0 to 2, refers to a page that exists.
            loadCallback.viewPager.setCurrentItem(loadCallback.paginatorIndex);
        } else {
            BoggleLog.logException(
                    "GridGameStats",
                    "failed to load found words for "
                            + loadCallback.userId,
                    task.getException());
        }
        // Outside the if, so the loading layout is hidden after success and failure alike.
        loadCallback.stats.loadingAdLayout.setVisibility(View.GONE);
    }
}
