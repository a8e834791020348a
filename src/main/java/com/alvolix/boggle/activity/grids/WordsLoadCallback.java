/*
 * Handles the first stats read. When the wordsFoundByLength document exists, its fields become the
 * map from board to length stats, and a query over the user's gridWordsFound collection starts;
 * FoundWordsCallback finishes the load from there.
 */
package com.alvolix.boggle.activity.grids;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.android.gms.tasks.OnSuccessListener;

class WordsLoadCallback implements OnSuccessListener<DocumentSnapshot> {

    /**
     * Kept for FoundWordsCallback, which reads the activity, the pager, the page index and the
     * user id from these fields.
     */
    final GridGameStats stats;
    final FirebaseFirestore firestore;
    final String userId;
    final ViewPager viewPager;
    final int paginatorIndex;

    WordsLoadCallback(GridGameStats stats,
                      FirebaseFirestore firestore,
                      String userId, ViewPager viewPager, int paginatorIndex) {
        this.stats = stats;
        this.firestore = firestore;
        this.userId = userId;
        this.viewPager = viewPager;
        this.paginatorIndex = paginatorIndex;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        // If the document is absent, no second query runs and no adapter is set; the loading
        // layout is hidden, as when the read fails.
        if (snapshot.exists()) {

            // getData can return null; the empty map keeps statsByBoard non-null.
            final Map<String, Object> statsByBoard = Optional
                    .ofNullable(snapshot.getData())
                    .orElse(Collections.emptyMap());

            // Created empty here and filled by FoundWordsCallback before the adapter receives it.
            final Map<String, List<String>> foundWordsByBoard = new HashMap<String, List<String>>();

            firestore.collection("users").document(userId).collection("gridWordsFound").get()
                    .addOnCompleteListener(new FoundWordsCallback(this, foundWordsByBoard, statsByBoard));
        } else {
            stats.loadingAdLayout.setVisibility(View.GONE);
        }
    }
}
