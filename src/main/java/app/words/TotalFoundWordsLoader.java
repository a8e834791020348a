/*
 * Writes and reads the user's Firestore record under users/{uid}. saveUser merges the given
 * profile fields and, when the achievementsStatus document is missing, seeds three word grid stat
 * documents. load counts the entries of every foundWords list under gridWordsFound. Both methods
 * return at once and report through Firestore listeners, so nothing they start is finished when
 * they return.
 */
package app.words;

import com.alvolix.boggle.AppContext;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.settings.GameSettings;
import util.Callback;

/**
 * The user's cloud record: saves the user document (seeding the word grid stats on first save)
 * and counts the words found in all grids.
 */
public class TotalFoundWordsLoader {
    private static final String TAG = "TotalFoundWordsLoader";
    private static final List<String> GRIDS = Arrays.asList("RAY", "EMIT", "ACE");
    private static final List<String> ACHIEVEMENTS = Arrays.asList("Beginner", "StarBeginner", "Champ", "Ninja",
            "WordFifty", "1kWords", "Thinker", "DeepThinker", "Emitter", "AdvanceEmitter", "MicroRay", "UltraRay",
            "ExpertEmitter", "GammaRay", "WordAce");

    private final FirebaseFirestore db;

    public TotalFoundWordsLoader(FirebaseFirestore db) {
        this.db = db;
    }

    public void saveUser(String uid, String playerId, String androidId, Map<String, Object> data) {
        DocumentReference user = db.collection("users").document(uid);
        // A copy, so the caller's map is not changed; playerId and androidId replace any entries
        // of the same name in data.
        Map<String, Object> userData = new HashMap<>(data);
        userData.put("playerId", playerId);
        userData.put("androidId", androidId);
        // The merge keeps fields not in userData and is not awaited; the stats read below starts
        // without waiting for it.
        user.set(userData, SetOptions.merge());
        user.collection("wordGridGameStat").document("achievementsStatus").get()
                .addOnSuccessListener(snapshot -> {
                    // Only the status document is checked, so an account that has it is not seeded
                    // again even if the other two documents are missing.
                    if (!snapshot.exists()) {
                        seedWordGridStats(user);
                    }
                })
                .addOnFailureListener(e -> BoggleLog.logException(TAG, "Failed to read stats of " + uid, e));
    }

    /**
     * The documents GridGameResult reads and then only updates: every achievement locked, every
     * stage not reached, and a zero count for each word length 3 to 11 of each grid.
     */
    private void seedWordGridStats(DocumentReference user) {
        Map<String, Object> status = new HashMap<>();
        for (String achievement : ACHIEVEMENTS) {
            status.put(achievement, false);
        }
        Map<String, Object> progress = new HashMap<>();
        // StarBeginner's stages are the grid names rather than counts.
        progress.put("StarBeginner", stages(GRIDS.toArray(new String[0])));
        progress.put("1kWords", stages("250", "500", "750", "1000"));
        progress.put("Thinker", stages("25", "50", "75", "100"));
        progress.put("Emitter", stages("25", "50", "75", "100"));
        progress.put("UltraRay", stages("25", "50", "75", "100"));
        progress.put("DeepThinker", stages("50", "100", "150", "200"));
        progress.put("AdvanceEmitter", stages("50", "100", "150", "200"));
        progress.put("MicroRay", stages("25", "50", "75"));
        progress.put("ExpertEmitter", stages("7", "8", "9", "10"));
        progress.put("GammaRay", stages("7", "8", "9"));
        progress.put("WordAce", stages("7", "8", "9", "10", "11"));
        Map<String, Object> byLength = new HashMap<>();
        for (String grid : GRIDS) {
            Map<String, Object> counts = new HashMap<>();
            // Keys are the strings 3 to 11, nine per grid and 27 in all.
            for (int length = 3; length <= 11; length++) {
                counts.put(String.valueOf(length), 0);
            }
            byLength.put(grid, counts);
        }
        // Three separate writes, each replacing its whole document; they are not done as one
        // batch.
        user.collection("wordGridGameStat").document("achievementsStatus").set(status);
        user.collection("wordGridGameStat").document("achievementsProgress").set(progress);
        user.collection("wordGridGameStat").document("wordsFoundByLength").set(byLength);
    }

    private static Map<String, Boolean> stages(String... names) {
        Map<String, Boolean> map = new HashMap<>();
        for (String name : names) {
            map.put(name, false);
        }
        return map;
    }

    /**
     * Sums the found words of every grid, stores the total and passes it on. Without a user id
     * nothing is loaded.
     */
    public void load(AppContext context, String uid, Callback<Integer> callback) {
        if (uid == null) {
            // The callback is never called when uid is null, nor when the read fails.
            return;
        }
        db.collection("users").document(uid).collection("gridWordsFound").get()
                .addOnSuccessListener(snapshot -> {
                    int total = 0;
                    for (DocumentSnapshot document : snapshot.getDocuments()) {
                        Object words = document.get("foundWords");
                        // Documents whose foundWords is missing or not a list add nothing.
                        // Example: lists of 12 and 5 words give 17.
                        if (words instanceof List) {
                            total += ((List<?>) words).size();
                        }
                    }
                    // The total is stored before the callback runs, so the callback sees the
                    // settings already updated.
                    GameSettings.getInstance(context).setTotalWordsFoundGrid(total);
                    callback.onResult(total);
                })
                .addOnFailureListener(e -> BoggleLog.logException(TAG, "Failed to count found words of " + uid, e));
    }
}
