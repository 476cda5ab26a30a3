/*
 * Checks the settings screen's icon, colour and transparency choices against what it stores
 * through LinkCache and shows in its preview. It also covers the apply button, the asset font,
 * UiUtils and AccessibilityUtils. Each test builds a fresh NavBarSetting and drains the main
 * looper first. Tests that need stored values write them beforehand with NavBarTest.store, and
 * read the results back as strings from the linkcache preferences.
 */
package selnofen.navigationbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selnofen.navigationbutton.NavBarTest.resourceOf;
import static selnofen.navigationbutton.NavBarTest.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = context.getSharedPreferences("linkcache", Context.MODE_PRIVATE);

    private static Activity settings() {
        Activity activity = Robolectric.buildActivity(NavBarSetting.class).setup().get();
        // Drains work posted during setup, so it has run before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int preview(Activity settings, int id) {
        return resourceOf((ImageView) settings.findViewById(id));
    }

    private static int barColor(Activity settings) {
        // The bar preview holds a ColorDrawable while a plain colour is set; the cast throws for
        // any other background.
        return ((ColorDrawable) settings.findViewById(R.id.ln_bar).getBackground()).getColor();
    }

    // Taps the slot, picks the icon at position in the dialog that opens, and returns the dialog.
    private static Dialog pick(Activity settings, int slot, int position) {
        settings.findViewById(slot).performClick();
        // The tap shows the dialog; idling lets it finish showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView icons = (GridView) dialog.findViewById(R.id.gd_view);
        // The dialog is laid out before the click so the grid has children to click. It is laid
        // out again after so the redrawn selection marks are in place.
        Launch.layout(dialog.getWindow().getDecorView());
        icons.performItemClick(icons.getChildAt(position), position, 0);
        Launch.layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    @Test
    public void eachSlotOpensItsIconSetAndAPickIsMarkedStoredAndShown() {
        Activity settings = settings();
        // With nothing stored, the previews show the cdote set.
        assertEquals(R.drawable.ic_cdote_back, preview(settings, R.id.iv_left));
        assertEquals(R.drawable.ic_cdote_home, preview(settings, R.id.iv_center));
        assertEquals(R.drawable.ic_cdote_recent, preview(settings, R.id.iv_right));

        // Each slot opens its own set: the left one starts with the circle back icon, the centre
        // and right ones with the cdote icons.
        int[][] slots = {{R.id.iv_left, R.drawable.ic_circle_back}, {R.id.iv_center, R.drawable.ic_cdote_home},
                {R.id.iv_right, R.drawable.ic_cdote_recent}};
        for (int[] slot : slots) {
            settings.findViewById(slot[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(slot[1], ((ItemState) ((GridView) dialog.findViewById(R.id.gd_view)).getItemAtPosition(0)).getIconId());
            dialog.dismiss();
        }

        // Picking position 3 on the right slot shows that cell's tv_bg mark and hides the mark on
        // position 0.
        Dialog dialog = pick(settings, R.id.iv_right, 3);
        GridView icons = (GridView) dialog.findViewById(R.id.gd_view);
        assertEquals(View.VISIBLE, icons.getChildAt(3).findViewById(R.id.tv_bg).getVisibility());
        assertEquals(View.GONE, icons.getChildAt(0).findViewById(R.id.tv_bg).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        // OK closes the dialog within 500 ms of looper time. Position 3 of the right set is the
        // shape recents icon, which is stored and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_shape_recent + "", stored.getString("right", null));
        assertEquals(R.drawable.ic_shape_recent, preview(settings, R.id.iv_right));
    }

    @Test
    public void cancelLeavesTheIconAsItWas() {
        Activity settings = settings();
        Dialog dialog = pick(settings, R.id.iv_left, 3);
        // Cancel after a pick closes the dialog and keeps the default left icon, both stored and
        // shown.
        dialog.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_cdote_back + "", stored.getString("left", null));
        assertEquals(R.drawable.ic_cdote_back, preview(settings, R.id.iv_left));
    }

    @Test
    public void pickedColourIsStoredShownAndChecked() {
        Activity settings = settings();
        RadioButton colorRadio = (RadioButton) settings.findViewById(R.id.rb_color);
        assertFalse(colorRadio.isChecked());
        settings.findViewById(R.id.ln_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog);
        // The content view's first child is the swatch row that ColorPickerDialog builds.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Index 2 is the third swatch; its colour is read from the view rather than restated.
        int red = ((ColorDrawable) swatches.getChildAt(2).getBackground()).getColor();
        swatches.getChildAt(2).performClick();
        // A pick stores the colour as a string, sets "background" to "false", repaints the preview
        // and checks the colour radio.
        assertFalse(dialog.isShowing());
        assertEquals(red + "", stored.getString("color", null));
        assertEquals("false", stored.getString("background", null));
        assertEquals(red, barColor(settings));
        assertTrue(colorRadio.isChecked());
    }

    @Test
    public void releasingTransparencyStoresColourWithNewAlpha() {
        Activity settings = settings();
        SeekBar transparency = (SeekBar) settings.findViewById(R.id.sb_transprent);
        transparency.setProgress(128);
        // setProgress alone does not save anything; the test calls onStopTrackingTouch as a
        // released drag would.
        shadowOf(transparency).getOnSeekBarChangeListener().onStopTrackingTouch(transparency);
        // Progress 128 becomes alpha 0x80 on the default colour's RGB, so both the stored and the
        // shown colour are 0x801D71E1.
        assertEquals(0x801D71E1 + "", stored.getString("color", null));
        assertEquals(0x801D71E1, barColor(settings));

        // In animated background mode "color" holds the animation's resource, which stays.
        store("false", R.drawable.ic_back, R.drawable.ic_w10_recent, R.drawable.ic_w10_home, R.drawable.ic_cnhg);
        // commit writes synchronously, so the value is in place before the next screen reads it.
        stored.edit().putString("background", "true").commit();
        Activity animated = settings();
        transparency = (SeekBar) animated.findViewById(R.id.sb_transprent);
        transparency.setProgress(128);
        shadowOf(transparency).getOnSeekBarChangeListener().onStopTrackingTouch(transparency);
        assertEquals(R.drawable.ic_cnhg + "", stored.getString("color", null));
        // Glide sets the animation's image once it has decoded it.
        ImageView gif = (ImageView) animated.findViewById(R.id.iv_bar_gif);
        Launch.waitFor(() -> gif.getDrawable() != null);
        Bitmap shown = ((GlideBitmapDrawable) gif.getDrawable()).getBitmap();
        // The decoded frame is compared pixel for pixel with the resource decoded directly.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cnhg)));
    }

    @Test
    public void applySendsConfigToTheBarOnlyWhenItIsOn() {
        Activity off = settings();
        // With the bar off, apply only shows a toast and starts no service.
        off.findViewById(R.id.tv_apply).performClick();
        assertEquals("Please Turn Nav Bar", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(off).getNextStartedService());

        store("true", R.drawable.ic_back, R.drawable.ic_w10_recent, R.drawable.ic_w10_home, Color.BLACK);
        Activity on = settings();
        // With the bar on, apply sends the stored settings under intentdata: the home icon in
        // width and the colour in height.
        on.findViewById(R.id.tv_apply).performClick();
        assertEquals("saved setting", ShadowToast.getTextOfLatestToast());
        ButtonConfig config = (ButtonConfig) shadowOf(on).getNextStartedService().getSerializableExtra("intentdata");
        assertEquals(R.drawable.ic_w10_home, config.getWidth());
        assertEquals(Color.BLACK, config.getHeight());
    }

    @Test
    public void layoutTextsUseTheAssetFont() {
        Activity settings = settings();
        // tv_apply is a group whose first child is the text view.
        TextView apply = (TextView) ((ViewGroup) settings.findViewById(R.id.tv_apply)).getChildAt(0);
        assertTrue(apply instanceof BarTextRegular);
        // assertSame holds because FontLoader caches by name, so the view and this call share one
        // Typeface.
        assertSame(FontLoader.loadFont("UTM ABEATBYKAI.TTF", context), apply.getTypeface());
        assertNotEquals(Typeface.DEFAULT, apply.getTypeface());
    }

    @Test
    public void loadSettingsFallsBackToDefaultsAndWritesThemBackOnAMissingOrBadNumber() {
        store("true", R.drawable.ic_back, R.drawable.ic_w10_recent, R.drawable.ic_w10_home, Color.BLACK);
        // A non-numeric centre value makes the whole load fall back. Every slot returns to the
        // cdote defaults, the colour to the default, and the defaults are written back.
        stored.edit().putString("center", "home").commit();
        Activity settings = settings();
        assertEquals(R.drawable.ic_cdote_back, preview(settings, R.id.iv_left));
        assertEquals(R.drawable.ic_cdote_home + "", stored.getString("center", null));
        assertEquals(Color.parseColor("#1d71e1"), barColor(settings));

        // With storage cleared, the on/off screen shows off and writes the defaults back as well.
        stored.edit().clear().commit();
        Activity onOff = Robolectric.buildActivity(NavBarService.class).setup().get();
        assertFalse(((Switch) onOff.findViewById(R.id.sw_on_off)).isChecked());
        assertEquals(R.drawable.ic_cdote_recent + "", stored.getString("right", null));
    }

    @Test
    public void applyColorAlphaKeepsTheColourAndSetsTheAlpha() {
        // Each case keeps the RGB and puts the alpha in the top byte: 128 gives 0x80, 0 fully
        // transparent, 255 fully opaque.
        assertEquals(0x801D71E1, UiUtils.applyColorAlpha("#1D71E1", 128));
        assertEquals(0x00FF0000, UiUtils.applyColorAlpha("#FF0000", 0));
        assertEquals(0xFF000000, UiUtils.applyColorAlpha("#000000", 255));
    }

    @Test
    public void accessibilityServiceIsEnabledOnlyWhenListed() {
        // Nothing is stored at first, so the setting is null and the check is false.
        assertFalse(AccessibilityUtils.isAccessibilityServiceEnabled(context));
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        // Another service alone gives false. Adding the bar service's fully qualified entry after
        // a colon gives true.
        Settings.Secure.putString(context.getContentResolver(), key, "com.other/com.other.Reader");
        assertFalse(AccessibilityUtils.isAccessibilityServiceEnabled(context));
        Settings.Secure.putString(context.getContentResolver(), key,
                "com.other/com.other.Reader:selnofen.navigationbutton/selnofen.navigationbutton.NavgationBar_MyServiceNavBar");
        assertTrue(AccessibilityUtils.isAccessibilityServiceEnabled(context));
    }
}
