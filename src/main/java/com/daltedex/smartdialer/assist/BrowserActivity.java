/*
 * Shows one web page in a WebView. start packs the URL and a full-screen flag into the intent, and
 * onCreate reads them back to hide or show the title bar and load the page. The on-screen back
 * button and the back key both walk the page history before closing the screen.
 */
package com.daltedex.smartdialer.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.game.matrix_crazygame.R;

/**
 * A web page inside the app, with a title bar (back and the page title) unless full screen is
 * asked for.
 */
public class BrowserActivity extends BaseAppCompatActivity {

    /**
     * Intent keys written by start and read back in onCreate, so both sides must use these same
     * names.
     */
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_FULL_SCREEN = "extra_full_screen";

    private WebView mWebView;

    /**
     * Accepts any context; PixelPaintHost passes the application context here.
     */
    public static void start(Context context, String url, boolean fullScreen) {
        Intent intent = new Intent(context, BrowserActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_FULL_SCREEN, fullScreen);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        final TextView title = findViewById(R.id.browser_title);
        // Full screen hides the whole title bar, back button included; when the extra is missing,
        // the bar shows.
        findViewById(R.id.browser_title_bar).setVisibility(
                getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the button walks the page history the same way
                // the back key does.
                onBackPressed();
            }
        });
        mWebView = findViewById(R.id.browser_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView instead of being
        // handed to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Each new page title replaces the bar's text, including pages reached through
                // links.
                title.setText(pageTitle);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the screen only from the first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources go with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
