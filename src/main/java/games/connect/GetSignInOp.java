/*
 * Stateless remote call that completes the task right away with the service's all-leaderboards
 * intent.
 */
package games.connect;

public final class GetSignInOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public static final GetSignInOp INSTANCE = new GetSignInOp();

    /**
     * Throws ClassCastException if client or completer has another type; setResult throws if the
     * completer is already complete.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((com.google.android.gms.tasks.TaskCompletionSource) completer).setResult(((games.internal.GamesClientImpl) client).getService().getAllLeaderboardsIntent());
    }

    private GetSignInOp() {
    }
}
