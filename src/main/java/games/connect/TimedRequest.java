package games.connect;

public final class TimedRequest implements ClientRequest {
    public final String name;
    public final long timestamp;

    @Override
    public final p6.i_2 execute(c5.e_2 api) {
        // Unlike the page requests, this goes through api.g rather than api.f, with code 6707.
        return api.g(com.google.android.gms.common.api.internal.c_2.a().b(new SetTimestampOp(this.name, this.timestamp)).e(6707).a());
    }

    public TimedRequest(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
