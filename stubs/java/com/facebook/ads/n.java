// Stand-in for the Audience Network (Facebook) native ad: it loads at once with short stand-in texts.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class n extends a_2 {
    private p listener;

    public n(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    // Loads; the listener hears a(this) on the main looper.
    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(n.this);
                }
            }
        });
    }

    public void v() {
    }

    public String m() {
        return "Ad title";
    }

    public String n() {
        return "Ad body";
    }

    public String p() {
        return "Ad social context";
    }

    public String o() {
        return "Install";
    }

    public String q() {
        return "Sponsored";
    }

    public boolean k() {
        return true;
    }

    // Registers the views; a click on one does nothing here.
    public void a(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
