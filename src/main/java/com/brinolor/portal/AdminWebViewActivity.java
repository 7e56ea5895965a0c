/*
 * Opens an admin page in a WebView using the title and path from the intent extras, which default
 * to "Fitur Admin" and /admin/dashboard. Before loading, it enables JavaScript, DOM storage and
 * zoom, sets a fixed mobile user agent and attaches a ProgressWebViewClient. It also copies every
 * string stored in the "app_cookies" preferences into the WebView cookie store for BASE_URL. The
 * back button steps through the WebView history before leaving the activity.
 */
package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.Map;

import app.portal.NavigateBackListener;
import app.portal.ProgressWebViewClient;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

public final class AdminWebViewActivity extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_webview);

        String title = getIntent().getStringExtra("title");

        if (title == null) {
            title = "Fitur Admin";
        }

        String path = getIntent().getStringExtra("path");

        if (path == null) {
            path = "/admin/dashboard";
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(title);
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        View progressBarWeb = findViewById(R.id.progressBarWeb);

        Intrinsics.checkNotNullExpressionValue(progressBarWeb, "findViewById(...)");

        this.progressBar = (ProgressBar) progressBarWeb;

        View webViewAdmin = findViewById(R.id.webViewAdmin);

        Intrinsics.checkNotNullExpressionValue(webViewAdmin, "findViewById(...)");

        WebView webView = (WebView) webViewAdmin;

        this.webView = webView;

        WebSettings webSettings = webView.getSettings();

        Intrinsics.checkNotNullExpressionValue(webSettings, "getSettings(...)");

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The same user agent string is sent on every device, whatever the real browser version.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        webView = this.webView;

        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        webView.setWebViewClient(new ProgressWebViewClient(
                0,
                this
        ));

        // Cookies are set before loadUrl, so the first page request already carries them.
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);


        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        // Third-party cookies are allowed for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(
                webView,
                true
        );

        // Copy the stored cookies into the WebView's cookie store
        Map<String, ?> allCookies = getSharedPreferences(
                "app_cookies",
                MODE_PRIVATE
        ).getAll();

        Intrinsics.checkNotNull(allCookies);

        Iterator<Map.Entry<String, Object>> mapIterator = (Iterator) allCookies
                .entrySet()
                .iterator();

        while (mapIterator.hasNext()) {
            Object value = ((Map.Entry) mapIterator.next()).getValue();
            String cookie = value instanceof String
                    ? (String) value
                    : null;

            // Stored values that are not strings are skipped. Each cookie string is set against
            // the server's base address.
            if (cookie != null) {
                cookieManager.setCookie(
                        BuildConfig.BASE_URL,
                        cookie
                );
            }
        }

        // Persists the copied cookies before the page is requested.
        cookieManager.flush();

        String targetUrl = path;

        // A path already starting with "http" is loaded unchanged; other paths are put on the
        // server's base address.
        if (!StringsKt.startsWith(
                path,
                "http",
                false
        )) {
            // For example, "/admin/dashboard" is joined directly after BASE_URL; no slash is added
            // or removed.
            targetUrl = BuildConfig.BASE_URL + path;
        }

        webView = this.webView;

        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        webView.loadUrl(targetUrl);
    }
    /**
     * Goes back one page in the WebView while it has history, and closes the activity only when
     * there is none.
     */
    @Override
    public final void onBackPressed() {
        WebView webView = this.webView;

        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        if (webView.canGoBack()) {
            webView = this.webView;

            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
            }

            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
