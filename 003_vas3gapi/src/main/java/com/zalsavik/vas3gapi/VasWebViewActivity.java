/*
 * Shows one web page in an in-app WebView, taking the address from a JSON DeepLinkObject passed in
 * the "WebViewObject" intent extra. onCreate sets the layout, action bar and WebView settings
 * before reading the extra. It then loads the link only when URLUtil.isNetworkUrl accepts it, and
 * finishes the activity when the check fails or the extra is absent.
 */
package com.zalsavik.vas3gapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zalsavik.vas3gapi.entity.DeepLinkObject;
import com.zalsavik.vas3gapi.util.Logger;

public class VasWebViewActivity extends AppCompatActivity {
    private Logger logger = new Logger("VasWebViewActivity");
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas_web_view);
        setupActionBar();
        // Must follow setContentView so findViewById can find R.id.webView. It must also precede
        // loadUrl, since this is where the webView field is assigned.
        setupWebView();
        String objectString = getIntent().getStringExtra("WebViewObject");
        // finish() does not return early, so the else branch is what keeps parsing from running on
        // a null extra.
        if (objectString == null) finish();
        else {
            try {
                Gson gson = new Gson();
                DeepLinkObject object = gson.fromJson(objectString, DeepLinkObject.class);
                String link = object.getLink();
                logger.log("onCreate", "link<" + link + ">");
                if (URLUtil.isNetworkUrl(link)) webView.loadUrl(link);
                else finish();
            } catch (Exception e) {
                // A parse or getLink failure is only logged. The activity stays open with an
                // unloaded WebView.
                logger.log("onCreate", "error<" + e + ">");
                e.printStackTrace();
            }
        }
    }

    private void setupActionBar() {
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // absorbs the resulting exception so only the title is skipped.
            getSupportActionBar().setTitle("Web View");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        setZoomControls(settings);
        setViewPortSettings(settings);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            //Keep all links within WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the host has handled the URL, which is correct
                // because view.loadUrl has already started loading it.
                return true;
            }
        };
    }

    private void setZoomControls(WebSettings settings) {
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
    }

    private void setViewPortSettings(WebSettings settings) {
        settings.setUseWideViewPort(true);
        // The wide viewport honours the page's viewport meta tag, and overview mode zooms out so
        // the page width fits the screen.
        settings.setLoadWithOverviewMode(true);
    }

}
