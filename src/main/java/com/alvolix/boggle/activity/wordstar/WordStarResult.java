/*
 * Shows the WordStar leaderboard and, after a round, records the player's score in Firestore.
 * onCreate picks one of two paths. submitScore reads the player's leaderboard document, merges in
 * the new score with day/week/month totals, moves the player between 100-point buckets in the
 * shared "score_map" document, and then loads the leaderboard with the new total.
 * loadExistingScore only reads the stored total and loads the leaderboard with it. loadLeaderboard
 * fetches the top 100 by score. If the player is not among them, loadScoreMap and buildUserRank
 * work out the player's rank from the bucket counts plus one range query, and append the player to
 * the list. Every path ends either in showLeaderboard or in hideProgress.
 */
package com.alvolix.boggle.activity.wordstar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.R;
import com.alvolix.boggle.dto.LeaderboardItem;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import adapter.LeaderboardAdapter;
import base.BaseActivity;
import util.DiagnosticUtil;
import helpers.DialogHelper;
import app.settings.GameSettings;
import app.words.AppUtils;
import app.words.BoggleLog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class WordStarResult extends BaseActivity {

    private static final String TAG = "WordStarResult";
    /**
     * Loading indicator that stays visible until showLeaderboard or a failure path hides it.
     */
    private LinearLayout progressBar;
    private String playerName;
    /**
     * Local settings; besides the player name, they hold the time of the last local score
     * submission, which submitScore uses as a fallback timestamp.
     */
    private GameSettings store;

    // Adds up the player counts of all score buckets above the user's bucket, up to the top score.
    private int sumScoresInRange(int maxScore, int minScore, Map<String, Object> scoreMap) {
        // The minimum bucket itself is excluded, because the loop stops before reaching it. For
        // example, maxScore 750 and minScore 320 give buckets 700, 600, 500 and 400; a missing key
        // counts as zero.
        int minBucket = Integer.parseInt(scoreBucketKey(minScore));
        int bucket = Integer.parseInt(scoreBucketKey(maxScore));
        int rank = 0;
        while (bucket > minBucket) {
            Object value = scoreMap.get(String.valueOf(bucket));
            if (value != null) {
                rank += Integer.parseInt(value.toString());
            }
            bucket -= 100;
        }
        return rank;
    }

    private int toBucketScore(int score) {
        return Integer.parseInt(scoreBucketKey(score));
    }

    // Rounds a score down to its 100-point bucket; negative scores are kept as they are.
    private String scoreBucketKey(int score) {

        if (score < 0) {
            return String.valueOf(score);
        }

        // Examples: 250 gives "200", 99 gives "0", and -1 gives "-1", which updateScoreMap treats
        // as "no previous score". The keys match the field names of the score_map document.
        return String.valueOf(score >= 100 ? score / 100 * 100 : 0);
    }

    // Same day, same week, same month and same year as now (UTC).
    private List<Boolean> periodFlags(Date updatedTime) {
        List<Boolean> flags = new ArrayList<>();
        // A null time means there is no previous submission to compare against, so every period is
        // treated as new.
        if (updatedTime == null) {
            flags.add(Boolean.FALSE);
            flags.add(Boolean.FALSE);
            flags.add(Boolean.FALSE);
            flags.add(Boolean.FALSE);
        } else {
            // Both dates are read in UTC so that the period boundaries do not shift with the
            // device's time zone.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(updatedTime);
            int m1 = cal.get(Calendar.MONTH);
            int y1 = cal.get(Calendar.YEAR);
            int w1 = cal.get(Calendar.WEEK_OF_YEAR);
            int d1 = cal.get(Calendar.DAY_OF_YEAR);

            cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(new Date());

            int m2 = cal.get(Calendar.MONTH);
            int y2 = cal.get(Calendar.YEAR);
            int w2 = cal.get(Calendar.WEEK_OF_YEAR);
            int d2 = cal.get(Calendar.DAY_OF_YEAR);

            // Flag order is day, week, month, year; buildScoreEntry reads them by index, so the
            // order must stay the same.
            flags.add(d1 == d2 && y1 == y2);
            flags.add(w1 == w2 && y1 == y2);
            flags.add(m1 == m2 && y1 == y2);
            flags.add(y1 == y2);

        }
        return flags;
    }


    // Period totals are incremented within the same period and reset otherwise.
    private Map<String, Object> buildScoreEntry(String name, int score, int words, String id, List<Boolean> buckets) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        // The all-time score and words are always incremented. For example, if the last update was
        // earlier today but in a previous week, daily and d_words are incremented, while weekly,
        // w_words, monthly and m_words are overwritten with this round's values.
        data.put("score", FieldValue.increment(score));
        if (buckets.get(0)) {
            data.put("daily", FieldValue.increment(score));
            data.put("d_words", FieldValue.increment(words));
        } else {
            data.put("daily", score);
            data.put("d_words", words);
        }
        if (buckets.get(1)) {
            data.put("weekly", FieldValue.increment(score));
            data.put("w_words", FieldValue.increment(words));
        } else {
            data.put("weekly", score);
            data.put("w_words", words);
        }
        if (buckets.get(2)) {
            data.put("monthly", FieldValue.increment(score));
            data.put("m_words", FieldValue.increment(words));
        } else {
            data.put("monthly", score);
            data.put("m_words", words);
        }

        data.put("words", FieldValue.increment(words));
        data.put("uid", id);

        // The server sets this time, and the next submission reads it back to decide which period
        // totals continue.
        data.put("updated_time", FieldValue.serverTimestamp());
        return data;
    }


    private void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void loadLeaderboard(final String id, final int score) {
        BoggleLog.logInfo(TAG, "loading leaderboard..");
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Reads the first 100 players by descending score; the first item therefore holds the
        // highest score, which becomes the upper end of the bucket sum.
        db.collection("games")
                .document("wordstar")
                .collection("leaderboard")
                .orderBy("score", Query.Direction.DESCENDING)
                .limit(100L)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot results = task.getResult();
                            if (results != null) {
                                BoggleLog.logInfo(TAG, "Loaded result: " + results);
                                List<LeaderboardItem> list = results.toObjects(LeaderboardItem.class);
                                BoggleLog.logInfo(TAG, "Loaded documents: " + list.size());
                                // With no documents at all, there is no maximum score to rank
                                // against, so the empty list is shown as it is.
                                if (list.isEmpty()) {
                                    showLeaderboard(list, id);
                                    return;
                                }
                                int maxScore = list.get(0).getScore().intValue();
                                BoggleLog.logInfo(TAG, "Max score: " + maxScore);
                                // This probe carries only the uid, so contains finds the player
                                // through LeaderboardItem.equals.
                                LeaderboardItem tmpUser = new LeaderboardItem();
                                tmpUser.setUid(id);
                                if (!list.contains(tmpUser)) {
                                    BoggleLog.logInfo(TAG, "Determining rank gt 100");
                                    // The player is outside the top 100, so their rank has to be
                                    // computed from the bucket counts before anything is shown.
                                    loadScoreMap(maxScore, score, id, list);
                                } else {
                                    showLeaderboard(list, id);
                                }
                            } else {
                                DiagnosticUtil.logError("Null results for leaderboard query : " + id, new Exception("no results for leaderboard query : " + id));
                            }
                        } else {
                            BoggleLog.logException(TAG, "Failed to get leaderboard: ", task.getException());
                            DiagnosticUtil.logError("Leaderboard query failed : " + id, task.getException());
                            hideProgress();
                        }
                    }
                });
    }


    private void submitScore(final FirebaseFirestore db, String id, int score, int words, String name) {

        db
                .collection("games")
                .document("wordstar")
                .collection("leaderboard")
                .document(id)
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot result) {
                        // -1 marks "no stored score", either because the document is absent or
                        // because it has no score field; updateScoreMap then only adds the player
                        // to the new bucket.
                        int existingScore = -1;

                        Date scoreLastUpdatedTime;

                        if (result.exists()) {

                            Timestamp updatedTs = result.getTimestamp("updated_time");

                            Date scoreUpdateTime = new Date(store.getWsScoreUpdatedTime());
                            // The server timestamp is preferred; if it is missing, the locally
                            // saved time of the last submission decides which period totals
                            // continue.
                            scoreLastUpdatedTime = updatedTs != null ? updatedTs.toDate() : scoreUpdateTime;

                            Long storedScore = result.getLong("score");
                            if (storedScore != null) {
                                existingScore = storedScore.intValue();
                            }

                            // An existing player's document is only written for a positive score,
                            // while a new player is written even with a zero score so that they
                            // get an entry.
                            if (score > 0) {
                                BoggleLog.logInfo(TAG, "Submitting score : " + score + " to leaderboard.");
                                saveScore(name, score, words, id, scoreLastUpdatedTime);
                            }
                        } else {
                            saveScore(name, score, words, id, null);
                        }
                        // The total is the stored score plus this round, matching the merged
                        // increment. For example, stored 180 plus 90 gives 270.
                        int totalScore = score;
                        if (existingScore != -1) {
                            totalScore += existingScore;
                        }
                        BoggleLog.logInfo(TAG, "existingScore : " + existingScore + " totalScore: " + totalScore);
                        // The bucket update and the leaderboard read both use the computed total;
                        // neither one waits for the saveScore write to complete.
                        updateScoreMap(existingScore, totalScore);
                        loadLeaderboard(id, totalScore);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BoggleLog.logException(TAG, "Failed to get leaderboard: ", e);
                        DiagnosticUtil.logError("Failed to get leaderboar : " + id, e);
                        hideProgress();
                    }
                });
    }

    private void loadExistingScore(FirebaseFirestore db, String id) {

        db
                .collection("games")
                .document("wordstar")
                .collection("leaderboard")
                .document(id)
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot result) {
                        // Here a missing document or field counts as 0, so a player with no entry
                        // is ranked in bucket "0".
                        int existingScore = 0;

                        if (result.exists()) {
                            Long storedScore = result.getLong("score");
                            if (storedScore != null) {
                                existingScore = storedScore.intValue();
                            }
                        }
                        loadLeaderboard(id, existingScore);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BoggleLog.logException(TAG, "Failed to get leaderboard: ", e);
                        DiagnosticUtil.logError("Failed to get leaderboar : " + id, e);
                        hideProgress();
                    }
                });
    }


    private void saveScore(String name, int score, int words, String id, Date updatedTime) {

        BoggleLog.logInfo(TAG, "Submitting score : " + score + " scoreLastUpdatedTime : " + updatedTime);

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        List<Boolean> buckets = periodFlags(updatedTime);
        Map<String, Object> data = buildScoreEntry(name, score, words, id, buckets);
        BoggleLog.logInfo(TAG, "data: " + data);
        // Merging updates only the listed fields and leaves other fields of the document as they
        // are; the increment fields count up from the stored values.
        db
                .collection("games")
                .document("wordstar")
                .collection("leaderboard")
                .document(id)
                .set(data, SetOptions.merge());

        // The local time is recorded as soon as the write is issued, not when it completes.
        store.setWsScoreUpdatedTime(System.currentTimeMillis());
    }

    private void showLeaderboard(List<LeaderboardItem> list, String id) {
        // The adapter receives the player's uid and name along with the list.
        LeaderboardAdapter adapter = new LeaderboardAdapter(this, R.layout.wordstar_leaderboard_item, list, id, playerName);
        ListView lv = findViewById(R.id.ws_leaderboard);
        lv.setAdapter(adapter);
        hideProgress();
    }

    private void buildUserRank(int maxScore, int totalScore, final String id, final List<LeaderboardItem> list, Map<String, Object> map) {
        BoggleLog.logInfo(TAG, "building rank for : " + id + " totalScore : " + totalScore);
        // The query covers scores from the player's total up to the start of the next bucket. For
        // example, a total of 320 gives the range 320 to 399.
        int nextKey = toBucketScore(totalScore) + 100;
        BoggleLog.logDebug(TAG, "socre key: " + nextKey);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db
                .collection("games")
                .document("wordstar")
                .collection("leaderboard")
                .whereGreaterThanOrEqualTo("score", totalScore)
                .whereLessThan("score", nextKey)
                .orderBy("score", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot results = task.getResult();
                            if (results != null) {
                                BoggleLog.logInfo(TAG, "user result:  " + results);
                                List<LeaderboardItem> bucketItems = results.toObjects(LeaderboardItem.class);
                                BoggleLog.logInfo(TAG, "user result documents:  " + bucketItems.size());
                                LeaderboardItem userItem = new LeaderboardItem();
                                userItem.setUid(id);

                                // The player is found only if their stored score falls inside that
                                // range; otherwise the list is shown without them.
                                int index = bucketItems.indexOf(userItem);

                                if (index >= 0) {

                                    LeaderboardItem item = bucketItems.get(index);
                                    // Rank is the number of players in the higher buckets plus
                                    // everyone in the player's own bucket at or above their total,
                                    // the player included. For example, 12 players above plus 3
                                    // players with 380, 350 and 320 (the player) gives a rank of
                                    // 15.
                                    int rank = sumScoresInRange(maxScore, totalScore, map) + bucketItems.size();
                                    BoggleLog.logDebug(TAG, "User rank : " + rank);
                                    item.setRank(String.valueOf(rank));
                                    // The ranked player is appended below the top-100 entries.
                                    list.add(item);
                                }
                                showLeaderboard(list, id);
                            } else {
                                hideProgress();
                                DiagnosticUtil.logError("Null results for leaderboard query : " + id, new Exception("no results for leaderboard query : " + id));
                            }
                        } else {
                            BoggleLog.logException(TAG, "Failed to get leaderboard: ", task.getException());
                            DiagnosticUtil.logError("Leaderboard query failed : " + id, task.getException());
                            hideProgress();
                        }

                    }
                });
    }

    // Moves the player from the old score bucket to the new one in the shared score map.
    private void updateScoreMap(int curScore, int totalScore) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        String curKey = scoreBucketKey(curScore);
        String key = scoreBucketKey(totalScore);
        Map<String, Object> map = new HashMap<>();
        // A missing previous score (-1) only adds the player to the new bucket. If the previous
        // and new scores share a bucket, the map stays empty. For example, 180 then 270 moves one
        // count from "100" to "200".
        if (curKey.equals("-1")) {
            map.put(key, FieldValue.increment(1L));
        } else if (!curKey.equalsIgnoreCase(key)) {
            map.put(curKey, FieldValue.increment(-1L));
            map.put(key, FieldValue.increment(1L));
        }
        db
                .collection("games")
                .document("wordstar")
                .collection("scores")
                .document("score_map")
                .update(map);


    }

    private void loadScoreMap(final int maxScore, final int totalScore, final String id, final List<LeaderboardItem> list) {

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db
                .collection("games")
                .document("wordstar")
                .collection("scores")
                .document("score_map")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot result) {
                        // Without a score_map document, no rank can be computed, so only the
                        // progress indicator is hidden and the top-100 list is not shown.
                        if (result.exists()) {
                            Map<String, Object> map = result.getData();
                            buildUserRank(maxScore, totalScore, id, list, map);

                        } else {
                            hideProgress();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BoggleLog.logException(TAG, "Failed to get scoremap: ", e);
                        DiagnosticUtil.logError("Failed to get scoremap : ", e);
                        hideProgress();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        AppUtils.DialogConfig dialogConfig = new AppUtils.DialogConfig();
        dialogConfig.message = "Leave WordStar leaderboard?";
        // The confirmation on this screen is shown without an ad.
        dialogConfig.showAd = false;
        AppUtils.showDialogThenMain(dialogConfig, adLoader, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_star_result);
        this.store = GameSettings.getInstance((AppContext) getApplicationContext());
        this.progressBar = findViewById(R.id.ws_progress_bar_ll);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();

        // Both the score submission and the lookup are keyed by the signed-in uid; with no user,
        // the screen shows an error and returns to MainActivity.
        if (currentUser != null) {
            playerName = this.store.getPlayerName();
            String id = currentUser.getUid();

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int words = extras.getInt("words");
                // A missing key reads as 0 for both values.
                int score = extras.getInt("score");
                boolean isLeaderboardDisplay = extras.getBoolean("show_leaderboard", false);
                BoggleLog.logInfo(TAG, "score: " + score + " words: " + words + " isLeaderboardDisplay: " + isLeaderboardDisplay);
                // Display-only mode records nothing and hides the play button.
                if (isLeaderboardDisplay) {
                    loadExistingScore(db, id);
                    findViewById(R.id.playWS).setVisibility(View.GONE);
                } else {
                    BoggleLog.logInfo(TAG, "processing score : " + score + " for id: " + id);
                    submitScore(db, id, score, words, playerName);
                }
            } else {
                // Opening without extras is treated like display-only mode.
                BoggleLog.logInfo(TAG, "no extras");
                loadExistingScore(db, id);
                findViewById(R.id.playWS).setVisibility(View.GONE);
            }
        } else {
            hideProgress();
            DialogHelper.showMessage(this, "Internal error! Try log out and Sign in again.");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * The View parameter lets this method serve as a layout onClick handler. The WordStar intent
     * is passed to the dialog helper rather than started here.
     */
    public void startWordStar(View view) {
        Intent intent = new Intent(this, WordStar.class);
        AppUtils.DialogConfig dialogConfig = new AppUtils.DialogConfig();
        dialogConfig.title = "Play";
        dialogConfig.positiveLabel = "Play";
        dialogConfig.showAd = false;
        AppUtils.showDialog(dialogConfig, adLoader, this, intent);
    }
}
