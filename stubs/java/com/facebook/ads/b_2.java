// Stand-in for the Audience Network (Facebook) AdChoices view: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b_2 extends View {
    public b_2(Context context, a_2 ad, boolean expandable) {
        super(context);
    }

    // Shows nothing, so it takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
