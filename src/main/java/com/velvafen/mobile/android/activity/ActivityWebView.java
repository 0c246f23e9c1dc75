/*
 * Hosts a WebView screen and lets page script drive native features through two JavaScript
 * bridges: navigation, WeChat and Alipay payment, sharing, avatar capture, deposit results and
 * title-bar customization. onCreate injects dependencies and registers the bridges under
 * "nativeCode" and "nativeCodeV2". It also registers a local broadcast receiver for the pay and
 * share actions and reads launch extras that later steer back handling and the deposit callback.
 * Bridge methods are called by the WebView off the UI thread, so most view changes are posted to a
 * main-thread handler. onActivityResult turns image pick and crop results into an avatar upload,
 * and onDestroy unregisters the receiver and tears down the WebView.
 */
package com.velvafen.mobile.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.activity.base.BaseWebviewActivity;
import com.velvafen.mobile.android.activity.webview.ActivityCircleImageCrop;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.base.ImdadaWebActivity;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.alipay.Alipay;
import com.velvafen.mobile.android.alipay.AlipayHandler;
import com.velvafen.mobile.android.event.ActivityEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.delivery.common.net.NetworkInfoUtils;
import k.i.g.f.g.http.RequestSigner;
import com.velvafen.mobile.android.pojo.NavigationBarItem;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.library.utils.WebViewOperationUtil;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.ImageLoader;
import com.velvafen.mobile.library.utils.ImageUtil;
import com.velvafen.mobile.android.utils.ShareUtil;
import com.velvafen.mobile.android.utils.IShareUtils;
import com.velvafen.mobile.android.view.ShareDialog;
import com.velvafen.mobile.android.wxapi.WXApi;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.tencent.mm.opensdk.modelpay.PayReq;
import app.util3.JsonUtil2;
import com.pelbeza.commons.pojo.Config;
import com.velvafen.config.ConfigManager;
import com.velvafen.config.been.ConfigResult;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import app.common.permission.ImageUploader2;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MainHandler;
import app.util2.NetworkUtil2;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ToastUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.urls.WebUrls;

/**
 * Can be started through the createIntent factories or through ARouter by this route path. Either
 * way, onCreate and onDestroy read the same extras: "aciton", "can_finish", "from", "source_from"
 * and "push_id".
 */
@SuppressLint({"SetJavaScriptEnabled"})
@Route(path = "/webView/activity")
public class ActivityWebView extends BaseWebviewActivity {
    // Action string for the local broadcast filter built in onCreate. The field is public and
    // non-final, so a change only affects filters built after it.
    public static String wxPayAction = "wx_pay";
    // Second action in the same filter, handled by the same wxReceiver.
    public static String wxShareAction = "wx_share";
    // Injected fields are filled by getActivityComponent().inject(this) in onCreate and are null
    // before that call.
    @Inject
    IShareUtils shareUtils;
    @Inject
    IDadaApiV2 accountApi;
    @Inject
    IDadaApiV1 apiService;
    // Built at field initialisation with this activity and a result callback. androidAliPay passes
    // it to Alipay.pay, so payment results reach AliPayResultCallback.
    private AlipayHandler aliPayTask = new AlipayHandler(this, new AliPayResultCallback(this));
    // Set when the page supplies a back item with a method and cleared when it doesn't. While
    // non-null, onKeyDown sends the hardware back key through it instead of the default handling.
    private View.OnClickListener jsBackListener;
    // Bridge instances are inner classes, so each holds a reference to this activity for as long
    // as the WebView keeps it registered.
    private NativeJsInterface nativeJsInterface = new NativeJsInterface();
    private JavaScriptInterfaceV2 jsInterfaceV2 = new JavaScriptInterfaceV2();
    // Registered in onCreate and unregistered in onDestroy, on the same application-context
    // LocalBroadcastManager.
    private BroadcastReceiver wxReceiver = new WxResultReceiver(this);
    // Holds -1 until onCreate reads the "aciton" extra. androidDepositeCallBack branches on -1 and
    // -2 only.
    private long actionType = -1L;

    public ActivityWebView() {
    }

    // Defaults regardPageTitle to true, like the long-action overload below.
    public static Intent createIntent(Context context, String url) {
        return createIntent(context, url, true);
    }

    public static Intent createIntent(Context context, String url, boolean regardPageTitle) {
        return buildIntent(context, ActivityWebView.class, url, regardPageTitle);
    }

    // Variant used for notification launches; the title and flag are forwarded unchanged to
    // buildIntent.
    public static Intent createIntent(Context context, String url, String title, boolean isFromNotification) {
        return buildIntent(context, ActivityWebView.class, url, title, isFromNotification);
    }

    // Stores the "from" marker. When it equals 1, onDestroy posts ActivityEvent(2) as this screen
    // closes.
    public static Intent createIntent(Context context, String url, int from) {
        Intent intent = createIntent(context, url);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected boolean isTitleBarShown() {
        return true;
    }

    @Override
    protected void setupStatusBar() {
        // The base status bar setup runs first, then the toolbar colour is applied over it.
        super.setupStatusBar();
        StatusBarUtils.setColor(this, R.color.new_toolbar_bg);
        // Below Lollipop the title bar is also fitted to the status bar through
        // StatusBarUtils.fitTitleBar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.fitTitleBar(this, this.findViewById(R.id.title_bar));
        }

    }

    public static Intent createIntent(Context context, String url, long action) {
        // The action is stored under the key "aciton", which is exactly the key onCreate reads, so
        // the two literals must stay identical.
        return createIntent(context, url, true).putExtra("aciton", action);
    }

    @Override
    @SuppressLint({"AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must follow super.onCreate and come before anything that uses shareUtils,
        // accountApi or apiService.
        getActivityComponent().inject(this);
        // Without a WebView the screen finishes at once, and none of the bridges, the receiver or
        // the extras are set up.
        if (this.webView == null) {
            this.finish();
        } else {
            // Page script reaches these objects as window.nativeCode and window.nativeCodeV2, so
            // renaming either breaks the pages that call them.
            this.webView.addJavascriptInterface(this.nativeJsInterface, "nativeCode");
            this.webView.addJavascriptInterface(this.jsInterfaceV2, "nativeCodeV2");
            // Removes the named objects that some older system WebView builds add by default, so
            // page script can't reach them by these names.
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            // The remote config value defaults to 1, so wide viewport and overview mode stay on
            // unless config sets another value.
            if (ConfigUtil.getInt("android_load_with_overview_mode", 1) == 1) {
                this.webView.getSettings().setUseWideViewPort(true);
                this.webView.getSettings().setLoadWithOverviewMode(true);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(wxPayAction);
            intentFilter.addAction(wxShareAction);
            // Registered on the application context's LocalBroadcastManager; onDestroy must
            // unregister from that same instance.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.wxReceiver, intentFilter);
            // Falls back to -1 when the extra is absent, which selects the default deposit branch.
            this.actionType = this.getExtras().getLong("aciton", -1L);
            DevUtil.d("ActivityWebView", "网页extra" + this.actionType);
            // "can_finish" defaults to true. Passing false sets finishBlocked, which makes
            // onBackPressed do nothing, and hides the back button.
            if (!this.getExtras().getBoolean("can_finish", true)) {
                this.finishBlocked = true;
                getActivity().findViewById(R.id.navigation_back).setVisibility(View.GONE);
            }

            // Reports a push click when the screen was opened from a notification.
            this.collectHistoryUrls();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the push-click report when an existing instance receives a new intent.
        this.collectHistoryUrls();
    }

    // Acts only when "source_from" equals "from_notification" and "push_id" is non-empty. It sends
    // click feedback for that push id, and PushClickReportSubscriber handles the reply on the
    // schedulers from RxTransformers.
    private void collectHistoryUrls() {
        if ("from_notification".equals(this.getExtras().getString("source_from", ""))) {
            final String pushId = this.getExtras().getString("push_id");
            if (!TextUtils.isEmpty(pushId)) {
                ApiFactory.getInstance().getPushApi().clickFeedback(pushId)
                        .compose(RxTransformers.applySchedulers(this, false))
                        .subscribe(new PushClickReportSubscriber(this, pushId));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // While finishBlocked is set, the back press is swallowed entirely rather than passed to
        // the base class.
        if (!this.finishBlocked) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters first so a late pay or share broadcast can't reach an activity whose WebView
        // is being torn down.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.wxReceiver);
        if (this.webView != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            // Drops the reference to the destroyed view so this activity no longer holds it.
            this.webView = null;
        }

        // A "from" value of 1 means the caller asked to be notified: ActivityEvent(2) is posted on
        // the event bus before super.onDestroy.
        if (this.getExtras().getInt("from", 0) == 1) {
            this.eventBus.post(new ActivityEvent(2));
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledLocally;
        // Delegates to the page only when all three hold: the key is back, the WebView has
        // history, and a page back method is set. For example, after a back item with method
        // "goBack" and one navigation, the page's handler runs and the key counts as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack() && this.jsBackListener != null) {
            this.jsBackListener.onClick(this.backView);
            handledLocally = true;
        } else {
            handledLocally = super.onKeyDown(keyCode, event);
        }

        return handledLocally;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only request codes that WebViewOperationUtil recognises are handled here; all others go
        // to the base class.
        if (WebViewOperationUtil.isWebViewOperation(requestCode)) {
            // Result code -1 carries the chosen image. Request 111 is the circular crop, whose
            // output Uri is read from the result data.
            if (-1 == resultCode) {
                if (111 == requestCode) {
                    final Uri uri = ActivityCircleImageCrop.getOutputUri(data);
                    // Checks connectivity before the upload starts; when offline it shows a toast
                    // and returns without uploading.
                    if (!NetworkUtil2.isConnected(this.getApplicationContext())) {
                        ToastUtil.show("网络异常，请稍后再试！");
                        return;
                    }

                    this.uploadAvatar(uri.getPath());
                } else {
                    // Any other request processes the picked image in a Flowable with BUFFER
                    // backpressure. Binding to the lifecycle stops delivery to
                    // PickedImageSubscriber once the activity is destroyed.
                    Flowable.create(new PickedImageOnSubscribe(this, data), BackpressureStrategy.BUFFER)
                            .compose(RxTransformers.applySchedulers(this, false))
                            .as(this.bindToLifecycle())
                            .subscribe(new PickedImageSubscriber(this));
                }
            }

            // Result code 101 reopens the album for cropping and 100 reopens the camera. The three
            // codes are distinct, so at most one branch fires per result.
            if (101 == resultCode) {
                WebViewOperationUtil.openAlbum4Crop(this);
            }

            if (100 == resultCode) {
                WebViewOperationUtil.openCamera4Crop(this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    // Uploads the cropped file at path through ImageUploader2. AvatarUploadSubscriber receives the
    // ResponseBody, and the lifecycle binding drops the result if the screen is gone.
    private void uploadAvatar(final String path) {
        ImageUploader2.uploadPicWithMap(path, true, 0, null)
                .compose(RxTransformers.<ResponseBody>applySchedulers(this, false))
                .as(this.<ResponseBody>bindToLifecycle())
                .subscribe(new AvatarUploadSubscriber(this));
    }

    // Builds an ACTION_VIEW intent from the URI scheme and starts it in a new task if some
    // activity can handle it. Otherwise the failure toast is posted to the main handler, because
    // bridge calls arrive off the UI thread.
    private void openThirdApp(String schema, String failToast) {
        Uri JDMobileUri = Uri.parse(schema);
        Intent JDMobileIntent = new Intent("android.intent.action.VIEW", JDMobileUri);
        if (canResolveIntent(this, JDMobileIntent)) {
            JDMobileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.startActivity(JDMobileIntent);
        } else {
            MainHandler.get().post(new MissingThirdAppToastRunnable(this, failToast));
        }

    }

    // Returns true when the package manager lists at least one activity able to handle the intent.
    public static boolean canResolveIntent(Context context, Intent intent) {
        List resolveInfo = context.getPackageManager().queryIntentActivities(intent, 65536);
        return resolveInfo.size() > 0;
    }

    // Older bridge exposed as "nativeCode". Each @JavascriptInterface method takes plain arguments
    // from page script and returns nothing.
    @Deprecated
    public class NativeJsInterface extends ImdadaWebActivity.BaseJsInterface {
        public NativeJsInterface() {
            super();
        }

        /**
         * Returns the enclosing activity to code that only holds this bridge.
         */
        ActivityWebView host() {
            return ActivityWebView.this;
        }

        @JavascriptInterface
        public void goToNewTaskList() {
            Intent intent = new Intent(ActivityWebView.this, ActivityMain.class);
            intent.putExtra("tab_item", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityWebView.this.startActivity(intent);
        }

        @JavascriptInterface
        public void finishToMain() {
            ActivityWebView.this.startActivity(new Intent(ActivityWebView.this, ActivityMain.class));
            ActivityWebView.this.finish();
        }

        @JavascriptInterface
        public void goToSettings() {
            ActivityWebView.this.startActivity(new Intent(ActivityWebView.this, ActivitySetting.class));
        }

        @JavascriptInterface
        public void goToUploadIdCard() {
            String router = ConfigUtil.getString("idCard", "/IdCert/activityCertification");
            String log = "from = ActivityWebView,target = " + router;
            AppLogger.log("930818", log);
            com.pelbeza.commons.tools.AppLogger.getInstance().logEvent("930818", "ActivityWebView");
            ARouter.getInstance().build(router).navigation();
        }

        @JavascriptInterface
        public void goToMyPhotos() {
            ActivityWebView.this.startActivity(ActivityMyPhotos.createIntent(ActivityWebView.this));
        }

        @JavascriptInterface
        public void goToOrderDetailPage(final long orderId) {
            DevUtil.d("ActivityWebView", "Native Method : goToOrderDetailPage()");
            ActivityWebView.this.mainHandler.post(new OrderDetailRunnable(this, orderId));
        }

        @JavascriptInterface
        public void showSettingMenu() {
            if (!ActivityWebView.this.isFinishing()) {
                ActivityWebView.this.mainHandler.post(new SettingMenuRunnable(this));
            }

        }

        @JavascriptInterface
        public void finishWithResultOK() {
            ActivityWebView.this.setResult(RESULT_OK);
            ActivityWebView.this.finish();
        }

        @JavascriptInterface
        public void finishWithResultCancel() {
            ActivityWebView.this.setResult(RESULT_CANCELED);
            ActivityWebView.this.finish();
        }

        @SuppressLint({"NewApi"})
        @JavascriptInterface
        public void hideBackIcon() {
            DevUtil.d("rj", "hideBack");
            ActivityWebView.this.mainHandler.post(new HideBackIconRunnable(this));
        }

        @JavascriptInterface
        public void androidWXPay(String wxPay) {
            DevUtil.d("ActivityWebView", wxPay);
            WXPay weixinPay = JSON.parseObject(wxPay, WXPay.class);
            PayReq req = new PayReq();
            req.appId = weixinPay.getAppid();
            req.partnerId = weixinPay.getPartnerid();
            req.prepayId = weixinPay.getPrepayid();
            req.packageValue = weixinPay.getPackageValue();
            req.nonceStr = weixinPay.getNoncestr();
            req.timeStamp = weixinPay.getTimestamp();
            req.sign = weixinPay.getSign();
            WXApi.sendReq(req);
        }

        @JavascriptInterface
        public void androidAliPay(String payJson) {
            DevUtil.d("ActivityWebView", payJson);

            try {
                Alipay.pay(ActivityWebView.this.getActivity(), ActivityWebView.this.aliPayTask, payJson);
            } catch (Exception e) {
                e.printStackTrace();
                DevUtil.e("ActivityWebView", e.getMessage());
            }

        }

        @JavascriptInterface
        public void openPluginActivity() {
            ActivityWebView.this.runOnUiThread(new PluginActivityRunnable(this));
        }

        @JavascriptInterface
        public void showShareMenu(final String title, final String content, final String linkUrl, final String imageUrls, final String text1, final String text2, final String text3, final String text4) {
            if (!ActivityWebView.this.isFinishing()) {
                ActivityWebView.this.mainHandler.post(new ShareMenuRunnable(this, title, content, linkUrl, imageUrls, text1, text2, text3, text4));
            }

        }

        @JavascriptInterface
        public void showSharePage(final String imageUrl, final String title, final String content, final String url, final String plaform1, final String plaform2, final String plaform3) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ShareUtil.setImageUrl(imageUrl);
            }

            ShareDialog dialog = new ShareDialog(ActivityWebView.this, title, content, url, plaform1, plaform2, plaform3, "");
            dialog.show();
        }

        @JavascriptInterface
        public void showSharePageWithLogo(final String imageUrl, final String title, final String content, final String url, final String plaform1, final String plaform2, final String plaform3, final String logoUrl) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ShareUtil.setImageUrl(imageUrl);
            }

            ShareDialog dialog = new ShareDialog(ActivityWebView.this, title, content, url, plaform1, plaform2, plaform3, logoUrl);
            dialog.show();
        }

        @JavascriptInterface
        public void shareCurrentScreen() {
            Bitmap bitmap = ImageUtil.zoomBitmap(ImageUtil.captureWebView(ActivityWebView.this.webView), 0.5F);
            MainHandler.get().post(new ShareBitmapRunnable(this, bitmap));
        }
    }

    // JSON bridge exposed as "nativeCodeV2". Each method takes a JSONObject of parameters, and the
    // string returns go back to the page. Its navigation-item methods keep four title-bar slots:
    // back (0), close (1) and two custom items (2 and 3).
    public class JavaScriptInterfaceV2 extends ImdadaWebActivity.JsonJavaScriptInterface {
        boolean isLastHidedToolbar = false;
        private boolean hasCallback = true;

        public JavaScriptInterfaceV2() {
            super();

        }

        ActivityWebView host() {
            return ActivityWebView.this;
        }

        /**
         * Despite the local names, the value is the status bar height in pixels converted to dp by
         * ScreenUtil.px2dip. Below KitKat it is 0.
         */
        public float getStatusBarHeightDp(JSONObject paramJsonObject) {
            float statusBarHeight = 0.0F;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int actionBarHeightPx = ScreenUtil.getStatusBarHeight(ActivityWebView.this.getApplicationContext());
                float screenWidthDp = ScreenUtil.px2dip(ActivityWebView.this.getApplicationContext(), actionBarHeightPx);
                statusBarHeight = screenWidthDp;
            }

            return statusBarHeight;
        }

        /**
         * Both screen-mode and status-bar-theme changes touch windows and views, so they run on
         * the main handler.
         */
        public void setScreenModel(JSONObject paramJsonObject) {
            MainHandler.get().post(new ScreenModelRunnable(this, paramJsonObject));
        }

        public void setStatusBarTheme(JSONObject paramJsonObject) {
            MainHandler.get().post(new StatusBarThemeRunnable(this, paramJsonObject));
        }

        public void shareCurrentScreen(JSONObject params) {
            // The 500 ms delay before capturing gives the page time to settle.
            ActivityWebView.this.webView.postDelayed(new ShareScreenRunnable(this, params), 500L);
        }

        public void shareUrlText(JSONObject params) {
            // Posted on the WebView's own queue so it runs on the UI thread.
            ActivityWebView.this.webView.post(new ShareUrlTextRunnable(this, params));
        }

        public String android_js_call_staff_info(JSONObject paramJsonObject) {
            // Returns an empty string unless the current page is an app page. Otherwise it starts
            // from the HTTP interceptor's headers and adds the transporter's grade, name and phone
            // when one is present, then returns the map as JSON.
            if (!WebUrls.isAppPage(pageUrl)) {
                return "";
            }
            Map NetheaderParams = HttpInterceptor.buildHeaders();
            Transporter transporter = Transporter.get();
            if (transporter != null) {
                // Grade is turned into a String by concatenating it with "", so the map holds only
                // text.
                NetheaderParams.put("grade", "" + transporter.getGrade());
                NetheaderParams.put("User-Name", transporter.getName());
                NetheaderParams.put("User-Phone", transporter.getPhone());
            }

            DevUtil.d("ActivityWebView", JSON.toJSONString(NetheaderParams));
            return JSON.toJSONString(NetheaderParams);
        }

        @Override
        public String android_js_call_signed_header(JSONObject params) throws JSONException {
            // Uses the same app-page gate as above. params.getString throws JSONException when
            // "content" is missing, and the exception passes to the caller.
            if (!WebUrls.isAppPage(pageUrl)) {
                return "";
            }
            String content = params.getString("content");
            return RequestSigner.signedHeadersJson(content);
        }

        @Override
        public String config_params_all(JSONObject paramJsonObject) {
            // Builds one "name : value" line per config entry. For example, entries a=1 and b=2
            // give "a : 1\na : 2"-style lines, here "a : 1\nb : 2\n". It returns an empty string
            // when there are none.
            StringBuffer result = new StringBuffer();
            List configs = ConfigManager.getInstance().getConfigs();
            if (!CollectionUtils.isEmpty(configs)) {
                Iterator iterator = configs.iterator();

                while (iterator.hasNext()) {
                    ConfigResult.ResultBean config = (ConfigResult.ResultBean) iterator.next();
                    result.append(config.getParamName()).append(" : ").append(config.getParamValue()).append("\n");
                }
            }

            return result.toString();
        }

        @Override
        public String getNetIp(JSONObject paramJsonObject) {
            // Delegates to NetworkInfoUtils.
            return NetworkInfoUtils.getNetIp();
        }

        public void androidDepositeCallBack(JSONObject paramJsonObject) {
            // Status 1 counts as success; optInt returns 0 when "status" is missing, which counts
            // as failure.
            int status = paramJsonObject.optInt("status");
            DevUtil.d("ActivityWebView", "网页回调 " + status + "levelId " + ActivityWebView.this.actionType);
            boolean isSuccess = status == 1 ? true : false;
            // In the -1 mode (the default), the deposit screen opens with status 1 on success or 2
            // on failure. In the -2 mode, success reloads the user detail and failure shows the
            // configured error toast; other action values do nothing.
            if (ActivityWebView.this.actionType == -1L) {
                if (isSuccess) {
                    ActivityWebView.this.startActivity(ActivityDepositNew.newIntentWithStatus(ActivityWebView.this.getActivity(), 1));
                } else {
                    ActivityWebView.this.startActivity(ActivityDepositNew.newIntentWithStatus(ActivityWebView.this.getActivity(), 2));
                }
            } else if (ActivityWebView.this.actionType == -2L) {
                if (isSuccess) {
                    ActivityWebView.this.accountApi.userDetail(Transporter.getUserId())
                            .compose(RxTransformers.applySchedulers(ActivityWebView.this, false))
                            .subscribe(new UserDetailSubscriber(this));
                } else {
                    ToastUtil.showError(DadaConfigUtil.getDepositeCallbackFailed());
                }
            }

            // The screen always finishes, whatever branch ran. For example, launched with action
            // -2 and status 0, it shows the toast and then finishes.
            ActivityWebView.this.finish();
        }

        public void android_js_take_user_avatar(JSONObject paramJsonObject) {
            // Defaults are need_round true and source_type 2. Only source_type 1 opens the camera;
            // any other value opens the album. When need_round is false nothing happens, and
            // picked images come back through onActivityResult.
            boolean needRound = paramJsonObject.optBoolean("need_round", true);
            int sourceType = paramJsonObject.optInt("source_type", 2);
            if (needRound) {
                if (sourceType == 1) {
                    WebViewOperationUtil.openCamera4Crop(ActivityWebView.this);
                } else {
                    WebViewOperationUtil.openAlbum4Crop(ActivityWebView.this);
                }
            }

        }

        /**
         * Deliberately does nothing; pages may call it without effect.
         */
        public void android_js_call_navigation_items_desc(JSONObject params) {
        }

        /**
         * Maps index_in_navigation_bar 0 to 3 onto the back, close, first custom and second custom
         * views. Only the custom slots also have a parent layout to hide. Any other index leaves
         * all three views null, and the Runnable is still posted.
         */
        public void android_js_call_hide_navigation_item(JSONObject paramJsonObject) {
            TextView tv = null;
            TextView tvBadge = null;
            View leftParent = null;
            // The item is parsed from the JSON text so that NavigationBarItem's fields pick up the
            // page's keys.
            NavigationBarItem item = JsonUtil2.parseObject(paramJsonObject.toString(), NavigationBarItem.class);
            if (item != null && !TextUtils.isEmpty(item.getIndex_in_navigation_bar())) {
                switch (Integer.valueOf(item.getIndex_in_navigation_bar()).intValue()) {
                    case 0:
                        tv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_back);
                        tvBadge = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_back_badge);
                        break;
                    case 1:
                        tv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_close);
                        tvBadge = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_close_badge);
                        break;
                    case 2:
                        leftParent = ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_1_rl);
                        tv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_1);
                        tvBadge = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_badge_1);
                        break;
                    case 3:
                        leftParent = ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_2_rl);
                        tv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_2);
                        tvBadge = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_badge_2);
                }

                MainHandler.get().post(new HideNavigationItemRunnable(this, tv, tvBadge, leftParent));
            }

        }

        public void android_js_call_add_navigation_item(JSONObject paramJsonObject) {
            // A tag of "0" or "1" delegates to the dedicated back or close handler and returns.
            // Otherwise index_in_navigation_bar picks the slot; for example, an empty tag with
            // index "2" shows the first custom item and fills it.
            NavigationBarItem item = JsonUtil2.parseObject(paramJsonObject.toString(), NavigationBarItem.class);
            if (item != null) {
                // A null tag becomes an empty string so that tag.hashCode() can be called.
                String tag = item.getTag() == null ? "" : item.getTag();
                Handler mainHandler = MainHandler.get();
                // -1 means no special tag, which falls through to the slot-based default branch.
                byte tagIndex = -1;
                // string switch: match the hash code first, then confirm with equals
                switch (tag.hashCode()) {
                    // For a one-character string the hash code equals the character's code, so "0"
                    // hashes to 48 and "1" to 49.
                    case 48:
                        if (tag.equals("0")) {
                            tagIndex = 0;
                        }
                        break;
                    case 49:
                        if (tag.equals("1")) {
                            tagIndex = 1;
                        }
                }

                switch (tagIndex) {
                    case 0:
                        this.android_js_call_add_navigation_back_item(paramJsonObject);
                        return;
                    case 1:
                        this.android_js_call_add_navigation_close_item(paramJsonObject);
                        return;
                    default:
                        String index_in_navigation_bar = item.getIndex_in_navigation_bar();
                        byte position = -1;
                        // The same hash-then-equals match covers "0" to "3", whose hash codes run
                        // 48 to 51.
                        switch (index_in_navigation_bar.hashCode()) {
                            case 48:
                                if (index_in_navigation_bar.equals("0")) {
                                    position = 0;
                                }
                                break;
                            case 49:
                                if (index_in_navigation_bar.equals("1")) {
                                    position = 1;
                                }
                                break;
                            case 50:
                                if (index_in_navigation_bar.equals("2")) {
                                    position = 2;
                                }
                                break;
                            case 51:
                                if (index_in_navigation_bar.equals("3")) {
                                    position = 3;
                                }
                        }

                        switch (position) {
                            case 0:
                                // Slot 0 is filled in place and not made visible here, because the
                                // back button is already part of the title bar.
                                this.setItem((TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_back), (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_back_badge), item);
                                break;
                            case 1:
                                TextView tv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_close);
                                // The close and custom slots are made visible first, and setItem
                                // then fills their text, image, badge and click handler.
                                MainHandler.get().post(new CloseItemVisibleRunnable(this));
                                this.setItem(tv, (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_close_badge), item);
                                break;
                            case 2:
                                mainHandler.post(new FirstCustomItemVisibleRunnable(this));
                                this.setItem((TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_1), (TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_badge_1), item);
                                break;
                            case 3:
                                mainHandler.post(new SecondCustomItemVisibleRunnable(this));
                                this.setItem((TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_2), (TextView) ActivityWebView.this.getActivity().findViewById(R.id.custom_tv_badge_2), item);
                        }
                }
            }

        }

        /**
         * Adds every item in the array, then hides each of the four slots the array didn't
         * mention. For example, items at indices 0 and 2 leave slots 1 and 3 hidden.
         */
        public void android_js_call_add_navigation_items(JSONArray jsonArray) {
            if (jsonArray != null) {
                boolean[] statusArr = new boolean[4];

                int i;
                for (i = 0; i < statusArr.length; ++i) {
                    statusArr[i] = false;
                }

                for (i = 0; i < jsonArray.length(); ++i) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        this.android_js_call_add_navigation_item(jsonObject);
                        // Items without index_in_navigation_bar read as -1 and mark no slot. An
                        // element that throws JSONException is skipped, and its slot stays
                        // unmarked and is hidden.
                        int itemIndex = jsonObject.optInt("index_in_navigation_bar", -1);
                        if (itemIndex >= 0) {
                            statusArr[itemIndex] = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (i = 0; i < statusArr.length; ++i) {
                    if (!statusArr[i]) {
                        // Builds a minimal {"index_in_navigation_bar": i} object so the
                        // single-item hide method can be reused.
                        JSONObject statuJsonObject = new JSONObject();

                        try {
                            statuJsonObject.put("index_in_navigation_bar", i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        this.android_js_call_hide_navigation_item(statuJsonObject);
                    }
                }
            }

        }

        public void android_js_call_add_navigation_back_item(JSONObject paramJsonObject) {
            NavigationBarItem navigationBarItem = JsonUtil2.parseObject(paramJsonObject.toString(), NavigationBarItem.class);
            if (navigationBarItem != null) {
                // Forces the standard back icon. setItem splits this name into package, type and
                // name and resolves it through getIdentifier.
                navigationBarItem.setImage_name("R.drawable.icon_back_v2");
                TextView tv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_back);
                this.setItem(tv, (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_back_badge), navigationBarItem);
                // setItem sets tv's click listener directly, so these assignments must come after
                // it or they would be overwritten. With a method, jsBackListener also takes over
                // the hardware back key in onKeyDown; without one it is cleared and the default
                // backListener is used.
                if (!TextUtils.isEmpty(navigationBarItem.getMethod())) {
                    final String backFunction = navigationBarItem.getMethod();
                    ActivityWebView.this.jsBackListener = new JsBackClickListener(this, backFunction);
                    tv.setOnClickListener(ActivityWebView.this.jsBackListener);
                } else {
                    ActivityWebView.this.jsBackListener = null;
                    tv.setOnClickListener(ActivityWebView.this.backListener);
                }

                ActivityWebView.this.mainHandler.post(new BackItemRunnable(this, tv, navigationBarItem));
            }

        }

        public void android_js_call_add_navigation_close_item(JSONObject paramJsonObject) {
            NavigationBarItem item = JsonUtil2.parseObject(paramJsonObject.toString(), NavigationBarItem.class);
            if (item != null) {
                TextView closeTv = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_close);
                Handler mainHandler = MainHandler.get();
                // Makes the close view visible before setItem fills it.
                mainHandler.post(new CloseViewRunnable(this, closeTv));
                this.setItem(closeTv, (TextView) ActivityWebView.this.getActivity().findViewById(R.id.navigation_close_badge), item);
                // When no method is given, setItem has just cleared the click listener, so the
                // default closeListener is restored here. Moving this above setItem would leave
                // the button without a handler.
                if (TextUtils.isEmpty(item.getMethod())) {
                    closeTv.setOnClickListener(ActivityWebView.this.closeListener);
                }

                // Without a title colour from the page, the close text is reset to its default
                // colour.
                if (TextUtils.isEmpty(item.getTitle_color_hex())) {
                    mainHandler.post(new CloseDefaultColorRunnable(this, closeTv));
                }
            }

        }

        @TargetApi(16)
        private void setItem(final TextView tv, TextView tvBadge, final NavigationBarItem item) {
            if (item != null) {
                try {
                    Handler mainHandler = MainHandler.get();
                    mainHandler.post(new ItemTitleRunnable(this, tv, item));
                    int color;
                    if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
                        try {
                            color = Color.parseColor(item.getTitle_color_hex());
                            mainHandler.post(new ItemTitleColorRunnable(this, tv, color));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(item.getBackground_color_hex())) {
                        mainHandler.post(new ItemBackgroundColorRunnable(this, tv, item));
                    }

                    if (!TextUtils.isEmpty(item.getBackground_image_url())) {
                        ImageLoader.load(ActivityWebView.this.getBaseContext(), item.getBackground_image_url()).into(new ItemBackgroundTarget(this, mainHandler, tv));
                    }

                    if (!TextUtils.isEmpty(item.getImage_name())) {
                        // An image name such as "R.drawable.icon_back_v2" splits into ["R",
                        // "drawable", "icon_back_v2"]. "R" becomes this app's package name, and
                        // getIdentifier(name, type, package) returns the resource id. Names
                        // without exactly three parts are ignored.
                        String[] id = item.getImage_name().split("\\.");
                        if (id != null && id.length == 3) {
                            if ("R".equalsIgnoreCase(id[0])) {
                                id[0] = ActivityWebView.this.getPackageName();
                            }

                            // The color variable is reused here to hold the drawable's resource
                            // id, not a colour.
                            color = ActivityWebView.this.getResources().getIdentifier(id[2], id[1], id[0]);
                            try {
                                // The drawable is mutated before wrapping so that tinting this
                                // view doesn't change other users of the same resource.
                                Drawable drawableNormal = DrawableCompat.wrap(ActivityWebView.this.getResources().getDrawable(color).mutate());
                                mainHandler.post(new ItemDrawableRunnable(this, tv, drawableNormal));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(item.getImage_url())) {
                        mainHandler.post(new ItemImageUrlRunnable(this, item, tv));
                    }

                    // The plain fallback runs only when neither a resource image nor an image URL
                    // was given.
                    if (TextUtils.isEmpty(item.getImage_name()) && TextUtils.isEmpty(item.getImage_url())) {
                        mainHandler.post(new ItemPlainRunnable(this, item, tv));
                    }

                    // Callers that pass null, such as the title view, have no badge. Otherwise an
                    // empty badge value hides the badge.
                    if (tvBadge != null) {
                        if (!TextUtils.isEmpty(item.getBadge_value())) {
                            mainHandler.post(new ItemBadgeRunnable(this, tvBadge, item));
                        } else {
                            mainHandler.post(new HideBadgeRunnable(this, tvBadge));
                        }
                    }

                    // An empty method clears any click handler left from an earlier item in this
                    // slot.
                    if (!TextUtils.isEmpty(item.getMethod())) {
                        final String method = item.getMethod();
                        tv.setOnClickListener(new ItemMethodClickListener(this, method));
                    } else {
                        tv.setOnClickListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        public void android_js_call_add_navigation_title_view(JSONObject paramJsonObject) {
            // Reuses setItem on the title text with no badge.
            NavigationBarItem item = JsonUtil2.parseObject(paramJsonObject.toString(), NavigationBarItem.class);
            if (item != null) {
                TextView textView = (TextView) ActivityWebView.this.getActivity().findViewById(R.id.tv_title);
                this.setItem(textView, null, item);
            }

        }

        @TargetApi(16)
        public void android_js_call_add_navigation_bar_color(JSONObject paramJsonObject) {
            NavigationBarItem item = JsonUtil2.parseObject(paramJsonObject.toString(), NavigationBarItem.class);
            if (item != null) {
                View titleBarView = ActivityWebView.this.getActivity().findViewById(R.id.title_bar);
                String colorTxt = item.getBackground_color_hex();
                Handler mainHandler = MainHandler.get();
                int backgroundColor;
                // The title-bar background changes only when a colour string is given.
                if (!TextUtils.isEmpty(colorTxt)) {
                    backgroundColor = Color.parseColor(colorTxt);
                    mainHandler.post(new TitleBarColorRunnable(this, titleBarView, backgroundColor));
                }

                Integer statusBarFontColor = item.getStatus_bar_font_color();
                // The status bar font colour is applied only when StatusBarUtils doesn't report it
                // as fixed. The item's value is passed as is, possibly null.
                if (!StatusBarUtils.isFontColorFixed()) {
                    mainHandler.post(new StatusBarFontColorRunnable(this, statusBarFontColor));
                }
            }

        }

        public void android_js_call_add_navigation_bar_hidden(JSONObject paramJsonObject) {
            // Hides the toolbar through setToolbarVisibility; the JSON parameters are ignored.
            ActivityWebView.this.setToolbarVisibility(-1);
        }

        public void android_js_call_web_go_back(JSONObject paramJsonObject) {
            // Navigating back in the WebView touches the view, so it runs on the main handler.
            ActivityWebView.this.mainHandler.post(new WebGoBackRunnable(this));
        }

        public void android_js_call_close_web_view(JSONObject paramJsonObject) {
            // Closes through the same path as the toolbar's up navigation.
            ActivityWebView.this.onSupportNavigateUp();
        }

        public void android_js_call_open_third_app(JSONObject paramJsonObject) {
            // optInt returns 0 when "third_app_type" is missing, so a call without the key opens
            // the WeChat scheme. Types 1 and 2 open two other app schemes, and any other value
            // does nothing.
            int thirdAppType = paramJsonObject.optInt("third_app_type");

            switch (thirdAppType) {
                case 0:
                    ActivityWebView.this.openThirdApp("weixin://", ActivityWebView.this.getString(R.string.have_no_wechat));
                    break;
                case 1:
                    ActivityWebView.this.openThirdApp("openapp.jddj://communication?body={\"to\":\"home\"}", ActivityWebView.this.getString(R.string.have_no_jddj));
                    break;
                case 2:
                    ActivityWebView.this.openThirdApp("openApp.jdMobile://", ActivityWebView.this.getString(R.string.have_no_jdstore));
            }

        }
    }
}
