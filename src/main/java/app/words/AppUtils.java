/*
 * Static helpers for a word grid game: they match words found on a grid against two CEFR word
 * lists read from assets, score words by length, size and colour grid buttons, and show dialogs.
 * Each word query loads its list through loadDictionary, drops excluded words, and keeps grid
 * words of three or more letters that the list contains. getAllWords merges both lists' matches
 * into a set, so a word in both appears once. pickWord tries the longest grid words against the
 * B2–C1 list first, then the A1–B2 list. Confirming a dialog starts the given intent and finishes
 * the current activity.
 */
package app.words;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.apps.lib.ads.nativead.TemplateView;
import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.images.ImageManager;

import app.ads.NativeAdLoader;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.boggle.grid.Board;
import app.boggle.grid.GridUtils;
import theme.ButtonTheme;
import util.Callback;
import helpers.DialogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;

public class AppUtils {

    /**
     * Loads the A1–B2 list anew on each call, removes grid words present in excludeWords, then
     * keeps the words of three or more letters that the list contains, in grid order and with
     * duplicates kept.
     */
    public static List<String> getA1B2Words(Context context, Collection<String> grid, Collection<String> excludeWords) {
        final String[] cefr_A1_to_B2_Words = loadDictionary(context, DictionaryFile.CEFR_A1_B2.path);
        List<String> allWords = grid.stream().filter(word -> isAbsentFrom(excludeWords, word)).collect(Collectors.toList());
        List<String> validWords = intersectWords(allWords, cefr_A1_to_B2_Words);
        return validWords;
    }

    /**
     * Same steps as getA1B2Words but against the B2–C1 list; isNotIn and isAbsentFrom give the
     * same test.
     */
    public static List<String> getB2C1Words(Context context, Collection<String> grid, Collection<String> excludeWords) {
        final String[] cefr_B2_to_C1_Words = loadDictionary(context, DictionaryFile.CEFR_B2_C1.path);
        List<String> allWords = grid.stream().filter(word -> isNotIn(excludeWords, word)).collect(Collectors.toList());
        List<String> validWords = intersectWords(allWords, cefr_B2_to_C1_Words);
        return validWords;
    }

    /**
     * Passes a limit of 4, so only merged words of four or more letters come back.
     */
    public static List<String> getAllWords(Context context, Collection<String> grid, Collection<String> excludeWords) {
        return getWordsUpTo(context, grid, excludeWords, 4);
    }

    /**
     * Both lists are queried and their matches put in a HashSet, so a word in both appears once
     * and the order of the result is not defined.
     */
    private static List<String> getWordsUpTo(Context context, Collection<String> grid, Collection<String> excludeWords,
                                             final int letterLimit) {
        Set<String> allPropedWords = new HashSet<>();
        List<String> cefrB2C1 = getB2C1Words(context, grid, excludeWords);
        allPropedWords.addAll(cefrB2C1);
        List<String> cefrA1B2 = getA1B2Words(context, grid, excludeWords);
        allPropedWords.addAll(cefrA1B2);

        // A limit of 3 skips filtering because intersectWords already kept only words of three or
        // more letters; with limit 4, "CAT" is dropped and "CART" kept.
        return letterLimit == 3 ? allPropedWords.parallelStream().collect(Collectors.toList()) :
                allPropedWords.parallelStream().filter(word -> hasMinLength(letterLimit, word)).collect(Collectors.toList());
    }

    /**
     * Returns the first of the longest grid words found in the B2–C1 list; if none is there it
     * tries the A1–B2 list, and failing that too it returns the first longest grid word, so null
     * comes back only for an empty grid.
     */
    public static String pickWord(Context context, Collection<String> grid) {
        final String[] cefr_B2_C1_Words = loadDictionary(context, DictionaryFile.CEFR_B2_C1.path);
        String winner = pickFrom(grid, cefr_B2_C1_Words, false);
        if (winner != null) {
            return winner;
        }
        // Read only when the first list gave no match, so a hit saves the second asset read.
        final String[] cefr_A1_B2_Words = loadDictionary(context, DictionaryFile.CEFR_A1_B2.path);
        return pickFrom(grid, cefr_A1_B2_Words, true);
    }

    /**
     * Only words of the maximal length are tried; with acceptAnyWord false a miss gives null,
     * which pickWord takes as the signal to try the next list.
     */
    private static String pickFrom(Collection<String> grid, String[] wordSample, boolean acceptAnyWord) {
        List<String> validWords = Arrays.stream(wordSample).parallel().collect(Collectors.toList());
        List<String> gridLongWords = longestWordGroup(grid);
        return gridLongWords.stream().filter(validWords::contains).findFirst().
                orElseGet(() -> firstIfAllowed(acceptAnyWord, gridLongWords));
    }

    private static String firstIfAllowed(boolean allowed, List<String> wordSample) {
        return allowed && !wordSample.isEmpty() ? wordSample.get(0) : null;
    }

    /**
     * Groups words by length and returns the group with the largest length, e.g. {"AT", "TEAM",
     * "RATE"} gives the two four-letter words; an empty input has no maximum, so a new empty list
     * is returned.
     */
    public static List<String> longestWordGroup(Collection<String> words) {
        Map<Integer, List<String>> wordGroups =
                words.stream().collect(Collectors.groupingBy(String::length));
        OptionalInt maxLengthOpt =
                wordGroups.keySet().stream().mapToInt(AppUtils::unboxInt).max();
        return maxLengthOpt.isPresent() ? wordGroups.get(maxLengthOpt.getAsInt()) : new ArrayList<>();
    }

    /**
     * Sums wordScore over the list, counting a repeated word each time; an empty list gives 0.
     */
    public static int totalScore(List<String> words) {
        int scoreSum = 0;
        for (String word : words) {
            scoreSum+=AppUtils.wordScore(word);
        }
        return scoreSum;
    }

    /**
     * Only entries whose value is Boolean.FALSE add to the sum; TRUE and null values are skipped.
     */
    public static int unguessedScore(Map<String, Boolean> wordList) {
        int unguessedCount = 0;
        for (String word : wordList.keySet()) {
            if(Boolean.FALSE.equals(wordList.get(word))) {
                unguessedCount+=AppUtils.wordScore(word);
            }
        }
        return unguessedCount;
    }

    /**
     * Points by length: under 5 letters 1, 5 letters 2, 6 letters 3, 7 letters 5, 8 or more 11;
     * e.g. "PLANET" scores 3.
     */
    public static int wordScore(String word) {
        int score;
        final int wordLength = word.length();
        if (wordLength < 5) {
            score = 1;
        } else if (wordLength == 5) {
            score = 2;
        } else if (wordLength == 6) {
            score = 3;
        } else if (wordLength == 7) {
            score = 5;
        } else {
            score = 11;
        }
        return score;
    }

    /**
     * Builds a new HashMap on each call from topic title to help page path, so the titles come
     * back in no fixed order.
     */
    public static Map<String, String> helpTopics() {
        final Map<String, String> topics = new HashMap<>();
        topics.put("Building words on Grid", "/help/rules.html");
        topics.put("A valid word", "/help/validword.html");
        topics.put("Scoring", "/help/scoring.html");
        topics.put("How to play offline", "/help/help.html");
        return topics;
    }

    /**
     * Reads all whitespace-separated words of the asset through DictionaryReader; on IOException
     * it logs and returns an empty array, so callers then match no words.
     */
    public static String[] loadDictionary(Context context, String dictionaryPath) {
        final AssetManager assets = context.getResources().getAssets();
        DictionaryReader reader = null;
        try (InputStream is = assets.open(dictionaryPath)) {
            reader = new DictionaryReader(is);
            return reader.words();
        } catch (IOException e) {
            BoggleLog.logException("AppUtils", "Could not load dictionary.", e);
            return new String[0];
        } finally {
            // reader stays null when the asset failed to open, so only a constructed reader is
            // closed; try-with-resources closes the stream.
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Picks a fixed count by the first substring found, checked in the order twl, yawl, custom,
     * sowpods; a name matching none gives 0.
     */
    public static int dictionaryLength(String selectedDictionary) {
        int length = 0;
        if(selectedDictionary.contains("twl")) {
            length = 178691;
        } else if(selectedDictionary.contains("yawl")) {
            length = 264061;
        } else if(selectedDictionary.contains("custom")) {
            length = 30221;
        }
        else if(selectedDictionary.contains("sowpods")) {
            length = 267751;
        }
        return length;
    }

    /**
     * Maps an achievement key to its localized string; an unknown key returns null, and a null key
     * throws NullPointerException from the String switch.
     */
    public static String achievementName(Context context, String achievementKey) {
        switch (achievementKey){
            case "ExpertEmitter":
                return context.getString(R.string.achievement_expert_emitter);
            case "GammaRay":
                return context.getString(R.string.achievement_gamma_ray);
            case "UltraRay":
                return context.getString(R.string.achievement_ultra_ray);
            case "MicroRay":
                return context.getString(R.string.achievement_micro_ray);
            case "AdvanceEmitter":
                return context.getString(R.string.achievement_advance_emitter);
            case "Emitter":
                return context.getString(R.string.achievement_emitter);
            case "Beginner":
                return context.getString(R.string.achievement_beginner);
            case "StarBeginner":
                return context.getString(R.string.achievement_star_beginner);
            case "WordFifty":
                return context.getString(R.string.achievement_word_fifty);
            case "1kWords":
                return context.getString(R.string.achievement_one_thousand_words);
            case "Champ":
                return context.getString(R.string.achievement_champion);
            case "WordAce":
                return context.getString(R.string.achievement_word_ace);
            case "Thinker":
                return context.getString(R.string.achievement_thinker);
            case "DeepThinker":
                return context.getString(R.string.achievement_deep_thinker);
            case "Ninja":
                return context.getString(R.string.achievement_ninja);
            default:
                return null;
        }
    }

    /**
     * Passes no callback, so only the listener's own storing of the icon takes place.
     */
    public static void showProfileIcon(Activity context, Uri profileIconUri) {
        loadProfileIcon(context, profileIconUri,null);
    }

    /**
     * PlayerImageListener handles the loaded image; an exception thrown while starting the load is
     * logged with the URI and not rethrown.
     */
    public static void loadProfileIcon(Activity context, Uri profileIconUri, Callback<Bitmap> callback) {
        PlayerImageListener playerImageLoadedListener = new PlayerImageListener(context, callback);
        final ImageManager imageMgr = ImageManager.create(context);
        try {
            imageMgr.loadImage(playerImageLoadedListener, profileIconUri);
        } catch (Exception e) {
            BoggleLog.logException("AppUtils", "error in process profileIconUri " + profileIconUri, e);
        }
    }

    /**
     * Shows a dialog titled with question whose body is a WebView loading a search for
     * filteredText, appended after "define%20", the URL-encoded space; its one button, labelled
     * "Cancel", only dismisses the dialog.
     */
    public static void showDefinition(Activity context, String question, String filteredText) {
        final MaterialAlertDialogBuilder builder = DialogHelper.createDialog(context, question);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the builder attaches the view to the dialog.
        final View myLayout = inflater.inflate(com.alvolix.boggle.R.layout.web_view, null);
        WebView webView = myLayout.findViewById(com.alvolix.boggle.R.id.web_view);
        configureWebView(webView, "https://www.google.com/search?q=define%20" + filteredText);
        builder.setView(myLayout);
        builder.setPositiveButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView, String url) {
        final WebSettings webSettings = webView.getSettings();
        String userAgent =
                "Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19";
        webSettings.setUserAgentString(userAgent);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Returning true cancels each navigation the page starts after the first load, so such
        // URLs are logged and the view stays on the initial page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                BoggleLog.logInfo("AppUtils", "url: " + request.getUrl());
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * The share of screen width depends on cells per row: 4 gives 0.20, 5 gives 0.17, any other
     * count 0.15; e.g. 1080 px at 5 cells gives (int) 183.6 = 183.
     */
    public static int computeButtonSize(Context context, final int screenWidth, final int usableNumCells) {
        float divider;
        if (usableNumCells == 4) {
            divider = 0.20F;
        } else if (usableNumCells == 5) {
            divider = 0.17F;
        } else {
            divider = 0.15F;
        }
        int buttonSize = (int) (screenWidth * divider);
        BoggleLog.logInfo("AppUtils", "ScreenWidth: " + screenWidth + " buttonSize: " + buttonSize);

        int maxButtonSize = DialogHelper.toPixels(context, 150);
        BoggleLog.logInfo("AppUtils", "maxButtonSize: " + maxButtonSize);
        // Caps the size at the pixel value DialogHelper.toPixels returns for 150, so wide screens
        // do not get larger buttons than that; e.g. 4 cells at 1080 px gives 216 before the cap.
        buttonSize = Math.min(buttonSize, maxButtonSize);

        return buttonSize;
    }

    /**
     * Reads the screen width itself and uses 0.1 for more than 4 cells, else 0.13, with no cap;
     * e.g. 1080 px at 4 cells gives (int) 140.4 = 140.
     */
    public static int computeFallbackButtonSize(Context context, final int usableNumCells) {
        float divider = (usableNumCells > 4) ? 0.1F : 0.13F;
        final int screenWidth = DialogHelper.getScreenWidth(context);
        final int buttonSize = (int) (screenWidth * divider);
        BoggleLog.logInfo("AppUtils", "Result ScreenWidth: " + screenWidth + " buttonSize: " + buttonSize);

        return buttonSize;
    }

    private static boolean hasMinLength(int minLength, String word) {
        return word.length() >= minLength;
    }

    private static boolean isAbsentFrom(Collection<String> items, String item) {
        boolean exists = items.contains(item);
        return !exists;
    }

    private static boolean isNotIn(Collection<String> currentWords, String word) {
        boolean ret = !currentWords.contains(word);
        return ret;
    }

    /**
     * Finds the cells that spell theme on the board and recolours every grid button: matched cells
     * get the selected colours and all others get the normal ones, which also clears an earlier
     * highlight.
     */
    public static void applyGridTheme(Context context, GridView gridView, ButtonTheme buttonTheme, Board board, String theme) {
        List<int[]> formedWords =
                GridUtils.findThemeCells(board.getGrid(), theme);
        //apply theme to each cell
        BoggleLog.logDebug("AppUtils", "applying grid forming theme : " + theme);
        for (int row = 0; row < board.getGrid().length; row++) {
            for (int col = 0; col < board.getGrid()[row].length; col++) {
                boolean formContainsCell = false;
                // Each entry holds a row at index 0 and a column at index 1; the scan stops at the
                // first match.
                for (int[] formWords : formedWords) {
                    if (row == formWords[0] && col == formWords[1]) {
                        formContainsCell = true;
                        break;
                    }
                }
                // Children are indexed row by row, so the GridView's column count must equal the
                // board's row width; e.g. row 1, column 2 with 4 columns is child 6.
                final Button button = (Button) gridView.getChildAt((row * gridView.getNumColumns()) + col);
                if (formContainsCell) {
                    button.setTextColor(context.getColor(buttonTheme.selectedTextColor));
                    button.setBackgroundResource(buttonTheme.selectedBackground);
                } else {
                    button.setTextColor(context.getColor(buttonTheme.textColorRes));
                    button.setBackgroundResource(buttonTheme.backgroundRes);
                }
            }
        }
    }

    /**
     * Same as showDialog with MainActivity as the next screen.
     */
    public static void showDialogThenMain(DialogConfig config, NativeAdLoader nativeAdLoader, Activity currentActivity) {
        Intent nextActivity = new Intent(currentActivity, MainActivity.class);
        AppUtils.showDialog(config, nativeAdLoader, currentActivity, nextActivity);
    }

    /**
     * Fills the dialog with the message and the cached native ad, hiding the ad view when the
     * cache holds none; the positive button always leads to nextActivity, while the negative
     * button is added only when skipAd is false.
     */
    public static void showDialog(DialogConfig config, NativeAdLoader nativeAdLoader, Activity currentActivity, Intent nextActivity) {
        final NativeAd nativeAd = ((AppContext) (currentActivity.getApplicationContext())).getAdCache().get();
        final MaterialAlertDialogBuilder builder = DialogHelper.createDialog(currentActivity, config.title);
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        final View myLayout = inflater.inflate(com.alvolix.boggle.R.layout.native_ad_dialog, null);
        final TextView alertMsg = myLayout.findViewById(com.alvolix.boggle.R.id.message);
        alertMsg.setText(config.message);
        final TemplateView adView = myLayout.findViewById(com.alvolix.boggle.R.id.native_ad);

        if(nativeAd != null) {
            nativeAdLoader.populateNativeAdView(adView, nativeAd);
        } else {
            adView.setVisibility(View.GONE);
        }
        builder.setView(myLayout);

        builder.setPositiveButton(config.positiveLabel, (dialog, which) -> handleConfirm(config, currentActivity, nextActivity, dialog, which));

        if(!config.skipAd) {
            builder.setNegativeButton(config.negativeLabel, (dialog, which) -> handleCancel(config, dialog, which));
        }
        // With showAd false and no cached ad no dialog appears: the next activity starts at once,
        // the current one finishes, and the callback is not called.
        if (config.showAd) {
            builder.create().show();
        } else if (nativeAd != null) {
            builder.create().show();
        } else {
            currentActivity.startActivity(nextActivity);
            currentActivity.finish();
        }
    }

    /**
     * Dismisses first, reports TRUE to the callback if one is set, then starts nextActivity and
     * finishes the current one.
     */
    private static void handleConfirm(DialogConfig config, Activity currentActivity, Intent nextActivity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (config.callback != null) {
            config.callback.onResult(Boolean.TRUE);
        }
        currentActivity.startActivity(nextActivity);
        currentActivity.finish();
    }

    /**
     * Reports FALSE and leaves the user on the current activity.
     */
    private static void handleCancel(DialogConfig config, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (config.callback != null) {
            config.callback.onResult(Boolean.FALSE);
        }

    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Maps 1, 2 and 3 to RAY, EMIT and ACE; any other index returns null.
     */
    public static String modeName(int modeIndex) {
        switch (modeIndex) {
            case 1:
                return "RAY";
            case 2:
                return "EMIT";
            case 3:
                return "ACE";
        }
        return null;
    }

    /**
     * Takes a name as modeName returns it; other names return null, and a null name throws
     * NullPointerException from the String switch.
     */
    public static String leaderboardId(Context context, String modeName) {
        switch (modeName) {
            case "EMIT":
                return context.getString(R.string.leaderboard_emit);
            case "RAY":
                return context.getString(R.string.leaderboard_ray);
            case "ACE":
                return context.getString(R.string.leaderboard_ace);
        }
        return null;
    }

    //Dialog model config
    public static class DialogConfig {
        /**
         * The defaults describe an exit confirmation; with showAd left true the dialog is shown
         * even when no ad is cached.
         */
        public String title = "Exit";
        public String message = "";
        public String positiveLabel = "Yes";
        public String negativeLabel = "No";
        /**
         * Optional; receives TRUE from the positive button and FALSE from the negative one.
         */
        public Callback<Boolean> callback;
        /**
         * When true the dialog gets no negative button.
         */
        public boolean skipAd = false;
        public boolean showAd = true;
    }

    /**
     * Unboxes the grouping keys for max; the keys are string lengths, so none is null.
     */
    private static int unboxInt(Integer n) {
        return n;
    }

    /**
     * Three letters or more; shorter grid words never count as matches.
     */
    private static boolean isLongWord(String word) {
        return word.length() > 2;
    }

    /**
     * Copies the dictionary into a list and checks each candidate against it, keeping allWords
     * order; a word failing either filter is dropped.
     */
    private static List<String> intersectWords(Collection<String> allWords, String[] validWords) {
        List<String> validWordsList = Arrays.stream(validWords).parallel().collect(Collectors.toList());
        return allWords.stream().filter(AppUtils::isLongWord).filter(validWordsList::contains).collect(Collectors.toList());
    }
}
