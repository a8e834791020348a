/*
 * Lists help topics and opens the chosen one in HelpActivity. Topics first come from
 * AppUtils.helpTopics into a static map. More come from a help.txt file fetched under the
 * configured web URL, made of "name,path" lines. Fetched names that are not known yet are added to
 * the map and appended to the list on the main thread. A tap looks up the topic's path in the map
 * and joins it to the endpoint to build the page link.
 */
package com.alvolix.boggle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.settings.GameSettings;

import base.BaseActivity;

import app.words.AppUtils;
import app.words.BoggleLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HelpListActivity extends BaseActivity {
    private final static String TAG = "HelpListActivity";

    private AppContext appContext;
    private Activity hostActivity;
    private ArrayAdapter<String> helpAdapter;

    /**
     * Static and concurrent: it lasts beyond one activity instance and is written from the HTTP
     * callback thread while the UI thread reads it.
     */
    private final static Map<String, String> helpTopics = new ConcurrentHashMap<String,String>();

    /**
     * Entries are split on ";" and each entry on ",". For example, "Rules,r.html;Scoring,s.html"
     * gives two pairs. An entry without a comma, or a repeated name that makes toMap throw, is
     * logged and the result is an empty map, so the whole response is dropped.
     */
    private Map<String,String> parseHelpEntries(String html) {
        try {

            return Arrays.stream(html.split(";"))
                    .map(HelpListActivity::splitEntry)
                    .collect(Collectors.toMap(HelpListActivity::entryKey,
                        HelpListActivity::entryValue));
        }
        catch (Exception e) {
            BoggleLog.logException("HelpListActivity","error in parsing html",e);

        }
        return new HashMap<String,String>();
    }


    private static String[] splitEntry(String s) {
        return s.split(",");
    }

    private static String entryKey(String[] entry) {
        return entry[0];
    }

    private static String entryValue(String[] entry) {
        return entry[1];
    }

    private void openHelpItem(String endPoint, AdapterView<?> parent, View view, int position,
                              long id) {

        Intent i = new Intent(hostActivity, HelpActivity.class);
        // The topic is taken from the tapped row's text, not its position, so each row view must
        // be a TextView.
        String topicName = ((TextView) view).getText().toString();

        // The path is appended to the endpoint with no separator, so it must carry any slash it
        // needs.
        String link = endPoint + helpTopics.get(topicName);
        i.putExtra("link", link);
        i.putExtra("title", topicName);

        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main_help);
        hostActivity = this;
        appContext = (AppContext)getApplicationContext();

        GameSettings prefs = GameSettings.getInstance(appContext);
        String endPoint = prefs.readStringOrDefault("app_web_url",
                "https://help-site.example");

        ListView helpListView = findViewById(R.id.main_help_list_view);
        // putAll into the static map, so topics from earlier visits, including fetched ones, stay
        // and are listed again.
        helpTopics.putAll(AppUtils.helpTopics());

        // The order follows the map's key order, so the topics have no fixed order.
        List<String> topics = new ArrayList<String>(helpTopics.keySet());
        // The adapter is backed by topics; appendEntries adds to it later.
        helpAdapter = new ArrayAdapter<>(this, R.layout.help_list_item, topics);
        helpListView.setAdapter(helpAdapter);
        helpListView.setOnItemClickListener((parent, view, position, id) -> {
            openHelpItem(endPoint, parent, view, position, id);
        });

        fetchHelpList(endPoint);
    }

    public void fetchHelpList(final String endPoint) {
        OkHttpClient httpClient = new OkHttpClient();

        // HttpUrl.get throws on a malformed stored URL. The help.txt segment goes after any path
        // the endpoint already has.
        HttpUrl url = HttpUrl.get(endPoint).newBuilder()
                .addPathSegment("help.txt").build();

        Request request = new Request.Builder().url(url).get().build();


        // OkHttp runs these callbacks on a background thread, so list updates are posted to the
        // main thread.
        httpClient.newCall(request).enqueue(new Callback() {

            private void appendEntries(List<String> entries) {
                helpAdapter.addAll(entries);
                helpAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call call, IOException e) {
                BoggleLog.logException(TAG,"Error calling help ",e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        String res = response.body().string();
                        BoggleLog.logDebug(TAG,"Help response: "+res);
                        // Each newline becomes ";", so every line of the file becomes one entry
                        // for parseHelpEntries.
                        String html = res.replaceAll("\\n",";");
                        Map<String, String> helpMap = parseHelpEntries(html);
                        final List<String> newEntries = new ArrayList<String>();
                        for (Map.Entry<String, String> entry : helpMap.entrySet()) {
                            // Only unknown names are added, so topics from AppUtils or an earlier
                            // fetch keep their paths and are not listed twice.
                            if (!helpTopics.containsKey(entry.getKey())) {
                                newEntries.add(entry.getKey());
                                helpTopics.put(entry.getKey(), entry.getValue());
                            }
                        }

                        if (!newEntries.isEmpty()) {
                            BoggleLog.logDebug(TAG,"additional help: " + newEntries);
                            // The adapter may only be changed on the UI thread, so the append is
                            // posted through the main-thread executor.
                            appContext.getGraph().mainThread().execute(() -> appendEntries(newEntries));
                        }
                    }
                }
                // The response is closed on every path, including unsuccessful ones, to release
                // the connection.
                response.close();
            }
        });
    }
}
