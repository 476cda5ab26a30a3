/*
 * Runs the start screen: it initializes the StartApp SDK, loads the same app grid as the exit
 * screen, reports the install once, and when ads are enabled loads a native ad and an
 * interstitial. The start button leads to NavgationBarSplash either directly or, when an
 * interstitial is loaded, through the interstitial listener's dismiss callback, so those two
 * places share that navigation. The rate, more and privacy controls open this app's store page,
 * the developer page and NavagationPrivacypolicy. Back goes on to BarNavAdExitActivity. The flag
 * stored by isFirstRun limits the install report to the launch where that flag was still absent.
 */
package selnofen.navigationbutton;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarNavAdfirst extends AppCompatActivity
{
    /**
     * Preference key for the flag isFirstRun writes; renaming it would make every existing install
     * look unrecorded again, so the report would be sent once more.
     */
    private static String installFlagKey = "new_install";
     RecyclerView gridView;
    private ImageView startButton;
    private ImageView rateButton;
    private ImageView moreButton;
    private TextView privacyText;
    /**
     * Written by showGrid and indexed by position in the grid's click listener, so it must stay
     * the list given to the adapter.
     */
    private ArrayList<AppItem> apps;
    private InterstitialAd interstitialAd;
    private AppListAdapter adapter = null;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Created during field initialization, before onCreate runs; it is used only in onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * The ad views are filled in only inside the listener's onAdLoaded callback, and only for the
     * instance still held in nativeAd.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener(){
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback whose argument is not the instance now held in nativeAd, for
                // example one from an earlier NativeAd after loadNativeAd ran again.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Removes any earlier view registration on this ad before the views below are
                // registered.
                nativeAd.unregisterView();

                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(BarNavAdfirst.this);
                // attachToRoot is false so the container's layout params apply; the unit is then
                // added by hand.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(BarNavAdfirst.this, nativeAd, true);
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
                // INVISIBLE keeps the button's space when the ad has no call to action, so the
                // layout does not shift.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are passed as clickable views.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }


        });


        // Asynchronous; the views above are built only when onAdLoaded fires for this instance.
        nativeAd.loadAd();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initialized before the layout is set and before startAppAd is used in onBackPressed.
        StartAppSDK.init(this,getString(R.string.startapp_id), true);
        setContentView(R.layout.adfirstactivity);
        privacyText = (TextView)findViewById(R.id.txt_start_privacy);
        startButton = (ImageView)findViewById(R.id.getStrtedButton);
        moreButton= (ImageView)findViewById(R.id.getMoreButton);
        rateButton= (ImageView)findViewById(R.id.getRateButton);

        gridView = (RecyclerView) findViewById(R.id.recycle_view_exit);

        // A String[] is passed so the raw AsyncTask receives it as its params array; execute()
        // with no arguments would create an Object[] and the String[] cast in doInBackground would
        // throw.
        new AppGridLoader().execute(new String[0]);


        // Runs only when isFirstRun returns false, meaning the flag was not yet stored; that same
        // call stores it, so later launches skip the report.
        if (!isFirstRun(this))
            new AppCountSaver().execute(new String[0]);

        // Created even when ads are disabled, so interstitialAd is never null in the start
        // button's handler; with no load it reports not loaded and the button opens the splash
        // directly.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        if(AppConstants.adsEnabled)
        {
            loadNativeAd();
            try {
                // Any exception while setting the listener or loading is caught and dropped; the
                // start button then finds no loaded ad and opens the splash itself.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // In the ad path the splash opens only when the interstitial is dismissed;
                        // loadAd is called again so a later tap on the start button can show
                        // another interstitial.
                        Intent i = new Intent(BarNavAdfirst.this, NavgationBarSplash.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();

            }
            catch (Exception e)
            {

            }
        }
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This branch does not start the splash itself; the listener's onInterstitialDismissed is the
                // other place that does. The 500 ms delay lets the toast appear before show() runs on
                // the main thread.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    Toast toast= Toast.makeText(BarNavAdfirst.this, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                        }
                    }, 500);

                }
                else {
                    // Without a loaded ad the splash opens at once; CLEAR_TOP removes activities
                    // above an existing NavgationBarSplash in the task.
                    Intent i = new Intent(BarNavAdfirst.this, NavgationBarSplash.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store page, built from its package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });
        // Parsed once and set as the privacy text below; tapping the text opens
        // NavagationPrivacypolicy through the click listener, not through links in the HTML.
        Spanned policySpanned = Html.fromHtml(AppConstants.privacyPolicyLink);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Opens AppConstants.developerUrl in whatever app handles a view intent.
                    Intent more_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerUrl));
                    startActivity(more_intent);

            }
        });
        privacyText.setText(policySpanned);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacyIntent = new Intent(getApplicationContext(),NavagationPrivacypolicy.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Order matters: the StartAppAd handler runs first, then super finishes this activity, and
        // only then is BarNavAdExitActivity started.
        startAppAd.onBackPressed();
        super.onBackPressed();
        startActivity(new Intent(this,BarNavAdExitActivity.class));
    }

    // Returns whether the install flag was already stored; stores it on the first call.
    public static boolean isFirstRun(Context context) {

        // Preferences file named after the package, mode 0 (private to the app), so each call
        // reads and writes the same file.
        final SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), 0);

        // A fresh install has no stored value, so the default false is read.
        boolean isFirstStart = settings.getBoolean(installFlagKey, false);
        if (!isFirstStart) {
            //We save the preference if the activity has not started. We DON'T update it later.
            settings.edit().putBoolean(installFlagKey, true).commit();
        }
        return isFirstStart;
    }

    /**
     * Sends this app's package name to the save-count endpoint in the background; the response is
     * only logged, and onSaveDone does nothing with it.
     */
    private class AppCountSaver  extends AsyncTask {

        String responseBody;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return   saveAppCount((String[])params);

        }

        @Override
        protected void onPostExecute(Object o) {
            onSaveDone((String)o);

        }
        protected String saveAppCount(String... args) {
            String packageName = getApplicationContext().getPackageName();

            // The helper's result goes only to responseBody and the log; nothing else reads it.
            responseBody =  HttpRequestHelper.fetchResponse(BarNavAdfirst.this, "https://apps.example/data/SaveAppCount.php",packageName);
            Log.i("response_login", "response_login:" + responseBody);
            return null;

        }

        protected void onSaveDone(String s) {

        }

    }

   /**
    * Same loader as the exit screen's: the network call runs off the main thread, then
    * onPostExecute fills gridView on the main thread.
    */
   private class AppGridLoader  extends AsyncTask{

        String responseBody;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

       }

        @Override
        protected Object doInBackground(Object[] params) {
            return   fetchGridData((String[])params);

        }

        @Override
        protected void onPostExecute(Object o) {
            // o is always null, because fetchGridData returns null; showGrid reads the
            // responseBody field instead.
            showGrid((String)o);

        }
        protected String fetchGridData(String... args) {
           String packageName = getApplicationContext().getPackageName();

           responseBody =  HttpRequestHelper.fetchResponse(BarNavAdfirst .this, "https://apps.example/data/GetAppGrid.php",packageName);
            Log.i("response_login", "response_login:" + responseBody);
            return null;

        }

        protected void showGrid(String s) {
            Log.i("res_que", "res_que : " + responseBody);
            // A new list on each call means a null response still gives the grid an adapter, just
            // an empty one.
            apps = new ArrayList<>();
            if (responseBody != null) {
                // A missing key throws JSONException and the catch is outside the loop, so parsing
                // stops at the first bad item but keeps the earlier ones; with four items where
                // the second lacks appName, only the first appears.
                try {
                    JSONObject jsonObj = new JSONObject(responseBody);
                    if (jsonObj.getJSONArray("data") != null) {
                        JSONArray jsonArray;

                        jsonArray = jsonObj.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                            String appName = jsonObject.getString("appName");
                            String appIcon = jsonObject.getString("appIcon");
                            String appPackageName = jsonObject.getString("appPackageName");

                            apps.add(new AppItem(appName, appPackageName, appIcon));

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
           adapter = new AppListAdapter(getApplicationContext(), apps);

           gridView.setHasFixedSize(true);

            // three-column vertical grid
            GridLayoutManager layoutManager = new GridLayoutManager(
                    getApplicationContext(), 3, GridLayoutManager.VERTICAL,
                    false);
            gridView.setLayoutManager(layoutManager);
           gridView.setAdapter(adapter);

            // The reported position is used directly as an index into apps, the list given to the
            // adapter above.
            gridView.addOnItemTouchListener(new AppListAdapter.RecyclerItemClickListener(getApplicationContext(), gridView ,new AppListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {

                    AppItem selectedItem = apps.get(pos);
                    String selectedApp = selectedItem.getPackageName();
                    Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + selectedApp));
                    startActivity(appStoreIntent);
                }

                @Override
                public void onLongItemClick(View view, int position) {


                }
            }));
       }

   }
}
