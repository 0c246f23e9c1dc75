/*
 * Runs the launch welcome screen: it decides whether to hand off to an older welcome activity,
 * builds NewWelcomeLayoutView, sends cold-start logs, and gates startup on privacy consent before
 * initialising SDKs and starting WelcomePresenter. The presenter calls back through the
 * WelcomeView methods. showScreenAd shows an ad, showMainContent starts a one-second countdown,
 * and stopCountDownAndJump hands control back with welcomePresenter.onResume(). In plugin mode the
 * activity instead matches or obtains an operator login through APKCareUtil before routing to
 * "/main/activity". The flags remainingCount, adLoaded, adJumped and initialized are shared by
 * these paths and decide who resumes the presenter and when.
 */
package com.velvafen.mobile.delivery.home.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.SDKInit;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager;
import com.velvafen.mobile.delivery.event.MiniProgramEvent;
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent;
import com.velvafen.mobile.delivery.event.plugin.AuthCodeCheckEvent;
import com.velvafen.mobile.delivery.home.splash.views.NewWelcomeLayoutView;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;
import com.jd.sentry.Sentry;
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback;
import com.weltetia.sdk.perfmonitor.launch.LTManager;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.home.welcome.presenter.WelcomePresenter;
import app.home.welcome.view.WelcomeView;
import app.route.interceptor.RedirectNavigationCallback;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.launch.AppLaunchCheckManager;
import app.launch.DadaDetailRequestManager;
import app.database.DbHelper;
import app.common.permission.OrderDbUtils;
import app.common.permission.PrivacyDialogs;
import app.common.permission.UrlRouter;
import app.common.permission.WebCacheHelper;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.html.cache.WebViewAdSourceManager;
import app.location.request.SignFlowController;
import app.login.register.LoginFlow;
import app.push.PushHelper;
import k.i.g.f.w.i.aoidb.OrderAoiDbUtils;
import app.plugin2.PluginStatus;
import app.camera.launch.CameraLauncher;
import app.camera.launch.EventSink;
import app.net.subscriber.DadaProgressSubscriber;
import device.info.DebugConfig;
import base.core.scan.config.AppContext;
import app.util3.SharedPrefs;
import app.util3.DeviceUtils;
import app.util3.StatusBarUtil;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.UrlParamBuilder;
import app.image.target.ImageListener;
import app.image.target.ImageListenerDefaults;
import app.image.target.ImageRequestBuilder;

/**
 * 启动欢迎页
 */
@Route(path = "/activity/welcome")
public class ActivityNewWelcome extends ImdadaActivity implements WelcomeView, NewWelcomeLayoutView.WelcomeListener {

    /**
     * Drives the welcome flow; this class calls its isIntentAllowed, onCreate, onResume,
     * handleNotificationSource and router.cancel.
     */
    public WelcomePresenter welcomePresenter;
    public LoginFlow authPresenter;
    /**
     * Last ad passed to showScreenAd; its id is used by the skip and finish logs.
     */
    public ScreenAd screenAd;
    /**
     * Only set in plugin mode, from the "pushMessage" extra; forwarded as "push_message" when
     * routing to the main activity.
     */
    public PushMessage pushMessage;
    public NewWelcomeLayoutView layoutView;

    // ==================== 配置 ====================
    public final int maxCountDown = DevUtil.isDebug() ? 3 : 10;
    /**
     * Ticks left before the countdown jumps. Each one-second tick decrements it while it is above
     * zero, and the first tick that finds zero calls stopCountDownAndJump. With 3 the jump
     * therefore happens on the fourth tick, about four seconds after showMainContent.
     */
    public int remainingCount;
    public Disposable countDownDisposable;
    /**
     * True only after the ad bitmap has been delivered and shown, never merely because
     * showScreenAd was called.
     */
    public boolean adLoaded;
    /**
     * Set when an ad link opened the in-app web view, so the presenter is resumed on return in
     * onResume rather than by the countdown; cleared once that resume happens.
     */
    public boolean adJumped;
    /**
     * extras.getString can overwrite these with null, which is why showSettingsLoaded null-checks
     * the operator id.
     */
    public String pluginOperatorId = "";
    public String pluginPath = "";

    /**
     * Lets initAfterFocus hook window focus changes without subclassing; onWindowFocusChanged
     * forwards every change to it when set.
     */
    public interface WindowFocusListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    public WindowFocusListener focusListener;

    // ==================== 生命周期 ====================

    @Override
    public boolean shouldCheckLocation() {
        return false;
    }
    /**
     * Guards initAppServices so the focus callback, the 300 ms fallback and privacy consent
     * together still run it once.
     */
    public boolean initialized = false;
    /** 隐私弹窗显示时禁止返回键退出 */
    public boolean backPressIntercepted = false;

    public ActivityNewWelcome() {
        this.remainingCount = maxCountDown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end markers bracket the whole of onCreate for the launch checker, including
        // the early-return paths only for the start marker.
        AppLaunchCheckManager.getInstance().onWelcomeCreateStart();

        if (PluginStatus.isEnabled()) {
            // Applied before super.onCreate so the fullscreen theme is in place before the window
            // is set up.
            setTheme(R.style.FullscreenActivity);
        }
        DadaDetailRequestManager.INSTANCE.preloadIfLoggedIn();

        super.onCreate(savedInstanceState);
        // 老首页开关
        if (ConfigKeys.isPerformanceWelcomePageClosed()) {
            DevUtil.d("launch-trace--->", "use old welcome page");
            Intent intent = new Intent(this, ActivityNewWelcomeV1.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }

        layoutView = new NewWelcomeLayoutView(this, this);
        setContentView(layoutView);

        if (PluginStatus.isEnabled()) {
            // Plugin mode hides the welcome UI and reads the launcher's extras; a path that
            // UrlRouter handles ends the activity right away.
            getContentView().setVisibility(View.GONE);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pluginOperatorId = extras.getString("operatorId");
                DevUtil.d("launch-trace--->", "pluginOperatorId: " + pluginOperatorId);
                pluginPath = extras.getString("path");
                if (extras.getSerializable("pushMessage") instanceof PushMessage) {
                    pushMessage = (PushMessage) extras.getSerializable("pushMessage");
                    DevUtil.d("launch-trace--->", "pushMessage: " + pushMessage.toString());
                }

                if (UrlRouter.INSTANCE.handleUrl(pluginPath)) {
                    finish();
                    return;
                }
            }
        }

        // 冷启播报
        if (PhoneInfo.lastLocateEndTime > 0) {
            // Seconds since the last location fix, clamped at zero. For example, a fix that ended
            // 12,500 ms ago gives 12; with the default limit of 30 that also sends event 1106310,
            // while a configured -1 turns that event off.
            long difference = Math.max(0, (System.currentTimeMillis() - PhoneInfo.lastLocateEndTime) / 1000);
            AppLogSender.setRealTimeLog("1006305", EventParams.of("difference", difference).build());
            int costConfig = RemoteConfig.getInt("a_start_app_time_cost", 30);
            if (costConfig != -1 && difference <= costConfig) {
                AppLogSender.sendLogNew(1106310, EventParams.of("difference", difference).build());
            }
        } else {
            AppLogSender.setRealTimeLog("1006305", "");
        }

        // A rejected intent finishes the activity before any privacy or initialisation work.
        if (!welcomePresenter.isIntentAllowed(getIntent())) {
            exitActivity();
            return;
        }

        // 隐私协议检测
        if (!DadaApplication.privacyAgreed) {
            checkPrivacyThenInit(true);
        } else {
            initAfterFocus();
        }

        APKCareUtil.setUseKnightRouting(true);
        AppLaunchCheckManager.getInstance().onWelcomeCreateEnd();
    }

    @Override
    public void onLayoutReady() {
        // Guarded so repeated layout callbacks do not register the EventBus subscriber twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        getActivityComponent().openNewWelcome(this);
    }

    // ==================== 广告 ====================

    @Override
    public void showScreenAd(final ScreenAd ad) {
        screenAd = ad;
        final String linkUrl = ad.getLink_url();
        final int countDown = ad.getCount_down();
        String displayUrl = ad.getDisplay_url();
        // Without a display URL nothing is loaded, adLoaded stays false and the countdown follows
        // the no-ad path.
        if (TextUtils.isEmpty(displayUrl)) return;

        new ImageRequestBuilder()
                .context(getActivity())
                .url(displayUrl)
                .asBitmap2()
                .load(new ImageListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // The ad's own countdown replaces remainingCount only once the bitmap is
                        // shown. An ad with count_down 5 therefore shows 5, 4, 3, 2, 1 on the skip
                        // label before the jump.
                        layoutView.showAd(bitmap, linkUrl, countDown, ad.getId());
                        adLoaded = true;
                        remainingCount = countDown;
                        // 到这里广告才真正“展示出来”
                        if (!TextUtils.isEmpty(linkUrl)) {
                            if (RemoteConfig.getInt("a_log_opt", 0) == 0) {
                                AppLogSender.setRealTimeLog(
                                        "1006139",
                                        EventParams.create()
                                                .put("id", ad.getId())
                                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                                .put("source", "launchAD")
                                                .build()
                                );
                            }
                            AppLogSender.sendLogNew(1106262, EventParams.create()
                                    .put("id", ad.getId())
                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("source", "launchAD")
                                    .build());
                        }
                    }

                    @Override
                    public void onFallback(Drawable drawable) {
                        // The remaining listener callbacks are not used for the bitmap request and
                        // defer to ImageListenerDefaults.
                        ImageListenerDefaults.onFallback(this, drawable);
                    }

                    @Override
                    public void setBitmapInto(ImageView view, Bitmap bitmap) {
                        ImageListenerDefaults.setBitmapInto(this, view, bitmap);
                    }

                    @Override
                    public void onGifReady(GifDrawable gifDrawable) {
                        ImageListenerDefaults.onGifReady(this, gifDrawable);
                    }

                    @Override
                    public void onFileReady(File file) {
                        ImageListenerDefaults.onFileReady(this, file);
                    }

                    @Override
                    public void onDrawableReady(Drawable drawable) {
                        ImageListenerDefaults.onDrawableReady(this, drawable);
                    }
                });
    }

    @Override
    public void onAdClick(String url, int adId) {
        if (UrlParamBuilder.isMiniProgramLink(url)) {
            // Mini-program links open outside this activity, so the countdown stops and the flow
            // resumes at once.
            if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                countDownDisposable.dispose();
            }
            welcomePresenter.onResume();
            EventBus.getDefault().post(new MiniProgramEvent(url, 0));
        } else {
            // The countdown keeps running here. When it ends, stopCountDownAndJump sees adJumped
            // and skips the resume, leaving it to onResume after the web view closes.
            adJumped = true;
            WebViewAdSourceManager.setAdSource("launch_ad");
            startActivity(ActivityWebView.createIntent(getActivity(), url));
        }

        // Type "1" marks a click and is logged for both mini-program and web links.
        AppLogSender.setRealTimeLog(
                "1006140",
                EventParams.create()
                        .put("type", "1")
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("id", adId)
                        .put("source", "launchAD")
                        .build()
        );
    }

    @Override
    public void onSkip() {
        // stopCountDownAndJump already logs type "3" when screenAd is set, so a skip sends both a
        // "3" and this "2" event.
        stopCountDownAndJump();
        if (screenAd != null) {
            AppLogSender.setRealTimeLog(
                    "1006140",
                    EventParams.create()
                            .put("type", "2")
                            .put("id", screenAd.getId())
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("source", "launchAD")
                            .build()
            );
        }
    }

    // ==================== 设置加载完成 ====================

    @Override
    public void showSettingsLoaded() {
        if (PluginStatus.isEnabled()) {
            // Routes to the main activity only if the logged-in operator matches the operatorId
            // the launcher passed. Otherwise the local login is cleared and the plugin auth flow
            // runs; a logged-out state also goes straight to auth.
            if (Transporter.isLogin()) {
                String operatorId = APKCareUtil.getOperatorId2();
                if (pluginOperatorId != null && pluginOperatorId.equals(operatorId)) {
                    ARouter.getInstance().build("/main/activity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .withSerializable("push_message", pushMessage)
                            .navigation(this, new RedirectNavigationCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    // The welcome screen finishes only once the route has arrived,
                                    // so a failed navigation leaves it in place.
                                    super.onArrival(postcard);
                                    finish();
                                }
                            });
                } else {
                    Transporter.clear();
                    runPluginAuthFlow("MapDebug1");
                }
            } else {
                runPluginAuthFlow("MapDebug2");
            }
        } else {
            ARouter.getInstance().build("/main/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this, new RedirectNavigationCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            super.onArrival(postcard);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void showMainContent() {
        // Ticks every second on the main thread, bound to the activity through bindAutoDisposable.
        // The handle is kept so clicks, skips and the final tick can dispose it.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(bindAutoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (remainingCount > 0) {
                            tickCountDown();
                        } else {
                            stopCountDownAndJump();
                        }
                    }
                });
    }

    @Override
    public void onContentReady() {
        // Makes the status bar translucent with light icons over the full-screen welcome layout.
        StatusBarUtil.setTranslucentStatusBar(this, 0.0f);
        StatusBarUtil.setLightStatusBar(getActivity(), true);
    }

    // ==================== 插件授权 ====================

    @Subscribe
    public void onAuthCodeCheckEvent(final AuthCodeCheckEvent event) {
        checkAuthCode(event.getAuthMap());
    }

    public final void checkAuthCode(Map<String, Object> authMap) {
        // Nothing is sent while APKCareUtil reports it cannot run yet.
        if (!APKCareUtil.canRunNow()) return;

        DevUtil.d("ToolbarActivity", "authCheck()--welcome");
        ApiContainer.getInstance().getLoginApi().oauthLogin(authMap)
                .subscribe(this, new DadaProgressSubscriber<LoginRegisterResult>(this) {
                    @Override
                    public void onDadaSuccess(LoginRegisterResult data) {
                        if (data != null) {
                            authPresenter.onLoginSuccess(getNaviCallback(), data);
                        } else {
                            APKCareUtil.onLoginError(getString(R.string.auth_login_info_error));
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // Error code "11001" gets the default failure handling, then opens the
                        // login screen and reports process login 1. Other codes pass only their
                        // message to APKCareUtil.onLoginError.
                        if (TextUtils.equals(response.getErrorCode(), "11001")) {
                            super.onDadaFailure(response);
                            RouteNavigator.openNewLogin(false);
                            APKCareUtil.sendProcessLogin(1);
                        } else {
                            APKCareUtil.onLoginError(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        // A null throwable falls back to the generic network error string.
                        if (e != null) {
                            APKCareUtil.onLoginError(e.getMessage());
                        } else {
                            APKCareUtil.onLoginError(getString(R.string.auth_request_net_error));
                        }
                    }
                });
    }

    public final void runPluginAuthFlow(String authSource) {
        APKCareUtil.requestAuthLoginWithCallback(new ICareMessengerCallback() {
            @Override
            public void onFinish(int i, HashMap<String, Object> authMap) {
                // A missing "code" counts as an auth failure and reschedules the init task. Any
                // code other than "1" shows a toast, logs the whole map and finishes the activity
                // without rescheduling.
                Object codeObj = authMap.get("code");
                if (codeObj == null) {
                    DDToast.s("授权异常: code 缺失");
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", "授权异常: code 缺失").build());
                    handleAuthFailure();
                    return;
                }

                String code = codeObj.toString();
                if (code.equals("1")) {
                    loginWithAuthMap(authMap);
                } else {
                    DDToast.s("授权异常");
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", authMap).build());
                    finish();
                }
            }
        });
    }

    public final void loginWithAuthMap(HashMap<String, Object> authMap) {
        // Unlike checkAuthCode, this request uses subscribeWithProgress and stores the returned
        // operator id through setOperatorId2 before handing the login to authPresenter.
        ApiContainer.getInstance().getLoginApi().oauthLogin(authMap)
                .subscribeWithProgress(this, new DadaProgressSubscriber<LoginRegisterResult>(this) {
                    @Override
                    public void onDadaSuccess(LoginRegisterResult data) {
                        if (data != null) {
                            APKCareUtil.setOperatorId2(data.getOperatorId(), null);
                            authPresenter.onLoginSuccess(getNaviCallback(), data);
                        } else {
                            DDToast.s(getString(R.string.please_reLogin));
                            AppLogSender.sendLogNew(1106285, EventParams.of("reason", "response is null").build());
                            handleAuthFailure();
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        // Both failure callbacks run the default handling, log a non-empty reason
                        // as 1106285, and then call handleAuthFailure.
                        super.onDadaError(e);
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            AppLogSender.sendLogNew(1106285, EventParams.of("reason", e.getMessage()).build());
                        }
                        handleAuthFailure();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        if (response != null && !TextUtils.isEmpty(response.getErrorMsg())) {
                            AppLogSender.sendLogNew(1106285, EventParams.of("reason", response.getErrorMsg()).build());
                        }
                        handleAuthFailure();
                    }
                });
    }

    /**
     * Static, so it touches no activity state; it only asks APKCareUtil to schedule its init task.
     */
    public static void handleAuthFailure() {
        APKCareUtil.scheduleInitTask();
    }

    // ==================== 广告倒计时 ====================

    public final void tickCountDown() {
        // The label shows the value before the decrement, so a count of 3 displays 3 and leaves 2.
        // Without a loaded ad only the counter moves.
        if (adLoaded) {
            layoutView.updateSkipCountdown(remainingCount);
        }
        remainingCount--;
    }

    public final void stopCountDownAndJump() {
        // Disposing first stops further ticks from calling this method again.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }

        // The presenter is resumed here unless a loaded ad already opened a web link; in that case
        // onResume resumes it after the user returns. Both branches log type "3" when an ad object
        // exists.
        if (adLoaded) {
            if (!adJumped) {
                welcomePresenter.onResume();
                if (screenAd != null) {
                    AppLogSender.setRealTimeLog(
                            "1006140",
                            EventParams.create()
                                    .put("type", "3")
                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("id", screenAd.getId())
                                    .put("source", "launchAD")
                                    .build()
                    );
                }
            }
        } else {
            welcomePresenter.onResume();
            if (screenAd != null) {
                AppLogSender.setRealTimeLog(
                        "1006140",
                        EventParams.create()
                                .put("type", "3")
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("id", screenAd.getId())
                                .put("source", "launchAD")
                                .build()
                );
            }
        }
    }

    // ==================== 其他事件 ====================

    @Subscribe
    public void onLoginSuccessEvent(final LoginSuccessEvent event) {
        // Only plugin mode reacts. It cancels the presenter's routing so that it does not also
        // navigate, refreshes push and config state, then opens the main activity with the saved
        // push message.
        if (PluginStatus.isEnabled()) {
            if (welcomePresenter != null) {
                welcomePresenter.router.cancel();
            }

            PushHelper.initPush(getApplicationContext());
            KnightConfigUtil.refreshConfig();
            GrayscaleUtil.fetchAllGrayScenes();
            GrayscaleUtil.refreshRecommendListGray(true);

            ARouter.getInstance().build("/main/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withSerializable("push_message", pushMessage)
                    .navigation(this, new RedirectNavigationCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            super.onArrival(postcard);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent while this activity is alive is passed to the presenter as a
        // notification source.
        welcomePresenter.handleNotificationSource(getIntentExtras());
    }

    @Override
    public void onBackPressed() {
        // While the privacy guide is shown, back exits the app instead of just closing this
        // screen.
        if (backPressIntercepted) {
            PrivacyDialogs.exitApp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtils.markInitialized();

        if (DadaApplication.privacyAgreed) {
            // Startup logs are only accumulated once privacy consent exists.
            AppLogSender.setAccumulateLog("1106022", "");
        }

        // Returning from the ad web page resumes the presenter once; clearing the flag keeps later
        // resumes from repeating it.
        if (DadaApplication.privacyAgreed && adJumped) {
            welcomePresenter.onResume();
            adJumped = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AppLaunchCheckManager.getInstance().onFocusChanged(hasFocus);
        DevUtil.d("launch-trace--->", "onWindowFocusChanged: " + hasFocus);

        // Launch metrics close only on the first focus of a valid cold launch. The cost is now
        // minus the application start time; a start at 1,000 ms and focus at 3,400 ms reports
        // 2,400 ms.
        if (hasFocus && AppLaunchCheckManager.getInstance().isValidColdLaunch()) {
            LTManager.getInstance().onSetCacheDataEnd();
            LTManager.getInstance().onLaunchEnd();

            if (Sentry.hasInitilize()) {
                LTManager.getInstance().onSetDataEnd();
            }

            long endTime = System.currentTimeMillis();
            DevUtil.d("launch-trace--->", "endTime: " + endTime);
            DevUtil.d("launch-trace--->", "cost: " + (endTime - DadaApplication.getStartTime()));
            AppLaunchCheckManager.getInstance().onLaunchEnd(endTime - DadaApplication.getStartTime());
            AppLogSender.notifyInitJDLog();
        }

        // Forwarded last, so the launch metrics are recorded before initAfterFocus's listener
        // starts initialisation.
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
    }

    public void exitActivity() {
        finish();
    }

    @Override
    public void onPrivacyAgree() {
        // Passes false, so refusing again from the guide shows nothing more and the guide stays on
        // screen.
        checkPrivacyThenInit(false);
    }

    @Override
    public void showHomePage() {
        // Without an ad the wait shrinks to one tick: the first tick drops it to 0 and the second,
        // about two seconds in, jumps. A loaded ad keeps its own count.
        if (!adLoaded) {
            remainingCount = 1;
        }
    }

    @Override
    public void showLoginPage() {
        // The login path does not use the countdown; it waits one second and then resumes the
        // presenter directly.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(bindAutoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        welcomePresenter.onResume();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // The screen is built from NewWelcomeLayoutView in onCreate rather than from a layout
        // resource, so both ids are 0.
        return 0;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    private void onDelayedFocus(boolean hasFocus) {
        // Only gaining focus starts initialisation; losing focus does nothing.
        if (hasFocus) {
            initAppServices();
        }
    }

    public final void initAfterFocus() {
        // Initialisation starts on whichever comes first, the next focus gain or the 300 ms timer;
        // the initialized flag turns the later one into a no-op.
        focusListener = this::onDelayedFocus;
        // 兜底：焦点回调未触发时延迟初始化
        new Handler(Looper.getMainLooper()).postDelayed(this::initAppServices, 300);

    }

    // ==================== 初始化 ====================

    public final void initAppServices() {
        if (initialized) return;
        // The flag is set before any work, so a failure below is not retried by the other trigger.
        initialized = true;

        initSdkModules();

        // Core SDK setup is skipped when the application already did it.
        if (!DadaApplication.sdkInitialized) {
            SDKInit.init(DadaApplication.getInstance());
        }

        welcomePresenter.onCreate(this, getIntentExtras());
        WebCacheHelper.initUserAgent();
        SignFlowController.clearCache(DadaApplication.getInstance());
        OrderDbUtils.deleteAllOrderInfoByTime();
        OrderDbUtils.getAllOfflineOrderWhenRefresh(ActivityNewWelcome.this);
        DbHelper.deleteExpiredSpeechToTextData();
        DeliveryFinishWayDialogManager.Companion.deleteExpiredRecords();

        // The flag defaults to true, so event 1202005 is sent once, on the first run that reaches
        // here, and never again while the preference remains stored.
        if (SharedPrefs.getInstance().getBoolean("firstopen", true)) {
            SharedPrefs.getInstance().putBoolean("firstopen", false);
            AppLogSender.sendLogNew(1202005, "");
        }

        CameraLauncher.getCameraNavigator().initService(DadaApplication.getInstance());
        OrderAoiDbUtils.deleteExpired();
    }

    /** SDK 初始化，已初始化的模块跳过 */
    public final void initSdkModules() {
        // Each module is set up only when it has no context yet, so repeated calls leave
        // already-initialised modules alone.
        Context appCtx = DebugConfig.getContext();
        if (appCtx == null) {
            DebugConfig.init(DadaApplication.getInstance());
            DebugConfig.setDebug(DevUtil.isDebug());
            DebugConfig.setLogEnabled(false);
        }

        // routing
        try {
            // getInstance throws when ARouter has not been initialised; the catch uses that to
            // initialise it.
            ARouter.getInstance();
        } catch (Exception e) {
            ARouter.init(DadaApplication.getInstance());
        }

        // scanner
        if (AppContext.getContext() == null) {
            AppContext.init(DadaApplication.getInstance());
            // Remote flags switch scanner options on only when they equal 1. With defaults the
            // default scan config is on and the new camera API and source data rect are off.
            AppContext.setUseDefaultScanConfig(RemoteConfig.getInt("use_default_scan_config", 1) == 1);
            AppContext.setUseNewCameraApi(RemoteConfig.getInt("a_use_new_camera_api", 0) == 1);
            AppContext.setScanSourceDataRect(RemoteConfig.getInt("scan_source_data_rect", 0) == 1);
        }

        if (CameraLauncher.Companion.getLauncherContext() == null) {
            CameraLauncher.start(DadaApplication.getInstance(), DevUtil.isDebug(), new EventSink() {
                @Override
                public void onEvent(String label, Object value) {
                    // Camera events are forwarded unchanged to the real-time log.
                    AppLogSender.setRealTimeLog(label, value);
                }
            });
        }
    }

    // ==================== 隐私协议 ====================

    public final void showPrivacyDialog() {
        // The exit dialog's accept callback shows the privacy guide instead of closing the app.
        PrivacyDialogs.showExitDialog(this, this::onPrivacyAccepted);
    }

    private void onPrivacyAccepted() {
        hidePrivacyAndEnableBack();
    }

    /** 显示隐私引导，并拦截返回键 */
    public final void hidePrivacyAndEnableBack() {
        layoutView.showPrivacyGuide();
        backPressIntercepted = true;
    }

    public final void checkPrivacyThenInit(final boolean allowShowDialog) {
        PrivacyDialogs.showPrivacyDialog(this, new PrivacyDialogs.PrivacyCallback() {
            @Override
            public void onAgree() {
                // Consent runs the one-time initialisation. If an ad web link was opened
                // meanwhile, the presenter is resumed here and the flag cleared so onResume does
                // not repeat it.
                initAppServices();
                if (adJumped) {
                    welcomePresenter.onResume();
                    adJumped = false;
                }
            }

            @Override
            public void onDisagree() {
                // Only the first privacy prompt escalates to the exit dialog on refusal.
                if (allowShowDialog) {
                    showPrivacyDialog();
                }
            }
        });
    }
}
