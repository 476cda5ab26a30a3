/*
 * Keeps string links keyed by icon name in the private "linkcache" preferences file; constructing
 * one sets the static prefs and instance that other code reads.
 */
package selnofen.navigationbutton;

import android.content.Context;
import android.content.SharedPreferences;

public class LinkCache {

    public static LinkCache instance;
    public static SharedPreferences prefs;

    public LinkCache(Context content) {
        prefs = content.getSharedPreferences("linkcache", Context.MODE_PRIVATE);
        instance = this;
    }

    public void saveLink(String icon, String link) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(icon, link + "");
        edit.commit();
    }

    public String getLink(String icon) {
        return prefs.getString(icon, null);
    }
}
