// Stand-in for the AdMob (Google Mobile Ads) interstitial ad: it loads at once and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    private a_2 listener;
    private boolean loaded;

    public g(Context context) {
    }

    // Sets the ad unit id.
    public void a(String adUnitId) {
    }

    // Loads; the listener set by then hears b() on the main looper.
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.b();
                }
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    // Shows nothing.
    public void b() {
        loaded = false;
    }
}
