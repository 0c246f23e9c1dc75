/*
 * Base activity for screens that host a WebView: it wires a toolbar with a title, a back button
 * and a close button, and sends toasts, progress dialogs and custom dialog views through one
 * MultiDialogManager. Its WebViewClient records each started page and passes loading decisions to
 * UrlUtils. It can also intercept http(s) requests and answer them natively through HttpClient: a
 * blocking GET, a JSON POST built from a Post-Params header, or a GET streamed through a pipe for
 * offline-pack URLs. Set-Cookie values from these responses are copied into CookieManager, and all
 * dialogs are dismissed on stop and destroy.
 */
package com.velvafen.mobile.android.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import androidx.lifecycle.Lifecycle;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.webview.ActivityCircleImageCrop;
import k.i.g.f.g.http.HttpClient;
import com.velvafen.mobile.android.base.ImdadaWebActivity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.app.AppComponent;
import com.pelbeza.commons.tools.Dialogs;
import com.velvafen.mobile.android.utils.UrlUtils;
import com.velvafen.mobile.android.view.multidialog.MultiDialogManager;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import app.util3.JsonUtil2;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.Closeable;
import java.io.File;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseWebviewActivity extends ImdadaWebActivity {
    /**
     * Single owner of every toast, progress dialog and custom dialog view shown here, so that one
     * dismissAll call in dismissDialogs, onStop or onDestroy clears them all together.
     */
    private MultiDialogManager dialogManager = new MultiDialogManager();
    private TextView titleView;//标题
    protected TextView backView;//返回键
    private TextView closeView;
    private View toolbarGroup;//工具栏
    private String TAG = "BaseWebViewActivity";
    /** The page the web view last started (WebClient.onPageStarted). */
    protected volatile String pageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.toolbar_webview_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must run first, because it supplies root and the layout whose
        // toolbar views are looked up below.
        super.onCreate(savedInstanceState);

        // Both inherited fields are set to false and zero on every creation, before any view
        // wiring.
        hasTransportUrl = false;
        historyInitGoBackNum = 0;
        // The toolbar views are looked up only when the inherited root exists. Otherwise
        // titleView, backView, closeView and toolbarGroup stay null, and setTitle and
        // setToolbarVisibility check for that.
        if (root != null) {
            titleView = this.findViewById(R.id.tv_title);
            backView = this.findViewById(R.id.navigation_back);
            backView.setOnClickListener(backListener);
            closeView = this.findViewById(R.id.navigation_close);
            closeView.setOnClickListener(closeListener);
            toolbarGroup = findViewById(R.id.group_toobar);

            // The title is shown in titleView, so the action bar's own title is turned off to
            // avoid showing it twice.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void showToast(String toast) {
        dialogManager.showMessage(toast);
    }

    @Override
    public void setProgressDialog(ProgressDialog progressDialog) {
        dialogManager.showProgress(progressDialog);
    }

    /**
     * Returns whatever dialog the manager is showing now; showProgressDialog takes null to mean
     * that none is showing.
     */
    public ProgressDialog getProgressDialog() {
        return dialogManager.getShowingProgressDialog();
    }

    @Override
    public void showDialogView(MultiDialogView view) {
        dialogManager.showView(view);
    }

    private void logHistoryUrls(List<String> urls) {
        DevUtil.d("webView", "close = " + JsonUtil2.toJson(urls));
    }

    /**
     * Takes a snapshot of the back-forward list and keeps entries 0 up to the current index, so
     * forward entries are dropped. For example, four entries with current index 2 give three URLs.
     * Without a webView, an empty list is logged.
     */
    private void collectHistoryUrls() {
        List<String> urls = new ArrayList<>();
        if (webView != null) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            for (int i = 0; i <= currentIndex; i++) {
                WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
                urls.add(item.getUrl());
            }
        }
        logHistoryUrls(urls);
    }

    /**
     * -1 hides the toolbar group (GONE) and 0 shows it; any other value leaves it unchanged. It
     * does nothing when the group was never found.
     */
    @Override
    protected void setToolbarVisibility(int visible) {
        DevUtil.d("qw", "hideAction" + visible);
        if (toolbarGroup == null) {
            return;
        }
        switch (visible) {
            case -1:
                toolbarGroup.setVisibility(View.GONE);
                break;
            case 0:
                toolbarGroup.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Passes the title to the activity as usual and also copies it into the custom toolbar title,
     * when that view exists.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 进行图片裁剪
    public void startImageCrop(Activity activity, Uri sourceUri) {
        // A missing source or activity shows a short toast and starts nothing.
        if (sourceUri == null || activity == null) {
            ToastUtil.showShort("\u672a\u9009\u62e9\u56fe\u7247!");
            return;
        }

        // The destination file name is the last segment of the source path: for a path
        // /a/b/pic.jpg, index points at the last separator and the name is pic.jpg. A path with no
        // separator is used whole.
        String destPicName;
        int index = sourceUri.getPath().lastIndexOf(File.separator);
        if (index < 0) {
            destPicName = sourceUri.getPath();
        } else {
            destPicName = sourceUri.getPath().substring(index + 1, sourceUri.getPath().length());
        }

        // The cropped image is written to the activity's cache directory under the source's file
        // name, so two sources with the same name share one destination file.
        Uri desUri = Uri.fromFile(new File(activity.getCacheDir(), destPicName));

        // The result comes back to the given activity's onActivityResult with request code 111.
        activity.startActivityForResult(
                ActivityCircleImageCrop.createIntent(getApplicationContext(), sourceUri, desUri),
                111
        );
    }

    //获取注入对象
    protected AppComponent getAppComponent() {
        // Any exception, such as the application not being a DadaApplication, is printed and null
        // is returned, so callers must handle null.
        try {
            AppComponent component = ((DadaApplication) getApplication()).getAppComponent();
            return component;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Moves back one step in web history when there is one; otherwise it closes the activity.
     */
    protected View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView == null || !webView.canGoBack()) {
                finish();
            } else {
                webView.goBack();
                // After a back step, the close button is shown so the user can leave at once. Half
                // a second later the history is checked again, and the button is hidden only if no
                // further back entry remains.
                closeView.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null || !webView.canGoBack()) {
                            closeView.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        }
    };

    /**
     * Logs the visited history and then closes the activity, whatever history is left.
     */
    protected View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collectHistoryUrls();
            finish();
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the toolbar back button. The click is posted, so it runs after
        // this method has returned the superclass result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                backView.callOnClick();
            }
        });
        return super.onSupportNavigateUp();
    }

    @Override
    public TextView setCustomText(String text, View.OnClickListener listener) {
        // Returns null and changes nothing when there is no support action bar. Otherwise it shows
        // the custom container and its single text view; each call replaces that view's text and
        // listener.
        TextView textView = null;
        if (getSupportActionBar() == null) {
            DevUtil.d(TAG, "setCustomTextTitle getSupportActionBar() is null");
        } else {
            View customRelativeLayout = this.findViewById(R.id.custom_tv_1_rl);
            customRelativeLayout.setVisibility(View.VISIBLE);
            textView = this.findViewById(R.id.custom_tv_1);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    /**
     * Works like setCustomText, for the single custom image view: each call replaces the drawable
     * and the listener.
     */
    @Override
    public ImageView setCustomImage(@DrawableRes int imageId, View.OnClickListener listener) {
        ImageView imageView = null;
        if (getSupportActionBar() == null) {
            DevUtil.d(TAG, "setCustomTextTitle getSupportActionBar() is null");
        } else {
            imageView = this.findViewById(R.id.custom_iv);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageId);
            imageView.setOnClickListener(listener);
        }
        return imageView;
    }


    /**
     * Called with webView already created, since it is used without a null check.
     */
    @Override
    protected void initWebViewClient() {
        webView.setWebViewClient(new WebClient());
    }

    /**
     * Client that records page starts, tries native interception of resource requests and passes
     * navigation decisions to UrlUtils.
     */
    private class WebClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // pageUrl is volatile, so reads from threads other than the one running this callback
            // see the latest page.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The request-based callback passes the request headers with fromWhich 1, so only the
         * Post-Params POST path applies here. Exceptions are printed and the WebView's default
         * handling is used.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String urlToLoad = request.getUrl().toString();
                try {
                    response = BaseWebviewActivity.this.interceptRequest(urlToLoad, request.getRequestHeaders(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null result means the WebView loads the resource itself.
            return response != null ? response : super.shouldInterceptRequest(view, request);
        }

        /**
         * The URL-only callback has no headers and uses fromWhich 0, the offline-pack path.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            try {
                response = BaseWebviewActivity.this.interceptRequest(url, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return UrlUtils.getInstance().overrideUrlLoading(BaseWebviewActivity.this, url, null);
        }

        /**
         * On M and later, the decision goes to UrlUtils together with the request headers; on
         * older versions it returns false, which lets the WebView load the URL.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return UrlUtils.getInstance().overrideUrlLoading(BaseWebviewActivity.this, request.getUrl().toString(), request.getRequestHeaders());
            } else {
                return false;
            }
        }

    }

    /**
     * @param url
     * @param requestHeaders 能为null
     * @return 需要被拦截Response不为null，不被拦截为null
     */
    @Nullable
    private WebResourceResponse interceptRequest(String url, @Nullable Map<String, String> requestHeaders, int fromWhich) throws IOException {
        DevUtil.d("imdadaWeb", url);
        Uri uri = Uri.parse(url);
        // An empty URL or one without a scheme, such as a relative path, is not intercepted.
        if (TextUtils.isEmpty(url) || uri.getScheme() == null) {
            return null;
        }
        WebResourceResponse response = null;
        String scheme = uri.getScheme();
        //只处理http(s)加载的请求
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            // fromWhich picks the path: 0 checks for an offline pack, 1 looks for a POST body in
            // the headers, and any other value gives null.
            switch (fromWhich) {
                case 0:
                    //进入离线包检查逻辑
                    String offlinePackName = UrlUtils.getOfflinePackName(url);
                    // With no offline pack name, or a pack with no known MIME type, it falls back
                    // to a blocking GET. Otherwise the content is streamed through a pipe under
                    // the pack's MIME type, so the WebView gets its response before the download
                    // finishes.
                    if (TextUtils.isEmpty(offlinePackName)) {
                        response = fetchResponse(url, requestHeaders);
                    } else {
                        String mimeType = UrlUtils.getInstance().getMimeType(offlinePackName);
                        if (TextUtils.isEmpty(mimeType)) {
                            response = fetchResponse(url, requestHeaders);
                        } else {
                            response = createResponse(url, requestHeaders, null, 0, mimeType);
                        }
                    }
                    break;
                case 1:
                    // Only requests that carry a Post-Params header, in either of the two
                    // spellings checked, are intercepted; without it, response stays null.
                    if (requestHeaders != null) {
                        //如果原生接口请求串中送入的参数为application/x-www-form-urlencoded类型，则需要在POST-Params的Key-Value中指定
                        //例：json={JSON串}
                        String postParams = requestHeaders.get("Post-Params");
                        if (TextUtils.isEmpty(postParams)) {
                            postParams = requestHeaders.get("post-params");
                        }
                        if (!TextUtils.isEmpty(postParams)) {
                            try {
                                // If decoding fails, the raw header value is kept.
                                postParams = URLDecoder.decode(postParams, "UTF-8");
                            } catch (Exception e) {
                            }
                            // The split only tests the key; the body is everything after the five
                            // characters of "json=", so '=' inside the JSON is kept. For example,
                            // json%3D%7B%22a%22%3A1%7D decodes to json={"a":1}, giving the body
                            // {"a":1}. Any other key leaves response null.
                            String[] params = postParams.split("=");
                            if (!TextUtils.isEmpty(params[0]) && "json".equalsIgnoreCase(params[0])) {
                                String jsonPostString = postParams.substring("json=".length());
                                try {
                                    // A parse or network failure is printed and null is returned,
                                    // so the WebView handles the request itself.
                                    response = fetchJsonResponse(url, requestHeaders, jsonPostString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return response;
    }

    /**
     * Builds the MIME type from the content type's type and subtype, and the charset from its
     * charset or else UTF-8. The body stream is handed over unread for the WebView to consume. A
     * null response or body gives null.
     */
    private WebResourceResponse toWebResourceResponse(Response response) {
        InputStream stream = null;
        WebResourceResponse webResourceResponse = null;
        if (response != null) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    String charset = "UTF-8";
                    if (body.contentType().charset() != null) {
                        charset = body.contentType().charset().displayName();
                    }
                    stream = body.byteStream();
                    webResourceResponse = new WebResourceResponse(body.contentType().type() + "/" + body.contentType().subtype(), charset, stream);
                    // Response headers can only be attached from LOLLIPOP on; older versions get
                    // only the MIME type, encoding and stream.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webResourceResponse.setResponseHeaders(
                                HttpClient.getInstance().headersToMap(response)
                        );
                    }
                    // Cookies are stored before the WebView reads the body.
                    saveCookies(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // the stream is read later by the WebView, so it is only closed on failure
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else if (response.body() != null) {
                    response.body().close();
                }
            }
        }
        return webResourceResponse;
    }

    /**
     * 保存Cookie到CookieManager
     */
    final void saveCookies(Response response) {
        try {
            if (response != null && response.headers() != null && response.headers().size() > 0) {
                // OkHttp's header(name) returns only the last Set-Cookie value, so when there are
                // several, one of them is stored.
                String cookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    String url = response.request().url().toString();
                    String host = response.request().header("Host");
                    if (!TextUtils.isEmpty(host)) {
                        URL u = new URL(url);
                        url = url.replace(u.getHost(), host);
                        url = url.replace("http:", "https:");
                    }
                    // On KITKAT the cookie is set by a task posted to the inherited handler; on
                    // other versions it is set directly on the calling thread.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        handler.post(new CookieSetTask(url, cookie));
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
     * fetch response
     *
     * @param url            url
     * @param requestHeaders 请求header
     */
    private WebResourceResponse fetchResponse(String url, Map<String, String> requestHeaders) {
        // A blocking GET on the thread that called the intercept; if the client returns null, null
        // is returned and the WebView loads the resource itself.
        Response response = HttpClient.getInstance().getSync(url, requestHeaders);
        return response != null ? toWebResourceResponse(response) : null;
    }

    /**
     * Post-Params传递的参数如果为Application/json，外部调用者将JSON串直接封装到请求串后发给原生解析处理
     *
     * @param url            url
     * @param requestHeaders 请求header
     * @param jsonPostString post json string
     */
    private WebResourceResponse fetchJsonResponse(String url, Map<String, String> requestHeaders, String jsonPostString) {
        // A null header map is replaced by an empty one before posting.
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        // JSON parse errors are thrown here and caught in interceptRequest.
        JSONObject jsonPostParams = JSON.parseObject(jsonPostString);
        Response response = HttpClient.getInstance().postJson(url, jsonPostParams, requestHeaders);
        return response != null ? toWebResourceResponse(response) : null;
    }

    /**
     * @param source         本地资源源
     * @param requestHeaders webview得到的请求header
     * @param strategy       0 streams the content from the network, 1 returns null
     * @throws IOException
     */
    private WebResourceResponse createResponse(String url,
                                               Map<String, String> requestHeaders,
                                               String source,
                                               int strategy,
                                               String mimeType
    ) throws IOException {
        // Strategy 0 opens a pipe and falls through into default, which wraps the stream under
        // mimeType with UTF-8. Any other value except 1 wraps a null stream, and 1 returns null.
        // The only caller shown passes strategy 0 and no source.
        InputStream inputStream = null;
        WebResourceResponse response = null;
        String encoding = "UTF-8";
        switch (strategy) {
            case 0:
                inputStream = streamResponse(url, requestHeaders);
                // falls through
            default:
                response = new WebResourceResponse(mimeType, encoding, inputStream);
                break;
            case 1:
                break;
        }
        return response;
    }

    /**
     * Connects a pipe, queues an async GET whose callback writes the body into the output end, and
     * returns the input end at once. Reads by the WebView block until data arrives or the output
     * end is closed.
     */
    @NonNull
    private PipedInputStream streamResponse(String url, Map<String, String> requestHeaders) throws IOException {
        PipedOutputStream outputStream = new PipedOutputStream();
        PipedInputStream inputStream = new PipedInputStream(outputStream);
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        HttpClient.getInstance().client.newCall(HttpClient.getInstance()
                .newRequestBuilder("GET", url, requestHeaders).build())
                .enqueue(new ResponseStreamCallback(outputStream));
        return inputStream;
    }

    /**
     * 返回输出到webview的流
     * invoked for class interceptRequest
     */
    private class ResponseStreamCallback implements Callback {

        /**
         * The write end of the pipe; closing it ends the stream the WebView is reading.
         */
        public PipedOutputStream mPipedOS;

        private ResponseStreamCallback(PipedOutputStream outputStream) {
            this.mPipedOS = outputStream;
        }

        /**
         * Flushing and closing the pipe makes the reader see end of stream, so the WebView gets an
         * empty body rather than waiting. If that fails, close is tried again quietly.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            try {
                if (mPipedOS != null) {
                    mPipedOS.flush();
                    mPipedOS.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                close(mPipedOS);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream inputStream = null;
            if (response == null) {
                if (call != null && !call.isCanceled()) {
                    throw new IOException("response is null, url=" + call.request().url());
                }
                close(mPipedOS);
                return;
            }
            // Any status other than 200, even 204, closes the pipe and the body so the reader gets
            // an empty stream; an exception follows only for a call that was not cancelled.
            if (response.code() != 200) {
                close(mPipedOS);
                close(response.body());
                if (call != null && !call.isCanceled()) {
                    throw new IOException("response.code()=" + response.code() + " url=" + call.request().url());
                }
                return;
            }

            try {
                if (response.body() != null) {
                    inputStream = response.body().byteStream();
                    // Copies the body in chunks of up to 1024 bytes. A write blocks while the
                    // pipe's buffer is full, so the copy runs at the WebView's reading pace.
                    byte[] buffer = new byte[1024];
                    for (int length = 0; (length = inputStream.read(buffer)) != -1; ) {
                        mPipedOS.write(buffer, 0, length);
                    }
                }
            } catch (IOException e) {
                // An I/O error closes the pipe early, and the WebView gets whatever was written up
                // to then.
                close(mPipedOS);
                e.printStackTrace();
            }
            // Both streams are closed after the copy, and cookies are stored only after the whole
            // body has been passed on.
            close(inputStream);
            close(mPipedOS);
            saveCookies(response);
        }

        /**
         * Null-safe and ignores any IOException, so it can be called on a stream that failed or
         * was already closed.
         */
        public void close(Closeable closeable) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                // ignored, the stream is discarded anyway
            }
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindToLifecycle() {
        // Streams bound with this converter are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public ProgressDialog showProgressDialog(int resId, String message) {
        // An existing dialog is reused; a new one is shown through the dialog manager and
        // returned.
        ProgressDialog pd = getProgressDialog();
        // When a dialog is reused, resId and message are not applied to it, so it keeps its
        // current text.
        if (pd == null) {
            pd = Dialogs.progressDialog(this, resId, message);
            dialogManager.showProgress(pd);
        }
        return pd;
    }

    @Override
    public void dismissDialogs() {
        dialogManager.dismissAll();
    }
    /**
     * CallSuper makes subclasses that override these lifecycle methods call through to this class.
     */
    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
    }
    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps dialogs from staying open while the activity is in the
        // background; onDestroy does it again for dialogs shown after stop.
        dialogManager.dismissAll();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogManager.dismissAll();
    }


    /**
     * Holds a URL and a cookie until the inherited handler runs the task, which stores the cookie
     * in CookieManager.
     */
    final class CookieSetTask implements Runnable {
        private String url;
        private String cookie;

        public CookieSetTask(String url, String cookie) {
            this.url = url;
            this.cookie = cookie;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void run() {
            CookieManager.getInstance().setCookie(url, cookie);
        }
    }

    /** Load progress of the page (0-100), for screens that set their own chrome client. */
    protected void onProgressUpdate(int newProgress) {
    }
}
