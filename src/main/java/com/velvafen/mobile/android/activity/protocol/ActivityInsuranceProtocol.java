/*
 * Shows a protocol page from the intent's link and routes the agree and disagree buttons through
 * InsuranceProtocolPresenter, which answers with showDisagreeDialog or finishWithAgreed. The page
 * runs in a DadaWebView with two script interfaces. NativeCodeBridge hands out request headers,
 * user id, token and device id, but only while the page last started has the link's scheme, host
 * and port. JsBridgeV2.exec calls one of its own methods by name with a JSON argument. The
 * navigation-title method posts its view changes to the main handler, since script calls do not
 * arrive on the main thread.
 */
package com.velvafen.mobile.android.activity.protocol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.NavigationBarItem;
import com.velvafen.mobile.android.utils.ImageLoader;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import app.util3.JsonUtil2;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.view.DadaWebView;

import java.lang.reflect.Method;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInsuranceProtocol extends
    BaseMvpActivity<InsuranceProtocolPresenter> implements InsuranceProtocolView {
    @BindView(R.id.wv_protocol)
    DadaWebView webView;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_disagree)
    TextView tvCancel;
    /**
     * Both come from the intent in onCreate; an empty link ends the screen before anything else is
     * set up.
     */
    private int protocolType;
    private String url;
    /** The page the web view last started (InsuranceWebViewClient): the bridge answers only pages of the protocol link's origin. */
    volatile String pageUrl;

    @Inject
    protected IDadaApiV1 apiService;

    /**
     * "protocolType" and "protocolLink" are the keys onCreate reads back.
     */
    public static Intent newIntent(Activity activity, int protocolType, String url) {
        return new Intent(activity, ActivityInsuranceProtocol.class)
            .putExtra("protocolType", protocolType)
            .putExtra("protocolLink", url);
    }

    /**
     * The presenter must exist before onCreate's else branch calls initProtocol and the
     * button-text getters on it.
     */
    @Override
    protected void initViews() {
        getActivityComponent().inject(this);
        presenter = new InsuranceProtocolPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accept_protocol;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(null);
        protocolType = getIntentExtras().getInt("protocolType");
        url = getIntentExtras().getString("protocolLink");
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            presenter.initProtocol(protocolType);
            setTitle("");
            // The agree button is enabled as soon as the page opens, with no waiting period.
            tvAgree.setEnabled(true);
            bindButtonTexts();
            setupWebView();
        }
    }

    private void bindButtonTexts() {
        tvAgree.setText(presenter.getAgreeText(protocolType));
        tvCancel.setText(presenter.getDisagreeText(protocolType));
    }

    private void setupWebView() {
        // Both interfaces are added before loadUrl so the first page already finds nativeCode and
        // nativeCodeV2.
        webView.addJavascriptInterface(new NativeCodeBridge(), "nativeCode");
        webView.addJavascriptInterface(new JsBridgeV2(), "nativeCodeV2");
        webView.setWebViewClient(new InsuranceWebViewClient(this));
        webView.setWebChromeClient(new InsuranceWebChromeClient(this));
        // The first request carries the headers from HttpInterceptor.buildHeaders.
        webView.loadUrl(url, HttpInterceptor.buildHeaders());
    }

    @OnClick(R.id.tv_agree)
    void agree() {
        presenter.onAgree(protocolType);
    }

    @OnClick(R.id.tv_disagree)
    void notAgree() {
        presenter.onDisagree(protocolType);
    }

    @Override
    protected boolean onInterceptBack() {
        return true;
    }

    /**
     * Reads pageUrl, which web view callbacks write while bridge methods run on another thread,
     * hence its volatile field. Scheme and host compare without case, and ports must match
     * exactly. Uri.getPort gives -1 when none is written, so a page with an explicit :443 and a
     * link without a port differ (443 versus -1) and the check fails. An empty pageUrl fails too.
     */
    private boolean isProtocolOrigin() {
        Uri page = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return page != null && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
            && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
            && page.getPort() == base.getPort();
    }

    /**
     * Each method returns an empty string, or 0 for the user id, when the origin check fails, so
     * pages from other origins get no credentials.
     */
    public class NativeCodeBridge {
        @JavascriptInterface
        public String getApiHeaders(String url) {
            if (!isProtocolOrigin()) {
                return "";
            }
            return HttpInterceptor.buildSignedHeaders(url);
        }

        @JavascriptInterface
        public int getUserId() {
            if (!isProtocolOrigin()) {
                return 0;
            }
            return HttpInterceptor.getUserId();
        }

        @JavascriptInterface
        public String getUserToken() {
            if (!isProtocolOrigin()) {
                return "";
            }
            return HttpInterceptor.getUserToken();
        }

        @JavascriptInterface
        public String get_phone_imei() {
            if (!isProtocolOrigin()) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) ActivityInsuranceProtocol.this.getApplicationContext()
                .getSystemService(TELEPHONY_SERVICE);
            String imei = "";
            // When the service is missing or gives no id, a fixed fifteen-digit value is returned
            // so the page never gets an empty string; debug builds also toast the value.
            if (tm != null) {
                imei = tm.getDeviceId();
            }

            if (TextUtils.isEmpty(imei)) {
                imei = "000000000000000";
            }

            if (DevUtil.isDebug()) {
                ToastUtil.show(imei);
            }
            return imei;
        }

    }

    public class JsBridgeV2 {
        /**
         * target is the bridge object itself, so exec can reach only methods declared on
         * JsBridgeV2 or, on the second try, on its superclass Object.
         */
        private Object target = this;

        @JavascriptInterface
        public String exec(String methodName, String data) {

            DevUtil.d("imdadaActivity", methodName + "-" + data);

            if (data == null) {
                data = "";
            }

            Object result;
            try {
                Class<?> superClass = target.getClass().getSuperclass();
                Object parseData = parseJsonArg(data);
                // Lookup is by exact parameter type, the class parseJsonArg returned, either
                // JSONObject or JSONArray. A method taking one JSONObject, such as
                // android_js_call_add_navigation_title_view, matches an object argument.
                // parseJsonArg and applyTitleItem take other parameters and are not found.
                Method m = target.getClass()
                    .getDeclaredMethod(methodName,
                        parseData.getClass());
                result = m.invoke(target,
                    parseData);
                // A void method yields null from invoke, so the page receives null. Any exception,
                // including a missing method or one thrown inside the method, falls through to the
                // superclass attempt.
                if (result != null) {
                    return result.toString();
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 当前类中找不到时，再到父类中查找
            try {
                Object parseData = parseJsonArg(data);
                Method m = target.getClass().getSuperclass()
                    .getDeclaredMethod(methodName,
                        parseData.getClass());
                result = m.invoke(target,
                    parseData);
                if (result != null) {
                    return result.toString();
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when both attempts threw; the page then receives an empty string.
            return "";
        }

        /**
         * The first character picks the type: "{" gives a JSONObject and "[" a JSONArray. An empty
         * string, any other start or malformed JSON gives an empty JSONObject, e.g. "[1,2" fails
         * to parse and becomes {}.
         */
        private Object parseJsonArg(String jsonObj) {
            if (TextUtils.isEmpty(jsonObj)) {
                return new JSONObject();
            } else {
                try {
                    if (jsonObj.charAt(0) == '{') {
                        return new JSONObject(jsonObj);
                    } else if (jsonObj.charAt(0) == '[') {
                        return new JSONArray(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new JSONObject();
        }

        @JavascriptInterface
        public void android_js_call_add_navigation_title_view(JSONObject data) {
            NavigationBarItem item;
            // A null parse result leaves the title untouched; no badge view is passed, so the
            // badge steps are skipped.
            item = JsonUtil2.parse(data.toString(),
                NavigationBarItem.class);
            if (item != null) {
                applyTitleItem(getToolbar().findViewById(R.id.tv_title), null, item);
            }

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void applyTitleItem(final TextView v, final TextView tipView,
            final NavigationBarItem item) {
            if (item != null) {
                try {
                    // View changes are posted to the main-thread handler because this runs on the
                    // script thread; the image loads deliver through targets that are given the
                    // same handler.
                    Handler handler = MainHandler.get();

                    handler.post(new TitleTextRunnable(this, v, item));

                    if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
                        // parseColor throws on a malformed hex string; the catch below then skips
                        // every later step for this item, including the click listener.
                        int color = Color.parseColor(item.getTitle_color_hex());
                        handler.post(new TitleColorRunnable(this, v, color));
                    }
                    if (!TextUtils.isEmpty(item.getBackground_color_hex())) {
                        handler.post(new BackgroundColorRunnable(this, v, item));
                    }
                    if (!TextUtils.isEmpty(item.getBackground_image_url())) {
                        ImageLoader.load(getBaseContext(),
                            item.getBackground_image_url()).into(
                            new BackgroundImageTarget(this, handler, v));
                    }
                    if (!TextUtils.isEmpty(item.getImage_name())) {
                        // The name must split into exactly three dot-separated parts, read as
                        // package, type and name. A leading "R" becomes this app's package, so
                        // "R.drawable.icon" resolves like getIdentifier("icon", "drawable", own
                        // package). An unknown name gives identifier 0, whose getDrawable throws
                        // into the catch.
                        String[] temp = item.getImage_name().split("\\.");
                        if (temp != null && temp.length == 3) {
                            if ("R".equalsIgnoreCase(temp[0])) {
                                temp[0] = getPackageName();
                            }
                            @SuppressWarnings("deprecation") final Drawable d1 = getResources().getDrawable(
                                getResources().getIdentifier(temp[2], temp[1],
                                    temp[0]));
                            // Mutated before wrapping so changes to this drawable do not affect
                            // other uses of the same resource.
                            final Drawable d = DrawableCompat.wrap(d1.mutate());
                            handler.post(new ImageDrawableRunnable(this, v, d));
                        }
                    }

                    if (!TextUtils.isEmpty(item.getImage_url())) {
                        ImageLoader.load(getBaseContext(),
                            item.getImage_url()).into(new ImageTarget(this, handler, v));
                    }
                    // With neither an image name nor an image url the view shows only the title
                    // text.
                    if (TextUtils.isEmpty(item.getImage_name())
                        && TextUtils.isEmpty(item.getImage_url())) {
                        handler.post(new TitleOnlyRunnable(this, item, v));
                    }
                    if (tipView != null) {
                        if (!TextUtils.isEmpty(item.getBadge_value())) {
                            handler.post(new BadgeShowRunnable(this, tipView, item));
                        } else {
                            handler.post(new BadgeHideRunnable(this, tipView));
                        }
                    }
                    // The page's method name goes to NavigationItemClickListener; without a method
                    // any earlier listener is removed.
                    if (!TextUtils.isEmpty(item.getMethod())) {
                        final String method = item.getMethod();
                        v.setOnClickListener(new NavigationItemClickListener(this, method));
                    } else {
                        v.setOnClickListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Only informs the user; the screen stays open.
     */
    @Override
    public void showDisagreeDialog() {
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "notAgreeContract")
            .setMessage((CharSequence) getString(R.string.disagree_contract_dialog_content))
            .setOtherTitles(new String[]{getString(R.string.i_know)})
            .build()
            .setCancelable(true)
            .show();
    }

    /**
     * RESULT_OK tells a caller that started this screen for a result that the protocol was agreed.
     */
    @Override
    public void finishWithAgreed() {
        setResult(RESULT_OK);
        finish();
    }


    /** The names the older callers open this screen by; type 1 is the insurance protocol. */
    public static Intent intent(Activity activity, int protocolType, String url) {
        return newIntent(activity, protocolType, url);
    }

    public static Intent createIntent(Activity activity, int protocolType, String url) {
        return newIntent(activity, protocolType, url);
    }

    public static Intent getLaunchIntent(Activity activity, int protocolType, String url) {
        return newIntent(activity, protocolType, url);
    }

    /**
     * Fixes the type at 1 for callers that pass only the link.
     */
    public static Intent getLaunchIntent(Activity activity, String url) {
        return newIntent(activity, 1, url);
    }
}
