// Stand-in for the StartApp ad that shows on Back: it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    // Built in field initialisers, before the activity has a context, so it keeps none.
    public StartAppAd(Context context) {
    }

    public void onBackPressed() {
    }
}
