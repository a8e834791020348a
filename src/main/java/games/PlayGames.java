/*
 * Hands out the Play Games clients. The sign-in and leaderboard clients share one AuthManager and
 * one RequestRunner, which are rebuilt only when the application context differs from the cached
 * one. The achievements and players clients come straight from the internal client.
 */
package games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.internal.LocalApi;

import games.connect.AuthManager;
import games.connect.ClientWrapper;
import games.connect.PairedSource;
import games.connect.RequestRunner;

/**
 * Entry to the Play Games clients. One sign-in state and one request runner per process.
 */
public final class PlayGames {
    private static Context context;
    private static AuthManager auth;
    private static RequestRunner runner;

    private static synchronized RequestRunner runner(Activity activity) {
        Context app = activity.getApplicationContext();
        // The comparison is by reference, so the pair is built once per application context; all
        // three static fields are written together under the class lock.
        if (app != context) {
            context = app;
            auth = new AuthManager(app);
            runner = new RequestRunner(new LocalApi(games.internal.GamesClientImpl.get(app)), auth);
        }
        return runner;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        // runner(activity) must be called first, because it is what sets auth for this context.
        RequestRunner requestRunner = runner(activity);
        return new PairedSource(auth, requestRunner);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new ClientWrapper(runner(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return games.internal.GamesClientImpl.get(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return games.internal.GamesClientImpl.get(activity);
    }
}
