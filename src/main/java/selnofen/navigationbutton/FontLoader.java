package selnofen.navigationbutton;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontLoader {
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * The Typeface from the asset of that name, created on the first call for the name.
     */
    public static synchronized Typeface loadFont(String name, Context context) {
        Typeface font = fonts.get(name);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), name);
            fonts.put(name, font);
        }
        return font;
    }
}
