/*
 * Shows the page named by the url intent extra in an in-app WebView.
 */
package com.gardelin.takeout.activity.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;

/**
 * 网页：加载 url 参数指定的页面
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView);
        // With a plain WebViewClient set, links the user follows load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
