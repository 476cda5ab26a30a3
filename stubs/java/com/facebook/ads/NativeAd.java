// Stand-in for the Audience Network (Facebook) native ad: the native banner ad stand-in with a body
// text and a media view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeBannerAd {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    // Registers the views; a click on one does nothing here.
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
