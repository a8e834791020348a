/*
 * Background job that gathers the locally stored analytics values and pushes them in one
 * `Analytics.update` call. Values marked incremental are sent as Firestore increment operations,
 * and all others are sent as plain values. Three usage counters from the key-value store are added
 * under different remote names. Local analytics are cleared only after the update call returns.
 * Any exception is logged and the job still reports success.
 */
package com.alvolix.boggle.workers;

import static app.words.BoggleLog.logException;
import static app.words.BoggleLog.logInfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alvolix.boggle.AppContext;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;

import app.engagement.AnalyticsPreferences;
import app.engagement.AnalyticsPreferences.ValueType;
import app.engagement.AnalyticsPreferences.ValueWrapper;

import storage.KeyValueStore;
import storage.PreferenceStore;

public class AnalyticsWorker extends Worker {

    private final Context context;

    public AnalyticsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            logInfo("AnalyticsWorker", "Updating analytics");
            // The cast assumes the application object is an `AppContext`; any other type throws
            // here and is swallowed by the catch below.
            AppContext appContext = (AppContext) context.getApplicationContext();
            KeyValueStore store = PreferenceStore.from(appContext);
            AnalyticsPreferences analytics = AnalyticsPreferences.getInstance(appContext);
            Map<String, Object> toUpdate = new HashMap<>();
            for (String key : analytics.getKeys()) {
                ValueWrapper valueWrapper = analytics.getValue(key);
                // Incremental values become `FieldValue.increment` so the server adds the local
                // delta instead of overwriting it. For example, a local value of 3 raises the
                // remote field by 3.
                if (ValueType.INCREMENTAL == valueWrapper.getType()) {
                    Long value = valueWrapper.convert(ValueWrapper.LONG_CONVERTER);
                    toUpdate.put(key, FieldValue.increment(value));
                } else {
                    toUpdate.put(key, valueWrapper.getValue());
                }
            }
            // The store keys are mapped to shorter remote field names, so renaming either side
            // breaks the pairing.
            toUpdate.put("rate_ask_counter", store.get("ask_user_to_rate_counter"));
            toUpdate.put("next_rate_app_usage", store.get("next_rate_app_usage_count"));
            toUpdate.put("app_usage", store.get("app_usage_counter"));
            Analytics.getInstance(appContext).update(toUpdate);
            // Clearing must come after `update`; if anything earlier throws, this is skipped and
            // the values stay for the next run.
            analytics.clear();
            logInfo("AnalyticsWorker", "Updated analytics");
        } catch (Exception e) {
            logException("AnalyticsWorker", "Error in update: ", e);
        }
        // Success is returned even after an error, so the job is not retried on failure.
        return Result.success();
    }
}
