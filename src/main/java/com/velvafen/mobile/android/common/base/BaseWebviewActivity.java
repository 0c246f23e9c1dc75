/*
 * Hosts a web page inside an activity: onCreate binds the web view, installs a chrome client and a
 * web view client, appends a user agent suffix, then loads the "extras_url" extra with headers
 * from HttpInterceptor. The web view client sends special URL schemes out of the page. After a
 * load error, or for a host flagged in WebHostCache, it refetches requests to hosts that HostUtils
 * accepts through ResourceApi, turning OkHttp responses into WebResourceResponse objects and
 * copying Set-Cookie into CookieManager. File chooser requests and photo actions share the two
 * ValueCallback fields and the WebPhotoPicker, and results come back through onActivityResult or a
 * picker callback. The inner JsonJavaScriptInterface dispatches page calls by reflection, and Java
 * calls into the page by loading javascript: URLs.
 */
package com.velvafen.mobile.android.common.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.dialog.DialogHost;
import com.velvafen.mobile.library.utils.JDDeviceInfo;
import com.velvafen.mobile.android.common.network.SignUtils;
import com.velvafen.mobile.android.common.resource.ResourceApi;
import com.velvafen.mobile.android.common.router.RouterInterceptor;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.delivery.event.AppForegroundEvent;
import com.velvafen.mobile.android.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.android.utils.LoadingDialogHelper;
import com.velvafen.mobile.android.utils.LocationUpdator;
import com.velvafen.mobile.android.utils.MimeTypeHelper;
import com.velvafen.mobile.android.utils.PhoneUtils;
import com.velvafen.mobile.android.utils.PhotoUploader;
import com.velvafen.mobile.android.utils.UrlUtils;
import com.velvafen.mobile.android.utils.WebHostCache;
import com.velvafen.mobile.android.utils.WebPhotoPicker;
import com.velvafen.mobile.android.utils.WebResourceCache;
import com.velvafen.mobile.android.utils.share.ShareManager;
import com.velvafen.mobile.android.utils.share.ShareResultEvent;
import com.velvafen.mobile.android.utils.share.dialog.ShareDialog;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogManager;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.qw.photo.constant.CompressStrategy;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.delivery.pojo.Config;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.HostUtils;
import com.pelbeza.commons.tools.NetworkUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.photo.PhotoPicker;
import com.pelbeza.commons.view.DadaWebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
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

public class BaseWebviewActivity extends ImdadaActivity implements SwipeRefreshLayout.OnRefreshListener,
        DialogHost, MvpView {

    /**
     * Log tag for the local resource cache lines in the web view client; it is public, static and
     * not final, so any code can change it.
     */
    public static String cacheTag = "CacheTag";
    /**
     * Backs every DialogHost method of this activity, and is dismissed in both onStop and
     * onDestroy.
     */
    private MultiDialogManager dialogManager2 = new MultiDialogManager();
    /**
     * Created when the activity is constructed, so posted work runs on that thread's looper;
     * onSupportNavigateUp uses it to defer history logging, and syncCookies uses it for cookie
     * writes on KitKat.
     */
    protected Handler handler = new Handler();
    /**
     * Written in onCreate, shouldOverrideUrlLoading, onPageStarted and onPageFinished; volatile so
     * that a read on another thread sees the latest write.
     */
    public volatile String currentUrl = "";
    protected boolean statusFlag = false;
    /**
     * Forwarded as the toolbar flag when a "?_target=_blank" link opens a new instance of this
     * activity.
     */
    protected boolean useToolbar = true;

    /**
     * Assigned by onCloseClicked2 at the start of onCreate; everything after that in onCreate
     * dereferences it, so the layout must contain container_webview.
     */
    public DadaWebView webView;

    private TextView titleView;
    protected TextView backView;
    private TextView closeView;
    private View toolbarGroup;

    /**
     * Set by handleReceivedError after the first error while the network is connected. While it is
     * true, both shouldInterceptRequest overloads reroute every request to an accepted host
     * through interceptResource. It is reset only in onCreate.
     */
    protected boolean errorRetried = false;
    /**
     * Incremented on every call to either shouldInterceptRequest overload and reset in onCreate.
     */
    protected int requestCount = 0;
    /**
     * When true, onBackPressed skips the web history and goes straight to the default back
     * handling.
     */
    protected boolean webBackDisabled = false;

    private String tag = "BaseWebViewActivity";
    /**
     * When false, onBackPressed ignores the back key entirely.
     */
    protected boolean backEnabled = true;

    /**
     * Created at the end of onCreate; onActivityResult and onSaveInstanceState forward to it, and
     * the JavaScript interface drives it.
     */
    protected WebPhotoPicker photoPicker;

    /**
     * Single-Uri callback read on the pre-Lollipop branches; each delivery is followed by setting
     * it to null.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Holds the callback from the latest onShowFileChooser call. Every delivery path sends a value
     * and then clears the field, so each request is answered at most once.
     */
    private ValueCallback<Uri[]> filePathsCallback;

    /**
     * Set by handleReceivedError and compared against the finished URL in onPageFinished, which
     * then clears it to an empty string.
     */
    private String failingUrl;


    @Override
    protected int getActionMenuId() {
        // Zero means this activity supplies no action menu resource.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Per-instance retry state: a new activity gets one error reload again and a fresh request
        // counter.
        errorRetried = false;
        requestCount = 0;

        // Must come first, because every later step in onCreate dereferences webView.
        onCloseClicked2();

        // The page and server see the default agent followed by " dada-knight/" and the app
        // version name.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " dada-knight/" + PhoneInfo.versionName);

        // The chrome client and the web view client are installed before loadUrl, so callbacks for
        // the first page reach them.
        onFeedbackSent();
        onBackClicked();

        // Headers from HttpInterceptor go only with this first load and with the link loads that
        // shouldOverrideUrlLoading reissues; other navigations carry none of them.
        Map<String, String> headers1 = HttpInterceptor.buildHeaders();
        // The URL has already been normalized by createIntent, so a routed dadaknight link arrives
        // here as the decoded routerURI value.
        String url = getIntentExtras().getString("extras_url");
        webView.loadUrl(url, headers1);
        // loadUrl is asynchronous, so getUrl may still return null or the previous URL here;
        // onPageStarted overwrites currentUrl with the real one.
        currentUrl = webView.getUrl();
        WebviewInitializer.init(this);

        // Built only after the web view exists, because the picker is constructed around it.
        photoPicker = new WebPhotoPicker(this, webView);

    }

    @Override
    public MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {
        // super.initViews runs first so the views that findViews looks up are in place.
        super.initViews();

        findViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.toolbar_webview_v2;
    }

    /**
     * Caches the toolbar views and wires the back and close buttons; the casts assume the ids in
     * toolbar_webview_v2.
     */
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);

        backView = (TextView) findViewById(R.id.navigation_back);
        backView.setOnClickListener(goBackListener);

        closeView = (TextView) findViewById(R.id.navigation_close);
        closeView.setOnClickListener(closeListener);

        toolbarGroup = (View) findViewById(R.id.group_toobar);
        // The action bar title is turned off because setTitle writes the text into titleView
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    /**
     * Back steps through the web history first; with no history left it closes the activity
     * through onSupportNavigateUp.
     */
    protected View.OnClickListener goBackListener = new View.OnClickListener() {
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
     * Close ignores the web history and always finishes the activity.
     */
    protected View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSupportNavigateUp();
        }
    };

    @Override
    public void showMessageDialog(String message) {
        dialogManager2.showMessage(message);
    }

    @Override
    public void showProgressDialog(ProgressDialog dialog) {
        dialogManager2.showProgress(dialog);
    }

    @Override
    public ProgressDialog getCurrentProgressDialog() {
        return dialogManager2.getShowingProgressDialog();
    }

    @Override
    public void showDialogView(MultiDialogView dialog) {
        dialogManager2.showView(dialog);
    }

    private void logUrls(List<String> list) {
        // Debug output only: the URL list serialized as JSON under the webView tag.
        DevUtil.d("webView", "close = " + JsonSerializer.toJson(list));
    }

    /**
     * Collects history entries from the first up to the current one and drops forward entries.
     * With four entries and current index 2, for example, it logs three URLs.
     */
    private void onCloseClicked() {
        List<String> urlList = new ArrayList<>();
        if (webView != null) {
            WebBackForwardList bf = webView.copyBackForwardList();
            int currentIndex = bf.getCurrentIndex();
            for (int i = 0; i <= currentIndex; i++) {
                if (bf.getItemAtIndex(i) != null) {
                    urlList.add(bf.getItemAtIndex(i).getUrl());
                }
            }
        }
        logUrls(urlList);
    }

    /**
     * Hook for subclasses, called from the chrome client's onProgressChanged with the page
     * progress.
     */
    protected void onProgressUpdate(int newProgress) {
    }

    @Override
    protected void setToolbarVisibility(int hideAction) {
        DevUtil.d("qw", "hideAction" + hideAction);
        if (this.toolbarGroup != null) {
            switch (hideAction) {
                case -1:
                    toolbarGroup.setVisibility(View.GONE);
                    break;
                case 0:
                    toolbarGroup.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void setTitle(@NonNull CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Crops into the cache directory under the picked file's last path segment. A path of
     * /a/b/c.jpg, for example, gives cacheDir/c.jpg, and a path with no separator is used whole. A
     * null Uri or activity only shows a toast.
     */
    protected void startImageCrop(Activity pickActivity, Uri pickImageUri) {
        if (pickImageUri == null || pickActivity == null) {
            ToastUtils.showShortToast("未选择图片!");
        } else {
            int start = pickImageUri.getPath().lastIndexOf(File.separator);
            String fileName = "";
            if (start < 0) {
                fileName = pickImageUri.getPath();
            } else {
                fileName = pickImageUri.getPath().substring(start + 1, pickImageUri.getPath().length());
            }
            Uri output = Uri.fromFile(new File(pickActivity.getCacheDir(), fileName));
            // Request code for the crop screen's result, which goes to pickActivity rather than to
            // this activity.
            int requestCode = 111;

            Intent intent = ActivityCircleImageCrop.createIntent(getApplicationContext(), pickImageUri, output);

            pickActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // History logging is posted to the handler so that finish() is called first; the method
        // always reports the up navigation as handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCloseClicked();
            }
        });

        finish();
        return true;
    }


    @Override
    protected TextView setCustomTextButton(String title, View.OnClickListener l) {
        if (getSupportActionBar() == null) {
            DevUtil.d(tag, "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }
        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.custom_tv_1);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
        textView.setOnClickListener(l);
        return textView;
    }

    @Override
    protected TextView setCustomTextButtonWithStyle(String title, View.OnClickListener l, int iconResId) {
        if (getSupportActionBar() == null) {
            DevUtil.d(tag, "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }
        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.custom_tv_1);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
        textView.setOnClickListener(l);
        return textView;
    }

    @Override
    protected ImageView setCustomImageButton(int imgRes, View.OnClickListener l) {
        if (getSupportActionBar() == null) {
            DevUtil.d(tag, "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }
        ImageView imageView = (ImageView) findViewById(R.id.custom_iv);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imgRes);
        imageView.setOnClickListener(l);
        return imageView;
    }


    /**
     * Builds and installs the WebViewClient that handles URL routing, page lifecycle hooks, error
     * handling and request interception.
     */
    private void onBackClicked() {
        WebViewClient webViewClient = new android.webkit.WebViewClient() {
            // Set at each onPageStarted to the wall-clock time in milliseconds.
            long lastPageStartTime;


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The legacy error callback shares handleReceivedError with the SSL path.
                handleReceivedError(errorCode, description, failingUrl);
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

                handleReceivedError(errorCode, description, failingUrl);
                // Certificate errors are never accepted
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DevUtil.d(tag, "shouldOverrideUrlLoading.url=" + url);
                // The length check keeps the number nonempty: "tel:123" dials "123", while a bare
                // "tel:" falls through to the later branches.
                if (url.startsWith("tel:") && url.length() > 4) {
                    PhoneUtils.callPhone(getActivity(), url.substring(4));
                } else if (url.contains("weixin://")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        new MultiDialogView("noWechat", null, getString(R.string.no_wechat), null,
                                null, new String[]{getString(R.string.i_know)}, BaseWebviewActivity.this, MultiDialogView.Style.Alert,
                                3, new DialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(Object id, int index) {

                            }
                        }).setCancelable(true).show();
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new MultiDialogView("noAlipay", null, getString(R.string.no_alipay), getString(R.string.cancel), null,
                                new String[]{getString(R.string.install_now)}, BaseWebviewActivity.this, MultiDialogView.Style.Alert, 3,
                                new DialogItemClickListener() {
                                    @Override
                                    public void onDialogItemClick(Object id, int index) {
                                        if (index == 0) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }
                                }).setCancelable(true).show();
                    }
                } else if ("dadaknight://app.example/IdCert/activity".equals(url)) {
                    AppNavigator.openIdCert();
                } else {
                    // Matches any URL whose text begins with "app" or "dadaknight". When
                    // RouterInterceptor does not claim it, ARouter navigates with "_target=_blank"
                    // removed, and the page never loads it either way.
                    if (url.startsWith("dadaknight") || url.startsWith("app")) {
                        if (!RouterInterceptor.intercept(Uri.parse(url))) {
                            ARouter.getInstance().build(Uri.parse(url.replace("_target=_blank", ""))).navigation();
                        }
                        return true;
                    }

                    if (url.contains("?_target=_blank")) {
                        String cleanURL = url.replace("?_target=_blank", "");
                        startActivity(BaseWebviewActivity.createIntent(getActivity(), getActivity().getClass(), cleanURL, useToolbar));
                        return true;
                    }

                    // Records the page being navigated away from, since the new URL is not loaded
                    // yet.
                    currentUrl = webView.getUrl();
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // The hit test is UNKNOWN_TYPE unless the user touched an element, so only
                    // touch-started http(s) navigations are reloaded with the app headers.
                    // Redirects and script navigations return false and load without them.
                    if (url.startsWith("http") && hitTestResult != null && hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                        Map<String, String> headers = HttpInterceptor.buildHeaders();
                        view.loadUrl(url, headers);
                        return true;
                    }

                    return false;

                }

                // Reached after the tel, weixin, alipay and IdCert branches, which all keep the
                // WebView from loading the URL.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                lastPageStartTime = System.currentTimeMillis();

                onPageStart();
                DevUtil.d(tag, "onPageStarted=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                onUrlChanged(!url.equals(failingUrl));
                currentUrl = url;
                failingUrl = "";

                if (webView != null) {
                    // Turns automatic image loading back on if it was switched off, once the page
                    // has finished.
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
                DevUtil.d(tag, "onPageFinished=" + url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                DevUtil.d(tag, "shouldInterceptRequest1.url=" + url);
                requestCount++;
                try {
                    Map<String, String> headers = HttpInterceptor.buildHeaders();
                    String host = Uri.parse(url).getHost();
                    // A URL with no host is never treated as an accepted host.
                    boolean isDadaUrl = !TextUtils.isEmpty(host) ? HostUtils.isDadaHost(host) : false;
                    // errorRetried reroutes every accepted host, while WebHostCache flags single
                    // hosts that have failed before.
                    if (isDadaUrl && (errorRetried || WebHostCache.isErrorHost(host))) {
                        return interceptResource(url, headers, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                              final WebResourceRequest request) {
                requestCount++;
                String url = request.getUrl().toString();
                DevUtil.d(tag, "shouldInterceptRequest2.start=" + url);
                WebResourceResponse cachedResponse = interceptWebRequest(view, request);
                if (cachedResponse != null) {
                    DevUtil.d(cacheTag, "matched ok");
                    final String finalUrl = request.getUrl().toString();
                    // The cache report is keyed by the activity's original extras_url, not by the
                    // page currently shown.
                    final String pageUrl = getIntentExtras().getString("extras_url");
                    view.post(() -> preloadResource(view, finalUrl, pageUrl));
                    return cachedResponse;
                }

                try {
                    Map<String, String> requestHeaders = request.getRequestHeaders();
                    String host = Uri.parse(url).getHost();
                    // Falls back to the app headers only when the request reports none.
                    if (requestHeaders == null) {
                        requestHeaders = HttpInterceptor.buildHeaders();
                    }
                    boolean isDadaUrl = !TextUtils.isEmpty(host) ? HostUtils.isDadaHost(host) : false;
                    // Every method except GET counts as POST and uses mode 1, so a PUT to an
                    // accepted host is also read through the Post-Params header.
                    boolean isPost = !(request.getMethod().equalsIgnoreCase("get"));
                    if (isDadaUrl && (errorRetried || WebHostCache.isErrorHost(host))) {
                        return interceptResource(url, requestHeaders, isPost ? 1 : 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Reports a served cache hit with the current page as referer; the 500 is passed to
            // WebResourceCache unchanged.
            private void preloadResource(WebView view, String url, String pageUrl) {
                String referer = view.getUrl();
                String currentPageUrl = WebResourceCache.getCacheKey(pageUrl);
                WebResourceCache.reportResource(referer, url, currentPageUrl, 500);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            private WebResourceResponse interceptWebRequest(WebView view, WebResourceRequest request) {
                if (!WebResourceCache.isEnabled()) {
                    return null;
                }
                String url = request.getUrl().toString();
                String pageUrl = getIntentExtras().getString("extras_url");

                if (!request.getMethod().equalsIgnoreCase("get")) {
                    return null;
                }

                if (!WebResourceCache.isMatched(pageUrl)) {
                    DevUtil.d(cacheTag, "shouldInterceptRequest: url:" + url + "****load webview not matched resource");
                    return null;
                }

                // Posted before the local file is checked, so the request is reported whether or
                // not a cached copy exists.
                view.post(() -> preloadRequest(view, request));

                String mimeType = WebResourceCache.getMimeType(url);
                try {
                    String cachedPath = WebResourceCache.getLocalPath(url);
                    if (!TextUtils.isEmpty(cachedPath)) {
                        File file = new File(cachedPath);
                        // A recorded path whose file is gone returns null, and the request goes to
                        // the network.
                        if (file.exists()) {
                            WebResourceResponse response =
                                    new WebResourceResponse(
                                            mimeType,
                                            "",
                                            200,
                                            "ok",
                                            WebResourceCache.getResponseHeaders(),
                                            new FileInputStream(file));
                            DevUtil.d(cacheTag, "shouldInterceptRequest: url:" + url + "****load local resource");
                            return response;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DevUtil.d(cacheTag, "匹配异常");
                }

                return null;
            }

            // Reports only when the request URL itself matches the cache, with 400 passed through
            // to WebResourceCache.
            private void preloadRequest(WebView view, WebResourceRequest request) {
                String referer = view.getUrl();
                String url = request.getUrl().toString();
                if (WebResourceCache.isMatched(url)) {
                    WebResourceCache.reportResource(referer, url, WebResourceCache.getCacheKey(url), 400);

                }

            }

        };

        // Replaces any client set earlier, so this class's routing and interception apply to every
        // navigation.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Returns null for an empty or schemeless URL, a scheme other than http or https, or an
     * unknown mode; a null return lets the WebView load the request itself. Mode 0 fetches with
     * GET and mode 1 re-sends a JSON POST.
     */
    @Nullable
    private WebResourceResponse interceptResource(String url, Map<String, String> requestHeaders,
                                                  int requestMode) throws IOException {
        DevUtil.d(tag, url);
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(url)
                || (uri.getScheme() == null)) {//异常Uri
            return null;
        }
        String scheme = uri.getScheme();
        if (!(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return null;
        }

        WebResourceResponse webResourceResponse = null;

        switch (requestMode) {
            case 0: {
                // currentPageUrl holds the URL's file extension. With no extension, or one
                // MimeTypeHelper cannot map, the resource is fetched synchronously with the
                // server's own type and headers.
                String currentPageUrl = MimeTypeHelper.getExtension(url);
                if (TextUtils.isEmpty(currentPageUrl)) {
                    webResourceResponse = requestResource(url, requestHeaders);
                    break;
                }
                String cacheUrl = MimeTypeHelper.getInstance().getMimeType(currentPageUrl);
                if (TextUtils.isEmpty(cacheUrl)) {
                    webResourceResponse = requestResource(url, requestHeaders);
                    break;
                }
                // With a known extension, the body is streamed asynchronously and labelled with
                // the extension's MIME type instead of the server's.
                webResourceResponse = buildResponse(url, requestHeaders, null, 0, cacheUrl);
                break;
            }

            case 1: {
                if (requestHeaders == null) {
                    break;
                }
                // The POST body is read from a Post-Params request header in either
                // capitalization; without it the request is left to the WebView.
                String postStr = requestHeaders.get("Post-Params");
                if (TextUtils.isEmpty(postStr)) {
                    postStr = requestHeaders.get("post-params");
                }
                if (TextUtils.isEmpty(postStr)) {
                    break;
                }
                try {
                    // A decoding failure keeps the raw header value.
                    postStr = URLDecoder.decode(postStr, "UTF-8");
                } catch (Exception ignored) {
                }
                // Expects "json=<body>": for example, json={"a":1} gives the type "json" and the
                // body {"a":1}. Any other type returns null.
                String dataType = postStr.split("=")[0];
                if (("json").equalsIgnoreCase(dataType)) {
                    String jsonStr = postStr.substring(dataType.length() + 1);
                    try {
                        webResourceResponse = requestJsonPost(url, requestHeaders, jsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return webResourceResponse;
    }

    /**
     * Blocking GET through ResourceApi on the calling interception thread; a null response leaves
     * the request to the WebView.
     */
    private WebResourceResponse requestResource(String url, Map<String, String> requestHeaders) {
        final Response response = ResourceApi.getInstance().get(url, requestHeaders);
        if (response != null) {
            return toWebResourceResponse(response);
        }
        return null;
    }


    /**
     * A Content-Type of "text/html; charset=gbk", for example, becomes the MIME type "text/html"
     * with the GBK charset; without a charset it uses UTF-8. The body stream is handed to the
     * WebView unread, and a missing body returns null.
     */
    private WebResourceResponse toWebResourceResponse(Response response) {
        if (response == null) {
            return null;
        }
        WebResourceResponse webResourceResponse = null;
        try {
            String charset = "UTF-8";
            InputStream inputStream;
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                okhttp3.MediaType contentType = responseBody.contentType();
                if (contentType != null && contentType.charset() != null) {
                    charset = contentType.charset().displayName();
                }
                inputStream = responseBody.byteStream();
                webResourceResponse = new WebResourceResponse(
                        contentType != null
                                ? contentType.type() + '/' + contentType.subtype()
                                : null,
                        charset,
                        inputStream);
                // Response headers can only be set on Lollipop and later; older versions get the
                // type and charset alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Map<String, String> headers = ResourceApi.getInstance().getResponseHeaders(response);
                    webResourceResponse.setResponseHeaders(headers);
                }
                // Cookies are copied only after a response object has been built.
                syncCookies(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the body is closed only if no response was built, since a built response
            // owns the stream.
            if (webResourceResponse == null && response.body() != null) {
                response.body().close();
            }
        }
        return webResourceResponse;

    }

    /**
     * Copies a single Set-Cookie value (OkHttp's header() returns the last one) into the WebView
     * cookie store. Exceptions are logged and ignored.
     */
    private void syncCookies(Response response) {
        try {
            if (response != null && response.headers() != null && response.headers().size() > 0) {
                String cookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    String url = response.request().url().toString();
                    String host = response.request().header("Host");
                    if (!TextUtils.isEmpty(host)) {
                        URL destHost = new URL(url);
                        url = url.replace(destHost.getHost(), host).replace("http:", "https:");
                    }
                    // On KitKat the write is posted to the activity handler; on other versions it
                    // runs on the calling thread.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        final String finalUrl = url;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                CookieManager.getInstance().setCookie(finalUrl, cookie);
                            }
                        });
                    } else {
                        CookieManager.getInstance().setCookie(url, cookie);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fastjson parse errors propagate to interceptResource, which catches them and returns null.
     */
    private WebResourceResponse requestJsonPost(String url, Map<String, String> requestHeaders,
                                                String body) {
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(body);
        final Response response = ResourceApi.getInstance().postJson(url, json, requestHeaders);
        if (response != null) {
            return toWebResourceResponse(response);
        }
        return null;
    }

    /**
     * Called only with mode 0 in this class: it returns a response whose body fills
     * asynchronously, with the encoding fixed at UTF-8. Mode 1 returns null, and any other mode
     * gives a response with a null stream.
     */
    private WebResourceResponse buildResponse(String url, Map<String, String> requestHeaders,
                                              String mimeType, int mode, String externalMimeType)
            throws IOException {
        InputStream inputStream = null;
        switch (mode) {
            case 0:
                inputStream = streamResource(url, requestHeaders);
                break;
            case 1:
                return null;
            default:
                break;
        }
        return new WebResourceResponse(externalMimeType, "UTF-8", inputStream);
    }

    // Streams the response body into the returned pipe once the request completes
    @NonNull
    private PipedInputStream streamResource(String url, Map<String, String> requestHeaders)
            throws IOException {
        // The pipe is returned at once so the WebView thread can start reading while the callback
        // writes; the writer blocks whenever the pipe buffer is full.
        final PipedOutputStream out = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(out);
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        Map<String, String> finalRequestHeaders = requestHeaders;
        ResourceApi.getInstance().getAsync(url,
                finalRequestHeaders, new ResourceApi.ResourceCallback() {
                    @Override
                    public void onResponse(Response response) {
                        InputStream inputStream = null;
                        try {
                            if (response != null && response.body() != null) {
                                inputStream = response.body().byteStream();
                                int len;
                                // Copies the body in 1024-byte chunks into the pipe.
                                byte[] buf = new byte[1024];
                                while ((len = inputStream.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closing the write end signals end of stream to the WebView reader;
                            // without it the reader would never see the body end.
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The async response's status and headers never reach the WebView;
                            // only its cookies are applied here.
                            syncCookies(response);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        DevUtil.d(tag, "requestResourceByOkHttp.fail=" + e);
                        try {
                            // On failure the pipe is closed unwritten, so the page receives an
                            // empty body.
                            out.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        return in;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // Reuses the dialog already showing, so nested loads share one dialog.
        ProgressDialog currentDialog = getCurrentProgressDialog();
        if (currentDialog != null) {
            return currentDialog;
        }
        return LoadingDialogHelper.create(this);
    }

    @Override
    public <T> AutoDisposeConverter<T> autoDisposable() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY
                )
        );
    }

    @Override
    public ProgressDialog createProgressDialog(int stringRes, String message) {
        // When a dialog is already showing, it is returned and the given string resource and
        // message are not applied.
        ProgressDialog currentDialog = getCurrentProgressDialog();
        if (currentDialog != null) {
            return currentDialog;
        }
        return LoadingDialogHelper.create(this, stringRes, message);
    }

    @Override
    public void dismissAllDialogs() {
        dialogManager2.dismissAll();
    }


    @Override
    public MultiDialogView getDialogView(String tag) {
        return dialogManager2.findDialogView(tag);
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
        // The page is told it became visible on every resume, including the first, which may come
        // before the page defines the function; callJsFunction's guard then makes it a no-op.
        callJsFunction("onWebviewAppear");
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        super.onStop();
        // Dialogs are dismissed before the page is told it disappeared.
        dialogManager2.dismissAll();

        callJsFunction("onWebviewDisappear");
    }

    /**
     * Both extras come from the same URL. A dadaknight link is replaced by its routerURI target,
     * and its query decides the toolbar flag.
     */
    public static Intent createIntent(Context context, Class<?> cls, String url,
                                      boolean useToolbar) {
        return new Intent(context, cls)
                .putExtra("extras_url", normalizeUrl(url))
                .putExtra("use_toolbar", resolveUseToolbar(url, useToolbar));
    }

    public static Intent createIntentWithHeader(Context context, Class<?> cls, String url,
                                                String headerHost,
                                                boolean useToolbar) {
        // Same as createIntent, plus a header_host extra.
        return new Intent(context, cls)
                .putExtra("extras_url", normalizeUrl(url))
                .putExtra("use_toolbar", resolveUseToolbar(url, useToolbar))
                .putExtra("header_host", headerHost);
    }

    /**
     * For a dadaknight URL, returns UrlUtils.decode of its routerURI query parameter; other URLs
     * pass through. A null URL throws inside the try and comes back as null.
     */
    private static String normalizeUrl(String url) {
        try {
            if (url.startsWith("dadaknight")) {
                return UrlUtils.decode(Uri.parse(url).getQueryParameter("routerURI"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * For a dadaknight URL the passed default is ignored: the flag is true only when
     * useToolbarInWebView is absent or empty, so "useToolbarInWebView=1" also gives false.
     */
    private static boolean resolveUseToolbar(String url, boolean useToolbarDefault) {
        try {
            if (url.startsWith("dadaknight")) {
                return TextUtils.isEmpty(Uri.parse(url).getQueryParameter("useToolbarInWebView"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useToolbarDefault;
    }

    /**
     * Binds webView from the layout. An override must still assign it, because onCreate uses it
     * immediately afterwards.
     */
    protected void onCloseClicked2() {
        webView = (DadaWebView) this.findViewById(R.id.container_webview);
    }

    /**
     * Hook called from onPageStarted after currentUrl and the start time are set.
     */
    protected void onPageStart() {
    }

    /**
     * Called on every page finish; the flag is true unless the finished URL is the one that last
     * failed.
     */
    protected void onUrlChanged(boolean goBackReceived) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DevUtil.d(tag, "onActivityResult.resultCode[%d]requestCode[%d]", resultCode, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A cancelled or empty result sends null, which releases the pending chooser.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                filePathsCallback = null;
            }
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri result = data.getData();
                Uri[] results = new Uri[]{result};
                // Pre-Lollipop results go to the single-Uri callback; later versions go to the
                // array callback set by onShowFileChooser.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                } else {
                    filePathsCallback.onReceiveValue(results);
                    filePathsCallback = null;
                }
            } else {
                // A cancelled capture still answers the chooser with null after the toast.
                ToastUtils.showShortToast("未获取到视频文件");
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker saves its own state so a capture can resume after the activity is recreated.
        photoPicker.onSaveInstanceState(outState);
    }

    /**
     * Receives the image chosen in onShowFileChooser's image branch. An empty path shows a toast
     * and sends null, which still releases the chooser.
     */
    private WebPhotoPicker.Callback photoCallback = new WebPhotoPicker.Callback() {
        @Override
        public void onPhotoReady(String imgFile) {
            Uri result = null;
            Uri[] results = null;
            if (TextUtils.isEmpty(imgFile)) {
                ToastUtils.showShortToast("未获取到图片");
            } else {
                result = Uri.fromFile(new File(imgFile));
                results = new Uri[]{result};
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            } else {
                filePathsCallback.onReceiveValue(results);
                filePathsCallback = null;
            }
        }
    };

    /**
     * Builds and installs the WebChromeClient for progress, titles, storage quota and file
     * choosing.
     */
    private void onFeedbackSent() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BaseWebviewActivity.this.onProgressUpdate(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String customTitle = !TextUtils.isEmpty(title)
                        && !(webView.getUrl() == null)
                        && !webView.getUrl().contains(title) ? title : "";
                BaseWebviewActivity.this.setTitle(customTitle);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                if (BaseWebviewActivity.this.filePathsCallback != null) {
                    BaseWebviewActivity.this.filePathsCallback.onReceiveValue(null);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BaseWebviewActivity.this.filePathsCallback = filePathCallback;
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();

                    if ("image/*".equals(acceptTypes[0])) {
                        // Images go to the photo picker, which answers through photoCallback; 1600
                        // is passed through unchanged.
                        photoPicker.choosePhoto(false, 1600, photoCallback);
                    } else if ("video/*".equals(acceptTypes[0])) {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Capture is started only if some app resolves the intent, and its result
                        // comes back as request code 2.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intent, 2);
                        }

                    } else {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        // Any other type opens a generic content chooser, whose result comes back
                        // as request code 1.
                        startActivityForResult(Intent.createChooser(i, "选择文件"), 1);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        onAfterInit();
    }

    @Override
    public void onAfterInit() {
        webView.reload();
    }

    public void callJsMethod(final String method, Object... args) {
        final StringBuilder jsMethod = new StringBuilder("javascript:");
        jsMethod.append(method);
        if (args.length == 0) {
            jsMethod.append("()");
        } else {
            jsMethod.append("(" + toJsArg(args[0]));
            for (int i = 1; i < args.length; i++) {
                jsMethod.append("," + toJsArg(args[i]));
            }
            jsMethod.append(")");
        }
        DevUtil.d(tag, "callJsMethod " + jsMethod.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(jsMethod.toString());
                }
            }
        });
    }

    /**
     * Produces a guarded call such as "javascript:window.onWebviewAppear&&
     * window.onWebviewAppear()", which does nothing when the page has not defined the function.
     */
    public void callJsFunction(final String function, Object... args) {
        final StringBuilder jsMethod = new StringBuilder("javascript:");
        jsMethod.append("window.").append(function).append("&& ").append("window.").append(
                function);
        if (args.length == 0) {
            jsMethod.append("()");
        } else {
            jsMethod.append("(").append(toJsArg(args[0]));
            for (int i = 1; i < args.length; i++) {
                jsMethod.append(",").append(toJsArg(args[i]));
            }
            jsMethod.append(")");
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsMethod.toString());
            }
        });
    }

    /**
     * Integer, Float and Double pass through as bare literals; everything else, Long and null
     * included, becomes a quoted string. So 5L becomes '5', null becomes 'null', and it's becomes
     * 'it\'s'.
     */
    Object toJsArg(Object arg) {
        if ((arg instanceof Integer) || (arg instanceof Float) || (arg instanceof Double)) {
            return arg;
        }
        // Escape so the value stays inside the single-quoted JS string literal
        String text = String.valueOf(arg)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        return "'" + text + "'";
    }

    /**
     * android 给js注入的接口
     */
    public class JsonJavaScriptInterface {

        /**
         * Object whose class is searched for the method named by exec; the no-argument constructor
         * makes it this interface object itself.
         */
        private Object handler;

        public JsonJavaScriptInterface() {
            handler = this;
        }

        public JsonJavaScriptInterface(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public String exec(String methodName, String arg) {

            DevUtil.d(tag, "" + methodName + "-" + arg);
            Object jsonObj;
            Object result;
            if (arg == null) {
                arg = "";
            }

            try {
                Class superClass = handler.getClass()
                        .getSuperclass();
                jsonObj = parseJson(arg);
                result = handler.getClass()
                        .getDeclaredMethod(methodName, jsonObj.getClass())
                        .invoke(handler, jsonObj);

                // A void method or a null result returns null to the page; otherwise the result's
                // toString().
                return result != null ? result.toString() : null;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    jsonObj = parseJson(arg);
                    result = handler.getClass().getSuperclass().getDeclaredMethod(methodName,
                            jsonObj.getClass()).invoke(handler, jsonObj);
                    return result != null ? result.toString() : null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return "";
                }
            }
        }

        /**
         * Decides by the first character. Empty input, malformed JSON or any other leading
         * character all give an empty JSONObject, so "abc" and "{bad" both become {}.
         */
        private Object parseJson(String arg) {
            if (TextUtils.isEmpty(arg)) {
                return new org.json.JSONObject();
            }
            try {
                if (arg.charAt(0) == '{') {
                    return new org.json.JSONObject(arg);
                } else if (arg.charAt(0) == '[') {
                    return new JSONArray(arg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new org.json.JSONObject();
        }

        /**
         * Missing keys fall back to optBoolean's false and optInt's 0; cropping is switched off
         * before the capture starts.
         */
        public void takePhoto(org.json.JSONObject jsonObject) {
            photoPicker.setNeedCrop(false);
            photoPicker.takePhoto(jsonObject.optBoolean("cropPhoto"),
                    jsonObject.optInt("imageMaxSize"));
        }

        public void pickPhoto(org.json.JSONObject jsonObject) {
            photoPicker.setNeedCrop(false);
            photoPicker.pickPhoto(jsonObject.optBoolean("cropPhoto"),
                    jsonObject.optInt("imageMaxSize"));

        }

        /**
         * Java-side overloads pass a fixed false and 1600 to the picker; cropping comes only from
         * needCrop.
         */
        public void takePhoto(WebPhotoPicker.Callback callback, boolean needCrop) {
            photoPicker.setNeedCrop(needCrop);
            photoPicker.takePhoto(false, 1600, callback);
        }

        public void takePhoto(WebPhotoPicker.Callback callback, boolean needCrop, int maxSize,
                              String compressStrategy) {
            photoPicker.setNeedCrop(needCrop);
            photoPicker.takePhoto(false, 1600, callback, maxSize, compressStrategy);
        }

        public void takePhoto(org.json.JSONObject jsonObject, WebPhotoPicker.Callback callback) {
            photoPicker.setNeedCrop(false);
            photoPicker.takePhoto(jsonObject.optBoolean("cropPhoto"),
                    jsonObject.optInt("imageMaxSize"), callback);
        }

        public void pickPhoto(org.json.JSONObject jsonObject, WebPhotoPicker.Callback callback) {
            photoPicker.setNeedCrop(false);
            photoPicker.pickPhoto(jsonObject.optBoolean("cropPhoto"),
                    jsonObject.optInt("imageMaxSize"), callback);
        }

        public void pickPhoto(WebPhotoPicker.Callback callback, boolean needCrop) {
            photoPicker.setNeedCrop(needCrop);
            photoPicker.pickPhoto(false, 1600, callback);
        }

        /**
         * compress equal to 1 sets needCompress. cameraOnly 0 selects and 1 captures through
         * PhotoPicker, passing 100 when compressing and 80 otherwise. 2 picks and any other value
         * captures through WebPhotoPicker, with the compress flag passed as the needCrop argument.
         * picId is -1 without a JSON object and 0 when the key is missing.
         */
        public void android_upload_photo_js_methord(org.json.JSONObject jsonObject) {
            boolean needCompress = false;
            int picId = -1;
            int cameraOnly = 0;
            if (jsonObject != null) {
                needCompress = (jsonObject.optInt("compress")==1);
                cameraOnly = jsonObject.optInt("cameraOnly");
                picId = jsonObject.optInt("picId");
            }
            int finalPicId = picId;
            WebPhotoPicker.Callback uploadCallback = new WebPhotoPicker.Callback() {
                @Override
                public void onPhotoReady(String imgFile) {
                    // A null path ends the flow with only a log line, and the page gets no
                    // callback.
                    if(imgFile == null){
                        DevUtil.d("tinker","fix path");
                        return;
                    }
                    // On success the page's getImageURL receives the uploaded URL and the picId it
                    // supplied.
                    PhotoUploader.upload(imgFile, false).compose(ResponseTransformer.create(
                            getMvpView(), true
                    )).as(getMvpView().autoDisposable()).subscribe(new ResponseSubscriber(getMvpView()) {
                        @Override
                        public void onSuccess(Object result) {
                            onUploaded((com.velvafen.basic.module.pojo.network.ResponseBody) result);
                        }

                        public void onUploaded(com.velvafen.basic.module.pojo.network.ResponseBody response) {
                            callJsMethod("getImageURL", response.getFinalUploadUrl(), finalPicId);
                        }
                    });
                }
            };

            int finalCameraOnly = cameraOnly;
            boolean finalNeedCompress = needCompress;
            // Posted to the UI thread, because bridge methods run on the WebView's JavaScript
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (finalCameraOnly == 0) {
                        PhotoPicker.selectPhoto(getActivity(), uploadSuccessImage(finalPicId), FileUtils.newImageFile(),
                                finalNeedCompress  ? 100 : 80, CompressStrategy.MATRIX);
                    }
                    else if (finalCameraOnly == 1) {
                        PhotoPicker.takePhoto(getActivity(), uploadSuccessImage(finalPicId), FileUtils.newImageFile(),
                                finalNeedCompress  ? 100 : 80, CompressStrategy.MATRIX);
                    } else if (finalCameraOnly == 2) {
                        pickPhoto(uploadCallback, finalNeedCompress);
                    } else {
                        takePhoto(uploadCallback, finalNeedCompress);
                    }
                }
            });
        }

        /**
         * Logs event 10013 each time the callback is created, before any photo is taken. The two
         * no-argument overrides do nothing. The exception override toasts and logs 10014 with
         * prefix "4". The result override uploads only when the result and the object from its a()
         * are both non-null and that object exists.
         */
        public com.qw.photo.callback.b uploadSuccessImage(int picId) {

            AppLogger.logEvent(10013, "");
            return new com.qw.photo.callback.b<com.qw.photo.b.b>() {
                @Override
                public void a() {

                }

                @Override
                public void b() {

                }

                @Override
                public void a(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("图片上传失败，请重试");
                    AppLogger.logEvent(10014, "4" + (e != null ? e.getMessage() : ""));
                }

                @Override
                public void a(com.qw.photo.b.b objectPhotoResult) {
                    if (objectPhotoResult == null || objectPhotoResult.a() == null || !objectPhotoResult.a().exists()) {
                        ToastUtils.showToast("图片上传失败，请重试");
                        AppLogger.logEvent(10014, "1");
                        return;
                    }
                    uploadImage(objectPhotoResult, picId);
                }
            };
        }

        /**
         * A non-empty shareUrl is prepared before the dialog opens; the whole JSON object is
         * handed to ShareDialog on the UI thread.
         */
        public void show_share_page(org.json.JSONObject jsonObject) {
            String link = jsonObject.optString("shareUrl");
            if (!TextUtils.isEmpty(link)) {
                ShareManager.getInstance().prepare(link);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ShareDialog(getActivity(), jsonObject).show();
                }
            });
        }

        /**
         * Adds a toolbar text button that runs the page's own androidShare() function; nothing
         * appears when there is no action bar.
         */
        public void showShareButton(org.json.JSONObject jsonObject) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setCustomTextButton("分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:androidShare()");
                        }
                    });
                }
            });
        }

        /**
         * Starts LocationUpdator with 1000 passed through, then blocks the bridge thread in 200 ms
         * sleeps until any of the three callbacks fills the map. Every outcome stores PhoneInfo's
         * current lat and lng, so the page gets a {"Lat":…,"Lng":…} string.
         */
        public String android_js_call_current_gps(org.json.JSONObject jsonObject) {
            final Map<String, Object> result = new HashMap<>();

            LocationUpdator locationUpdator = new LocationUpdator(1000,
                    new LocationUpdator.LocationCallback() {
                        @Override
                        public void onSuccess() {
                            result.put("Lat", PhoneInfo.lat);
                            result.put("Lng", PhoneInfo.lng);
                        }

                        @Override
                        public void onFailure() {
                            result.put("Lat", PhoneInfo.lat);
                            result.put("Lng", PhoneInfo.lng);
                        }

                        @Override
                        public void onTimeout() {
                            result.put("Lat", PhoneInfo.lat);
                            result.put("Lng", PhoneInfo.lng);
                        }
                    });
            locationUpdator.start();

            boolean block = true;
            while (block) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (result.isEmpty()) {
                    block = true;
                } else {
                    block = false;
                }
            }
            return JSON.toJSONString(result);
        }

        /**
         * getString throws when "content" is missing; exec then retries on the superclass and
         * returns "" if that fails too.
         */
        public String android_js_call_signed_header(org.json.JSONObject jsonObject)
                throws JSONException {
            String url = jsonObject.getString("content");
            return SignUtils.sign(url);
        }

        /**
         * Lists each config as "name : value" on its own line; it returns an empty string when
         * there are no configs.
         */
        public String config_params_all(org.json.JSONObject jsonObject) {
            StringBuffer sb = new StringBuffer();
            List<Config> list = ConfigUtils.getAllConfigs();
            if (!CollectionUtils.isEmpty(list)) {
                for (Config config : list) {
                    sb.append(config.getParamName());
                    sb.append(" : ");
                    sb.append(config.getParamValue());
                    sb.append("\n");
                }
            }
            return sb.toString();
        }

        public String getNetIp(org.json.JSONObject jsonObject) {
            return JDDeviceInfo.getNetIp();
        }
    }


    @Override
    public void onBackPressed() {
        if (!backEnabled) {
            return;
        }
        if (webView.canGoBack() && !webBackDisabled) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached from its parent and stopped before destroy(); the field keeps
            // its reference to the destroyed view.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        // Dialogs are dismissed before super.onDestroy, which also disposes the Rx chains bound
        // through autoDisposable.
        dialogManager2.dismissAll();
        super.onDestroy();
    }

    /**
     * Uploads the path of the object returned by a(). Success calls getImageURL with picId;
     * onError logs 10014 with prefix "2" and onFailure with prefix "3", each showing the same
     * toast.
     */
    private void uploadImage(com.qw.photo.b.b objectPhotoResult, final int picId) {
        String path = objectPhotoResult.a().getPath();

        PhotoUploader.upload(path, false).compose(ResponseTransformer.create(
                getMvpView(), true
        )).as(getMvpView().autoDisposable()).subscribe(new ResponseSubscriber(
                getMvpView()) {
            @Override
            public void onSuccess(Object result) {
                onUploaded((com.velvafen.basic.module.pojo.network.ResponseBody) result);
            }

            public void onUploaded(
                    com.velvafen.basic.module.pojo.network.ResponseBody response) {
                callJsMethod("getImageURL", response.getFinalUploadUrl(), picId);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.logEvent(10014, "2" + (e != null ? e.getMessage() : ""));
                ToastUtils.showToast("图片上传失败，请重试");
            }

            @Override
            public void onFailure(BaseException error) {
                AppLogger.logEvent(10014, "3" + (error != null ? error.getMessage() : ""));
                ToastUtils.showToast("图片上传失败，请重试");
            }

        });
    }

    @Subscribe
    public void onGetShareEvent(ShareResultEvent event) {
        DevUtil.d("share", event.toString());

        String url = "javascript:onAndroidShareResult('" + event.toString() + "')";
        webView.loadUrl(url);
    }

    @Subscribe
    public void onAppForegroundEvent(AppForegroundEvent appForegroundEvent) {
        if (PhoneInfo.isForeGround) {
            callJsFunction("onWebviewAppear");
        } else {
            callJsFunction("onWebviewDisappear");
        }
    }

    /**
     * Logs the error as JSON event 930823, records failingUrl and flags the host in WebHostCache.
     * The first error with a network connection sets errorRetried, then reloads and returns true
     * for an accepted host, or returns false for any other host. Every later error returns false.
     * The web view client ignores the result.
     */
    protected boolean handleReceivedError(int errorCode, String description, String url) {
        DevUtil.d(tag, "doOnReceiverdError.errorCode=" + errorCode + "|description=" + description + "|url=" + url);
        JSONObject data = new JSONObject();
        data.put("errorCode", errorCode);
        data.put("description", description);
        data.put("failingUrl", url);
        AppLogger.logJsonEvent("930823", data);
        failingUrl = url;
        String errorHost = Uri.parse(url).getHost();
        WebHostCache.setErrorHost(errorHost, true);
        if (!errorRetried && NetworkUtils.isConnected(this)) {
            errorRetried = true;
            try {
                // errorRetried is already set, so a failure on an unaccepted host still uses up
                // the single retry and switches rerouting on for accepted hosts.
                if (!HostUtils.isDadaHost(errorHost)) {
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


}
