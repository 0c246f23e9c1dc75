/*
 * Hosts a web page in a WebView with a toolbar, and bridges page actions to native features.
 * onCreate wires a WebChromeClient and a WebViewClient, then loads the start URL from the intent
 * with headers built by HttpInterceptor. The WebViewClient sends special link schemes to the
 * dialer, external apps or ARouter. Once a host has failed, or after one retry, it serves that
 * host's requests itself through HttpProxy, copying Set-Cookie values into the WebView cookie
 * store. The chrome client and onActivityResult share the pending file-chooser callbacks, which
 * are cleared after each answer. JsInterface lets page script call same-named methods by
 * reflection, and callJsMethod sends results back as javascript: URLs.
 */
package com.velvafen.mobile.android.common.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import androidx.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.mobile.library.utils.JDDeviceInfo;
import com.velvafen.mobile.android.common.net.SignUtil;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.share.ShareEvent;
import com.velvafen.mobile.android.common.share.ShareManager;
import com.velvafen.mobile.android.common.share.dialog.ShareDialog;
import com.velvafen.mobile.android.common.utils.DeepLinkUtil;
import com.velvafen.mobile.android.common.utils.DialogUtils2;
import com.velvafen.mobile.android.common.utils.HostUtil;
import com.velvafen.mobile.android.common.utils.ImageChooser;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.velvafen.mobile.android.common.utils.PhoneDialer;
import com.velvafen.mobile.android.common.utils.ResourceCache;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.view.multidialog.DialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogHost;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.delivery.pojo.Config;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HostChecker;
import com.pelbeza.commons.tools.NetUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.view.DadaWebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own MvpView and MultiDialogHost, with dialog work handed to dialogHelper, and as the
 * SwipeRefreshLayout listener whose refresh reloads the page.
 */
public class BaseWebviewActivity extends ImdadaActivity implements SwipeRefreshLayout.OnRefreshListener, MvpView, MultiDialogHost {

    private TextView titleView;
    private TextView closeView;
    protected TextView backView;
    public DadaWebView webView;
    protected ImageChooser fileChooser;
    /**
     * Pending single-URI file-chooser answer for the pre-Lollipop path; it is nulled after each
     * delivery so the same callback is not answered twice.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-URI file-chooser answer, set in onShowFileChooser and answered by
     * onActivityResult or imageCallback, then nulled.
     */
    private ValueCallback<Uri[]> fileCallbackLollipop;
    /**
     * URL of the last load error, stored by handleReceivedError; onPageFinished compares it with
     * the finished URL to report failure, then resets it to "". It starts as null, so a finish
     * before any error reports success.
     */
    private String failingUrl;
    private View toolbarGroup;
    private DialogHelper dialogHelper = new DialogHelper();

    protected Handler mainHandler = new Handler();
    /**
     * Written from several WebViewClient callbacks; volatile so a value written on one thread is
     * seen by reads on another.
     */
    public volatile String currentUrl = "";
    protected boolean isLoading = false;
    //是否使用toolbar，默认使用
    protected boolean useToolbar = true;
    //是否已经重试过，防止无限循环重试的问题出现
    protected boolean hasReloadedOnError = false;
    /**
     * Incremented once per request seen by either shouldInterceptRequest overload and reset to 0
     * in onCreate.
     */
    protected int requestCount = 0;
    /**
     * Read only by onBackPressed; the toolbar back button ignores it and still walks the WebView
     * history.
     */
    protected boolean disableBack = false;

    private String logTag = "BaseWebViewActivity";

    @Override
    public int getLayoutId() {
        return R.layout.toolbar_webview_v2;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Toolbar back: steps back in the WebView history while one exists, otherwise closes the
     * screen through onSupportNavigateUp so history is still reported.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                onSupportNavigateUp();
            }
        }
    };

    /**
     * Toolbar close: always leaves the screen at once, whatever the WebView history holds.
     */
    protected View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSupportNavigateUp();
        }
    };

    /**
     * Packs the start URL and toolbar flag into the extras read by onCreate. A URL starting with
     * "dadaknight" is first resolved to the URL in its routerURI parameter, and its toolbar flag
     * comes from useToolbarFor.
     */
    public static Intent buildIntent(Context context, Class<?> cls, String url, boolean useToolbar) {
        return new Intent(context, cls)
                .putExtra("extras_url", normalizeUrl(url))
                .putExtra("use_toolbar", useToolbarFor(url, useToolbar));
    }

    /**
     * Same extras as buildIntent plus a "header_host" extra; onCreate here does not read that
     * extra.
     */
    public static Intent buildIntentWithHost(Context context, Class<?> cls, String url, String host, boolean useToolbar) {
        return new Intent(context, cls)
                .putExtra("extras_url", normalizeUrl(url))
                .putExtra("use_toolbar", useToolbarFor(url, useToolbar))
                .putExtra("header_host", host);
    }

    /**
     * For a "dadaknight" URL, returns DeepLinkUtil's resolution of its routerURI query parameter;
     * any other URL comes back unchanged. Any exception is caught and the input is returned as
     * given, so a null url yields null.
     */
    private static String normalizeUrl(String url) {
        try {
            if (url.startsWith("dadaknight")) {
                url = DeepLinkUtil.resolveUrl(Uri.parse(url).getQueryParameter("routerURI"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private static boolean useToolbarFor(String url, boolean defaultUseToolbar) {
        boolean result = defaultUseToolbar;
        try {
            if (url.startsWith("dadaknight")) {
                String useToolbarStr = Uri.parse(url).getQueryParameter("useToolbarInWebView");
                if (!TextUtils.isEmpty(useToolbarStr)) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Order matters: the view must be found before both clients are attached, and both must be
     * attached before loadUrl so the first load already passes through them. fileChooser needs the
     * WebView, so it is built last. Registering on eventBus lets onGetShareEvent receive share
     * results.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets per-screen retry state, so each new activity instance gets its own single
        // reload-on-error attempt.
        hasReloadedOnError = false;
        requestCount = 0;
        initWebView();
        setupChromeClient();
        setupWebViewClient();
        // Starts the first load with the same header set that is used for later in-page http
        // navigations.
        Map<String,String> header = HttpInterceptor.buildHeaders();
        webView.loadUrl(getIntentExtras().getString("extras_url"),header);
        currentUrl = webView.getUrl();
        eventBus.register(this);
        fileChooser = new ImageChooser(this, webView);
    }

    /**
     * Runs the base toolbar setup and then binds this layout's title, back and close views.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        initViews();
    }

    /**
     * Expects the layout from getLayoutId to contain these ids and a support action bar;
     * setDisplayShowTitleEnabled(false) leaves titleView as the only visible title.
     */
    protected void initViews() {
        titleView = this.findViewById(R.id.tv_title);
        backView = this.findViewById(R.id.navigation_back);
        backView.setOnClickListener(backClickListener);
        closeView = this.findViewById(R.id.navigation_close);
        closeView.setOnClickListener(closeClickListener);
        toolbarGroup = findViewById(R.id.group_toobar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void showLoading(String msg) {
        dialogHelper.showLoading(msg);
    }

    @Override
    public void setProgressDialog(ProgressDialog mProgressDialog) {
        dialogHelper.setProgressDialog(mProgressDialog);
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return dialogHelper.getProgressDialog();
    }

    @Override
    public void addDialog(MultiDialogView dialog) {
        dialogHelper.addDialog(dialog);
    }

    private void logHistory(List<String> historyList ) {
        DevUtil.d("webView", "close = " + JsonSerializer.toJson(historyList));
    }

    /**
     * Collects the back-history URLs from index 0 up to the current entry, so forward entries are
     * left out. For example, with four entries and current index 1, two URLs are logged. With no
     * WebView an empty list is logged.
     */
    private void reportHistory() {
        List<String> historyList = new ArrayList<>();
        if (webView != null) {
            WebBackForwardList list = webView.copyBackForwardList();
            int currentIndex = list.getCurrentIndex();
            String url;
            for (int i = 0; i <= currentIndex; i++) {
                url = list.getItemAtIndex(i).getUrl();
                historyList.add(url);
            }
        }
        logHistory(historyList);
    }


    /**
     * Maps -1 to hiding the toolbar group and 0 to showing it; any other value, or a toolbarGroup
     * not yet bound, changes nothing.
     */
    @Override
    protected void setActionVisibility(int visibility) {
        DevUtil.d("qw", "hideAction" + visibility);
        if (toolbarGroup != null) {
            switch (visibility) {
                case -1:
                    toolbarGroup.setVisibility(View.GONE);
                    break;
                case 0:
                    toolbarGroup.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors the activity title into the custom title view, which onReceivedTitle feeds with each
     * page title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Copies the picked image's last path segment as the crop target name inside the app cache
     * directory. For example, "/storage/pics/a.jpg" gives cacheDir/a.jpg. It starts the crop
     * screen with request code 111, which none of the branches in onActivityResult handle; every
     * result still goes to fileChooser first.
     */
    protected void openImageCrop(Activity ctx, Uri uri) {
        if (uri == null || ctx == null) {
            ToastUtils.show("未选择图片!");
            return;
        }
        String fileName = "";
        int lastPathIndex = uri.getPath().lastIndexOf(File.separator);
        if (lastPathIndex < 0) {
            fileName = uri.getPath();
        } else {
            fileName = uri.getPath().
                    substring(uri.getPath().lastIndexOf(File.separator) + 1, uri.getPath().length());
        }
        Uri dst = Uri.fromFile(new File(ctx.getCacheDir(), fileName));
        ctx.startActivityForResult(ActivityCircleImageCrop.createIntent(getApplicationContext(), uri, dst), 111);
    }

    /**
     * Posts the history report to a later main-thread turn, then requests finish; it always
     * returns true to mark navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportHistory();
            }
        });
        finish();
        return true;
    }

    /**
     * Shows the custom text action in the toolbar, only when a support action bar exists;
     * otherwise it logs and returns null, so callers must allow for a null view.
     */
    @Override
    protected TextView setCustomTextTitle(String title, View.OnClickListener listener) {
        TextView tv = null;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            this.findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
            tv = this.findViewById(R.id.custom_tv_1);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
            tv.setOnClickListener(listener);
        } else {
            DevUtil.d(logTag, "setCustomTextTitle getSupportActionBar() is null");
        }
        return tv;
    }

    /**
     * Same as setCustomTextTitle, but also applies the given text color.
     */
    @Override
    protected TextView setCustomTextTitleStyled(String title, View.OnClickListener listener, int color) {
        TextView tv = null;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            this.findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
            tv = this.findViewById(R.id.custom_tv_1);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
            tv.setTextColor(color);
            tv.setOnClickListener(listener);
        } else {
            DevUtil.d(logTag, "setCustomTextTitle getSupportActionBar() is null");
        }
        return tv;
    }

    /**
     * Shows the custom image action; unlike the text variants, it does not reveal the
     * custom_tv_1_rl container.
     */
    @Override
    protected ImageView setCustomImageAction(int resId, View.OnClickListener listener) {
        ImageView iv = null;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            iv = this.findViewById(R.id.custom_iv);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(resId);
            iv.setOnClickListener(listener);
        } else {
            DevUtil.d(logTag, "setCustomTextTitle getSupportActionBar() is null");
        }
        return iv;
    }

    /**
     * Installs the navigation and request-interception logic; every branch calls back into this
     * activity's fields and hooks.
     */
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            long pageStartTime;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                BaseWebviewActivity.this.handleReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String description = "";
                String failingUrl = "";
                int errorCode = 0;
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    description = "onReceivedSslError";
                }
                if (view != null) {
                    failingUrl = view.getUrl() != null ? view.getUrl().toString() : "";
                }
                BaseWebviewActivity.this.handleReceivedError(errorCode, description, failingUrl);
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DevUtil.d(logTag, "shouldOverrideUrlLoading.url=" + url);
                boolean result = false;
                if (url.startsWith("tel:") && url.length() > 4) {
                    String tel = url.substring(4);
                    PhoneDialer.dial(getActivity(), tel);
                    result = true;
                } else if (url.contains("weixin://")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(it);
                    } catch (Exception e) {
                        new MultiDialogView("noWechat", null, getString(R.string.no_wechat),
                                null, null, new String[]{getString(R.string.i_know)},
                                BaseWebviewActivity.this, MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(Object item, int position) {
                            }
                        }).setCancelable(true).show();
                    }
                    result = true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new MultiDialogView("noAlipay", null, getString(R.string.no_alipay),
                                getString(R.string.cancel), null,
                                new String[]{getString(R.string.install_now)},
                                BaseWebviewActivity.this, MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(Object item, int position) {
                                if (position == 0) {
                                    Uri uri = Uri.parse("https://d.alipay.com");
                                    BaseWebviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }
                        }).setCancelable(true).show();
                    }
                    result = true;
                } else if (url.startsWith("dadaknight") || url.startsWith("app")) {
                    ARouter.getInstance().build(Uri.parse(url.replace("_target=_blank", ""))).navigation();
                    result = true;
                } else if (url.contains("_target=_blank")) {
                    url = url.replace("_target=_blank", "");
                    startActivity(BaseWebviewActivity.buildIntent(getActivity(), getActivity().getClass(), url, useToolbar));
                    result = true;
                } else {
                    // Stores the page being left before the new URL loads; onPageStarted replaces
                    // it with the new URL.
                    currentUrl = webView.getUrl();
                    // Both http and https match this prefix, and are reloaded here so the request
                    // carries the interceptor headers. Any other scheme returns false.
                    if (url.startsWith("http")) {
                        Map<String, String> headerMap = HttpInterceptor.buildHeaders();
                        view.loadUrl(url, headerMap);
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                pageStartTime = System.currentTimeMillis();
                BaseWebviewActivity.this.onPageStartedHook();
                DevUtil.d(logTag, "onPageStarted=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Success is judged by whether this URL is the one that just failed. Clearing
                // failingUrl afterwards means a later good load of the same URL reports success.
                // Image loading is switched back on if something turned it off.
                super.onPageFinished(view, url);
                BaseWebviewActivity.this.onPageLoaded(!url.equals(failingUrl));
                currentUrl = url;
                failingUrl = "";
                if (webView != null) {
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
                DevUtil.d(logTag, "onPageFinished=" + url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                requestCount++;
                DevUtil.d(logTag, "shouldInterceptRequest1.url=" + url);
                try {
                    Map<String, String> header = HttpInterceptor.buildHeaders();
                    String host = Uri.parse(url).getHost();
                    boolean isValidHost = !TextUtils.isEmpty(host) && HostChecker.isValidHost(host);
                    if (isValidHost) {
                        //过滤无效的http请求，如果无效的host，直接返回不拦截。
                        if (hasReloadedOnError || HostUtil.isHostMarked(host)) {
                            return interceptRequest(url, header, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                requestCount++;
                String url = request.getUrl().toString();
                DevUtil.d(logTag, "shouldInterceptRequest2.start=" + url);
                try {
                    Map<String, String> requestHeaders = request.getRequestHeaders();
                    String host = Uri.parse(url).getHost();
                    if (requestHeaders == null) {
                        requestHeaders = HttpInterceptor.buildHeaders();
                    }
                    boolean isValidHost = !TextUtils.isEmpty(host) && HostChecker.isValidHost(host);
                    boolean isPost = !request.getMethod().equalsIgnoreCase("get");
                    if (isValidHost) {
                        //过滤无效的http请求，如果无效的host，直接返回不拦截。
                        if (hasReloadedOnError || HostUtil.isHostMarked(host)) {
                            return interceptRequest(url, requestHeaders, isPost ? 1 : 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Nullable
    private WebResourceResponse interceptRequest(final String url, Map<String, String> header, int type) throws IOException {
        WebResourceResponse resourceResponse = null;
        DevUtil.d(logTag, url);
        String cacheKey;
        Uri uri = Uri.parse(url);
        // Only http and https are served here; other schemes, or a URL without a scheme, fall back
        // to the WebView.
        if (TextUtils.isEmpty(url) || uri.getScheme() == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return null;
        }
        switch (type) {
            case 0 :
                // Without a cache key, or without a stored mime type for it, the resource is
                // fetched synchronously and converted with its real content type.
                cacheKey = ResourceCache.getCacheKey(url);
                //没有匹配到缓存key，直接请求
                if (TextUtils.isEmpty(cacheKey)) {
                    resourceResponse = requestResource(url, header);
                    break;
                }
                String mimeType = ResourceCache.getInstance().getMimeType(cacheKey);
                if (TextUtils.isEmpty(mimeType)) {
                    //没有mimeType，直接请求
                    resourceResponse = requestResource(url, header);
                    break;
                }
                // With a known mime type, the response is built at once around a piped stream
                // whose bytes arrive later from an async fetch.
                resourceResponse = buildResponse(url, header, null, 0, mimeType);
                break;
            case 1 :
                // Post data is read only from the Post-Params header, in either capitalization;
                // without it the request falls back to the WebView.
                if (header == null) {
                    break;
                }
                String postParams = header.get("Post-Params");
                if (TextUtils.isEmpty(postParams)) {
                    postParams = header.get("post-params");
                }
                if (TextUtils.isEmpty(postParams)) {
                    break;
                }
                try {
                    // A decode failure leaves the raw header value in use.
                    postParams = URLDecoder.decode(postParams, "UTF-8");
                } catch (Exception ignored) {
                }
                // The split only checks the first key. The body is then cut after the "json="
                // prefix, so "=" signs inside the JSON survive. For example, json={"k":"a=b"}
                // yields {"k":"a=b"}. A key other than json declines.
                String[] postGroup = postParams.split("=");
                String jsonKey = postGroup[0];
                if (!"json".equalsIgnoreCase(jsonKey)) {
                    break;
                }
                jsonKey += '=';
                String json = postParams.substring(jsonKey.length());
                try {
                    resourceResponse = postJsonResource(url, header, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return resourceResponse;
    }

    /**
     * Builds the WebView response from an OkHttp response. The mime type is "type/subtype" from
     * the body's content type, and the charset defaults to UTF-8 when none is declared. Response
     * headers are attached only on Lollipop+, where that setter exists. Any exception, or a
     * missing body, gives null.
     */
    private WebResourceResponse toWebResponse(Response response) {
        WebResourceResponse rst = null;
        if (response == null) {
            return null;
        }
        try {
            ResponseBody body = response.body();
            if (body != null) {
                String charset = "UTF-8";
                if (body.contentType() != null && body.contentType().charset() != null) {
                    charset = body.contentType().charset().displayName();
                }
                InputStream is = body.byteStream();
                rst = new WebResourceResponse(
                        body.contentType() == null ? null : String.format("%s/%s", body.contentType().type(), body.contentType().subtype()),
                        charset,
                        is);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rst.setResponseHeaders(HttpProxy.getInstance().getResponseHeaders(response));
                }
                syncCookies(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    private void syncCookies(final Response response) {
        try {
            if (response != null && response.headers() != null && response.headers().size() > 0) {
                final String cookies = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(cookies)) {
                    String _url = response.request().url().toString();
                    String host = response.request().header("Host");
                    if (!TextUtils.isEmpty(host)) {
                        String realHost = new URL(_url).getHost();
                        _url = _url.replace(realHost, host).replace("http:", "https:");
                    }
                    final String url = _url;
                    // On KitKat the cookie write is posted to the main handler; on other versions
                    // it is done on the current thread.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setCookie(url, cookies);
                            }
                        });
                    } else {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(url, cookies);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous GET through HttpProxy on the calling thread; a null response returns null so the
     * WebView loads the URL itself.
     */
    private WebResourceResponse requestResource(String url, Map<String, String> header) {
        Response response = HttpProxy.getInstance().get(url, header);
        if (response != null) {
            return toWebResponse(response);
        }
        return null;
    }

    /**
     * 发送JSON数据请求
     */
    private WebResourceResponse postJsonResource(String url, Map<String, String> header, String json) {
        if (header == null) {
            header = new HashMap<>();
        }
        JSONObject object = JSON.parseObject(json);
        Response response = HttpProxy.getInstance().postJson(url, object, header);
        if (response != null) {
            return toWebResponse(response);
        }
        return null;
    }

    /**
     * Case 0 falls through into default, so it opens a piped stream and wraps it with the given
     * mime type. Case 1 returns null, and any other value wraps a null stream.
     */
    private WebResourceResponse buildResponse(String url, Map<String, String> header, String json, int contentType, String mimeType) throws IOException {
        WebResourceResponse response = null;
        InputStream inputStream = null;
        switch (contentType) {
            case 0 :
                inputStream = streamResource(url, header);
            default:
                response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                break;
            case 1 :
                break;
        }
        return response;
    }

    /**
     * 使用okhttp3拿到的数据流返回
     */
    @NonNull
    private PipedInputStream streamResource(String url, Map<String, String> header) throws IOException {
        final PipedOutputStream raw = new PipedOutputStream();
        final PipedInputStream rst = new PipedInputStream(raw);
        if (header == null) {
            header = new HashMap<>();
        }
        HttpProxy.getInstance().getAsync(url, header, new HttpProxy.Callback() {
            @Override
            public void onResponse(final Response response) {
                InputStream inputStream = null;
                try {
                    // An early return still runs the finally block, which closes the pipe and
                    // passes the null response to syncCookies, where the null check stops it.
                    if (response == null || response.body() == null) {
                        return;
                    }
                    inputStream = response.body().byteStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        raw.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (raw != null) {
                            raw.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Cookies are synced only after the whole body has been copied through the
                    // pipe.
                    syncCookies(response);
                }
            }

            @Override
            public void onFailure(IOException e) {
                DevUtil.d(logTag, "requestResourceByOkHttp.fail=" + e);
                try {
                    raw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
        return rst;
    }


    /**
     * Disposes subscriptions made through this converter when the activity reaches ON_DESTROY, as
     * the upload chain in JsInterface does.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Reuses the dialog held by dialogHelper when there is one; otherwise it shows a new one
     * through DialogUtils2, which is returned but not stored in the helper.
     */
    @Override
    public ProgressDialog showProgressDialog(int resId, String msg) {
        ProgressDialog dialog = getProgressDialog();
        if (dialog == null) {
            return DialogUtils2.showProgressDialog(this, resId, msg);
        }
        return dialog;
    }

    @Override
    public void dismissDialog() {
        dialogHelper.dismissDialog();
    }

    @Override
    public MultiDialogView findDialog(String tag) {
        return dialogHelper.findDialog(tag);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        // Dialogs are dismissed whenever the screen stops, not only on destroy.
        super.onStop();
        dialogHelper.dismissDialog();
    }

    /**
     * Overridable lookup of the WebView; it must assign webView, because onCreate attaches both
     * clients and loads the URL right after it.
     */
    protected void initWebView() {
        webView = this.findViewById(R.id.container_webview);
    }
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        DevUtil.d(logTag, "onActivityResult.resultCode[%d]requestCode[%d]", resultCode, requestCode);
        fileChooser.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            //文件选择的回调
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The multi-URI callback takes priority; when it exists, the single-URI one is not
            // touched.
            if (fileCallbackLollipop != null) {
                fileCallbackLollipop.onReceiveValue(result == null ? null : new Uri[]{result});
                fileCallbackLollipop = null;
                return;
            }
            if (fileCallback == null) {
                return;
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == 2) {
            //拍摄视频
            if (resultCode != RESULT_OK || data == null) {
                ToastUtils.show("未获取到视频文件");
                if (fileCallbackLollipop != null) {
                    fileCallbackLollipop.onReceiveValue(null);
                    fileCallbackLollipop = null;
                }
                return;
            }
            final Uri uri = data.getData();
            Uri[] results = new Uri[]{uri};
            // Pre-Lollipop uses the single-URI callback and later versions the array form,
            // matching which callback onShowFileChooser stored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            } else {
                fileCallbackLollipop.onReceiveValue(results);
                fileCallbackLollipop = null;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets fileChooser keep its own pending state across recreation.
        fileChooser.onSaveInstanceState(outState);
    }

    /**
     * Forwards progress and titles to this activity, raises storage quota, and routes file-chooser
     * requests by accepted type.
     */
    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwarded to the onProgressChanged2 hook, which does nothing here.
                onProgressChanged2(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BaseWebviewActivity.this.setTitle(title);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            /**
             * 文件选择，仅5.0及以上处理
             */
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // An older unanswered request is released with null before the new callback
                // replaces it.
                if (fileCallbackLollipop != null) {
                    fileCallbackLollipop.onReceiveValue(null);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fileCallbackLollipop = filePathCallback;
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    if ("image/*".equals(acceptTypes[0])) {
                        fileChooser.choosePhoto(false, 1600, imageCallback);
                    } else if ("video/*".equals(acceptTypes[0])) {
                        //拍摄视频
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(takeVideoIntent, 2);
                        }
                    } else {
                        //选择文件
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        startActivityForResult(
                                Intent.createChooser(
                                        intent, "选择文件"),
                                1);
                    }
                }
                // Returning true tells the WebView that this code will answer the callback.
                return true;
            }
        });
    }

    /**
     * Progress hook for subclasses, called with each value from onProgressChanged.
     */
    protected void onProgressChanged2(int newProgress) {

    }

    /**
     * Delivers a chosen photo to whichever chooser callback suits the OS level; an empty path
     * shows a notice and delivers null, which releases the request.
     */
    private ImageChooser.Callback imageCallback = new ImageChooser.Callback() {
        @Override
        public void onImageResult(String imagePath) {
            final Uri uri;
            Uri[] results;
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtils.show("未获取到图片");
                uri = null;
                results = null;
            } else {
                uri = Uri.fromFile(new File(imagePath));
                results = new Uri[]{uri};
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            } else {
                fileCallbackLollipop.onReceiveValue(results);
                fileCallbackLollipop = null;
            }
        }
    };

    @Override
    public void onRefresh() {
        reloadPage();
    }

    @Override
    public void reloadPage() {
        webView.reload();
    }

    /**
     * Builds a javascript: call and runs it on the UI thread, since JsInterface methods call it
     * from off that thread. For example, ("getImageURL", "a.png", 3) produces
     * javascript:getImageURL('a.png',3).
     */
    public void callJsMethod(String methodName, Object... args) {
        final StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append(methodName);
        if (args.length == 0) {
            builder.append("()");
        } else {
            builder.append("(" + wrapJsArg(args[0]));
            for (int i = 1; i < args.length; i++) {
                builder.append("," + wrapJsArg(args[i]));
            }
            builder.append(")");
        }
        DevUtil.d(logTag, "callJsMethod " + builder.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(builder.toString());
            }
        });
    }

    /**
     * Integer, Float and Double pass through bare; everything else, including Long, Boolean and
     * null, becomes a quoted string, so null turns into 'null'.
     */
    Object wrapJsArg(Object arg) {
        if (arg instanceof Integer || arg instanceof Float || arg instanceof Double) {
            return arg;
        }
        return "'" + escapeJs(String.valueOf(arg)) + "'";
    }

    /**
     * 转义单引号字符串中的特殊字符
     */
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        dialogHelper.dismissDialog();
        super.onDestroy();
    }

    /**
     * 添加webView对和手机返回键的监听
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack() && !disableBack) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Page-script bridge: exec looks up a method by name on the handler's class, taking one
     * argument of the parsed JSON's runtime type. With the no-arg constructor the handler is this
     * object, so methods such as getNetIp below can be reached. For example, exec("getNetIp", "")
     * invokes getNetIp with an empty JSONObject and returns its string.
     */
    public class JsInterface {
        private Object handler;

        public JsInterface() {
            this.handler = this;
        }

        /**
         * Targets the given object instead; methods are then looked up on that object's class and
         * its direct superclass.
         */
        public JsInterface(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public String exec(String methodName, String paramsJson) {
            String result = null;
            Object object;
            DevUtil.d(logTag, methodName + "-" + paramsJson);
            try {

                if (paramsJson == null) {
                    paramsJson = "";
                }

                handler.getClass().getSuperclass();
                // The lookup uses the parsed value's class, so a "[...]" argument needs a
                // JSONArray parameter and anything else needs an org.json JSONObject parameter.
                object = parseJson(paramsJson);
                Method method = handler.getClass().getDeclaredMethod(methodName, object.getClass());
                Object objResult = method.invoke(handler, object);
                if (objResult != null) {
                    result = objResult.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    object = parseJson(paramsJson);
                    Method method = handler.getClass().getSuperclass()
                            .getDeclaredMethod(methodName, object.getClass());
                    Object objResult = method.invoke(handler, object);
                    if (objResult != null) {
                        result = objResult.toString();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    result = "";
                }
            }
            return result;
        }

        /**
         * The first character decides the type: '{' gives an object and '[' gives an array.
         * Anything else, such as a leading space, or malformed JSON, gives an empty JSONObject.
         */
        private Object parseJson(String paramsJson) {
            Object result;
            if (TextUtils.isEmpty(paramsJson)) {
                result = new org.json.JSONObject();
            } else {
                try {
                    if (paramsJson.charAt(0) == '{') {
                        result = new org.json.JSONObject(paramsJson);
                    } else if (paramsJson.charAt(0) == '[') {
                        result = new JSONArray(paramsJson);
                    } else {
                        result = new org.json.JSONObject();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new org.json.JSONObject();
                }
            }
            return result;
        }

        /**
         * 拍照接口
         *
         * @param config
         * {
         *      cropPhoto : true/false, //裁剪
         *      imageMaxSize : 1600, //压缩
         * }
         */
        public void takePhoto(org.json.JSONObject config) {
            // Missing keys default through optBoolean and optInt to false and 0.
            fileChooser.setCompress(false);
            boolean cropPhoto = config.optBoolean("cropPhoto");
            int imageMaxSize = config.optInt("imageMaxSize");
            fileChooser.takePhoto(cropPhoto, imageMaxSize);
        }

        /**
         * 从本地拿图片
         *
         * @param config
         * {
         *      cropPhoto : true/false, //裁剪
         *      imageMaxSize : 1600, //压缩
         * }
         */
        public void pickPhoto(org.json.JSONObject config) {
            fileChooser.setCompress(false);
            boolean cropPhoto = config.optBoolean("cropPhoto");
            int imageMaxSize = config.optInt("imageMaxSize");
            fileChooser.pickPhoto(cropPhoto, imageMaxSize);
        }

        /**
         * 拍摄图片接口(带回调)
         */
        public void takePhoto(ImageChooser.Callback callback, boolean cropPhoto) {
            // The boolean is handed to setCompress, while the chooser always gets crop false and
            // size 1600.
            fileChooser.setCompress(cropPhoto);
            fileChooser.takePhoto(false, 1600, callback);
        }

        /**
         * 拍摄图片接口(带回调)
         */
        public void takePhoto(ImageChooser.Callback callback, boolean cropPhoto, int imageMaxSize, String note) {
            // Same as the two-argument form, but also forwards imageMaxSize and note next to the
            // fixed 1600.
            fileChooser.setCompress(cropPhoto);
            fileChooser.takePhoto(false, 1600, callback, imageMaxSize, note);
        }

        /**
         * 拍照接口, 带回调
         *
         * @param config   {
         *                 cropPhoto : true/false, //裁剪
         *                 imageMaxSize : 1600, //压缩
         *                 }
         */
        public void takePhoto(org.json.JSONObject config, ImageChooser.Callback callback) {
            fileChooser.setCompress(false);
            boolean cropPhoto = config.optBoolean("cropPhoto");
            int imageMaxSize = config.optInt("imageMaxSize");
            fileChooser.takePhoto(cropPhoto, imageMaxSize, callback);
        }

        /**
         * 从本地拿图片
         *
         * @param config
         * {
         *      cropPhoto : true/false, //裁剪
         *      imageMaxSize : 1600, //压缩
         * }
         */
        public void pickPhoto(org.json.JSONObject config, ImageChooser.Callback callback) {
            fileChooser.setCompress(false);
            boolean cropPhoto = config.optBoolean("cropPhoto");
            int imageMaxSize = config.optInt("imageMaxSize");
            fileChooser.pickPhoto(cropPhoto, imageMaxSize, callback);
        }

        /**
         * 拿图片接口(带回调)
         */
        public void pickPhoto(ImageChooser.Callback callback, boolean cropPhoto) {
            fileChooser.setCompress(cropPhoto);
            fileChooser.pickPhoto(false, 1600, callback);
        }


        /**
         * 上传图片js接口，上传完成后回调getImageURL
         * @param object {
         *      compress: 0,1
         *      cameraOnly: 0.1
         *      picId:0
         * }
         */
        public void android_upload_photo_js_methord(org.json.JSONObject object) {
            // Defaults apply when no object is given: no compress flag, gallery mode and picId -1.
            // Inside an object, missing keys read as 0. The chosen image is uploaded, and on
            // success the page receives getImageURL(finalUrl, picId).
            boolean cropPhoto = false;
            int cameraOnly = 0;
            int picId = -1;
            if (object != null) {
                int compress = object.optInt("compress");
                cropPhoto = compress == 1;
                cameraOnly = object.optInt("cameraOnly");
                picId = object.optInt("picId");
            }
            // Final copy so the inner callback can capture the picture id.
            final int finalPicId = picId;
            ImageChooser.Callback uploadCallback = new ImageChooser.Callback() {
                @Override
                public void onImageResult(String imagePath) {
                    final UploadBeanForRx rx = new UploadBeanForRx();
                    ImageUploader.upload(imagePath, rx, false)
                            .compose(RxTransformers.applySchedulers(getMvpView(), true))
                            .as(BaseWebviewActivity.this.getMvpView().autoDisposable())
                            .subscribe(new ResponseSubscriber<com.velvafen.basic.module.pojo.network.ResponseBody>(getMvpView()) {
                                @Override
                                public void onSuccess(com.velvafen.basic.module.pojo.network.ResponseBody res) {
                                    notifyImageUrl(res);
                                }

                                public void notifyImageUrl(com.velvafen.basic.module.pojo.network.ResponseBody res) {
                                    callJsMethod("getImageURL", rx.getFinalUrl(),finalPicId);
                                }
                            });
                }
            };
            // cameraOnly 0 picks from the gallery; any other value opens the camera.
            if (cameraOnly == 0) {
                pickPhoto(uploadCallback, cropPhoto);
            } else {
                takePhoto(uploadCallback, cropPhoto);
            }
        }

        /**
         * 分享调起
         * @param config
         *      shareUrl：分享地址
         */
        public void show_share_page(org.json.JSONObject config) {
            // The share URL is set only when shareUrl is non-empty. The dialog is built on the UI
            // thread from the whole config, since bridge calls arrive on another thread.
            String baseUrl = config.optString("shareUrl");
            if (!TextUtils.isEmpty(baseUrl)) {
                ShareManager.getInstance().setShareUrl(baseUrl);
            }
            final org.json.JSONObject shareConfig = config;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog dialog = new ShareDialog(getActivity(), shareConfig);
                    dialog.show();
                }
            });
        }

        /**
         * 分享图标
         */
        public void showShareButton(org.json.JSONObject config) {
            // The config is not read. On the main thread it adds a toolbar text action whose click
            // runs the page's androidShare() function.
            ContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setCustomTextTitle("分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:androidShare()");
                        }
                    });
                }
            });
        }

        /**
         * 经纬度信息
         * @return 拿出来的同步方法
         */
        public String android_js_call_current_gps(org.json.JSONObject config) {
            // Blocks the calling bridge thread until location work reports. All three callbacks
            // store the current PhoneInfo coordinates, so whichever fires first ends the wait. The
            // map is polled every 200 ms and then returned as JSON with Lat and Lng keys.
            final Map<String, Object> params = new HashMap<>();
            LocationUpdator updator = new LocationUpdator(1000, new LocationUpdator.LocationCallback() {
                @Override
                public void onLocated() {
                    params.put("Lat", PhoneInfo.lat);
                    params.put("Lng", PhoneInfo.lng);
                }

                @Override
                public void onFailed() {
                    params.put("Lat", PhoneInfo.lat);
                    params.put("Lng", PhoneInfo.lng);
                }

                @Override
                public void onTimeout() {
                    params.put("Lat", PhoneInfo.lat);
                    params.put("Lng", PhoneInfo.lng);
                }
            });
            updator.start();
            boolean waitNext = true;
            while (waitNext) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!params.isEmpty()) {
                    waitNext = false;
                }
            }
            return JSON.toJSONString(params);
        }

        /**
         * 对content签名后返回
         */
        public String android_js_call_signed_header(org.json.JSONObject config) throws JSONException {
            // getString throws when "content" is missing, and exec then turns that into an empty
            // result.
            String content = config.getString("content");
            String header = SignUtil.sign(content);
            return header;
        }

        /**
         * 返回所有配置的key和value
         */
        public String config_params_all(org.json.JSONObject config) {
            // One "name : value" line per config entry; an empty or missing list returns "".
            StringBuffer builder = new StringBuffer();
            List<Config> configList = ConfigCenter.getAllConfigs();
            if (!CollectionUtil.isEmpty(configList)) {
                for (Config c : configList) {
                    builder.append(c.getParamName()).append(" : ").append(c.getParamValue()).append("\n");
                }
            }
            return builder.toString();
        }


        /**
         * 返回网络的ip
         */
        public String getNetIp(org.json.JSONObject config) {
            // The config argument is ignored; the one-argument signature exists only so exec can
            // find the method.
            return JDDeviceInfo.getNetIp();
        }

    }

    @Subscribe
    public void onGetShareEvent(ShareEvent event) {
        DevUtil.d("share", event.toString());
        String eventStr = event.toString();
        webView.loadUrl("javascript:onAndroidShareResult('" + escapeJs(eventStr) + "')");
    }

    @Override
    public MvpView getMvpView() {
        return this;
    }

    /**
     * 根据错误码决定策略
     *
     * @return 是否已重新加载
     */
    protected boolean handleReceivedError(int errorCode, String description, String failingUrl) {
        String des = "doOnReceiverdError.errorCode=" + errorCode + "|description=" + description + "|url=" + failingUrl;
        DevUtil.d(logTag, des);
        JSONObject dsc = new JSONObject();
        dsc.put("errorCode", errorCode);
        dsc.put("description", description);
        dsc.put("failingUrl", failingUrl);
        AppLogger.log("930823", dsc);
        this.failingUrl = failingUrl;
        Uri uri = Uri.parse(failingUrl);
        String host = uri.getHost();
        HostUtil.setHostMarked(host, true);
        if (!hasReloadedOnError && NetUtil.isNetworkAvailable(BaseWebviewActivity.this)) {
            // The flag is set before the host check, so an invalid host also uses up the one
            // retry. From then on, every valid-host request is intercepted.
            hasReloadedOnError = true;
            try {
                boolean isValidHost = HostChecker.isValidHost(host);
                if (!isValidHost) {
                    //过滤无效的http请求，如果无效的host，直接返回不拦截。
                    return false;
                }
                if (webView != null) {
                    webView.reload();
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }


    /**
     * Subclass hook called on each page finish; success is false when the page is the one that
     * just failed.
     */
    protected void onPageLoaded(boolean success) {
    }

    /**
     * Subclass hook called at each page start, after currentUrl and the start time are recorded.
     */
    protected void onPageStartedHook() {

    }
}
