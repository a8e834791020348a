/*
 * Provider that builds a new `k11` on each `get` call from the `Context` currently supplied by the
 * wrapped provider.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import javax.inject.Provider;

public final class l11 implements Provider<Object> {
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        return new k11(this.contextProvider.get());
    }

    public l11(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
}
