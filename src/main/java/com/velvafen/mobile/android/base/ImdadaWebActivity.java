package com.velvafen.mobile.android.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.activity.ActivityComponent;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.uber.autodispose.AutoDisposeConverter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the older web screens: inflates the layout, finds its web view, lets the subclass set up the
 * client and status bar, then loads the url it was opened with (extras_url) with the request headers.
 */
public abstract class ImdadaWebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "extras_url";
    public static final String EXTRA_TITLE = "extras_title";
    public static final String EXTRA_REGARD_PAGE_TITLE = "regard_page_title";

    public WebView webView;
    protected View root;
    protected Handler handler = new Handler();
    protected Handler mainHandler = handler;
    public EventBus eventBus;
    protected boolean finishBlocked = false;
    protected boolean hasTransportUrl = false;
    protected int historyInitGoBackNum = 0;

    public static Intent buildIntent(Context context, Class<?> cls, String url, boolean regardPageTitle) {
        return new Intent(context, cls).putExtra(EXTRA_URL, url).putExtra(EXTRA_REGARD_PAGE_TITLE, regardPageTitle);
    }

    public static Intent buildIntent(Context context, Class<?> cls, String url, String title, boolean isFromNotification) {
        Intent intent = buildIntent(context, cls, url, TextUtils.isEmpty(title)).putExtra(EXTRA_TITLE, title);
        if (isFromNotification) {
            intent.putExtra("source_from", "from_notification");
        }
        return intent;
    }

    protected abstract int getLayoutId();

    public abstract void showToast(String toast);

    public abstract void setProgressDialog(ProgressDialog progressDialog);

    public abstract void showDialogView(MultiDialogView view);

    protected abstract void setToolbarVisibility(int visible);

    public abstract TextView setCustomText(String text, View.OnClickListener listener);

    public abstract ImageView setCustomImage(int imageId, View.OnClickListener listener);

    protected abstract void initWebViewClient();

    public abstract <T> AutoDisposeConverter<T> bindToLifecycle();

    public abstract ProgressDialog showProgressDialog(int resId, String message);

    public abstract void dismissDialogs();

    protected boolean isTitleBarShown() {
        return false;
    }

    protected void setupStatusBar() {
    }

    public Activity getActivity() {
        return this;
    }

    public Bundle getExtras() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    protected ActivityComponent getActivityComponent() {
        return ((DadaApplication) getApplication()).getActivityComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        setContentView(getLayoutId());
        root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        webView = findViewById(R.id.container_webview);
        setupStatusBar();
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        initWebViewClient();
        String url = getExtras().getString(EXTRA_URL);
        hasTransportUrl = !TextUtils.isEmpty(url);
        if (hasTransportUrl) {
            webView.loadUrl(url, HttpInterceptor.buildHeaders());
        }
        String title = getExtras().getString(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!isTitleBarShown()) {
            setToolbarVisibility(-1);
        }
    }

    /** The page's first bridge ("nativeCode"): the screen gives its @JavascriptInterface methods. */
    public class BaseJsInterface {
    }

    /**
     * The page's json bridge ("nativeCodeV2"): exec(method, json) calls the screen's method of that
     * name that takes the parsed JSONObject (or JSONArray), looked up on the screen's interface
     * class and then its parent, and gives back its result as text ("" when none is found).
     */
    public abstract class JsonJavaScriptInterface {

        @JavascriptInterface
        public String exec(String methodName, String arg) {
            if (arg == null) {
                arg = "";
            }
            Object jsonObj = parseJson(arg);
            Class<?> cls = getClass();
            while (cls != null && cls != Object.class) {
                try {
                    Object result = cls.getDeclaredMethod(methodName, jsonObj.getClass()).invoke(this, jsonObj);
                    return result != null ? result.toString() : null;
                } catch (Exception e) {
                    cls = cls.getSuperclass();
                }
            }
            return "";
        }

        private Object parseJson(String arg) {
            try {
                if (arg.startsWith("{")) {
                    return new JSONObject(arg);
                } else if (arg.startsWith("[")) {
                    return new JSONArray(arg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new JSONObject();
        }

        /** The page's content, signed as the app signs its requests. */
        public abstract String android_js_call_signed_header(JSONObject params) throws JSONException;

        /** The app's config parameters, one "name : value" a line. */
        public abstract String config_params_all(JSONObject params);

        public abstract String getNetIp(JSONObject params);
    }
}
