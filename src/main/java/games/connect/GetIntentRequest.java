package games.connect;

public final class GetIntentRequest implements ClientRequest {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final GetIntentRequest INSTANCE = new GetIntentRequest();

    @Override
    public final p6.i_2 execute(c5.e_2 api) {
        return api.f(com.google.android.gms.common.api.internal.c_2.a().b(GetSignInOp.INSTANCE).e(6700).a());
    }

    private GetIntentRequest() {
    }
}
