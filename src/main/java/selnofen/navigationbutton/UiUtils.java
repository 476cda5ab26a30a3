package selnofen.navigationbutton;

import android.graphics.Color;

public class UiUtils {

    /**
     * The colour "#RRGGBB" with the given alpha (0 to 255), as an ARGB int.
     */
    public static int applyColorAlpha(String colorCode, int alpha) {
        int color = Color.parseColor(colorCode);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
