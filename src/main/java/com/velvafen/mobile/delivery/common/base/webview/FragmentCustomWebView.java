/*
 * Hosts H5 pages in a WebView fragment and gives page scripts native features through three
 * JavaScript bridge objects, registered as "nativeCode", "nativeCodeV2" and "IvepNative".
 * onCreateView registers the bridges and chooses the first URL, either directly or through URL
 * mapping, and either on a fresh WebView or on one reused from preload. It also registers the
 * local-broadcast and Bluetooth listeners that onDestroyView removes again. Results go back to the
 * page as "javascript:" URLs or as JS callbacks called by name, from onActivityResult, payment and
 * share broadcasts, upload subscriptions and Bluetooth callbacks. Two flags are shared across
 * calls: pendingClearHistoryAfterReuse blocks back navigation until the target page has loaded,
 * and retainWebViewForReuse lets handoffWebViewForReuse keep the WebView alive after the view is
 * torn down. Most bridge methods post to the UI thread before touching views.
 */
package com.velvafen.mobile.delivery.common.base.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.liblog.base.utils.JsonUtil;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.aihelper.AiHelperH5BridgeManager;
import com.velvafen.mobile.delivery.aihelper.AiHelperVoiceBridgeManager;
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult;
import com.velvafen.mobile.delivery.bluetooth.BleConnectState;
import com.velvafen.mobile.delivery.bluetooth.BluetoothController;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.webview.mapping.H5UrlMappingTableManager;
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.delivery.event.FreightH5ChangeBusinessTypeEvent;
import com.velvafen.mobile.delivery.event.HiddenMainTopViewEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PickingSignInEvent;
import com.velvafen.mobile.delivery.event.PickingStartWorkEvent;
import com.velvafen.mobile.delivery.event.RealNameAuthResultEvent;
import com.velvafen.mobile.delivery.event.RefreshAutoOrderEvent;
import com.velvafen.mobile.delivery.event.UpdatePickNoviceLinkEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.FreightBusinessType;
import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.ContactInfo;
import com.velvafen.mobile.delivery.pojo.NavigationBarItem;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.delivery.pojo.aoi.KingPathInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.ordersetting.Items;
import com.velvafen.mobile.delivery.pojo.ordersetting.ResidentArea;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.delivery.utils.WaterMarkUtil;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.share.bean.QQShare;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.selroza.risk.biometric.core.BiometricManager;
import com.selroza.risk.identity.verify.IdentityVerityCallback;
import com.selroza.risk.identity.verify.IdentityVerityEngine;
import com.lidroid.xutils.exception.BaseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.view.DadaWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.util3.AppContextHolder;
import app.util3.AppStateUtil;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SettingsLauncher;
import app.util3.SharedPrefs;
import app.util3.StatusBarUtil;
import app.util3.ToolbarLayout;
import app.util3.UrlParamBuilder;
import app.core.click.ClickDebounceUtils;
import app.camera.launch.CameraCallbackDefaults;
import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;
import app.navigation.RouteNavigator;
import app.pay.alipay.AlipayHandler;
import app.pay.alipay.AlipayLauncher;
import app.bluetooth.BluetoothManager2;
import app.net.api.ApiContainer;
import web.urls.WebUrls;
import k.i.g.f.g.http.RequestSigner;
import app.h5.preload.H5PreloadWebViewManager;
import app.h5.preload.PageUrlCache;
import app.h5.preload.WebViewBleListener;
import app.webview.h5mapping.H5UrlMappingManager;
import app.dialog.callback2.BaseDialogHelper;
import k.i.g.f.galnelio.FlexAgreementManager;
import k.i.g.f.galnelio.GalneLioOrchestrator;
import app.galnelio.bluetooth.BluetoothBootstrap;
import app.galnelio.slot.H5ScanAgent;
import app.map.geo.MapNavigator;
import app.order.barcode.SignFlowPresenter;
import app.order.navi.satisfaction.WebViewSurveyHelper;
import app.push.PushClickTracker;
import app.common.permission.AppLinkLauncher;
import app.common.permission.HttpStatusUtil;
import app.common.permission.ImageUploadUtils;
import app.common.permission.ImageUploader2;
import app.common.permission.OrderDialogs;
import app.common.permission.PermissionDialogs;
import app.common.permission.PhoneHelper;
import app.common.permission.RechargeMessages;
import app.common.permission.SoftInputHelper;
import app.common.permission.WaterMarkHelper;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.config.RemoteConfigKeys;
import app.share.BaseShareChannel;
import app.share.ShareManager;
import app.share2.MomentsShare;
import app.share2.WeChatShare;
import app.wxapi.WxMiniProgramHelper;
import app.plugin2.PluginStatus;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.RxHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * webView, handler, interactiveContract, currentUrl, enableBackPressed, forceBackFinish and
 * isCloseWebViewByH5 are not declared here, so they come from BaseWebViewFragment. This class
 * wires those shared fields to page scripts and to the host activity's navigation bar.
 */
public class FragmentCustomWebView extends BaseWebViewFragment {

    private static final String TAG = "CustomWebViewFragment";
    /**
     * The bridge objects are created with the fragment, not per view. Each onCreateView call
     * therefore registers the same instances on whatever WebView the base class supplied.
     */
    private JavaScriptInterface jsInterface = new JavaScriptInterface();
    private JavaScriptInterfaceV2 jsInterfaceV2 = new JavaScriptInterfaceV2();
    private AiHelperVoiceBridgeManager aiHelperVoiceBridgeManager = new AiHelperVoiceBridgeManager(this);
    private AiHelperH5BridgeManager aiHelperH5BridgeManager = new AiHelperH5BridgeManager(this);
    private IvepNativeInterface ivepNativeJavaScriptInterface = new IvepNativeInterface();

    /**
     * Relays WeChat pay, share and login results to the page by loading a javascript: URL. An int
     * status is quoted as a string, and status falls back to 0 when the extra is absent. The
     * receiver is registered on LocalBroadcastManager in onCreateView and unregistered in
     * onDestroyView, so results arriving outside that window are not seen.
     */
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status;
            if (ACTION_AFTER_WX_PAY.equals(intent.getAction())) {
                status = intent.getIntExtra("status", 0);
                webView.loadUrl("javascript:onAndroidWxPayCallBack('" + status + "')");
            } else if (ACTION_AFTER_WX_SHARE.equals(intent.getAction())) {
                status = intent.getIntExtra("status", 0);
                webView.loadUrl("javascript:androidShareCallback('" + status + "')");
            } else if (ACTION_AFTER_WX_LOGIN.equals(intent.getAction())) {
                String code = intent.getStringExtra("code");
                webView.loadUrl("javascript:onWeChatLoginCallback('" + code + "')");

            }
        }
    };

    /**
     * These three action names are the contract between whoever broadcasts the results and
     * wxReceiver; the same strings are added to the IntentFilter in onCreateView.
     */
    public static String ACTION_AFTER_WX_PAY = "wx_pay";
    public static String ACTION_AFTER_WX_SHARE = "wx_share";
    public static String ACTION_AFTER_WX_LOGIN = "wx_login";
    /**
     * Listener object added to BluetoothController in onCreateView and removed in onDestroyView.
     * The same field must be passed to both calls so the removal matches.
     */
    public Function2<BleConnectState, Boolean, Unit> blueConnectStateCallback = new WebViewBleListener(this);
    /**
     * Scans for flex-screen devices. The scan starts only after the system reports that Bluetooth
     * was enabled for REQUEST_FLEX_SCREEN_BLUETOOTH_ENABLE, and the agent is detached in
     * onDestroyView.
     */
    private final H5ScanAgent galneLioScanAgent = new H5ScanAgent();
    /**
     * Scan failures are only logged. Found devices are reduced to their names and sent to the
     * page's js_callback_bluetooth_flex_screen function as a JSON array.
     */
    private final H5ScanAgent.ResultListener galneLioScanCallback = new H5ScanAgent.ResultListener() {
        @Override
        public void onScanFailed(int errorCode) {
            DevUtil.d(TAG, "flex screen scan error: " + errorCode);
        }

        @Override
        public void onDevicesFound(List<ResolvedScanResult> devices) {
            // Catching Throwable keeps a failure in building or delivering the list from escaping
            // into the scan agent; the message is reported through GalneLioOrchestrator instead.
            try {
                List<String> deviceName = new ArrayList<>();
                for (ResolvedScanResult device : devices) {
                    deviceName.add(device.getName());
                }
                DevUtil.d(TAG, "flex screen scan result callback, devices=" + deviceName.size());
                // For example, two devices named "A" and "B" reach the page as the string
                // ["A","B"]; an empty scan result sends [].
                callJsMethodCheckExist("js_callback_bluetooth_flex_screen", JSON.toJSONString(deviceName));
            } catch (Throwable e) {
                DevUtil.d(TAG, "h5 scene2 callback fail: " + e.getMessage());
                GalneLioOrchestrator.reportH5ScanFailure(e.getMessage());
            }
        }
    };

    /**
     * These views belong to the layout from createLayoutId and are looked up in initView.
     * showErrorView and hideErrorView null-check them because they can run before initView.
     */
    private ProgressBar progressBar;
    private View llWebError;
    private View retryBtn;
    private ImageView ivEmpty;
    private TextView tvEmptyTip;

    /**
     * This class never assigns these fields; they are public so they can be set from outside.
     * uploadAvatarImgSuccess dereferences dadaApiV1 without a check.
     */
    public TaskOperationApi dadaApiV1;
    public OrderDataSource dadaApiV2;
    private AlipayHandler alipayHandler;
    /**
     * Request codes 10007 and 10008 belong to the heat-plate Bluetooth flow (system enable and
     * runtime permission), and 10009 and 10010 to the flex-screen flow. Each is matched in
     * onRequestPermissionsResult or onActivityResult.
     */
    public static final int REQUEST_BLUETOOTH_ENABLE_PERMISSION = 10007;
    public static final int REQUEST_BLUETOOTH_PERMISSION = 10008;
    public static final int REQUEST_FLEX_SCREEN_BLUETOOTH_PERMISSION = 10009;
    public static final int REQUEST_FLEX_SCREEN_BLUETOOTH_ENABLE = 10010;
    /**
     * The scanner result for this code is always forwarded to the page's android_js_callback_code,
     * whichever bridge method started the scan.
     */
    public static final int INTENT_FORRESULT_SCANNER = 10001; //扫码requestcode
    /**
     * Compared with levelId in androidDepositeCallBack to choose what follows a deposit payment;
     * any other levelId only finishes the page.
     */
    public static final int PAY_FLOW = -1;
    public static final int PAY_FLOW_KNIGHT_CREDIT = -3;

    /**
     * Set from outside through setKingPathInfo and serialized back to the page by getKingPathInfo;
     * getKingPathInfo returns null while this is unset.
     */
    private KingPathInfo kingPathInfo;
    /**
     * Replaced on every getFeedBackParamterToRequest call. While it is null,
     * checkFeedBackShowAlert answers canShow=false.
     */
    private WebViewSurveyHelper webViewSyroTiaHelper = null;
    public static final int FROM_IMAX = 1;
    /**
     * Non-null only when the mapping switch is on and the mapping table is usable at onCreateView
     * time. Every later use null-checks it, so null means mapping is off for this page.
     */
    private H5UrlMappingManager h5UrlMappingManager;
    /**
     * Read in onCreateView from the extra key "aciton", exactly as spelled; -1 when the extra is
     * absent, which matches PAY_FLOW.
     */
    private long levelId = -1L;
    /**
     * Set only by handoffWebViewForReuse and reset at the end of onDestroyView. While true,
     * onDestroyView leaves the WebView alive for the caller that took it.
     */
    private boolean retainWebViewForReuse = false;
    /**
     * True from the moment a preloaded WebView is told to load the target until a page other than
     * the preload URL finishes. While it is true, canGoBack, goBack and onBackPressed report no
     * web history, so the user cannot step back into the preload page.
     */
    private boolean pendingClearHistoryAfterReuse = false;

    /**
     * Arguments are the only way to pass the URL, "from", "aciton" and notification extras that
     * onCreateView, onDestroy and nfCallback read later.
     */
    public static FragmentCustomWebView newInstance(Bundle bundle) {
        FragmentCustomWebView fragment = new FragmentCustomWebView();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initContentView() {
        // ARouter injection runs before the base class builds the content view, so routed fields
        // are filled before the base class sets anything up.
        ARouter.getInstance().inject(this);
        super.initContentView();
    }

    @Override
    public void initView() {
        super.initView();
        // Prepares the network-error state ahead of time: error image and text are set and the
        // retry control stays hidden until showErrorView reveals it.
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_web_loading);
        llWebError = rootView.findViewById(R.id.ll_web_error);
        retryBtn = rootView.findViewById(R.id.ll_refresh);
        retryBtn.setVisibility(View.GONE);
        ivEmpty = (ImageView) rootView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.bg_net_work_error);
        tvEmptyTip = (TextView) rootView.findViewById(R.id.tv_empty);
        tvEmptyTip.setText("网络异常，请刷新重试");
        retryBtn.setOnClickListener(retryClick);
    }

    /**
     * Debounced so repeated taps do not queue reloads. The click is ignored once onDestroyView has
     * cleared webView.
     */
    private View.OnClickListener retryClick = v -> {
        if (ClickDebounceUtils.isFastClick(v) || webView == null) return;
        webView.reload();
    };

    /**
     * Loads without the extra headers used for the first page. It is a no-op after the WebView has
     * been released.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Recomputes the WebView height from the screen height. toolbarVisibility 0 subtracts the
     * action bar height, and webviewHeight -1 also subtracts the status bar height; any other
     * webviewHeight is ignored. Example: screen 2000, action bar 150, status bar 80 gives 1770 for
     * (0, -1) and 2000 for (-1, 0).
     */
    public void onStatusBarActionChanged(int toolbarVisibility, int webviewHeight) {
        if (webView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = webView.getLayoutParams();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // webview height
            int height = DisplayUtils.getScreenHeight(activity);
            if (toolbarVisibility == 0) {
                height -= ToolbarLayout.readActionBarHeight(activity);
            }
            // The incoming webviewHeight works only as a flag here; it is overwritten with the
            // computed height before being applied.
            webviewHeight = (webviewHeight == -1) ? height - StatusBarUtil.getStatusBarHeight(activity)
                    : height;

            lp.height = webviewHeight;
        }
        // Runs even when there is no activity; the layout params are then re-applied unchanged.
        webView.setLayoutParams(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // Attached against the activity, so it needs an attached fragment; a detached one
            // skips it.
            SoftInputHelper.attachListener(getActivity());
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the WebView. Everything below assumes it exists, so a null
        // WebView finishes the page at once and returns the base view without loading anything.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        DadaApplication.getInstance().getPresenterComponent().injectWebView(this);
        if (webView == null) {
            finish();
            return view;
        }
        // Decided before any load is issued. It selects the preload path in both loaders, which
        // also sets the back-navigation block.
        boolean reuseFromPreload = H5PreloadWebViewManager.INSTANCE.isReusedWebView(webView);
        // The names given here are the window objects page scripts call, so renaming them breaks
        // every page that uses them.
        webView.addJavascriptInterface(jsInterface, "nativeCode");
        webView.addJavascriptInterface(jsInterfaceV2, "nativeCodeV2");
        webView.addJavascriptInterface(ivepNativeJavaScriptInterface, "IvepNative");

        // Remote config defaults to 1, which enables wide viewport and overview mode; any other
        // value leaves the WebView's settings as they are.
        int loadWithOverviewMode = RemoteConfig.getInt("android_load_with_overview_mode", 1);
        if (loadWithOverviewMode == 1) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        // Headers are built from the current session and encrypted, then sent only with the first
        // page load; later loadUrl calls in this class send none.
        Map<String, String> headMap = HttpInterceptor.buildHeaders();
        Map<String, String> hearders = HeaderEncryptInterceptor.encryptHeaders(headMap);

        // 1. 检查开关 2. 如果开关开启，则检查h5url mapping表是否可用
        if (RemoteConfigKeys.urlMappingEnabled.getCurrentValue()) {
            // Mapping is used only when the switch is on and refreshIfNeeded reports a usable
            // table. The manager is created only in that case, and that is what later null checks
            // rely on.
            if (H5UrlMappingTableManager.refreshIfNeeded()) {
                h5UrlMappingManager = new H5UrlMappingManager();
                loadInitialUrl(hearders, reuseFromPreload);
            } else {
                loadInitialUrlLegacy(hearders, reuseFromPreload);
            }
        } else {
            loadInitialUrlLegacy(hearders, reuseFromPreload);
        }
        // Snapshot taken right after the first load call. The token, header and staff-info bridge
        // methods check it with WebUrls.isAppPage before returning anything.
        currentUrl = webView.getUrl();

        // Registered against the application context, so it must be unregistered explicitly in
        // onDestroyView or the receiver would outlive the fragment.
        LocalBroadcastManager broadcastManager =
                LocalBroadcastManager.getInstance(DadaApplication.getInstance());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_AFTER_WX_PAY);
        intentFilter.addAction(ACTION_AFTER_WX_SHARE);
        intentFilter.addAction(ACTION_AFTER_WX_LOGIN);
        broadcastManager.registerReceiver(wxReceiver, intentFilter);

        BluetoothController.Companion.obtain(AppContextHolder.getContext()).addStateListener(blueConnectStateCallback);

        // The Bundle getLong with a default yields -1 when the key is missing, which equals
        // PAY_FLOW.
        levelId = getIntentExtras().getLong("aciton", -1);

        DevUtil.d(TAG, "网页extra" + levelId);

        // Both must run after the view exists: nfCallback reads the extras, and initAliPayHandler
        // captures the current activity.
        nfCallback();
        initAliPayHandler();
        return view;
    }

    /**
     * With mapping on, the requested URL is passed through mapUrl, and start records both the
     * requested and the mapped URL so later page events can be reported against them. The reuse
     * branch also reports the preload hit and goes through loadTargetByPreloadedWebView so the
     * history block is set.
     */
    private void loadInitialUrl(Map<String, String> headers, boolean reuseFromPreload) {
        if (reuseFromPreload) {
            String targetUrl = resolveInitialTargetUrl();
            String finalUrl = h5UrlMappingManager.mapUrl(targetUrl);
            h5UrlMappingManager.start(targetUrl, finalUrl);
            H5PreloadWebViewManager.INSTANCE.reportReuseSuccess(finalUrl);
            loadTargetByPreloadedWebView(finalUrl, headers);
        } else {
            // Computes the same URL as resolveInitialTargetUrl, written inline.
            String targetUrl = UrlParamBuilder.swapQueryDelimiter(getIntentExtras().getString("extras_url"));
            String finalUrl = h5UrlMappingManager.mapUrl(targetUrl);
            h5UrlMappingManager.start(targetUrl, finalUrl);
            webView.loadUrl(finalUrl, headers);
        }
    }

    /**
     * Same two branches as loadInitialUrl without mapping; the requested URL is loaded as it is.
     */
    private void loadInitialUrlLegacy(Map<String, String> headers, boolean reuseFromPreload) {
        if (reuseFromPreload) {
            String finalUrl = resolveInitialTargetUrl();
            H5PreloadWebViewManager.INSTANCE.reportReuseSuccess(finalUrl);
            loadTargetByPreloadedWebView(finalUrl, headers);
        } else {
            webView.loadUrl(UrlParamBuilder.swapQueryDelimiter(getIntentExtras().getString("extras_url")),
                    headers);
        }
    }

    /**
     * The block is set before the load is issued, so no back press between now and the target's
     * first finished load can return to the preload page.
     */
    private void loadTargetByPreloadedWebView(String finalUrl, Map<String, String> headers) {
        pendingClearHistoryAfterReuse = true;
        loadTargetDirectly(finalUrl, headers, "preload webview");
    }

    /**
     * webView is checked again inside the runnable because onDestroyView may clear it before the
     * runnable runs. reason is only logged.
     */
    private void loadTargetDirectly(String finalUrl, Map<String, String> headers, String reason) {
        if (webView == null) {
            return;
        }
        DevUtil.d(TAG, "load target directly:" + finalUrl + " reason:" + reason);
        runOnUiThread(() -> {
            if (webView != null) webView.loadUrl(finalUrl, headers);
        });
    }

    /**
     * Called once the target page has finished loading. After that, back navigation consults the
     * WebView's real history again.
     */
    private void resetPreloadHistoryBackBlock() {
        pendingClearHistoryAfterReuse = false;
    }

    private boolean shouldBlockPreloadHistoryBack() {
        return pendingClearHistoryAfterReuse;
    }

    /**
     * The target is always the "extras_url" argument, passed through
     * UrlParamBuilder.swapQueryDelimiter. A missing argument hands null to that call.
     */
    private String resolveInitialTargetUrl() {
        return UrlParamBuilder.swapQueryDelimiter(getIntentExtras().getString("extras_url"));
    }

    /**
     * Only acts while the reuse block is pending. A finish for the preload URL itself is ignored,
     * and the first finish of any other non-empty URL lifts the block and clears the history the
     * preload left behind. A null view or empty URL leaves the block in place.
     */
    @Override
    public void onPageLoadFinished(WebView view, String url) {
        if (pendingClearHistoryAfterReuse && view != null && !TextUtils.isEmpty(url)) {
            // 当前url是预加载的then什么都不做
            if (TextUtils.equals(url, WebUrls.getPreloadUrl())) {
                return;
            }

            // 目标页已加载完成，清除预加载留下的历史
            resetPreloadHistoryBackBlock();
            // Posted so clearHistory runs after this callback returns. webView is checked again
            // since the view may be destroyed in between.
            view.post(() -> {
                if (webView != null) {
                    DevUtil.d(TAG, "clear history after preload reuse, url:" + url);
                    webView.clearHistory();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Tells the mapping manager the page is closing, only when mapping was active for it.
        if (h5UrlMappingManager != null) {
            h5UrlMappingManager.onWebViewClose();
        }
        // Pages opened with "from" equal to FROM_IMAX post ImaxEvent(2) on close; the default 0
        // posts nothing.
        int from = getIntentExtras().getInt("from", 0);
        if (from == FROM_IMAX) {
            EventBus.getDefault().post(new ImaxEvent(2));
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The AI helper sessions are tied to this view and are released first, whether or not the
        // WebView is kept.
        aiHelperVoiceBridgeManager.releaseSession();
        aiHelperH5BridgeManager.release();
        // The flag is read once at the start because it is reset further down, before the decision
        // to destroy is made.
        boolean shouldKeepWebView = retainWebViewForReuse;
        if (shouldKeepWebView) {
            // Clearing the field before super.onDestroyView() keeps the base teardown from
            // reaching a WebView that handoffWebViewForReuse has given away.
            webView = null;
        }
        super.onDestroyView();
        LocalBroadcastManager.getInstance(DadaApplication.getInstance())
                .unregisterReceiver(wxReceiver);
        // Must remove the same listener object added in onCreateView; BluetoothController is
        // obtained from the application context and outlives this fragment.
        BluetoothController.Companion.obtain(AppContextHolder.getContext()).removeStateListener(blueConnectStateCallback);
        galneLioScanAgent.detach();
        // Reset so a later view of this fragment destroys its WebView again unless it is handed
        // off once more.
        retainWebViewForReuse = false;
        if (shouldKeepWebView) {
            webView = null;
        } else if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Both permission flows count as granted only when grantResults is non-empty and every entry
     * is PERMISSION_GRANTED. An empty array, as for a cancelled request, counts as denied. On
     * denial the heat-plate flow also marks the connection DISCONNECTED without an error dialog;
     * both flows then offer the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            boolean isSuccess = grantResults.length > 0;
            for (int e : grantResults) {
                if (e != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                // 请求开启系统蓝牙
                BluetoothManager2.getInstance().requestEnable(REQUEST_BLUETOOTH_ENABLE_PERMISSION, getActivity());
            } else {
                BluetoothController.Companion.obtain(AppContextHolder.getContext()).setConnectState(BleConnectState.DISCONNECTED, false);
                showPermissionSettingsDialog();
            }
        } else if (requestCode == REQUEST_FLEX_SCREEN_BLUETOOTH_PERMISSION) {
            boolean isSuccess = grantResults.length > 0;
            for (int e : grantResults) {
                if (e != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                // 请求开启系统蓝牙
                BluetoothManager2.getInstance().requestEnable(REQUEST_FLEX_SCREEN_BLUETOOTH_ENABLE, getActivity());
            } else {
                showPermissionSettingsDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes accepted by HttpStatusUtil.isValidHttpStatus take this branch, and within it only
        // RESULT_OK for 111 (circle crop of a new avatar) and 102 (picked contact) is acted on.
        // Other codes in that range stop here and never reach super.
        if (HttpStatusUtil.isValidHttpStatus(requestCode)) {
            if (Activity.RESULT_OK == resultCode) {
                if (111 == requestCode) {
                    // The cropped file is uploaded only when the network is connected; otherwise a
                    // toast is shown and the crop is dropped.
                    Uri resultUri = ActivityCircleImageCrop.getOutputUri(data);
                    boolean isConnected = AppStateUtil.isNetworkConnected(DadaApplication.getInstance());
                    if (!isConnected) {
                        DDToast.s("网络异常，请稍后再试！");
                        return;
                    }
                    uploadAvatarImg(resultUri.getPath());
                } else if (102 == requestCode) {
                    dealWithChooseContactResult(data);
                }
            }
        } else if (INTENT_FORRESULT_SCANNER == requestCode) {
            // The result code is not checked. A cancelled scan with no data sends an empty string
            // to android_js_callback_code, so the page must treat "" as no result.
            String code = data != null ? data.getStringExtra("from_scannerresult") : "";
            DevUtil.d(TAG, "scan success return = " + code);
            callJsMethodCheckExist("android_js_callback_code", code);
        } else if (REQUEST_BLUETOOTH_ENABLE_PERMISSION == requestCode) {
            // 系统蓝牙开启结果
            boolean isEnable = resultCode == Activity.RESULT_OK;
            if (isEnable) {
                DevUtil.d(TAG, "open system bluetooth success");
                // Connection preparation must come before connectDevice(true). A refusal marks the
                // state DISCONNECTED without an error dialog, which the Bluetooth listener relays
                // to the page.
                BluetoothController.Companion.obtain(AppContextHolder.getContext()).prepareConnection();
                BluetoothController.Companion.obtain(AppContextHolder.getContext()).connectDevice(true);
            } else {
                BluetoothController.Companion.obtain(AppContextHolder.getContext()).setConnectState(BleConnectState.DISCONNECTED, false);
            }
        } else if (REQUEST_FLEX_SCREEN_BLUETOOTH_ENABLE == requestCode) {
            boolean isEnable = resultCode == Activity.RESULT_OK;
            if (isEnable) {
                DevUtil.d(TAG, "flex screen bluetooth enabled, start scan only");
                // This path only scans; found devices reach the page through galneLioScanCallback,
                // and no connection is opened here.
                galneLioScanAgent.startScan(galneLioScanCallback);
            } else {
                DevUtil.d(TAG, "flex screen bluetooth enable refused");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * While the preload block is pending this returns false even if the WebView has history,
     * because that history is the preload page.
     */
    public boolean canGoBack() {
        if (shouldBlockPreloadHistoryBack()) {
            return false;
        }
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * Returns true only when it actually navigated back, so callers can fall back to closing the
     * page on false.
     */
    public boolean goBack() {
        if (shouldBlockPreloadHistoryBack()) {
            return false;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Hands the WebView to another owner: it is marked retained and detached from its parent so it
     * can be attached elsewhere, then onDestroyView leaves it undestroyed. The return value is
     * null when the view is already gone.
     */
    public DadaWebView handoffWebViewForReuse() {
        retainWebViewForReuse = true;
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
        }
        return webView;
    }

    /**
     * true means the back press is consumed. When a page has turned back presses off through
     * setupBackPress, every press is swallowed; the preload block returns false so the host
     * handles it; forceBackFinish skips web history and lets the host close the page.
     */
    public boolean onBackPressed() {
        if (!enableBackPressed) {
            return true;
        }
        if (shouldBlockPreloadHistoryBack()) {
            return false;
        }
        if (webView != null && webView.canGoBack() && !forceBackFinish) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int createLayoutId() {
        return R.layout.activity_webview;
    }

    public DadaWebView getWebView() {
        return webView;
    }

    /**
     * The value is kept by the base class; this accessor only exposes it to the host.
     */
    public boolean getIsCloseWebViewByH5() {
        return isCloseWebViewByH5;
    }

    public void setKingPathInfo(KingPathInfo kingPathInfo) {
        this.kingPathInfo = kingPathInfo;
    }

    /**
     * Opens this app's system details page with request code 100005, where the user can grant
     * Bluetooth permission by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 100005);
    }

    /**
     * Not cancellable by outside touch, so the user must choose. Index 0 is the destructive "go
     * enable" button, which opens app settings; cancel simply closes.
     */
    private void showPermissionSettingsDialog() {
        new MultiDialogView.Builder(getActivity())
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setTitle("请打开蓝牙权限")
                .setMessage("请开启飞鸟快跑app的蓝牙权限，开启后，可继续连接")
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons("前往开启")
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object dialog, int index) {
                        if (index == 0) {
                            openAppSettings();
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();
    }

    /**
     * The argument is a local file path despite its name. After upload the server's final URL goes
     * to uploadAvatarImgSuccess. bindAutoDisposable ties the request to the fragment lifecycle, so
     * a result arriving after destruction is dropped.
     */
    private void uploadAvatarImg(String uploadUrl) {
        ImageUploader2.uploadFileByPath(uploadUrl, false, 12, true)
                .as(bindAutoDisposable())
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        uploadAvatarImgSuccess(data.getFinalUploadUrl());
                    }
                });
    }

    /**
     * Skipped when the upload returned no URL or when no user is logged in (user id 0). On success
     * the page's reloadUserAvatar is called and AvatarUpdateEvent lets native screens refresh too.
     */
    private void uploadAvatarImgSuccess(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl) && Transporter.getUserId() != 0) {
            dadaApiV1.fetchTaskByNumber(avatarUrl)
                    .compose(RxHelper.retryAndShowDialog(getBaseView(), false))
                    .as(getBaseView().bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void showErrorToast(BaseException e) {
                            // The default network error toast is shown only when a response body
                            // exists; otherwise the generic upload-failed toast is used.
                            boolean isShowNetError = getResponseBody() != null;
                            if (isShowNetError) {
                                super.showErrorToast(e);
                            } else {
                                DDToast.t("上传失败");
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBody status) {
                            DDToast.v("上传成功");
                            if (webView != null) {
                                webView.loadUrl("javascript:reloadUserAvatar()");
                            }
                            EventBus.getDefault().post(new AvatarUpdateEvent());
                        }
                    });
        }
    }

    /**
     * A contact with exactly one phone is sent to the page at once. Any other count shows a
     * chooser, and the pick is sent after reordering. The contact string goes through
     * JSONObject.quote so it forms a valid JS string literal.
     */
    private void dealWithChooseContactResult(final Intent data) {
        final Activity activity = getActivity();
        if (activity != null) {
            PhoneHelper.readContact(activity, data, new PhoneHelper.ContactPickListener() {
                @Override
                public void onSuccess(final ContactInfo contactInfo) {
                    final List<String> phones = contactInfo.getPhones();
                    if (phones.size() == 1) {
                        webView.loadUrl("javascript:onGetContactInfo(" + JSONObject.quote(contactInfo.toString()) + ")");
                    } else {
                        PermissionDialogs.showChooseDialog(
                                activity,
                                "选择号码",
                                phones,
                                (adapter, v1, position) -> {
                                    moveSelectedPhoneToFront(phones, contactInfo, adapter, v1, position);
                                },
                                null
                        );
                    }
                }

                // Moves the chosen number to the front, e.g. [a, b, c] with position 2 becomes [c,
                // a, b], then sends contactInfo's string form to onGetContactInfo.
                private void moveSelectedPhoneToFront(List<String> phones, ContactInfo contactInfo, BaseQuickAdapter baseQuickAdapter, View v, int position) {
                    String phone = phones.get(position);
                    phones.remove(phone);
                    phones.add(0, phone);
                    webView.loadUrl("javascript:onGetContactInfo(" + JSONObject.quote(contactInfo.toString()) + ")");
                }

                @Override
                public void onFailed() {
                    DDToast.s("选择联系人失败，请检查是否开启了读取通讯录权限");
                }
            });
        }
    }

    /**
     * Only pages opened from a notification, with source_from "from_notification", report a push
     * click, and only when both push_id and stat_key are non-empty.
     */
    @SuppressLint("AutoDispose")
    public void nfCallback() {
        String source_from = getIntentExtras().getString("source_from", "");
        if (!"from_notification".equals(source_from)) {
            return;
        }

        String pushId = getIntentExtras().getString("push_id");
        String statKey = getIntentExtras().getString("stat_key");
        if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(statKey)) {
            PushClickTracker.onPushClicked(pushId, statKey);
        }
    }

    /**
     * 跳转到最终状态详情页面
     *
     * @param orderId    订单id
     * @param isFromScan
     */
    private void goToFinalOrderDetail(final long orderId, final boolean isFromScan) {
        // Skipped when handler is null. The order flow runs against the top activity from the
        // lifecycle tracker, not necessarily this fragment's host.
        if (handler != null) {
            handler.post(() -> SignFlowPresenter.getInstance()
                    .setTaskPending(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(),
                            orderId, isFromScan));
        }
    }

    /**
     * The callback expects payResult to be a decimal integer string, since Integer.parseInt throws
     * otherwise. The parsed number is passed to the page's onAndroidAliPayCallBack.
     */
    private void initAliPayHandler() {
        alipayHandler = new AlipayHandler(getActivity(), (isSuccess, payResult) -> {
            int result = Integer.parseInt(payResult);
            if (webView != null) {
                webView.loadUrl("javascript:onAndroidAliPayCallBack('" + result + "')");
            }
        });
    }

    /**
     * Unlike onStatusBarActionChanged, the status bar height is always subtracted here. Example:
     * screen 2000, status bar 80, action bar 150 gives 1770 when toolbarVisibility is 0 and 1920
     * for any other value.
     */
    public void toolbarAction(int toolbarVisibility, Context context) {
        if (webView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = webView.getLayoutParams();

        // actionbar height
        int toolbarHeight = ToolbarLayout.readActionBarHeight(context);
        // webview height
        int height = DisplayUtils.getScreenHeight(context);

        // 减去信号栏的高度
        height -= StatusBarUtil.getStatusBarHeight(context);

        if (toolbarVisibility == 0) { //显示
            height -= toolbarHeight;
        }

        lp.height = height;
        webView.setLayoutParams(lp);
    }

    @Override
    public void doOnLoadStart() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void doOnLoading(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }


    /**
     * The mapping manager hears about every error first. If the base class reports the error
     * handled, the error view is skipped; otherwise it is shown. Either way the base result is
     * returned.
     */
    @Override
    public boolean doOnReceiverdError(int errorCode, String description, String failingUrl) {
        if (h5UrlMappingManager != null) {
            h5UrlMappingManager.onPageLoadError(errorCode, description, failingUrl);
        }
        boolean ret = super.doOnReceiverdError(errorCode, description, failingUrl);
        if (ret) {
            return ret;
        } else {
            showErrorView();
            return ret;
        }
    }

    /**
     * A failed load brings the navigation bar back so the user can leave the error page, clearing
     * its items first when no back button is visible. The WebView's loading indicator is dismissed
     * in every case.
     */
    @Override
    public void doOnLoadFinished(boolean success) {
        if (h5UrlMappingManager != null) {
            h5UrlMappingManager.onPageFinished(webView, success);
        }
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (success) {
            hideErrorView();
        } else {
            if (null != interactiveContract) {
                if (!interactiveContract.isBackVisible()) {
                    interactiveContract.clearNavigation();
                }
                interactiveContract.showNavigationBar();
            }
        }
        if (webView != null) {
            webView.dismissLoading();
        }
    }

    private void showErrorView() {
        if (llWebError != null) llWebError.setVisibility(View.VISIBLE);
        if (webView != null) webView.setVisibility(View.GONE);
        if (retryBtn != null) retryBtn.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (llWebError != null) llWebError.setVisibility(View.GONE);
        if (webView != null) webView.setVisibility(View.VISIBLE);
        if (retryBtn != null) retryBtn.setVisibility(View.GONE);
    }

    /**
     * Exposed as "IvepNative" for identity checks. Both methods hand their JSON result to a page
     * function named by the caller through window.<name>(...).
     */
    public class IvepNativeInterface {
        @JavascriptInterface
        public void callBiological(String verifyParams, String ivepCallback) {
            // Remote config "a_biological_bridge_switch" turns the feature off with any value
            // other than 1; the call then returns silently.
            int tag = RemoteConfig.getInt("a_biological_bridge_switch", 1);
            if (tag != 1) {
                return;
            }

            // The WebView is captured once so the later posts and the callback use the same
            // instance even if the field changes.
            final WebView wv = webView;
            if (wv == null) {
                EventParams params = EventParams.of("errorMsg", "webView is null");
                AppLogSender.sendLogNew(1106805,
                        params.getParams());
                return;
            }

            if (TextUtils.isEmpty(verifyParams)) {
                EventParams params = EventParams.of("errorMsg", "jsonParam is empty");
                AppLogSender.sendLogNew(1106805,
                        params.getParams());
                return;
            }

            // 切回 UI 线程再操作 WebView 与回调 JS
            wv.post(() -> {
                try {
                    BiometricManager.getInstance().biometricForJS(
                            wv.getContext(),
                            verifyParams,
                            PhoneInfo.userId,
                            (code, data) -> wv.post(() -> {
                                try {
                                    // The result must be a non-null org.json JSONObject; a null or
                                    // any other type throws here and is logged under the same
                                    // event id.
                                    JSONObject ivepRsBean = (JSONObject) Objects.requireNonNull(data);

                                    // 把 JSONObject 作为 JS 对象直接传参
                                    String js = "javaScript:window." + ivepCallback + "("
                                            + ivepRsBean.toString() + ")";

                                    wv.evaluateJavascript(js, value ->
                                            DevUtil.d(TAG, "callBiological ivepCallback success")
                                    );
                                } catch (Throwable e) {
                                    AppLogSender.sendLogNew(
                                            1106805,
                                            EventParams.of("errorMsg", e.getMessage()).getParams()
                                    );
                                }
                            })
                    );
                } catch (Throwable ex) {
                    AppLogSender.sendLogNew(
                            1106805,
                            EventParams.of("errorMsg", ex.getMessage()).getParams()
                    );
                }
            });
        }

        /**
         * Uses the live webView field, not a snapshot, and returns early when the view is gone. A
         * null verifyParams is passed through unchanged.
         */
        @JavascriptInterface
        public void callFaceVerify(String verifyParams, final String ivepCallback) {
            if (webView == null) {
                return;
            }
            IdentityVerityEngine.getInstance().checkIdentityVerity(webView.getContext(), null, verifyParams, new IdentityVerityCallback() {
                @Override
                public void onVerifyResult(int verifyResultType, String s, String s1, Bundle bundle, String ivepRsBeanJson) {
                    try {
                        // Any failure while parsing the JSON or calling the page shows a
                        // data-error toast instead of calling back. The finally block releases the
                        // verify engine after every result.
                        com.alibaba.fastjson.JSONObject ivepRsBean = JsonUtil.INSTANCE.toJsonObj(ivepRsBeanJson);
                        String jsonData = Objects.requireNonNull(ivepRsBean).toString();
                        DevUtil.d("yjy-trace--->", "callFaceVerify-jsonData=" + jsonData);
                        webView.evaluateJavascript("javaScript:window." + ivepCallback + "(" + jsonData + ")", value -> DevUtil.d("yjy-trace--->", "ivepCallback success"));
                    } catch (Throwable e) {
                        DDToast.s("数据异常");
                    } finally {
                        IdentityVerityEngine.getInstance().release();
                    }
                }
            });
        }

    }

    /**
     * Legacy "nativeCode" bridge. Each method is called by name from page script, so its name and
     * parameter types are part of the page contract.
     */
    @Deprecated
    public class JavaScriptInterface extends BaseJavaScriptInterface {
        //原生调用后结束页面
        private void setResult(int resultCode) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(resultCode);
                activity.finish();
            }
        }

        @JavascriptInterface
        public void openPluginActivity() {
            FragmentCustomWebView.this.runOnUiThread(() -> {
            });
        }

        /**
         * Opens the main screen, then finishes this activity so back does not return to the web
         * page.
         */
        @JavascriptInterface
        public void finishToMain() {
            Activity activity = getActivity();
            if (activity != null) {
                RouteNavigator.openMainActivity(activity);
                activity.finish();
            }
        }

        @JavascriptInterface
        public void goToUploadIdCard() {
            ARouter.getInstance().build("/IdCert/activity").navigation();
        }

        /**
         * Not null-checked like goToFinalOrderDetail, so handler must be set. The task flow runs
         * against the top activity.
         */
        @JavascriptInterface
        public void goToOrderDetailPage(long paramLong) {
            DevUtil.d(TAG, "Native Method : goToOrderDetailPage()");
            handler.post(() -> SignFlowPresenter.getInstance()
                    .grabTask(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(),
                            paramLong));
        }

        @JavascriptInterface
        public void goToFinalStateOrderDetailPage(long paramLong) {
            DevUtil.d(TAG, "Native Method : goToFinalStateOrderDetailPage()");
            goToFinalOrderDetail(paramLong, false);
        }

        /**
         * Only closes this page.
         */
        @JavascriptInterface
        public void goToNewTaskList() {
            finish();
        }

        /**
         * Single-scan mode with intention 15 that closes after one code. The result comes back
         * through INTENT_FORRESULT_SCANNER to android_js_callback_code.
         */
        @JavascriptInterface
        public void android_js_call_scancode() {
            FragmentCustomWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("barcodeIntention", 15);
                        bundle.putBoolean("is_need_finished", true);
                        Intent intent = ActivityBarcodeScanner.createIntent(getActivity());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, INTENT_FORRESULT_SCANNER);
                    }
                }
            });
        }

        /**
         * Opens the task list with the same type and flag values as toFetchTaskListPage's
         * orderType 1 case, here with tab 2, then finishes this activity.
         */
        @JavascriptInterface
        public void js_call_returnToDeliverIngList() {
            Activity activity = getActivity();
            if (activity != null) {
                RouteNavigator.openLuodiTaskList(22, 2, 603979776, activity);
                activity.finish();
            }
        }

        /**
         * str is the payment order string handed to AlipayLauncher unchanged. The outcome reaches
         * the page through the handler built in initAliPayHandler, and launch errors are only
         * logged.
         */
        @JavascriptInterface
        public void androidAliPay(String str) {
            DevUtil.d(TAG, str);
            try {
                if (getActivity() != null) {
                    AlipayLauncher.startPay(getActivity(), alipayHandler, str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DevUtil.e(TAG, e.getMessage());
            }
        }

        /**
         * json must parse to a WXPay object; each field is copied into PayReq as it is. The pay
         * outcome reaches the page only if an ACTION_AFTER_WX_PAY broadcast arrives, which
         * wxReceiver turns into onAndroidWxPayCallBack.
         */
        @JavascriptInterface
        public void androidWXPay(String json) {
            DevUtil.d(TAG, json);
            WXPay wxPay = JSON.parseObject(json, WXPay.class);
            PayReq req = new PayReq();
            req.appId = wxPay.getAppid();
            req.partnerId = wxPay.getPartnerid();
            req.prepayId = wxPay.getPrepayid();
            req.packageValue = wxPay.getPackageValue();
            req.nonceStr = wxPay.getNoncestr();
            req.timeStamp = wxPay.getTimestamp();
            req.sign = wxPay.getSign();

            WxMiniProgramHelper.payWithWx(req);
        }
    }

    /**
     * Methods shared by the legacy bridge. They run on the bridge thread, so those that change
     * views post their work first.
     */
    public class BaseJavaScriptInterface {
        @JavascriptInterface
        public void hideNavigationBar() {
            webView.post(() -> {
                if (null != interactiveContract) {
                    interactiveContract.hideNavigationBar();
                }
            });
        }

        @JavascriptInterface
        public void showNavigationBar() {
            // Despite its name this only calls clearNavigation on the contract, on the UI thread.
            webView.post(() -> {
                if (null != interactiveContract) {
                    interactiveContract.clearNavigation();
                }
            });
        }

        /**
         * An empty title hides the action bar's custom view. Otherwise the title becomes a
         * tappable menu whose debounced click runs selector as JavaScript. Nothing happens once
         * the activity is finishing.
         */
        @JavascriptInterface
        public void showTitleMenu(String title, String selector) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            handler.post(() -> {
                if (TextUtils.isEmpty(title)) {
                    if (activity instanceof AppCompatActivity) {
                        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                        if (actionBar != null && actionBar.getCustomView() != null) {
                            actionBar.getCustomView().setVisibility(View.GONE);
                        }
                    }

                    return;
                }

                setCustomTextTitle(title, v -> {
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return;
                    }

                    webView.loadUrl("javascript:" + selector);
                });
            });

        }

        @JavascriptInterface
        public void closeForceBackFinish() {
            // forceBackFinish is read by onBackPressed; while true, back closes the page instead
            // of walking web history.
            forceBackFinish = false;
        }

        @JavascriptInterface
        public void openForceBackFinish() {
            forceBackFinish = true;
        }

        @JavascriptInterface
        public void finish() {
            FragmentCustomWebView.this.finish();
        }

        @JavascriptInterface
        public void blockBackEvent() {
            // Runs on the bridge thread without posting, unlike the other navigation-bar methods.
            if (null != interactiveContract) {
                interactiveContract.refreshNavigation();
            }
        }

        /**
         * @return 查询用户id
         */
        @JavascriptInterface
        public int getUserId() {
            return HttpInterceptor.getUserId();
        }

        /**
         * @return 返回token ("" to a page not on the app's own hosts, WebUrls.isAppPage)
         */
        @JavascriptInterface
        public String getUserToken() {
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            return HttpInterceptor.getUserToken();
        }

        /**
         * @param url 需要计算的URI
         * @return header 参数 ("" to a page not on the app's own hosts)
         */
        @JavascriptInterface
        public String getApiHeaders(String url) {
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            // url is the request URL the page wants signed; the result is HttpInterceptor's signed
            // header string for it.
            return HttpInterceptor.buildSignedHeaders(url);
        }
    }

    /**
     * Bridge exposed as "nativeCodeV2". Its public methods take one parsed JSON argument, and
     * those returning String give the page a JSON or empty string.
     */
    public class JavaScriptInterfaceV2 extends JsonJavaScriptInterface {
        /**
         * Remembers that setScreenModel hid the navigation bar for immersive mode, so leaving
         * immersive mode restores only what it hid.
         */
        private boolean isLastHidedToolbar = false;
        private boolean hasCallback = true;

        /**
         * Status 1 means success. PAY_FLOW toasts and opens the deposit screen.
         * PAY_FLOW_KNIGHT_CREDIT on success relaunches main and opens the user center page, and on
         * failure shows the recharge-failed message. Every levelId finishes the page, e.g. levelId
         * -3 with status 0 shows the failure toast and then closes.
         */
        public void androidDepositeCallBack(JSONObject json) {
            int status = json.optInt("status");
            DevUtil.d(TAG, "网页回调 " + status + "levelId " + levelId);
            boolean isSuccess = status == 1;
            if (levelId == PAY_FLOW) {
                if (isSuccess) {
                    DDToast.s("支付成功");
                } else {
                    DDToast.s("支付失败");
                }
                RouteNavigator.openDeposit();
            } else if (levelId == PAY_FLOW_KNIGHT_CREDIT) {
                if (isSuccess && getActivity() != null) {
                    ActivityMain.launch(getActivity(), "from_deposit_charge_type");
                    FragmentCustomWebView.this.startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getUserCenterUrl()));
                } else {
                    DDToast.t(RechargeMessages.getRechargeFailedMessage());
                }
            }
            FragmentCustomWebView.this.finish();
        }

        public void refreshOrderInfo(JSONObject json) {
            // A missing orderId sends 0 with the success status.
            long orderId = json.optLong("orderId", 0);
            EventBus.getDefault().post(new OrderOperationEvent(orderId,
                    OrderOperationEvent.getSuccessStatus()));
        }

        public void js_call_real_name_auth_result(JSONObject json) {
            // Posted on the UI thread; a null argument posts nothing.
            runOnUiThread(() -> {
                if (null != json) {
                    EventBus.getDefault().post(new RealNameAuthResultEvent());
                }
            });
        }

        public void android_js_call_web_go_back(JSONObject json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Goes back in web history when possible. Otherwise it only queries
                    // isNavigationVisible on the contract and does not close the page.
                    if (webView == null) return;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            if (interactiveContract != null) {
                                interactiveContract.isNavigationVisible();
                            }
                        }
                    }
                }
            });
        }

        public void js_call_uploadLog(JSONObject json) {
            // Logs with logID from the page, 0 when absent, and an empty info string when logInfo
            // is missing.
            handler.post(() -> AppLogSender.sendLogNew(json.optInt("logID"), json.optString("logInfo", "")));
        }

        public String android_js_call_staff_info(JSONObject json) {
            // Returns "" for any page WebUrls.isAppPage rejects. Otherwise the normal request
            // headers plus grade, name and phone of the current transporter are returned as one
            // JSON object, or just the headers when no transporter is loaded.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            Map<String, String> header = HttpInterceptor.buildHeaders();
            Transporter transporter = Transporter.get();
            if (transporter != null) {
                header.put("grade", "" + transporter.getGrade());
                header.put("User-Name", transporter.getName());
                header.put("User-Phone", transporter.getPhone());
            }
            DevUtil.d("CustomWebViewFragment", JSON.toJSONString(header));
            return JSON.toJSONString(header);
        }

        public void android_js_call_open_third_app(JSONObject json) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            int type = Integer.valueOf(json.optInt("third_app_type"));
            switch (type) {
                case 1:
                    AppLinkLauncher.launchOrWarn(activity, "京东到家", "openapp.jddj://communication?body={\"to\":\"home\"}");
                    break;
                case 2:
                    AppLinkLauncher.launchOrWarn(activity, "京东到家", "openApp.jdMobile://");
                    break;
                case 0:
                    AppLinkLauncher.launchOrWarn(activity, "微信", "weixin://");
                    break;
            }
        }

        public void android_js_call_is_hidden_workmode_navigationbar(JSONObject json) {
            FragmentCustomWebView.this.runOnUiThread(() -> {
                if (null != json) {
                    // hidden defaults to 0 when the page omits it.
                    EventBus.getDefault().post(new HiddenMainTopViewEvent(json
                            .optInt("hidden", 0)));
                }
            });
        }

        public void android_js_take_user_avatar(JSONObject json) {
            // need_round false does nothing. source_type 1 goes through initCamera and anything
            // else, including the default 2, through bindCamera. Either way the photo is cropped
            // under request code 111, which onActivityResult turns into an avatar upload.
            boolean need_round = json.optBoolean("need_round", true);
            int source_type = json.optInt("source_type", 2);

            final FragmentActivity activity = getActivity();
            if (need_round && activity != null) {
                if (source_type == 1) {
                    // 图库
                    CameraLauncher.getCameraNavigator()
                            .initCamera(activity, new ResultListener() {
                                @Override
                                public void onStart() {
                                    CameraCallbackDefaults.defaultAction(this);
                                }

                                @Override
                                public void onResult(String path) {
                                    photoCropCircleImage(getActivity(), Uri.fromFile(new
                                            File(path)), 111);
                                }
                            });
                } else {
                    // 摄像头
                    CameraLauncher.getCameraNavigator()
                            .bindCamera(activity, new ResultListener() {
                                @Override
                                public void onStart() {
                                    CameraCallbackDefaults.defaultAction(this);
                                }

                                @Override
                                public void onResult(String path) {
                                    photoCropCircleImage(getActivity(), Uri.fromFile(new
                                            File(path)), 111);
                                }
                            });
                }
            }
        }

        public void android_to_xiaoge_provision(JSONObject json) {
            webView.post(() -> {
                // The provision page opens only when the plugin is not enabled.
                if (!PluginStatus.isEnabled()) {
                    APKCareUtil.openMyProvisionPage();
                }
            });
        }

        public void jumpToFinalOrderDetail(JSONObject json) {
            // workMode "8" opens the order detail by id directly; "1" and every other value,
            // including the default "0", go through goToFinalOrderDetail with isFromScan true.
            String workMode = json.optString("workMode", "0");
            long orderId = json.optLong("orderId", 0);
            if ("1".equals(workMode)) {
                goToFinalOrderDetail(orderId, true);
            } else if ("8".equals(workMode)) {
                RouteNavigator.openFenvivexOrderDetailById(orderId, true);
            } else {
                goToFinalOrderDetail(orderId, true);
            }
        }

        public void callJumpWithdrawalSchedule(JSONObject json) {
            // A missing cashWithdrawId opens the process screen with 0.
            webView.post(() -> RouteNavigator.openDepositProcess(json.optLong("cashWithdrawId")));
        }

        public void callPickingSignIn(JSONObject json) {
            // The argument is ignored; the event always carries 0 and STATUS_SIGNIN.
            runOnUiThread(() -> EventBus.getDefault().post(new PickingSignInEvent
                    (0, PickingSignInEvent.STATUS_SIGNIN)));
        }

        public void updatePickNoviceLink(JSONObject json) {
            runOnUiThread(() -> {
                if (null != json) {
                    // state defaults to 1 and sceneId to 0 when omitted.
                    EventBus.getDefault().post(new UpdatePickNoviceLinkEvent(json
                            .optInt("state", 1), json.optInt("sceneId", 0)));
                }
            });
        }

        public void autoAcceptOpen(JSONObject json) {
            // Posted on the calling bridge thread, not the UI thread.
            EventBus.getDefault().post(new RefreshAutoOrderEvent(true));
        }

        public void chooseContact(JSONObject json) {
            webView.post(() -> {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Request code 102 routes the picked contact to dealWithChooseContactResult in
                    // onActivityResult.
                    PhoneHelper.pickContact(activity, 102);
                }
            });
        }

        public void setStatusBarTheme(JSONObject json) {
            AppContextHolder.getMainHandler().post(() -> {
                // isDark defaults to false; it is read inside the posted runnable.
                boolean isDark = json.optBoolean("isDark", false);
                if (getActivity() != null) {
                    StatusBarUtil.setLightStatusBar(getActivity(), isDark);
                }
            });
        }

        /**
         * state defaults to true, which means immersive. Entering hides the navigation bar only if
         * a back button was visible, then calls onStatusBarActionChanged(-1, 0) for the full
         * screen height. Leaving calls it with -1 as height and 0 as toolbar flag only if this
         * method hid the bar. Example: screen 2000, status bar 80, action bar 150 gives 2000
         * entering and 1770 or 1920 leaving.
         */
        public void setScreenModel(JSONObject json) {
            if (null != interactiveContract) {
                AppContextHolder.getMainHandler().post(() -> {
                    boolean isImmerse = json.optBoolean("state", true);
                    int toolbarVisibility = -1;
                    int screenHeight = 0;
                    if (isImmerse) {
                        if (interactiveContract.isBackVisible()) {
                            interactiveContract.hideNavigationBar();
                            isLastHidedToolbar = true;
                        }
                        if (getActivity() != null) {
                            StatusBarUtil.hideStatusBar(getActivity());
                            onStatusBarActionChanged(toolbarVisibility, screenHeight);
                        }

                    } else {
                        screenHeight = -1;
                        if (isLastHidedToolbar) {
                            interactiveContract.clearNavigation();
                            toolbarVisibility = 0;
                        }
                        isLastHidedToolbar = false;
                        if (getActivity() != null) {
                            StatusBarUtil.showStatusBar(getActivity());
                            onStatusBarActionChanged(toolbarVisibility, screenHeight);
                        }
                    }
                });
            }
        }

        public void wechatLogin(JSONObject json) {
            // The login code comes back as an ACTION_AFTER_WX_LOGIN broadcast, which wxReceiver
            // passes to onWeChatLoginCallback.
            FragmentCustomWebView.this.runOnUiThread(() -> WxMiniProgramHelper.loginWithWx());
        }

        public void goToSignContract(JSONObject json) {
            webView.post(() -> {
                // contractList must be present: optJSONArray returns null when it is missing. Each
                // object entry opens its own protocol screen, and non-object entries are skipped.
                JSONArray jsonArray = json.optJSONArray("contractList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.opt(i) instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                        String contractUrl = jsonObject.optString("contractUrl");
                        String contractId = jsonObject.optString("contractId");
                        startActivity(ActivityInsuranceProtocol.createIntentWithContract(getActivity(), 2, contractUrl, contractId));
                    }
                }
            });
        }

        /**
         * Every key whose value is a JSON object becomes one share channel, and the key name is
         * written into it as "channel". Plain values such as shareTitle are skipped. Example:
         * {"shareTitle":"x","qq":{...},"wx_moment":{...}} yields two channels in the JSONObject's
         * key order.
         */
        public void shareChannelList(JSONObject json) {
            String title = json.optString("shareTitle", "分享到");

            List<BaseShareChannel> shareChannels = new ArrayList<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                try {
                    String channel = keys.next().toString();
                    JSONObject nextAction = json.optJSONObject(channel);
                    if (nextAction != null) {
                        nextAction.put("channel", channel);//把channel放入这个action中
                        shareChannels.add(buildShareFromJson(nextAction));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            webView.post(() -> {
                if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    ShareManager.getInstance().showShareDialog(getActivity(), title, shareChannels);
                }
            });

        }


        public void shareCurrentScreen(JSONObject json) {
            webView.post(() -> {
                Bitmap bitmap = ImageUploadUtils.captureWebView(webView);
                Bitmap shareBitmap;
                // Wide captures are halved, others scaled by 0.8, e.g. 1080 px becomes 540 and 720
                // px becomes 576. After sharing, the page's androidHiddenShare is called.
                if (bitmap.getWidth() > 1000) {
                    shareBitmap = ImageUploadUtils.scaleBitmap(bitmap, 0.5f);
                } else {
                    shareBitmap = ImageUploadUtils.scaleBitmap(bitmap, 0.8f);
                }
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                ShareManager.getInstance().showSharePopup(activity, shareBitmap, webView, json.optInt("pageId"), new ShareManager.ShareCallback() {
                    @Override
                    public void onShareFinished() {
                        webView.loadUrl("javascript:androidHiddenShare()");
                    }
                });
            });
        }

        public void goToMiniprogram(JSONObject json) {
            String url = json.optString("url", "");
            // Invalid URLs are dropped without any feedback to the page.
            if (UrlParamBuilder.isValidUrl(url)) {
                webView.post(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    OrderDialogs.showWechatDialog(activity, url, 4);
                });
            }

        }


        public void jumpWXMiniProgram(JSONObject json) {
            webView.post(() -> {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String userName = json.optString("userName", "");
                String miniProgramPath = json.optString("miniProgramPath", "");
                // miniProgramType defaults to -1. The mini program opens only when the user
                // confirms with index 0 in the leave dialog.
                int miniProgramType = json.optInt("miniProgramType", -1);
                String extData = json.optString("extData", "");

                AppLinkLauncher.showLeaveDialog(activity, 1, "微信", new BaseDialogHelper(activity) {
                    @Override
                    public void onDialogItemClick(Object dialog, int index) {
                        if (index == 0) {
                            WxMiniProgramHelper.launchMiniProgram(userName, miniProgramPath, miniProgramType, extData);
                        }
                    }
                });
            });
        }

        public void goSystemSettings(JSONObject json) {
            webView.post(() -> {
                // action defaults to 0 and is passed to SettingsLauncher unchanged.
                int setType = json.optInt("action", 0);
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                SettingsLauncher.openSystemSettings(activity, setType);
            });
        }

        public void goToResidentArea(JSONObject jsonobject) {
            webView.post(() -> {
                if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    // Missing lat or lng read as NaN and a missing radius as 0. The area goes to
                    // the map screen as JSON in Items' select value.
                    double lat = jsonobject.optDouble("lat");
                    double lng = jsonobject.optDouble("lng");
                    String address = jsonobject.optString("address");
                    int radius = jsonobject.optInt("radius");
                    ResidentArea residentArea = new ResidentArea();
                    residentArea.setLat(lat);
                    residentArea.setLng(lng);
                    residentArea.setAddress(address);
                    residentArea.setRadius(radius);
                    Items items = new Items();
                    items.setSelectValue(JsonUtil2.toJson(residentArea));
                    RouteNavigator.openOrderAreaMap(items);
                }
            });
        }

        public void goToMapNavigation(JSONObject json) {
            webView.post(() -> {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                // Coordinates stay strings and both must be non-empty. routeType defaults to 1,
                // and the chooser callbacks are intentionally empty.
                String lat = json.optString("lat");
                String lng = json.optString("lng");
                String toAddress = json.optString("addr");
                int navigationMode = json.optInt("routeType", 1);
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    return;
                }

                MapNavigator.navigateOrShowChooser(getActivity(), lat, lng, toAddress, true, navigationMode, new MapNavigator.MapChooserListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onMapLaunched(int map, int mode) {
                    }
                });
            });
        }

        public void goToFreightScan(JSONObject json) {
            webView.post(() -> {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                // Missing numeric fields default to 0 and supplierId to "". The last argument to
                // openBarcodeScanner is always true.
                int barcodeIntention = json.optInt("barcodeIntention");
                String supplierId = json.optString("supplierId");
                int packageCount = json.optInt("packageCount");
                RouteNavigator.openBarcodeScanner(barcodeIntention, supplierId, packageCount, true);
            });
        }

        public void hearLossVoiceCallSubmitSuccess(JSONObject json) {
            webView.post(() -> {
                // Same event as refreshOrderInfo but posted on the UI thread.
                long orderId = json.optLong("orderId", 0);
                EventBus.getDefault().post(new OrderOperationEvent(orderId,
                        OrderOperationEvent.getSuccessStatus()));
            });
        }

        public void shareImageWithNoNativePopWindow(JSONObject json) {
            int type = json.optInt("type");
            String method = "";
            // callBackMethod is optional: when it is missing, method stays "" and shareCallbackJS
            // sends nothing.
            try {
                method = json.getString("callBackMethod");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Types 0 and 1 check the WeChat package and type 2 the QQ package. A missing app
            // stops here with installed=false. An installed app reports installed=true at once,
            // before the image is even decoded, so the page may later get a second callback with
            // an exception. Other types skip the check.
            if (type == 0 || 1 ==type) {//微信分享
                if (!ShareManager.getInstance().isAppInstalled("com.tencent.mm")) {
                    DDToast.s("您还没有安装该应用");
                    shareCallbackJS(method, "{\"installed\": false,\"exception\": \"\"}");
                    return;
                } else {
                    shareCallbackJS(method, "{\"installed\": true,\"exception\": \"\"}");
                }
            }else if (2 == type){//QQ分享
                if (!ShareManager.getInstance().isAppInstalled("com.tencent.mobileqq")) {
                    DDToast.s("您还没有安装该应用");
                    shareCallbackJS(method, "{\"installed\": false,\"exception\": \"\"}");
                    return;
                } else {
                    shareCallbackJS(method, "{\"installed\": true,\"exception\": \"\"}");
                }
            }

            String finalMethod = method;
            runOnUiThread(() -> {
                String imageDataBase64 = json.optString("imageData", "");
                // Base64.decode throws on malformed input. An empty imageData decodes to no bytes,
                // decodeByteArray then returns null, and the page gets "photo is not found".
                byte[] imageData = Base64.decode(imageDataBase64, Base64.DEFAULT);
                Bitmap photo = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null && photo != null) {
                    ShareManager.getInstance().shareImage(fragmentActivity, photo, json.optInt("type"));
                    return;
                }

                if (photo == null) {
                    shareCallbackJS(finalMethod, "{\"installed\": true,\"exception\": \"photo is not found\"}");
                } else {
                    shareCallbackJS(finalMethod, "{\"installed\": true,\"exception\": \"activity is not found\"}");
                }
            });
        }

        public void setupBackPress(JSONObject json) {
            // enable defaults to true; false makes onBackPressed swallow every back press until a
            // page turns it on again.
            webView.post(() -> enableBackPressed = json.optBoolean("enable", true));
        }

        @SuppressLint("CamelCaseDetector")
        public String js_call_bluetooth_heat_plate(JSONObject json) {
            DevUtil.d(TAG,
                    "call method = js_call_bluetooth_heat_plate json = " + json + " thread name = " + Thread.currentThread().getName());
            HashMap<String, Object> map = new HashMap<>();
            BluetoothController.Companion provider = BluetoothController.Companion;
            // With the heat switch off every scene answers "{}". Scene 1 unbinds and answers "{}".
            // Scene 2 answers with connectState and deviceId, e.g.
            // {"connectState":true,"deviceId":"x"}. Scene 3 stores deviceId and asks for location
            // permission on the UI thread. Any other scene answers "{}".
            if (!provider.obtain(AppContextHolder.getContext()).isHeatSwitchOn()) {
                return JSON.toJSONString(map);
            }

            int scene = json.optInt("scene", -1);
            switch (scene) {
                case 1:// 解绑蓝牙
                    DevUtil.d(TAG, "unbound bluetooth");
                    provider.obtain(AppContextHolder.getContext()).clearBluetoothInfo();
                    break;
                case 2://查询蓝牙连接状态
                    BleConnectState state = provider.obtain(AppContextHolder.getContext()).getConnectState();
                    DevUtil.d(TAG, "bluetooth state --> " + state.name());
                    map.put("connectState", state == BleConnectState.CONNECTED);
                    map.put("deviceId", provider.obtain(AppContextHolder.getContext()).getDeviceId());
                    return JSON.toJSONString(map);
                case 3://指定设备并请求权限
                    String deviceId = json.optString("deviceId", "");
                    provider.obtain(AppContextHolder.getContext()).setDeviceId(deviceId);
                    webView.post(() -> BluetoothController.Companion.obtain(AppContextHolder.getContext()).requestLocationPermission(getActivity()));
                    break;
            }
            return JSON.toJSONString(map);
        }

        @SuppressLint("CamelCaseDetector")
        public String js_call_bluetooth_flex_screen(JSONObject json) {
            DevUtil.d(TAG,
                    "call method = js_call_bluetooth_flex_screen json = " + json + " thread name = " + Thread.currentThread().getName());

            // When the feature is closed the page gets "{}" and nothing else happens. Scene 1
            // records agreement acceptance. Scene 2 starts the permission request on the UI
            // thread, and found devices reach the page later through galneLioScanCallback.
            if (ConfigKeys.isGalneLioClosed()) {
                HashMap<String, Object> map = new HashMap<>();
                return JSON.toJSONString(map);
            }

            HashMap<String, Object> map = new HashMap<>();
            int scene = json.optInt("scene", -1);
            switch (scene) {
                case 1:// 声明
                    FlexAgreementManager.updateAgreementStatus(true);
                    break;
                case 2://开始扫描
                    webView.post(() -> BluetoothBootstrap.requestPermission(getActivity(), null));
                    break;
            }
            return JSON.toJSONString(map);
        }

        public void uploadImage(final JSONObject json) {
            FragmentCustomWebView.this.runOnUiThread(() -> {
                int sceneId = json.optInt("sceneId", -1);
                int picId = json.optInt("picId", -1);
                // Without imageName a name is built from the current time in milliseconds. A
                // sceneId of 0 or below is logged before uploading, but the upload still runs.
                String picName = json.optString("imageName", "image-h5-" + System.currentTimeMillis() + ".png");
                byte[] imageData = Base64.decode(json.optString("imageData", ""), Base64.DEFAULT);
                if (sceneId <= 0) {
                    EventParams params = EventParams.of("sourceType", "uploadImage")
                            .put("picId", picId);
                    AppLogSender.sendLogNew(1106242, params.getParams());
                }
                // Every outcome calls the page's getImageURL with the URL, or "" on failure, and
                // the caller's picId, so the page can match replies to requests.
                ImageUploader2.uploadImageBytes(picName, imageData, false, sceneId)
                        .compose(RxHelper.retryAndShowDialog(getBaseView(), true))
                        .as(getBaseView().bindAutoDisposable())
                        .subscribe(new LegacyProgressSubscriber<ResponseBody>(getBaseView()) {
                            @Override
                            public void showErrorToast(BaseException e) {
                                super.showErrorToast(e);
                                FragmentCustomWebView.this.callJsMethod("getImageURL", "", picId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                FragmentCustomWebView.this.callJsMethod("getImageURL", "", picId);
                            }

                            @Override
                            public void onSuccess(ResponseBody data) {
                                DevUtil.d("Webview", "uploadImage--getImageURL=" + data.getFinalUploadUrl());
                                FragmentCustomWebView.this.callJsMethod("getImageURL", data.getFinalUploadUrl(), picId);
                            }
                        });
            });
        }

        public void toFetchTaskListPage(final JSONObject json) {
            // orderType 1 maps to list type 22 with tabType kept; anything else maps to 23 with
            // tabType - 1. Example: the defaults (2, 1) open type 23, tab 0. The page closes
            // afterwards.
            int orderType = json.optInt("orderType", 2);
            final int type;
            if (orderType == 1) {
                type = 22;
            } else {
                type = 23;
            }
            int tabType = json.optInt("tabType", 1);
            RouteNavigator.openLuodiTaskList(type, type == 23 ? (tabType - 1) : tabType, 603979776, getActivity());
            FragmentCustomWebView.this.finish();
        }

        public void saveImageToLocal(final JSONObject json) {
            FragmentCustomWebView.this.runOnUiThread(() -> {
                // Decodes the page's Base64 image and saves it through the base class; false here
                // against true in saveContentAsImage.
                byte[] image = Base64.decode(json.optString("imageData", ""), Base64.DEFAULT);
                saveImage(image, false);
            });
        }

        public void saveContentAsImage(final JSONObject json) {
            webView.post(() -> {
                // Captures the WebView's current content as a bitmap, encodes it as JPEG and saves
                // it with true.
                Bitmap bitmap = ImageUploadUtils.captureWebView(webView);
                byte[] image = ImageUploadUtils.toJpegBytes(bitmap);
                saveImage(image, true);
            });
        }

        public String reportAiEntryEvent(JSONObject json) {
            // The AI helper calls only delegate. Both managers are released in onDestroyView.
            return aiHelperH5BridgeManager.handleReportEvent(json);
        }

        public String openAiHelperPage(JSONObject json) {
            return aiHelperH5BridgeManager.handleOpenPage(json);
        }

        public void startAiHelperVoiceRecord(JSONObject json) {
            aiHelperVoiceBridgeManager.start(json);
        }

        public void stopAiHelperVoiceRecord(JSONObject json) {
            aiHelperVoiceBridgeManager.stopRecording(json);
        }

        public void cancelAiHelperVoiceRecord(JSONObject json) {
            aiHelperVoiceBridgeManager.stopSession(json);
        }

        public String getAiEntryState(JSONObject json) {
            return aiHelperH5BridgeManager.getEntryState(json);
        }

        public void takePhotoAndUploadImage(final JSONObject json) {
            FragmentCustomWebView.this.runOnUiThread(() -> {
                // With a null argument the defaults are source 1 (initCamera), sceneId -1 and no
                // watermark. With an argument lacking source_type, optInt yields 0, so bindCamera
                // is used instead.
                int sourceType = 1;
                int sceneId = -1;
                boolean isAddTimeMark = false;
                if (json != null) {
                    sourceType = json.optInt("source_type");
                    sceneId = json.optInt("sceneId", -1);
                    isAddTimeMark = json.optBoolean("showWaterMark", false);
                }


                // Copies are needed because the listener captures these values and the originals
                // are reassigned above.
                boolean finalIsAddTimeMark = isAddTimeMark;
                int finalSceneId = sceneId;
                int finalSourceType = sourceType;
                ResultListener listener = new ResultListener() {
                    @Override
                    public void onStart() {
                        CameraCallbackDefaults.defaultAction(this);
                    }

                    @Override
                    public void onResult(String path) {
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }

                        if (finalIsAddTimeMark) {
                            // Watermark failures are recorded only when monitoring is enabled;
                            // waterMarkParams stays null otherwise and nothing is logged.
                            HashMap<String, Object> waterMarkParams = null;
                            if (ConfigKeys.isAddPhotoWatermarkMonitorEnabled()) {
                                EventParams params = EventParams.create();
                                waterMarkParams = params.getParams();
                            }
                            List<String> locationInfo = WaterMarkHelper.buildWaterMarkLines();
                            if (locationInfo != null && !locationInfo.isEmpty()) {
                                // 时间+地址 的水印
                                final float WATERMARK_FONT_SIZE = 39f;
                                final float WATERMARK_SPACING = 12f;
                                final float WATERMARK_MARGIN = 16f;

                                File f = new File(path);
                                Bitmap watermarked = WaterMarkUtil.drawRightAlignedWatermark(
                                        f, WATERMARK_FONT_SIZE, Color.WHITE, WATERMARK_SPACING,
                                        WATERMARK_MARGIN, locationInfo, waterMarkParams);
                                if (watermarked != null && !watermarked.isRecycled()) {
                                    boolean ok = WaterMarkUtil.saveBitmapToPath(
                                            watermarked, path, Bitmap.CompressFormat.JPEG, 40, false);
                                    if (!ok) {
                                        if (waterMarkParams != null) {
                                            waterMarkParams.put("errorMsg", "水印图片压缩失败");
                                        }
                                    }
                                }
                            } else {
                                if (waterMarkParams != null) {
                                    waterMarkParams.put("errorMsg", "获取水印数据为空");
                                }
                            }
                            // A log is sent only when an error was recorded, tagged with the scene
                            // and source type.
                            if (waterMarkParams != null && waterMarkParams.containsKey("errorMsg")) {
                                waterMarkParams.put("sceneId", String.valueOf(finalSceneId));
                                waterMarkParams.put("source_type", String.valueOf(finalSourceType));
                                AppLogSender.sendLogNew(1106394, waterMarkParams);
                            }
                        }
                        if (finalSceneId <= 0) {
                            EventParams params = EventParams.of("sourceType", "takePhotoAndUploadImage");
                            AppLogSender.sendLogNew(1106242, params.getParams());
                        }
                        ImageUploader2.uploadFileSimple(path, false, finalSceneId)
                                .compose(RxHelper.retryAndShowDialog(getBaseView(), true))
                                .as(getBaseView().bindAutoDisposable())
                                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getBaseView()) {
                                    @Override
                                    public void onSuccess(ResponseBody data) {
                                        // Unlike uploadImage, the page always gets picId 0, and
                                        // nothing is sent on failure.
                                        FragmentCustomWebView.this.callJsMethod("getImageURL", data.getFinalUploadUrl(), 0);
                                    }
                                });
                    }
                };

                if (finalSourceType == 1) {
                    CameraLauncher.getCameraNavigator().initCamera(getActivity(), listener);
                } else {
                    CameraLauncher.getCameraNavigator().bindCamera(getActivity(), listener);
                }
            });
        }

        public String getLocalDataByKey(JSONObject key) {
            DevUtil.d("Webview", "getLocalDataByKey--keyJson=" + key.toString());
            // Reads from the "h5_local_data" preferences that saveLocalDataByKey writes. An empty
            // or missing key skips the read and serializes null.
            String keyValue = key.optString("key", null);
            String result = null;
            if (!TextUtils.isEmpty(keyValue)) {
                result = SharedPrefs.getPrefs("h5_local_data").getString(keyValue, null);
            }
            return JsonUtil2.toJson(result);
        }

        public String getPreloadApiMemoryCache(JSONObject key) {
            // Answers whether the key hit the in-memory page cache, e.g.
            // {"hit":true,"value":"..."}; a missing key gives hit=false.
            String keyValue = key == null ? null : key.optString("key", null);
            String value = TextUtils.isEmpty(keyValue)
                    ? null : PageUrlCache.getInstance().get(keyValue);
            Map<String, Object> result = EventParams.create()
                    .put("hit", value != null)
                    .put("value", value)
                    .getParams();
            return JsonUtil2.toJson(result);
        }

        public String setPreloadApiMemoryCache(JSONObject json) {
            String keyValue = json == null ? null : json.optString("key", null);
            String value = json == null ? null : json.optString("value", null);
            // Needs a non-empty key and a present value; an empty-string value is stored. The
            // reply is {"success":true} or {"success":false}.
            boolean success = !TextUtils.isEmpty(keyValue) && value != null;
            if (success) {
                PageUrlCache.getInstance().put(keyValue, value);
            }
            Map<String, Object> result = EventParams.of("success", success).getParams();
            return JsonUtil2.toJson(result);
        }

        public void saveLocalDataByKey(JSONArray jsonArray) {
            DevUtil.d("Webview", "saveLocalDataByKey--jsonArray=" + jsonArray.toString());
            FragmentCustomWebView.this.runOnUiThread(() -> {
                // Expects an array of {key, value} objects. Non-object entries and empty keys are
                // skipped, and a missing value is stored as "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        String keyValue = object.optString("key", "");
                        String value = object.optString("value", "");
                        DevUtil.d("Webview", "saveLocalDataByKey--value=" + value);
                        if (!TextUtils.isEmpty(keyValue)) {
                            SharedPrefs.getPrefs("h5_local_data").putString(keyValue, value);
                        }
                    }
                }
            });
        }

        public void getJdLoginAuthCode(JSONObject json) {
            webView.post(() -> {
                // The auth-code request is sent with an empty body. Success, empty data, error and
                // failure all call jdLoginAuthCodeCallback, with the JSON on success and ""
                // otherwise; the last three are also logged in real time.
                Map<String, Object> jsonMap = Collections.emptyMap();

                ApiContainer.getInstance().getService().getAuthCode(jsonMap)
                        .subscribe(new DadaApiSubscriber<com.alibaba.fastjson.JSONObject>(false) {
                            @Override
                            public void onDadaSuccess(com.alibaba.fastjson.JSONObject data) {
                                if (data != null) {
                                    String str = data.toJSONString();
                                    FragmentCustomWebView.this.callJsMethodCheckExist("jdLoginAuthCodeCallback", str);
                                } else {
                                    FragmentCustomWebView.this.callJsMethodCheckExist("jdLoginAuthCodeCallback", "");
                                    AppLogSender.setRealTimeLog("1206034",
                                            EventParams.of("errorMsg", "后端返回数据为空").getParams());
                                }
                            }

                            @Override
                            public void onDadaError(Throwable throwable) {
                                FragmentCustomWebView.this.callJsMethodCheckExist("jdLoginAuthCodeCallback", "");
                                String errorCode = "";
                                String errorMsg;
                                // HTTP errors log status code and message; any other throwable
                                // logs only its message with an empty code.
                                if (throwable instanceof HttpException) {
                                    HttpException exception = (HttpException) throwable;
                                    errorCode = exception.code() + "";
                                    errorMsg = exception.message();
                                } else {
                                    errorMsg = throwable.getMessage();
                                }
                                AppLogSender.setRealTimeLog("1206034",
                                        EventParams.of("errorCode", errorCode).put("errorMsg", errorMsg).getParams());
                            }

                            @Override
                            public void onDadaFailure(ApiResponse apiResponse) {
                                FragmentCustomWebView.this.callJsMethodCheckExist("jdLoginAuthCodeCallback", "");
                                AppLogSender.setRealTimeLog("1206034",
                                        EventParams.of("errorCode", apiResponse.getErrorCode()).put("errorMsg", apiResponse.getErrorMsg()).getParams());
                            }
                        });
            });
        }

        public String getStarTimeInterval(JSONObject jsonObject) {
            Map<String, Object> result = EventParams.of("startTime", FragmentCustomWebView.this.getWebViewPageStartTime())
                    .getParams();
            return JsonUtil2.toJson(result);
        }

        /**
         * type 0 and 4 keep the defaults: intention 15, close after one code, no input icon. Type
         * 1 uses 16 and type 2 uses 17, both kept open. Type 3 uses 15 with the manual-input icon.
         * The result returns through INTENT_FORRESULT_SCANNER to android_js_callback_code.
         */
        @JavascriptInterface
        public void callScanCode(JSONObject content) {
            FragmentCustomWebView.this.runOnUiThread(() -> {
                // 0:单扫；1 商品扫码 2 多扫
                DevUtil.d(TAG, "callScanCode=" + content);
                int barcodeIntention = 15;
                boolean needFinish = true;
                boolean hitInputQrCodeIcon = false;

                int type = content.optInt("type", 0);
                // maxLimitOrder defaults to 200, goods to "" and packageMode to -1 when omitted.
                int maxLimitOrder = content.optInt("maxLimitOrder", 200);
                String str = content.optString("goods", "");
                int packageMode = content.optInt("packageMode", -1);
                switch (type) {
                    case 1:
                        barcodeIntention = 16;
                        needFinish = false;
                        hitInputQrCodeIcon = false;
                        break;
                    case 2:
                        barcodeIntention = 17;
                        needFinish = false;
                        hitInputQrCodeIcon = false;
                        break;
                    case 3:
                        needFinish = true;
                        hitInputQrCodeIcon = true;
                        break;
                    case 4:
                        break;
                }

                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("barcodeIntention", barcodeIntention);
                    bundle.putBoolean("is_need_finished", needFinish);
                    bundle.putBoolean("hitInputQrCodeIcon", hitInputQrCodeIcon);
                    bundle.putInt("maxLimitOrder", maxLimitOrder);
                    bundle.putString("goodsName", str);
                    bundle.putInt("packageMode", packageMode);
                    Intent i = ActivityBarcodeScanner.createIntent(getActivity());
                    i.putExtras(bundle);
                    startActivityForResult(i, INTENT_FORRESULT_SCANNER);

                }

            });
        }

        public String getCurrentLocation(JSONObject json) {
            // Coordinates are sent as strings built from the last known PhoneInfo values.
            Map<String, Object> result = EventParams.create()
                    .put("lat", "" + PhoneInfo.lat)
                    .put("lng", "" + PhoneInfo.lng)
                    .getParams();

            return JsonUtil2.toJson(result);
        }

        public String getKingPathInfo(JSONObject json) {
            // Null reaches the page when no path info was set through setKingPathInfo.
            if (kingPathInfo != null) {
                return JsonUtil2.toJson(kingPathInfo);
            }
            return null;
        }

        public void getFeedBackParamterToRequest(JSONObject json) {
            // A new helper is created on every call and may be null, in which case no survey is
            // requested.
            webViewSyroTiaHelper = WebViewSurveyHelper.create();
            if (webViewSyroTiaHelper != null) {
                webViewSyroTiaHelper.requestSurvey(json);
            }
        }

        public String checkFeedBackShowAlert(JSONObject json) {
            if (webViewSyroTiaHelper != null) {
                return webViewSyroTiaHelper.updateCommitData(json);
            }
            Map<String, Object> params = EventParams.of("canShow", false).getParams();
            return JsonUtil2.toJson(params);
        }

        public void checkExternalWebValidity(JSONObject json) {
            webView.post(() -> {
                // Checks only when the monitor switch is on. A caller whose externalUniqueKey is
                // not in the configured list is logged under one event and stopped; an allowed
                // caller using a monitored method is logged under another. split never returns an
                // empty array, so an empty config yields [""] and only an empty key passes.
                if (!ConfigKeys.isExternalWebMonitorEnabled()) {
                    return;
                }

                String externalUniqueKey = json.optString("externalUniqueKey", "");
                String jsBridgeMethodName = json.optString("jsBridgeMethodName", "");
                String curUrl = json.optString("curUrl", "");

                String[] externalWebUniqueKeyArr = ConfigKeys.getExternalWebUniqueKeys()
                        .split(",");
                if (externalWebUniqueKeyArr.length > 0
                        && !Arrays.asList(externalWebUniqueKeyArr).contains(externalUniqueKey)) {
                    // 非法HTML5调用
                    EventParams params = EventParams.of("originUrl", webView.getOriginalUrl())
                            .put("curUrl", curUrl)
                            .put("externalUniqueKey", externalUniqueKey)
                            .put("jsBridgeMethodName", jsBridgeMethodName);
                    AppLogSender.sendLogNew(1106373, params.getParams());
                    return;
                }

                String[] externalWebMonitorMethodArr = ConfigKeys.getExternalWebMonitorMethods()
                        .split(",");
                if (externalWebMonitorMethodArr.length > 0
                        && Arrays.asList(externalWebMonitorMethodArr).contains(jsBridgeMethodName)) {
                    // 非法操作
                    EventParams params = EventParams.of("originUrl", webView.getOriginalUrl())
                            .put("curUrl", curUrl)
                            .put("externalUniqueKey", externalUniqueKey)
                            .put("jsBridgeMethodName", jsBridgeMethodName);
                    AppLogSender.sendLogNew(1106374, params.getParams());
                    return;
                }
            });
        }

        /** 跳转小哥插件页面 */
        public void jumpXgPluginPage(JSONObject json) {
            webView.post(() -> {
                // Runs only when the plugin is not enabled. routerUriType must be 1 or 2 and
                // xgRouterUri non-empty; anything else shows a parameter-error toast.
                if (PluginStatus.isEnabled()) {
                    return;
                }

                int type = json.optInt("routerUriType", -1);
                String uri = json.optString("xgRouterUri", "");
                if ((type == 1 || type == 2) && !uri.isEmpty()) {
                    APKCareUtil.openPageByUri(type, uri, true, null, 0l);
                } else {
                    DDToast.s("跳转小哥插件页面的参数异常");
                }
            });
        }

        /**
         * 修改h5的 business类型
         */
        public void freightChangeBusinessInfo(JSONObject json) {
            if (json != null) {
                // A missing businessType posts 0.
                int businessType = json.optInt("businessType");
                EventBus.getDefault().post(new FreightH5ChangeBusinessTypeEvent(businessType));
            }
        }

        /**
         * 获取h5的 business类型
         */
        public String getFreightBusinessInfo(JSONObject json) {
            // The stored value is a numeric string that defaults to NONE. An empty value and any
            // parse failure both answer NONE, e.g. a stored "abc" gives {"businessType": NONE's
            // value}.
            String currentBusinessType = FreightBusinessType.BUSINESS_TYPE_NONE.getValue() + "";
            String businessType = SharedPrefs
                    .getPrefs("h5_local_data").getString("freight_current_business_type", currentBusinessType);
            try {
                if (businessType != null && !businessType.isEmpty()) {
                    int currentUseBusinessType = Integer.parseInt(businessType);
                    Map<String, Object> params = EventParams.create()
                            .put("businessType", currentUseBusinessType)
                            .getParams();
                    return JsonUtil2.toJson(params);
                } else {
                    Map<String, Object> params = EventParams.create()
                            .put("businessType", FreightBusinessType.BUSINESS_TYPE_NONE.getValue())
                            .getParams();
                    return JsonUtil2.toJson(params);
                }
            } catch (Exception e) {
                Map<String, Object> params = EventParams.create()
                        .put("businessType", FreightBusinessType.BUSINESS_TYPE_NONE.getValue())
                        .getParams();
                return JsonUtil2.toJson(params);
            }
        }

        public String getWaterMarkLocationInfo(JSONObject json) {
            // Sends the last known coordinates as strings plus the located address, which may be
            // null.
            Map<String, String> params = new HashMap<>();
            params.put("Lat", "" + PhoneInfo.lat);
            params.put("Lng", "" + PhoneInfo.lng);

            params.put("Address", PhoneInfo.locateAddr);
            DevUtil.d(TAG, "getWaterMarkLocationInfo--" + params);
            return JSON.toJSONString(params);
        }

        public String getCurWorkMode(JSONObject json) {
            String jsonString = null;
            // A JSONException while building the object makes this return null.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("workModeValue", WorkModeUtils.getCurrentWorkMode());
                jsonObject.put("workModeName", WorkModeUtils.getWorkModeName());

                jsonString = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonString;
        }

        public void android_js_call_add_navigation_items(JSONArray items) {
            if (items != null) {
                // Tracks which of the bar positions 0 to 3 the page filled. Each position left
                // unset gets a hide request carrying only its index, e.g. items at 0 and 2 lead to
                // hide calls for 1 and 3.
                boolean[] isSetItemArray_0_4 = {false, false, false, false};
                for (int i = 0; i < items.length(); i++) {
                    try {
                        JSONObject item = items.getJSONObject(i);
                        android_js_call_add_navigation_item(item);
                        int indexInBar = item.optInt("index_in_navigation_bar", -1);
                        if (indexInBar >= 0) {
                            isSetItemArray_0_4[indexInBar] = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (int i4 = 0; i4 < 4; i4++) {
                    if (!isSetItemArray_0_4[i4]) {
                        JSONObject hideBarItem = new JSONObject();
                        try {
                            hideBarItem.put("index_in_navigation_bar", i4);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        android_js_call_hide_navigation_item(hideBarItem);
                    }
                }
            }
        }

        public void android_js_call_add_navigation_item(JSONObject item) {
            NavigationBarItem barItem = JsonUtil2.parseObject(item.toString(), NavigationBarItem.class);
            if (barItem == null) {
                return;
            }
            String tag = barItem.getTag();
            // tag "0" binds a back item to this WebView and "1" sets the close item; any other tag
            // becomes the center item.
            switch (tag) {
                case "0":
                    android_js_call_add_navigation_back_item(item);
                    break;
                case "1":
                    android_js_call_add_navigation_close_item(item);
                    break;
                default:
                    if (interactiveContract != null) {
                        interactiveContract.setCenterItem(barItem);
                    }
                    break;
            }
        }

        public void android_js_call_add_navigation_back_item(JSONObject item) {
            NavigationBarItem barItem = JsonUtil2.parseObject(item.toString(), NavigationBarItem.class);
            if (barItem == null) {
                return;
            }
            if (interactiveContract != null) {
                // Binding to this WebView lets the back item act on its web history.
                interactiveContract.bindItemToWebView(barItem, webView);
            }
        }

        public void android_js_call_add_navigation_close_item(JSONObject item) {
            NavigationBarItem barItem = JsonUtil2.parseObject(item.toString(), NavigationBarItem.class);
            if (barItem == null) {
                return;
            }
            if (interactiveContract != null) {
                interactiveContract.setItem(barItem);
            }
        }

        public void android_js_call_add_navigation_title_view(JSONObject item) {
            NavigationBarItem barItem = JsonUtil2.parseObject(item.toString(), NavigationBarItem.class);
            if (barItem == null) {
                return;
            }
            if (interactiveContract != null) {
                interactiveContract.setLeftItem(barItem);
            }
        }

        /**
         * Passes the item to setRightItem on the contract; add_navigation_items relies on this to
         * clear unused positions.
         */
        public void android_js_call_hide_navigation_item(JSONObject item) {
            NavigationBarItem barItem = JsonUtil2.parseObject(item.toString(), NavigationBarItem.class);
            if (barItem == null) {
                return;
            }
            if (interactiveContract != null) {
                interactiveContract.setRightItem(barItem);
            }

        }

        @Override
        public String android_js_call_signed_header(JSONObject json) throws JSONException {
            // Returns "" for pages WebUrls.isAppPage rejects. "content" is required; getString
            // throws JSONException, which this method declares, when it is missing.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            String uri = json.getString("content");
            return RequestSigner.signedHeadersJson(uri);
        }

        public void callPickingStartWork(JSONObject json) {
            runOnUiThread(() -> {
                // The whole JSON is handed to the event; a null argument posts nothing.
                if (null != json) {
                    EventBus.getDefault().post(new PickingStartWorkEvent(json));
                }
            });
        }

        public String getAppGrayValue(JSONObject paramsJson) {
            // A key without text answers false without consulting GrayscaleUtil; otherwise the
            // gray value is looked up with false as default.
            String key = paramsJson.optString("grayKey", null);

            if (DistanceFormatter.hasText(key)) {
                return JsonUtil2.toJson(GrayscaleUtil.getGrayValue(key, false));
            }

            return JsonUtil2.toJson(false);
        }

        public String getAppConfigValueByKey(JSONObject paramsJson) {
            // Returns the raw remote-config string, or "" for an empty key or an unknown value.
            String key = paramsJson.optString("appConfigKey", "");
            if (key.isEmpty()) {
                return "";
            }
            return RemoteConfig.getString(key, "");
        }

        public float getStatusBarHeightDp(JSONObject json) {
            // Returns 0 below KitKat; otherwise the status bar height converted from px to dp.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return 0;
            }
            int statusBarHeightPx = DisplayUtils.getStatusBarHeight(DadaApplication.getInstance());
            return DisplayUtils.px2dp(DadaApplication.getInstance(), statusBarHeightPx);
        }

        public void android_js_call_close_web_view(JSONObject json) {
            // Only queries isNavigationVisible; the web view is not closed here.
            if (interactiveContract != null) {
                interactiveContract.isNavigationVisible();
            }
        }

        public void android_js_call_navigation_items_desc(JSONObject json) {

        }
    }

    /**
     * Only CONNECTED and DISCONNECTED reach the page, e.g.
     * {"connectState":false,"showTimeoutDialog":true}; other states are ignored. null stands for
     * Kotlin Unit in the Function2 contract.
     */
    private Unit notifyBlueConnectState(BleConnectState blueConnectState, Boolean showErrCode) {
        HashMap<String, Object> map = new HashMap<>();
        if (BleConnectState.CONNECTED == blueConnectState) {
            DevUtil.d(TAG, "notify h5 bluetooth state is connected，showTimeoutDialog = " + showErrCode);
            map.put("connectState", true);
            map.put("showTimeoutDialog", showErrCode);
            callJsMethodCheckExist("js_callback_bluetooth_heat_plate",
                    JSON.toJSONString(map));
        } else if (BleConnectState.DISCONNECTED == blueConnectState) {
            DevUtil.d(TAG, "notify h5 bluetooth state is disconnected，showTimeoutDialog = " + showErrCode);
            map.put("connectState", false);
            map.put("showTimeoutDialog", showErrCode);
            callJsMethodCheckExist("js_callback_bluetooth_heat_plate",
                    JSON.toJSONString(map));
        }
        return null;
    }

    /**
     * Public entry that forwards the state to notifyBlueConnectState; it returns null for Unit as
     * well.
     */
    public Unit onBlueConnectStateChanged(BleConnectState blueConnectState, Boolean showErrCode) {
        notifyBlueConnectState(blueConnectState, showErrCode);
        return null;
    }

    /**
     * Every field has a default, so an empty object still builds a channel. "wx_moment" builds a
     * moments link and "qq" a QQ share without the confirm flag. Any other channel builds a WeChat
     * share chosen by shareType: 3 is a mini program, 4 is text, and 2 or anything else is a link.
     */
    private BaseShareChannel buildShareFromJson(JSONObject json) {
        String shareTitle = json.optString("title", "飞鸟快跑");
        String shareContent = json.optString("content", "飞鸟快跑");
        String shareThumb = json.optString("thumbUrl", "http://img4.gao7.com/files/appleimage/BFD/BFDC967C-D2ED-42EB-8B2C-F9DB76A59B11.jpg");
        String shareUrl = json.optString("shareUrl", "http://www.courier.example");
        String shareChannel = json.optString("channel", "qq");
        int shareType = json.optInt("shareType", 2);//2.分享url；3 微信小程序；4 微信小程序文字
        // The value of "userName" is passed to the mini-program and text builders under this
        // variable's name.
        String qqIconUrl = json.optString("userName", "");
        String path = json.optString("path", "");

        int miniProgramType = json.optInt("miniProgramType", 2);//微信小程序类型
        boolean confirmBeforeShare = json.optBoolean("showDialog", true);//分享前是否需要弹出框
        BaseShareChannel baseShareChannel;

        switch (shareChannel) {
            case "wx_moment":
                baseShareChannel = MomentsShare.createLink(shareTitle, shareContent, shareThumb, shareUrl);
                baseShareChannel.setConfirmBeforeShare(confirmBeforeShare);
                break;
            case "qq":
                baseShareChannel = QQShare.create(shareTitle, shareContent, shareThumb, shareUrl);
                break;
            default:
                switch (shareType) {
                    case 2:
                        baseShareChannel = WeChatShare.createLink(shareTitle, shareContent, shareThumb, shareUrl);
                        break;
                    case 3:
                        baseShareChannel = WeChatShare.createMiniProgram(shareTitle, shareThumb, shareUrl, path, qqIconUrl, miniProgramType);
                        break;
                    case 4:
                        baseShareChannel = WeChatShare.createText(path, qqIconUrl, miniProgramType);
                        break;
                    default:
                        baseShareChannel = WeChatShare.createLink(shareTitle, shareContent, shareThumb, shareUrl);
                }

                baseShareChannel.setConfirmBeforeShare(confirmBeforeShare);
        }
        return baseShareChannel;
    }

    /**
     * Nothing is sent when the page gave no callback name.
     */
    private void shareCallbackJS(String method, String param) {
        if (!TextUtils.isEmpty(method)) {
            callJsMethod(method, param);
        }
    }

}
