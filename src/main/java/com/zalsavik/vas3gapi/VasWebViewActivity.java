/*
 * Shows a web page inside the app, reading a JSON-encoded DeepLinkObject from the "WebViewObject"
 * intent extra. onCreate sets up the toolbar and WebView first, then parses the extra and loads
 * its link. It closes itself when the extra is missing or the link is not a network URL. The
 * custom WebViewClient keeps every later navigation inside the same WebView.
 */
package com.zalsavik.vas3gapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zalsavik.vas3gapi.entity.DeepLinkObject;
import com.zalsavik.vas3gapi.util.Vas3gLogger;

public class VasWebViewActivity  extends AppCompatActivity {

    private final static String TAG = "VasWebViewActivity";

    private Vas3gLogger logger = new Vas3gLogger(TAG);

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView looks up R.id.webView, so the layout must be set before it runs.
        setContentView(R.layout.activity_vas_web_view);

        initToolbar();

        // Must run before the loadUrl below, which uses the webView field this assigns.
        initWebView();

        Intent intent = getIntent();
        String json = intent.getStringExtra("WebViewObject");
        // A launch without the extra has nothing to show, so the activity closes at once.
        if (json == null) {
            finish();
            return;
        }

        try {
            DeepLinkObject deepLinkObject =
                    (new Gson()).fromJson(json, DeepLinkObject.class);

            String link = deepLinkObject.getLink();

            logger.log("onCreate", "link<" + link + ">");

            // Only http and https links are loaded; anything else ends the activity without
            // loading.
            if (!URLUtil.isNetworkUrl(link)) {
                finish();
                return;
            }
            webView.loadUrl(link);
        }catch (Exception e) {
            logger.log("onCreate", "error<" + e + ">");
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        try {
            // getSupportActionBar can return null when the theme has no action bar; the catch
            // covers the resulting exception.
            getSupportActionBar().setTitle("Web View");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();

        setupWebViewZoomable(webSettings);
        setupWebViewFitAtFirst(webSettings);

        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(makeWebViewClient());
    }

    private WebViewClient makeWebViewClient() {
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
    }

    private void setupWebViewZoomable(WebSettings webSettings) {
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
    }

    private void setupWebViewFitAtFirst(WebSettings webSettings) {
        // A wide viewport together with overview mode opens pages zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

}
