/*
 * Remote call built by TimedRequest that submits a score for a leaderboard. accept does not
 * complete the completer itself; it passes it to GamesClientImpl.submitScore along with the
 * leaderboard id and score.
 */
package games.connect;

public final class SetTimestampOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public final String leaderboardId;
    public final long score;

    /**
     * The fourth argument to submitScore is always null.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((games.internal.GamesClientImpl) client).submitScore((com.google.android.gms.tasks.TaskCompletionSource) completer, this.leaderboardId, this.score, null);
    }

    public SetTimestampOp(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }
}
