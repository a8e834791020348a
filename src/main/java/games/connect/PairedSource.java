package games.connect;

/**
 * Status and authentication requests both go to the first collaborator, unchanged.
 */
public final class PairedSource implements q5.j_2 {
    private final AuthManager first;
    private final RequestRunner second;

    @Override
    public final p6.i_2<q5.c_2> a() {
        return this.first.authenticationStatus();
    }

    @Override
    public final p6.i_2<q5.c_2> b() {
        return this.first.authenticate();
    }

    public PairedSource(AuthManager first, RequestRunner second) {
        this.first = first;
        this.second = second;
    }
}
