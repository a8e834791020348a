/*
 * Shows word definitions kept in the local database. On create it opens the store and lists the
 * saved definitions in sorted order. The user can then open a saved word, look up a typed or
 * suggested word, or arrive with a word in the "q" intent extra. Each lookup hides the list and
 * the scroll view, blanks the WebView, and then loads the cached HTML definition if the store has
 * one, so an unknown word shows an empty page. The word last picked from the list is kept for the
 * text-to-speech button, and the screen also updates usage counters in GameSettings.
 */
package com.alvolix.boggle;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;

import com.google.android.gms.ads.AdRequest;

import ui.adapters.SavedWordAdapter;

import app.analytics.Analytics;

import app.database.DataBaseAdapter;

import helpers.DialogHelper;

import app.model.Word;

import app.settings.GameSettings;

import base.BaseActivity;

import app.words.BoggleLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class Dictionary extends BaseActivity {
    private static final String TAG = Dictionary.class.getSimpleName();

    /**
     * Orders words by Word's own compareTo.
     */
    private static final Comparator<Word> WORD_COMPARATOR =  new Comparator<Word>() {
        public int compare(Word w1, Word w2) {
            return w1.compareTo(w2);
        }
    };

    private static  boolean isResumed = true;

    private DataBaseAdapter wordStore;

    private static AtomicBoolean busy = new AtomicBoolean(false);
    private ProgressBar progressBar;

    private TextToSpeech tts;

    private FloatingActionButton speakButton;
    /**
     * Only a click in the saved list sets this, so typed searches do not change what the speak
     * button says. While it is null, pressing speak does nothing.
     */
    private String currentWord = null;
    private GameSettings prefs;
    private AppContext appContext;

    private void showSpeakButton() {
        speakButton.show();
    }
    private void hideSpeakButton() {
        speakButton.hide();
    }

    /**
     * Hands the HTML straight to the WebView as UTF-8 text/html; an empty string blanks the view
     * between lookups.
     */
    private void loadHtml(String html, WebView dictResult) {
        dictResult.loadData(html, "text/html", "utf-8");
    }
    @Override
    public void onBackPressed() {
        isResumed = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        FirebaseFirestore.getInstance();
        appContext = (AppContext)getApplicationContext();

        // This one opened store serves every lookup below and is also handed to the saved-word
        // adapter.
        wordStore = new DataBaseAdapter(this);
        wordStore.open();
        prefs = GameSettings.getInstance(appContext);
        Analytics.getInstance(appContext);
        // Counts each creation of this screen and stamps its latest access in the settings.
        prefs.incrementDictActivityCounter();
        prefs.updateDictActivityRecentAccess();
        RelativeLayout listRelLay = findViewById(R.id.saved_defs);
        final ListView savedWordList = findViewById(R.id.saved_word_list);
        progressBar = findViewById(R.id.progress);

        final AutoCompleteTextView search = findViewById(R.id.search);

        ImageButton searchBtn = findViewById(R.id.search_btn);

        final ScrollView dictScrollView = findViewById(R.id.dict_scroll_view);

        final WebView dictResult = findViewById(R.id.dict_result);

        ImageButton saveDefBtn = findViewById(R.id.save_def_btn);
        final ImageButton saveDefCheckBtn = findViewById(R.id.save_def_check_btn);

        final ImageButton viewListBtn = findViewById(R.id.view_list_btn);

        speakButton = findViewById(R.id.btn_speak);
        showSpeakButton();
        // Initialisation finishes asynchronously; the language is set to US English only when the
        // engine did not report an error.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                BoggleLog.logDebug(TAG,"speak the word onInit ");
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = currentWord;
                BoggleLog.logDebug(TAG,"speak the word: "+text);
                if(text != null) {
                    // QUEUE_FLUSH drops any speech still playing, so only the newest word is
                    // heard.
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        // All three buttons start hidden. viewListBtn comes back below only when saved definitions
        // exist.
        saveDefBtn.setVisibility(View.GONE);
        saveDefCheckBtn.setVisibility(View.GONE);
        viewListBtn.setVisibility(View.GONE);

        // saved definitions list
        final List<Word> words = wordStore.getAllDefinitions();

        // Sorting happens before the adapter gets the list, so each position in the shown list
        // matches the index the item click reads from words.
        Collections.sort(words, WORD_COMPARATOR);

        // Holds one name per saved definition; only its size and emptiness are used below.
        List<String> distinctWords = new ArrayList<String>();

        for (Word w : words) {
            distinctWords.add(w.getWord());
        }

        SavedWordAdapter wordAdapter = new SavedWordAdapter(this, R.layout.saved_word_list_item,
                R.id.list_item_primary, R.id.list_item_secondary, words, wordStore, viewListBtn);
        wordAdapter.setNotifyOnChange(true);
        savedWordList.setAdapter(wordAdapter);

        savedWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // position indexes the same sorted list that the adapter displays.
                Word word = words.get(position);
                BoggleLog.logDebug(TAG, "clicking on word: " + word.getWord());
                currentWord = word.getWord();

                // The speak button stays hidden while a saved definition is on screen; viewListBtn
                // shows it again.
                hideSpeakButton();
                listRelLay.setVisibility(View.GONE);
                dictScrollView.setVisibility(View.GONE);
                // The view is blanked before the new HTML loads, so no part of the previous
                // definition remains.
                loadHtml("", dictResult);

                dictResult.loadData(word.getDefinition(), "text/html", "utf-8");
                dictScrollView.setVisibility(View.VISIBLE);
            }
        });

        if (!distinctWords.isEmpty()) {
            listRelLay.setVisibility(View.VISIBLE);
            viewListBtn.setVisibility(View.VISIBLE);
            // Goes back from a definition to the saved list and hides both save buttons.
            viewListBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BoggleLog.logDebug(TAG, "viewListBtn clicked.");
                    listRelLay.setVisibility(View.VISIBLE);
                    dictScrollView.setVisibility(View.GONE);
                    showSpeakButton();
                    saveDefBtn.setVisibility(View.GONE);
                    saveDefCheckBtn.setVisibility(View.GONE);

                }
            });

            // A high-water mark. If 12 is stored and 15 definitions are saved now, 15 is written;
            // if 9 are saved, 12 stays.
            int dictWordCount = prefs.getDictWordCount();
            int count = distinctWords.size();
            if (count > dictWordCount)  {
                prefs.setDictWordCount(count);
            }

        }
        else {
            // With nothing saved, the list area stays hidden and viewListBtn gets no listener.
            listRelLay.setVisibility(View.GONE);
        }

        // Dropdown adapter for the search box; suggestion clicks read the chosen text back from it
        // by position.
        final ArrayAdapter<String> dictAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        dictAdapter.setNotifyOnChange(true);
        search.setAdapter(dictAdapter);

        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {         BoggleLog.logDebug(TAG,"After text changed");
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String query = s.toString();
                BoggleLog.logDebug(TAG,"on Text changed: "+query);
            }
        });

        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String selectedSuggestion = dictAdapter.getItem(position);
                // The lookup uses the exact suggestion text. A null result leaves the blank page
                // showing.
                Word w = wordStore.getDefinition(selectedSuggestion);

                listRelLay.setVisibility(View.GONE);
                dictScrollView.setVisibility(View.GONE);
                loadHtml("", dictResult);

                if (w != null) {
                    BoggleLog.logDebug(TAG, "loading from cache");
                    loadHtml(w.getDefinition(), dictResult);
                }

                dictScrollView.setVisibility(View.VISIBLE);
            }

        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String query = search.getText().toString();

                // An empty search box shows a message instead of running a lookup.
                if (query == null || query.isEmpty()){
                    DialogHelper.showMessage(appContext, "Enter some word to search.");
                }
                else {
                    // Same steps as a suggestion click: hide, blank, then load the cached
                    // definition if there is one.
                    Word w = wordStore.getDefinition(query);

                    listRelLay.setVisibility(View.GONE);
                    dictScrollView.setVisibility(View.GONE);
                    loadHtml("", dictResult);

                    if (w != null) {
                        BoggleLog.logDebug(TAG, "loading from cache");
                        loadHtml(w.getDefinition(), dictResult);
                    }

                    dictScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        Intent intent =  getIntent();

        if (intent != null) {
            String q = intent.getStringExtra("q");
            // A non-empty "q" extra opens that word's definition directly and hides the saved
            // list. currentWord is not set here, so the speak button stays silent for this word.
            if (q != null && !q.isEmpty()) {
                Word w = wordStore.getDefinition(q);

                listRelLay.setVisibility(View.GONE);
                dictScrollView.setVisibility(View.VISIBLE);
                if (w != null) {
                    BoggleLog.logDebug(TAG, "loading from cache");
                    loadHtml(w.getDefinition(), dictResult);
                }
            }
        }

        // The banner ad is requested last, after all views are wired.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.dict_adView);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        isResumed = false;
        // Releases the speech engine; tts is always assigned in onCreate, so it is set here.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isResumed = false;
        super.onStop();
    }
}
