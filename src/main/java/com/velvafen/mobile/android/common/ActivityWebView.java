/*
 * Hosts a web page inside the app and exposes two JavaScript bridges to it: "nativeCode" for the
 * older direct-call methods and "nativeCodeV2" for methods that take JSON arguments. Through them
 * the page drives native UI, WeChat and Alipay payments, sharing, photo and contact picking, and a
 * customizable navigation bar. Native results go back to the page as loadUrl("javascript:...")
 * calls, for example after a pay broadcast, an avatar upload or a contact choice. State is shared
 * through webView, which onDestroy sets to null, through the back flags and backClickListener, and
 * through actionId, which onCreate reads from the launch extras. The receiver that onCreate
 * registers is unregistered in onDestroy.
 */
package com.velvafen.mobile.android.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.g_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.data.ActivityHelper;
import com.velvafen.mobile.android.data.AlertTracker;
import com.velvafen.mobile.android.common.base.BaseWebviewActivity;
import com.velvafen.mobile.library.utils.JDDeviceInfo;
import com.velvafen.mobile.android.common.network.HeaderSigner;
import com.velvafen.mobile.android.common.pay.AliPayHelper;
import com.velvafen.mobile.android.common.pay.AliPayUtils;
import com.velvafen.mobile.android.common.push.ClockSyncStore;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.common.rxserver.RxServerHolder;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.android.event.WebViewClosedEvent;
import com.velvafen.mobile.android.home.ActivityMain;
import com.velvafen.mobile.android.home.debug.adapter.CameraPermissionListener;
import com.velvafen.mobile.android.activity.ActivitySetting;
import com.velvafen.mobile.android.order.operation.ActivityMyPhotos;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.delivery.pojo.ContactInfo;
import com.velvafen.mobile.android.pojo.NavigationBarItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.android.utils.DialogHelper;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.utils.PayTips;
import com.velvafen.mobile.android.utils.PhoneUtils;
import com.velvafen.mobile.android.utils.PhotoPickHelper;
import com.velvafen.mobile.android.utils.PhotoUploader;
import com.velvafen.mobile.android.utils.share.ShareBase;
import com.velvafen.mobile.android.utils.share.ShareManager;
import com.velvafen.mobile.android.utils.share.ShareModel;
import com.velvafen.mobile.android.utils.share.bean.QQShare;
import com.velvafen.mobile.android.utils.share.bean.WxMomentShare;
import com.velvafen.mobile.android.utils.share.bean.WxShare;
import com.velvafen.mobile.android.wxapi.WXPayHelper;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.velvafen.mobile.library.http.JsonSerializer;
import web.urls.WebUrls;
import com.velvafen.mobile.delivery.pojo.Config;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.NavigationBarUtils;
import com.pelbeza.commons.tools.NetworkUtils;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.SystemSettingsUtils;
import com.pelbeza.commons.tools.ToastUtils;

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

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不推荐使用nativeCode，请尽量使用nativeCodeV2，请不要在nativeCode的基础上增加内容
 */
@Route(path = "/webView/activity")
@SuppressLint("SetJavaScriptEnabled")
public class ActivityWebView extends BaseWebviewActivity {

    /**
     * Injected in onCreate; its updateAvatar call is the last step of the avatar upload chain that
     * starts in normalizeUrl.
     */
    @Inject
    AlertTracker avatarApi;
    /**
     * Used by androidDepositeCallBack, and only when actionId is -2, to commit a debt repayment.
     */
    @Inject
    ActivityHelper userApi;

    /**
     * Shorthand that shows the title bar; buildIntentWithFrom and buildIntentWithAction both build
     * on this factory.
     */
    public static Intent buildIntent(Context context, String url) {
        return ActivityWebView.buildUrlIntent(context, url, true);
    }

    /**
     * Delegates to createIntent with this class as the target, so the URL and title bar flag
     * travel as launch extras.
     */
    public static Intent buildUrlIntent(Context context, String url,
                                        boolean showTitleBar) {
        return createIntent(context, ActivityWebView.class, url, showTitleBar);
    }

    /**
     * Same as buildUrlIntent, but also carries a fixed header title for the page.
     */
    public static Intent buildUrlIntentWithTitle(Context context, String url,
                                                 String title, boolean showTitleBar) {
        return createIntentWithHeader(context, ActivityWebView.class, url, title, showTitleBar);
    }

    /**
     * onDestroy reads the "from" extra and posts WebViewClosedEvent(2) only when its value is 1;
     * any other value, or no extra, posts nothing.
     */
    public static Intent buildIntentWithFrom(Context context, String url, int from) {
        Intent webViewIntent = buildIntent(context, url);
        webViewIntent.putExtra("from", from);
        return webViewIntent;
    }

    /**
     * After the base toggles the toolbar, the web view is resized to the screen height minus the
     * status bar, and minus the navigation bar height as well while the toolbar is visible. With a
     * 1920 px screen, a 60 px status bar and a 144 px bar, that gives 1716 px when visible and
     * 1860 px when hidden.
     */
    @Override
    protected void setToolbarVisibility(int visibility) {
        super.setToolbarVisibility(visibility);
        if (webView == null) return;
        ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
        int navigationBarHeight = NavigationBarUtils.getHeight(getActivity());
        int height = DensityUtils.getScreenHeight(getActivity()) - StatusBarUtils.getHeight(getActivity());
        webViewLayoutParams.height = visibility == View.VISIBLE ? height -
                navigationBarHeight : height;
        webView.setLayoutParams(webViewLayoutParams);
    }

    /**
     * Starts from the full screen height. The navigation bar height is subtracted only when
     * navBarVisibility equals View.VISIBLE (0), and the status bar height only when
     * statusBarVisibility is -1, so here -1 means the status bar is showing. For a 1920 px screen,
     * a 144 px bar and a 60 px status bar: (-1, 0) keeps 1920, and (0, -1) gives 1716.
     */
    protected void updateWebViewHeight(int navBarVisibility,
                                       int statusBarVisibility) {
        if (webView == null) return;
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        int h = DensityUtils.getScreenHeight(getActivity());
        if (navBarVisibility == View.VISIBLE) {
            h -= NavigationBarUtils.getHeight(getActivity());
        }

        if (statusBarVisibility == -1) {
            h -= StatusBarUtils.getHeight(getActivity());
        }
        lp.height = h;
        webView.setLayoutParams(lp);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Uses the H_0 color from Marshmallow on, and a transparent bar on older versions.
        StatusBarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .M ? R.color.H_0 : R.color.transparent);
        // Only before Lollipop is the title bar padded to sit clear of the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            StatusBarUtils.fitTitleBar(this, findViewById(R.id.title_bar));
        // Dark mode is always switched on here; a page can change it later through
        // setStatusBarTheme.
        StatusBarUtils.setDarkMode(getActivity(), true);
    }

    /**
     * Deposit flow marker. onCreate reads it back from the key that buildIntentWithAction writes.
     * It defaults to -1, and androidDepositeCallBack branches on -1, -2 and -3.
     */
    private long actionId = -1;

    /**
     * Adds the action id under the same key that onCreate reads, so the two spellings must stay
     * identical.
     */
    public static Intent buildIntentWithAction(Context context, String url,
                                               long actionId) {
        return ActivityWebView.buildUrlIntent(context, url, true).putExtra
                ("aciton", actionId);
    }

    /**
     * ARouter field injection runs before the base view setup starts.
     */
    @Override
    protected void initViews() {
        ARouter.getInstance().inject(this);
        super.initViews();
    }

    /**
     * super.onCreate must run before the component injection and before webView is used. Both
     * bridge objects are created as field initializers, so they already exist when they are
     * registered here.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        // Without a web view there is nothing to host. Finishing and returning here keeps every
        // later step in onCreate from dereferencing a null view.
        if (webView == null) {
            finish();
            return;
        }

        // Each object becomes a global of that name in the page's JavaScript; the page then calls
        // its bridge methods through that name.
        webView.addJavascriptInterface(nativeCodeInterface, "nativeCode");
        webView.addJavascriptInterface(nativeCodeV2Interface, "nativeCodeV2");
        // Stored WebView passwords are turned off only on API 18 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){
            webView.getSettings().setSavePassword(false);
        }
        // The remote config key "android_load_with_overview_mode" defaults to 1, so wide viewport
        // and overview mode stay on unless the config sets another value.
        if (ConfigUtils.getInt("android_load_with_overview_mode", 1) == 1) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        // Registered with the application context's LocalBroadcastManager. onDestroy must
        // unregister it through the same manager, or the receiver outlives the activity.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(wxPayReceiver,
                        new IntentFilter() {
                            {
                                addAction(WX_PAY_ACTION);
                                addAction(WX_SHARE_ACTION);
                            }
                        });

        // A missing extra leaves actionId at -1, which androidDepositeCallBack treats as the plain
        // deposit case.
        actionId = getParams().getLong("aciton", -1);
        DevUtil.d("ActivityWebView", "网页extra" + actionId);

        // When the launcher passes can_finish=false, the back button is hidden and onBackPressed
        // ignores the system back key.
        if (!getParams().getBoolean("can_finish", true)) {
            backBlocked = true;
            findViewById(R.id.navigation_back).setVisibility(View.GONE);
        }
        // Reports a click on the push message that launched this screen; the method returns at
        // once unless the launch came from a notification.
        onCloseClicked();
    }

    /**
     * A reused instance gets its new launch intent here, so the push-click report runs again for
     * it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onCloseClicked();
    }

    @Override
    protected int getActionMenuId() {
        // Supplies the activity_webview layout resource through this hook.
        return R.layout.activity_webview;
    }

    @Override
    protected boolean hasCustomTitleBar() {
        return true;
    }

    /**
     * Does nothing unless source_from equals "from_notification" and push_id is non-empty. It then
     * reports the click to the server and, on success, marks the locally stored PushMessage with
     * ClickFeedback. Server errors and failures are ignored.
     */
    private void onCloseClicked() {
        if (!"from_notification".equals(getParams().getString("source_from", ""))) {
            return;
        }

        final String pushId = getParams().getString("push_id");
        if (TextUtils.isEmpty(pushId)) return;
        RxServerHolder.ApiContainer.getInstance().pushApi().clickPush(pushId)
                .compose(ResponseTransformer.transform(this, false))
                .subscribe(new ResponseSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The toast appears only in debug builds.
                        if (DevUtil.isDebug()) {
                            ToastUtils.show("回调成功了");
                        }
                        // If no message is stored under pushId, setFeedback throws, and the catch
                        // swallows it so the subscriber does not fail.
                        try {
                            PushMessage pushMessage = ClockSyncStore.getMessage(pushId);
                            pushMessage.setFeedback(PushMessage.FeedbackType.ClickFeedback);
                            ClockSyncStore.saveMessage(pushMessage);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onFailure(BaseException error) {
                    }
                });
    }

    /**
     * While backBlocked is set, the system back press is swallowed entirely and the activity stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; a missing unregister would keep delivering pay and
        // share results to a destroyed page.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(wxPayReceiver);
        // The web view is detached from its parent before destroy and then nulled. Later async
        // callbacks, such as the Alipay result or the upload success, check for null and skip
        // their page calls.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The closed event is posted only for launches from buildIntentWithFrom with from = 1.
        if (getParams().getInt("from", 0) == 1) {
            eventBus.post(new WebViewClosedEvent(2));
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history and a custom back listener was installed by
        // android_js_call_add_navigation_back_item, the back key runs that listener (which calls
        // the page's JS method) and is consumed. Otherwise the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (backClickListener != null) {
                backClickListener.onClick(backView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // Only results that PhotoPickHelper accepts as photo requests are handled here; everything
        // else goes to the base class.
        if (PhotoPickHelper.isPhotoRequest(requestCode)) {
            if (Activity.RESULT_OK == resultCode) {
                // Request 111 returns the circle-cropped image. It is uploaded only if the network
                // is available; otherwise a network-error toast is shown and nothing else happens.
                if (111 == requestCode) {
                    Uri croppedImageUri = ActivityCircleImageCrop.getOutputUri(data);
                    if (!NetworkUtils.isAvailable(getApplicationContext())) {
                        ToastUtils.show("网络异常，请稍后再试！");
                        return;
                    }
                    normalizeUrl(croppedImageUri.getPath()); // 上传
                } else if (102 == requestCode) {
                    chooseContact2(data);
                } else {
                    // Any other accepted request is a fresh camera or gallery photo. Compression
                    // runs inside Flowable.create so its outcome flows through the same
                    // ResponseTransformer pipeline. It emits success when a PhotoTaker exists and
                    // failed("") when it does not.
                    Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                        @Override
                        public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                            PhotoTaker mPhotoTaker = photoPicker.getPhotoTaker();
                            if (mPhotoTaker != null) {
                                mPhotoTaker.setOriginFilePath(PhotoPickHelper.originFilePath);
                                // width holds the screen height and heigth the screen width, and
                                // the larger of the two becomes the max size. On a 1080x1920
                                // screen the cap is 1920 either way.
                                int width = DensityUtils.getScreenHeight(HandlerUtils.getContext());
                                int heigth = DensityUtils.getScreenWidth(HandlerUtils.getContext());
                                mPhotoTaker.setMaxSize(width < heigth ? heigth : width);
                                mPhotoTaker.compressPhoto(getActivity(), data);
                                e.onNext(ResponseBody.success());
                            } else {
                                e.onNext(ResponseBody.failed(""));
                            }
                        }
                    }, BackpressureStrategy.BUFFER).compose(ResponseTransformer.transform(this, false))
                            .as(autoDisposable()).subscribe(new ResponseSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            // The compressed file is handed to the crop screen, whose result
                            // returns under request 111 and is then uploaded.
                            Uri imageUri = Uri.fromFile(
                                    new File(photoPicker.getPhotoTaker().getFilePath()));
                            startImageCrop(getActivity(), imageUri);
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtils.show(t.getMessage());
                        }

                        @Override
                        public void onFailure(BaseException error) {
                        }
                    });
                }
            }
            // These result codes, not RESULT_OK, make the picker reopen the gallery (101) or the
            // camera (100).
            if (101 == resultCode) {
                PhotoPickHelper.openGallery(this);
            }
            if (100 == resultCode) {
                PhotoPickHelper.openCamera(this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Despite its name, this uploads the image at path as the user's avatar. Each step starts only
     * after the previous one succeeds: fetch a Qiniu signature, upload the file with it, save the
     * returned URL as the avatar, then tell the page and the rest of the app.
     */
    private void normalizeUrl(final String path) {
        RxServerHolder.ApiContainer.getInstance().uploadApi().getQiniuSignature().compose(ResponseTransformer.transform
                (this, false))
                .as(autoDisposable()).subscribe(new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                final SignatureInfoV2.Qiniu qiniu = responseBody.getContentAs
                        (SignatureInfoV2.class).getQiniu();
                PhotoUploader.upload(qiniu, path, "", null, true).compose
                        (ResponseTransformer.transform(getMvpView(), false))
                        .as(getMvpView().autoDisposable())
                        .subscribe(new ResponseSubscriber<ResponseBody>() {

                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                uploadAvatar();
                            }

                            // Skips the avatar update when the upload produced no URL or when the
                            // stored user id is 0.
                            private void uploadAvatar() {
                                if (TextUtils.isEmpty(qiniu.getUrl()) ||
                                        Transporter.getUserId() == 0) {
                                    return;
                                }
                                avatarApi.updateAvatar(qiniu.getUrl()).compose(ResponseTransformer
                                        .transform
                                                (getMvpView(), false)).as
                                        (getMvpView().autoDisposable()).subscribe(new
                                        ResponseSubscriber<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody
                                                                          body) {
                                        // reloadUserAvatar() lets the page refresh its own image,
                                        // and AvatarUpdateEvent notifies native screens on the
                                        // event bus.
                                        ToastUtils.showSuccess("上传成功");
                                        if (webView != null) {
                                            webView.loadUrl("javascript:reloadUserAvatar()");
                                        }
                                        eventBus.post(new AvatarUpdateEvent());
                                    }


                                    // When the server sent a response, the default failure
                                    // handling shows its message. Otherwise a generic
                                    // upload-failure toast is shown.
                                    @Override
                                    public void onFailure(BaseException error) {
                                        if (getResponse() != null){
                                            super.onFailure(error);
                                        } else {
                                            ToastUtils.showError("上传失败");
                                        }
                                    }

                                });
                            }
                        });
            }
        });
    }

    /**
     * Reads the contact picked under request 102. With exactly one number the contact goes
     * straight to the page's onGetContactInfo. With any other count, including none, a list dialog
     * lets the user pick.
     */
    private void chooseContact2(Intent data) {
        PhoneUtils.readContact(this, data, new PhoneUtils.ContactCallback() {
            @Override
            public void onContactRead(final ContactInfo contact) {
                final List<String> phones = contact.getPhones();
                if (phones.size() == 1) {
                    // JSONObject.quote turns contact.toString() into a quoted JavaScript string
                    // literal with escapes, so it arrives as a single argument.
                    webView.loadUrl("javascript:onGetContactInfo(" + JSONObject.quote(contact.toString()) + ")");
                } else {
                    DialogHelper.showListDialog(ActivityWebView.this,
                            "选择号码",
                            phones,
                            new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The chosen number is moved to the front of phones before the
                                    // contact is sent again. For [A, B, C] and position 2 the list
                                    // becomes [C, A, B]; remove drops only the first equal entry.
                                    String firstPhone = phones.get(position);
                                    phones.remove(firstPhone);
                                    phones.add(0, firstPhone);
                                    webView.loadUrl("javascript:onGetContactInfo(" + JSONObject.quote(contact.toString()) + ")");
                                }
                            },
                            null);
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.show("选择联系人失败，请检查是否开启了读取通讯录权限");
            }
        });
    }

    /**
     * Starts a VIEW intent for url only when some activity can handle it. Otherwise errorToast is
     * posted to the main handler, because bridge methods reach this point off the UI thread.
     */
    private void openThirdApp(String url, final String errorToast) {
        Uri uri = Uri.parse(url);
        Intent mIntent = new Intent("android.intent.action.VIEW", uri);
        if (canHandleIntent(this, mIntent)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(errorToast);
                }
            });
        }
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void finish() {
            getActivity().finish();
        }

        @JavascriptInterface
        public String getApiHeaders(String url) {
            // The gate checks currentUrl, the page now loaded, not the url argument. A page that
            // WebUrls.isAppPage rejects gets an empty string instead of headers.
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
            // Same app-page gate as getApiHeaders; a rejected page receives "" rather than the
            // token.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            return HttpInterceptor.getUserToken();
        }

        @JavascriptInterface
        public void hideNavigationBar() {
            // Posted to the web view so hideNavBar runs on the UI thread and not on the bridge
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    hideNavBar();
                }
            });
        }

        @JavascriptInterface
        public void showNavigationBar() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    showNavBar();
                }
            });
        }

        @JavascriptInterface
        public void openForceBackFinish() {
            // Sets webBackDisabled; closeForceBackFinish clears it again.
            webBackDisabled = true;
        }

        @JavascriptInterface
        public void closeForceBackFinish() {
            webBackDisabled = false;
        }

        @JavascriptInterface
        public void showTitleMenu(final String title, final String js) {
            // Skipped while finishing. An empty title hides the action bar's custom view. Any
            // other title becomes a text button that runs js in the page as "javascript:" + js
            // when clicked.
            if (!isFinishing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(title)) {
                            if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
                                getSupportActionBar().getCustomView()
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            setCustomTextButton(title, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + js);
                                }
                            });
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void blockBackEvent() {
            // onBackPressed ignores the system back key for as long as backBlocked stays set.
            backBlocked = true;
        }

        @JavascriptInterface
        public String get_phone_imei() {
            String imei = "";
            TelephonyManager mTelephonyMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                // A null or empty device id is replaced by fifteen '0' characters, so the page
                // always gets a non-empty string. Debug builds also toast the value.
                imei = mTelephonyMgr.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                imei = "000000000000000";
            }
            if (DevUtil.isDebug()) {
                ToastUtils.show(imei);
            }
            return imei;
        }
    }


    /**
     * Registered as "nativeCode". It keeps every base bridge method and adds navigation, result,
     * and payment calls.
     */
    @Deprecated
    public class LegacyJavaScriptInterface extends JavaScriptInterface {
        @JavascriptInterface
        public void goToNewTaskList() {
            Intent intent = new Intent(ActivityWebView.this, ActivityMain.class);
            intent.putExtra("tab_item", 0);
            // CLEAR_TOP brings an existing main activity forward, clearing the activities above
            // it, and tab_item 0 selects its first tab.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityWebView.this.startActivity(intent);
        }

        @JavascriptInterface
        public void finishToMain() {
            startActivity(new Intent(ActivityWebView.this, ActivityMain.class));
            finish();
        }

        @JavascriptInterface
        public void goToSettings() {
            startActivity(newIntent(ActivitySetting.class));
        }

        @JavascriptInterface
        public void goToUploadIdCard() {
            // Opens the route with this fixed code and passes the caller's name.
            AppNavigator.open("930818", "ActivityWebView");
        }

        @JavascriptInterface
        public void goToMyPhotos() {
            startActivity(ActivityMyPhotos.getLaunchIntent(ActivityWebView.this));
        }

        @JavascriptInterface
        public void goToOrderDetailPage(final long supplierOrderId) {
            DevUtil.d("ActivityWebView", "Native Method : goToOrderDetailPage()");
            // The detail screen opens over the app's current top activity, as reported by the
            // application's lifecycle tracker, which is not necessarily this activity.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                    OrderOperationPresenter.getInstance().openOrderDetail(activity, supplierOrderId);
                }
            });
        }

        @JavascriptInterface
        public void showSettingMenu() {
            if (!isFinishing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCustomImageButton(R.drawable.setting_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(newIntent(ActivitySetting.class));
                            }
                        });
                    }
                });
            }
        }

        /**
         * Gives a caller that used startActivityForResult RESULT_OK; finishWithResultCancel gives
         * RESULT_CANCELED.
         */
        @JavascriptInterface
        public void finishWithResultOK() {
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
            DevUtil.d("webview", "hideBack");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // setDisplayOptions(options, mask) changes only the bits in the mask. Since
                    // HOME_AS_UP is the only masked bit and is absent from options, the up arrow
                    // is cleared and the other options stay as they were.
                    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_HOME_AS_UP);
                }
            });
        }

        @JavascriptInterface
        public void androidWXPay(String wxPayJson) {
            DevUtil.d("ActivityWebView", wxPayJson);
            // The JSON is parsed into WXPay and copied field by field into a PayReq. The pay
            // result returns later as a WX_PAY_ACTION broadcast, which wxPayReceiver forwards to
            // onAndroidWxPayCallBack.
            WXPay wxPay = JSON.parseObject(wxPayJson, WXPay.class);
            PayReq req = new PayReq();
            req.appId = wxPay.getAppid();
            req.partnerId = wxPay.getPartnerid();
            req.prepayId = wxPay.getPrepayid();
            req.packageValue = wxPay.getPackageValue();
            req.nonceStr = wxPay.getNoncestr();
            req.timeStamp = wxPay.getTimestamp();
            req.sign = wxPay.getSign();
            WXPayHelper.pay(req);
        }

        @JavascriptInterface
        public void androidAliPay(String aliPayJson) {
            DevUtil.d("ActivityWebView", aliPayJson);
            // Exceptions are only logged, so the page gets no reply for a failed start. Results
            // that do arrive come through aliPayHelper's callback.
            try {
                AliPayUtils.pay(getActivity(), aliPayHelper, aliPayJson);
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

    //新版交互，json方式交互
    public class JavaScriptInterfaceV2 extends JsonJavaScriptInterface {


        /**
         * Set when setScreenModel hides the navigation bar on entering full screen, so leaving
         * full screen shows the bar again only in that case.
         */
        private boolean isLastHidedToolbar = false;
        private boolean hasCallback = true;

        /**
         * Converts the status bar height from pixels to dp with DensityUtils.px2dp, and reports 0
         * below KitKat.
         */
        public float getStatusBarHeightDp(JSONObject object) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return 0;
            }
            int statusBarHeight1 = DensityUtils.getStatusBarHeight(getApplicationContext());
            float f = DensityUtils.px2dp(getApplicationContext(), statusBarHeight1);
            return f;
        }


        // 是否屏蔽statusBar
        public void setScreenModel(final JSONObject args) {

            // state defaults to true. Entering full screen hides a visible navigation bar and the
            // status bar, then calls updateWebViewHeight(-1, 0), which subtracts nothing. Leaving
            // shows the bar again only if this method hid it (navBar 0 subtracts its height, -1
            // does not) and then subtracts the status bar. Example: 1920 screen, 144 bar, 60
            // status gives 1716 when the bar is restored and 1860 when it is not.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean state = args.optBoolean("state", true);
                    if (state) {
                        if (isNavBarVisible()) {
                            hideNavBar();
                            isLastHidedToolbar = true;
                        }
                        StatusBarUtils.hide(getActivity());
                        updateWebViewHeight(-1, 0);
                    } else {
                        int navBar = 0;
                        if (isLastHidedToolbar) {
                            showNavBar();
                        } else {
                            navBar = -1;
                        }
                        StatusBarUtils.show(getActivity());
                        updateWebViewHeight(navBar, -1);

                    }
                }
            });
        }

        //statusBar上的字体颜色，是黑还是白，true为黑色，false为白色
        public void setStatusBarTheme(final JSONObject args) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // isDark defaults to false, which gives white status bar text.
                    boolean isDark = args.optBoolean("isDark", false);
                    StatusBarUtils.setDarkMode(getActivity(), isDark);
                }
            });
        }

        //截取当前页面并分享
        public void shareCurrentScreen(final JSONObject args) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The capture is scaled to half size when wider than 1000 px and to 0.8
                    // otherwise. A 1080 px capture shares at 540 px, a 720 px one at 576 px.
                    Bitmap screenShot = ImageUploader.captureView(webView);
                    Bitmap shareBmp = null;
                    if (screenShot.getWidth() > 1000) {
                        shareBmp = ImageUploader.scale(screenShot, 0.5f);
                    } else {
                        shareBmp = ImageUploader.scale(screenShot, 0.8f);
                    }
                    // A missing pageId becomes 0. When the share UI hides, the page is told
                    // through androidHiddenShare().
                    int pageId = args.optInt("pageId");
                    ShareManager.getInstance()
                            .shareScreenshot(getActivity(),
                                    shareBmp,
                                    webView,
                                    pageId,
                                    new ShareManager.OnHideListener() {
                                        @Override
                                        public void onHide() {
                                            webView.loadUrl("javascript:androidHiddenShare()");
                                        }
                                    });
                }
            });
        }

        //将web内容保存为图片
        public void saveContentAsImage(final JSONObject object) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The save runs only inside onPermissionOk, after the storage permission
                    // request succeeds.
                    com.qw.soul.permission.c_2 manager = com.qw.soul.permission.c_2.a();
                    manager.a(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new
                            CameraPermissionListener() {
                                @Override
                                public void onPermissionOk(com.qw.soul.permission.bean.a_2 permission) {
                                    createProgressDialog(2, "图片保存中").show();
                                    try {
                                        Bitmap screenShot = ImageUploader.captureView(webView);
                                        // insertImage returns the new image's URL string, or null
                                        // when the insert fails. For a null result the dialog is
                                        // still dismissed, but there is no scan, toast or page
                                        // callback.
                                        String url = MediaStore.Images.Media.insertImage(getContentResolver(), screenShot, "webShot", "courier");
                                        dismissAllDialogs();
                                        if (!TextUtils.isEmpty(url)) {
                                            // The scan makes the new image visible to gallery
                                            // apps; then saveContentAsImageCallBack() tells the
                                            // page the save finished.
                                            MediaScannerConnection.scanFile(HandlerUtils.getContext(), new String[]{url}, null, null);
                                            ToastUtils.show("保存完成");
                                            webView.loadUrl("javascript:saveContentAsImageCallBack()");
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.show("保存失败");
                                        dismissAllDialogs();
                                    }
                                }
                            });
                }
            });
        }


        //分享到，微信，朋友圈，qq
        public void shareChannelList(JSONObject object) {
            // Every key whose value is a JSON object becomes one channel. The key is written into
            // that object as "channel" before buildShareInfo reads it, and non-object values such
            // as shareTitle are skipped. {"shareTitle":"X","qq":{...},"wx_moment":{...}} yields
            // two items, ordered as keys() returns them.
            final String shareTitle = object.optString("shareTitle", "分享到");
            final List<ShareModel> shareItems = new ArrayList<>();
            Iterator<String> nameItr = object.keys();
            while (nameItr.hasNext()) {
                try {
                    String key = nameItr.next().toString();
                    JSONObject subJson = object.optJSONObject(key);
                    if (subJson != null) {
                        subJson.put("channel", key);
                        ShareModel shareInfo = buildShareInfo(subJson);
                        shareItems.add(shareInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            webView.post(new Runnable() {
                @Override
                public void run() {

                    // The dialog is not shown if the activity is gone or finishing by the time the
                    // posted runnable runs.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
                        return;
                    ShareManager.getInstance().showShareDialog(
                            getActivity(),
                            shareTitle,
                            shareItems);
                }
            });
        }

        //通过Intent打开系统，各系统的设置项
        public void goSystemSettings(final JSONObject object) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // A missing action becomes 0; SystemSettingsUtils.open maps the number to a
                    // settings screen.
                    int type = object.optInt("action", 0);
                    SystemSettingsUtils.open(getActivity(), type);
                }
            });
        }

        public void chooseContact(JSONObject object) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Request code 102 routes the picked contact through onActivityResult to
                    // chooseContact2.
                    PhoneUtils.pickContact(ActivityWebView.this, 102);
                }
            });
        }

        public void setupBackPress(final JSONObject args) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // enable defaults to true, so a call without arguments turns back handling on.
                    backEnabled = args.optBoolean("enable", true);
                }
            });
        }


        //获取用户本地的信息
        public String android_js_call_staff_info(JSONObject object) {
            // Gated to app pages like the other header getters. The base headers gain grade,
            // User-Name and User-Phone only when a Transporter is stored, and the map is returned
            // as a JSON string.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            Map<String, String> staffHeader = HttpInterceptor.buildHeaders();
            Transporter transporter = Transporter.get();
            if (transporter != null) {
                staffHeader.put("grade", transporter.getGrade() + "");
                staffHeader.put("User-Name", transporter.getName());
                staffHeader.put("User-Phone", transporter.getPhone());
            }
            DevUtil.d("ActivityWebView", JSON.toJSONString(staffHeader));
            return JSON.toJSONString(staffHeader);
        }

        @Override
        public String android_js_call_signed_header(JSONObject object) throws JSONException {
            // Returns "" outside app pages. getString throws JSONException when "content" is
            // missing, and the method passes that on to its caller.
            if (!WebUrls.isAppPage(currentUrl)) {
                return "";
            }
            String url = object.getString("content");
            return HeaderSigner.sign(url);
        }

        @Override
        public String config_params_all(JSONObject object) {
            // Writes one "name : value" line per stored config. Configs a=1 and b=2 give "a : 1\nb
            // : 2\n", and an empty config list gives "".
            StringBuffer sb = new StringBuffer();
            List<Config> configList = ConfigUtils.getAll();
            if (!CollectionUtils.isEmpty(configList)) {
                for (Config config : configList) {
                    sb.append(config.getParamName());
                    sb.append(" : ");
                    sb.append(config.getParamValue());
                    sb.append("\n");
                }
            }
            return sb.toString();
        }

        @Override
        public String getNetIp(JSONObject object) {
            return JDDeviceInfo.getNetIp();
        }


        public void androidDepositeCallBack(JSONObject object) {
            int status = object.optInt("status");
            DevUtil.d("ActivityWebView", "网页回调 " + status + "levelId " + actionId);

            // Only status 1 counts as success, and a missing status reads as 0, a failure. Each
            // branch is chosen by the actionId the page was launched with; any value other than
            // -1, -2 or -3 skips straight to finish.
            boolean success = status == 1;
            if (actionId == -1) {
                if (success) {
                    ToastUtils.show("支付成功");
                } else {
                    ToastUtils.show("支付失败");
                }
                // The default deposit case toasts the outcome and returns to the deposit screen
                // whatever the status was.
                AppNavigator.backToDeposit();
            } else if (actionId == -2) {
                if (success) {
                    // The repayment commit is asynchronous. The activity finishes right away, and
                    // DebtRepayCommitSuccessEvent is posted on the event bus once the server
                    // answers.
                    userApi.commitDebtRepay(Transporter.getUserId()).subscribe(new ApiSubscriber<String>() {
                        @Override
                        public void onResult(String response) {
                            eventBus.post(new DebtRepayCommitSuccessEvent());
                        }
                    });
                } else {
                    ToastUtils.showError(PayTips.getFailedTip());
                }
            } else if (actionId == -3) {
                if (success) {
                    ActivityMain.start(getActivity(), "from_deposit_charge_type");
                    // The deposit URL ends with the user id and a slash, so for user 123 it
                    // becomes getDepositUrl() + "123/".
                    startActivity(buildIntent(getActivity(), WebUrls.getDepositUrl() +
                            Transporter.getUserId() + "/"));
                } else {
                    ToastUtils.showError(PayTips.getFailedTip());
                }
            }

            // Every path, success or failure, closes this page.
            finish();
        }

        public void android_js_take_user_avatar(JSONObject object) {
            // Nothing opens when need_round is false. Otherwise source_type 1 opens the camera,
            // and any other value, including the default 2, opens the gallery.
            boolean need_round = object.optBoolean("need_round", true);
            int fromType = object.optInt("source_type", 2);
            if (need_round) {
                if (fromType == 1) {
                    PhotoPickHelper.openCamera(ActivityWebView.this);
                } else {
                    PhotoPickHelper.openGallery(ActivityWebView.this);
                }

            }
        }

        public void android_js_call_navigation_items_desc(JSONObject object) {

        }

        public void android_js_call_hide_navigation_item(JSONObject object) {
            // Integer.valueOf throws on a non-numeric index. Indices 0 and 1 hide the back or
            // close text with its badge, and 2 and 3 also hide their container. Any other index
            // leaves all three references null, so nothing is hidden.
            NavigationBarItem item = JsonSerializer.fromJson(object.toString(), NavigationBarItem.class);
            if (item == null) return;
            if (!TextUtils.isEmpty(item.getIndex_in_navigation_bar())) {

                int index_in_navigation_bar = Integer.valueOf(item.getIndex_in_navigation_bar());

                TextView textView = null;
                View backgView = null;
                TextView numView = null;
                switch (index_in_navigation_bar) {
                    case 0:
                        //自定义 back方法
                        textView = (TextView) findViewById(R.id.navigation_back);
                        numView = (TextView) findViewById(R.id.navigation_back_badge);
                        break;

                    case 1:
                        //自定义 close方法，
                        textView = (TextView) findViewById(R.id.navigation_close);
                        numView = (TextView) findViewById(R.id.navigation_close_badge);
                        break;

                    case 2:
                        backgView = findViewById(R.id.custom_tv_1_rl);
                        textView = (TextView) findViewById(R.id.custom_tv_1);
                        numView = (TextView) findViewById(R.id.custom_tv_badge_1);
                        break;
                    case 3:
                        backgView = findViewById(R.id.custom_tv_2_rl);
                        textView = (TextView) findViewById(R.id.custom_tv_2);
                        numView = (TextView) findViewById(R.id.custom_tv_badge_2);
                        break;
                    default:
                        break;
                }
                final TextView textRef = textView;
                final TextView numRef = numView;
                final View backgRef = backgView;
                // The views are looked up on the calling thread, but their visibility changes are
                // posted to the main thread.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (textRef != null) {
                            textRef.setVisibility(View.GONE);
                        }
                        if (numRef != null){
                            numRef.setVisibility(View.GONE);
                        }
                        if (backgRef != null) backgRef.setVisibility(View.GONE);
                    }
                });
            }
        }

        public void android_js_call_add_navigation_item(JSONObject object) {
            NavigationBarItem item = JsonSerializer.fromJson(object.toString(), NavigationBarItem.class);
            if (item == null) return;

            Handler handler = HandlerUtils.getMainHandler();

            // Tag "0" and tag "1" go to the dedicated back and close builders. Any other tag is
            // placed by its index_in_navigation_bar string.
            switch (item.getTag()) {
                case "0":
                   android_js_call_add_navigation_back_item(object);
                    break;
                case "1":
                    android_js_call_add_navigation_close_item(object);
                    break;
                default:
                    switch (item.getIndex_in_navigation_bar()) {
                        case "0":
                            //自定义 back方法
                            TextView textView1 = (TextView) findViewById(R.id.navigation_back);

                            TextView numView1 = (TextView) findViewById(R.id.navigation_back_badge);

                            setItem(textView1, numView1, item);
                            break;
                        case "1":
                            //自定义 close方法，
                            TextView textView2 = (TextView) findViewById(R.id.navigation_close);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Slots 1, 2 and 3 start hidden, so the slot is made visible
                                    // before setItem fills it in.
                                    findViewById(R.id.navigation_close).setVisibility(View.VISIBLE);
                                }
                            });

                            TextView numView2 = (TextView) findViewById(R.id.navigation_close_badge);

                            setItem(textView2, numView2, item);

                            break;
                        case "2":
                            //自定义 view, 第一个，可以是文字，可以是图片
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
                                }
                            });

                            TextView textView3 = (TextView) findViewById(R.id.custom_tv_1);

                            TextView numView3 = (TextView) findViewById(R.id.custom_tv_badge_1);

                            setItem(textView3, numView3, item);

                            break;
                        case "3":
                            //自定义 view, 第二个，可以是文字，可以是图片
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.custom_tv_2_rl).setVisibility(View.VISIBLE);
                                }
                            });

                            TextView textView4 = (TextView) findViewById(R.id.custom_tv_2);

                            TextView numView4 = (TextView) findViewById(R.id.custom_tv_badge_2);

                            setItem(textView4, numView4, item);

                            break;
                    }
                    break;
            }
        }

        public void android_js_call_add_navigation_items(JSONArray object) {
            if (object != null) {
                // Tracks which of the four slots, 0 to 3, the page filled; indices in the array
                // must stay within that range.
                boolean[] isShows = new boolean[4];
                for (int i = 0; i < isShows.length; i++) {
                    isShows[i] = false;
                }
                for (int i = 0; i < object.length(); i++) {
                    try {
                        JSONObject subJson = object.getJSONObject(i);
                        android_js_call_add_navigation_item(subJson);
                        int index = subJson.optInt("index_in_navigation_bar", -1);
                        if (index >= 0) {
                            isShows[index] = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Every slot the page did not mention is hidden. For items at indices 0 and 2,
                // slots 1 and 3 are hidden.
                for (int i = 0; i < isShows.length; i++) {
                    if (!isShows[i]) {
                        //未用到的全部设为隐藏
                        JSONObject hide = new JSONObject();
                        try {
                            hide.put("index_in_navigation_bar", i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        android_js_call_hide_navigation_item(hide);
                    }
                }
            }

        }

        public void android_js_call_add_navigation_back_item(JSONObject object) {
            NavigationBarItem item = JsonSerializer.fromJson(object.toString(), NavigationBarItem
                    .class);
            if (item == null) return;
            // Forces the back icon to the resource path form that setItem resolves, so the page
            // cannot change it.
            item.setImage_name("R.drawable.icon_back_v2");
            //自定义 back方法
            TextView textView = (TextView) findViewById(R.id.navigation_back);

            TextView numView = (TextView) findViewById(R.id.navigation_back_badge);

            setItem(textView, numView, item);
            // Only when a method is given and the network is up does back call the page. Method
            // "onBack" becomes javascript:onBack(...) with a canGoBack field of 1 or 0. onKeyDown
            // reuses the same listener for the back key.
            if (!TextUtils.isEmpty(item.getMethod()) && NetworkUtils.isAvailable(getApplicationContext())) {
                final String method = item.getMethod();
                backClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView == null) return;
                        HashMap params = MapBuilder
                                .of("canGoBack", webView.canGoBack() ? 1 : 0).build();
                        webView.loadUrl("javascript:" + method + "(" + JsonSerializer.toJson(params) + ")");
                    }
                };
                textView.setOnClickListener(backClickListener);
            } else {
                //否则使用默认的 closeListener，
                backClickListener = null;
                textView.setOnClickListener(closeListener);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The left drawable is set again unchanged when the page supplied a title
                    // color. Otherwise both the icon and the text take the blue_text color.
                    Drawable d = DrawableCompat.wrap(textView.getCompoundDrawables()[0].mutate());

                    if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    } else {
                        DrawableCompat.setTintList(d, ColorStateList.valueOf(getResources()
                                .getColor(R.color.blue_text)));
                        textView.setTextColor(getResources().getColor(R.color.blue_text));
                    }
                }
            });
        }

        public void android_js_call_add_navigation_close_item(JSONObject object) {
            NavigationBarItem item = JsonSerializer.fromJson(object.toString(), NavigationBarItem.class);
            if (item == null) return;


            //自定义 close方法，
            final TextView textView = (TextView) findViewById(R.id.navigation_close);

            Handler handler = HandlerUtils.getMainHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The close slot starts hidden, so it is shown before being filled in.
                    textView.setVisibility(View.VISIBLE);
                }
            });

            TextView numView = (TextView) findViewById(R.id.navigation_close_badge);

            setItem(textView, numView, item);

            // This must come after setItem, which clears the click listener when no method is
            // given. Running it earlier would leave the close button inert.
            if (TextUtils.isEmpty(item.getMethod())) {
                textView.setOnClickListener(finishListener);
            }
            if (TextUtils.isEmpty(item.getTitle_color_hex())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setTextColor(getResources().getColor(R.color.blue_text));
                    }
                });
            }
        }

        //根据NavigationBarItem设置标题、背景、图标、角标和点击方法
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void setItem(final TextView textView, final TextView numView, final
        NavigationBarItem item) {
            // Fills one navigation slot from item. View changes are posted to the main handler,
            // while the color parse, drawable lookup and click listener run on the calling thread.
            // Any exception, such as a bad hex color, is caught and stops the remaining steps.
            if (item == null) return;
            try {
                Handler handler = HandlerUtils.getMainHandler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(item.getTitle());
                        }
                    }
                });
                if (textView != null && !TextUtils.isEmpty(item.getTitle_color_hex())) {
                    // Parsed before posting, so a malformed color throws here and skips everything
                    // after it.
                    final int titleColor = Color.parseColor(item.getTitle_color_hex());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setTextColor(titleColor);
                        }
                    });
                }
                if (!TextUtils.isEmpty(item.getBackground_image_url())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback's resource becomes the text view's background; the
                            // callback returns early if textView is null.
                            g_2.a(getActivity()).a(item
                                    .getBackground_image_url()).b(new com
                                    .bumptech.glide.request.b.g<com.bumptech.glide.load.resource.a.b>() {
                                @Override
                                public void a(final com.bumptech.glide.load.resource.a.b resource,
                                              com.bumptech.glide.request.a.c_2<? super
                                        com.bumptech.glide.load.resource.a.b> glideAnimation) {
                                    if (textView == null) return;
                                    textView.setBackground(resource);
                                }
                            });
                        }
                    });

                }
                //image_name形如R.drawable.xxx
                if (!TextUtils.isEmpty(item.getImage_name())) {
                    // "R.drawable.icon_back_v2" splits into ["R", "drawable", "icon_back_v2"]. "R"
                    // becomes this app's package, giving getIdentifier("icon_back_v2", "drawable",
                    // package). Names that do not split into exactly three parts are ignored, and
                    // an unknown name makes getDrawable throw.
                    final String[] strAr = item.getImage_name().split("\\.");
                    if (strAr != null && strAr.length == 3) {
                        if ("R".equalsIgnoreCase(strAr[0])) {
                            strAr[0] = getPackageName();
                        }
                        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable
                                (getResources().getIdentifier(strAr[2], strAr[1], strAr[0]))
                                .mutate());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (textView == null) return;
                                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                                        null);
                            }
                        });
                    }

                }
                //也可以用url，
                if (!TextUtils.isEmpty(item.getImage_url())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Loads the icon from a URL instead; the callback's resource becomes
                            // the left compound drawable.
                            g_2.a(getActivity()).a(item.getImage_url()).b(new com
                                    .bumptech.glide.request.b.g<com.bumptech.glide.load.resource.a.b>() {
                                @Override
                                public void a(final com.bumptech.glide.load.resource.a.b resource,
                                              com.bumptech.glide.request.a.c_2<? super com.bumptech.glide.load.resource.a.b>
                                        glideAnimation) {
                                    if (textView == null) return;
                                    textView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                }
                            });
                        }
                    });
                }

                //既没有image_name也没有image_url时，index为0的使用透明的back箭头
                if (TextUtils.isEmpty(item.getImage_name()) && TextUtils.isEmpty(item
                        .getImage_url())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textView == null) return;
                            Drawable icon_back = null;
                            // Slot "0" gets the back arrow tinted fully transparent, which keeps
                            // its space without showing it. Every other slot has its icon cleared.
                            if ("0".equals(item.getIndex_in_navigation_bar())) {
                                icon_back = DrawableCompat.wrap(getResources().getDrawable(R.drawable
                                        .icon_back));
                                DrawableCompat.setTintList(icon_back, ColorStateList.valueOf(Color.parseColor
                                        ("#00FFFFFF")));
                            }

                            textView.setCompoundDrawablesWithIntrinsicBounds(icon_back, null, null, null);

                        }
                    });
                }

                if (numView != null) {

                    // A badge value shows the badge with optional text and background colors; the
                    // background is cast to GradientDrawable to recolor it. With no value the
                    // badge is hidden.
                    if (!TextUtils.isEmpty(item.getBadge_value())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                numView.setVisibility(View.VISIBLE);
                                numView.setText(item.getBadge_value());
                                if (!TextUtils.isEmpty(item.getBadge_color_hex())) {
                                    numView.setTextColor(Color.parseColor(item.getBadge_color_hex()));
                                }
                                if (!TextUtils.isEmpty(item.getBadge_background_color_hex())) {
                                    ((GradientDrawable) numView.getBackground()).setColor
                                            (Color
                                                    .parseColor(item.getBadge_background_color_hex
                                                            ()));
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                numView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                // A method becomes a click that calls javascript:method(). Without one the
                // listener is removed, which close-item setup then replaces.
                if (!TextUtils.isEmpty(item.getMethod())) {
                    final String method = item.getMethod();
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:" + method + "()");
                        }
                    });
                } else {
                    textView.setOnClickListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void android_js_call_add_navigation_title_view(JSONObject object) {
            NavigationBarItem item = JsonSerializer.fromJson(object.toString(), NavigationBarItem.class);
            if (item == null) return;

            // The title uses the same setItem path with no badge view.
            TextView tv_title = (TextView) findViewById(R.id.tv_title);

            setItem(tv_title, null, item);
        }

        public void android_js_call_add_navigation_bar_hidden(JSONObject object) {
            hideNavBar();
        }

        public void android_js_call_web_go_back(JSONObject object) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Guards against a destroyed or finishing page. Back walks the page's history
                    // first and leaves the screen only when there is none.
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

        public void android_js_call_close_web_view(JSONObject object) {
            onSupportNavigateUp();
        }

        public void android_js_call_open_third_app(JSONObject object) {
            switch (Integer.valueOf(object.optInt("third_app_type"))) {
                case 0:
                    openThirdApp("weixin://", getString(R.string.have_no_wechat));
                    break;
                case 1:
                    openThirdApp("openapp.jddj://communication?body={\"to\":\"home\"}", getString(R.string.have_no_jddj));
                    break;
                case 2:
                    openThirdApp("openApp.jdMobile://", getString(R.string.have_no_jdstore));
                    break;
            }
        }

    }


    /**
     * The result code must be numeric, or parseInt throws. A code "123" reaches the page as
     * onAndroidAliPayCallBack('123'), and only if the web view still exists.
     */
    private AliPayHelper aliPayHelper = new AliPayHelper(this, new AliPayHelper.PayCallback() {

        @Override
        public void onPayResult(boolean paySuccess, String resultCode) {
            final int status = Integer.parseInt(resultCode);
            if (webView != null) {
                webView.loadUrl("javascript:onAndroidAliPayCallBack" + "('" + status + "')");
            }
        }
    });

    /**
     * Shown by onPageStart, advanced by onProgressUpdate and hidden by onUrlChanged.
     */
    private ProgressBar progressBar;

    /**
     * errorView and refreshView swap places with the web view: onBackClicked shows them, and
     * onFeedbackSent hides them again.
     */
    private View errorView;
    private View refreshView;

    private ImageView emptyImageView;
    private TextView emptyTextView;

    /**
     * Set by android_js_call_add_navigation_back_item and read by onKeyDown. When null, the back
     * key uses its default handling.
     */
    private View.OnClickListener backClickListener;

    /**
     * Senders must broadcast these exact action strings through LocalBroadcastManager for
     * wxPayReceiver to see them.
     */
    public static String WX_PAY_ACTION = "wx_pay";
    public static String WX_SHARE_ACTION = "wx_share";

    /**
     * The int status extra, 0 when missing, goes to the page as a quoted string. Pay results call
     * onAndroidWxPayCallBack and share results call androidShareCallback.
     */
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WX_PAY_ACTION)) {
                int code = intent.getIntExtra("status", 0);
                webView.loadUrl("javascript:onAndroidWxPayCallBack('" + code + "')");
            } else if (intent.getAction().equals(WX_SHARE_ACTION)) {
                int code = intent.getIntExtra("status", 0);
                webView.loadUrl("javascript:androidShareCallback('" + code + "')");
            }
        }
    };

    /**
     * Both bridge objects are created at construction, before onCreate registers them under
     * "nativeCode" and "nativeCodeV2".
     */
    private LegacyJavaScriptInterface nativeCodeInterface = new LegacyJavaScriptInterface();

    private JavaScriptInterfaceV2 nativeCodeV2Interface = new JavaScriptInterfaceV2();

    /**
     * 创建新的分享信息
     */
    private ShareModel buildShareInfo(JSONObject jsonObject) {

        // Builds one share entry from a channel's JSON, filling in defaults for missing fields.
        // Channel "qq" and "wx_moment" map to their own types. Any other channel becomes a WxShare
        // chosen by shareType: 3 gives a mini program card, 4 a mini program page, and anything
        // else, including the default 2, a plain link share.
        String shareTitle = jsonObject.optString("title", "跑腿骑士");
        String shareContent = jsonObject.optString("content", "跑腿骑士");
        String picUrl = jsonObject.optString("thumbUrl", "http://img4.gao7.com/files/appleimage/BFD/BFDC967C-D2ED-42EB-8B2C-F9DB76A59B11.jpg");
        String url = jsonObject.optString("shareUrl", "http://www.courier.example");
        String shareWay = jsonObject.optString("channel", "qq");
        int sharePlatform = jsonObject.optInt("shareType", 2);
        String userName = jsonObject.optString("userName", "");
        String miniPath = jsonObject.optString("path", "");
        int miniType = jsonObject.optInt("miniProgramType", 2);

        ShareBase shareInfo;
        switch (shareWay) {
            case "qq":
                shareInfo = QQShare.create(shareTitle, shareContent, picUrl, url);
                break;
            case "wx_moment":
                shareInfo = WxMomentShare.create(shareTitle, shareContent, picUrl, url);
                break;
            default:
                switch (sharePlatform) {
                    case 3:
                        shareInfo = WxShare.createMiniProgram(shareTitle, picUrl, url, miniPath, userName, miniType);
                        break;
                    case 4:
                        shareInfo = WxShare.createMiniProgramPage(miniPath, userName, miniType);
                        break;
                    default:
                        shareInfo = WxShare.create(shareTitle, shareContent, picUrl, url);
                        break;

                }
                break;
        }
        return shareInfo;
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY; openThirdApp
     * uses it to avoid starting an intent nothing can handle.
     */
    public static boolean canHandleIntent(Context paramContext, Intent paramIntent) {
        return paramContext.getPackageManager().queryIntentActivities(paramIntent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * When the page can load, the content view is shown. Otherwise the navigation bar is shown if
     * hidden, and the back button is rewired to closeListener so the user can leave.
     */
    @Override
    protected void onUrlChanged(boolean canLoad) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (canLoad) {
            onFeedbackSent();
        } else {
            if (!isNavBarVisible()) showNavBar();
            findViewById(R.id.navigation_back).setOnClickListener(closeListener);
        }
    }

    @Override
    protected void onProgressUpdate(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    protected void onPageStart() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean handleReceivedError(int errorCode, String description, String failingUrl) {
        // If the base handled the error, the true result is returned unchanged. Otherwise the
        // error and refresh views replace the page and false is returned.
        if (super.handleReceivedError(errorCode, description, failingUrl)) {
            return true;
        }

        onBackClicked();
        return false;
    }

    /**
     * Despite its name, this shows the error and refresh views and hides the web view;
     * onFeedbackSent reverses all three.
     */
    private void onBackClicked() {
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

    private void onFeedbackSent() {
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

    @Override
    protected void findViews() {
        // The base must find its views first. The refresh view starts hidden, the empty-state
        // image and text are set to the network error state, and tapping refresh reloads the page.
        super.findViews();

        progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
        errorView = findViewById(R.id.ll_web_error);
        refreshView = findViewById(R.id.ll_refresh);
        refreshView.setVisibility(View.GONE);

        emptyImageView = (ImageView) findViewById(R.id.iv_empty);
        emptyImageView.setImageResource(R.drawable.bg_net_work_error);
        emptyTextView = (TextView) findViewById(R.id.tv_empty);
        emptyTextView.setText("网络异常，请刷新重试");

        refreshView.setOnClickListener(reloadListener);
    }

    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null check covers taps that arrive after onDestroy has cleared webView.
            if (webView != null) {
                webView.reload();
            }
        }
    };
}
