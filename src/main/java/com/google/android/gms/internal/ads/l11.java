package com.google.android.gms.internal.ads;

import android.content.Context;

import javax.inject.Provider;

public final class l11 implements Provider<Object> {
    private final Provider<Context> a;

    @Override
    public final Object get() {
        // Each call fetches the Context again and builds a fresh instance.
        Context context = (Context) this.a.get();
        return new k11(context);
    }

    public l11(Provider<Context> a) {
        this.a = a;
    }
}
