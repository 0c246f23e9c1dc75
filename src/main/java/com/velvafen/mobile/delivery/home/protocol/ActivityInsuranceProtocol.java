/*
 * Shows an insurance or contract agreement page in a WebView and sends the user's choice to a
 * presenter. onCreate reads protocolType, protocolLink and contractId from the intent built by
 * createIntent or createIntentWithContract, closes when the link is empty, and otherwise loads the
 * link with request headers. Two JavaScript bridges let the page read user identity and signed
 * headers and set a title view. Each bridge call first checks that the current page, tracked in
 * pageUrl, shares scheme, host and port with protocolLink. Closing the screen with protocolType 3
 * also posts AfterInsuranceProtocolEvent.
 */
package com.velvafen.mobile.delivery.home.protocol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment;
import com.velvafen.mobile.delivery.common.webview.H5ErrorMonitorWebChromeClient;
import com.velvafen.mobile.delivery.event.AfterInsuranceProtocolEvent;
import com.velvafen.mobile.delivery.pojo.NavigationBarItem;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DadaWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.core.click.ClickDebounceUtils;
import app.accept.view.AcceptView;
import app.accept.presenter.AcceptPresenter;
import app.delivery.api.TaskOperationApi;
import app.util3.JsonUtil2;
import app.image.target.ImageListener;
import app.image.target.ImageListenerDefaults;
import app.image.target.ImageRequestBuilder;

import androidx.core.graphics.drawable.DrawableCompat;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInsuranceProtocol extends ImdadaActivity implements AcceptView {
    @BindView(R.id.wv_protocol)
    public DadaWebView webView;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    @BindView(R.id.tv_disagree)
    public TextView tvCancel;

    public String protocolLink;
    public int protocolType;
    public String contractId;
    public TaskOperationApi protocolHelper;
    public AcceptPresenter presenter;
    /**
     * Written from onPageStarted on the UI thread and read by bridge methods, which WebView calls
     * on a background thread, hence volatile.
     */
    private volatile String pageUrl;

    /**
     * Returns false when no page url or no link is set, and otherwise compares the latest page url
     * with the link.
     */
    private boolean isProtocolOrigin() {
        String current = pageUrl;
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(protocolLink)) {
            return false;
        }
        return isSameOriginAsProtocol(Uri.parse(current));
    }

    /**
     * Origin means scheme and host compared case-insensitively plus an exact port match.
     * Uri.getPort gives -1 when no port is written, so a page on the same host written with :443
     * does not match a link that gives no port.
     */
    private boolean isSameOriginAsProtocol(Uri page) {
        Uri base = Uri.parse(protocolLink);
        return page != null && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    public static Intent createIntent(Activity activity, int protocolType, String protocolLink) {
        return new Intent(activity, ActivityInsuranceProtocol.class)
                .putExtra("protocolType", protocolType)
                .putExtra("protocolLink", protocolLink);
    }
    /**
     * Without this variant the contractId extra is missing, and onCreate falls back to an empty
     * string.
     */
    public static Intent createIntentWithContract(Activity activity, int protocolType, String protocolLink, String contractId) {
        return new Intent(activity, ActivityInsuranceProtocol.class)
                .putExtra("protocolType", protocolType)
                .putExtra("protocolLink", protocolLink)
                .putExtra("contractId", contractId);
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openInsuranceProtocol(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accept_protocol;
    }

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    /**
     * This AcceptView callback returns RESULT_OK to the starting activity and closes; the close
     * also runs the protocolType 3 event in finish().
     */
    @Override
    public void refreshPage() {
        setResult(RESULT_OK);
        finish();
    }

    public class NativeCodeV2Bridge {
        /**
         * Because this is initialized inside the inner class, it refers to the bridge itself, so
         * exec reflects on the bridge's class first and then its superclass.
         */
        public Object host = this;

        @JavascriptInterface
        public void android_js_call_add_navigation_title_view(final JSONObject navigation) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyNavigationItem(navigation);
                }
            });
        }

        private void applyNavigationItem(JSONObject obj) {
            // JSON that does not parse into a NavigationBarItem leaves the title untouched.
            NavigationBarItem navigationBarItem = JsonUtil2.parseObject(obj.toString(), NavigationBarItem.class);
            if (navigationBarItem == null) {
                return;
            }
            // No badge view is passed, so the badge branch of bindNavigationItem never runs from
            // this path.
            bindNavigationItem((TextView) findViewById(R.id.tv_title), null, navigationBarItem);
        }

        /**
         * Picks exec's argument type by the first character. Empty input gives an empty
         * JSONObject, '{' gives a JSONObject and '[' gives a JSONArray. Any other start, or
         * malformed JSON, also gives an empty JSONObject. For example "[1,2]" becomes a JSONArray,
         * so exec then looks for a method that takes JSONArray.
         */
        public final Object parseJson(String p) {
            if (TextUtils.isEmpty(p)) {
                return new JSONObject();
            }
            try {
                if (p.charAt(0) == '{') {
                    return new JSONObject(p);
                } else if (p.charAt(0) == '[') {
                    return new JSONArray(p);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new JSONObject();
        }

        // Invokes the named method on this bridge, falling back to its superclass
        @JavascriptInterface
        public String exec(String m, String p) {
            // Every call is reported with its method name before the origin check, so calls that
            // are then refused are reported as well.
            BaseWebViewFragment.sendJsAddPoint(1106205, m);
            DevUtil.d("ToolbarActivity", m + "-" + p);
            // A page from another origin gets an empty string and nothing is invoked.
            if (!isProtocolOrigin()) {
                return "";
            }
            p = p == null ? "" : p;
            try {
                Class superclass = host.getClass().getSuperclass();
                Object para = parseJson(p);
                // The method is found by name and by the runtime class of the parsed argument.
                // Calling exec with "android_js_call_add_navigation_title_view" and a '{' string
                // finds the JSONObject overload. A void method makes invoke return null, so exec
                // returns null.
                Method method = host.getClass().getDeclaredMethod(m, para.getClass());
                Object result = method.invoke(host, para);
                return result != null ? result.toString() : null;
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure, including a missing method, the same lookup is retried on the
                // superclass. If that also fails, the result is an empty string.
                try {
                    Object para = parseJson(p);
                    Method method = host.getClass().getSuperclass().getDeclaredMethod(m, para.getClass());
                    Object result = method.invoke(host, para);
                    return result != null ? result.toString() : null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return "";
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public final void bindNavigationItem(final TextView tvTitle, TextView tvBadge, NavigationBarItem item) {
            if (tvTitle == null || item == null) {
                return;
            }
            try {
                // Any exception in the steps below, for example from Color.parseColor on a bad hex
                // string, skips the remaining steps and is only printed, so the title can be left
                // partly styled.
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(item.getTitle());
                if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
                    tvTitle.setTextColor(Color.parseColor(item.getTitle_color_hex()));
                }
                if (!TextUtils.isEmpty(item.getBackground_color_hex())) {
                    tvTitle.setBackgroundColor(Color.parseColor(item.getBackground_color_hex()));
                }
                if (!TextUtils.isEmpty(item.getBackground_image_url())) {
                    // The image loads asynchronously and, once it arrives, replaces any background
                    // colour set just above. The other callbacks keep the listener defaults.
                    new ImageRequestBuilder().context(getActivity()).url(item.getBackground_image_url()).asDrawable2().load(new ImageListener() {
                        @Override
                        public void onDrawableReady(Drawable drawable) {
                            tvTitle.setBackground(drawable);
                        }

                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            ImageListenerDefaults.onBitmapReady(this, bitmap);
                        }

                        @Override
                        public void onFallback(Drawable drawable) {
                            ImageListenerDefaults.onFallback(this, drawable);
                        }

                        @Override
                        public void setBitmapInto(ImageView view, Bitmap bitmap) {
                            ImageListenerDefaults.setBitmapInto(this, view, bitmap);
                        }

                        @Override
                        public void onGifReady(GifDrawable resource) {
                            ImageListenerDefaults.onGifReady(this, resource);
                        }

                        @Override
                        public void onFileReady(File file) {
                            ImageListenerDefaults.onFileReady(this, file);
                        }
                    });
                }

                if (!TextUtils.isEmpty(item.getImage_name())) {
                    // Expects exactly three dot-separated parts read as package, type and name, so
                    // "R.drawable.icon" resolves "icon" of type "drawable" in this app's package.
                    // Any other part count is ignored.
                    String[] split = item.getImage_name().split("\\.");
                    if (split != null && split.length == 3) {
                        if ("R".equalsIgnoreCase(split[0])) {
                            split[0] = getPackageName();
                        }
                        Drawable drawable = getResources().getDrawable(getResources().getIdentifier(split[2], split[1], split[0]));
                        // mutate() keeps later changes to this drawable from reaching other users
                        // of the same resource.
                        drawable = DrawableCompat.wrap(drawable.mutate());
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }

                if (!TextUtils.isEmpty(item.getImage_url())) {
                    // A remote icon arrives later and takes the left slot, replacing any local
                    // icon set from image_name.
                    new ImageRequestBuilder().context(getActivity()).url(item.getImage_url()).asDrawable2().load(new ImageListener() {
                        @Override
                        public void onDrawableReady(Drawable drawable) {
                            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }

                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            ImageListenerDefaults.onBitmapReady(this, bitmap);
                        }

                        @Override
                        public void onFallback(Drawable drawable) {
                            ImageListenerDefaults.onFallback(this, drawable);
                        }

                        @Override
                        public void setBitmapInto(ImageView view, Bitmap bitmap) {
                            ImageListenerDefaults.setBitmapInto(this, view, bitmap);
                        }

                        @Override
                        public void onGifReady(GifDrawable resource) {
                            ImageListenerDefaults.onGifReady(this, resource);
                        }

                        @Override
                        public void onFileReady(File file) {
                            ImageListenerDefaults.onFileReady(this, file);
                        }
                    });
                }

                // With neither icon source, only the item at index "0" gets a left drawable: the
                // back icon tinted with #00FFFFFF, whose zero alpha hides it while it still takes
                // space. Every other item has its left drawable cleared.
                if (TextUtils.isEmpty(item.getImage_name()) && TextUtils.isEmpty(item.getImage_url())) {
                    Drawable drawable = null;
                    if ("0".equals(item.getIndex_in_navigation_bar())) {
                        drawable = getResources().getDrawable(R.drawable.icon_back);
                        drawable = DrawableCompat.wrap(drawable);
                        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#00FFFFFF"));
                        DrawableCompat.setTintList(drawable, colorStateList);
                    }
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                if (tvBadge != null) {
                    if (!TextUtils.isEmpty(item.getBadge_value())) {
                        tvBadge.setVisibility(View.VISIBLE);
                        tvBadge.setText(item.getBadge_value());
                        if (!TextUtils.isEmpty(item.getBadge_color_hex())) {
                            tvBadge.setTextColor(Color.parseColor(item.getBadge_color_hex()));
                        }
                        if (!TextUtils.isEmpty(item.getBadge_background_color_hex())) {
                            // The cast succeeds only when the badge background is a
                            // GradientDrawable; otherwise the catch below ends the binding.
                            GradientDrawable background = (GradientDrawable) tvBadge.getBackground();
                            background.setColor(Color.parseColor(item.getBadge_background_color_hex()));
                        }
                    } else {
                        tvBadge.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(item.getMethod())) {
                    final String method = item.getMethod();
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callJsFunction(method, view);
                        }
                    });
                } else {
                    // Clears a handler left over from an earlier item when this item has no
                    // method.
                    tvTitle.setOnClickListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void callJsFunction(String method, View view) {
            // Rapid repeat taps on the same view are dropped.
            if (ClickDebounceUtils.isFastClick(view)) {
                return;
            }
            // Runs the named page function with no arguments, so method "onBack" loads
            // javascript:onBack().
            webView.loadUrl("javascript:" + method + "()");
        }
    }

    /**
     * Each getter returns 0 or an empty string unless the current page shares the protocol link's
     * origin. Otherwise it hands the page the value from HttpInterceptor.
     */
    public class NativeCodeBridge {
        @JavascriptInterface
        public int getUserId() {
            if (!isProtocolOrigin()) {
                return 0;
            }
            int userId = HttpInterceptor.getUserId();
            return userId;
        }

        @JavascriptInterface
        public String getApiHeaders(String api) {
            if (!isProtocolOrigin()) {
                return "";
            }
            // Headers are built for the api string the page passes in.
            return HttpInterceptor.buildSignedHeaders(api);
        }

        @JavascriptInterface
        public String getUserToken() {
            if (!isProtocolOrigin()) {
                return "";
            }

            String userToken = HttpInterceptor.getUserToken();
            return userToken;
        }
    }

    public final void setButtonTexts() {
        tvAgree.setText("同意");
        tvCancel.setText("不同意");
    }

    /**
     * Must run after protocolLink is read, since it both seeds pageUrl and loads that link.
     */
    public final void initWebView() {
        // The two bridges are exposed to page scripts under the names nativeCode and nativeCodeV2.
        webView.addJavascriptInterface(new NativeCodeBridge(), "nativeCode");
        webView.addJavascriptInterface(new NativeCodeV2Bridge(), "nativeCodeV2");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links stay in this WebView but load without the headers sent with the
                // first load.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page, including ones reached through links, becomes the origin that the
                // bridges check.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // Frames may only load documents from the protocol page's origin
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Main-frame loads and same-origin requests pass through. An off-origin request is
                // answered with an empty page only when its Accept header asks for HTML, so images
                // or scripts from other hosts still load.
                if (!request.isForMainFrame() && !isSameOriginAsProtocol(request.getUrl())) {
                    String accept = request.getRequestHeaders() != null ? request.getRequestHeaders().get("Accept") : null;
                    if (accept != null && accept.contains("text/html")) {
                        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(new byte[0]));
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });

        webView.setWebChromeClient(new H5ErrorMonitorWebChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Seeding pageUrl before the load lets bridge checks pass before onPageStarted first
        // fires.
        pageUrl = protocolLink;
        // Only this first load carries the headers from HttpInterceptor.buildHeaders.
        webView.loadUrl(protocolLink, HttpInterceptor.buildHeaders());
    }

    /**
     * This AcceptView callback explains the refusal with a fixed dialog and leaves the screen
     * open.
     */
    @Override
    public void showError() {
        final String cancelResultKey = "notAgreeContract";
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, cancelResultKey)
                .setMessage(getString(R.string.disagree_contract_dialog_content))
                .setDestructiveButtons(getString(R.string.i_know))
                .create()
                .setTouchOutsideCancel(true)
                .show();
    }

    @OnClick(R.id.tv_agree)
    public void agree() {
        // contractId is an empty string when the intent carried none.
        presenter.submitAgreement(protocolType, contractId);
    }

    @Override
    public void finish() {
        // The event is posted on every finish path, including the early exit in onCreate for an
        // empty link and the close from refreshPage.
        super.finish();
        if (protocolType == 3) {
            EventBus.getDefault().post(new AfterInsuranceProtocolEvent());
        }
    }

    @OnClick(R.id.tv_disagree)
    public void notAgree() {
        // Only the protocol type is sent here, not the contract id.
        presenter.cancelAccept(protocolType);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(null);

        // A missing protocolType reads as 0, which never triggers the finish-time event.
        protocolType = getExtras2().getInt("protocolType");
        protocolLink = getExtras2().getString("protocolLink");
        contractId = getExtras2().getString("contractId", "");
        if (TextUtils.isEmpty(protocolLink)) {
            finish();
            return;
        }
        setTitle("");
        // Unlike the plain protocol screen, agree is enabled at once, with no countdown.
        tvAgree.setEnabled(true);
        setButtonTexts();
        initWebView();
    }

    @Override
    public void onDestroy() {
        H5ErrorMonitorWebChromeClient.flush(webView);
        super.onDestroy();
    }
}
