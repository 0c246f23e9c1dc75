/*
 * Hosts an H5 page in a WebView inside a fragment and bridges it to native camera, location,
 * sharing, routing and file-picking features. onCreateView loads interception configs, picks a
 * WebView (preloaded, pooled or the layout's own), extends its user agent, then installs a chrome
 * client and a web client whose callbacks feed overridable hooks such as doOnLoading,
 * doOnLoadStart and doOnLoadFinished. Page script enters through JsonJavaScriptInterface.exec,
 * which dispatches by reflection, and native code answers by loading javascript: URLs built by
 * callJsMethod or callJsMethodCheckExist. File chooser flows park the WebView's callback in
 * mFilePathCallback until a listener or onActivityResult completes it.
 */
package com.velvafen.mobile.delivery.common.base.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.webview.H5ErrorMonitorWebChromeClient;
import com.velvafen.mobile.delivery.event.AppForegroundEvent;
import com.velvafen.mobile.delivery.event.land.BatchOperationOrderEvent;
import com.velvafen.mobile.delivery.event.land.FetchElecSignatureEvent;
import com.velvafen.mobile.delivery.home.debug.ActivityH5SandboxSetting;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.ImageText;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.view.DadaWebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.AppContextHolder;
import app.util3.AppStateUtil;
import app.util3.EventParams;
import app.util3.FileUtil;
import app.util3.JsonUtil2;
import app.commons.base.tools.MediaScanUtil;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.UrlParamBuilder;
import k.y.a.f.capture.CertificationCaptureKtKt;
import app.base.fragment.BaseFragment;
import app.mvp.BaseView;
import app.dns.cache.ContentTypeCache;
import app.dns.resolver.HostReplaceList;
import app.dns.resolver.HttpDnsManager;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.camera.CameraConfig;
import app.camera.launch.CameraCallbackDefaults;
import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.navigation.RouteNavigator;
import app.page.adapter.ModelAdapter;
import app.dialog.DialogHost;
import app.h5.preload.H5PreloadWebViewManager;
import app.h5.preload.WebResourceInterceptor;
import app.h5.preload.WebViewLifecycle;
import app.h5.preload.WebViewNavBar;
import app.core.main.common.base.h5.preload.WebViewPool;
import app.core.main.common.base.h5.preload.WebViewUrlTracker;
import k.i.g.f.g.http.HttpClient;
import k.i.g.f.g.http.RequestSigner;
import app.link.router.LinkRouter;
import com.velvafen.mobile.delivery.common.net.NetworkInfoUtils;
import app.delivery.transfer.item.ImageTextViewHolder;
import app.common.permission.AppLinkLauncher;
import app.common.permission.ImageUploader2;
import app.common.permission.OnceLocator;
import app.common.permission.PermissionUtil;
import app.common.permission.PhoneHelper;
import app.common.permission.WebCacheHelper;
import app.html.cache.ResourceCache;
import app.html.cache.WebViewAdSourceManager;
import app.html.cache.WebViewPreloadIndexPageManager;
import app.config.ConfigKeys;
import app.config.MarketLinkChecker;
import app.event.gateway.LocationPermissionUtils;
import app.share.ShareManager;
import app.share.ShareResult;
import app.share.editable.EditableShareDialog;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.MultiDialogManager;
import app.plugin2.PluginStatus;
import app.common.toggle.PermissionSyncDialog;

import kotlin.Pair;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnRefreshListener so pull-to-refresh reaches onRefreshData, and DialogHost so
 * progress and multi-step dialogs opened for this page are held by multiDialogActionImp and
 * dismissed on stop and on view teardown.
 */
public class BaseWebViewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DialogHost {

    /**
     * Default comma-separated exclusion list for sendJsAddPoint, used only when remote config
     * gives no list of its own; names are compared exactly after splitting on commas, so spaces
     * around a name stop it from matching.
     */
    private static final String JS_NATIVE_DEFAULT_LIST = "android_js_call_add_navigation_title_view,android_js_call_add_navigation_items,android_js_call_close_web_view,hideNavigationBar,showNavigationBar,android_js_call_web_go_back,disPatchTouchForAppPage,shareChannelList,getStatusBarHeightDp,getApiHeaders,setStatusBarTheme,getCurWorkMode,setScreenModel";

    /**
     * Empty default exclusion list: splitting "" yields a single empty entry, so no real method
     * name is excluded and every callback is logged while callback logging is switched on.
     */
    private static final String JS_NATIVE_CALLBACK_DEFAULT_LIST = "";

    /**
     * Debug log tag, also read by the inner JsonJavaScriptInterface and by the web client
     * callbacks.
     */
    private String TAG = "BaseWebViewFragment";

    /**
     * Assigned in findWebView during onCreateView; it is null before that, which is why
     * callJsMethod and onDestroyView check it.
     */
    public DadaWebView webView;
    private MultiDialogManager multiDialogActionImp = new MultiDialogManager();//管理该界面dialog
    /**
     * Bound to the thread that constructs the fragment, normally the main thread; used for the
     * delayed index-page preload in onPageFinished and for posting cookie writes on KitKat.
     */
    public Handler handler = new Handler();
    /**
     * Volatile because it is written from web client callbacks (onPageStarted, onPageFinished,
     * shouldOverrideUrlLoading) and may be read from other threads.
     */
    public volatile String currentUrl = "";
    /**
     * Single-Uri callback form consulted by onActivityResult on API levels below Lollipop.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending result of a file chooser request from onShowFileChooser; each path that finishes the
     * request passes a value (null meaning cancelled) to onReceiveValue and then clears the field,
     * so one request is answered once.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code for the generic file picker started by openDirectory; matched in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code for the video capture intent started by openCamera; matched in
     * onActivityResult.
     */
    private static final int INPUT_VIDEO_CODE = 2;

    /**
     * Internal method codes passed to createWebResourceResponse; the request-based interceptor
     * maps GET to METHOD_GET and every other HTTP method to METHOD_POST.
     */
    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;

    public static final String EXTRA_CAN_FINISH = "can_finish";

    /**
     * Argument key whose boolean seeds isWebViewInterceptTouch in onCreateView, defaulting to
     * false when absent.
     */
    public static final String EXTRA_INTERCEPT_TOUCH = "EXTRA_INTERCEPT_TOUCH";

    /**
     * Argument key holding the entry URL; read by findWebView, shouldInterceptLocalResource,
     * onPageFinished and getModifyUrl through getIntentExtras.
     */
    public static final String EXTRA_URL = "extras_url";

    /**
     * Set by doOnReceiverdError to the failing URL and compared in onPageFinished so
     * doOnLoadFinished receives false for the page that just failed; reset to "" after every
     * finished page.
     */
    private String errorUrl;

    public EventBus eventBus;
    public static final String HOST = "header_host";

    /**
     * The host activity's navigation bar when the activity implements WebViewNavBar, otherwise
     * null; title and custom button calls become no-ops or return null in the null case.
     */
    public WebViewNavBar interactiveContract;

    /**
     * Passed on to ActivityWebView when a link with the _target=_blank marker opens a new page, so
     * the child page keeps the same header setting.
     */
    public boolean hasHeader = true;// 是否显示标题栏

    /**
     * Becomes true on the first load error handled by doOnReceiverdError; after that no further
     * automatic reload happens and requests to replaceable hosts are fetched natively by the
     * interceptors.
     */
    public boolean hasReload = false;//是否已经刷新过了
    /**
     * Incremented by both shouldInterceptRequest overloads for every intercepted request and reset
     * in onCreateView.
     */
    public int proxyAddrCount = 0;//拦截到的请求次数
    public boolean forceBackFinish = false;
    public boolean enableBackPressed = true;//是否允许使用物理返回键
    /**
     * Created only when resource recording is enabled by config; otherwise it stays null, so every
     * use in this class is null-checked.
     */
    private ResourceCache webViewResourceUsageReportManager;
    /**
     * Set at the start of onCreateView and passed to reportPageLoadIfValid in onPageFinished, so
     * the reported load time includes view and WebView setup.
     */
    private long pageStartTime;
    /**
     * Written by the page through setCloseWebViewByH5; a missing key there resets it to false.
     */
    public boolean isCloseWebViewByH5 = false;

    /**
     * When non-null and a _target=_blank link carries openNewWebType=1, its complete and
     * uncomplete lists are posted as a FetchElecSignatureEvent before the new page opens.
     */
    public BatchOperationOrderEvent batchOperationOrderEvent = null;

    /**
     * Read by the touch listener set in findWebView on every touch; true asks parent views not to
     * intercept the touch stream, false lets them intercept as usual. Also changed by the page via
     * disPatchTouchForAppPage.
     */
    public boolean isWebViewInterceptTouch = false;

    /**
     * Listener for the image branch of onShowFileChooser (via openPhoto): onStart answers any
     * still-pending chooser callback with null, and onResult hands the chosen file to the WebView
     * as a one-element Uri array.
     */
    private ResultListener imageChooseIupdate = new ResultListener() {
        @Override
        public void onStart() {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);//清空之前的回调
                mFilePathCallback = null;
            }
        }

        @Override
        public void onResult(String path) {
            // A null result tells the WebView no file was chosen; an empty path also shows a
            // warning toast.
            Uri[] result = null;
            if (TextUtils.isEmpty(path)) {
                DDToast.w("未获取到图片");
            } else {
                result = new Uri[]{Uri.fromFile(new File(path))};
            }
            mFilePathCallback.onReceiveValue(result);
            mFilePathCallback = null;
        }
    };

    @Override
    public int createLayoutId() {
        return 0;
    }

    /**
     * Called from onCreateView before findWebView; subclasses override this or initView to set up
     * their own views, which must already exist when the WebView is looked up.
     */
    public void initContentView() {
        initView();
    }

    public void initView() {

    }

    /**
     * Order matters here: interception configs load before any request can be intercepted, super
     * inflates rootView before findWebView reads it, and both clients are installed only after the
     * WebView instance is chosen.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebViewAdSourceManager.onNewWebViewOpened();

        // Loads the URL lists used by shouldInterceptLocalResource, findWebView and the
        // interceptors; done before the WebView exists so its first request sees current lists.
        WebResourceInterceptor.loadLocalResUrls();
        WebResourceInterceptor.loadPreWebViewUrls();
        WebResourceInterceptor.loadReplaceSourceUrls();
        WebViewPreloadIndexPageManager.INSTANCE.updateConfig();
        pageStartTime = System.currentTimeMillis();

        // The base class inflates rootView here; findWebView depends on rootView being set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reset on each view creation because the same fragment instance can create a new view
        // after onDestroyView.
        hasReload = false;
        proxyAddrCount = 0;
        // Resolved once per view; if the activity is not a WebViewNavBar it stays null and
        // setTitle and the custom title helpers do nothing.
        interactiveContract = getWebViewInteractive();
        initContentView();
        findWebView();
        // Resource usage recording runs only when the remote switch is on; the recorder is told
        // the entry URL so flushed records can be tied to it.
        if (ConfigKeys.isRecordReplaceWebViewSourceEnabled()) {
            webViewResourceUsageReportManager = new ResourceCache();
            enterUrl = getIntentExtras().getString(EXTRA_URL);
            if (null != webViewResourceUsageReportManager) {
                webViewResourceUsageReportManager.updatePageUrl(enterUrl);
            }
        }
        // Appends " courier-app/" plus the app version name and the lowercased device brand to
        // whatever user agent the chosen WebView already has.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " courier-app/" + PhoneInfo.versionName + "/" + android.os.Build.BRAND.toLowerCase());

        // Lets pages start media playback without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);// 允许无需用户手势自动播放

        // Installing the clients replaces any client a preloaded or pooled WebView carried, so all
        // callbacks below apply whichever instance findWebView chose.
        initWebChromeClient();
        initWebViewClient();

        // Registration enables the @Subscribe methods onGetShareEvent and onAppForegroundEvent;
        // onDestroyView undoes it.
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // Default false means parents may intercept touches until the argument or the page says
        // otherwise.
        isWebViewInterceptTouch = getIntentExtras().getBoolean(EXTRA_INTERCEPT_TOUCH, false);
        return view;
    }

    /**
     * Picks the WebView in priority order: a preloaded instance for the entry URL, then a pooled
     * instance when the URL is listed as a pre-WebView URL, then the WebView declared in the
     * layout. Borrowed instances are added to the container and the layout WebView is hidden.
     */
    public void findWebView() {
        String url = getIntentExtras().getString(EXTRA_URL);
        // Returns null when no WebView was preloaded for this URL, which moves selection to the
        // next case.
        DadaWebView preloadedWebView = H5PreloadWebViewManager.INSTANCE.takePreloadedWebView(getContext(), url);
        if (preloadedWebView != null) {
            webView = preloadedWebView;
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_webview_container);
            relativeLayout.setVisibility(View.VISIBLE);
            DadaWebView vppWebView = (DadaWebView) rootView.findViewById(R.id.container_webview);
            vppWebView.setVisibility(View.GONE);
            // Index 0 places the borrowed WebView first in the container, beneath any siblings
            // declared in the layout; MATCH_PARENT fills the container.
            relativeLayout.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!TextUtils.isEmpty(url) && WebResourceInterceptor.isPreWebViewUrl(url)) {
            // The pool may return null, in which case the layout WebView is used instead.
            webView = WebViewPool.INSTANCE.obtain(getContext());
            if (webView != null) {
                RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_webview_container);
                relativeLayout.setVisibility(View.VISIBLE);
                DadaWebView vppWebView = (DadaWebView) rootView.findViewById(R.id.container_webview);
                vppWebView.setVisibility(View.GONE);
                relativeLayout.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                webView = (DadaWebView) rootView.findViewById(R.id.container_webview);
            }
        } else {
            webView = (DadaWebView) rootView.findViewById(R.id.container_webview);
        }
        // Returning false leaves normal touch handling to the WebView; the listener only updates
        // whether parents may intercept, using the current value of isWebViewInterceptTouch each
        // time.
        webView.setOnTouchListener((v, event) -> {
            webView.requestDisallowInterceptTouchEvent(isWebViewInterceptTouch);
            return false;
        });
    }

    /**
     * Tears down in this order: ad source bookkeeping, EventBus, resource records, then the
     * WebView, which is detached from its parent before stopLoading, history clearing and destroy,
     * and finally the progress dialog.
     */
    @Override
    public void onDestroyView() {
        WebViewAdSourceManager.onWebViewDestroy();
        // Only unregisters when registered, so teardown doesn't depend on onCreateView having
        // reached the registration step.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (null != webViewResourceUsageReportManager) {
            webViewResourceUsageReportManager.flushRecords();
        }
        if (webView != null) {
            // Flushes the error monitor's data for this WebView while the instance is still
            // usable.
            H5ErrorMonitorWebChromeClient.flush(webView);
            // WebView.destroy expects the view to be removed from the view hierarchy first, so it
            // is detached from whichever container findWebView put it in.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            // The preload manager is told before destroy so it can drop this instance from its own
            // bookkeeping while it still exists.
            H5PreloadWebViewManager.INSTANCE.onWebViewDestroyed(webView);
            webView.destroy();
        }
        multiDialogActionImp.dismissProgressDialog();
        super.onDestroyView();
    }

    public long getWebViewPageStartTime() {
        return pageStartTime;
    }

    /**
     * Bridge object for page script. Pages call exec with a method name and a JSON string; the
     * other public methods here are reached only through exec's reflective lookup. Bridge calls
     * arrive on a background thread, which is why UI work below is posted with runOnUiThread.
     */
    public class JsonJavaScriptInterface {

        /**
         * The interface object itself, so exec's reflective lookup starts at this inner class; it
         * shadows the fragment's Handler field of the same name.
         */
        private Object handler = this;

        // 通过反射依次在当前类、父类、祖父类中查找并调用 js 指定的方法
        @SuppressWarnings("unused")
        @JavascriptInterface
        public String exec(String methodName, String jsonObj) {

            // Logs the called method name as event 1106205 unless it is on the exclusion list or
            // logging is switched off by config.
            sendJsAddPoint(1106205, methodName);
            DevUtil.d(TAG, methodName + "-" + jsonObj);


            // Returned to the page when no matching method is found or every attempt throws.
            String error = "";
            if (jsonObj == null) {
                jsonObj = "";
            }
            // Lookup needs a declared method whose single parameter type is exactly the runtime
            // class of the parsed argument: org.json.JSONObject for object or empty input,
            // JSONArray for array input. Example: exec("getNetIp", null) parses "" to an empty
            // JSONObject, finds getNetIp(JSONObject) here and returns the IP string.
            try {
                Object superClazz = handler.getClass().getSuperclass();
                Object params = parseJson(jsonObj);
                Method m = handler.getClass().getDeclaredMethod(methodName, params.getClass());
                Object methodResult = m.invoke(handler, params);
                // The method's return value reaches script as its toString(); void methods and
                // null results give null.
                return methodResult == null ? null : methodResult.toString();
            } catch (Exception e) {
                // Any exception, including one thrown inside the invoked method, falls through to
                // the same lookup on the superclass, then on the grandparent class.
                e.printStackTrace();
                try {
                    Object params = parseJson(jsonObj);
                    Method m = handler.getClass().getSuperclass().getDeclaredMethod(methodName, params.getClass());
                    Object methodResult = m.invoke(handler, params);
                    return methodResult == null ? null : methodResult.toString();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        Object params = parseJson(jsonObj);
                        Method m = handler.getClass().getSuperclass().getSuperclass().getDeclaredMethod(methodName, params.getClass());
                        Object methodResult = m.invoke(handler, params);
                        return methodResult == null ? null : methodResult.toString();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return error;
                    }
                }
            }
        }

        /**
         * Maps the raw argument to an org.json value: empty gives an empty JSONObject, a leading
         * '{' an object, a leading '[' an array; anything else, including leading whitespace or
         * malformed JSON, gives an empty JSONObject. Example: "[1,2]" becomes a JSONArray, " {}"
         * becomes an empty JSONObject.
         */
        private Object parseJson(String jsonObj) {
            try {

                if (TextUtils.isEmpty(jsonObj)) {
                    return new org.json.JSONObject();
                }

                if (jsonObj.charAt(0) == '{') {
                    return new org.json.JSONObject(jsonObj);
                } else if (jsonObj.charAt(0) == '[') {
                    return new JSONArray(jsonObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new org.json.JSONObject();
        }


        /**
         * Starts a photo capture or pick requested by the page and, on upload, calls back
         * getImageURL(url, picId). Defaults apply when obj is null; when obj is present, a missing
         * picId reads as 0 and a missing sceneId as -1.
         */
        @SuppressWarnings("unused")
        public void android_upload_photo_js_methord(org.json.JSONObject obj) {
            String photoType = null;
            int cameraOnly = 0;
            int picId = -1;
            boolean compress = false;
            int sceneId = -1;
            boolean useoldcamera = false;
            if (null != obj) {
                // Only the value 1 enables compress; any other number or a missing key leaves it
                // false.
                compress = obj.optInt("compress") == 1;
                cameraOnly = obj.optInt("cameraOnly");
                picId = obj.optInt("picId");
                useoldcamera = obj.optBoolean("useoldcamera");
                sceneId = obj.optInt("sceneId", -1);
                photoType = obj.optString("photoType");
            }

            // Copies into final locals so the listener and the UI-thread lambda can capture them.
            final String finalphotoType = photoType;
            final int finalPicId = picId;
            final boolean finalCompress = compress;
            final int finalSceneId = sceneId;
            final boolean finaluseOldCamera = useoldcamera;
            final int finalCameraOnly = cameraOnly;
            // Used by the old-camera branches below: each captured path is uploaded and the
            // resulting URL is sent back through getImageURL with the requested picId.
            ResultListener listener = new ResultListener() {
                @Override
                public void onStart() {
                    CameraCallbackDefaults.defaultAction(this);
                }

                @Override
                public void onResult(String path) {
                    // Upload retries with a dialog bound to the base view, and the subscription is
                    // disposed with that view's lifecycle.
                    ImageUploader2.uploadFileSimple(path, false, finalSceneId)
                            .compose(RxHelper.retryAndShowDialog(getBaseView(), true)).as(getBaseView().bindAutoDisposable())
                            .subscribe(new LegacyProgressSubscriber<ResponseBody>(getBaseView()) {
                                @Override
                                public void onSuccess(ResponseBody data) {
                                    callJsMethod("getImageURL", data.getFinalUploadUrl(), finalPicId);
                                }
                            });
                }
            };
            // Dialogs and camera launches must run on the UI thread, while this method runs on the
            // bridge thread; the runnable is dropped if the fragment has no activity.
            runOnUiThread(() -> {
                // The upload-source event is logged only when no positive scene id was given.
                if (finalSceneId <= 0){
                    AppLogSender.sendLogNew(1106242,
                            EventParams.of("sourceType", "android_upload_photo_js_methord")
                                    .put("photoType", finalphotoType)
                                    .put("cameraOnly", finalCameraOnly)
                                    .put("picId", finalPicId)
                                    .getParams());
                }

                // Decision table: new camera with cameraOnly 0 shows the camera/album dialog; new
                // camera with cameraOnly 1 asks camera permission and captures; other cameraOnly
                // values do nothing. Old camera with cameraOnly 0 opens the camera navigator;
                // otherwise a non-empty photoType other than HEALTH_CERTIFICATE builds a capture
                // request, and the rest use a CameraConfig.
                if (!finaluseOldCamera) {
                    if (finalCameraOnly == 0) {

                        showCameraDIalog(finalphotoType, finalPicId, finalCompress, finalSceneId);

                    } else if (finalCameraOnly == 1) {
                        checkPermissionForTakePhoto(getActivity(), finalphotoType, finalPicId, finalCompress, finalSceneId);
                    }
                } else if (finalCameraOnly == 0) {
                    CameraLauncher.getCameraNavigator().initCamera(getActivity(), listener);
                } else if (!TextUtils.isEmpty(finalphotoType) && !"HEALTH_CERTIFICATE".equals(finalphotoType)) {
                    CameraLauncher.getCameraNavigator().releaseCamera(CertificationCaptureKtKt.createCaptureRequest(getActivity(), finalphotoType, listener));
                } else {
                    CameraConfig config = new CameraConfig();
                    config.context = getActivity();
                    // Example: useoldcamera true, cameraOnly 1, photoType HEALTH_CERTIFICATE
                    // reaches this branch with request code 1004; an empty photoType reaches it
                    // with 0.
                    config.setRequestCode("HEALTH_CERTIFICATE".equals(finalphotoType) ? 1004 : 0);
                    config.setResultListener(listener);
                    CameraLauncher.getCameraNavigator().releaseCamera(config);
                }


            });

        }

        /**
         * Logs event 10013 each time a listener is built; the listener uploads a non-empty path
         * through uploadImage2Oss and shows a failure toast for an empty one.
         */
        public ResultListener uploadSuccessImage(final int picId, final int sceneId) {
            AppLogSender.sendLogNew(10013, "");
            return new ResultListener() {
                @Override
                public void onStart() {
                    CameraCallbackDefaults.defaultAction(this);
                }

                @Override
                public void onResult(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        uploadImage2Oss(path, picId, sceneId);
                    } else {
                        DDToast.s("图片上传失败，请重试");
                    }
                }
            };
        }

        /**
         * Requests the camera permission with explanatory dialog text and starts the certification
         * capture for photoType on grant; a denial does nothing further here.
         */
        final void checkPermissionForTakePhoto(final Activity activity, String photoType, final int picId, final boolean compress, final int sceneId) {
            PermissionUtil.requestPermission(activity, "android.permission.CAMERA", AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                    AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                    "key_refuse_camera_permission", new PermissionUtil.Companion.PermissionListener() {
                        @Override
                        public void onGranted() {
                            CertificationCaptureKtKt.startCapture(activity, photoType, uploadSuccessImage(picId, sceneId));
                        }

                        @Override
                        public void onDenied(@NotNull PermissionSyncDialog dialog) {

                        }
                    }, Boolean.TRUE);

        }


        /**
         * Shows a two-item chooser: index 0 takes a photo through the permission check, any other
         * index opens the camera navigator for picking; the cancel button only closes the dialog.
         */
        private void showCameraDIalog(String photoType, final int picId, final boolean compress, final int sceneId) {
            ImageText[] imageTexts = new ImageText[2];
            imageTexts[0] = new ImageText(R.drawable.take_photo, "拍照");
            imageTexts[1] = new ImageText(R.drawable.image, "相册");
            new AlertDialog.Builder(getActivity())
                    .setTitle("选择照片")
                    .setAdapter(new ModelAdapter<>(getActivity(),
                            imageTexts, R.layout.item_image_text, ImageTextViewHolder.class), (dialogInterface, i) -> {
                        switch (i) {
                            case 0:
                                checkPermissionForTakePhoto(getActivity(), photoType, picId, compress, sceneId);
                                break;
                            default:
                                CameraLauncher.getCameraNavigator().initCamera(getActivity(), uploadSuccessImage(picId, sceneId));
                                break;
                        }
                    })
                    .setPositiveButton("取消", null).create().show();

        }

        /**
         * exec always passes a non-null object, so a missing key simply sets the flag to false.
         */
        @SuppressWarnings("unused")
        public void setCloseWebViewByH5(org.json.JSONObject object) {
            BaseWebViewFragment.this.isCloseWebViewByH5 = object.optBoolean("closeWebViewByH5", false);
        }

        /**
         * Returns the device coordinates as JSON with keys Lat and Lng, blocking the bridge thread
         * until both are present. The map is synchronized because the UI thread writes it while
         * this thread polls it.
         */
        @SuppressWarnings("unused")
        public String android_js_call_current_gps(org.json.JSONObject json) {
            final Map hashMap = Collections.synchronizedMap(new HashMap<>());
            // Permission and location work run on the UI thread; whether the one-shot locator
            // succeeds, fails or times out, the same two keys are filled from PhoneInfo, so the
            // poll below always sees two entries eventually.
            runOnUiThread(() -> {
                String msg = null;
                try {
                    msg = json.optString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Falls back to the nearby-store explanation when the page sends no message.
                if (TextUtils.isEmpty(msg)) {
                    msg = AppContextHolder.getContext().getString(R.string.permission_location_nearby_store);
                }
                // When this returns false the current PhoneInfo coordinates are stored at once
                // instead of starting the locator.
                boolean fineLocationPermission = LocationPermissionUtils.INSTANCE.requestFineLocationPermission(getActivity(), msg);
                if (fineLocationPermission) {

                    new OnceLocator(1000, new OnceLocator.LocationCallback() {
                        @Override
                        public void onSuccess() {
                            hashMap.put("Lat", PhoneInfo.lat);
                            hashMap.put("Lng", PhoneInfo.lng);

                        }

                        @Override
                        public void onFail() {
                            hashMap.put("Lat", PhoneInfo.lat);
                            hashMap.put("Lng", PhoneInfo.lng);
                        }

                        @Override
                        public void onTimeout() {
                            hashMap.put("Lat", PhoneInfo.lat);
                            hashMap.put("Lng", PhoneInfo.lng);
                        }
                    }).start();
                } else {
                    hashMap.put("Lat", PhoneInfo.lat);
                    hashMap.put("Lng", PhoneInfo.lng);
                }
            });

            /**
             * 检查权限
             */
            if (getActivity() == null || !PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                // Without an activity or a granted fine-location permission at this moment, cached
                // coordinates are returned immediately; the UI-thread task may still write the
                // same keys afterwards.
                hashMap.put("Lat", PhoneInfo.lat);
                hashMap.put("Lng", PhoneInfo.lng);
                return JSON.toJSONString(hashMap);
            }

            // 轮询等待定位结果
            boolean status = true;
            // Polls every 200 ms; the map only ever gets the two keys Lat and Lng, so a size of 2
            // means both are written.
            while (status) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (hashMap.size() >= 2) {
                    status = false;
                }
            }
            return JSON.toJSONString(hashMap);
        }

        /**
         * Returns the sandbox host list from the debug settings screen as JSON.
         */
        @SuppressWarnings("unused")
        public String get_h5_sandbox_list(org.json.JSONObject obj) {
            return JsonUtil2.toJson(ActivityH5SandboxSetting.Companion.getAllHosts());
        }

        /**
         * getString throws when "content" is missing; exec then continues its lookup upward and
         * the page ends up with the empty error string.
         */
        @SuppressWarnings("unused")
        public String android_js_call_signed_header(org.json.JSONObject json) throws JSONException {
            String content = json.getString("content");
            return RequestSigner.signedHeadersJson(content);
        }


        /**
         * Answers asynchronously through window.updateCityIdCallback rather than a return value,
         * so exec returns null to script. Logged out uses PhoneInfo.cityId at once; logged in
         * refreshes the transporter and uses its city id, falling back to PhoneInfo.cityId on
         * null, failure or error.
         */
        @SuppressWarnings("unused")
        public void getCurrentCityId(org.json.JSONObject json) {
            boolean login = Transporter.isLogin();
            if (!login) {
                callJsMethodCheckExist("updateCityIdCallback", PhoneInfo.cityId);
            } else {
                Transporter.update(3, false, new Transporter.UpdateTransporterCallBack() {
                    public void success(Transporter t) {
                        int cityId = PhoneInfo.cityId;
                        if (t != null) {
                            cityId = t.getCity_id();
                        }

                        callJsMethodCheckExist("updateCityIdCallback", cityId);
                    }

                    public void fail(String errorMsg) {
                        callJsMethodCheckExist("updateCityIdCallback", PhoneInfo.cityId);
                    }

                    public void error(Throwable e) {
                        callJsMethodCheckExist("updateCityIdCallback", PhoneInfo.cityId);
                    }
                });
            }

        }

        @SuppressWarnings("unused")
        public String getNetIp(org.json.JSONObject json) {
            return NetworkInfoUtils.getNetIp();

        }

        /**
         * A non-empty shareUrl is stored on the share manager before the dialog opens; the dialog
         * receives the whole JSON so it can read the other share fields.
         */
        @SuppressWarnings("unused")
        public void show_share_page(org.json.JSONObject json) {

            String iconUrl = json.optString("shareUrl");
            if (!TextUtils.isEmpty(iconUrl)) {
                ShareManager.getInstance().setShareUrl(iconUrl);
            }

            // The dialog needs the UI thread; the share result later comes back through
            // onGetShareEvent.
            runOnUiThread(() -> new EditableShareDialog(getActivity(), json).show());
        }


        /**
         * Sets the flag read by the WebView's touch listener; a missing key gives false, letting
         * parents intercept again.
         */
        @SuppressWarnings("unused")
        public void disPatchTouchForAppPage(org.json.JSONObject jsonObject) {
            BaseWebViewFragment.this.isWebViewInterceptTouch = jsonObject.optBoolean("isWebViewInterceptTouch", false);
        }

    }

    /**
     * 方法名，js方法名参数是值
     *
     * @param methodName
     * @param values
     */
    public void callJsMethod(final String methodName, Object... values) {
        // Logs the callback as event 1106206 unless excluded, then builds a javascript: URL with
        // each argument passed through wrapArg. Example: callJsMethod("getImageURL", "a.png", 3)
        // builds javascript:getImageURL('a.png',3).
        sendJsAddCallbackPoint(1106206, methodName);
        final StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append(methodName);
        if (values.length == 0) {
            builder.append("()");
        } else {
            builder.append("(" + wrapArg(values[0]));
            for (int i = 1; i < values.length; i++) {
                builder.append("," + wrapArg(values[i]));
            }
            builder.append(")");
        }
        DevUtil.d(TAG, "callJsMethod " + builder.toString());
        // loadUrl must run on the UI thread; the call is dropped when the fragment has no activity
        // or the WebView is gone.
        runOnUiThread(() -> {
            if (webView != null) {
                webView.loadUrl(builder.toString());
            }
        });
    }

    /**
     * 方法名，js方法名参数是值
     *
     * @param methodName
     * @param values
     */
    public void callJsMethodCheckExist(final String methodName, Object... values) {
        // Builds javascript:window.name&& window.name(args) so the call does nothing when the page
        // hasn't defined that function; unlike callJsMethod it writes no log. Example:
        // callJsMethodCheckExist("onWebviewAppear") builds javascript:window.onWebviewAppear&&
        // window.onWebviewAppear().
        final StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append("window.").append(methodName).append("&& window.").append(methodName);
        if (values.length == 0) {
            builder.append("()");
        } else {
            builder.append("(" + wrapArg(values[0]));
            for (int i = 1; i < values.length; i++) {
                builder.append("," + wrapArg(values[i]));
            }
            builder.append(")");
        }
        runOnUiThread(() -> {
            if (webView != null) {
                webView.loadUrl(builder.toString());
            }
        });
    }

    /**
     * Integer, Float and Double go in as bare JavaScript numbers; every other value, including
     * Long, Boolean and null, goes through String.valueOf and is escaped into a single-quoted
     * string. Example: it's becomes 'it\'s', and null becomes 'null'.
     */
    public Object wrapArg(Object arg) {
        if (arg instanceof Integer || arg instanceof Float || arg instanceof Double) {
            return arg;
        } else {
            // 转义后放入 js 单引号字符串
            String text = String.valueOf(arg)
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r");
            return "'" + text + "'";
        }
    }

    /**
     * Sends the log only when the remote switch equals 1 and the name is absent from the
     * configured comma-separated exclusion list. Example: list "a,b" with funName "b" sends
     * nothing.
     */
    public static void sendJsAddCallbackPoint(int code, String funName) {
        boolean config = RemoteConfig.getInt("a_dada_open_js_native_callback_send_log", 0) == 1;
        if (config) {
            String list = RemoteConfig.getString("a_dada_js_native_callback_send_log_black_list", JS_NATIVE_CALLBACK_DEFAULT_LIST);
            boolean exits = Arrays.asList(list.split(",")).contains(funName);
            if (!exits) {
                AppLogSender.sendLogNew(code, funName);
            }

        }
    }

    /**
     * Same rule as sendJsAddCallbackPoint, but for calls coming from script, using its own switch,
     * exclusion key and default list.
     */
    public static void sendJsAddPoint(int code, String funName) {
        boolean config = RemoteConfig.getInt("a_dada_open_js_native_send_log", 0) == 1;
        if (config) {
            String list = RemoteConfig.getString("a_dada_js_native_send_log_black_list", JS_NATIVE_DEFAULT_LIST);
            boolean exits = Arrays.asList(list.split(",")).contains(funName);
            if (!exits) {
                AppLogSender.sendLogNew(code, funName);
            }

        }

    }

    /**
     * The chrome client extends the error-monitoring client built for this WebView and adds
     * progress, title, geolocation, storage quota, media permission and file chooser handling.
     */
    private void initWebChromeClient() {
        webView.setWebChromeClient(new H5ErrorMonitorWebChromeClient(webView) {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Forwards progress to the overridable doOnLoading hook.
                doOnLoading(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Example: a page whose title is empty, or a title contained in the page URL such
                // as a bare file name, ends up as an empty title; an empty title after a replaced
                // index page is also logged as event 1106337.
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                    if (isReplaceIndexPage) {
                        AppLogSender.sendLogNew(1106337, EventParams.of("url", webView.getUrl()).getParams());
                    }
                }
                // An unknown URL also blanks the title; an empty title is always contained in the
                // URL, so it stays empty.
                if (webView.getUrl() == null || webView.getUrl().contains(title)) {
                    title = "";
                }

                if (title.startsWith("auth.example/unifiedAuthM/business/faceMixed")) {
                    title = "";
                }
                setTitle(title);
                // The flag set by the interceptor applies only to the first title received after
                // the replaced index page.
                isReplaceIndexPage = false;
            }

            // Grants the page location access when the app already holds fine location; otherwise
            // asks for it, or denies at once when there is no activity. The third invoke argument
            // false means the WebView does not remember the decision for the origin.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                boolean granted = PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION");
                if (!granted) {
                    if (getActivity() == null) {
                        callback.invoke(origin, false, false);
                        return;
                    }
                    PermissionUtil.requestPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION",
                            AppContextHolder.getContext().getString(R.string.permission_location_dialog_title),
                            AppContextHolder.getContext().getString(R.string.permission_location_store_desc),
                            "key_refuse_location_permission", new PermissionUtil.Companion.PermissionListener() {
                                @Override
                                public void onGranted() {
                                    callback.invoke(origin, true, false);
                                    DevUtil.d("onGeolocationPermissionsShowPrompt", "授予权限");
                                }

                                @Override
                                public void onDenied(@NotNull PermissionSyncDialog dialog) {
                                    callback.invoke(origin, false, false);
                                    // A denial also records that the background-location rationale
                                    // was shown and opens the permission error dialog.
                                    PermissionUtil.recordRationaleShown("key_refuse_background_location_permission");
                                    PermissionUtil.showPermissionErrorDialog(getActivity(), "android.permission.ACCESS_FINE_LOCATION", dialog);
                                    DevUtil.d("onGeolocationPermissionsShowPrompt", "拒绝权限");
                                }
                            },Boolean.FALSE);
                } else {
                    callback.invoke(origin,true,false);
                    DevUtil.d("onGeolocationPermissionsShowPrompt", "已有权限");
                }
            }

            // Grants twice the estimated database size. Example: an estimate of 5 MB yields a 10
            // MB quota.
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                long newQuota = estimatedDatabaseSize * 2;
                quotaUpdater.updateQuota(newQuota);
            }

            // Asks for the app's camera permission for any page media request; once granted, it
            // grants only video capture and only when the page asked for it, otherwise denies. A
            // refused camera permission denies the request.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                PermissionUtil.requestPermission(getActivity(), "android.permission.CAMERA",
                        AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                        AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                        "key_refuse_camera_permission", new PermissionUtil.Companion.PermissionListener() {
                            @Override
                            public void onGranted() {

                                // PermissionRequest.grant and deny run on the UI thread here.
                                runOnUiThread(() -> {
                                    if (request != null) {
                                        if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                                            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                        } else {
                                            request.deny();
                                        }
                                        String origin = request.getOrigin().toString();
                                    }
                                });

                            }

                            @Override
                            public void onDenied(@NotNull PermissionSyncDialog dialog) {
                                if (request != null) {
                                    request.deny();
                                }
                            }
                        },Boolean.TRUE);
            }


            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView view,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mFilePathCallback = filePathCallback;
                    String[] types = null;
                    if (fileChooserParams != null) {
                        types = fileChooserParams.getAcceptTypes();
                    }
                    // With no accept types the request is answered with null straight away.
                    if (types != null && types.length > 0) {
                        if (types[0].startsWith("image/")) {
                            openPhoto();
                        } else if ("video/*".equals(types[0])) {
                            openCamera();
                        } else {
                            openDirectory();
                        }
                    } else {
                        if (null != mFilePathCallback) {
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        }
                    }
                }
                // Returning true tells the WebView the app will deliver the result through the
                // stored callback.
                return true;
            }

        });
    }


    /**
     * The web client handles request interception, error reporting, URL routing and page lifecycle
     * callbacks for whichever WebView findWebView chose.
     */
    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            private long lastPageStartTime;

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                proxyAddrCount++;

                String url = request.getUrl().toString();
                DevUtil.d(TAG, "" + "shouldInterceptRequest2.start=" + url);

                // view.getUrl is a WebView call and must run on the UI thread, so the URL tracking
                // is posted to the main handler.
                AppContextHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewUrlTracker.recordCurrentUrl(view.getUrl());
                    }
                });

                WebViewPreloadIndexPageManager webViewPreloadManager = WebViewPreloadIndexPageManager.INSTANCE;
                WebResourceResponse perloadResponse = webViewPreloadManager.shouldInterceptRequest(request);
                if (perloadResponse != null) {
                    AppLogSender.sendLogNew(1102024, EventParams.create().put("loadUrl", url).getParams());
                    // Read by onReceivedTitle to log an empty title on the replaced index page.
                    isReplaceIndexPage = true;
                    if (null != webViewResourceUsageReportManager) {
                        webViewResourceUsageReportManager.recordResource(request, true, true);
                    }
                    return perloadResponse;
                } else {
                    WebResourceResponse localResReplaceResponse = shouldInterceptLocalResource(view, request);
                    if (null != localResReplaceResponse) {
                        if (null != webViewResourceUsageReportManager) {
                            webViewResourceUsageReportManager.recordResource(request, true, true);
                        }
                        return localResReplaceResponse;
                    }
                }
                // Records resources the interceptors know about but did not serve; the last flag
                // is true when either matcher reports both of its flags. A failure here is
                // swallowed so statistics never stop the load.
                if (null != webViewResourceUsageReportManager) {
                    // 统计资源使用情况
                    try {
                        Pair<Boolean, Boolean> isPreloadRequest = webViewPreloadManager.matchRequestFlags(request);
                        Pair<Boolean, Boolean> isReplaceSourceRequest = WebResourceInterceptor.checkRequestResource(request);
                        if (isPreloadRequest.getFirst() || isReplaceSourceRequest.getSecond()) {
                            webViewResourceUsageReportManager.recordResource(request,
                                    false,
                                    (isPreloadRequest.getFirst() && isPreloadRequest.getSecond()) || (isReplaceSourceRequest.getFirst() && isReplaceSourceRequest.getSecond()));
                        }
                    } catch (Exception e) {
                        // 统计失败不影响加载
                    }
                }

                try {
                    Map<String, String> headers = request.getRequestHeaders();
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    // Some requests carry no header map, so the app's standard headers are used
                    // instead.
                    if (null == headers) {
                        headers = HttpInterceptor.buildHeaders();
                    }
                    boolean canReplaceHost = !TextUtils.isEmpty(host) && HostReplaceList.isReplaceHost(host);
                    // Any method other than GET is treated as POST, whose body must then come from
                    // a Post-Params header in createWebResourceResponse.
                    int requestMethod = request.getMethod().equalsIgnoreCase("get") ? METHOD_GET : METHOD_POST;
                    // Refetches natively only for hosts on the replace list, and only after an
                    // error reload has happened or when the DNS manager denies the host; otherwise
                    // the WebView loads normally.
                    if (canReplaceHost && (hasReload || HttpDnsManager.isDenied(host))) {
                        return createWebResourceResponse(url, headers, requestMethod);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // String-based overload for older WebView versions: no preload or local cache step,
            // always GET with the app's standard headers, under the same host rule as the
            // request-based overload.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                DevUtil.d(TAG, "" + "shouldInterceptRequest1.url=" + url);
                proxyAddrCount++;

                try {
                    Map<String, String> headers = HttpInterceptor.buildHeaders();
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    boolean canReplaceHost = !TextUtils.isEmpty(host) && HostReplaceList.isReplaceHost(host);
                    int requestMethod = METHOD_GET;
                    if (canReplaceHost && (hasReload || HttpDnsManager.isDenied(host))) {
                        return createWebResourceResponse(url, headers, requestMethod);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * 本地资源加载
             * @param view
             * @param request
             * @return
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public final WebResourceResponse shouldInterceptLocalResource(WebView view, WebResourceRequest request) {
                // When the entry URL is a local-resource URL, the local response builder decides
                // alone and a null result skips the cache. Otherwise a cached file is served only
                // when caching is enabled, the request is a GET and the entry page (not the
                // resource) is cacheable.
                String originalUrl = getIntentExtras().getString(EXTRA_URL);
                if (WebResourceInterceptor.isLocalResUrl(originalUrl)) {
                    WebResourceResponse response = WebResourceInterceptor.buildLocalResponse(request);
                    if (null != response) {
                        return response;
                    }
                    return null;
                }

                if (!WebCacheHelper.isCacheEnabled()) {
                    return null;
                }
                String url = request.getUrl().toString();
                if (!request.getMethod().equalsIgnoreCase("get")) {
                    return null;
                }
                if (!WebCacheHelper.isCacheableUrl(originalUrl)) {
                    DevUtil.d(CACHE_TAG, "shouldInterceptRequest: url:" + url + "****load webview not matched resource");
                    return null;
                }
                String mimeTytpe = WebCacheHelper.getMimeType(url);
                try {
                    // Looks up a cached file for the resource URL; an empty path or a missing file
                    // leaves the request to the network.
                    String zipPath = WebCacheHelper.findCachedZip(url);
                    if (!TextUtils.isEmpty(zipPath)) {
                        File file = new File(zipPath);
                        if (file.exists()) {
                            // The stream is handed to the WebView, which reads the cached file as
                            // a 200 response with cross-origin headers and the MIME type derived
                            // from the URL.
                            WebResourceResponse response = new WebResourceResponse(mimeTytpe, "", 200, "ok", WebCacheHelper.corsHeaders(), new FileInputStream(zipPath));
                            DevUtil.d(CACHE_TAG, "shouldInterceptRequest: url:" + url + "****load local resource");
                            return response;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DevUtil.d(CACHE_TAG, "匹配异常");
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                doOnReceiverdError(i, s, s1);
                uploadWebErrorLog(s1, 0, i, s);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // WebViewClient's default implementation forwards main-frame errors from this
                // overload to the deprecated one above; this overload then logs every resource
                // error on API 23 and above with type 0.
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uploadWebErrorLog(webResourceRequest == null || webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().toString(), 0,
                            webResourceError == null ? -1 : webResourceError.getErrorCode(), webResourceError == null ? "" : webResourceError.getDescription() + "");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                uploadWebErrorLog(request == null || request.getUrl() == null ? "" : request.getUrl().toString(), 4,
                        errorResponse == null ? -1 : errorResponse.getStatusCode(), errorResponse == null ? "" : errorResponse.getReasonPhrase());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DevUtil.d(TAG, "" + "shouldOverrideUrlLoading.url=" + url);
                WebViewUrlTracker.recordCurrentUrl(view.getUrl());
                // A bare "tel:" with nothing after the prefix is not dialed and falls through to
                // later checks.
                if (url.startsWith("tel:") && url.length() > 4) {
                    PhoneHelper.dialPhone(getActivity(), url.substring(4));
                    return true;
                } else if (url.contains("weixin://")) {
                    AppLinkLauncher.launchOrWarn(getActivity(), "微信", url);
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    AppLinkLauncher.launchOrWarn(getActivity(), "支付宝", url);
                    return true;
                } else if ("courierapp://app.example/IdCert/activity".equals(url)) {
                    RouteNavigator.openFaceAuth();
                    return true;
                }
                else if (url.startsWith("courierapp://app.example/exp_collect_taskList")) {
                    String collectType = Uri.parse(url).getQueryParameter("collectType");
                    String switchType = Uri.parse(url).getQueryParameter("switchType");
                    String jdType = Uri.parse(url).getQueryParameter("jdType");
                    int int_collectType = 22;
                    if (!TextUtils.isEmpty(collectType) && TextUtils.isDigitsOnly(collectType)) {
                        int type = Integer.parseInt(collectType);
                        if (type == 2) {
                            int_collectType = 23;
                        }
                    }
                    int int_switchType = 0;
                    if (!TextUtils.isEmpty(switchType) && TextUtils.isDigitsOnly(switchType)) {
                        int_switchType = Integer.parseInt(switchType);
                    }

                    int int_jdType = SharedPrefs.getInstance().getInt("luodi_biz_type", 22);
                    if (!TextUtils.isEmpty(jdType) && TextUtils.isDigitsOnly(jdType)) {
                        int_jdType = Integer.parseInt(jdType);
                    }

                    RouteNavigator.openZalnoDorList(int_jdType, int_collectType, int_switchType,
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, getActivity());

                    // The host activity finishes after the list opens with SINGLE_TOP and
                    // CLEAR_TOP.
                    finish();
                    return true;
                } else if (url.startsWith("courierapp://") || url.startsWith("app://")) {// 路由

                        if (!LinkRouter.route(Uri.parse(url))) {
                            ARouter.getInstance().build(Uri.parse(url.replace("_target=_blank",""))).navigation();
                        }
                    return true;
                }
                else if (url.contains("?_target=_blank") || url.contains("&_target=_blank")) {
                    String replace = url.replace("&_target=_blank", "").replace("?_target=_blank", "");
                    boolean contains = replace.contains("openNewWebType=1");
                    if(contains){
                        if(null != batchOperationOrderEvent){
                            EventBus.getDefault().post(new FetchElecSignatureEvent(batchOperationOrderEvent.getCompleteList(),batchOperationOrderEvent.getUnCompleteList()));
                        }
                        RouteNavigator.openWebViewFetch(replace, true, true);
                    }else{
                        startActivity(ActivityWebView.createIntentForClass(getActivity(), ActivityWebView.class, replace, hasHeader));
                    }
                    return true;
                } else if (url.contains("?_target=_external")) {// 跳转系统外部浏览器
                    String replace = url.replace("?_target=_external", "");
                    openExternalBrowser(getActivity(), replace);
                    return true;
                }

                // Stores the page URL current at the time of navigation, before the new URL loads.
                currentUrl = webView.getUrl();
                WebView.HitTestResult testResult = webView.getHitTestResult();

                // Links starting with http from a hit the WebView can classify are loaded by the
                // app with its standard headers, after 100 ms when the protected-loading config is
                // on. UNKNOWN_TYPE navigations, which are not tied to a tapped element, fall
                // through and end with false.
                if (url.startsWith("http") && testResult != null
                        && testResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    Map<String, String> headers = HttpInterceptor.buildHeaders();
                    if (ConfigKeys.isProtectedWebViewOverrideLoadingEnabled()) {
                        Handler handler = new Handler();
                        handler.postDelayed(() -> view.loadUrl(url, headers), 100);
                    } else {
                        view.loadUrl(url, headers);
                    }

                    return true;
                } else if (url.startsWith("openapp.jdmobile:")) {
                    // With the plugin enabled the link goes through the plugin launcher; otherwise
                    // it is parsed as an intent URI and started in a new task. Failures such as a
                    // missing target app are swallowed, and true is still returned so the WebView
                    // never tries to load the scheme.
                    try {
                        if (PluginStatus.isEnabled()) {

                            HashMap<String,Object> extras = new HashMap<String,Object>();
                            extras.put("uri",url);
                            extras.put("flags",Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            APKCareUtil.startActivity(extras);

                        } else {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (MarketLinkChecker.INSTANCE.isJingdongMarketUrl(url)) {
                    try {
                        if (PluginStatus.isEnabled()) {

                            HashMap<String,Object> extras = new HashMap<String,Object>();
                            extras.put("uri",url);
                            extras.put("flags",Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            APKCareUtil.startActivity(extras);

                        } else {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;

                } else {
                    // Returning false lets the WebView load the URL itself without added headers.
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                String description = "";
                int errorCode = 0;
                String url = "";
                if (error != null) {
                    description = "onReceivedSslError";
                    errorCode = error.getPrimaryError();
                }
                if (webView != null && webView.getUrl() != null) {
                    url = webView.getUrl().toString();
                }
                doOnReceiverdError(errorCode, description, url);
                handler.cancel();
                uploadWebErrorLog(url, 3, errorCode, description);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                currentUrl = s;
                uploadTrackLog(1106051, s);
                this.lastPageStartTime = System.currentTimeMillis();
                doOnLoadStart();
                DevUtil.d(TAG, "" + "onPageStarted=" + s);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                uploadTrackLog(1106052, s);
                doOnLoadFinished(!s.equals(errorUrl));
                onPageLoadFinished(view, s);//加载完成触发事件
                currentUrl = s;
                errorUrl = "";
                if (webView != null) {
                    // Turns automatic image loading back on for a WebView that had it switched
                    // off.
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }

                }
                DevUtil.d(TAG, "" + "onPageFinished=" + s);
                // Reports load time from pageStartTime, together with whether the finished URL
                // equals the entry URL; skipped when there is no entry URL.
                String originalUrl = getIntentExtras().getString(EXTRA_URL);
                if (!TextUtils.isEmpty(originalUrl)) {
                    WebResourceInterceptor.reportPageLoadIfValid(pageStartTime, s, originalUrl.equals(s));
                }

                // Preloading the host's index page is postponed one second after the page finishes
                // loading.
                handler.postDelayed(() -> WebViewPreloadIndexPageManager.INSTANCE.preloadIndexPageForHost(s), 1000);
            }

        });
    }


    /**
     * On the UI thread, asks camera permission and then starts a video capture app with
     * INPUT_VIDEO_CODE. No capture app, or a denied permission, answers the pending chooser with
     * null.
     */
    private void openCamera() {
        runOnUiThread(() -> {
            checkPermissionForCamera(new WebViewLifecycle() {
                @Override
                public void onShow() {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, INPUT_VIDEO_CODE);
                    } else {
                        DDToast.s("无法打开相机拍摄视频");
                        if (null != mFilePathCallback) {
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        }

                    }
                }

                @Override
                public void onHide() {
                    if (null != mFilePathCallback) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
            });
        });
    }

    /**
     * Asks storage permission, then opens the system picker for any openable file with
     * FILECHOOSER_RESULTCODE; a denial answers the pending chooser with null.
     */
    private void openDirectory() {
        runOnUiThread(() -> checkPermissionForExternalStorage(new WebViewLifecycle() {
            @Override
            public void onShow() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "选择文件"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onHide() {
                if (null != mFilePathCallback) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }
        }));
    }

    /**
     * Asks storage permission, then opens the camera navigator with imageChooseIupdate, which
     * completes the pending chooser; a denial answers it with null.
     */
    private void openPhoto() {
        runOnUiThread(() -> {
            checkPermissionForExternalStorage(new WebViewLifecycle() {
                @Override
                public void onShow() {
                    CameraLauncher.getCameraNavigator().initCamera(getActivity(), imageChooseIupdate);

                }

                @Override
                public void onHide() {
                    if (null != mFilePathCallback) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }

                }
            });
        });
    }

    /**
     * Requests the camera permission; grant calls onShow, denial calls onHide and then shows the
     * permission error dialog. A null callback is allowed.
     */
    public void checkPermissionForCamera(final WebViewLifecycle callback) {
        PermissionUtil.requestPermission(getActivity(), "android.permission.CAMERA",
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission", new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (null != callback) {
                            callback.onShow();
                        }

                    }

                    @Override
                    public void onDenied(@NotNull PermissionSyncDialog dialog) {
                        if (null != callback) {
                            callback.onHide();
                        }
                        PermissionUtil.showPermissionErrorDialog(getActivity(), "android.permission.CAMERA", null);
                    }
                },Boolean.FALSE);
    }


    /**
     * Same flow as checkPermissionForCamera, for the external storage permission.
     */
    public void checkPermissionForExternalStorage(final WebViewLifecycle callback) {
        PermissionUtil.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE",
                AppContextHolder.getContext().getString(R.string.permission_storage_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_storage_dialog_desc),
                "key_refuse_storage_permission", new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (null != callback) {
                            callback.onShow();
                        }

                    }

                    @Override
                    public void onDenied(@NotNull PermissionSyncDialog dialog) {

                        if (null != callback) {
                            callback.onHide();
                        }
                        PermissionUtil.showPermissionErrorDialog(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", null);
                    }
                },Boolean.FALSE);

    }

    /**
     * Builds a VIEW intent for the URL, then shows a leave dialog, type 3, titled from the URL's
     * externalName parameter and attached to the current top activity. Only action 0 opens the
     * browser chooser, and a URL no app can open shows a toast.
     */
    public static void openExternalBrowser(Activity activity, String replace) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(replace);
        intent.setData(content_url);
        AppLinkLauncher.showLeaveDialog(activity, 3, content_url.getQueryParameter("externalName"), new BaseDialogHelper(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity()) {
            @Override
            public void onDialogItemClick(Object mdView, int action) {
                if (action == 0) {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } else {
                        DDToast.s("链接错误或无可用浏览器");
                    }
                }
            }
        });
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FILECHOOSER_RESULTCODE delivers the picked Uri as a one-element array when the result is
        // OK with data, otherwise null. INPUT_VIDEO_CODE delivers the recorded video's Uri, or
        // shows a toast and delivers null; a null data Uri also delivers null.
        DevUtil.d(TAG, "onActivityResult.resultCode[%d]requestCode[%d]", resultCode, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = null;
            if (null != data && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                if (null != mFilePathCallback) {
                    mFilePathCallback.onReceiveValue(null == result ? null : new Uri[]{result});
                    mFilePathCallback = null;
                }
            }
        } else if (requestCode == INPUT_VIDEO_CODE) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri result = data.getData();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }

                } else {
                    if (null != mFilePathCallback) {
                        mFilePathCallback.onReceiveValue(null == result ? null : new Uri[]{result});
                        mFilePathCallback = null;
                    }
                }

            } else {
                DDToast.w("未获取到视频文件");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }

                } else {
                    if (null != mFilePathCallback) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
            }
        }
    }


    /**
     * Never returns null: a fragment without arguments gets an empty Bundle, so
     * getString(EXTRA_URL) then yields null.
     */
    public Bundle getIntentExtras() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Hook called from onPageFinished after doOnLoadFinished; empty here.
     */
    public void onPageLoadFinished(final WebView webView, String url) {

    }

    /**
     * Hook for load progress from onProgressChanged; empty here.
     */
    public void doOnLoading(final int progress) {

    }


    public ProgressDialog getProgressDialog() {
        return multiDialogActionImp.getProgressDialog();
    }

    /**
     * Dismisses the base class dialog and the progress dialog held by the dialog manager.
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        multiDialogActionImp.dismissProgressDialog();
    }

    /**
     * Finishes the host activity if the fragment is still attached.
     */
    public void finish() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * Asks storage permission and, on grant, writes the bytes to a new file in the app directory,
     * triggers a media scan and shows a result toast; a denial does nothing. The progress dialog
     * is dismissed and the stream closed in the finally block whatever the outcome.
     */
    public void saveImage(final byte[] bytes, final boolean isReload) {
        PermissionUtil.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE",
                AppContextHolder.getContext().getString(R.string.permission_storage_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_storage_dialog_desc),
                "key_refuse_storage_permission", new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        ProgressDialog progressDialog = getDialog(2, "图片保存中");
                        progressDialog.show();
                        FileOutputStream fos = null;
                        try {
                            // The file name is the current time in milliseconds plus .jpeg, joined
                            // directly to the directory string returned by FileUtil.
                            String path = FileUtil.getDadaKnightDir(AppContextHolder.getContext()) + System.currentTimeMillis() + ".jpeg";
                            fos = new FileOutputStream(path);
                            fos.write(bytes);
                            MediaScanUtil.scanFile(AppContextHolder.getContext(), path);
                            DDToast.r(R.string.save_success);
                            // When isReload is true, the page is told the save finished through
                            // saveContentAsImageCallBack.
                            if (isReload)
                                webView.loadUrl("javascript:saveContentAsImageCallBack()");
                        } catch (Exception e) {
                            DDToast.r(R.string.save_fail);
                        } finally {
                            progressDialog.dismiss();
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDenied(@NotNull PermissionSyncDialog dialog) {

                    }
                },Boolean.TRUE);

    }

    /**
     * Creates a text button in the host's navigation bar; returns null when the host has no
     * navigation bar.
     */
    public TextView setCustomTextTitle(String value, View.OnClickListener listener) {
        if (interactiveContract != null) {
            return interactiveContract.createTextButton(value, listener);
        }
        return null;
    }

    /**
     * Same as the two-argument form, then applies the text color to the created button when one
     * was returned.
     */
    public TextView setCustomTextTitle(@NotNull String value, @NotNull View.OnClickListener listener, int color) {

        if (interactiveContract != null) {
            TextView textView = interactiveContract.createTextButton(value, listener);
            if (textView != null) {
                textView.setTextColor(color);
            }
            return textView;
        }
        return null;
    }

    /**
     * 自定义图片标题按钮
     *
     * @param resource 图片
     * @param listener OnClick事件的
     */
    public ImageView setCustomImageTitle(int resource, View.OnClickListener listener) {
        // Returns null when the host activity has no navigation bar.
        if (interactiveContract != null) {
            return interactiveContract.createImageButton(resource, listener);
        }
        return null;
    }


    /**
     * The dialog methods below delegate to multiDialogActionImp, so dialogs shown for this page
     * are tracked in one place and the uuid identifies each multi-step dialog.
     */
    @Override
    public void setProgressDialog(ProgressDialog progressDialog) {
        multiDialogActionImp.setProgressDialog(progressDialog);
    }

    @Override
    public void addMultiDialogView(MultiDialogView multiDialogView) {
        multiDialogActionImp.addMultiDialogView(multiDialogView);
    }

    @Override
    public void popMultiDialog(String uuid) {
        multiDialogActionImp.popMultiDialog(uuid);
    }

    public MultiDialogView findMultiDialog(String uuid) {
        return multiDialogActionImp.findMultiDialogView(uuid);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called from onReceivedTitle; has no effect without a navigation bar.
     */
    public void setTitle(CharSequence title) {
        if (null != interactiveContract) {
            interactiveContract.setTitle(title);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the progress dialog when the fragment stops, so it does not stay up over
        // another screen.
        multiDialogActionImp.dismissProgressDialog();
    }

    /**
     * 下拉刷新的时候
     */
    public void onRefreshData() {
        // Pull-to-refresh reaches this through onRefresh, so subclasses can override it to refresh
        // differently.
        webView.reload();
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }

    /**
     * Hook called from onPageStarted; empty here.
     */
    public void doOnLoadStart() {

    }

    /**
     * Hook called from onPageFinished; flag is false when the finished URL is the one recorded by
     * the last load error.
     */
    public void doOnLoadFinished(boolean flag) {

    }


    /**
     * 当页面加载错误的时候会调用的方法
     */
    public boolean doOnReceiverdError(int code, String msg, String url) {
        // Logs the error, records errorUrl and counts an error for the host, then retries at most
        // once. Example: a first error on a replaceable host with network available sets
        // hasReload, reloads and returns true; a second error returns false.
        DevUtil.d(TAG, "doOnReceiverdError.errorCode=" + code + "|description=" + msg + "|url=" + url);
        uploadTrackLog(1106056, url, code, msg);
        JSONObject param = new JSONObject();
        param.put("errorCode", code);
        param.put("description", msg);
        param.put("failingUrl", url);
        AppLogSender.setAccumulateLog("930823", param);

        this.errorUrl = url;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        HttpDnsManager.updateErrorCount(host, true);
        // No retry when one was already attempted or the network is down.
        if (hasReload || !AppStateUtil.isNetworkAvailable(getActivity())) {
            return false;
        }
        // Set before the host check, so an error on a host outside the replace list also uses up
        // the single retry and switches later replaceable-host requests to native fetching.
        hasReload = true;
        try {
            if (!HostReplaceList.isReplaceHost(host)) {
                return false;
            }
            if (null != webView) {
                webView.reload();
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * 分享结果的处理
     *
     * @param event
     */

    @Subscribe
    public void onGetShareEvent(ShareResult event) {
        // Passes the event's string form, quoted by wrapArg, to the page's onAndroidShareResult.
        // Runs on the posting thread because @Subscribe defaults to posting thread mode.
        DevUtil.d("share", event.toString());
        webView.loadUrl("javascript:onAndroidShareResult(" + wrapArg(event.toString()) + ")");
    }

    @Subscribe
    public void onAppForegroundEvent(AppForegroundEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page it is hidden, only if the page defines onWebviewDisappear.
        callJsMethodCheckExist("onWebviewDisappear");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page it is visible again, only if the page defines onWebviewAppear.
        callJsMethodCheckExist("onWebviewAppear");
    }

    /**
     * 收集历史记录中的页面地址
     */
    public void webViewClose() {
        // Collects history URLs from the first entry up to and including the current one; forward
        // entries are left out. Example: history A, B, C with current index 1 gives [A, B].
        List<String> urlList = new ArrayList<>();
        if (null != webView) {
            WebBackForwardList history = webView.copyBackForwardList();
            int currentIndex = history.getCurrentIndex();
            for (int i = 0; i <= currentIndex; i++) {
                if (null != history.getItemAtIndex(i)) {
                    urlList.add(history.getItemAtIndex(i).getUrl());
                }
            }
        }
        onWebViewClose(urlList);
    }

    /**
     * 关闭页面的时候
     *
     * @param urlList 访问过的页面地址
     */
    private void onWebViewClose(List<String> urlList) {
        // Only writes the visited URLs to the debug log as JSON.
        DevUtil.d("webView", "close = " +
                JsonUtil2.toJson(urlList));
    }

    /**
     * Uses the host activity when it is a BaseView, otherwise the fragment itself, which is a
     * BaseView through BaseFragment; uploads bind their dialogs and disposal to the result.
     */
    public BaseView getBaseView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseView) {
            return (BaseView) activity;
        }
        return this;
    }

    /**
     * Returns null when the host activity does not implement WebViewNavBar.
     */
    public WebViewNavBar getWebViewInteractive() {
        FragmentActivity activity = getActivity();
        if (activity instanceof WebViewNavBar) {
            return (WebViewNavBar) activity;
        }
        return null;
    }




    /**
     * Falls back to the application instance when the fragment is detached, so callers such as
     * openCamera always get a PackageManager.
     */
    public PackageManager getPackageManager() {
        Activity activity = getActivity();
        if (null != activity) {
            return activity.getPackageManager();
        }
        return DadaApplication.getInstance().getPackageManager();
    }

    /**
     * Same fallback to the application instance as getPackageManager.
     */
    public ContentResolver getContentResolver() {
        Activity activity = getActivity();
        if (null != activity) {
            return activity.getContentResolver();
        }
        return DadaApplication.getInstance().getContentResolver();
    }

    /**
     * Same fallback to the application instance as getPackageManager.
     */
    public String getPackageName() {
        Activity activity = getActivity();
        if (null != activity) {
            return activity.getPackageName();
        }
        return DadaApplication.getInstance().getPackageName();
    }

    /**
     * Silently drops the runnable when the fragment has no activity; callers such as callJsMethod
     * rely on this instead of checking themselves.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Log tag for the local cache branch of shouldInterceptLocalResource.
     */
    public static String CACHE_TAG = "CacheTag";

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDisposable() {
        // Streams converted with this are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Handles only http and https. A GET whose extension maps to a known content type is streamed
     * through a pipe; other GETs are fetched synchronously. A POST needs a Post-Params header that
     * URL-decodes to json= followed by a JSON body. Every other case returns null so the WebView
     * loads the request itself.
     */
    private WebResourceResponse createWebResourceResponse(String resourceUrl, Map<String, String> headers, int requestMethod) throws IOException {
        DevUtil.d(TAG, "" + resourceUrl);
        Uri iurl = Uri.parse(resourceUrl);
        // Uri.parse does not reject strings, so a missing scheme is the sign of an unusable URL.
        if (TextUtils.isEmpty(resourceUrl) || iurl.getScheme() == null) {
            return null;
        }
        String protocol = iurl.getScheme();
        if (protocol.equalsIgnoreCase("http")
                || protocol.equalsIgnoreCase("https")) {
            if (requestMethod == METHOD_GET) {
                String suffix = ContentTypeCache.getFileExtension(resourceUrl);
                if (TextUtils.isEmpty(suffix)) {
                    return getWebResourceResponse(resourceUrl, headers);
                }
                String contentType = ContentTypeCache.getInstance().getContentType(suffix);
                if (TextUtils.isEmpty(contentType)) {
                    return getWebResourceResponse(resourceUrl, headers);
                }
                return asyncWebResource(resourceUrl, headers, null, METHOD_GET, contentType);
            } else if (requestMethod == METHOD_POST) {
                if (null == headers) {
                    return null;
                }
                String postBody = headers.get("Post-Params");
                if (TextUtils.isEmpty(postBody)) {
                    postBody = headers.get("post-params");
                }
                if (TextUtils.isEmpty(postBody)) {
                    return null;
                }
                try {
                    // Example: a header value json%3D%7B%22a%22%3A1%7D decodes to json={"a":1}, so
                    // opt is json and the body posted is {"a":1}. If decoding throws, the raw
                    // header value is used as is.
                    postBody = ("" + URLDecoder.decode(postBody, BaseWebViewFragment.UTF_8));
                } catch (Exception e) {

                }
                String opt = postBody.split("=")[0];
                if ("json".equalsIgnoreCase(opt)) {
                    // substring(5) drops the five characters of the json= prefix.
                    String body = postBody.substring(5);
                    try {
                        return postWebResourceResponse(resourceUrl, headers, body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }

                }
                return null;

            }

        }
        return null;
    }


    /**
     * Blocking fetch on the interception thread; a null response lets the WebView load the request
     * itself.
     */
    private WebResourceResponse getWebResourceResponse(String resourceUrl, Map<String, String> headers) {
        Response response = HttpClient.getInstance().getSync(resourceUrl, headers);
        if (response != null) {
            return createWebResourceResponse(response);
        } else {
            return null;
        }
    }

    /**
     * Parses the body with fastjson and posts it as JSON with the given headers, using an empty
     * header map when none was given.
     */
    private WebResourceResponse postWebResourceResponse(String resourceUrl, Map<String, String> headers, String body) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        JSONObject jsonObject = JSON.parseObject(body);
        Response response = HttpClient.getInstance().postJson(resourceUrl, jsonObject, headers);
        if (response != null) {
            return createWebResourceResponse(response);
        } else {
            return null;
        }
    }

    /**
     * Builds the WebView response from an OkHttp response: MIME type from the Content-Type
     * type/subtype without parameters, charset from Content-Type or UTF-8. Example: text/html;
     * charset=GBK gives text/html with GBK. A response without a body gives null.
     */
    private WebResourceResponse createWebResourceResponse(Response response) {
        if (response == null) {
            return null;
        }
        InputStream inputStream;
        WebResourceResponse webResourceResponse = null;
        try {
            okhttp3.ResponseBody body = response.body();
            if (body != null) {
                String charset = UTF_8;
                okhttp3.MediaType contentType = body.contentType();
                if (contentType != null && contentType.charset() != null) {
                    charset = contentType.charset().displayName();
                }
                inputStream = body.byteStream();
                webResourceResponse = new WebResourceResponse(contentType == null ? null : contentType.type() + "/" + contentType.subtype(), charset, inputStream);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Response headers are copied on Lollipop and later, where WebResourceResponse
                    // accepts them.
                    webResourceResponse.setResponseHeaders(HttpClient.getInstance().headersToMap(response));
                }
                setCookies(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Returns a response straight away whose stream is filled while the download runs in the
     * background; POST is not handled here and gives null.
     */
    private WebResourceResponse asyncWebResource(String resourceUrl, Map<String, String> headers, String body, int requestMethod, String mimeType) throws IOException {
        PipedInputStream pipedInputStream = null;
        switch (requestMethod) {
            case METHOD_GET:
                pipedInputStream = asyncGetWebResourceInputStream(resourceUrl, headers);
                break;
            case METHOD_POST:
                // 暂时不处理这种情况...
                return null;
        }
        return new WebResourceResponse(mimeType, UTF_8, pipedInputStream);
    }


    // 异步获取输入流
    private PipedInputStream asyncGetWebResourceInputStream(final String resourceUrl, Map<String, String> headers) throws IOException {
        // The two pipe ends are connected at construction; the WebView reads from the input side
        // while the HTTP callback writes to the output side.
        final PipedOutputStream pipedOutputStream = new PipedOutputStream();
        final PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);

        if (headers == null) {
            headers = new HashMap<>();
        }
        HttpClient.getInstance().getAsync(resourceUrl, headers, new HttpClient.HttpCallback() {
            @Override
            public void onError(IOException e) {
                DevUtil.d(TAG, "requestResourceByOkHttp.fail=" + e);
                try {
                    pipedOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Response response) {
                // Copies the body into the pipe in 1 KB chunks; a pipe write blocks while the
                // pipe's buffer is full until the WebView reads. Both streams are closed in
                // finally and cookies are stored afterwards.
                InputStream is = null;
                int len = -1;
                byte[] buf = new byte[1024];
                try {
                    if (null != response && null != response.body()) {
                        is = response.body().byteStream();
                        while ((len = is.read(buf)) != -1) {
                            pipedOutputStream.write(buf, 0, len);
                        }
                    }
                    pipedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != pipedOutputStream) {
                            pipedOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (null != is) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setCookies(response);
                }
            }
        });

        return pipedInputStream;
    }

    /**
     * Default charset name for intercepted responses and for URL-decoding the POST body header.
     */
    public static final String UTF_8 = "UTF-8";

    /**
     * Scans the part after the first '?' split on '&' and returns the first part containing name
     * anywhere, with name= removed; no URL-decoding is applied, and "" means no match. Example:
     * p?uuid=ab&x=1 with uuid gives ab.
     */
    private String getValueByName(String url, String name) {
        String values = "";
        String[] names = url.substring(url.indexOf("?") + 1).split("&");
        for (String s : names) {
            if (s.contains(name)) {
                values = s.replace(name + "=", "");
                break;
            }
        }
        return values;
    }

    /**
     * Copies the response's Set-Cookie header into the WebView cookie store; OkHttp's header()
     * returns the last value when there are several. When the request carried a Host header, the
     * cookie URL uses that host and an https scheme instead of the request URL's host.
     */
    private void setCookies(Response response) {
        try {
            if (response != null && response.headers() != null && response.headers().size() > 0) {
                String cookies = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(cookies)) {
                    String url = response.request().url().toString();
                    String host = response.request().header("Host");
                    if (!TextUtils.isEmpty(host)) {
                        URL netUrl = new URL(url);
                        url = url.replace(netUrl.getHost(), host).replace("http:", "https:");
                    }
                    // On KitKat the cookie write is posted to the handler instead of running on
                    // the interception thread.
                    if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        String finalUrl = url;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                CookieManager.getInstance().setCookie(finalUrl, cookies);
                            }
                        });
                    } else {
                        CookieManager.getInstance().setCookie(url, cookies);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the circular crop screen for the picked image on the given activity, writing the crop
     * to the app cache under the source file's last path segment. Example: a source path
     * /x/y/a.jpg writes cache/a.jpg; a null Uri or activity shows a toast instead.
     */
    public void photoCropCircleImage(Activity activity, Uri resultUri, int requestCode) {
        if (resultUri != null && activity != null) {
            int lastIndex = resultUri.getPath().lastIndexOf(File.separator);
            String fileName = resultUri.getPath();
            if (lastIndex < 0) {
                fileName = resultUri.getPath();
            } else {
                fileName = resultUri.getPath().substring(lastIndex + 1, resultUri.getPath().length());
            }
            File file = new File(activity.getCacheDir(), fileName);

            Intent cropIntent = ActivityCircleImageCrop.newIntent(DadaApplication.getInstance(), resultUri, Uri.fromFile(file));
            activity.startActivityForResult(cropIntent, requestCode);
        } else {
            DDToast.w("未选择图片!");
        }


    }

    private String enterUrl = "";

    /**
     * Set by the interceptor when the preload manager serves the index page, and consumed and
     * reset by the next onReceivedTitle.
     */
    private boolean isReplaceIndexPage = false;

    /**
     * Uploads the image with a retry dialog bound to the base view, then passes the final URL and
     * picId to the page's getImageURL. Failures log event 10014 with prefix 2 for a Throwable or 3
     * for a BaseException and show a toast.
     */
    private void uploadImage2Oss(final String originPath, final int picId, int sceneId) {

        ImageUploader2.uploadFileSimple(originPath, false, sceneId)
                .compose(RxHelper.retryAndShowDialog(getBaseView(), true))
                .as(getBaseView().bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getBaseView()) {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        callJsMethod("getImageURL", data.getFinalUploadUrl(), picId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLogSender.sendLogNew(10014, "2" + (t != null ? t.getMessage() : ""));
                        DDToast.s("图片上传失败，请重试");
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                        AppLogSender.sendLogNew(10014, "3" + (e != null ? e.getMessage() : ""));
                        DDToast.s("图片上传失败，请重试");
                    }
                });

    }

    /**
     * Returns the entry URL after UrlParamBuilder's delimiter swap, with its scheme-and-host
     * prefix replaced by the sandbox delegate host when one is configured. new URL throws for an
     * unparsable URL even when no delegate exists.
     */
    public String getModifyUrl() throws Exception {
        String originalUrl = getIntentExtras().getString(EXTRA_URL);
        String url = UrlParamBuilder.swapQueryDelimiter(originalUrl);

        String customHost = ActivityH5SandboxSetting.Companion.findDelegateHost(url);

        URL originUrl = new URL(url);
        String originHost = originUrl.getHost();
        String protocol = originUrl.getProtocol() + "://";
        if (TextUtils.isEmpty(customHost)) {
            return url;
        }
        String uri = url.replace(protocol + originHost, customHost);
        return uri;
    }

    /**
     * URLs containing /app/#/exp/pick are logged directly with their uuid read by getValueByName;
     * every other URL is reported through the ad source manager.
     */
    public void uploadTrackLog(int id, String url) {

        if (!TextUtils.isEmpty(url) && url.contains("/app/#/exp/pick")) {
            String uuid = getValueByName(url, "uuid");
            AppLogSender.sendLogNew(id, EventParams.create().put("url", url).put("uuid", uuid == null ? "" : uuid).getParams());
        } else {
            WebViewAdSourceManager.reportTrackLog(id, url);
        }


    }

    /**
     * Same routing as the two-argument form with the error code and message added; the uuid is
     * read with Uri.getQueryParameter, and a missing one is logged as an empty string.
     */
    public void uploadTrackLog(int id, String url, int errorCode, String errorMsg) {

        if (!TextUtils.isEmpty(url) && url.contains("/app/#/exp/pick")) {
            Uri preloadUri = Uri.parse(url);
            String uuid = preloadUri.getQueryParameter("uuid");
            AppLogSender.sendLogNew(id, EventParams.create().put("url", url).put("uuid", uuid == null ? "" : uuid).put("errorCode", errorCode).put("errorMsg", errorMsg).getParams());
        } else {
            WebViewAdSourceManager.reportTrackLogWithError(id, url, errorCode, errorMsg);
        }


    }

    /**
     * Every error callback of the web client ends here, independent of doOnReceiverdError's reload
     * decision; the same parameters are written to the debug log.
     */
    public void uploadWebErrorLog(String url, int type, int error_code, String error_msg) {
        EventParams params = EventParams.create()
                .put("url", url)
                .put("type", type)//onReceivedError=0,onReceivedSslError=3,onReceivedHttpError=4
                .put("errorCode", error_code)
                .put("errorMsg", error_msg);

        AppLogSender.sendLogNew(1106282, params.getParams());
        DevUtil.d(TAG, "uploadWebErrorLog: " + params.getParams());
    }


}
