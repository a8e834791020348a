/*
 * ClientWrapper.loadCurrentPlayerScore builds this request. Its execute method wraps a fresh
 * ClearPageOp in a TaskApiCall and returns the Task that api.doRead yields.
 */
package games.connect;

/**
 * Carries leaderboardId, timeSpan and collection unchanged into a ClearPageOp, which goes to
 * api.doRead with code 6703.
 */
public final class ClearPageRequest implements ClientRequest {
    public final String leaderboardId;
    public final int timeSpan;
    public final int collection;

    @Override
    public final com.google.android.gms.tasks.Task execute(com.google.android.gms.common.api.internal.LocalApi api) {
        // A new op is built on each call, so executing the same request twice sends identical
        // arguments both times.
        return api.doRead(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new ClearPageOp(this.leaderboardId, this.timeSpan, this.collection)).setMethodKey(6703).build());
    }

    public ClearPageRequest(String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }
}
