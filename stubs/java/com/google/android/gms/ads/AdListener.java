// Stand-in for the AdMob (Google Mobile Ads) ad listener.
package com.google.android.gms.ads;

public class AdListener {
    // Loaded.
    public void onAdLoaded() {
    }
}
