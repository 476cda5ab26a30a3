/*
 * Runs as an accessibility service that places a bar along the bottom of the screen through the
 * WindowManager and turns taps on its back, home and recents images into global actions. onCreate
 * only builds the window parameters and inflates the bar. onStartCommand acts on the first extra
 * key it finds: "intentdata" restyles the bar and refreshes its layout, "intentdata1" restyles it
 * and adds or removes it, and "intentdata2" removes it. The static navBarData holds the last
 * ButtonConfig received, and updateIcons reads it. AppState.isRunning selects between a system
 * overlay with the three buttons hidden and a phone window that shows them.
 */
package selnofen.navigationbutton;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

public class NavgationBar_MyServiceNavBar extends AccessibilityService implements View.OnClickListener {

    private WindowManager windowManager;

    private ImageView backIcon;
    private ImageView homeIcon;
    private ImageView historyIcon;
    private ImageView navBarIcon;
    private LinearLayout navBarLayout;

    private View navBarView;
    private WindowManager.LayoutParams layoutParams;
    private Context baseContext;
    /**
     * This is static and set only from onStartCommand; updateIcons dereferences it, so it must be
     * set before updateIcons is called.
     */
    public static ButtonConfig navBarData;

    @SuppressLint({"InflateParams", "WrongConstant"})
    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        baseContext = getBaseContext();

        if (AppState.isRunning) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.gravity = Gravity.BOTTOM;
            // System overlay window; in this mode setupViews also hides the three buttons, leaving
            // only the image or the coloured strip.
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind, and
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen, which the negative y
            // below relies on.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // With BOTTOM gravity a negative y moves the window down. For example, a navBarHeight
            // of 126 gives y = -126, which drops the bar 126 px into the area below the usable
            // display.
            layoutParams.y = -AppState.navBarHeight;
        } else {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = -AppState.navBarHeight;
            layoutParams.gravity = Gravity.BOTTOM;
            // Phone-type window with only FLAG_NOT_FOCUSABLE; here the three buttons stay visible
            // and clickable.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
        }

        // The bar is inflated without a parent because it becomes a top-level window only when
        // onStartCommand calls addView.
        navBarView = LayoutInflater.from(this).inflate(R.layout.nav_activitybar, null);
        setupViews(navBarView);
        Log.d("DEBUG", "created" + AppState.isRunning);
    }

    @SuppressLint("WrongConstant")
    public void setupViews(View view) {
        backIcon = (ImageView) view.findViewById(R.id.iv_back);
        homeIcon = (ImageView) view.findViewById(R.id.iv_home);
        historyIcon = (ImageView) view.findViewById(R.id.iv_history);
        navBarIcon = (ImageView) view.findViewById(R.id.iv_navbar);
        navBarLayout = (LinearLayout) view.findViewById(R.id.ln_navbar);
        historyIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);

        if (AppState.isRunning) {
            historyIcon.setVisibility(View.GONE);
            homeIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
        } else {
            historyIcon.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Log.d("DEBUG", "Received intent with action=" + intent.getAction() + "; now what?");
        } else {
            // The keys are tested in order and the first match wins, so an intent carrying both
            // "intentdata" and "intentdata1" is handled only as the first.
            if (intent.getExtras().containsKey("intentdata")) {
                try {
                    navBarData = (ButtonConfig) intent.getSerializableExtra("intentdata");
                    updateIcons();
                    // updateViewLayout throws IllegalArgumentException when the bar isn't
                    // attached. The catch absorbs it, so restyling a hidden bar only changes its
                    // views.
                    windowManager.updateViewLayout(navBarView, layoutParams);
                } catch (Exception e) {
                }
            } else if (intent.getExtras().containsKey("intentdata1")) {
                navBarData = (ButtonConfig) intent.getSerializableExtra("intentdata1");
                updateIcons();
                // A non-null window token means the bar is attached, so this key toggles it: the
                // bar is removed if shown and added otherwise.
                if (navBarView.getWindowToken() != null) {
                    windowManager.removeView(navBarView);
                } else {
                    if (AppState.isRunning) {
                        // In this mode the parameters are rebuilt before each add, so
                        // AppState.navBarHeight is read again here. In the other mode the
                        // parameters from onCreate are reused, with the height read at that time.
                        layoutParams = new WindowManager.LayoutParams();
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.x = 0;
                        layoutParams.y = -AppState.navBarHeight;
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        layoutParams.format = PixelFormat.TRANSLUCENT;
                        historyIcon.setVisibility(View.GONE);
                        homeIcon.setVisibility(View.GONE);
                        backIcon.setVisibility(View.GONE);
                    }
                    windowManager.addView(navBarView, layoutParams);
                }
            } else if (intent.getExtras().containsKey("intentdata2")) {
                // The bar is removed only when attached; the catch covers a removal that still
                // fails.
                if (navBarView.getWindowToken() != null) {
                    try {
                        windowManager.removeView(navBarView);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // START_NOT_STICKY means the system won't recreate the service to redeliver a null intent
        // if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onClick(View view) {
        // Each button maps to one global action, which needs API 16 (JELLY_BEAN); on older
        // versions a tap does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    performGlobalAction(GLOBAL_ACTION_BACK);
                }
                break;
            case R.id.iv_home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    performGlobalAction(GLOBAL_ACTION_HOME);
                }
                break;
            case R.id.iv_history:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    performGlobalAction(GLOBAL_ACTION_RECENTS);
                }
                break;
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.d("DEBUG", "onServiceConnected");
    }


    @SuppressLint("WrongConstant")
    public void updateIcons() {
        if (AppState.isRunning) {
            if (navBarData.isVisible()) {
                navBarLayout.setVisibility(View.GONE);
                navBarIcon.setVisibility(View.VISIBLE);
                // If the Glide chain throws, the same id is set directly as the image resource.
                try {
                    Glide.with(this)
                            .load(navBarData.getHeight())
                            .into(navBarIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                    navBarIcon.setImageResource(navBarData.getHeight());
                }
            } else {
                navBarLayout.setBackgroundColor(navBarData.getHeight());
                navBarIcon.setVisibility(View.GONE);
                navBarLayout.setVisibility(View.VISIBLE);
            }

        } else {
            backIcon.setImageResource(navBarData.getXPosition());
            homeIcon.setImageResource(navBarData.getWidth());
            historyIcon.setImageResource(navBarData.getYPosition());

            if (navBarData.isVisible()) {
                navBarLayout.setVisibility(View.GONE);
                navBarIcon.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(navBarData.getHeight())
                        .into(navBarIcon);
            } else {
                navBarLayout.setBackgroundColor(navBarData.getHeight());
                navBarIcon.setVisibility(View.GONE);
                navBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy() {
        // removeView throws if the bar isn't attached; the catch lets the service be destroyed
        // while the bar is hidden.
        try {
            windowManager.removeView(navBarView);
        } catch (Exception e) {
        }
        super.onDestroy();
        Log.d("jdoe", "onService Stop");
        Log.e("jdoe", "onService Stop");
    }

}
