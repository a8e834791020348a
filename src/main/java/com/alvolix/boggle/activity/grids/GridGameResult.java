/*
 * Shows the results screen after a word-grid game: it reads this grid's stored words and
 * achievement data from Firestore, merges in the words just found, writes the merged data back,
 * and submits a leaderboard score and achievements. onCreate takes the found words, score and grid
 * name from the intent extras, shows the progress view and calls loadGameResults. From there
 * loadAchievementStats calls loadFoundWords from its success listener, which calls
 * displayWordStats, which calls saveFoundWords and then unlockModeAchievements, so each step
 * depends on fields the step before has filled. The maps, totalWordsFound and gridScore are that
 * shared state, and the progress view is swapped for the results when the rank lookup or an error
 * path calls showResultsContent.
 */
package com.alvolix.boggle.activity.grids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.lib.ads.nativead.TemplateView;
import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import app.database.DataBaseAdapter;
import app.settings.GameSettings;

import app.words.AppUtils;
import app.words.BoggleLog;

import games.LoadResult;
import games.PlayGames;

import scores.PlayerScore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import util.DiagnosticUtil;
import helpers.DialogHelper;

public class GridGameResult extends base.BaseActivity {
    /**
     * Application object, used for the settings instance, the native ad cache and error dialogs.
     */
    private AppContext appContext;
    /**
     * Always this activity; passed to AppUtils.leaderboardId to resolve the leaderboard of a grid.
     */
    private Activity activity;

    private DataBaseAdapter dbAdapter;
    private LinearLayout progressLayout;
    private RelativeLayout mainLayout;
    /**
     * Holds the player and Firebase ids, and caches the last display rank under each leaderboard
     * id.
     */
    private GameSettings userPrefs;
    /**
     * Firebase auth uid; it is the key of the users document under which every Firestore read and
     * write here happens.
     */
    private String userId;
    /**
     * Only used in diagnostic messages and passed on to the stats screen.
     */
    private String playerId;
    /**
     * Starts as this game's score; displayWordStats replaces it with the career score (stored
     * words plus new words) when stored words exist, and that value goes to the leaderboard and
     * the score achievements.
     */
    private int gridScore;
    /**
     * Word length to count of distinct words found in this grid; filled from Firestore, then
     * extended or rebuilt by saveFoundWords, which may replace the whole map.
     */
    private Map<Integer, Integer> wordsFoundByLength = new HashMap<>();
    /**
     * Achievement key to unlocked flag, read from the achievementsStatus document; a key absent
     * from that document gives null from get.
     */
    private final Map<String, Boolean> achievementsStatus = new HashMap<>();
    /**
     * Achievement key to stage key to reached flag. Stage keys are word-count thresholds such as
     * "25", word lengths such as "7", or grid names for StarBeginner.
     */
    private final Map<String, Map<String, Boolean>> achievementsProgress = new HashMap<>();
    /**
     * Set from the "GRID" extra; used as a Firestore document and field name and compared with
     * "ACE", "EMIT" and "RAY" to pick the grid's achievements.
     */
    private String gridName;
    private TextView rankView;
    /**
     * Distinct words found in this grid across games; it drives 1kWords, Champ, Ninja and
     * WordFifty.
     */
    private int totalWordsFound = 0;

    private void showLoadingState() {
        // Called in onCreate before any request starts, so the user sees progress until a callback
        // calls showResultsContent.
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void showResultsContent() {
        // Called from the rank callbacks and from the error paths, so the screen leaves the
        // loading state whether the loads succeed or not.
        mainLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    private void loadGameResults(final String userId, final List<String> foundWords, final int score) {
        // Starts two independent requests: the stats chain, which ends in achievements, and an
        // immediate rank lookup. The catch only covers exceptions thrown while the requests are
        // being started; exceptions inside their listeners happen later and are not caught here.
        try {
            BoggleLog.logDebug("GridGameResult", "user id in callback:: " + userId);
            loadAchievementStats(userId, foundWords, score);
            loadUserRank();
        } catch (Exception e) {
            BoggleLog.logException("GridGameResult", "Error while displaying word grid result", e);
            DiagnosticUtil.logError("Error while displaying word grid result: " + e.getMessage(), e);
            DialogHelper.showMessage(appContext, "Error occurred.");
            showResultsContent();
        }
    }

    private void displayWordStats(final String userId, final List<String> foundWords, int score, List<String> foundWordsFromFDB) {
        // foundWordsFromFDB is the stored word list for this grid; loadFoundWords always passes a
        // non-null list, empty when nothing is stored.
        if (foundWordsFromFDB != null)
            BoggleLog.logDebug("GridGameResult", "found word from firebase db: " + foundWordsFromFDB.size());

        TextView totalScoreTv = findViewById(com.alvolix.boggle.R.id.g_score);
        TextView wordFound = findViewById(com.alvolix.boggle.R.id.g_wf);
        TextView wordFoundUnique = findViewById(com.alvolix.boggle.R.id.g_unique_wf);
        TextView totalScoreTvCareer = findViewById(com.alvolix.boggle.R.id.g_total_score);
        TextView wordFoundCareer = findViewById(com.alvolix.boggle.R.id.g_total_wf);
        rankView = findViewById(com.alvolix.boggle.R.id.rank);

        // Starts as a copy of this game's words; in the else branch the stored words are removed,
        // leaving only words new to this grid.
        List<String> wordFromFDBUnique = new ArrayList<>(foundWords);
        gridScore = score;

        // Career word count defaults to this game's count, which is the value kept in the first
        // branch.
        int totalWordsFind = foundWords.size();
        // loadFoundWords passes an empty list when nothing is stored, which shows this game's
        // figures as the career figures.
        if (foundWordsFromFDB != null && (foundWordsFromFDB.isEmpty())) {
            BoggleLog.logDebug("GridGameResult", "setting views 1");
            totalScoreTv.setText(String.valueOf(score));
            wordFound.setText(String.valueOf(foundWords.size()));

            wordFoundUnique.setText(String.valueOf(foundWords.size()));
            totalScoreTvCareer.setText(String.valueOf(score));
            wordFoundCareer.setText(String.valueOf(foundWords.size()));
        } else {

            BoggleLog.logDebug("GridGameResult", "setting views in else");
            totalScoreTv.setText(String.valueOf(score));
            wordFound.setText(String.valueOf(foundWords.size()));

            // removeAll drops every stored word. Example: this game found CAT, DOG and TOE and 10
            // words are stored, CAT among them; the list becomes DOG and TOE, the unique view
            // shows 2 and the career view shows 2 + 10 = 12.
            if (foundWordsFromFDB != null) wordFromFDBUnique.removeAll(foundWordsFromFDB);

            wordFoundUnique.setText(String.valueOf(wordFromFDBUnique.size()));
            // Scoring only the new words and adding the stored words' score means words repeated
            // from earlier games are not counted twice in the career score.
            int scoreDiff = AppUtils.totalScore(wordFromFDBUnique);

            int totalScoreCareer = AppUtils.totalScore(foundWordsFromFDB);
            // Overwrites the game score set above, so later leaderboard and achievement checks use
            // the career figure.
            gridScore = totalScoreCareer + scoreDiff;
            totalScoreTvCareer.setText(String.valueOf(gridScore));
            totalWordsFind = wordFromFDBUnique.size();
            if (foundWordsFromFDB != null) {
                totalWordsFind = totalWordsFind + foundWordsFromFDB.size();
            }
            wordFoundCareer.setText(String.valueOf(totalWordsFind));
        }
        // Replaces the sum of per-length counts that loadAchievementStats added, so the
        // achievement checks use the count taken from the word lists.
        totalWordsFound = totalWordsFind;
        BoggleLog.logDebug("GridGameResult", "Total Words found: " + totalWordsFound);
        if (userId != null) {
            // saveFoundWords also updates wordsFoundByLength with the new words, and it runs
            // before unlockModeAchievements reads those counts.
            BoggleLog.logDebug("GridGameResult", "updating unique foundwords in firebase db: " + wordFromFDBUnique);
            saveFoundWords(wordFromFDBUnique, foundWordsFromFDB);
        }
        // The argument is the career score computed above, or this game's score when nothing was
        // stored.
        unlockModeAchievements(gridName, gridScore);
    }

    private void loadAchievementStats(String userId, List<String> foundWords, int score) {
        // Reads every document under wordGridGameStat; only achievementsProgress,
        // achievementsStatus and wordsFoundByLength are used, and any other document is ignored.
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(userId)
                .collection("wordGridGameStat")
                .get()
                .addOnSuccessListener(
                        snapshot -> {
                            for (DocumentSnapshot document : snapshot.getDocuments()) {
                                String doc = document.getId();
                                if (document.getData() != null) {
                                    if ("achievementsProgress".equals(doc)) {
                                        for (Map.Entry<String, Object> entry : document.getData().entrySet()) {
                                            // Each field of achievementsProgress is stored as a
                                            // map of stage key to boolean and is kept as the live
                                            // map that later saves modify.
                                            Map<String, Boolean> map = (Map<String, Boolean>) entry.getValue();
                                            achievementsProgress.put(entry.getKey(), map);
                                        }
                                    }

                                    if ("achievementsStatus".equals(doc)) {
                                        for (Map.Entry<String, Object> entry : document.getData().entrySet()) {
                                            // The value is turned into text before parsing, so
                                            // only "true" in any letter case gives true; any other
                                            // value, null included, gives false.
                                            achievementsStatus.put(entry.getKey(), Boolean.parseBoolean(String.valueOf(entry.getValue())));
                                        }
                                    }
                                    if ("wordsFoundByLength".equals(doc)) {
                                        for (Map.Entry<String, Object> entry : document.getData().entrySet()) {
                                            String mode = entry.getKey();
                                            // Only the field named after the current grid is read;
                                            // counts for other grids are left in Firestore.
                                            if (gridName.equals(mode)) {
                                                Map<String, Object> wordCounts = (Map<String, Object>) entry.getValue();
                                                BoggleLog.logDebug("GridGameResult", "map: " + wordCounts);
                                                for (Map.Entry<String, Object> entryw : wordCounts.entrySet()) {
                                                    BoggleLog.logDebug("GridGameResult", "Key: " + entryw.getKey() + ", value: " + entryw.getValue());
                                                    // Firestore field names are text and its numbers
                                                    // come back as Long, so both key and value go
                                                    // through String.valueOf before parseInt.
                                                    int numberOfChar = Integer.parseInt(String.valueOf(entryw.getKey()));
                                                    int wordCount = Integer.parseInt(String.valueOf(entryw.getValue()));
                                                    wordsFoundByLength.put(numberOfChar, wordCount);
                                                }
                                            }
                                        }

                                        // Adds the stored per-length counts to totalWordsFound;
                                        // displayWordStats later sets that field from the word
                                        // lists.
                                        for (int c : wordsFoundByLength.values()) {
                                            totalWordsFound = totalWordsFound + c;
                                        }
                                        BoggleLog.logDebug("GridGameResult", "Total words found: " + totalWordsFound);
                                    }
                                } else {
                                    BoggleLog.logInfo("GridGameResult", "No data in document " + doc);
                                }
                            }
                            // Called only after all documents are processed, so the status,
                            // progress and length maps are filled before displayWordStats and the
                            // achievement checks run.
                            loadFoundWords(userId, foundWords, score);
                        }
                ).addOnFailureListener(e -> showResultsContent());
    }

    private void loadFoundWords(final String userId, final List<String> foundWords, final int score) {
        // Reads the list of distinct words stored for this grid under gridWordsFound/{gridName}.
        FirebaseFirestore.getInstance().collection("users").document(userId).collection("gridWordsFound").document(gridName).get().addOnCompleteListener(
                new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        List<String> foundWordsFromFDB = new ArrayList<>();
                        if (task.isSuccessful()) {
                            DocumentSnapshot doc = task.getResult();
                            // A missing document or field gives null here, which becomes an empty
                            // list and sends displayWordStats into its first branch.
                            List<String> foundWordFromDB = (ArrayList<String>) doc.get("foundWords");
                            BoggleLog.logDebug("GridGameResult", "found words: " + foundWordsFromFDB);
                            foundWordsFromFDB.addAll(Optional.ofNullable(foundWordFromDB).orElse(Collections.emptyList()));
                        } else {
                            // The content is shown with no word stats, and nothing is saved, so the
                            // stored counts are not rebuilt from this game's words alone.
                            showResultsContent();
                            return;
                        }
                        // Reached only on success; a failed read returns above after showing the
                        // content.
                        displayWordStats(userId, foundWords, score, foundWordsFromFDB);
                    }
                }
        );
    }

    private void loadUserRank() {
        // Shows the rank cached by an earlier successful lookup first, so the rank view has a
        // value while the request runs.
        final String  leaderboardId = AppUtils.leaderboardId(activity,gridName);
        String displayRank = userPrefs.readString(leaderboardId);
        if (displayRank != null) rankView.setText(displayRank);

        BoggleLog.logDebug("GridGameResult", String.format("loading user rank for grid: %s, leaderboard: %s", gridName, leaderboardId));
        // Asks the leaderboard client for the current player's score entry on this grid's
        // leaderboard.
        PlayGames.getLeaderboardsClient(this).loadCurrentPlayerScore(leaderboardId, 2, 0).addOnSuccessListener(new OnSuccessListener<LoadResult<PlayerScore>>() {

            @Override
            public void onSuccess(LoadResult<PlayerScore> result) {
                BoggleLog.logDebug("GridGameResult", "loadRankOfLeaderBoard call success");
                try {
                    PlayerScore playerScore = result.get();
                    if (playerScore != null) {
                        String formattedRank = playerScore.getDisplayRank();
                        BoggleLog.logDebug("GridGameResult", "Display rank for grid is " + formattedRank);
                        // Caching under the leaderboard id lets the next results screen for this
                        // grid show the rank before its own lookup completes.
                        userPrefs.setString(leaderboardId, formattedRank);
                        rankView.setText(formattedRank);
                    }else {
                        // No score entry for the player on this leaderboard is shown as NA.
                        rankView.setText("NA");
                    }
                } catch (Exception e) {
                    rankView.setText("NA");
                    BoggleLog.logException("GridGameResult", "Error in loading rank: ", e);
                    DiagnosticUtil.logError("Error in loading rank: " + e.getMessage(), e);
                }finally {
                    // In finally, so the results become visible whether the rank was set, was NA
                    // or threw.
                    showResultsContent();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed lookup leaves the cached or layout rank text in place and only ends the
                // loading state.
                showResultsContent();
                BoggleLog.logException("GridGameResult", "Failed to load leaderboardScore", e);
            }
        });

    }

    /**
     * Unlock the achievements shared by all grids.
     */
    public void unlockCommonAchievements() {

        // Each status is null when the key is absent from the stored document; every check below
        // needs a non-null false, so a null status skips that achievement.
        Boolean beginner = achievementsStatus.get("Beginner");
        Boolean starBeginner = achievementsStatus.get("StarBeginner");
        Boolean champ = achievementsStatus.get("Champ");
        Boolean ninja = achievementsStatus.get("Ninja");
        //Unlock achievement for 20 points in a grid
        if (gridScore >= 20 && beginner != null && !(beginner)) {
            BoggleLog.logInfo("GridGameResult", "Unlocking beginner ach.");
            // Unlocks on the games service and records the status in Firestore, so later screens
            // see true and skip it.
            unlockAchievement(getString(R.string.achievement_beginner));
            saveAchievementStatus("Beginner", true);
        }

        //Unlock achievement for 20 points, tracked per grid
        if (gridScore >= 20 && starBeginner != null && !(starBeginner)) {
            // This map is keyed by grid name; the entry for the current grid is flipped once,
            // giving one step per grid that reached 20 points.
            Map<String, Boolean> starBeginnerProgress = achievementsProgress.get("StarBeginner");
            if (!starBeginnerProgress.get(gridName)) {
                awardAchievement(getString(R.string.achievement_star_beginner), 1);
                saveAchievementProgress("StarBeginner", gridName);
                starBeginnerProgress.put(gridName, true);
            }
            // Unlocks once every grid entry is true. Example: a map of three entries all true
            // makes syncIncrementalAchievement save the status and increment by 3.
            syncIncrementalAchievement("StarBeginner", starBeginnerProgress);
        }

        //Unlock achievement for 1000 words in the grid(overall)
        unlockIncrementalAchievement("1kWords", R.string.achievement_one_thousand_words, totalWordsFound, 250, 4);

        //Unlock achievement for 2k words in the grid(overall)
        if (totalWordsFound >= 2000 && champ != null && !(champ)) {
            // Champ and Ninja are unlocked directly from the word count, with no stages.
            unlockAchievement(getString(R.string.achievement_champion));
        }
        //Unlock achievement for 3k words in the grid(overall)
        if (totalWordsFound >= 3000 && ninja != null && !(ninja)) {
            unlockAchievement(getString(R.string.achievement_ninja));
        }
        if (beginner == null || starBeginner == null || ninja == null || champ == null) {
            // Missing statuses are only logged; the method has already skipped those achievements.
            DiagnosticUtil.logMessage("unlockCommonAchievements achievements statuses: " + achievementsStatus);
            DiagnosticUtil.logMessage("Beginner = " + beginner + ", starBeginner=" + starBeginner + ", champ=" + champ + ", ninja=" + ninja);
        }
    }

    public void unlockIncrementalAchievement(String achievementId, int ach, Integer points, int pointsPerStage, int maxStepCount) {
        // Kept outside the try so the catch can log the progress map and the stage being handled.
        Map<String, Boolean> incrPro = null;
        String stage = null;
        try {
            Boolean achievementUnlocked = achievementsStatus.get(achievementId);
            // A null status throws on unboxing; the catch below logs it, so an absent status means
            // the achievement is skipped this time.
            if ((achievementUnlocked)) {
                return;
            }

            BoggleLog.logInfo("GridGameResult", "Unlocking " + achievementId);

            incrPro = achievementsProgress.get(achievementId);
            if (null != points) {
                // Integer division gives the number of stages reached, capped at maxStepCount.
                // Example for 1kWords: 620 words / 250 = 2, so stages "250" and "500" are checked;
                // 1300 gives 5, capped to 4, so "250" to "1000".
                int maxSteps = points / pointsPerStage;
                if (maxSteps > maxStepCount) {
                    maxSteps = maxStepCount;
                }
                for (int i = 1; i <= maxSteps; i++) {
                    stage = String.valueOf(i * pointsPerStage);
                    // A stage must exist in the stored map and still be false; stages missing from
                    // the map are skipped, and stages already true are not awarded again.
                    if (incrPro.get(stage) != null && !incrPro.get(stage)) {
                        BoggleLog.logDebug("GridGameResult", "Increment and update for " + achievementId);
                        awardAchievement(getString(ach), 1);
                        saveAchievementProgress(achievementId, stage);
                        incrPro.put(stage, true);
                    }
                }

            }
            // Runs even when no stage was new, so an achievement whose stages were all reached
            // earlier is still unlocked and its status saved.
            syncIncrementalAchievement(achievementId, incrPro);


        } catch (Exception e) {
            String mesg = achievementId + " IncrmrntProgressdata: " + incrPro;
            DiagnosticUtil.logError(mesg + "Exception while unlocking incremental achievement " + achievementId + " stage=" + stage + ", playerId= "
                    + playerId + ", uid=" + userId, e);
        }
    }

    public void unlockExpertEmitterAchievement(Map<Integer, Integer> wordsFoundByLength) {
        // Declared outside the try so the catch can log which word length was being handled.
        Integer wordlength = null;
        Map<String, Boolean> incrPro = null;
        try {
            // Only applies to the EMIT grid; the map argument is read, not changed.
            if (!gridName.equals("EMIT")) return;
            Boolean achievementUnlocked = achievementsStatus.get("ExpertEmitter");
            if ((achievementUnlocked)) {
                return;
            }
            incrPro = achievementsProgress.get("ExpertEmitter");
            // Awarded stages are marked in this copy, which is passed to the sync;
            // saveAchievementProgress also marks the same key in the stored map.
            Map<String, Boolean> incrProUpdate = new HashMap<>(incrPro);
            for (String s : incrPro.keySet()) {
                wordlength = Integer.valueOf(s);
                // A stored length not in the switch keeps 99999 and in practice is never reached.
                int maxWordCount = 99999;
                switch (wordlength) {
                    case 7:
                        maxWordCount = 50;
                        break;
                    case 8:
                        maxWordCount = 30;
                        break;
                    case 9:
                        maxWordCount = 10;
                        break;
                    case 10:
                        maxWordCount = 2;
                        break;
                }
                BoggleLog.logDebug("GridGameResult", "maxvalue = " + maxWordCount);
                // Example: 32 stored eight-letter words meet the threshold of 30, so stage "8" is
                // awarded once and marked true.
                if (wordsFoundByLength.get(wordlength) != null) {
                    if (wordsFoundByLength.get(wordlength) >= maxWordCount) {
                        if (!incrPro.get(s)) {
                            awardAchievement(getString(R.string.achievement_expert_emitter), 1);
                            saveAchievementProgress("ExpertEmitter", s);
                            incrProUpdate.put(s, true);
                        }
                    }
                }
            }
            // Unlocks ExpertEmitter only when every length stage in the map is true.
            syncIncrementalAchievement("ExpertEmitter", incrProUpdate);
        } catch (Exception e) {
            String mesg = "unlock expert emitter IncrmrntProgressdata: " + incrPro;
            DiagnosticUtil.logError(mesg + "Exception while unlock expert emitter ach. wordLength = " + wordlength + ", playerId= "
                    + playerId + ", uid=" + userId, e);
        }
    }

    public void unlockGammaRayAchievement(Map<Integer, Integer> wordsFoundByLength) {
        Integer wordlength = null;
        Map<String, Boolean> incrPro = null;
        try {
            // Only applies to the RAY grid, with thresholds 20, 10 and 2 for lengths 7, 8 and 9.
            if (!gridName.equals("RAY")) return;
            Boolean achievementUnlocked = achievementsStatus.get("GammaRay");
            if ((achievementUnlocked)) {
                return;
            }
            incrPro = achievementsProgress.get("GammaRay");
            // Works like the EMIT method: stages awarded now are marked in this copy, which is
            // passed to the sync.
            Map<String, Boolean> incrProUpdate = new HashMap<>(incrPro);
            for (String s : incrPro.keySet()) {
                wordlength = Integer.valueOf(s);
                int maxWordCount = 99999;
                switch (wordlength) {
                    case 9:
                        maxWordCount = 2;
                        break;
                    case 8:
                        maxWordCount = 10;
                        break;
                    case 7:
                        maxWordCount = 20;
                        break;
                }
                if (wordsFoundByLength.get(wordlength) != null) {
                    if (wordsFoundByLength.get(wordlength) >= maxWordCount) {
                        if (!incrPro.get(s)) {
                            awardAchievement(getString(R.string.achievement_gamma_ray), 1);
                            saveAchievementProgress("GammaRay", s);
                            incrProUpdate.put(s, true);
                        }
                    }
                }
            }
            syncIncrementalAchievement("GammaRay", incrProUpdate);
        } catch (Exception e) {
            String mesg = "unlock gammaRay IncrmrntProgressdata: " + incrPro;
            DiagnosticUtil.logError(mesg + "\nException while unlocking gammaRay ach. wordLength = " + wordlength + ", playerId= "
                    + playerId + ", uid=" + userId, e);
        }
    }

    public void unlockWordAceAchievement(Map<Integer, Integer> wordsFoundByLength) {
        Integer wordlength = null;
        Map<String, Boolean> incrPro = null;
        try {
            // Only applies to the ACE grid, with thresholds from 50 seven-letter words down to 2
            // eleven-letter words.
            if (!gridName.equals("ACE")) return;
            Boolean achievementUnlocked = achievementsStatus.get("WordAce");
            if ((achievementUnlocked)) {
                return;
            }
            incrPro = achievementsProgress.get("WordAce");

            Map<String, Boolean> incrProUpdate = new HashMap<>(incrPro);
            for (String s : incrPro.keySet()) {
                wordlength = Integer.valueOf(s);
                int maxWordCount = 99999;
                switch (wordlength) {
                    case 7:
                        maxWordCount = 50;
                        break;
                    case 8:
                        maxWordCount = 30;
                        break;
                    case 9:
                        maxWordCount = 20;
                        break;
                    case 10:
                        maxWordCount = 5;
                        break;
                    case 11:
                        maxWordCount = 2;
                        break;
                }
                BoggleLog.logDebug("GridGameResult", "maxValue = " + maxWordCount);

                if (wordsFoundByLength.get(wordlength) != null) {
                    if (wordsFoundByLength.get(wordlength) >= maxWordCount) {
                        // A stage already true is not awarded again, so repeated result screens do
                        // not increment it twice.
                        if (!incrPro.get(s)) {
                            awardAchievement(getString(R.string.achievement_word_ace), 1);
                            saveAchievementProgress("WordAce", s);
                            incrProUpdate.put(s, true);
                        }
                    }
                }
            }
            syncIncrementalAchievement("WordAce", incrProUpdate);
        } catch (Exception e) {
            String mesg = "unlockWordAceAchievement IncrmrntProgressdata: " + incrPro;
            DiagnosticUtil.logError(mesg + "Exception while updating wordAce ach. wordLength = " + wordlength + ", playerId= "
                    + playerId + ", uid=" + userId, e);
        }
    }

    public void unlockWordFiftyAchievement() {
        // WordFifty is unlocked once 50 distinct words have been found in this grid across games,
        // not in one game.
        Boolean wordfifty = achievementsStatus.get("WordFifty");

        if (totalWordsFound >= 50 && wordfifty != null && wordfifty == false) {
            unlockAchievement(getString(R.string.achievement_word_fifty));
            saveAchievementStatus("WordFifty", true);
        }
        if (wordfifty == null) {
            // The exception is created only so the diagnostic log carries a stack trace; nothing
            // is thrown.
            Exception ex = new Exception("default");
            DiagnosticUtil.logError("wordFifty null, achievements statuses: " + achievementsStatus, ex);
        }
    }

    public void unlockModeAchievements(String gridName, int gridScore) {

        // The score is submitted before the achievement checks, so it is sent even if those checks
        // throw.
        submitLeaderboardScore(gridName, gridScore);

        BoggleLog.logInfo("GridGameResult", "Unlocking achievements.");
        BoggleLog.logInfo("GridGameResult", "Total words found: " + totalWordsFound);
        try {
            unlockCommonAchievements();

            //Unlock achievement for 50 words found in a grid
            unlockWordFiftyAchievement();

            // Needs counts for lengths 3 to 6; createEmptyWordLengthCounts supplies them when no
            // counts were stored, and a missing key throws on unboxing and ends in the catch
            // below.
            int words34 = wordsFoundByLength.get(3) + wordsFoundByLength.get(4);
            int words56 = wordsFoundByLength.get(5) + wordsFoundByLength.get(6);
            BoggleLog.logInfo("GridGameResult", "words 34: " + words34);
            BoggleLog.logInfo("GridGameResult", "words 56: " + words56);

            // ACE stages: Thinker at 25, 50, 75 and 100 short words; DeepThinker at 50, 100, 150
            // and 200 words of five or six letters.
            if (gridName.equals("ACE")) {
                //Unlock achievement for 100 words of 3n4 character length in a grid(overall)
                unlockIncrementalAchievement("Thinker", R.string.achievement_thinker, words34, 25, 4);

                //Unlock achievement for 200 words of 5n6 character length in a grid(overall)
                unlockIncrementalAchievement("DeepThinker", R.string.achievement_deep_thinker, words56, 50, 4);

                //Unlock word ace stages by word length in ACE grid play
                unlockWordAceAchievement(wordsFoundByLength);
            }

            // EMIT uses the same stage sizes as ACE, with its own achievement keys.
            if (gridName.equals("EMIT")) {

                //Unlock achievement for 100 words of 3n4 character length in a grid(overall)
                unlockIncrementalAchievement("Emitter", R.string.achievement_emitter, words34, 25, 4);

                //Unlock achievement for 200 words of 5n6 character length in a grid(overall)
                unlockIncrementalAchievement("AdvanceEmitter", R.string.achievement_advance_emitter, words56, 50, 4);

                //Unlock expert emitter stages by word length
                unlockExpertEmitterAchievement(wordsFoundByLength);
            }

            // RAY stages: MicroRay at 25, 50 and 75 short words; UltraRay at 25, 50, 75 and 100
            // words of five or six letters.
            if (gridName.equals("RAY")) {

                //Unlock achievement for 75 words of 3n4 character length in a grid(overall)
                unlockIncrementalAchievement("MicroRay", R.string.achievement_micro_ray, words34, 25, 3);

                //Unlock achievement for 100 words of 5n6 character length in a grid(overall)
                unlockIncrementalAchievement("UltraRay", R.string.achievement_ultra_ray, words56, 25, 4);

                //Unlock gamma ray stages by word length
                unlockGammaRayAchievement(wordsFoundByLength);
            }
        } catch (Exception e) {
            DiagnosticUtil.logError("achievements statuses: "
                    + achievementsStatus + "Exception while updating achievements. playerId= " + playerId + " not updating achievements. uid=" + userId, e);
            // An exception stops the remaining achievement steps but the screen still leaves the
            // loading state.
            showResultsContent();
        }
        // Runs the rank lookup again after the score submission has been requested; whichever
        // lookup finishes last sets the rank view.
        loadUserRank();
    }

    /**
     * Sync current data with the cloud save
     */
    public void saveAchievementProgress(String achId, String stage) {
        // The in-memory map is the one from loadAchievementStats; when no map exists for achId
        // nothing is written.
        Map<String, Boolean> incrProgress = achievementsProgress.get(achId);
        if (incrProgress != null) {
            incrProgress.put(stage, true);
            // The whole stage map is written as the field named achId, replacing that field in the
            // achievementsProgress document.
            FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(userId)
                    .collection("wordGridGameStat")
                    .document("achievementsProgress")
                    .update(achId, incrProgress);
        }
    }

    /**
     * Sync current data with the cloud save
     */
    public void saveAchievementStatus(String achId, Boolean status) {
        // Writes one field of the achievementsStatus document; with Firestore, update fails when
        // the document does not exist.
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(userId)
                .collection("wordGridGameStat")
                .document("achievementsStatus")
                .update(achId, status);
    }

    public void saveFoundWords(List<String> foundWords, List<String> foundWordsFromFDB) {

        BoggleLog.logDebug("GridGameResult", "updating foundwordsFromFDB: " + foundWordsFromFDB);
        BoggleLog.logDebug("GridGameResult", "foundwords: " + foundWords);

        DocumentReference firebase = FirebaseFirestore.getInstance().collection("users").document(userId);
        if (!foundWords.isEmpty()) {
            //ALWAYS UPDATE ONLY UNIQUE WORDS TO FIREBASE db
            BoggleLog.logInfo("GridGameResult", "Updating found words: " + foundWords);
            // arrayUnion adds only values not already in the stored array, so repeat words do not
            // duplicate.
            firebase.collection("gridWordsFound").document(gridName).update(
                    "foundWords",
                    FieldValue.arrayUnion(foundWords.toArray(new String[0])))
                    .addOnSuccessListener(unused -> BoggleLog.logInfo("GridGameResult", "FoundWords updated successfully.")).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the document is replaced with set, holding the new words
                            // plus the stored ones. Example: 2 new and 10 stored words give a
                            // document of 12.
                            BoggleLog.logException("GridGameResult", "foundWords update failed.", e);
                            BoggleLog.logDebug("GridGameResult", "foundWords update failed. adding all data." + foundWords);
                            Map<String, Object> foundWordsMap = new HashMap<>();
                            if (foundWordsFromFDB != null && !foundWordsFromFDB.isEmpty()) {
                                // Adds to the list that was passed in, so the caller's list of new
                                // words also grows.
                                foundWords.addAll(foundWordsFromFDB);
                            }
                            foundWordsMap.put("foundWords", foundWords);
                            firebase.collection("gridWordsFound").document(gridName).set(foundWordsMap);
                        }
                    });
        }
        // Records the server's time of this result as lastOnline on the user document.
        firebase.update(
                "lastOnline",
                FieldValue.serverTimestamp());
        // No counts stored for this grid yet: lengths 3 to 11 start at zero, so the keys that
        // unlockModeAchievements reads are present.
        if (wordsFoundByLength == null || wordsFoundByLength.isEmpty()) {
            wordsFoundByLength = createEmptyWordLengthCounts();
        }
        // Adds one per new word by length; a length outside 3 to 11 gets a new key starting at 1.
        for (String s : foundWords) {
            int len = s.length();
            Integer count = wordsFoundByLength.get(len);
            if (count == null) {
                wordsFoundByLength.put(len, 1);
            } else {
                count = count + 1;
                wordsFoundByLength.put(len, count);
            }
        }
        //to take into considerations of unique words
        if (foundWordsFromFDB != null) {
            // Check: stored words plus new words should equal the sum of length counts. Example:
            // 40 stored and 5 new give 45; counts summing to 43 make the map be rebuilt from both
            // lists.
            int foundWordsSize = foundWordsFromFDB.size() + foundWords.size();
            int count_ = 0;
            for (int c : wordsFoundByLength.values()) {
                count_ = count_ + c;
            }
            if (foundWordsSize != count_) {
                BoggleLog.logDebug("GridGameResult", "some discrepancy in total words and length of words found..");
                BoggleLog.logDebug("GridGameResult", "resolving discrepancies.");
                // The rebuild starts from zero for lengths 3 to 11, so only the two word lists
                // decide the counts.
                wordsFoundByLength = createEmptyWordLengthCounts();
                for (String s : foundWordsFromFDB) {
                    int len = s.length();
                    Integer count = wordsFoundByLength.get(len);
                    if (count == null) {
                        wordsFoundByLength.put(len, 1);
                    } else {
                        count = count + 1;
                        wordsFoundByLength.put(len, count);
                    }
                }

                for (String s : foundWords) {
                    int len = s.length();
                    Integer count = wordsFoundByLength.get(len);
                    if (count == null) {
                        wordsFoundByLength.put(len, 1);
                    } else {
                        count = count + 1;
                        wordsFoundByLength.put(len, count);
                    }
                }
            }
        }

        if (!wordsFoundByLength.isEmpty()) {
            // Keys are turned into text because Firestore field names are strings;
            // loadAchievementStats parses them back to integers.
            Map<String, Integer> modifiedMap = new HashMap<>();
            for (Map.Entry<Integer, Integer> entry : wordsFoundByLength.entrySet()) {
                modifiedMap.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            // Written as the field named after the grid in the wordsFoundByLength document.
            firebase
                    .collection("wordGridGameStat")
                    .document("wordsFoundByLength")
                    .update(gridName, modifiedMap);
        }
    }

    public static Map<Integer, Integer> createEmptyWordLengthCounts() {
        // A new mutable map on each call, so callers can add to it without sharing state.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(3, 0);
        map.put(4, 0);
        map.put(5, 0);
        map.put(6, 0);
        map.put(7, 0);
        map.put(8, 0);
        map.put(9, 0);
        map.put(10, 0);
        map.put(11, 0);
        return map;
    }


    public void openGridStats() {
        // The stats screen gets the player id, grid name and user id as extras.
        Intent intent = new Intent(this, GridGameStats.class);
        Bundle data = new Bundle();
        data.putString("playerId", playerId);
        data.putString("gridName", gridName);
        data.putString("userId", userId);
        intent.putExtras(data);
        startActivity(intent);
    }

    public void openLeaderboard() {
        try {
            String leaderboardId = AppUtils.leaderboardId(this.activity, gridName);
            // Nothing is shown when the grid has no leaderboard id.
            if (leaderboardId != null) {
                PlayGames.getLeaderboardsClient(this)
                        .getLeaderboardIntent(leaderboardId)
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                // This runs after the surrounding try has ended.
                                try {
                                    startActivityForResult(intent, 12345);
                                } catch (Exception e) {
                                    // Failure to start the leaderboard screen is logged and
                                    // reported to the user as a connectivity error.
                                    DiagnosticUtil.logError("Failed to load leaderbord for grid: " + gridName, e);
                                    DialogHelper.showMessage(appContext, "Error occurred! Please check your internet connectivity.");
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                DiagnosticUtil.logError("Failed to load leaderbord for grid: " + gridName, e);
                                DialogHelper.showMessage(appContext, "Error occurred! Please check your internet connectivity.");
                            }
                        });
            }
        } catch (Exception e) {
            DiagnosticUtil.logError("Failed to load leaderbord for grid: " + gridName, e);
            DialogHelper.showMessage(this.appContext, "Error occurred! Please check your internet connectivity.");
        }
    }

    /**
     * Submit new score to the leaderboard
     */
    public void submitLeaderboardScore(final String gridName, final long score) {
        // A null id means the grid has no leaderboard and nothing is submitted; the int score is
        // widened to long.
        String leaderboardId = AppUtils.leaderboardId(this.activity, gridName);
        if (leaderboardId != null) {
            BoggleLog.logInfo("GridGameResult", "Submitting score to leader board " + score);
            PlayGames.getLeaderboardsClient(this).submitScore(leaderboardId, score);
        }
    }


    private void onRankCardClicked(View v) {
        // Registered on the rank card in onCreate.
        openLeaderboard();
    }

    private void onFoundWordsClicked(View v) {
        // Registered on the view-words button in onCreate.
        openGridStats();
    }

    private void unlockAchievement(String achId) {
        // One-step unlock, used for the non-staged achievements.
        PlayGames.getAchievementsClient(this).unlock(achId);
    }

    private void awardAchievement(String achId, int increment) {
        // Adds steps to an incremental achievement; each stage awarded here passes 1.
        PlayGames.getAchievementsClient(this).increment(achId, increment);
    }

    public void syncIncrementalAchievement(String achId, Map<String, Boolean> updateMap) {
        //Then sync that incremental achievement to get the score to match the database. Once this is complete, let’s
        // unlock the achievement.
        int totalIncrements = 0;
        // Stays true unless some stage is false, so an empty map also counts as complete and
        // increments by 0.
        boolean unlockAchv = true;
        for (boolean b : updateMap.values()) {
            totalIncrements++;
            if (!b) {
                unlockAchv = false;
            }
        }
        // Example: stages "25" and "50" true and "75" false do nothing; four stages all true save
        // the status and increment by 4.
        if (unlockAchv) {
            saveAchievementStatus(achId, true);
            BoggleLog.logInfo("GridGameResult", "Incrementing achievement " + achId + " by " + totalIncrements + " to sync with db and discarding any past missed increments.");
            // AppUtils.achievementName resolves the stored key to the achievement id used by the
            // games service.
            awardAchievement(AppUtils.achievementName(this, achId), totalIncrements);
        }
    }


    @Override
    public void onBackPressed() {
        // Back returns to the grid picker instead of the game screen that opened this one.
        finish();
        startActivity(new Intent(this, BoggleGridsPicker.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before loadGameResults because its callbacks use rankView and both
        // layouts.
        setContentView(R.layout.activity_grid_game_result);
        appContext = (AppContext) getApplication();
        userPrefs = GameSettings.getInstance(appContext);
        activity = this;
        rankView = findViewById(com.alvolix.boggle.R.id.rank);
        progressLayout = findViewById(com.alvolix.boggle.R.id.gridGameprogressLayout);
        mainLayout = findViewById(com.alvolix.boggle.R.id.main_layout_wg);

        dbAdapter = new DataBaseAdapter(getApplicationContext());
        // The adapter is opened here and again in onStart.
        dbAdapter.open();
        dbAdapter.logPlayerInfo();
        playerId = userPrefs.getPlayerId();
        userId = userPrefs.getFirebaseUserAuthUid();
        Bundle data = getIntent().getExtras();
        // FOUND_WORDS must be a serializable ArrayList; missing extras would make data null and
        // throw here.
        List<String> foundWords = (ArrayList<String>) data.getSerializable("FOUND_WORDS");
        int score = data.getInt("SCORE");
        gridName = data.getString("GRID");
        TextView wordGridHeader = findViewById(com.alvolix.boggle.R.id.result_header_text);
        wordGridHeader.setText(gridName + " Word Grid");

        // The loading state is set before any request starts, so callbacks only ever switch it
        // off.
        showLoadingState();
        loadGameResults(userId, foundWords, score);

        MaterialCardView rankCard = findViewById(com.alvolix.boggle.R.id.rank_card);
        rankCard.setOnClickListener(this::onRankCardClicked);

        MaterialButton btnViewWords = findViewById(com.alvolix.boggle.R.id.view_found_words_btn);
        btnViewWords.setOnClickListener(this::onFoundWordsClicked);
        com.google.android.gms.ads.nativead.NativeAd nativeAd = appContext.getAdCache().get();
        TemplateView template = findViewById(com.alvolix.boggle.R.id.native_ad);
        // A cached native ad is shown; otherwise the ad view is hidden.
        if (nativeAd != null) {
            adLoader.populateNativeAdView(template, nativeAd);
        } else {
            template.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Opens the adapter each time the activity starts, including right after onCreate.
        dbAdapter.open();
        BoggleLog.logDebug("GridGameResult", "Starting activity.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        BoggleLog.logDebug("GridGameResult", "Stopping activity.");
        super.onStop();
    }

    public void playAgain(View v) {
        // Same path as back: close the results and open the grid picker.
        finish();
        startActivity(new Intent(this, BoggleGridsPicker.class));
    }
}
