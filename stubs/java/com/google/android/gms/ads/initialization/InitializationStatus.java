// Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served): no adapters to report.
package com.google.android.gms.ads.initialization;

/**
 * The SDK's interface also has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
