// Stand-in for the AdMob (Google Mobile Ads) ad listener.
package com.google.android.gms.ads;

public class a_2 {
    // Loaded.
    public void b() {
    }
}
