// Stand-in for an internal class of the Google Mobile Ads SDK (not served): a plain object built
// from a Context.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class k11 {
    public k11(Context context) {
    }
}
