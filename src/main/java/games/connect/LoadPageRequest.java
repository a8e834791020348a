package games.connect;

/**
 * Carries name, page and size unchanged into a LoadPageOp, which goes to api.doRead with code 6701.
 */
public final class LoadPageRequest implements ClientRequest {
    public final String name;
    public final int page;
    public final int size;

    @Override
    public final com.google.android.gms.tasks.Task execute(com.google.android.gms.common.api.internal.LocalApi api) {
        return api.doRead(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new LoadPageOp(this.name, this.page, this.size)).setMethodKey(6701).build());
    }

    public LoadPageRequest(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}
