/*
 * Screen with an on/off switch that saves the enabled state and starts
 * NavgationBar_MyServiceNavBar with the current ButtonConfig in both directions. onCreate creates
 * the LinkCache storage first. loadSettings then replaces the placeholder ButtonConfig with one
 * read from storage, and only after that is the switch set to match, so the order of these calls
 * matters. Turning the switch on also sets AppState.isRunning when the device reports a system
 * navigation bar. When AppConstants.adsEnabled, turning it on also loads an interstitial that
 * shows itself once loaded, and a native banner is loaded into the layout's container at start.
 */
package selnofen.navigationbutton;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class NavBarService extends Activity {

    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private InterstitialAd interstitialAd;
    /**
     * Replaced as a whole by loadSettings; the switch listener changes this same instance before
     * each save and each service start.
     */
    private ButtonConfig config;
    /**
     * Key-value store read and written under "status", "left", "center", "right", "color" and
     * "background"; all persistence in this class goes through it.
     */
    private LinkCache storage;
    Switch onOffSwitch;

    /**
     * Creates the banner from the resource id and requests it; nothing is shown until onAdLoaded
     * fills native_banner_ad_container, and errors are only logged, leaving the container empty.
     */
    public void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("", "Native ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad other than the one held in the field, such as a
                // stale request after a later call replaced it.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Clears any earlier view registration before the new view is registered below.
                nativeBannerAd.unregisterView();
                nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(NavBarService.this);
                // attachToRoot false lets the next line add the view exactly once, while passing
                // the container still gives the inflated root its layout params.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(NavBarService.this, nativeBannerAd, true);
                // Index 0 puts the AdChoices icon first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                com.facebook.ads.AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // when the ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action become tap targets; the icon view is passed as
                // the ad's icon.
                nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
                Log.d("c", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("d", "Native ad impression logged!");
            }
        });
        // Loading is asynchronous; the listener above must already be set to receive the result.
        nativeBannerAd.loadAd();
    }

    /*
    ===========================================================================================
   This Function Check System Navigation Bar is available or Not
    ===========================================================================================
    */
    public boolean hasSystemNavBar(Resources resources) {
        // getIdentifier returns 0 when the framework has no such bool resource, so id > 0 guards
        // the lookup; on such a device the method returns false without calling getBoolean.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_on_off);
        // Must exist before loadSettings, which reads from it.
        storage = new LinkCache(getBaseContext());
        // Placeholder only; loadSettings below replaces it.
        config = new ButtonConfig();
        // Created even when ads are off; it is only loaded from the switch listener when
        // AppConstants.adsEnabled.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        if (AppConstants.adsEnabled) {
            loadNativeBannerAd();
        }
        loadSettings();
        onOffSwitch = findViewById(R.id.sw_on_off);
        // The switch is only ever checked here, never unchecked; the listener is attached
        // afterwards, so restoring the state does not start the service again.
        if (config.isEnabled()) {
            onOffSwitch.setChecked(true);
        }
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // Runs for a tap and for a drag of the thumb alike; isChecked is the new state.
                if (onOffSwitch.isChecked()) {
                    config.setEnabled(true);
                    // Stored as "true" or "false"; loadSettings reads it back with
                    // Boolean.parseBoolean.
                    storage.saveLink("status", String.valueOf(config.isEnabled()));
                    // isRunning is set true only when the system reports a navigation bar; the off
                    // branch does not reset it.
                    if (hasSystemNavBar(getResources())) {
                        AppState.isRunning = true;
                    }
                    Intent i = new Intent(NavBarService.this, NavgationBar_MyServiceNavBar.class);
                    // The on branch puts the config under "intentdata1" and the off branch under
                    // "intentdata2"; both start the same service class.
                    i.putExtra("intentdata1", config);
                    startService(i);
                    if (AppConstants.adsEnabled) {
                        try {
                            // A new listener is set on each switch-on, replacing the previous one
                            // before the next loadAd.
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    Toast toast = Toast.makeText(NavBarService.this, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    // Handler() binds to the calling thread's looper, here the
                                    // main thread, so show() runs on the UI thread 500 ms after the
                                    // toast is shown.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            interstitialAd.show();
                                        }
                                    }, 500);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                }
                            });

                            // Each switch-on requests a fresh interstitial; it is shown only from
                            // onAdLoaded, and since onError is empty a failed load leaves the
                            // screen unchanged. Any exception thrown while setting up or loading
                            // is caught and ignored.
                            interstitialAd.loadAd();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The off path saves the status and starts the service, but does not touch
                    // AppState.isRunning or the ads.
                    config.setEnabled(false);
                    storage.saveLink("status", String.valueOf(config.isEnabled()));
                    Intent i = new Intent(NavBarService.this, NavgationBar_MyServiceNavBar.class);
                    i.putExtra("intentdata2", config);
                    startService(i);
                }
            }
        });
        Log.e("dff", config.isEnabled() + "");
    }


    /**
     * Writes the four int fields as decimal strings: getXPosition under "left", getWidth under
     * "center", getYPosition under "right" and getHeight under "color"; "status" and "background"
     * are not written here.
     */
    public void saveSettings() {
        storage.saveLink("left", config.getXPosition() + "");
        storage.saveLink("center", config.getWidth() + "");
        storage.saveLink("right", config.getYPosition() + "");
        storage.saveLink("color", config.getHeight() + "");
    }

    /*
       ===========================================================================================
      This Function Load Settings From Storage, Falling Back To Defaults
       ===========================================================================================
       */
    public void loadSettings() {
        try {
            // Reads the keys in constructor order: status, left, right, center, color, background.
            // Boolean.parseBoolean yields false for anything but "true" in any case, so only the
            // four Integer.parseInt calls can throw.
            config = new ButtonConfig(Boolean.parseBoolean(storage.getLink("status")),
                    Integer.parseInt(storage.getLink("left")),
                    Integer.parseInt(storage.getLink("right")),
                    Integer.parseInt(storage.getLink("center")),
                    Integer.parseInt(storage.getLink("color")),
                    Boolean.parseBoolean(storage.getLink("background")));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            // A missing or non-numeric stored int discards all stored values in favour of
            // defaults: back, recent and home drawables, colour #1d71e1, disabled and not in
            // background mode.
            config = new ButtonConfig(false,
                    R.drawable.ic_cdote_back,
                    R.drawable.ic_cdote_recent,
                    R.drawable.ic_cdote_home,
                    Color.parseColor("#1d71e1"),
                    false);
            // Writes the four default ints back so the next load parses; "status" and "background"
            // stay as stored.
            saveSettings();
        }

    }
}
