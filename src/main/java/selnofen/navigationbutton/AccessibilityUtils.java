/*
 * Checks whether the app's bar service appears in the system's secure list of enabled
 * accessibility services.
 */
package selnofen.navigationbutton;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class AccessibilityUtils {

    /**
     * Whether NavgationBar_MyServiceNavBar is among the enabled accessibility services.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is null when nothing has been stored under it, which counts as not enabled.
        if (enabledServices == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, NavgationBar_MyServiceNavBar.class);
        // Entries are colon-separated flattened names such as "pkg/.Service". Unflattening expands
        // the short form, so both it and the fully qualified form match.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);
        for (String name : splitter) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
