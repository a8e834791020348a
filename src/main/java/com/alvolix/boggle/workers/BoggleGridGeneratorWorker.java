/*
 * Background job that generates a grid and, when it yields more than 50 valid words, sends a
 * notification. The notification names a few of those words, a random level and the grid letters.
 * The words come from `pickCefrWords`, which first matches grid words against the B2–C1 list and
 * tops up from the A1–B2 list when fewer than 3 match. Each dictionary's matches are narrowed by
 * `selectWordsByLength`. If no dictionary word matches, the length-based pick runs over all grid
 * words instead. Excluded words are removed only at the very end.
 */
package com.alvolix.boggle.workers;

import static app.words.BoggleLog.logException;
import static app.words.BoggleLog.logInfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import grid.GridGenerator;
import grid.GridResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import notification.NotificationData;
import notification.NotificationSender;

import app.words.AppUtils;
import app.words.DictionaryFile;
import util.RandomUtils;

public class BoggleGridGeneratorWorker extends Worker {
    private final Context context;
    private final NotificationSender notificationSender;
    /**
     * Filtered out after selection, so an excluded word that gets picked shrinks the message
     * rather than being replaced.
     */
    private final static List<String> excludedWords = Arrays.asList("RAPE", "RAPES", "RAPED", "PORN");

    public BoggleGridGeneratorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.notificationSender = new NotificationSender(context);
    }

    private String randomLevel() {
        return String.valueOf(RandomUtils.nextInt(4));
    }

    /**
     * Keeps the grid words found in `listWords`, then lets `selectWordsByLength` choose from them,
     * so the result holds at most 3 words.
     */
    private Set<String> filterByWordList(TreeSet<String> wordlist, String[] listWords) {
        List<String> selectedWords = new ArrayList<>();
        List<String> list = Arrays.stream(listWords)
                .parallel().collect(Collectors.toList());
        List<String> wordsInGrid = wordlist.parallelStream()
                .filter(list::contains)
                .collect(Collectors.toList());
        selectedWords.addAll(wordsInGrid);
        return selectWordsByLength(new TreeSet<>(selectedWords));
    }

    private String buildWordsMessage(TreeSet<String> wordlist) {
        //Pick random from the selected list
        Set<String> selectedSubset = pickCefrWords(wordlist);
        // The fallback over all grid words runs only when neither dictionary produced a match or
        // loading failed.
        if (selectedSubset.isEmpty()) selectedSubset = selectWordsByLength(wordlist);

        return selectedSubset.stream()
                .filter(s -> isNotExcluded(s))
                .collect(Collectors.joining(", "));
    }

    private Set<String> pickCefrWords(TreeSet<String> wordlist) {
        Set<String> selectedSubset;

        List<String> selectedWords = new ArrayList<>();
        try {
            String[] dictionaryB2 = AppUtils.loadDictionary(context, DictionaryFile.CEFR_B2_C1.path);
            selectedWords.addAll(filterByWordList(wordlist, dictionaryB2));
            // The A1–B2 matches are appended after the B2–C1 ones, so the list can hold up to 6
            // words, possibly with repeats.
            if (selectedWords.isEmpty() || selectedWords.size() < 3) {
                String[] dictionaryA1 = AppUtils.loadDictionary(context, DictionaryFile.CEFR_A1_B2.path);
                selectedWords.addAll(filterByWordList(wordlist, dictionaryA1));
            }
        } catch (Exception ignored) {
        }

        // The first three entries are taken, which favours B2–C1 words. For example, 2 B2 words
        // plus 3 A1 words give the 2 B2 words and the first A1 word. A load failure leaves
        // whatever was gathered before it.
        if (selectedWords.size() > 3)
            selectedSubset = new HashSet<>(selectedWords.subList(0, 3));
        else
            selectedSubset = new HashSet<>(selectedWords);
        return selectedSubset;
    }

    /**
     * Picks one word of a random length and up to two words of a second random length capped at 6.
     * It then tops up with three-letter words toward 3 in total.
     */
    private Set<String> selectWordsByLength(TreeSet<String> challengingWords) {
        Map<Integer, List<String>> wordsByLength = challengingWords.stream().collect(Collectors.groupingBy(String::length));
        List<Integer> lengths = wordsByLength.keySet().stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        Integer longestWordLength = lengths.isEmpty() ? null : lengths.get(0);
        Set<String> selectedSubset = new HashSet<>();
        if (longestWordLength != null) {
            // The first length ranges from 4 up to the longest word length. With a longest length
            // of 9, the first length is drawn from 4..9 and the second from 4..6.
            int weightedIndex = RandomUtils.randomBetween(4, longestWordLength);
            int list2Index = RandomUtils.randomBetween(4, longestWordLength > 6 ? 6 : longestWordLength);
            // This is null when no grid word has the drawn length, and then that pick is skipped.
            List<String> randomWords1 = wordsByLength.get(weightedIndex);
            if (randomWords1 != null && !randomWords1.isEmpty()) {
                selectedSubset.add(randomWords1.get(RandomUtils.nextInt(randomWords1.size())));
            }
            List<String> randomWords2 = wordsByLength.get(list2Index);
            boolean shouldAddList2Words = randomWords2 != null && !randomWords2.isEmpty();
            // Two words are taken from the second length when it differs from the first, otherwise
            // one, aiming at 3 in total. Because the result is a set, a repeated random pick can
            // leave fewer.
            int list2Count = (weightedIndex != list2Index) ? 2 : 1;
            if (shouldAddList2Words)
                IntStream.range(0, list2Count).forEach(i -> addRandomWord(randomWords2, selectedSubset, i));
            // The three-letter fallback also draws with repeats, so the set can still end below 3.
            if (selectedSubset.size() < 3) {
                List<String> randomWords3 = wordsByLength.get(3);
                if (randomWords3 != null && !randomWords3.isEmpty()) {
                    int finalList3Count = 3 - selectedSubset.size();
                    IntStream.range(0, finalList3Count).forEach(i -> addRandomWordFallback(randomWords3, selectedSubset, i));
                }
            }
        }
        return selectedSubset;
    }

    private static boolean isNotExcluded(String s) {
        return !excludedWords.contains(s);
    }

    private static void addRandomWord(List<String> wordList, Set<String> resultSet, int index) {
        resultSet.add(wordList.get(RandomUtils.nextInt(wordList.size())));
    }

    private static void addRandomWordFallback(List<String> wordList, Set<String> resultSet, int index) {
        resultSet.add(wordList.get(RandomUtils.nextInt(wordList.size())));
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // The `TreeSet` of valid words keeps them sorted, and `selectWordsByLength` relies on
            // that order only through its grouping.
            GridResult result = GridGenerator.generate(context, 4, 100);
            TreeSet<String> validWords = result.words;
            //Enable sending if more than 50 words
            if (validWords.size() > 50) {
                NotificationData notification = new NotificationData();
                notification.title = "Classic WordsChime";
                notification.body = "Find words " + buildWordsMessage(validWords) + " on grid. Play!";
                Map<String, String> data = new HashMap<>();
                data.put("type", "PLAY");
                data.put("game_name", "boggle");
                data.put("LEVEL", randomLevel());
                // The grid letters go into the notification data as a string alongside the level.
                data.put("boggle_grid", new String(result.grid.getLetters()));
                notification.data = data;
                notificationSender.send(notification);
                logInfo("BoggleGridGeneratorWorker", "Notification sent: " + notification.body);
            } else {
                logInfo("BoggleGridGeneratorWorker", "BoggleGrid generated less valid words: " + validWords.size());
            }
        } catch (Exception e) {
            logException("BoggleGridGeneratorWorker", "Error in BoggleGrid generation: ", e);
        }
        // Success is returned whatever happened, so a failed generation is not retried.
        return Result.success();
    }
}
