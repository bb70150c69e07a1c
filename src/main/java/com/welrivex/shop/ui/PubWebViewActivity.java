/*
 * Shows a web page inside the app, taking its title and address from the launching intent and
 * falling back to a fixed page when no address is given. onCreate binds the views, configures the
 * WebView with its clients and a JavaScript bridge, and then loads the page. The order matters
 * because loading needs the configured mWebView. Link taps and bridge calls both pass through
 * isShopPage, which decides whether a URL stays in this WebView, goes to an external viewer, or
 * may trigger an in-app jump. onDestroy releases the WebView and nulls the field so that later
 * bridge calls are ignored.
 */
package com.welrivex.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;

public class PubWebViewActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;

    @BindView(R.id.pb_loading)
    ProgressBar progressBar;

    private WebSettings webSettings;
    private String url;
    private CustomTitleBar titleBar;

    /**
     * Builds the launch intent; the extra keys "title" and "url" must match the ones read in
     * loadUrlFromIntent.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, PubWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubwebview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar mTitleBar) {
        // Kept so loadUrlFromIntent can set the page title later; if this has not run by then, the
        // title is skipped.
        titleBar = mTitleBar;
        mTitleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initWebView, which dereferences mWebView, and initWebView
        // must run before loading so the clients and bridge are in place for the first page.
        ButterKnife.bind(this);
        initWebView();
        loadUrlFromIntent();
    }


    /**
     * 初始化Webview
     */
    public void initWebView() {
        webSettings = mWebView.getSettings();                          //获取系统Setting
        webSettings.setJavaScriptEnabled(true);                       //支持Javascript
        webSettings.setAllowFileAccess(false);                        //不允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //支持自动打开窗口
        webSettings.setLoadsImagesAutomatically(true);                //支持自动加载图片
        webSettings.setSupportZoom(false);                            //支持缩放,设置false后双击失效
        webSettings.setBuiltInZoomControls(false);                    //也不可以使用
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //一列显示，不需要水平滚动
        // The cache mode is picked once from the connectivity at creation time and is not updated
        // if the network changes while the page is open.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 无网络时优先使用缓存
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 允许加载HTTP和HTTPS混合内容
        if (DeviceUtils.isLollipopOrAbove()) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources; the setter
            // exists only from Lollipop, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8"); //webview中页面乱码问题
        mWebView.setWebChromeClient(new ProgressWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the shop's own pages open here; other links go to the browser.
                if (isShopPage(url)) {
                    mWebView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches tells the WebView this method handled the
                // navigation itself: shop pages are reloaded here explicitly and everything else
                // is handed to the system through ACTION_VIEW.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书错误时取消加载
                handler.cancel();
            }


        });

        // Exposes JsBridge to page scripts under the name welrivex; its go method checks the
        // current page before acting.
        mWebView.addJavascriptInterface(new JsBridge(), "welrivex");
    }

    /**
     * 加载URL
     */
    public void loadUrlFromIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
            }
            url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            } else {
                // An empty or missing url extra falls back to the same default page as a missing
                // intent.
                mWebView.loadUrl("https://www.shop.example/openwx/staticHtml/about.html");
            }
        } else {
            mWebView.loadUrl("https://www.shop.example/openwx/staticHtml/about.html");
        }
    }

    private static boolean isShopPage(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) && host != null
                && (host.equals("shop.example") || host.endsWith(".shop.example"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy makes JsBridge.go skip its work if a queued call runs
        // after the activity is gone.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 自定义ProgressWebChromeClient
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a later navigation
            // brings the bar back and updates it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 供网页调用的JS接口
     */
    public class JsBridge {
        @JavascriptInterface
        public void go(final String url) {
            // Only a shop page may jump into the app; the page's address is read on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The jump happens only if url is non-empty, the activity has not been
                        // destroyed, and the page now shown passes isShopPage; any exception from
                        // the check or the jump is caught and printed.
                        if (!StringUtils.isEmpty(url) && mWebView != null && isShopPage(mWebView.getUrl())) {
                            IntentUtil.jump(PubWebViewActivity.this,url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
