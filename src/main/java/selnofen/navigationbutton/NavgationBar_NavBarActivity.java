/*
 * Measures the system navigation bar height into AppState.navBarHeight, shows banner, native and
 * interstitial ads, and opens two other screens from its buttons. onCreate runs updateScreenOffset
 * before inflating the layout, then wires the services and setting buttons. Each button starts its
 * target at once while its interstitial loads in the background. checkOverlayPermission sends the
 * user to the overlay permission screen first, and to accessibility settings only once overlays
 * are allowed. onActivityResult finishes the activity if the accessibility service is still off
 * after that second screen.
 */
package selnofen.navigationbutton;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class NavgationBar_NavBarActivity extends android.support.v7.app.AppCompatActivity {

    private static final String[] overlayPermissions = {
            "android.permission.SYSTEM_ALERT_WINDOW",
    };

    /**
     * AdMob interstitial; its request and listener are renewed on every services tap.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Interstitial used by the setting button; its listener is replaced on every tap.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private com.facebook.ads.NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    private AdView bannerAdView;

    private LinkCache linkCache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs only the window manager, so it can run before setContentView; the overlay
        // service reads the result when it builds its window.
        updateScreenOffset();
        setContentView(R.layout.nav_layout_setting_nav_bar);
        // Constructing LinkCache sets its static prefs and instance, which other code reads.
        linkCache = new LinkCache(getBaseContext());

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        bannerAdView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // The banner is requested once per onCreate.
        bannerAdView.loadAd(adRequest);
        ((Button) findViewById(R.id.services)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request is built on every tap, and showInterstitialAd runs from the
                // listener's onAdLoaded(). The next screen starts at once without waiting for the ad.
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitialAd();
                    }
                });
                startActivity(new Intent(NavgationBar_NavBarActivity.this, NavBarService.class));
            }
        });

        ((Button) findViewById(R.id.setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is gated by AppConstants.adsEnabled, while the native ad below uses
                // AppState.adsEnabled.
                if (AppConstants.adsEnabled) {
                    try {
                        // Only onAdLoaded acts, showing a toast and then the ad; the other
                        // callbacks, dismissal included, do nothing.
                        fbInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                Toast toast = Toast.makeText(NavgationBar_NavBarActivity.this, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // show() is called 500 ms after the toast appears.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fbInterstitialAd.show();
                                    }
                                }, 500);

                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                            }
                        });
                        fbInterstitialAd.loadAd();
                    } catch (Exception e) {

                    }
                }
                // Runs whether or not an ad was requested, without waiting for it.
                startActivity(new Intent(NavgationBar_NavBarActivity.this, NavBarSetting.class));
            }
        });

        if (AppState.adsEnabled)
            loadNativeAd();
        // Runs on every onCreate, so returning to this activity repeats whichever permission step
        // is still missing.
        checkOverlayPermission();
    }

    /**
     * Does nothing unless isLoaded(); then it shows a toast and calls show() 500 ms later.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            Toast toast = Toast.makeText(NavgationBar_NavBarActivity.this, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            }, 500);
        }
    }


    @SuppressLint("NewApi")
    public void checkOverlayPermission() {
        // Before API 23 (M), overlay permission is granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (!Settings.canDrawOverlays(getBaseContext())) {
            // Uses request code 100; the package URI opens this app's entry on the overlay
            // permission screen.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 100);
        } else if (!AccessibilityUtils.isAccessibilityServiceEnabled(getBaseContext())) {
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    , 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from the overlay screen (100) takes no further step here; the accessibility
        // check runs again only on the next checkOverlayPermission call.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        }
        if (requestCode == 101) {
            // Leaving accessibility settings without enabling the service closes the activity.
            if (!AccessibilityUtils.isAccessibilityServiceEnabled(this)) {
                finish();
            }
        }
    }

    /**
     * getMetrics reports the display size without system decorations and getRealSize reports the
     * full panel, so the difference is the decoration height: a real height of 2280 and a usable
     * height of 2154 give 126. Below API 17, point stays at (0, 0), so the result is minus
     * heightPixels.
     */
    private void updateScreenOffset() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        }
        AppState.navBarHeight = point.y - dm.heightPixels;
    }

    /**
     * The native ad view is built only in the load callback; loadAd() starts the request.
     */
    private void loadNativeAd() {
        nativeAd = new com.facebook.ads.NativeAd(NavgationBar_NavBarActivity.this, getString(R.string.fb_native));
        nativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ignores callbacks once nativeAd is cleared, and callbacks for any other ad
                // object.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Drops any earlier registration before the views are registered again at the end.
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(NavgationBar_NavBarActivity.this);
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
                // The inflated unit is appended to native_ad_container, after any views already in
                // it.
                nativeAdContainer.addView(nativeAdView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(NavgationBar_NavBarActivity.this, nativeAd, true);
                // Index 0 puts the AdChoices icon first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no
                // call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }
        });

        nativeAd.loadAd();
    }


}
