/*
 * Settings screen where the user picks the icons for the left, center and right buttons and the
 * bar colour, sees them in a preview bar, and sends the config to NavgationBar_MyServiceNavBar
 * with the apply button. Each change is written to LinkCache at once and mirrored into the
 * in-memory ButtonConfig. updateBarView then redraws the preview from that config. onCreate finds
 * the views and wires the listeners before loadSettings, because loadSettings ends with
 * updateBarView, which needs those views. It also stores the navigation bar height in AppState,
 * loads a native banner and an AdMob banner, and passes the back press to StartApp.
 */
package selnofen.navigationbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class NavBarSetting extends Activity implements View.OnClickListener {

    private RadioButton colorRadio;
    private LinkCache storage;

    private ChangeIconDialog positionDialog;
    private ColorPickerDialog colorDialog;
    /**
     * Rebuilt by loadSettings; getXPosition, getWidth and getYPosition hold the left, center and
     * right icon drawable ids, and getHeight holds the bar colour or, in visible mode, the
     * resource Glide loads.
     */
    private ButtonConfig config;
    private LinearLayout colorLayout, barLayout;
    private ImageView leftIcon, rightIcon, centerIcon, barGifView;
    private FrameLayout applyButton;
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private AdView adView;
    SeekBar transparencySeekBar;
    /**
     * Built with this activity when the instance is created; used only in onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Same flow as the switch screen's banner, but every callback except onAdLoaded is empty, so a
     * failed load leaves native_banner_ad_container empty.
     */
    public void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks for a banner other than the latest one.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;

                }
                // Releases the previous registration before the freshly inflated view is
                // registered.
                nativeBannerAd.unregisterView();
                nativeAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(NavBarSetting.this);
                // Inflated without attaching, so addView on the next line adds it only once.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(NavBarSetting.this, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                // Setting the Text
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE keeps the button's space when the ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The title and call-to-action are the tap targets; the icon view shows the ad
                // icon.
                nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; it only reads display metrics, so it needs no layout.
        computeNavBarHeight();
        setContentView(R.layout.navgationbar_setting);
        // Must exist before loadSettings, which reads from it.
        storage = new LinkCache(getBaseContext());
        // Placeholder until loadSettings runs at the end of onCreate.
        config = new ButtonConfig();
        barLayout = (LinearLayout) findViewById(R.id.ln_bar);
        colorLayout = (LinearLayout) findViewById(R.id.ln_color);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        centerIcon = (ImageView) findViewById(R.id.iv_center);
        colorRadio = (RadioButton) findViewById(R.id.rb_color);
        applyButton = (FrameLayout) findViewById(R.id.tv_apply);
        loadNativeBannerAd();
        adView = findViewById(R.id.adView);
        // A default AdMob request with no targeting options.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        barGifView = (ImageView) findViewById(R.id.iv_bar_gif);
        colorRadio = findViewById(R.id.rb_color);
        transparencySeekBar = findViewById(R.id.sb_transprent);
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In visible mode getHeight is the animation's resource id, not a colour to fade.
                if (config.isVisible()) {
                    return;
                }
                int color = config.getHeight();
                // Masks off the alpha byte and formats the RGB as six hex digits, so 0x801D71E1
                // becomes "#1D71E1"; the old alpha is dropped before applyColorAlpha combines the
                // RGB with the seek bar's progress.
                String colorCode = String.format("#%06X", (0xFFFFFF & color));
                int newColor = UiUtils.applyColorAlpha(colorCode, seekBar.getProgress());
                config.setHeight(newColor);
                // Stored as a signed decimal int, which Integer.parseInt in loadSettings reads
                // back, for example 0xFF1D71E1 is saved as "-14847519".
                storage.saveLink("color", String.valueOf(newColor));
                updateBarView();
            }
        });
        centerIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        // Built once and reused for every tap on the colour row.
        colorDialog = new ColorPickerDialog(this, new ColorPickerDialog.ColorPickerListener() {

            @Override
            public void onColorSelected(int color) {
                config.setHeight(color);
                // Picking a colour leaves visible mode, and "background" is stored as "false" so
                // the next loadSettings stays in colour mode.
                config.setVisible(false);
                storage.saveLink("background", config.isVisible() + "");
                storage.saveLink("color", color + "");
                updateBarView();
                updateColorRadio();
            }

            @Override
            public void onCancelled() {

            }
        });
        // Last step: replaces config and draws the preview, so every view and listener above must
        // already be set.
        loadSettings();
    }

    /**
     * The radio is checked exactly when colour mode is active, that is when isVisible is false.
     */
    public void updateColorRadio() {
        if (config.isVisible()) {
            colorRadio.setChecked(false);
        } else {
            colorRadio.setChecked(true);
        }
    }

    @SuppressLint("WrongConstant")
    public void updateBarView() {
        // Icons come from the three stored drawable ids: getXPosition on the left, getWidth in the
        // center, getYPosition on the right.
        leftIcon.setImageResource(config.getXPosition());
        centerIcon.setImageResource(config.getWidth());
        rightIcon.setImageResource(config.getYPosition());
        // getHeight serves two roles. In visible mode it goes through Glide into
        // barGifView; otherwise it is the bar's background color.
        if (config.isVisible()) {
            // Only one of the plain bar and the image view is shown at a time.
            barLayout.setVisibility(View.GONE);
            barGifView.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(config.getHeight())
                    .into(barGifView);
        } else {
            barLayout.setBackgroundColor(config.getHeight());
            barGifView.setVisibility(View.GONE);

            barLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
    ===========================================================================================
   This Function save details Nav Bar Setting In storage
    ===========================================================================================
    */
    public void saveSettings() {
        storage.saveLink("left", config.getXPosition() + "");
        storage.saveLink("center", config.getWidth() + "");
        storage.saveLink("right", config.getYPosition() + "");
        storage.saveLink("color", config.getHeight() + "");
    }

    /*
     ===========================================================================================
    This Function Used For Onclick Nav Button
     ===========================================================================================
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {

        // Each icon tap opens a new ChangeIconDialog with a preselected style, 1 for left, 2 for
        // right and 3 for center, and the listener maps the chosen slot back with the same
        // numbers.
        switch (view.getId()) {
            case R.id.iv_center:
                // Records which button was tapped under "ser" in the "pref" shared preferences,
                // apart from LinkCache.
                savePreference("ser", "home");
                positionDialog = new ChangeIconDialog(this, new ChangeIconDialog.IconChangeListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onIconChanged(int resourceID, int selectedIcon) {
                        // The slot comes from selectedIcon, not from the tapped button: choosing 2
                        // from the center dialog stores resourceID under "right". Any other value
                        // saves nothing but still redraws.
                        switch (selectedIcon) {
                            case 1:
                                // Storage and config are updated together, so the preview and a
                                // later loadSettings agree.
                                storage.saveLink("left", resourceID + "");
                                config.setXPosition(resourceID);
                                break;
                            case 2:
                                storage.saveLink("right", resourceID + "");
                                config.setYPosition(resourceID);
                                break;
                            case 3:
                                storage.saveLink("center", resourceID + "");
                                config.setWidth(resourceID);
                                break;
                        }
                        updateBarView();
                    }

                    @Override
                    public void onDefaultSelected() {

                    }
                });
                positionDialog.setSelectedStyle(3);
                positionDialog.show();
                break;
            case R.id.iv_left:
                savePreference("ser", "back");
                positionDialog = new ChangeIconDialog(this, new ChangeIconDialog.IconChangeListener() {
                    @Override
                    public void onIconChanged(int resourceID, int selectedIcon) {
                        // Same slot mapping as the center dialog.
                        switch (selectedIcon) {
                            case 1:
                                storage.saveLink("left", resourceID + "");
                                config.setXPosition(resourceID);
                                break;
                            case 2:
                                storage.saveLink("right", resourceID + "");
                                config.setYPosition(resourceID);
                                break;
                            case 3:
                                storage.saveLink("center", resourceID + "");
                                config.setWidth(resourceID);
                                break;
                        }
                        updateBarView();
                    }

                    @Override
                    public void onDefaultSelected() {

                    }
                });
                positionDialog.setSelectedStyle(1);
                positionDialog.show();
                break;
            case R.id.iv_right:
                savePreference("ser", "right");
                positionDialog = new ChangeIconDialog(this, new ChangeIconDialog.IconChangeListener() {
                    @Override
                    public void onIconChanged(int resourceID, int selectedIcon) {
                        // Same slot mapping as the center dialog.
                        switch (selectedIcon) {
                            case 1:
                                storage.saveLink("left", resourceID + "");
                                config.setXPosition(resourceID);
                                break;
                            case 2:
                                storage.saveLink("right", resourceID + "");
                                config.setYPosition(resourceID);
                                break;
                            case 3:
                                storage.saveLink("center", resourceID + "");
                                config.setWidth(resourceID);
                                break;
                        }
                        updateBarView();
                    }

                    @Override
                    public void onDefaultSelected() {

                    }
                });
                positionDialog.setSelectedStyle(2);
                positionDialog.show();
                break;
            case R.id.ln_color:
                colorDialog.show();
                break;
            case R.id.tv_apply:
                // isEnabled reflects "status" as read in onCreate; a change made on the switch
                // screen is seen here only after this activity is created again.
                if (config.isEnabled()) {
                    Toast.makeText(this, "saved setting", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(NavBarSetting.this, NavgationBar_MyServiceNavBar.class);
                    // The service gets the current config under "intentdata" only when enabled;
                    // otherwise only a toast appears.
                    i.putExtra("intentdata", config);
                    startService(i);
                } else {
                    Toast.makeText(this, "Please Turn Nav Bar", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /*
   ===========================================================================================
  This Function Load Settings From Storage, Falling Back To Defaults
   ===========================================================================================
   */
    public void loadSettings() {
        try {
            // Reads the keys in constructor order: status, left, right, center, color, background.
            // Only the four Integer.parseInt calls can throw, since Boolean.parseBoolean returns
            // false for anything but "true".
            config = new ButtonConfig(Boolean.parseBoolean(storage.getLink("status")),
                    Integer.parseInt(storage.getLink("left")),
                    Integer.parseInt(storage.getLink("right")),
                    Integer.parseInt(storage.getLink("center")),
                    Integer.parseInt(storage.getLink("color")),
                    Boolean.parseBoolean(storage.getLink("background")));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            // A missing or non-numeric stored int replaces everything with defaults: back, recent
            // and home drawables, colour #1d71e1, disabled, colour mode.
            config = new ButtonConfig(false,
                    R.drawable.ic_cdote_back,
                    R.drawable.ic_cdote_recent,
                    R.drawable.ic_cdote_home,
                    Color.parseColor("#1d71e1"),
                    false);
            // Writes the four default ints back so the next load parses.
            saveSettings();
        }
        // Redraws the preview from whichever config was chosen above.
        updateBarView();
    }

    private void computeNavBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels is the usable height, which leaves out system decorations such as the
        // navigation bar.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        Display display = getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            // getRealSize needs API 17; on older versions realSize stays (0, 0), so the difference
            // below is negative.
            display.getRealSize(realSize);
        }
        // A real height of 2160 and a usable height of 2016 give 144 pixels; with no bar the two
        // match and the result is 0.
        AppState.navBarHeight = realSize.y - usableHeight;

    }

    private void savePreference(String key, String value) {
        // Private "pref" file; commit writes synchronously and its boolean result is ignored.
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // StartApp receives the back event before the activity finishes.
        startAppAd.onBackPressed();

        super.onBackPressed();

    }
}
