/*
 * Shows a web page in a WebView with a progress bar, as a back-navigable view. The constructor
 * takes the title and URL; onCreateView finds the widgets, configures the WebView, attaches the
 * two clients and loads the URL. The clients keep links inside the same WebView, drive the
 * progress bar and replace the header title with each page's title. Back presses step through the
 * page history before closing the view, and onDestroy releases the WebView.
 */
package com.syvotro.android.boot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvotro.android.boot.widget.BackBaseView;

public class WebViewPiece extends BackBaseView {
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private String url;
    private String title;

    public WebViewPiece(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);

        // Without a given title, a placeholder is shown until onReceivedTitle supplies the page's
        // own title.
        setTitleName(TextUtils.isEmpty(title) ? "加载中" : title);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mWebView = (WebView) view.findViewById(R.id.WV_Id);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, skipping cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient());

        // Loading comes last so both clients are attached and receive callbacks for the first
        // page.
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is emptied, its history cleared and then destroyed; setting it to null
            // makes a repeated onDestroy skip this block.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean consumeBack() {

        // Returning true in both branches means the back press is always handled here and never
        // passed on.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            remove();
        }
        return true;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Loading the link in this view and returning true keeps navigation inside the page
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("WebView", "开始访问网页");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("WebView", "访问网页结束");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("WebView", "访问网页失败：" + errorCode + " - " + description);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any other value, e.g. 40, shows the bar again if hidden
            // and sets it to 40.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Overrides the title given to the constructor with the page's title.
            setTitleName(title);
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public int layout() {
        return R.layout.pager_webview;
    }
}
