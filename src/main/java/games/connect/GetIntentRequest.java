/*
 * Singleton request that reads through api.doRead with code 6700, running GetSignInOp.INSTANCE to
 * fetch the all-leaderboards intent.
 */
package games.connect;

public final class GetIntentRequest implements ClientRequest {
    public static final GetIntentRequest INSTANCE = new GetIntentRequest();

    @Override
    public final com.google.android.gms.tasks.Task execute(com.google.android.gms.common.api.internal.LocalApi api) {
        return api.doRead(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(GetSignInOp.INSTANCE).setMethodKey(6700).build());
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private GetIntentRequest() {
    }
}
