// Stand-in for the Google Mobile Ads OnInitializationCompleteListener, which Maven Central does
// not serve.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
