package games.connect;

public final class TimedRequest implements ClientRequest {
    public final String name;
    public final long timestamp;

    @Override
    public final com.google.android.gms.tasks.Task execute(com.google.android.gms.common.api.internal.LocalApi api) {
        // Unlike the page requests, this goes through api.doWrite rather than api.doRead, with code 6707.
        return api.doWrite(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new SetTimestampOp(this.name, this.timestamp)).setMethodKey(6707).build());
    }

    public TimedRequest(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
