/*
 * Shows a web page full-screen inside a dialog, with a top bar holding a back icon, a close icon
 * and a title. setUrl only stores the address, and show loads it each time the dialog appears. The
 * WebViewClient keeps every navigation inside this WebView. It shows a progress dialog while a
 * page loads and removes it when loading finishes or fails, then shows the back icon only when
 * there is history to return to. The top-bar back icon steps back through that history, dismissing
 * the dialog once none is left.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class WebViewDialog extends XBaseDialog {
    /**
     * Set in initView. initWebViewConfig must run after it, because it configures this WebView.
     */
    public WebView mWebView;
    /**
     * Read only by showWebView. A null or empty value means show displays the dialog without
     * loading anything.
     */
    public String url;

    /**
     * The order matters: initView sets the layout that initListener and initWebViewConfig look up
     * views in.
     */
    public WebViewDialog(Context context) {
        super(context);
        initView(context);
        initListener(context);
        initWebViewConfig();
    }

    /**
     * Navigates back in the page history while there is any, and closes the dialog only when none
     * is left.
     */
    private void onBackClick(View v) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            dismiss();
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initListener(Context context) {
        findViewById(ResourcesUtils.getViewID(context, "jy_sdk_top_bar_backIv")).setOnClickListener(v -> {
            onBackClick(v);
        });
        findViewById(ResourcesUtils.getViewID(context, "jy_sdk_top_bar_closeIv")).setOnClickListener(v -> {
            onCloseClick(v);
        });
    }

    private void initView(Context context) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_webview_dialog_layout"));
        // Hidden at first, because a new WebView has no history. onPageFinished and
        // onReceivedError show it again once history exists.
        setViewVisible("jy_sdk_top_bar_backIv", View.GONE);
        mWebView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_webview_view"));
        // The background and MATCH_PARENT layout make the dialog window fill the screen in white.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initWebViewConfig() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("加载URL" + ":" + url);
                // 在当前 WebView 中打开链接
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("开始加载:" + url);
                // Paired with removeProgressDialog in onPageFinished and onReceivedError, so a
                // page that neither finishes nor fails leaves the progress indicator up.
                showProgressDialog(ResourcesUtils.getStringFromResource(mContext, "jy_sdk_loading_tip"));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成:" + url);
                removeProgressDialog();
                // The back icon's visibility is refreshed after every load, tracking whether going
                // back is possible.
                if (mWebView != null && mWebView.canGoBack()) {
                    setViewVisible("jy_sdk_top_bar_backIv", View.VISIBLE);
                } else {
                    setViewVisible("jy_sdk_top_bar_backIv", View.GONE);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("加载出错:" + errorCode + " ｜ 错误描述：" + description);
                removeProgressDialog();
                if (mWebView != null && mWebView.canGoBack()) {
                    setViewVisible("jy_sdk_top_bar_backIv", View.VISIBLE);
                } else {
                    setViewVisible("jy_sdk_top_bar_backIv", View.GONE);
                }

            }

        });
    }

    @Override
    public void onBackPressed() {
        // The system back key closes the dialog outright, without stepping through page history as
        // the top-bar back icon does.
        super.onBackPressed();
        dismiss();
    }

    /**
     * Sets the top-bar title view by its resource name.
     */
    public void setTitle(String title) {
        setText("jy_sdk_top_bar_titleTv", title);
    }

    private void showWebView() {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Only stores the address. The page loads on the next show, so calling this while the dialog
     * is showing has no effect until it is shown again.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void show() {
        // The URL is loaded again on every show, so reshowing the dialog reloads the page.
        super.show();
        showWebView();
    }

    /**
     * Builder setters call straight into the dialog, which the constructor always creates, so they
     * need no null check.
     */
    public static class Builder {
        public WebViewDialog webViewDialog;

        public Builder(Activity activity) {
            webViewDialog = new WebViewDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public WebViewDialog build() {
            return webViewDialog;
        }

        public Builder setTitle(String title) {
            webViewDialog.setTitle(title);
            return this;
        }

        public Builder setUrl(String url) {
            webViewDialog.setUrl(url);
            return this;
        }
    }
}
