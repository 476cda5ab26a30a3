/*
 * Drives each screen of the app under Robolectric against a local AppListServer that serves a JSON
 * app list and counts installs. Each test first starts a server with Launch.serve and then opens
 * the launcher with Launch.launch. It then checks views, the intents the screens start, toasts and
 * dialogs. The shared server field must be set by every test before anything can fail, because the
 * @After method stops it unconditionally.
 */
package selnofen.navigationbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppListServer;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Four entries that differ only in name and package; they share one icon path. The grid tests
     * depend on this order: child 1 is Blue Clock, and the row count is 4.
     */
    private static final String apps = "{\"data\":["
            + "{\"appName\":\"Red Notes\",\"appIcon\":\"icons/icon_red.png\",\"appPackageName\":\"com.example.notes\"},"
            + "{\"appName\":\"Blue Clock\",\"appIcon\":\"icons/icon_red.png\",\"appPackageName\":\"com.example.clock\"},"
            + "{\"appName\":\"Green Map\",\"appIcon\":\"icons/icon_red.png\",\"appPackageName\":\"com.example.map\"},"
            + "{\"appName\":\"Grey Pad\",\"appIcon\":\"icons/icon_red.png\",\"appPackageName\":\"com.example.pad\"}]}";

    private AppListServer server;

    /**
     * Stops whichever server the test last assigned; a test that never set the field would make
     * this throw a NullPointerException.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The same view id is looked up on both the launcher and the exit screen, so this one helper
     * serves both.
     */
    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycle_view_exit);
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void launcherShowsButtonsAndGridOfApps() throws Exception {
        server = Launch.serve(apps);
        Activity activity = Launch.launch();
        assertTrue(activity instanceof BarNavAdfirst);
        for (int id : new int[]{R.id.getStrtedButton, R.id.getRateButton, R.id.getMoreButton, R.id.txt_start_privacy}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // One child per served app, so all four rows from the answer are laid out.
        assertEquals(4, grid(activity).getChildCount());
    }

    @Test
    public void gridShowsServerAppsInThreeColumnsAndTapOpensStorePage() throws Exception {
        server = Launch.serve(apps);
        Activity activity = Launch.launch();
        RecyclerView grid = grid(activity);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.getChildAt(1);
        assertEquals("Blue Clock", ((TextView) cell.findViewById(R.id.tv_app_name)).getText().toString());
        // The icon is fetched from the server's /files/ path, so the cell is only tapped once its
        // drawable has arrived.
        Launch.waitFor(() -> ((ImageView) cell.findViewById(R.id.iv_app_icon)).getDrawable() != null);
        // A DOWN at 0 ms and an UP at 10 ms, both 5 px inside the cell, make a tap that the grid
        // hands to that row.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, cell.getLeft() + 5, cell.getTop() + 5, 0));
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.example.clock", nextStarted(activity));
    }

    @Test
    public void gridKeepsTheAppsBeforeAnEntryMissingAField() throws Exception {
        server = Launch.serve("{\"data\":[{\"appName\":\"Red Notes\",\"appIcon\":\"icons/icon_red.png\",\"appPackageName\":\"com.example.notes\"},"
                + "{\"appName\":\"No Package\",\"appIcon\":\"icons/icon_red.png\"},"
                + "{\"appName\":\"Green Map\",\"appIcon\":\"icons/icon_red.png\",\"appPackageName\":\"com.example.map\"}]}");
        // Only the first entry survives: the second lacks appPackageName, and the valid third
        // entry after it is not shown either.
        assertEquals(1, grid(Launch.launch()).getAdapter().getItemCount());
    }

    @Test
    public void emptyOrFailedAnswerLeavesAnEmptyGridAndAWorkingScreen() throws Exception {
        // One pass for an empty list and one for an unparsable body; each must leave 0 rows and a
        // working Rate button.
        for (String data : new String[]{"{\"data\":[]}", "not json"}) {
            // The previous pass's server is stopped before a new one is started; the last one is
            // left for the @After method.
            if (server != null) {
                server.stop();
            }
            server = Launch.serve(data);
            Activity activity = Launch.launch();
            assertEquals(0, grid(activity).getAdapter().getItemCount());
            activity.findViewById(R.id.getRateButton).performClick();
            assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=selnofen.navigationbutton", nextStarted(activity));
        }
    }

    @Test
    public void installIsCountedOnFirstLaunchOnly() throws Exception {
        server = Launch.serve(apps);
        Launch.launch();
        // The second launch must not post again, so the server's counter for this package stays at
        // 1.
        Launch.launch();
        assertEquals(1, server.installCount("selnofen.navigationbutton"));
    }

    @Test
    public void startShowsLoadedInterstitialThenSplashOpensMainScreen() throws Exception {
        server = Launch.serve(apps);
        Activity activity = Launch.launch();
        activity.findViewById(R.id.getStrtedButton).performClick();
        assertEquals("Please Wait Ads is Loading", ShadowToast.getTextOfLatestToast());
        // After the toast, 500 ms of main-looper time is enough for the interstitial to load, show
        // and be dismissed, and for the splash to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(NavgationBarSplash.class.getName(), nextStarted(activity));

        Activity splash = Robolectric.buildActivity(NavgationBarSplash.class).setup().get();
        // 1900 ms plus the 100 ms below brackets the splash delay at 2000 ms: the splash is still
        // open at 1900 ms, and by 2000 ms it has started the main screen and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(!splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(NavgationBar_NavBarActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rateOpensThisAppsStorePageAndMoreTheDeveloperPage() throws Exception {
        server = Launch.serve(apps);
        Activity activity = Launch.launch();
        activity.findViewById(R.id.getRateButton).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=selnofen.navigationbutton", nextStarted(activity));
        activity.findViewById(R.id.getMoreButton).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + AppConstants.developerUrl, nextStarted(activity));
    }

    @Test
    public void privacyTextOpensPolicyPageWhichShowsLoadErrors() throws Exception {
        server = Launch.serve(apps);
        Activity activity = Launch.launch();
        activity.findViewById(R.id.txt_start_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavagationPrivacypolicy.class.getName(), intent.getComponent().getClassName());

        // The started intent is passed to the new activity so that it is built as it would be when
        // launched.
        Activity policy = Robolectric.buildActivity(NavagationPrivacypolicy.class, intent).setup().get();
        WebView webView = (WebView) policy.findViewById(R.id.webview);
        assertEquals(AppConstants.privacyPolicyUrl, shadowOf(webView).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Error code -2 with its description is fed straight to the page's WebViewClient; the
        // alert must show "Error" as its title and the description as its message.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", AppConstants.privacyPolicyUrl);
        ShadowAlertDialog error = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Error", error.getTitle().toString());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", error.getMessage().toString());
        // Finishing the page must dismiss the progress dialog that was opened when loading began.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, AppConstants.privacyPolicyUrl);
        assertTrue(!progress.isShowing());
    }

    /**
     * SecurityManager is deprecated for removal in recent Java, hence the warning suppression for
     * the exit check below.
     */
    @Test
    @SuppressWarnings("removal")
    public void backOpensExitScreenWhoseNoAndYesReturnOrLeave() throws Exception {
        server = Launch.serve(apps);
        Activity activity = Launch.launch();
        activity.onBackPressed();
        assertEquals(BarNavAdExitActivity.class.getName(), nextStarted(activity));

        Activity exit = Robolectric.buildActivity(BarNavAdExitActivity.class).setup().get();
        Launch.waitFor(() -> grid(exit).getAdapter() != null);
        // The exit screen loads the same four apps into its own grid, which is why the test waits
        // for the adapter first.
        assertEquals(4, grid(exit).getAdapter().getItemCount());
        exit.onBackPressed();
        assertEquals(BarNavAdfirst.class.getName(), nextStarted(exit));
        // Back on the exit screen returns to the launcher but keeps the exit screen open; No,
        // below, returns there too and finishes it.
        assertTrue(!exit.isFinishing());
        exit.findViewById(R.id.btn_no).performClick();
        assertEquals(BarNavAdfirst.class.getName(), nextStarted(exit));
        assertTrue(exit.isFinishing());

        Activity leaving = Robolectric.buildActivity(BarNavAdExitActivity.class).setup().get();
        Launch.waitFor(() -> grid(leaving).getAdapter() != null);
        SecurityManager previous = System.getSecurityManager();
        // Intercepts System.exit so that Yes cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // checkPermission is left empty so that every other permission check passes, including
            // the one made when the previous manager is restored.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here turns the exit call into an exception that the assertThrows below
                // expects.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> leaving.findViewById(R.id.btn_yes).performClick());
        } finally {
            // Restored in finally so that a failing assertion cannot leave the throwing manager
            // installed for later tests.
            System.setSecurityManager(previous);
        }
        // Yes has already started the home screen and finished the activity before it asked to
        // exit, so both are still seen after the exception.
        Intent home = shadowOf(leaving).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(leaving.isFinishing());
    }
}
