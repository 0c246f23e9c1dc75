package com.velvafen.mobile.delivery.order.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DadaWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.SharedPrefs;

/**
 * Full-screen guide page of an order step: shows the guide url over the screen below. Closing it
 * (the close button or the page's android_js_finish_guide call) records the guide of this order
 * and action as shown, so it is not offered again. A page that fails to load shows back and
 * refresh.
 */
public class ActivityBanner extends ImdadaActivity {

    /** Whether a guide url was given and loaded. */
    private boolean bannerloaded;
    private boolean loadFailed = false;
    private long orderId;
    private String nowAction;

    private DadaWebView webView;
    private View vGuideClose;
    private View vWrongWebView;

    public static Intent newIntent(Context context, String url, long orderId, String nowAction) {
        return new Intent(context, ActivityBanner.class)
                .putExtra("url", url)
                .putExtra("order_id", orderId)
                .putExtra("now_action", nowAction);
    }

    /** The same intent as {@link #newIntent}, under the name the transfer items call. */
    public static Intent getLaunchIntent(Context context, String url, long orderId, String nowAction) {
        return newIntent(context, url, orderId, nowAction);
    }

    /** The same intent as {@link #newIntent}, under the name the navigation and process views call. */
    public static Intent getGuideLaunchIntent(Context context, String url, long orderId, String nowAction) {
        return newIntent(context, url, orderId, nowAction);
    }

    /** The same intent as {@link #newIntent}, under the name the land task list calls. */
    public static Intent createGuideIntent(Context context, String url, long orderId, String nowAction) {
        return newIntent(context, url, orderId, nowAction);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner;
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        getActivityComponent().openBanner(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webview);
        vGuideClose = findViewById(R.id.iv_guide_close);
        vWrongWebView = findViewById(R.id.ll_webview_load_error);
        vGuideClose.setOnClickListener(v -> guideClose());
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            webView.reload();
            loadFailed = false;
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        Bundle bundle = getIntentExtras();
        final String url = bundle.getString("url");

        if (!TextUtils.isEmpty(url)) {
            orderId = bundle.getLong("order_id");
            nowAction = bundle.getString("now_action");
            loadBanner(url);
        }

        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // Without a url the web view keeps the guide's aspect ratio (height 1.408 x width); the
        // layout pass is handled once.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (webView.getTag() == null) {
                            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                            if (TextUtils.isEmpty(url)) {
                                layoutParams.height = (int) (webView.getWidth() * 1.408);
                                webView.setLayoutParams(layoutParams);
                            }
                            webView.setTag("seted");
                            webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void loadBanner(final String url) {
        vGuideClose.setVisibility(View.VISIBLE);
        bannerloaded = true;
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsBridge(), "nativeCodeV2");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                showLoadError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    vWrongWebView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        // A page whose title is not its url is an error page of the web view.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !TextUtils.equals(url, title)) {
                    showLoadError();
                }
            }
        });
    }

    private void showLoadError() {
        loadFailed = true;
        vWrongWebView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        vGuideClose.setVisibility(View.GONE);
    }

    /** Records the guide of this order and action as shown, then closes the page. */
    public void guideClose() {
        SharedPrefs.getDefaultInstance().resetGuide(orderId, nowAction == null ? "" : nowAction);
        finish();
    }

    /**
     * Bridge the guide page calls as nativeCodeV2.exec(action, params): the action names a method
     * of this bridge that takes the parsed JSON params.
     */
    public class JsBridge {
        private final Object target;

        public JsBridge() {
            this.target = this;
        }

        @JavascriptInterface
        public String exec(String action, String paramsStr) {
            String result = null;
            DevUtil.d("ActivityBanner", action + "-" + paramsStr);
            if (paramsStr == null) {
                paramsStr = "";
            }
            try {
                Object paramsJsonObj = parseArgs(paramsStr);
                Object resultobj = target.getClass().getDeclaredMethod(action, paramsJsonObj.getClass())
                        .invoke(target, paramsJsonObj);
                if (resultobj != null) {
                    result = resultobj.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        private Object parseArgs(String paramsStr) {
            if (!TextUtils.isEmpty(paramsStr)) {
                try {
                    if (paramsStr.charAt(0) == '{') {
                        return new JSONObject(paramsStr);
                    }
                    if (paramsStr.charAt(0) == '[') {
                        return new JSONArray(paramsStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new JSONObject();
        }

        @JavascriptInterface
        public void android_js_finish_guide(JSONObject param) {
            runOnUiThread(ActivityBanner.this::guideClose);
        }
    }
}
