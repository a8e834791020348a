package com.google.android.gms.internal.ads;

import android.content.Context;

public final class l11 implements i64 {
    private final v64 a;

    @Override
    public final Object a() {
        // Each call fetches the Context again and builds a fresh instance.
        Context context = (Context) this.a.a();
        return new k11(context);
    }

    public l11(v64 a) {
        this.a = a;
    }
}
