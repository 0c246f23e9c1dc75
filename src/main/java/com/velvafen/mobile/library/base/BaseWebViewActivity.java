/*
 * Hosts a single web page in a WebView, loaded from the launch intent's URL with request headers
 * from HttpInterceptor, and bridges that page to native code. onCreate wires a chrome client
 * (window progress, page title, storage quota) and a view client (error panel, link routing,
 * progress bar), then calls update for the first load. Native code calls page script through
 * callJsMethod. Page script reaches native code through the two JavaScript interface classes,
 * which post their UI work to the main thread.
 */
package com.velvafen.mobile.library.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class BaseWebViewActivity extends BaseActionBarActivity {

    public static final String EXTRA_URL = "extras_url";

    public static final String EXTRA_HAS_ACTIONBAR = "has_actionbar";

    @Override
    protected int contentView() {
        return R.layout.activity_webview;
    }

    protected DadaWebView webView;

    protected ProgressBar progressBar;

    protected LinearLayout errorLL;

    /**
     * Builds the intent that opens cls on url; onCreate and update read both extras back, so cls
     * must be an activity of this kind.
     */
    public static Intent getlaunchIntent(Context ctx, Class<?> cls, String url, boolean hasActionBar) {
        return new Intent(ctx, cls).putExtra(EXTRA_URL, url).putExtra(
                EXTRA_HAS_ACTIONBAR, hasActionBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        // The action bar is hidden unless the caller asked for it, so an intent without
        // EXTRA_HAS_ACTIONBAR shows no bar.
        if (!getIntentExtras().getBoolean(EXTRA_HAS_ACTIONBAR) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        webView = findViewById(R.id.container_webview);
        progressBar = findViewById(R.id.progress_bar);
        errorLL = findViewById(R.id.error_ll);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            /* 设置进度值 */
                BaseWebViewActivity.this.setProgress(progress * 100);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BaseWebViewActivity.this.setTitle(title);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

                // Grants twice the size the page estimated, so a 5 MB request gets 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load swaps the page for the error panel; update swaps them back and
                // reloads.
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorLL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handled here and true is returned, so the WebView never
                // follows a link on its own. Links carrying _target=_blank open a new instance of
                // the current activity class with its action bar shown. tel: links with a number
                // go to the dialer. All others reload in place with the interceptor headers.
                if (url.contains("_target=_blank")) {
                    startActivity(getlaunchIntent(BaseWebViewActivity.this,
                            BaseWebViewActivity.this.getClass(), url, true));
                } else if (url.startsWith("tel:") && url.length() > 4) {
                    // For tel:10086 the dialer gets 10086; a bare tel: fails the length check and
                    // falls through to loadUrl.
                    PhoneUtil.callSysPhoneUI(BaseWebViewActivity.this, url.substring(4));
                } else {
                    view.loadUrl(url, HttpInterceptor.buildHeaders());
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Switches automatic image loading on when a page finishes if it was off, so
                // images held back during the load are fetched afterwards.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        // The first load runs only after both clients are set, so its callbacks reach them.
        update();
    }

    /**
     * Builds a javascript: URL that calls methodName with its arguments joined by commas, so
     * callJsMethod("show", 3, "ok") yields javascript:show(3,'ok'). The load is posted to the UI
     * thread, so callers may be on bridge or background threads.
     */
    protected void callJsMethod(String methodName, final Object... args) {
        final StringBuilder builder = new StringBuilder("javascript:");
        builder.append(methodName);
        if (args.length == 0) {
            builder.append("()");
        } else {
            builder.append("(" + wrapArg(args[0]));
            for (int i = 1; i < args.length; i++) {
                builder.append("," + wrapArg(args[i]));
            }
            builder.append(")");
        }
        DevUtil.d("zqt", "callJsMethod " + builder.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(builder.toString());
            }
        });
    }

    /**
     * Integer, Float and Double go into the script as bare literals. Every other value, including
     * Long, Boolean and null, is turned into text inside single quotes, so 5L becomes '5' and null
     * becomes 'null'.
     */
    Object wrapArg(Object arg) {
        if (arg instanceof Integer || arg instanceof Float || arg instanceof Double) {
            return arg;
        }
        return "'" + arg + "'";
    }

    /**
     * Shows the WebView, hides the error panel and loads the launch URL, serving both as the first
     * load and as a retry after onReceivedError.
     */
    public void update() {
        webView.setVisibility(View.VISIBLE);
        errorLL.setVisibility(View.GONE);
        webView.loadUrl(getIntentExtras().getString(EXTRA_URL), HttpInterceptor.buildHeaders());
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the activity at once, unlike the back key, which walks web history
        // first.
        finish();
        return true;
    }

    @Deprecated
    public class BaseJavaScriptInterface {

        @JavascriptInterface
        public String getApiHeaders(String api) {
            return HttpInterceptor.buildSignedHeaders(api);
        }

        @JavascriptInterface
        public String getUserToken() {
            return HttpInterceptor.getUserToken();
        }

        @JavascriptInterface
        public int getUserId() {
            return HttpInterceptor.getUserId();
        }

        @JavascriptInterface
        public void hideNavigationBar() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    getSupportActionBar().hide();
                }
            });
        }

        @JavascriptInterface
        public void showNavigationBar() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    getSupportActionBar().show();
                }
            });
        }

        @JavascriptInterface
        public void finish() {
            BaseWebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void showTitleMenu(final String title, final String jsMethod) {
            // Skips the post once the activity is finishing. An empty title hides the custom title
            // view. Otherwise the title is shown, and a tap evaluates jsMethod as written, so it
            // must be a full call such as onMenu().
            if (!isFinishing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(title)) {
                            if (getSupportActionBar().getCustomView() != null) {
                                getSupportActionBar().getCustomView().setVisibility(View.GONE);
                            }
                        } else {
                            setCustomTextTitle(title, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + jsMethod);
                                }
                            });
                        }
                    }
                });

            }
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so its posts run there;
     * showTitleMenu relies on this.
     */
    protected Handler handler = new Handler();

    /**
     * Lets page script call exec(action, json), which uses reflection to dispatch to a method
     * named action. That method must take a single JSONObject and be declared directly on the
     * target's class, not inherited. With the no-argument constructor the target is this object,
     * so a subclass declaring login(JSONObject) handles exec("login", ...). The other constructor
     * targets the given Handler instead.
     */
    public class JsonJavaScriptInterface {
        private Object handler;

        public JsonJavaScriptInterface(Handler handler) {
            this.handler = handler;
        }

        public JsonJavaScriptInterface() {
            this.handler = this;
        }

        @JavascriptInterface
        public void exec(String action, final String content) {
            DevUtil.d("JsonJavaScriptInterface exec", action + "-" + content);
            try {
                Method method = handler.getClass().getDeclaredMethod(action, JSONObject.class);
                // A null content becomes an empty string, which JSONObject rejects. That, a
                // missing method and anything the invoked method throws all end in the catch and
                // are only printed.
                method.invoke(handler, new JSONObject(content == null ? "" : content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
