/*
 * Shows the terms-of-service page in a WebView, with an up button. A progress bar is hidden when
 * the page finishes loading, and load errors show a toast. When the activity is started with the
 * action "intent_terms_accept", it adds an accept menu item. Picking that item returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.elvotec.jetandroid.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;

public class TermsOfServiceActivity extends BaseActivity {

    /**
     * Built once when the class is initialised, from the server address EngageWebClient reports
     * at that time. The hide_header=true parameter is part of the request.
     */
    private static final String TERMS_URL = EngageWebClient.getBaseUrl() + "/terms?hide_header=true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        setContentView(R.layout.termsofservice);

        WebView wv = (WebView) findViewById(R.id.webview);
        final ProgressBar p = (ProgressBar) findViewById(R.id.progressbar);
        // The progress bar is captured as final so the anonymous client can hide it once the page
        // has finished loading.
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                p.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Uses the application context so the toast is not tied to this activity's window.
                Toast.makeText(getApplicationContext(), R.string.toast_generic_error,
                        Toast.LENGTH_LONG).show();
            }
        });
        wv.loadUrl(TERMS_URL);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        String action = getIntent().getAction();
        // Returns false for any other action, including a null one, so no menu is shown when the
        // page is opened just for reading.
        if ("intent_terms_accept".equals(action)) {
            getMenuInflater().inflate(R.menu.menu_terms_of_service, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.terms_accept:
                // Only a caller that used startActivityForResult receives this result; otherwise
                // the screen just closes.
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
