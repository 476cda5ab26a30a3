/*
 * A TextView whose three constructors each set its typeface through FontLoader, whether it is
 * built in code or inflated from XML.
 */
package selnofen.navigationbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BarTextRegular extends TextView {
    public BarTextRegular(Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Runs after super so the font replaces any typeface set from attributes.
     */
    private void applyFont(Context context) {
        setTypeface(FontLoader.loadFont("UTM ABEATBYKAI.TTF", context));
    }

    public BarTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public BarTextRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}
