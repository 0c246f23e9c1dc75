/*
 * Hosts a web page in a WebView and lets the page's scripts call native code through two bridge
 * objects, which onCreate registers under the names nativeCode and nativeCodeV2. The page uses
 * them to read signed headers and tokens, start payments, share, pick contacts, upload an avatar,
 * switch immersive mode and restyle the back, close, title and custom toolbar items. Bridge calls
 * that touch views hop to the main thread by posting to a handler or to the WebView. Results go
 * back to the page by loading javascript: URLs that name page-side callbacks, from
 * onActivityResult, the AliPay callback, the wx broadcast receiver and the upload subscribers.
 * onCreate registers that receiver and onDestroy unregisters it before detaching and destroying
 * the WebView.
 */
package com.velvafen.mobile.android.common.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import javax.inject.Inject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.android.activity.ActivityMyPhotos;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.alipay.AliPay;
import com.velvafen.mobile.android.common.alipay.AliPayHelper;
import com.velvafen.mobile.android.common.db.DatabaseHelper;
import com.velvafen.mobile.library.utils.JDDeviceInfo;
import com.velvafen.mobile.android.common.net.HeaderSigner;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.api.ApiFactory;
import com.velvafen.mobile.android.common.share.ShareInfo;
import com.velvafen.mobile.android.common.share.ShareManager;
import com.velvafen.mobile.android.common.share.Shareable;
import com.velvafen.mobile.android.common.share.bean.QQShare;
import com.velvafen.mobile.android.common.share.bean.WxFriendShare;
import com.velvafen.mobile.android.common.share.bean.WxMomentShare;
import com.velvafen.mobile.android.common.utils.AvatarPhotoHelper;
import com.velvafen.mobile.android.common.utils.DepositTexts;
import com.velvafen.mobile.android.common.utils.DialogUtils;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.common.utils.PhoneDialer;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.home.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.home.activity.ActivityMain;
import com.velvafen.mobile.android.home.activity.ActivitySetting;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.permission.PermissionGrantedListener;
import com.velvafen.mobile.delivery.pojo.ContactInfo;
import com.velvafen.mobile.android.pojo.NavigationBarItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.wxapi.WxPayApi;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.velvafen.mobile.delivery.pojo.Config;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.pelbeza.commons.tools.ActionBarUtil;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.SystemSettingsUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.WindowUtils;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.utils.UrlBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.urls.WebUrls;

/**
 * The route path lets ARouter open this activity by path. injectParams has ARouter fill
 * route-injected fields before the base class reads its own parameters.
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/webView/activity")
public class ActivityWebView extends BaseWebviewActivity {


    /**
     * Injected by getComponent().inject in onCreate. Its only use is committing a debt repayment
     * when the deposit callback runs with actionId -2.
     */
    @Inject
    ArrearsReasonPresenter userRepository;
    /**
     * Injected in onCreate. Its only use is at the end of normalizeUrl, where it sends the
     * uploaded image's URL as the user's new avatar.
     */
    @Inject
    IDadaApiV1 avatarUploader;

    /**
     * Shows the share menu by default. createIntentFromSource and createIntentWithAction both
     * build on this method, so their intents also show it.
     */
    public static Intent createIntent(Context context, String url) {
        return createIntentWithShareMenu(context, url, true);
    }

    public static Intent createIntentWithShareMenu(Context context, String url, boolean showShareMenu) {
        return buildIntent(context, ActivityWebView.class, url, showShareMenu);
    }

    /**
     * Unlike the other factories, this one goes through buildIntentWithHost and passes an explicit
     * title.
     */
    public static Intent createIntentWithTitle(Context context, String url, String title, boolean showShareMenu) {
        return buildIntentWithHost(context, ActivityWebView.class, url, title, showShareMenu);
    }

    /**
     * onDestroy reads the "from" extra. A value of 1 makes it post ImaxEvent(2); a missing extra
     * reads as 0 and posts nothing.
     */
    public static Intent createIntentFromSource(Context ctx, String url, int from) {
        Intent intent = ActivityWebView.createIntent(ctx, url);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Resizes the WebView to fill the screen below the system bar, and also below the action bar
     * when it is visible. For example, with a screen height of 1920, a bar height of 72 and an
     * action bar of 144, the WebView is 1704 when visible and 1848 otherwise. Returns early when
     * the WebView is null, which happens after onDestroy.
     */
    @Override
    protected void setActionVisibility(int visibility) {
        super.setActionVisibility(visibility);

        if (webView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        int actionHeight = ActionBarUtil.getHeight(getActivity());
        int screenHeight = DensityUtil.getScreenHeight(getActivity()) - WindowUtils.getBarHeight(getActivity());
        layoutParams.height = visibility == View.VISIBLE ? screenHeight - actionHeight : screenHeight;
        webView.setLayoutParams(layoutParams);
    }


    /**
     * A status_bar_mode of 0 subtracts the action bar height, and a toolbar_visibility of -1
     * subtracts the system bar height. setScreenModel passes (-1, 0) on entering immersive mode,
     * which keeps the full screen height. On leaving it passes (0, -1) if it had hidden the
     * toolbar and (-1, -1) otherwise. With 1920, 144 and 72 those give 1920, 1704 and 1848.
     */
    protected void updateWebViewHeight(int status_bar_mode, int toolbar_visibility) {
        if (webView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        int screenHeight = DensityUtil.getScreenHeight(getActivity());
        if (status_bar_mode == 0) {
            screenHeight -= ActionBarUtil.getHeight(getActivity());
        }
        layoutParams.height = toolbar_visibility == -1 ? screenHeight - WindowUtils.getBarHeight(getActivity()) : screenHeight;

        webView.setLayoutParams(layoutParams);
    }

    /**
     * Always reports a transparent status bar, whatever the page loaded.
     */
    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Uses colour H_0 on API 23 and up and a transparent colour below that. Before Lollipop the
     * title bar is also fitted under the status bar. Dark status bar icons are switched on last,
     * and the page can later change that through setStatusBarTheme.
     */
    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        WindowUtils.setStatusBarColor(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.H_0 : R.color.transparent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowUtils.fitTitleBar(this, findViewById(R.id.title_bar));
        }

        WindowUtils.setStatusBarDarkMode(getActivity(), true);
    }

    @Override
    protected void injectParams() {
        // The order matters: ARouter-injected fields must be in place before super.injectParams
        // runs.
        ARouter.getInstance().inject(this);
        super.injectParams();
    }

    /**
     * The extra key is spelled "aciton" exactly as onCreate reads it back into actionId, so both
     * spellings must stay identical.
     */
    public static Intent createIntentWithAction(Context ctx, String url, long action) {
        return ActivityWebView.createIntent(ctx, url).putExtra("aciton", action);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because it sets up webView. If webView is still null
        // afterwards, the activity finishes without registering bridges or the receiver.
        // Dependency injection also has to happen before any bridge call can reach userRepository
        // or avatarUploader.
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        if(webView != null){
            // Page scripts reach this object as window.nativeCode. Only its methods annotated with
            // JavascriptInterface are callable from the page.
            webView.addJavascriptInterface(nativeCodeInterface, "nativeCode");

            webView.addJavascriptInterface(nativeCodeV2Interface, "nativeCodeV2");

            // The config value defaults to 1, so wide viewport and overview mode are on unless the
            // config sets the flag to another value.
            if (ConfigCenter.getInt("android_load_with_overview_mode", 1) == 1) {
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            }
            // One receiver handles both wx pay and wx share results sent as local broadcasts. It
            // is registered on the application context, and onDestroy unregisters the same
            // instance there.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(wxResultReceiver,
                    new IntentFilter() {{
                        addAction(wxPayAction);
                        addAction(wxShareAction);
                    }});
            // Defaults to -1 when the extra is absent. That value selects the deposit-page branch
            // of androidDepositeCallBack.
            actionId = getIntentExtras().getLong("aciton", -1);
            DevUtil.d("ActivityWebView", "网页extra" + actionId);

            boolean can_finish = getIntentExtras().getBoolean("can_finish", true);
            // When the caller passes can_finish=false, isLoading is set so onBackPressed ignores
            // the system back key, and the toolbar back item is hidden. The user can then only
            // leave through a page-driven call.
            if (!can_finish){
                isLoading = true;
                getActivity().findViewById(R.id.navigation_back).setVisibility(View.GONE);
            }

            // Sends the push-click report once per launch. onNewIntent repeats it for intents that
            // reach an existing instance.
            reportHistory();

        }else{
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        reportHistory();
    }

    /**
     * Acts only when source_from equals "from_notification" and push_id is non-empty. A successful
     * report marks the stored push message with ClickFeedback. Network errors and failures are
     * ignored on purpose through the empty callbacks.
     */
    private void reportHistory() {

        if ("from_notification".equals(getIntentExtras().getString("source_from", ""))) {
            final String pushId = getIntentExtras().getString("push_id");
            if (!TextUtils.isEmpty(pushId)) {
                ApiFactory.getInstance().getPushService().reportClick(pushId)
                        .compose(RxTransformers.applySchedulers(this, false))
                        .subscribe(new OrderPhotoSubscriber() {
                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onFailure(BaseException e) {

                            }

                            @Override
                            public void handleResponse(ResponseBody responseBody) {
                                // A debug-only toast confirming the report reached handleResponse.
                                if (DevUtil.isDebug()) {
                                    ToastUtils.show("回调成功了");
                                }

                                // Catching Throwable also covers getPushMessage finding no stored
                                // message. The feedback update is then skipped instead of crashing
                                // the subscriber.
                                try {
                                    PushMessage message = DatabaseHelper.getPushMessage(pushId);
                                    message.setFeedback(PushMessage.FeedbackType.ClickFeedback);
                                    DatabaseHelper.savePushMessage(message);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // isLoading is set to true from the can_finish extra or the page's blockBackEvent call.
        // This class never sets it back, so once it is set the system back key does nothing here.
        if (!this.isLoading) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no wx broadcast can reach the receiver after the WebView
        // below is destroyed and nulled.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxResultReceiver);
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The WebView is removed from its parent before destroy, and the field is then nulled.
            // The null checks in the reload listener, the AliPay callback and the upload callback
            // then skip work that arrives late.
            webView.destroy();
            webView = null;
        }
        // Only launches whose "from" extra is 1, as set through createIntentFromSource, post
        // ImaxEvent(2) on close.
        if (getIntentExtras().getInt("from", 0) == 1) {
            eventBusRegistrar.postEvent(new ImaxEvent(2));
        }
        super.onDestroy();
    }

    @Deprecated
    public class NativeCodeInterface extends BaseNativeInterface {

        @JavascriptInterface
        public void goToNewTaskList() {
            // tab_item 0 picks the first tab. CLEAR_TOP brings an existing ActivityMain forward
            // and closes the activities above it, including this one.
            Intent intent = new Intent(ActivityWebView.this, ActivityMain.class);
            intent.putExtra("tab_item", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @JavascriptInterface
        public void finishToMain() {
            // No flags are set, so a new ActivityMain is started and this page is then finished
            // explicitly.
            Intent intent = new Intent(ActivityWebView.this, ActivityMain.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void goToSettings() {
            startActivity(intentFor(ActivitySetting.class));
        }

        @JavascriptInterface
        public void goToUploadIdCard() {
            // The route comes from config and falls back to the built-in path. The string
            // "ActivityWebView" is cached under the fixed key before navigating.
            String route = ConfigCenter.getString("idCard", "/IdCert/activityCertification");
            KeyValueCache.getInstance().putString("930818", "ActivityWebView");
            ARouter.getInstance().build(route).navigation();
        }

        @JavascriptInterface
        public void goToMyPhotos() {
            startActivity(ActivityMyPhotos.createIntent(ActivityWebView.this));
        }

        @JavascriptInterface
        public void goToOrderDetailPage(final long orderId) {
            DevUtil.d("ActivityWebView", "Native Method : goToOrderDetailPage()");
            // The page passes orderId as a JS number. The detail page opens from whatever activity
            // the lifecycle tracker reports on top, which need not be this one.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderOperation.getInstance().detail(DadaApplication.getInstance().getActivityLifecycle().getTopActivity(), orderId);
                }
            });
        }

        @JavascriptInterface
        public void showSettingMenu() {
            // Skipped while finishing. Otherwise the custom image action is replaced on the main
            // thread with a settings icon that opens ActivitySetting.
            if (!isFinishing()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ActivityWebView.this.setCustomImageAction(R.drawable.setting_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityWebView.this.startActivity(ActivityWebView.this.intentFor(ActivitySetting.class));
                            }
                        });
                    }
                });
            }
        }

        @JavascriptInterface
        public void finishWithResultOK() {
            // Lets an activity that started this page for a result learn that the page succeeded.
            // finishWithResultCancel reports the opposite.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public void finishWithResultCancel() {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void hideBackIcon() {
            DevUtil.d("wv", "hideBack");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With a mask, setDisplayOptions changes only the mask's bits. Since 24 has
                    // none of the bits of mask 4 set, that option is turned off and the others
                    // stay as they were.
                    ActivityWebView.this.getSupportActionBar().setDisplayOptions(24, 4);
                }
            });
        }

        @JavascriptInterface
        public void androidWXPay(String wxpay) {
            DevUtil.d("ActivityWebView", wxpay);
            // fastjson maps the page's JSON string onto WXPay, and each field is copied one to one
            // into the pay request. Unlike androidAliPay, parse errors are not caught here. The
            // outcome comes back later as a wx_pay broadcast, which wxResultReceiver turns into
            // onAndroidWxPayCallBack.
            WXPay pay = JSON.parseObject(wxpay, WXPay.class);
            PayReq req = new PayReq();

            req.appId = pay.getAppid();
            req.partnerId = pay.getPartnerid();
            req.prepayId = pay.getPrepayid();
            req.packageValue = pay.getPackageValue();
            req.nonceStr = pay.getNoncestr();
            req.timeStamp = pay.getTimestamp();
            req.sign = pay.getSign();

            WxPayApi.pay(req);
        }

        @JavascriptInterface
        public void androidAliPay(String orderSting) {
            DevUtil.d("ActivityWebView", orderSting);
            // Exceptions are only logged. A started payment reports its result through
            // aliPayHelper's callback, which calls onAndroidAliPayCallBack on the page.
            try {
                AliPay.pay(getActivity(), aliPayHelper, orderSting);
            } catch (Exception e) {
                e.printStackTrace();
                DevUtil.e("ActivityWebView", e.getMessage());
            }
        }

        @JavascriptInterface
        public void openPluginActivity() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * The newer bridge, exposed as nativeCodeV2. Its methods take the page's arguments as a
     * JSONObject and either return a string or return nothing. They carry no JavascriptInterface
     * annotation here. Methods that touch views post to the main handler or to the WebView.
     */
    public class JavaScriptInterfaceV2 extends JsBridge {
        /**
         * Set when setScreenModel hides the toolbar on entering immersive mode, so that leaving
         * immersive mode shows the toolbar again only in that case.
         */
        private boolean isLastHidedToolbar = false;
        private boolean hasCallback = true;

        public JavaScriptInterfaceV2() {
        }

        /**
         * 获取状态栏高度
         */
        public float getStatusBarHeightDp(JSONObject data) {
            // Returns 0 below KitKat. Otherwise it converts the status bar height from pixels to
            // dp before returning it to the page.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return 0f;
            }

            int statusBarHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
            return DensityUtil.px2dp(getApplicationContext(), statusBarHeight);
        }

        /**
         * 沉浸式模式转换
         */
        public void setScreenModel(final JSONObject data) {
            ContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // state defaults to true, so a call without it enters immersive mode. The
                    // toolbar is hidden only if it was showing, and that fact is recorded so the
                    // later exit can restore it and make room for it in the height calculation.
                    boolean isTransparent = data.optBoolean("state", true);

                    if (isTransparent) {
                        if (isToolbarShown()) {
                            hideToolbar();
                            isLastHidedToolbar = true;
                        }
                        WindowUtils.enterImmersive(getActivity());
                        updateWebViewHeight(-1, 0);
                    } else {
                        int toolbarVisible = -1;
                        if (isLastHidedToolbar) {
                            showToolbar();
                            toolbarVisible = 0;
                        }
                        WindowUtils.exitImmersive(getActivity());
                        updateWebViewHeight(toolbarVisible, -1);
                    }
                }
            });
        }

        /**
         * 改变顶部状态栏的文字颜色
         */
        public void setStatusBarTheme(final JSONObject data) {
            ContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // isDark defaults to false, so a call without the flag switches off the dark
                    // status bar mode set in setupStatusBar.
                    boolean isDark = data.optBoolean("isDark", false);
                    WindowUtils.setStatusBarDarkMode(getActivity(), isDark);
                }
            });
        }

        /**
         * 分享当前屏幕截图
         */
        public void shareCurrentScreen(final JSONObject data) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The capture happens inside webView.post, which runs it on the main thread
                    // after pending layout work. Wide captures are halved and others kept at 80
                    // percent: 1080 px wide becomes 540, and 720 becomes 576. pageId defaults to
                    // 0. When the share UI is hidden, the page is told through androidHiddenShare.
                    Bitmap screenshot = ImageUploader.captureView(webView);
                    if (screenshot.getWidth() > 1000) {
                        screenshot = ImageUploader.scale(screenshot, 0.5f);
                    } else {
                        screenshot = ImageUploader.scale(screenshot, 0.8f);
                    }
                    ShareManager.getInstance().shareScreenshot(getActivity(),
                            screenshot, webView, data.optInt("pageId"), new ShareManager.OnShareHiddenListener() {
                                @Override
                                public void onHidden() {
                                    webView.loadUrl("javascript:androidHiddenShare()");
                                }
                            });
                }
            });
        }

        /**
         * 将当前内容作为图片保存到本地
         */
        public void saveContentAsImage(final JSONObject data) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The storage permission is requested before saving. Nothing happens unless it
                    // is granted.
                    SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionGrantedListener() {
                        @Override
                        public void onPermissionOk(Permission permissionBean) {
                            showProgressDialog(2, "图片保存中").show();
                            Bitmap screenshot = ImageUploader.captureView(webView);
                            // insertImage saves the capture to the gallery under the title
                            // "webShot" and returns the new item's URI string. If that is empty,
                            // the dialog still closes, but there is no scan, toast or page
                            // callback.
                            String url = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot, "webShot", "courier");
                            dismissDialog();
                            if (!TextUtils.isEmpty(url)) {
                                MediaScannerConnection.scanFile(ContextHolder.getContext(), new String[]{
                                        url
                                }, null, null);
                                ToastUtils.show("保存完成");
                                webView.loadUrl("javascript:saveContentAsImageCallBack()");
                            }

                        }
                    });
                }
            });

        }

        /**
         * 列出可以分享的渠道列表
         * <p>
         * qq : qq好友
         * wx_moment : 微信朋友圈
         */
        public void shareChannelList(final JSONObject data) {
            // Each key whose value is a JSON object becomes one share entry, with its key stored
            // in it as "channel". Keys with string values, such as shareTitle, are skipped because
            // optJSONObject returns null for them. For example, shareTitle, qq and wx_moment keys
            // give a two-entry dialog titled with shareTitle's value.
            final String shareTitle = data.optString("shareTitle", "分享到");
            final List<Shareable> shareInfos = new ArrayList<>();
            Iterator it = data.keys();
            while (it.hasNext()) {
                String channel = "";
                try {
                    channel = it.next().toString();
                    JSONObject json = data.optJSONObject(channel);
                    if (json != null) {
                        json.put("channel", channel);
                        shareInfos.add(createShareInfo(json));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The list is built on the caller's thread, but the dialog is shown on the main thread
            // through the WebView's queue.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareManager.getInstance().showShareDialog(getActivity(), shareTitle, shareInfos);
                }
            });

        }

        /**
         * 从联系人选择
         */
        public void chooseContact(final JSONObject data) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Request code 102 is handled in onActivityResult only if
                    // AvatarPhotoHelper.isAvatarRequest accepts it, because that check runs before
                    // the 102 branch.
                    PhoneDialer.pickContact(ActivityWebView.this, 102);
                }
            });
        }

        /**
         * 前往系统设置页
         */
        public void goSystemSettings(final JSONObject data) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // action defaults to 0 and is passed unchanged to SystemSettingsUtil to pick
                    // which settings screen opens.
                    int type = data.optInt("action", 0);
                    SystemSettingsUtil.open(getActivity(), type);
                }
            });

        }

        public String android_js_call_staff_info(JSONObject data) {
            // Returns an empty string unless the current URL passes WebUrls.isAppPage. Otherwise
            // it returns the standard API headers as a JSON string, with grade, User-Name and
            // User-Phone added when a Transporter is available.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            Map header = HttpInterceptor.buildHeaders();
            Transporter t = Transporter.get();
            if (t != null) {
                header.put("grade", t.getGrade() + "");
                header.put("User-Name", t.getName());
                header.put("User-Phone", t.getPhone());
            }
            DevUtil.d("ActivityWebView", JSON.toJSONString(header));
            return JSON.toJSONString(header);
        }

        @Override
        public String android_js_call_signed_header(JSONObject data) throws JSONException {
            // Uses the same app-page check as the other header calls. A missing "content" key
            // makes getString throw JSONException, which is passed on to the caller.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            return HeaderSigner.sign(data.getString("content"));
        }

        @Override
        public String config_params_all(JSONObject data) {
            // Builds one "name : value" line per config entry, each ending in a newline. For
            // example, two entries give "a : 1\nb : 2\n". With no configs it returns an empty
            // string.
            StringBuffer sb = new StringBuffer();
            List<Config> configs = ConfigCenter.getAllConfigs();
            if (!CollectionUtil.isEmpty(configs)) {
                for (Config config : configs) {
                    sb.append(config.getParamName()).append(" : ").append(config.getParamValue()).append("\n");
                }
            }
            return sb.toString();
        }

        @Override
        public String getNetIp(JSONObject data) {

            return JDDeviceInfo.getNetIp();

        }

        /**
         * 押金缴纳结果回调
         */
        public void androidDepositeCallBack(JSONObject data) {
            // A status of 1 means success; a missing status reads as 0, which counts as failure.
            // actionId -1 opens the deposit page with status 1 or 2. -2 commits the repayment and
            // posts DebtRepayCommitSuccessEvent when that succeeds. -3 opens the main screen and
            // then the deposit-charge page for the user. Any other actionId only finishes. For
            // example, actionId -2 with status 0 shows the pay-failed toast and closes.
            int status = data.optInt("status");// 缴费成功status=1
            DevUtil.d("ActivityWebView", "网页回调 " + status + "levelId " + actionId);
            boolean isSucess = status == 1;
            if (actionId == -1) {
                if (isSucess) {
                    startActivity(ActivityDepositNew.createIntentWithStatus(getActivity(), 1));
                } else {
                    startActivity(ActivityDepositNew.createIntentWithStatus(getActivity(), 2));
                }

            } else if (actionId == -2) {
                if (isSucess) {
                    userRepository.commitRepay(Transporter.getUserId()).subscribe(new RxCallback<String>() {
                        @Override
                        public void onSuccess(String value) {
                            eventBusRegistrar.postEvent(new DebtRepayCommitSuccessEvent());
                        }
                    });
                } else {
                    ToastUtils.showError(DepositTexts.getPayFailedText());
                }

            } else if (actionId == -3) {
                if (isSucess) {
                    ActivityMain.start2(getActivity(), "from_deposit_charge_type");
                    startActivity(ActivityWebView.createIntent(getActivity(), UrlBuilder.getDepositChargeUrl() + Transporter.getUserId() + "/"));
                } else {
                    ToastUtils.showError(DepositTexts.getPayFailedText());
                }
            }

            // The page always closes after a deposit callback, whatever the branch, including
            // after the asynchronous repay commit has been started.
            finish();
        }

        /**
         * 选择头像来源，设置是否裁切
         */
        public void android_js_take_user_avatar(JSONObject data) {

            // need_round defaults to true and source_type defaults to 2. A source_type of 1 picks
            // from the album and any other value opens the camera. When need_round is false
            // nothing is started. The picked image comes back through onActivityResult, which
            // crops and uploads it.
            boolean needRound = data.optBoolean("need_round", true);
            int type = data.optInt("source_type", 2);
            if (needRound) {
                if (type == 1) {
                    AvatarPhotoHelper.chooseFromAlbum(ActivityWebView.this);
                } else {
                    AvatarPhotoHelper.takePhoto(ActivityWebView.this);
                }
            }
        }

        public void android_js_call_navigation_items_desc(JSONObject data) {

        }

        /**
         * 隐藏导航按钮
         */
        public void android_js_call_hide_navigation_item(JSONObject data) {
            // The index is a numeric string: 0 is back, 1 is close, and 2 and 3 are the custom
            // items, which also hide their container. A non-numeric index makes Integer.valueOf
            // throw. Other numbers leave all three views null, so nothing is hidden. Views are
            // looked up on the calling thread, but visibility changes are posted to the main
            // thread.
            NavigationBarItem item = JsonSerializer.fromJson(data.toString(), NavigationBarItem.class);
            if (item != null && !TextUtils.isEmpty(item.getIndex_in_navigation_bar())) {
                TextView tv = null, tvBadge = null;
                View vGroup = null;
                switch (Integer.valueOf(item.getIndex_in_navigation_bar())) {
                    case 0:
                        tv = (TextView) getActivity().findViewById(R.id.navigation_back);
                        tvBadge = (TextView) getActivity().findViewById(R.id.navigation_back_badge);
                        break;
                    case 1:
                        tv = (TextView) getActivity().findViewById(R.id.navigation_close);
                        tvBadge = (TextView) getActivity().findViewById(R.id.navigation_close_badge);
                        break;
                    case 2:
                        vGroup = getActivity().findViewById(R.id.custom_tv_1_rl);
                        tv = (TextView) getActivity().findViewById(R.id.custom_tv_1);
                        tvBadge = (TextView) getActivity().findViewById(R.id.custom_tv_badge_1);
                        break;
                    case 3:
                        vGroup = getActivity().findViewById(R.id.custom_tv_2_rl);
                        tv = (TextView) getActivity().findViewById(R.id.custom_tv_2);
                        tvBadge = (TextView) getActivity().findViewById(R.id.custom_tv_badge_2);
                        break;
                }
                final TextView a = tv;
                final TextView b = tvBadge;
                final View v = vGroup;
                ContextHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (a != null) {
                            a.setVisibility(View.GONE);
                        }
                        if (b != null) {
                            b.setVisibility(View.GONE);
                        }
                        if (v != null) {
                            v.setVisibility(View.GONE);
                        }

                    }
                });
            }
        }

        /**
         * 前端决定导航栏上按钮的图文(添加单个按钮)
         */
        public void android_js_call_add_navigation_item(JSONObject data) {
            NavigationBarItem item = JsonSerializer.fromJson(data.toString(), NavigationBarItem.class);
            if (item != null) {
                Handler h = ContextHolder.getMainHandler();
                // A tag of "0" or "1" hands the call to the dedicated back or close setup,
                // whatever the index. For other tags the index string picks the slot, and unknown
                // indices do nothing. For close and the custom slots, the slot is made visible
                // before setItem styles it.
                switch (item.getTag()) {
                    case "0":
                        android_js_call_add_navigation_back_item(data);
                        break;
                    case "1":
                        android_js_call_add_navigation_close_item(data);
                        break;
                    default:
                        final TextView tv;
                        final TextView tvBadge;
                        switch (item.getIndex_in_navigation_bar()) {
                            case "0":
                                tv = (TextView) getActivity().findViewById(R.id.navigation_back);
                                tvBadge = (TextView) getActivity().findViewById(R.id.navigation_back_badge);
                                setItem(tv, tvBadge, item);
                                break;
                            case "1":
                                tv = (TextView) getActivity().findViewById(R.id.navigation_close);
                                tvBadge = (TextView) getActivity().findViewById(R.id.navigation_close_badge);
                                ContextHolder.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getActivity().findViewById(R.id.navigation_close).setVisibility(View.VISIBLE);
                                    }
                                });

                                setItem(tv, tvBadge, item);
                                break;
                            case "2":
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getActivity().findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
                                    }
                                });
                                tv = (TextView) getActivity().findViewById(R.id.custom_tv_1);
                                tvBadge = (TextView) getActivity().findViewById(R.id.custom_tv_badge_1);
                                setItem(tv, tvBadge, item);
                                break;
                            case "3":
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getActivity().findViewById(R.id.custom_tv_2_rl).setVisibility(View.VISIBLE);
                                    }
                                });
                                tv = (TextView) getActivity().findViewById(R.id.custom_tv_2);
                                tvBadge = (TextView) getActivity().findViewById(R.id.custom_tv_badge_2);
                                setItem(tv, tvBadge, item);
                                break;
                        }
                }

            }
        }

        /**
         * 一键配置导航栏(数组)
         */
        public void android_js_call_add_navigation_items(JSONArray data) {
            if (data != null) {
                // Tracks which of the four slots the array configured, so that slots it did not
                // mention can be hidden afterwards.
                boolean[] withItemsIndex = new boolean[4];
                for (int i = 0; i < withItemsIndex.length; i++) {
                    withItemsIndex[i] = false;
                }

                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject json = data.getJSONObject(i);
                        android_js_call_add_navigation_item(json);
                        // Entries without index_in_navigation_bar read as -1 and are not marked,
                        // so their slot is hidden below even though the item was added. An element
                        // that is not an object is skipped through the catch.
                        int index = json.optInt("index_in_navigation_bar", -1);
                        if (index >= 0) {
                            withItemsIndex[index] = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Hides every unmarked slot by building a minimal item with only its index. For
                // example, an array with items at indices 0 and 2 hides slots 1 and 3.
                for (int i = 0; i < withItemsIndex.length; i++) {
                    if (!withItemsIndex[i]) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("index_in_navigation_bar", i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        android_js_call_hide_navigation_item(json);
                    }
                }
            }
        }

        /**
         * 前端决定导航栏返回按钮的图文
         */
        public void android_js_call_add_navigation_back_item(JSONObject data) {
            final NavigationBarItem item = JsonSerializer.fromJson(data.toString(), NavigationBarItem.class);
            if (item != null) {
                // Any image name sent by the page is replaced with the back icon, which setItem
                // resolves from this package.
                item.setImage_name("R.drawable.icon_back_v2");
                final TextView view = (TextView) getActivity().findViewById(R.id.navigation_back);
                final TextView tvBadge = (TextView) getActivity().findViewById(R.id.navigation_back_badge);
                setItem(view, tvBadge, item);

                // setItem has already set a click listener, so this assignment replaces it. A back
                // method is used only when the network is up. It is called with {"canGoBack":1 or
                // 0}, and the same listener is stored for onKeyDown to reuse for the hardware back
                // key. Otherwise the default back handling is restored.
                if (!TextUtils.isEmpty(item.getMethod()) && NetworkUtil.isConnected(getApplicationContext())) {
                    final String method = item.getMethod();
                    backClickListener2 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap map = MapBuilder.create("canGoBack", webView.canGoBack() ? 1 : 0).build();
                            webView.loadUrl("javascript:" + method + "(" + JsonSerializer.toJson(map) + ")");
                        }
                    };
                    view.setOnClickListener(backClickListener2);
                } else {
                    backClickListener2 = null;
                    view.setOnClickListener(backClickListener);
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the left compound drawable that setItem set. With no title colour,
                        // both icon and text are tinted blue_text. With a colour, the icon is set
                        // again as its mutated wrapper, and setItem has already applied the text
                        // colour.
                        Drawable[] drawables = view.getCompoundDrawables();
                        Drawable wrappedDrawable = DrawableCompat.wrap(drawables[0].mutate());

                        if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
                            view.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
                        } else {
                            DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(getResources().getColor(R.color.blue_text)));
                            view.setTextColor(getResources().getColor(R.color.blue_text));
                        }
                    }
                });
            }
        }

        /**
         * 前端决定导航栏关闭按钮的图文
         */
        public void android_js_call_add_navigation_close_item(JSONObject data) {
            NavigationBarItem item = JsonSerializer.fromJson(data.toString(), NavigationBarItem.class);
            if (item != null) {
                final TextView view = (TextView) getActivity().findViewById(R.id.navigation_close);
                final TextView tvBadge = (TextView) getActivity().findViewById(R.id.navigation_close_badge);
                Handler handler = ContextHolder.getMainHandler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The close item may have been hidden, for example by
                        // android_js_call_add_navigation_items, so it is made visible again first.
                        view.setVisibility(View.VISIBLE);
                    }
                });

                setItem(view, tvBadge, item);
                // setItem clears the listener when there is no method, so the default close
                // listener is put back afterwards. With a method, setItem's page call stays in
                // place.
                if (TextUtils.isEmpty(item.getMethod())) {
                    view.setOnClickListener(closeClickListener);
                }
                // With no title colour, setItem leaves the text colour untouched, so it is set to
                // blue_text here.
                if (TextUtils.isEmpty(item.getTitle_color_hex())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setTextColor(getResources().getColor(R.color.blue_text));
                        }
                    });
                }


            }
        }

        @TargetApi(16)
        private void setItem(final TextView view, final TextView tvBadge, final NavigationBarItem item) {
            if (item != null) {
                try {
                    Handler h = ContextHolder.getMainHandler();
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                            view.setText(item.getTitle());
                        }
                    });
                    if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
                        final int titleColor = Color.parseColor(item.getTitle_color_hex());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setTextColor(titleColor);
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(item.getBackground_image_url())) {
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                // Glide loads the background asynchronously, and the view's
                                // background is set only once the image is ready.
                                Glide.with(getActivity()).load(item.getBackground_image_url()).into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        view.setBackground(drawable);
                                    }
                                });
                            }
                        });

                    }

                    if (!TextUtils.isEmpty(item.getImage_name())) {
                        // Needs exactly three dot-separated parts, with "R" replaced by this app's
                        // package. For example, "R.drawable.icon_back_v2" resolves through
                        // getIdentifier("icon_back_v2", "drawable", package). An unknown name
                        // gives id 0, and getDrawable then throws into the outer catch.
                        String[] strings = item.getImage_name().split("\\.");
                        if (strings != null && strings.length == 3) {
                            if ("R".equalsIgnoreCase(strings[0])) {
                                strings[0] = getPackageName();
                            }
                            final Drawable drawable = getResources().getDrawable(getResources().getIdentifier(strings[2], strings[1], strings[0]));
                            final Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
                                }
                            });
                        }
                    }

                    // Glide loads the remote icon asynchronously. If an image name is also given,
                    // the resource icon is set first and this one replaces it when it arrives.
                    if (!TextUtils.isEmpty(item.getImage_url())) {
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(getActivity()).load(item.getImage_url())
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            }
                                        });
                            }
                        });

                    }

                    // set default icon
                    if (TextUtils.isEmpty(item.getImage_name()) && TextUtils.isEmpty(item.getImage_url())) {
                        // Only the back slot gets a fallback icon: the back drawable tinted with a
                        // fully transparent colour, so it takes space but does not show. Every
                        // other slot gets null, which clears its left drawable.
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable wrappedDrawable = null;
                                if ("0".equals(item.getIndex_in_navigation_bar())) {
                                    Drawable backDrawable = getResources().getDrawable(R.drawable.icon_back);

                                    wrappedDrawable = DrawableCompat.wrap(backDrawable);
                                    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor("#00FFFFFF")));
                                }
                                view.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
                            }
                        });

                    }

                    // The badge view is null for the title view, so this part is skipped there. A
                    // non-empty badge value shows the badge and optionally recolours its text and
                    // background, which is cast to a GradientDrawable. An empty value hides the
                    // badge.
                    if (tvBadge != null) {
                        if (!TextUtils.isEmpty(item.getBadge_value())) {
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvBadge.setVisibility(View.VISIBLE);
                                    tvBadge.setText(item.getBadge_value());
                                    if (!TextUtils.isEmpty(item.getBadge_color_hex())) {
                                        tvBadge.setTextColor(Color.parseColor(item.getBadge_color_hex()));
                                    }

                                    if (!TextUtils.isEmpty(item.getBadge_background_color_hex())) {
                                        GradientDrawable gd = (GradientDrawable) tvBadge.getBackground();
                                        gd.setColor(Color.parseColor(item.getBadge_background_color_hex()));
                                    }
                                }
                            });


                        } else {
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvBadge.setVisibility(View.GONE);

                                }
                            });

                        }
                    }

                    // The page method is called with no arguments. Without a method the listener
                    // is cleared, so callers that need a default click, such as close and back,
                    // set it again after this call.
                    if (!TextUtils.isEmpty(item.getMethod())) {
                        final String method = item.getMethod();
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.loadUrl("javascript:" + method + "()");
                            }
                        });
                    } else {
                        view.setOnClickListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 前端决定导航栏的标题
         */
        public void android_js_call_add_navigation_title_view(JSONObject data) {
            // Styles the toolbar title through setItem. The title has no badge view, so null is
            // passed for it.
            NavigationBarItem item = JsonSerializer.fromJson(data.toString(), NavigationBarItem.class);
            if (item != null) {
                final TextView view = (TextView) getActivity().findViewById(R.id.tv_title);
                setItem(view, null, item);
            }
        }

        /**
         * 隐藏整条导航
         */
        public void android_js_call_add_navigation_bar_hidden(JSONObject data) {
            // Unlike hideNavigationBar in the older bridge, this calls hideToolbar directly
            // without posting to the main thread.
            hideToolbar();

        }

        public void android_js_call_web_go_back(JSONObject data) {
            // Runs on the main thread and does nothing once the WebView is destroyed or the
            // activity is finishing. It goes back in the page history when there is any, and
            // otherwise navigates up out of the activity.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView == null || isFinishing()) {
                        return;
                    }

                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        onSupportNavigateUp();
                    }
                }
            });
        }

        public void android_js_call_close_web_view(JSONObject data) {
            onSupportNavigateUp();
        }

        public void android_js_call_open_third_app(final JSONObject data) {
            // A missing third_app_type reads as 0 and opens the first app. Types other than 0, 1
            // and 2 do nothing. Each URI is opened only if something can handle it; otherwise the
            // matching "not installed" string is shown.
            switch (Integer.valueOf(data.optInt("third_app_type"))) {
                case 0:
                    openExternalApp("weixin://", getString(R.string.have_no_wechat));
                    break;
                case 1:
                    openExternalApp("openapp.jddj://communication?body={\"to\":\"home\"}", getString(R.string.have_no_jddj));
                    break;
                case 2:
                    openExternalApp("openApp.jdMobile://", getString(R.string.have_no_jdstore));
                    break;
            }
        }
    }

    /**
     * Both bridges are created with the activity itself, so they already exist when onCreate adds
     * them to the WebView.
     */
    private NativeCodeInterface nativeCodeInterface = new NativeCodeInterface();
    private JavaScriptInterfaceV2 nativeCodeV2Interface = new JavaScriptInterfaceV2();
    /**
     * These views are looked up in initViews. Methods that touch them check for null first.
     */
    private ProgressBar progressBar;
    private View errorView;
    private TextView emptyText;
    private ImageView emptyImage;


    private View refreshView;

    /**
     * Starts a VIEW intent for the URI in a new task when some activity can handle it. Otherwise
     * the given message is shown as a toast on the main thread, since bridge calls arrive off it.
     */
    private void openExternalApp(String uri, String noApp) {
        Uri destinationIntent = Uri.parse(uri);
        Intent intents = new Intent("android.intent.action.VIEW", destinationIntent);

        if (isIntentResolvable(this, intents)) {
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intents);
        } else {
            final String temp = noApp;
            ContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(temp);
                }
            });
            return;
        }
    }

    public static boolean isIntentResolvable(Context paramContext, Intent paramIntent) {
        // True when the package manager finds at least one activity for the intent with the given
        // flag.
        return paramContext.getPackageManager().queryIntentActivities(paramIntent, 65536).size() > 0;
    }

    /**
     * Attached to the refresh view in initViews. It reloads the page after a load error, unless
     * the WebView has already been destroyed.
     */
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView != null) {
                webView.reload();
            }
        }
    };

    private AliPayHelper aliPayHelper = new AliPayHelper(this, new AliPayHelper.PayCallback() {
        @Override
        public void onPayResult(boolean isSuccess, String resultStatus) {
            // resultStatus is parsed as an int, so a non-numeric value throws. The number is
            // passed back as a quoted string, dropping any leading zeros: "007" reaches the page
            // as onAndroidAliPayCallBack('7').
            int status = Integer.parseInt(resultStatus);
            if (webView != null) {
                webView.loadUrl("javascript:onAndroidAliPayCallBack('" + status + "')");
            }
        }
    });

    /**
     * Local broadcasts must use exactly these action names to reach wxResultReceiver.
     */
    public static String wxPayAction = "wx_pay";
    public static String wxShareAction = "wx_share";

    private BroadcastReceiver wxResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // status defaults to 0 when the broadcast carries none. Pay results call
            // onAndroidWxPayCallBack and share results call androidShareCallback, each with the
            // status as a quoted string.
            if (intent.getAction().equals(wxPayAction)) {
                int status = intent.getIntExtra("status", 0);
                webView.loadUrl("javascript:onAndroidWxPayCallBack('" + status + "')");
            } else if (intent.getAction().equals(wxShareAction)) {
                int i = intent.getIntExtra("status", 0);
                webView.loadUrl("javascript:androidShareCallback('" + i + "')");
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        // The hardware back key goes to the page's back method only when the WebView has history
        // and the page has installed such a method. The listener then always sends canGoBack 1.
        // All other keys and cases use the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && backClickListener2 != null) {
            backClickListener2.onClick(backView);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only request codes that AvatarPhotoHelper recognises are handled here; the rest go to
        // the base class. Within them, 111 is the crop result, which gets uploaded; 102 is the
        // contact pick; any other OK result is a raw photo that is compressed off the main thread
        // and then cropped.
        if (AvatarPhotoHelper.isAvatarRequest(requestCode)) {
            if (Activity.RESULT_OK == resultCode) {
                if (111 == requestCode) {
                    Uri uri = ActivityCircleImageCrop.getOutputUri(data);
                    // Without a connection the cropped image is not uploaded and the user is told
                    // to retry.
                    if (!NetworkUtil.isConnected(getApplicationContext())) {
                        ToastUtils.show("网络异常，请稍后再试！");
                        return;
                    }
                    normalizeUrl(uri.getPath());
                } else if (102 == requestCode) {
                    handleContactResult(data);
                } else {
                    Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                        @Override
                        public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                            PhotoTaker picOriginProcessor = fileChooser.getPhotoTaker();
                            if (picOriginProcessor != null) {
                                picOriginProcessor.setOriginFilePath(AvatarPhotoHelper.originFilePath);
                                int max;

                                // The larger screen dimension caps the compressed photo, so the
                                // limit is the same in either orientation. For example, 1080 by
                                // 1920 gives 1920.
                                int width = DensityUtil.getScreenHeight(ContextHolder.getContext());
                                int height = DensityUtil.getScreenWidth(ContextHolder.getContext());
                                if (width < height) {
                                    max = height;
                                } else {
                                    max = width;
                                }

                                picOriginProcessor.setMaxSize(max);
                                picOriginProcessor.compressPhoto(getActivity(), data);
                                emitter.onNext(ResponseBody.success());
                            } else {
                                emitter.onNext(ResponseBody.failed(""));
                            }

                        }
                    }, BackpressureStrategy.BUFFER)
                            .compose(RxTransformers.applySchedulers(this, false))
                            .as(bindAutoDispose())
                            .subscribe(new OrderPhotoSubscriber() {
                                @Override
                                public void onError(Throwable throwable) {
                                    ToastUtils.show(throwable.getMessage());
                                }

                                @Override
                                public void onFailure(BaseException e) {

                                }

                                @Override
                                public void handleResponse(ResponseBody responseBody) {
                                    // Runs once compression has finished. It opens the circular
                                    // crop on the compressed file, and the crop result returns
                                    // here as request 111.
                                    File file = new File(fileChooser.getPhotoTaker().getFilePath());
                                    Uri fileUri = Uri.fromFile(file);
                                    openImageCrop(getActivity(), fileUri);
                                }
                            });
                }
            }

            // These result codes are checked whatever the request code inside this branch. 101
            // restarts the camera and 100 restarts album picking.
            if (101 == resultCode) {
                AvatarPhotoHelper.takePhoto(this);
            }

            if (100 == resultCode) {
                AvatarPhotoHelper.chooseFromAlbum(this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void normalizeUrl(final String path) {
        // Despite its name, this uploads the cropped image in three chained steps. It gets an
        // upload signature, uploads the file at path with it, then sends the resulting URL as the
        // user's avatar. Each step is bound to auto-dispose, so it stops with the activity.
        ImageUploader.getSignature().compose(RxTransformers.applySchedulers(this, false))
                .as(bindAutoDispose())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void handleResponse(ResponseBody responseBody) {
                        final SignatureInfoV2.Qiniu qiniu = responseBody.getContentAs(SignatureInfoV2.class).getQiniu();
                        ImageUploader.upload(qiniu, path, true).compose(RxTransformers.applySchedulers(getBaseActivity(), false))
                                .as(getBaseActivity().bindAutoDispose())
                                .subscribe(new OrderPhotoSubscriber() {
                                    @Override
                                    public void handleResponse(ResponseBody responseBody) {
                                        uploadAvatarUrl();
                                    }

                                    private void uploadAvatarUrl() {
                                        // The avatar update is skipped when the upload gave no URL
                                        // or when no user is signed in, which is user id 0.
                                        if (TextUtils.isEmpty(qiniu
                                                .getUrl()) || Transporter.getUserId() == 0) {
                                            return;
                                        }
                                        avatarUploader.updateAvatar(qiniu.getUrl())
                                                .compose(RxTransformers.applySchedulers(getBaseActivity(), false))
                                                .as(getBaseActivity().bindAutoDispose())
                                                .subscribe(new OrderPhotoSubscriber() {
                                                    @Override
                                                    public void onFailure(BaseException e) {
                                                        // If the server sent a response, the base
                                                        // subscriber's failure handling is used. Otherwise a
                                                        // generic upload-failed toast is shown.
                                                        if (getResponse() != null) {
                                                            super.onFailure(e);
                                                        } else {
                                                            ToastUtils.showError("上传失败");
                                                        }
                                                    }

                                                    @Override
                                                    public void handleResponse(ResponseBody responseBody) {
                                                        // After success, the page is told to refresh its
                                                        // avatar and other screens are notified through
                                                        // AvatarUpdateEvent.
                                                        ToastUtils.showSuccess("上传成功");
                                                        if (webView != null) {
                                                            webView.loadUrl("javascript:reloadUserAvatar()");
                                                        }
                                                        eventBusRegistrar.postEvent(new AvatarUpdateEvent());
                                                    }
                                                });
                                    }

                                });
                    }
                });

    }

    private void handleContactResult(Intent data) {

        // PhoneDialer parses the picked contact. A contact with exactly one number is sent to the
        // page at once. Otherwise a list dialog lets the user choose, and the chosen number is
        // moved to the front of the getPhones list before the contact is sent. JSONObject.quote
        // turns the contact's text into an escaped JS string literal for onGetContactInfo.
        PhoneDialer.parseContact(this, data, new PhoneDialer.ContactCallback() {
            @Override
            public void onContact(final ContactInfo info) {
                final List<String> phones = info.getPhones();
                if (phones.size() == 1) {
                    webView.loadUrl("javascript:onGetContactInfo(" + JSONObject.quote(info.toString()) + ")");
                } else {
                    DialogUtils.showListDialog(ActivityWebView.this, "选择号码", phones, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                            String selected = phones.get(pos);
                            phones.remove(selected);
                            phones.add(0, selected);
                            webView.loadUrl("javascript:onGetContactInfo(" + JSONObject.quote(info.toString()) + ")");
                        }
                    }, null);
                }
            }

            @Override
            public void onFail() {
                // Reading the contact failed. The toast asks the user to check the contacts
                // permission.
                ToastUtils.show("选择联系人失败，请检查是否开启了读取通讯录权限");
            }
        });
    }

    private Shareable createShareInfo(JSONObject json) {
        // Each field falls back to a built-in default when the page leaves it out. channel
        // defaults to "qq", shareType to 2 and miniProgramType to 2.
        final String title = json.optString("title", "快送伙伴");
        final String content = json.optString("content", "快送伙伴");
        final String thumbUrl = json.optString("thumbUrl", "http://img4.gao7.com/files/appleimage/BFD/BFDC967C-D2ED-42EB-8B2C-F9DB76A59B11.jpg");
        final String shareUrl = json.optString("shareUrl", "http://share.example");
        String channel = json.optString("channel", "qq");
        int shareType = json.optInt("shareType", 2);
        String userName = json.optString("userName", "");
        String path = json.optString("path", "");
        int miniProgramType = json.optInt("miniProgramType", 2);

        ShareInfo shareInfo;
        // "qq" and "wx_moment" give fixed share types. Every other channel is shared to a wx
        // friend, where shareType 3 is a mini-program card, 4 launches a mini program, and any
        // other value is a plain link. For example, channel "wx" with shareType 4 uses only path,
        // userName and miniProgramType.
        switch (channel) {
            case "qq":
                shareInfo = QQShare.create(title, content, thumbUrl, shareUrl);
                break;
            case "wx_moment":
                shareInfo = WxMomentShare.create(title, content, thumbUrl, shareUrl);
                break;
            default:
                switch (shareType) {
                    case 3:
                        shareInfo = WxFriendShare.createMiniProgram(title, thumbUrl, shareUrl, path, userName, miniProgramType);
                        break;
                    case 4:
                        shareInfo = WxFriendShare.createLaunchMiniProgram(path, userName, miniProgramType);
                        break;
                    default:
                        shareInfo = WxFriendShare.create(title, content, thumbUrl, shareUrl);
                        break;
                }

        }

        return shareInfo;
    }

    @Override
    protected int getMenuResId() {
        // Returns the activity's layout resource, not a menu.
        return R.layout.activity_webview;
    }

    @Override
    protected void onPageLoaded(boolean success) {
        // The progress bar is hidden whatever the outcome. A successful load shows the WebView and
        // hides the error and refresh views. A failed load brings the toolbar back and resets the
        // back item to the default listener, so the user can leave a broken page.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (success) {
            setupChromeClient();
        } else {
            if (!isToolbarShown()) {
                showToolbar();
            }

            View backView = getActivity().findViewById(R.id.navigation_back);
            backView.setOnClickListener(backClickListener);
        }
    }

    @Override
    protected void onProgressChanged2(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    protected void onPageStartedHook() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean handleReceivedError(int errorCode, String description, String failingUrl) {
        // When the base class does not handle the error itself, the WebView is swapped for the
        // error and refresh views.
        boolean overridden = super.handleReceivedError(errorCode, description, failingUrl);

        if (!overridden) {
            setupWebViewClient();
        }

        return overridden;
    }

    /**
     * Despite its name, this only switches the UI to the error state. setupChromeClient below
     * switches it back.
     */
    private void setupWebViewClient() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    private void setupChromeClient() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Non-null only while the page has installed a back method, set up in
     * android_js_call_add_navigation_back_item. onKeyDown checks it before routing the hardware
     * back key to the page.
     */
    private View.OnClickListener backClickListener2;

    @Override
    protected void initViews() {
        // The base views are set up first. The refresh view stays hidden until a load error, and
        // clicking it reloads the page.
        super.initViews();

        progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
        errorView = (View) findViewById(R.id.ll_web_error);
        refreshView = (View) findViewById(R.id.ll_refresh);
        refreshView.setVisibility(View.GONE);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyImage.setImageResource(R.drawable.bg_net_work_error);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setText("网络异常，请刷新重试");
        refreshView.setOnClickListener(reloadClickListener);


    }

    /**
     * Methods shared by the page through nativeCode. Calls that return headers or the token give
     * an empty string unless the current URL passes WebUrls.isAppPage.
     */
    public class BaseNativeInterface {

        @JavascriptInterface
        public void finish() {
            // Finishes the activity directly, without going through onBackPressed, so it still
            // works while isLoading blocks the back key.
            getActivity().finish();
        }

        @JavascriptInterface
        public String getApiHeaders(final String url) {
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            return HttpInterceptor.getApiHeaders(url);
        }


        @JavascriptInterface
        public int getUserId() {
            return HttpInterceptor.getUserId();
        }

        @JavascriptInterface
        public String getUserToken() {
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            return HttpInterceptor.getUserToken();
        }

        @JavascriptInterface
        public void hideNavigationBar() {
            // Toolbar changes are posted to the WebView's queue so they run on the main thread.
            // showNavigationBar does the same.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    hideToolbar();
                }
            });

        }

        @JavascriptInterface
        public void showNavigationBar() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    showToolbar();
                }
            });

        }

        @JavascriptInterface
        public void openForceBackFinish() {
            // The page switches disableBack on here and off through closeForceBackFinish. This
            // class only writes the flag.
            disableBack = true;
        }

        @JavascriptInterface
        public void closeForceBackFinish() {
            disableBack = false;
        }

        /**
         * Does nothing once finishing. An empty title hides the action bar's custom view.
         * Otherwise a text action is shown that runs the given callback as script text when
         * tapped, not as a function name, so the page must pass a complete call.
         */
        @JavascriptInterface
        public void showTitleMenu(final String title, final String callback) {
            if (isFinishing()) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(title)) {
                        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
                            getSupportActionBar().getCustomView().setVisibility(View.GONE);
                        }
                    } else {
                        setCustomTextTitle(title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.loadUrl("javascript:" + callback);
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void blockBackEvent() {
            // Sets the same flag as the can_finish=false extra, blocking the system back key for
            // the rest of this activity's life.
            isLoading = true;
        }


        @JavascriptInterface
        public String get_phone_imei() {
            // Falls back to a fixed placeholder string when the telephony service is missing or
            // returns an empty device id. In debug builds the returned value is also shown as a
            // toast.
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = "";
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "000000000000000";
            }

            if (DevUtil.isDebug()) {
                ToastUtils.show(deviceId);
            }

            return deviceId;
        }
    }

    /**
     * Set in onCreate from the "aciton" extra, with -1 as the default. Only
     * androidDepositeCallBack reads it: -1, -2 and -3 choose its branches, and any other value
     * just finishes.
     */
    private long actionId = -1;

}
