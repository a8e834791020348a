package games.connect;

/**
 * Carries name, page and size unchanged into a ClearPageOp, which goes to api.doRead with code 6703.
 */
public final class ClearPageRequest implements ClientRequest {
    public final String name;
    public final int page;
    public final int size;

    @Override
    public final com.google.android.gms.tasks.Task execute(com.google.android.gms.common.api.internal.LocalApi api) {
        return api.doRead(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new ClearPageOp(this.name, this.page, this.size)).setMethodKey(6703).build());
    }

    public ClearPageRequest(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}
