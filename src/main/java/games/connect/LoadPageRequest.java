package games.connect;

/**
 * Carries name, page and size unchanged into a LoadPageOp, which goes to api.f with code 6701.
 */
public final class LoadPageRequest implements ClientRequest {
    public final String name;
    public final int page;
    public final int size;

    @Override
    public final p6.i_2 execute(c5.e_2 api) {
        return api.f(com.google.android.gms.common.api.internal.c_2.a().b(new LoadPageOp(this.name, this.page, this.size)).e(6701).a());
    }

    public LoadPageRequest(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}
