package games.connect;

public final class TimedRequest implements ClientRequest {
    public final String leaderboardId;
    public final long score;

    @Override
    public final com.google.android.gms.tasks.Task execute(com.google.android.gms.common.api.internal.LocalApi api) {
        // Unlike the page requests, this goes through api.doWrite rather than api.doRead, with code 6707.
        return api.doWrite(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new SetTimestampOp(this.leaderboardId, this.score)).setMethodKey(6707).build());
    }

    public TimedRequest(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }
}
