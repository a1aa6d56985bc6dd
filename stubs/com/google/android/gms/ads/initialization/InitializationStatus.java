// Stand-in for the Google Mobile Ads InitializationStatus, which Maven Central does not serve. The
// app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
