// Stand-in for the Audience Network (Facebook) interstitial ad: it loads at once and shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h extends a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private k listener;
    private boolean loaded;

    public h(Context context, String placementId) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    // Loads; the listener hears a(this) on the main looper.
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a(h.this);
                }
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    // Shows nothing; the listener hears e(this), dismissed, on the main looper.
    public void c() {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.e(h.this);
                }
            }
        });
    }
}
