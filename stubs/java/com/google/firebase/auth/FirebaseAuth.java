// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication): signs in on this
// device only. An anonymous sign-in gets a new random uid; a credential sign-in gets a uid made from
// the credential's token, so the same Play Games player always gets the same uid. One per process
// (per Application object, so each Robolectric test starts signed out).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static Object instanceApp;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        Object app;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            app = null;
        }
        if (instance == null || instanceApp != app) {
            instance = new FirebaseAuth();
            instanceApp = app;
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * This always makes a new uid, while Firebase's signInAnonymously returns the anonymous user
     * already signed in, if there is one.
     */
    public Task<AuthResult> signInAnonymously() {
        return signedIn(new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), true));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return signedIn(new FirebaseUser(uid, false));
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(new AuthResult(user)));
        return source.getTask();
    }
}
