/*
 * Shows a grid of nine drawable choices, taken from one of three fixed sets chosen by the "ser"
 * preference, and reports the outcome to an IconChangeListener. onCreate fills iconItems with the
 * chosen set and builds the grid over that same list. A grid tap records the item's drawable id in
 * selectedIconId and moves the single selection badge. OK hands selectedIconId and selectedStyle
 * to onIconChanged, either at once or after an already loaded interstitial is dismissed, and
 * Cancel calls onDefaultSelected. selectedStyle comes only from setSelectedStyle and stays 0
 * unless that is called before OK.
 */
package selnofen.navigationbutton;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ChangeIconDialog extends Dialog implements View.OnClickListener {

    private GridView gridView;

    private TextView okButton;
    private TextView cancelButton;
    private ImageView previewIcon;
    private Context context;
    /**
     * One list object lasts for the dialog's life: the load methods clear and refill it rather
     * than replacing it, so the adapter built in onCreate keeps reading the same instance.
     */
    private ArrayList<ItemState> iconItems = new ArrayList<>();

    private IconAdapter adapter;
    private IconChangeListener listener;

    /**
     * Drawable id of the last tapped cell; it stays 0 if OK is tapped before any cell.
     */
    private int selectedIconId;
    private int selectedStyle;
    private com.facebook.ads.InterstitialAd interstitialAd;

    public ChangeIconDialog(Context context, IconChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the default dialog window background transparent so only the inflated layout
        // draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.nav_diaglog_changeicon);
        // getPref returns "0" for a missing key, so a fresh install matches neither "home" nor
        // "back" and gets the recent set. The comparison ignores case, so "HOME" also picks the
        // home set.
        if (getPref("ser").equalsIgnoreCase("home")) {
            loadHomeIcons();
        } else if (getPref("ser").equalsIgnoreCase("back")) {
            loadBackIcons();
        } else {
            loadRecentIcons();
        }
        // The interstitial is created every time but loaded only when AppState.adsEnabled. Its
        // onInterstitialDismissed dismisses the dialog, delivers the current selection and loads
        // again.
        interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_inter));
        if (AppState.adsEnabled) {
            // Any exception while wiring or loading the ad is swallowed, which leaves isAdLoaded()
            // false, so OK takes the immediate delivery path.
            try {
                interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        dismiss();
                        listener.onIconChanged(selectedIconId, selectedStyle);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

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
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                    }
                });
                interstitialAd.loadAd();
            } catch (Exception e) {

            }
        }
        ((TextView) findViewById(R.id.tv_title_diag)).setText(context.getString(R.string.change_icon));
        gridView = (GridView) findViewById(R.id.gd_view);

        previewIcon = (ImageView) findViewById(R.id.iv_icon);

        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        previewIcon.setImageResource(R.drawable.ic_cnhg);
        // The adapter shares iconItems, so the in-place setSelected changes are what the grid
        // redraws.
        adapter = new IconAdapter(iconItems, LayoutInflater.from(getContext()));
        gridView.setAdapter(adapter);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The adapter indexes the same iconItems list, so position i here is the tapped
                // item in that list.
                selectedIconId = adapter.getItemAt(i).getIconId();

                // Every flag is rewritten, so at most one item is selected: tapping position 3 of
                // 9 sets index 3 true and the other eight false, whichever item was selected
                // before.
                for (int index = 0; index < iconItems.size(); index++) {
                    if (index == i) {
                        iconItems.get(index).setSelected(true);
                    } else {
                        iconItems.get(index).setSelected(false);
                    }
                }
                // Makes the GridView call getView again so each cell's badge visibility follows
                // the new flags.
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only okButton and cancelButton register this listener; the branch for any other id just
        // closes the dialog without calling the listener.
        int viewId = view.getId();
        if (viewId != R.id.tv_cancel) {
            if (viewId != R.id.tv_ok) {
                dismiss();
                return;
            }
            // When isAdLoaded() the selection isn't delivered here; it goes out from
            // onInterstitialDismissed.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                Toast toast = Toast.makeText(context, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // The Handler binds to the calling thread's looper, the UI thread here, and defers
                // show() by 500 ms so the toast appears first. The dialog stays open until
                // onInterstitialDismissed closes it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                }, 500);
            } else {
                // With no ad loaded, the dialog closes and the selection is delivered right away.
                this.dismiss();
                this.listener.onIconChanged(this.selectedIconId, this.selectedStyle);
                Toast.makeText(getContext(), "FB Add Load..........", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Cancel ignores selectedIconId and calls onDefaultSelected instead.
        dismiss();
        this.listener.onDefaultSelected();
    }

    /**
     * Reads from the "pref" file in mode 0, which is MODE_PRIVATE, and returns "0" when the key is
     * absent.
     */
    private String getPref(String str) {
        SharedPreferences getPrefs = context.getSharedPreferences("pref", 0);
        return getPrefs.getString(str, "0");
    }

    /**
     * The value is only read when OK delivers, so it can be set at any time before that tap.
     */
    public void setSelectedStyle(int i) {
        this.selectedStyle = i;
    }

    /**
     * Each load method clears the list first, so repeated calls don't append, and then adds nine
     * items, all unselected.
     */
    public void loadRecentIcons() {
        iconItems.clear();
        iconItems.add(new ItemState(R.drawable.ic_cdote_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_curve_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_circle_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_shape_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_s8_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_star_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_ic_boder_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_w10_recent, false));
        iconItems.add(new ItemState(R.drawable.ic_curve_recent, false));
    }

    public void loadBackIcons() {
        iconItems.clear();
        iconItems.add(new ItemState(R.drawable.ic_circle_back, false));
        iconItems.add(new ItemState(R.drawable.ic_star_back, false));
        iconItems.add(new ItemState(R.drawable.ic_shape_back, false));
        iconItems.add(new ItemState(R.drawable.ic_back, false));
        iconItems.add(new ItemState(R.drawable.ic_curve_back, false));
        iconItems.add(new ItemState(R.drawable.ic_square_back, false));
        iconItems.add(new ItemState(R.drawable.ic_cdote_back, false));
        iconItems.add(new ItemState(R.drawable.ic_s8_back, false));
        iconItems.add(new ItemState(R.drawable.icon9, false));
    }

    public void loadHomeIcons() {
        iconItems.clear();
        iconItems.add(new ItemState(R.drawable.ic_cdote_home, false));
        iconItems.add(new ItemState(R.drawable.ic_curve_home, false));
        iconItems.add(new ItemState(R.drawable.ic_circle_home, false));
        iconItems.add(new ItemState(R.drawable.ic_star_home, false));
        iconItems.add(new ItemState(R.drawable.ic_ic_boder_home, false));
        iconItems.add(new ItemState(R.drawable.ic_w10_home, false));
        iconItems.add(new ItemState(R.drawable.ic_shape_home, false));
        iconItems.add(new ItemState(R.drawable.ic_s8_home, false));
        iconItems.add(new ItemState(R.drawable.ic_curve_home, false));
    }

    /**
     * onIconChanged receives selectedIconId and selectedStyle from OK; onDefaultSelected is called
     * from Cancel.
     */
    public interface IconChangeListener {
        void onDefaultSelected();

        void onIconChanged(int iconId, int slot);
    }
}
