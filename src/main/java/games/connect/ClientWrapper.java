package games.connect;

import android.content.Intent;

public final class ClientWrapper implements q5.m_2 {
    private final RequestRunner client;

    @Override
    public final p6.i_2<q5.b_2<w5.a_2>> a(String name, int page, int size) {
        return this.client.run(new ClearPageRequest(name, page, size));
    }

    /**
     * The task from run is dropped, so callers get no completion or error.
     */
    @Override
    public final void b(String name, long timestamp) {
        this.client.run(new TimedRequest(name, timestamp));
    }

    @Override
    public final p6.i_2<Intent> c() {
        return this.client.run(GetIntentRequest.INSTANCE);
    }

    @Override
    public final p6.i_2<Intent> d(String name) {
        // Passes -1 for both page and size.
        return buildIntent(name, -1, -1);
    }

    /**
     * Same request as d, but with an explicit page and size.
     */
    public final p6.i_2<Intent> buildIntent(String name, int page, int size) {
        return this.client.run(new LoadPageRequest(name, page, size));
    }

    public ClientWrapper(RequestRunner client) {
        this.client = client;
    }
}
