// Stand-in for the Play Games SDK's games client and the Play Games service behind it. One per
// process. Sign-in makes a local player; scores, unlocks and increments are recorded from the calls
// in SharedPreferences "play_games_stand_in".
package games.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import games.AchievementsClient;
import games.LoadResult;
import games.Player;
import games.PlayersClient;
import scores.PlayerScore;

public final class GamesClientImpl implements Api.AnyClient, IGamesService, AchievementsClient, PlayersClient {
    private static GamesClientImpl instance;
    private final Context context;
    private final SharedPreferences prefs;

    private GamesClientImpl(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized GamesClientImpl get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new GamesClientImpl(app);
        return instance;
    }

    public static synchronized GamesClientImpl current() {
        return instance;
    }

    public IGamesService getService() {
        return this;
    }

    private boolean signedIn() {
        return prefs.contains("player_id");
    }

    private static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }

    /** The connect service: code 2 takes the callbacks binder and ConnectParams (mode 1 automatic, 2 explicit). */
    public IBinder connectService() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 2) return super.onTransact(code, data, reply, flags);
                data.enforceInterface("com.google.android.gms.games.internal.connect.IGamesConnectService");
                IBinder callbacks = data.readStrongBinder();
                int mode = 1;
                if (data.readInt() != 0) {
                    int end = SafeParcelReader.validateObjectHeader(data);
                    while (data.dataPosition() < end) {
                        int header = SafeParcelReader.readHeader(data);
                        if (SafeParcelReader.getFieldId(header) == 1) {
                            mode = SafeParcelReader.readInt(data, header);
                        } else {
                            SafeParcelReader.skipUnknownField(data, header);
                        }
                    }
                }
                // An explicit sign-in creates a local player at once, with a random id and the
                // name Player, whereas Play Games shows its own sign-in flow.
                if (mode == 2 && !signedIn()) {
                    prefs.edit().putString("player_id", UUID.randomUUID().toString().replace("-", ""))
                            .putString("player_name", "Player").apply();
                }
                reply.writeNoException();
                Parcel result = Parcel.obtain();
                Parcel resultReply = Parcel.obtain();
                try {
                    result.writeInterfaceToken("com.google.android.gms.games.internal.connect.IGamesConnectCallbacks");
                    result.writeInt(1);
                    new Status(signedIn() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED).writeToParcel(result, 0);
                    if (signedIn()) {
                        result.writeInt(1);
                        int start = SafeParcelWriter.beginObjectHeader(result);
                        SafeParcelWriter.writeString(result, 1, UUID.randomUUID().toString(), false);
                        SafeParcelWriter.finishObjectHeader(result, start);
                    } else {
                        result.writeInt(0);
                    }
                    callbacks.transact(2, result, resultReply, 0);
                } finally {
                    result.recycle();
                    resultReply.recycle();
                }
                return true;
            }
        };
    }

    /** Whether a day (span 0) or week (span 1) score set at the given time belongs to a past period. */
    private static boolean expired(int span, long setAt) {
        if (span == 2) return false;
        Calendar then = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        then.setTimeInMillis(setAt);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int field = span == 0 ? Calendar.DAY_OF_YEAR : Calendar.WEEK_OF_YEAR;
        return then.get(Calendar.YEAR) != now.get(Calendar.YEAR) || then.get(field) != now.get(field);
    }

    /** Load current player score. */
    public void loadCurrentPlayerScore(TaskCompletionSource<LoadResult<PlayerScore>> completer, String id, int span, int collection) {
        if (!signedIn()) {
            completer.setException(signInRequired());
            return;
        }
        String key = "score/" + id + "/" + span;
        if (!prefs.contains(key) || expired(span, prefs.getLong("time/" + id + "/" + span, 0))) {
            completer.setResult(new LoadResult<>(null));
            return;
        }
        // Only this player's scores are held, so no score is higher and the rank is 1.
        completer.setResult(new LoadResult<>(new PlayerScore(1)));
    }

    /** Submit score: keeps the best score of the day, week and all time. */
    public void submitScore(TaskCompletionSource<Void> completer, String id, long score, String unused) {
        SharedPreferences.Editor edit = prefs.edit();
        for (int span = 0; span <= 2; span++) {
            String key = "score/" + id + "/" + span;
            String time = "time/" + id + "/" + span;
            if (!prefs.contains(key) || expired(span, prefs.getLong(time, 0)) || prefs.getLong(key, 0) < score) {
                edit.putLong(key, score).putLong(time, System.currentTimeMillis());
            }
        }
        edit.apply();
        completer.setResult(null);
    }

    @Override
    public Intent getAllLeaderboardsIntent() {
        return new Intent("games.VIEW_LEADERBOARDS");
    }

    @Override
    public Intent getLeaderboardScoresIntent(String leaderboardId, int timeSpan, int collection) {
        return new Intent("games.VIEW_LEADERBOARD_SCORES")
                .putExtra("leaderboardId", leaderboardId)
                .putExtra("timeSpan", timeSpan)
                .putExtra("collection", collection);
    }

    @Override
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("games.VIEW_ACHIEVEMENTS"));
    }

    @Override
    public void unlock(String id) {
        if (signedIn()) prefs.edit().putBoolean("ach/" + id + "/unlocked", true).apply();
    }

    @Override
    public void increment(String id, int numSteps) {
        // Steps accumulate without limit and never unlock the achievement, whereas Play Games caps
        // them at the achievement's total and unlocks it when that total is reached.
        if (signedIn()) prefs.edit().putInt("ach/" + id + "/steps", prefs.getInt("ach/" + id + "/steps", 0) + numSteps).apply();
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        if (!signedIn()) return Tasks.forException(signInRequired());
        return Tasks.forResult(new Player(prefs.getString("player_id", null), prefs.getString("player_name", null), null));
    }

    public Task<String> requestServerSideAccess(String serverClientId) {
        if (!signedIn()) return Tasks.forException(signInRequired());
        // Builds the code from the client id and the player id, so every call returns the same
        // code, whereas Play Games issues a fresh one-time code.
        return Tasks.forResult("code:" + serverClientId + ":" + prefs.getString("player_id", null));
    }
}
