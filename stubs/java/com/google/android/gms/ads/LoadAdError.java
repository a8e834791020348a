// Stand-in for the Google Mobile Ads SDK's LoadAdError (not served): the no-fill error every load
// reports.
package com.google.android.gms.ads;

/**
 * The SDK's error also carries a code and a message.
 */
public class LoadAdError {
    private LoadAdError() {
    }

    static LoadAdError noFill() {
        return new LoadAdError();
    }
}
