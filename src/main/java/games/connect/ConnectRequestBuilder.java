/*
 * Builds PageKey values from a token string and a flags value that stays 9, and passes both to
 * PageKey with a null OptionsToken.
 */
package games.connect;

public final class ConnectRequestBuilder {
    /**
     * Stays null until setToken is called; build then gives a PageKey whose name is null.
     */
    private String token;
    private int flags = 9;

    public final PageKey build() {
        return new PageKey(this.flags, this.token, null);
    }

    ConnectRequestBuilder(OptionsToken token) {
    }

    // The argument is ignored; the value is always 9.
    public final ConnectRequestBuilder setFlags(int flags) {
        this.flags = 9;
        return this;
    }

    public final ConnectRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }
}
