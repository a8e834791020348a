/*
 * Signs the player in before other screens run. On create it reads "GoogleSignIn" and "RedirectTo"
 * from the intent and then takes one of three paths. It shows the sign-in buttons when a logged-in
 * key exists but the user is logged out, repeats a guest sign-in for a logged-in guest when Google
 * sign-in is not required, and otherwise tries a silent Play Games check. A Play Games success or
 * a guest sign-in goes through FirebaseAuthHelper with an AuthCallback. On success the callback
 * saves the Firebase uid, the guest flag and a Firestore user record, then opens the redirect
 * target or MainActivity and finishes.
 */
package com.alvolix.boggle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import auth.AuthListener;
import auth.FirebaseAuthHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import games.AuthenticationResult;
import games.PlayGames;
import games.Player;

import util.DiagnosticUtil;
import helpers.DialogHelper;

import app.settings.GameSettings;

import com.google.android.gms.tasks.Task;

import app.words.AppUtils;
import app.words.BoggleLog;
import app.words.TotalFoundWordsLoader;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * The three view groups whose visibility drives the screen: progress, sign-in buttons and the
     * guest option.
     */
    private static class Views {
        LinearLayout progressBar;
        RelativeLayout loginLayout;
        RelativeLayout anonLayout;
    }
    private Views views;
    private FirebaseAuth firebaseAuth;
    private TotalFoundWordsLoader userStore;
    private GameSettings prefs;

    /**
     * The launching intent's extras, passed on to whichever activity opens after sign-in.
     */
    private Bundle extras = null;
    private String redirectActivity = null;
    /**
     * When true, the guest option is hidden and a stored guest login is not reused.
     */
    private boolean googleSignInRequired = false;
    private AppContext appContext;

    /**
     * Holds the login type and extras for one sign-in attempt; the login type decides how a
     * Firebase success or failure is handled.
     */
    class AuthCallback implements AuthListener {
        private final FirebaseAuthHelper.LoginType loginType;
        private final Bundle extras;


        AuthCallback(FirebaseAuthHelper.LoginType loginType , Bundle extras) {
            this.loginType = loginType;
            this.extras = extras;
        }

        public void onAuthenticated() {
            BoggleLog.logInfo(TAG,"Authenticated : "+loginType);
            hideProgressBar();
            if (redirectActivity != null && !redirectActivity.isEmpty()) {
                BoggleLog.logInfo(TAG,"redirect to activity : "+redirectActivity);
                if(extras != null) {
                    // After this, the forwarded extras no longer carry the redirect target.
                    extras.remove("RedirectTo");
                }
                redirectToActivity(redirectActivity, extras);
            }
            else {
                Intent i = new Intent(appContext, MainActivity.class);
                if(extras != null){
                    i.putExtras(extras);
                }

                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return to it.
                finish();
                startActivity(i);
            }
        }
        @Override
        public void onPlayerLoaded(Player user) {
            BoggleLog.logInfo(TAG,"OnGetPlayerResult.");
            final String playerId = user.getPlayerId();

            final String playerDisplayName = user.getDisplayName();
            final Uri profileIconUri = user.getIconImageUri();
            if (profileIconUri != null) {
                prefs.setString("player_icon_url", profileIconUri.toString());
                // The icon is loaded only while the app holds no profile bitmap yet.
                if (appContext.getBitmap() == null) {
                    AppUtils.showProfileIcon(LoginActivity.this, profileIconUri);
                }
            }

            BoggleLog.logDebug(TAG, "profileIconUri: " + profileIconUri);

            prefs.setPlayerName(playerDisplayName);
            prefs.setPlayerId(playerId);
        }

        @Override
        public void onLoginSuccess(FirebaseUser user) {
            BoggleLog.logDebug(TAG,"Firebase login success: "+loginType);
            if (loginType  == FirebaseAuthHelper.LoginType.GUEST) {
                BoggleLog.logDebug(TAG,"Guest firebase id: " + user.getUid());
                prefs.setFirebaseUserAuthUid(user.getUid());
                prefs.setGuestLogin(true);
                storeUserData(user);
                onAuthenticated();
            }
            else  if (loginType  == FirebaseAuthHelper.LoginType.USERNAME) {
                BoggleLog.logDebug(TAG,"Username auth firebase uid = " + user.getUid());
                prefs.setFirebaseUserAuthUid(user.getUid());
                prefs.setGuestLogin(false);
                storeUserData(user);
                onAuthenticated();
            }
        }

        @Override
        public void onLoginFailed(Throwable t) {
            BoggleLog.logInfo(TAG,"Authentication failed " + loginType.toString());
            if (t != null) {
                DiagnosticUtil.logError(t.getMessage(),t);
            }
            hideProgressBar();

            // A failed guest sign-in still continues to MainActivity with the extras; any other
            // failure shows the sign-in buttons again.
            if (loginType == FirebaseAuthHelper.LoginType.GUEST) {
                Intent i = new Intent(appContext, MainActivity.class);
                if (extras != null){
                    i.putExtras(extras);
                }
                finish();
                startActivity(i);
            }
            else {
                showLoginLayout();
            }
        }


    }

    private void onPgsAuthResult(Task<AuthenticationResult> taskResult) {
        // getResult is read only after isSuccessful, because reading a failed Task's result
        // throws.
        if(taskResult.isSuccessful() && taskResult.getResult().isAuthenticated()){
            BoggleLog.logInfo(TAG, "PGS Authenticated");
            // An existing Play Games session is turned into a Firebase sign-in of type USERNAME.
            new FirebaseAuthHelper(this, firebaseAuth, new AuthCallback(FirebaseAuthHelper.LoginType.USERNAME,extras))
                    .signInWithPlayGames();
        }
        else {
            BoggleLog.logError(TAG,"PGS UnAuthenticated");
            DiagnosticUtil.logError("ErrorPGSAuthentication", taskResult.getException());
            // The guest option is shown or hidden according to googleSignInRequired before the
            // buttons reappear.
            updateAnonLayout();
            hideProgressBar();
            showLoginLayout();
        }
    }

    /**
     * A successful task whose result is not authenticated, as when the user cancels, shows the
     * sign-in buttons again.
     */
    private void onManualAuthResult(Activity activity, Task<AuthenticationResult> taskResult) {
        // A failed task, unlike a cancelled sign-in, also shows a "Login failed." message.
        if(taskResult.isSuccessful()){
            AuthenticationResult res = taskResult.getResult();
            if(res.isAuthenticated()){
                BoggleLog.logInfo(TAG, "Authenticated");
                new FirebaseAuthHelper(this, firebaseAuth, new AuthCallback(FirebaseAuthHelper.LoginType.USERNAME, extras))
                        .signInWithPlayGames();
            } else {
                showLoginLayout();
                updateAnonLayout();
            }
        }
        else {
            BoggleLog.logError(TAG,"UnAuthenticated");
            DiagnosticUtil.logError("ErrorPGSManualAuthentication", taskResult.getException());
            DialogHelper.showMessage(activity, "Login failed.");
            showLoginLayout();
            updateAnonLayout();
        }
    }

    /**
     * A name whose simple name is not on the list, or whose class is not found, is logged and
     * nothing opens. The progress bar was already hidden, so the screen stays here without the
     * sign-in buttons.
     */
    private void redirectToActivity(String redirect, Bundle extras) {
        Class<?> clazz= null;
        // The simple name is the text after the last '.', or the whole string when there is no
        // dot. For example, "com.alvolix.boggle.MainActivity" gives "MainActivity".
        String simpleName = redirect.substring(redirect.lastIndexOf('.') + 1);
        // For example, "com.alvolix.boggle.GameSelector" passes because "GameSelector" is on the
        // list.
        if (AllowedActivities.names != null && AllowedActivities.names.contains(simpleName)) {
            try {
                // initialize false loads the class without running its static initialisers; only
                // the class object is needed for the Intent.
                clazz = Class.forName(redirect, false, getClassLoader());
            } catch (ClassNotFoundException e) {
                BoggleLog.logError(TAG, "error in loading "+redirect);
            }
        }
        else {
            BoggleLog.logError(TAG, "error in loading "+redirect);
        }
        // The Activity check keeps a class that is not an activity from becoming an Intent target.
        if(clazz != null && Activity.class.isAssignableFrom(clazz)) {
            final Intent i = new Intent(this, clazz);
            if(extras != null){
                i.putExtras(this.extras);
            }
            finish();
            startActivity(i);
        }
    }

    private void showLoginLayout() {
        views.loginLayout.setVisibility(View.VISIBLE);
    }

    private void updateAnonLayout() {
        // The guest option is offered only when Google sign-in was not demanded by the caller.
        if(googleSignInRequired){
            views.anonLayout.setVisibility(View.GONE);
        }
        else {
            views.anonLayout.setVisibility(View.VISIBLE);
        }
    }

    private void trySilentPgsSignIn() {
        // isAuthenticated checks for an existing Play Games session without showing any sign-in
        // UI.
        PlayGames.getGamesSignInClient(this)
                .isAuthenticated()
                .addOnCompleteListener(task -> onPgsAuthResult(task));
    }

    private void signInWithPgs() {
        // signIn shows the interactive Play Games flow; the activity is passed on so a failure
        // message can be shown over it.
        PlayGames.getGamesSignInClient(this)
                .signIn()
                .addOnCompleteListener(task -> onManualAuthResult(this, task));
    }

    private void signInAsGuest() {
        // The guest id is built from the Android ID that AppContext saves on first launch, so a
        // device keeps the same guest id across sign-ins.
        new FirebaseAuthHelper(this, firebaseAuth, new AuthCallback(FirebaseAuthHelper.LoginType.GUEST, extras))
                .signInGuest(prefs.getAppAndroidId()+".uid");
    }

    private void hideLoginLayout() {
        views.loginLayout.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        views.progressBar.setVisibility(View.GONE);
    }

    void storeUserData(FirebaseUser user) {
        // Writes the Firebase uid, the stored Play Games player id, the Android ID and the merged
        // player and device map through TotalFoundWordsLoader.
        userStore.saveUser(user.getUid(), prefs.getPlayerId(),
                prefs.getAppAndroidId(), buildUserData());
    }


    @Override
    public void onClick(View v) {
        Map<Integer, String> viewIdToTypeMap = new HashMap<Integer, String>();
        viewIdToTypeMap.put(R.id.gsign_in_button, "GoogleSignIn");
        viewIdToTypeMap.put(R.id.guest_button, "GuestSignIn");
        // An unknown view id gives "", which matches no case, so the click is ignored.
        String signInTypeName = Optional.ofNullable(viewIdToTypeMap.get(v.getId()))
                .orElse("");
        switch (signInTypeName ) {
            case "GoogleSignIn" :
                BoggleLog.logInfo(TAG, "Signing in with Google Play Games.");
                // The buttons are hidden before sign-in starts, so they cannot be pressed twice;
                // the result handlers show them again on failure.
                hideLoginLayout();
                signInWithPgs();
                break;

            case "GuestSignIn":
                BoggleLog.logInfo(TAG, "Signing in as guest.");
                hideLoginLayout();
                signInAsGuest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        views = new Views();
        views.progressBar = findViewById(R.id.progress_bar_main);
        views.loginLayout = findViewById(R.id.login_layout);
        views.anonLayout = findViewById(R.id.anonLoginLayout);

        findViewById(R.id.gsign_in_button).setOnClickListener(this);
        findViewById(R.id.guest_button).setOnClickListener(this);
        appContext  = (AppContext)getApplicationContext();
        prefs = GameSettings.getInstance(appContext);

        // The buttons stay hidden until the start-up path below decides whether to show them.
        hideLoginLayout();

        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        userStore = new TotalFoundWordsLoader(db);
        final Intent intent = getIntent();

        if (intent != null) {
            googleSignInRequired = intent.getBooleanExtra("GoogleSignIn", false);
            redirectActivity = intent.getStringExtra("RedirectTo");
            BoggleLog.logInfo(TAG,"Is google SignIn required: "+googleSignInRequired
                    +" redirectActivity: "+redirectActivity);
            // These extras still hold the GoogleSignIn and RedirectTo keys; onAuthenticated drops
            // RedirectTo before forwarding them.
            extras = intent.getExtras();
            BoggleLog.logDebug(TAG, "Intent extras" + extras);
        }
        else {
            extras = null;
        }

        BoggleLog.logInfo(TAG, "isLoggedIn: " + prefs.isLoggedIn() + " guest: " + prefs.isGuestUser());
        // On a first run there is no logged-in key and the user is not logged in, so the silent
        // Play Games check runs. A guest who opens this screen with GoogleSignIn true also reaches
        // that check.
        if (prefs.hasLoggedInKey() && !prefs.isLoggedIn()) {
            hideProgressBar();
            updateAnonLayout();
            showLoginLayout();
        } else if (!googleSignInRequired && prefs.isLoggedIn() && prefs.isGuestUser()) {
            signInAsGuest();
        } else {
            trySilentPgsSignIn();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        BoggleLog.logInfo(TAG, "intent " + intent);
        BoggleLog.logInfo(TAG, "intent extras" + intent.getExtras());
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    Map<String, Object> buildUserData() {
        // Player and device keys do not overlap, so merging loses nothing.
        final Map<String, Object> userData = new HashMap<String, Object>();

        userData.putAll(buildPlayerInfo());
        userData.putAll(buildDeviceInfo());

        return userData;
    }

    Map<String, Object> buildDeviceInfo() {
        final Map<String, Object> deviceData = new HashMap<>();

        final Pair<Integer, String> appVersion = DiagnosticUtil.getAppVersion(this);
        // The pair's second value is stored as appVersion and its first as appVersionCode.
        deviceData.put("appVersion", appVersion.second);
        deviceData.put("appVersionCode", appVersion.first);
        deviceData.put("deviceInfo", DialogHelper.getDeviceInfo(appContext));
        deviceData.put("android", DiagnosticUtil.getAndroidVersion());

        return deviceData;
    }

    Map<String, Object> buildPlayerInfo() {
        final Map<String, Object> playerData = new HashMap<>();

        // serverTimestamp is a Firestore placeholder that the server replaces with its own time
        // when the record is written.
        playerData.put("lastOnline", FieldValue.serverTimestamp());
        playerData.put("playerDisplayName", prefs.getPlayerName());
        // Only one of "guest" or "pgs" is set, chosen by the guest flag saved before storeUserData
        // runs.
        if (prefs.isGuestUser()) {
            playerData.put("guest", true);
        }
        else {
            playerData.put("pgs", true);
        }
        return playerData;
    }
}
