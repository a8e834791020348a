/*
 * Keeps one Analytics per application object and routes data two ways. logEvent adds one to a
 * local counter named after the event. update, logEventWithParams and setUserProperty all merge a
 * map into the Firestore document named by the current user's uid.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Collections;
import java.util.Map;

import app.base.BaseApplication;
import app.base.Logger;
import app.engagement.AnalyticsPreferences;

/**
 * Events are counted locally (AnalyticsWorker uploads the counters); updates, event parameters and
 * user properties are merged into the signed-in user's analytics/{uid} document.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    private final BaseApplication application;

    private Analytics(BaseApplication application) {
        this.application = application;
    }

    public static synchronized Analytics getInstance(Context context) {
        // One per application object (a new process, or a new test, gets a new one).
        if (instance == null || instance.application != context.getApplicationContext()) {
            // The cast requires the application object to be a BaseApplication; any other type
            // throws ClassCastException.
            instance = new Analytics((BaseApplication) context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String name) {
        AnalyticsPreferences.getInstance(application).increment(name, 1L);
    }

    /**
     * Merged, so FieldValue.increment values add to the stored ones. Skipped without a signed-in user.
     */
    public void update(Map<String, Object> values) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Logger.info(TAG, "no user, analytics not sent");
            return;
        }
        // The write is not awaited; a failure is only logged and the values are not kept for a
        // retry.
        FirebaseFirestore.getInstance().collection("analytics").document(user.getUid())
                .set(values, SetOptions.merge())
                .addOnFailureListener(e -> Logger.error(TAG, "analytics update failed", e));
    }

    public void logEventWithParams(Map<String, Object> params) {
        update(params);
    }

    public void setUserProperty(String key, String value) {
        // Only this one field is written; the merge leaves the document's other fields as they
        // are.
        update(Collections.singletonMap(key, value));
    }
}
