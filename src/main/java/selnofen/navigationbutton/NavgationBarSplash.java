/*
 * Shows nav_activitysplace without a title bar, then opens NavgationBar_NavBarActivity after 2000
 * ms and finishes itself, so back does not return to the splash.
 */
package selnofen.navigationbutton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class NavgationBarSplash extends AppCompatActivity {
    private final int splashDelay = 2000;
    private final Handler handler = new Handler();

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.nav_activitysplace);
        // Posted to the main thread's looper; onDestroy clears it if the splash closes first.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(NavgationBarSplash.this, NavgationBar_NavBarActivity.class);
                NavgationBarSplash.this.startActivity(i);
                NavgationBarSplash.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Back during the splash finishes it; the pending start of the main screen is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
