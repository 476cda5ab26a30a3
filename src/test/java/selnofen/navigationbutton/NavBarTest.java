/*
 * Drives the main screen, the on/off screen and the bar's accessibility service under Robolectric,
 * and checks what each does with permissions, stored settings and intents. The on/off screen
 * writes through LinkCache into the linkcache preferences, which the tests read back directly.
 * AppState.isRunning is static and reset before each test. store and resourceOf are reused by
 * SettingsTest.
 */
package selnofen.navigationbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NavBarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file behind LinkCache; reading it directly shows what the screens saved.
     */
    private final SharedPreferences stored = context.getSharedPreferences("linkcache", Context.MODE_PRIVATE);

    @Before
    public void barIsNotRunning() {
        // The flag is static and outlives each test, so every test starts with it false whatever
        // an earlier test left.
        AppState.isRunning = false;
    }

    static int resourceOf(ImageView view) {
        // Gives the drawable resource id the ImageView's drawable was created from, so tests can
        // compare it with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void store(String status, int left, int right, int center, int color) {
        // A LinkCache is made for this test's application before the saves below go through
        // LinkCache.instance.
        new LinkCache(RuntimeEnvironment.getApplication());
        LinkCache.instance.saveLink("status", status);
        // Values are stored as strings built by concatenation; Color.RED, for example, is stored
        // as "-65536".
        LinkCache.instance.saveLink("left", left + "");
        LinkCache.instance.saveLink("right", right + "");
        LinkCache.instance.saveLink("center", center + "");
        LinkCache.instance.saveLink("color", color + "");
    }

    // Starts the service with the config under key, as startService does, and runs what that posts.
    private static void command(NavgationBar_MyServiceNavBar service, String key, ButtonConfig config) {
        // Flags 0 and start id 1 stand for an ordinary first start; the returned restart mode is
        // not checked.
        service.onStartCommand(new Intent().putExtra(key, config), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enableService(boolean enabled) {
        // Two colon-separated entries, the second naming the bar service in its short dotted form.
        // Disabling leaves only the other service listed, so the check has a non-empty list to
        // reject.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                enabled ? "com.other/.Service:selnofen.navigationbutton/.NavgationBar_MyServiceNavBar" : "com.other/.Service");
    }

    @Test
    public void mainScreenStoresOffsetAsksForAccessAndOpensBothScreens() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // The real height is set 126 pixels above the usable height, so the screen stores 126 as
        // AppState.navBarHeight.
        display.setRealHeight(context.getResources().getDisplayMetrics().heightPixels + 126);
        // Without overlay permission the screen asks for it first, with request code 100.
        ShadowSettings.setCanDrawOverlays(false);
        Activity main = Robolectric.buildActivity(NavgationBar_NavBarActivity.class).setup().get();
        assertEquals(126, AppState.navBarHeight);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(100, asked.requestCode);

        // With overlay granted but the service not listed, the screen asks for accessibility
        // settings instead, with request code 101.
        ShadowSettings.setCanDrawOverlays(true);
        enableService(false);
        main = Robolectric.buildActivity(NavgationBar_NavBarActivity.class).setup().get();
        asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, asked.intent.getAction());
        assertEquals(101, asked.requestCode);
        // The two buttons open the on/off screen and the settings screen, in that order.
        main.findViewById(R.id.services).performClick();
        assertEquals(NavBarService.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting).performClick();
        assertEquals(NavBarSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Coming back from accessibility settings while the service is still not listed finishes
        // the screen.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenStaysWhenBackFromAccessibilitySettingsWithTheServiceEnabled() {
        ShadowSettings.setCanDrawOverlays(true);
        enableService(false);
        Activity main = Robolectric.buildActivity(NavgationBar_NavBarActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // This time the service is listed before the result arrives, so the screen stays open.
        enableService(true);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void switchShowsStatusAndStartsOrStopsTheBar() {
        // Stores the bar as on, with star icons and red, so the switch starts checked.
        store("true", R.drawable.ic_star_back, R.drawable.ic_star_recent, R.drawable.ic_star_home, Color.RED);
        Activity screen = Robolectric.buildActivity(NavBarService.class).setup().get();
        Switch onOff = (Switch) screen.findViewById(R.id.sw_on_off);
        assertTrue(onOff.isChecked());

        // Turning the bar off stores "false" and starts the bar service with the config under
        // intentdata2, whose enabled flag is false.
        onOff.performClick();
        assertEquals("false", stored.getString("status", null));
        Intent off = shadowOf(screen).getNextStartedService();
        assertEquals(NavgationBar_MyServiceNavBar.class.getName(), off.getComponent().getClassName());
        assertFalse(((ButtonConfig) off.getSerializableExtra("intentdata2")).isEnabled());

        // Turning it back on stores "true" and sends the config under intentdata1, with the home
        // icon read back from storage into width.
        onOff.performClick();
        assertEquals("true", stored.getString("status", null));
        ButtonConfig on = (ButtonConfig) shadowOf(screen).getNextStartedService().getSerializableExtra("intentdata1");
        assertTrue(on.isEnabled());
        assertEquals(R.drawable.ic_star_home, on.getWidth());

        // Dragging the thumb from on to off toggles the switch without a click.
        Launch.layout(screen.getWindow().getDecorView());
        long time = SystemClock.uptimeMillis();
        float y = onOff.getHeight() / 2f;
        // Eleven events 100 ms apart: a down 40 pixels in from the right edge, nine moves each 50
        // pixels further left, and an up 540 pixels in, so the thumb crosses the track.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            onOff.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, action, onOff.getWidth() - 40 - step * 50, y, 0));
        }
        assertFalse(onOff.isChecked());
        assertEquals("false", stored.getString("status", null));
        // The drag sends the stop command as well.
        assertTrue(shadowOf(screen).getNextStartedService().hasExtra("intentdata2"));
    }

    @Test
    public void barServiceAddsRestylesAndRemovesTheBarWhoseIconsPerformGlobalActions() {
        // create() runs onCreate only; every start command comes through the command helper.
        NavgationBar_MyServiceNavBar service = Robolectric.buildService(NavgationBar_MyServiceNavBar.class).create().get();
        // The shadow of the service's window manager records the views added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        ButtonConfig config = new ButtonConfig(true, R.drawable.ic_star_back, R.drawable.ic_star_recent,
                R.drawable.ic_star_home, Color.RED, false);

        // intentdata1 with no bar shown adds exactly one window, anchored to the bottom, with the
        // config's icons and colour.
        command(service, "intentdata1", config);
        List<View> added = windows.getViews();
        assertEquals(1, added.size());
        View bar = added.get(0);
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) bar.getLayoutParams()).gravity);
        assertEquals(R.drawable.ic_star_back, resourceOf((ImageView) bar.findViewById(R.id.iv_back)));
        assertEquals(R.drawable.ic_star_home, resourceOf((ImageView) bar.findViewById(R.id.iv_home)));
        assertEquals(R.drawable.ic_star_recent, resourceOf((ImageView) bar.findViewById(R.id.iv_history)));
        assertEquals(Color.RED, ((ColorDrawable) bar.findViewById(R.id.ln_navbar).getBackground()).getColor());

        // intentdata restyles the bar already added in place: the same view gets the new back icon
        // and colour.
        config.setHeight(Color.BLUE);
        config.setXPosition(R.drawable.ic_back);
        command(service, "intentdata", config);
        assertEquals(R.drawable.ic_back, resourceOf((ImageView) bar.findViewById(R.id.iv_back)));
        assertEquals(Color.BLUE, ((ColorDrawable) bar.findViewById(R.id.ln_navbar).getBackground()).getColor());

        // Each icon performs its global action, recorded in click order: back, home, recents.
        bar.findViewById(R.id.iv_back).performClick();
        bar.findViewById(R.id.iv_home).performClick();
        bar.findViewById(R.id.iv_history).performClick();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());

        // A second intentdata1 removes the bar and a third adds it again, so intentdata1 toggles;
        // intentdata2 then removes it.
        command(service, "intentdata1", config);
        assertTrue(windows.getViews().isEmpty());
        command(service, "intentdata1", config);
        assertEquals(1, windows.getViews().size());
        command(service, "intentdata2", config);
        assertTrue(windows.getViews().isEmpty());
    }
}
