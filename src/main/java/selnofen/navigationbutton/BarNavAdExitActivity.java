/*
 * Shows an exit screen with Yes and No buttons, a three-column grid of apps built from a server
 * response and, when AppConstants.adsEnabled is set, a native ad. onCreate wires the buttons,
 * starts the ad load and starts AppGridLoader. The loader fetches on a background thread and
 * builds the grid on the main thread. The apps field is written by the loader and read again by
 * the grid's click listener, so a tapped position maps to the same list the adapter shows. No
 * returns to BarNavAdfirst, while Yes goes to the home screen and ends the process.
 */
package selnofen.navigationbutton;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarNavAdExitActivity extends AppCompatActivity {
    private RecyclerView gridView;
    /**
     * Written by showGrid and indexed by position in the grid's click listener, so it must stay
     * the list handed to the adapter.
     */
    private ArrayList<AppItem> apps;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;

    private LinearLayout nativeAdContainer;
    private AppListAdapter adapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_exit);
        final Button btnno = (Button) this.findViewById(R.id.btn_no);
        final Button btnyes=(Button) this.findViewById(R.id.btn_yes);
        gridView = (RecyclerView) findViewById(R.id.recycle_view_exit);


        btnyes.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Brings the home screen to the front, finishes this activity, then System.exit
                // ends the whole process, including any loader or ad request still running.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory( Intent.CATEGORY_HOME );
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                System.exit(0);
            }

        });
        if (AppConstants.adsEnabled)
        {
            loadNativeAd();
        }
        // A String[] is passed so the raw AsyncTask gets it unchanged as its params array;
        // doInBackground casts that array to String[], and calling execute() with no arguments
        // would create an Object[] and make that cast throw ClassCastException.
        new AppGridLoader().execute(new String[0]);
        btnno.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Finishing here keeps this exit screen off the back stack once the start screen
                // opens.
                startActivity(new Intent(BarNavAdExitActivity.this,BarNavAdfirst.class));
                finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close this activity; BarNavAdfirst is
        // started on top of it instead.
        startActivity(new Intent(this,BarNavAdfirst.class));
    }
    /**
     * Raw AsyncTask: the network call runs in doInBackground off the main thread, and
     * onPostExecute builds the grid on the main thread, where view changes must happen.
     */
    private class AppGridLoader  extends AsyncTask{

        /**
         * Set on the background thread by fetchGridData and read afterwards on the main thread by
         * showGrid.
         */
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
            // o is always null, because fetchGridData returns null; the data reaches showGrid
            // through the responseBody field instead.
            showGrid((String)o);

        }
        protected String fetchGridData(String... args) {
            String packageName = getApplicationContext().getPackageName();

            // Sends this app's package name to the grid endpoint and keeps whatever the helper
            // returns, null included, in responseBody.
            responseBody =  HttpRequestHelper.fetchResponse(BarNavAdExitActivity .this, "https://apps.example/data/GetAppGrid.php",packageName);
            Log.i("response_login", "response_login:" + responseBody);
            return null;

        }

        protected void showGrid(String s) {
            Log.i("res_que", "res_que : " + responseBody);
            // A new list is made on each call, so with a null response the grid still gets an
            // adapter, just an empty one.
            apps = new ArrayList<>();
            if (responseBody != null) {
                // getJSONArray and getString throw JSONException on a missing key, and the catch
                // sits outside the loop, so parsing stops at the first bad item but keeps the ones
                // before it. For example, with four items where the third lacks appIcon, the grid
                // shows the first two.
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

            // The listener reports the tapped adapter position, used directly as an index into
            // apps.
            gridView.addOnItemTouchListener(new AppListAdapter.RecyclerItemClickListener(getApplicationContext(), gridView ,new AppListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {

                    AppItem selectedItem = apps.get(pos);
                    String selectedApp = selectedItem.getPackageName();
                    // Opens the store details page for the tapped app's package name.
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
    /**
     * The ad views are filled in only inside the listener's onAdLoaded callback, and only for the
     * instance still held in nativeAd.
     */
    private void loadNativeAd() {
        // Only the ad object is made here; its views are built later, when the listener's
        // onAdLoaded fires.
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener(){
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback whose argument is not the instance now held in nativeAd, for
                // example one from an earlier NativeAd after loadNativeAd ran again.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Clears any earlier view registration on this ad before the new views are
                // registered at the end of this callback.
                nativeAd.unregisterView();

                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(BarNavAdExitActivity.this);
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added to the container by hand.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(BarNavAdExitActivity.this, nativeAd, true);
                // Index 0 places the AdChoices view first in its container.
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
                // INVISIBLE keeps the button's space, so the layout does not shift when an ad has
                // no call to action.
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
            public void onAdClicked(Ad ad) {

            }

            // A failed load is not handled, so the ad container keeps whatever the layout gives
            // it.
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // The request is asynchronous; its result arrives only through the listener set above.
        nativeAd.loadAd();
    }
}
