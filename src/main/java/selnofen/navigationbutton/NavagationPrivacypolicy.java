/*
 * Shows the page at AppConstants.privacyPolicyUrl in a WebView with JavaScript on, keeping every
 * followed link inside that view. A progress dialog shown right after loadUrl is dismissed when a
 * page finishes loading. Load errors appear in one reused alert.
 */
package selnofen.navigationbutton;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NavagationPrivacypolicy extends Activity {
    private WebView webView;
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.ad_privacy_policy);
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(33554432);
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.i("Main", "Finished loading URL: " + url);
                // WebViewClient callbacks run on the main thread after onCreate returns, so
                // progressDialog is already assigned here; the check avoids dismissing twice when
                // later pages finish.
                if (NavagationPrivacypolicy.this.progressDialog.isShowing()) {
                    NavagationPrivacypolicy.this.progressDialog.dismiss();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Main", "Processing webview url click...");
                // Loads the link in this view and returns true, so links do not leave the app for
                // a browser.
                view.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("Main", "Error: " + description);
                // The same alert is reused for each error; its OK button has no action and only
                // closes it.
                alert.setTitle("Error");
                alert.setMessage(description);
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.show();
            }
        });
        this.webView.loadUrl(AppConstants.privacyPolicyUrl);
        // Shown after loadUrl, which is asynchronous, so the dialog is already up before any page
        // finishes.
        this.progressDialog = ProgressDialog.show(this, "Please Wait...", "Loading...");
    }
}
