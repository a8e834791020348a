package games.connect;

/**
 * Carries name, page and size unchanged into a ClearPageOp, which goes to api.f with code 6703.
 */
public final class ClearPageRequest implements ClientRequest {
    public final String name;
    public final int page;
    public final int size;

    @Override
    public final p6.i_2 execute(c5.e_2 api) {
        return api.f(com.google.android.gms.common.api.internal.c_2.a().b(new ClearPageOp(this.name, this.page, this.size)).e(6703).a());
    }

    public ClearPageRequest(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}
