/*
 * The welcome screen shown at launch. onCreate reads plugin extras, logs how long ago the last
 * location fix ended and asks the presenter whether the intent is allowed. It then initializes
 * SDKs and the presenter, or first asks for privacy agreement. The presenter calls back through
 * the WelcomeView methods: showScreenAd loads the ad image, showMainContent starts a one-second
 * countdown, and finishSplashAd hands control back with splashPresenter.onResume().
 * showSettingsLoaded and the login callbacks route to the main activity or start plugin
 * authorization. The fields countDown, adLoaded and adClicked are shared between the countdown,
 * the ad click handler, onResume and the privacy callback, and they decide when the presenter
 * resumes.
 */
package com.velvafen.mobile.delivery.home.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.click.ClickDebounceUtils;
import device.info.DebugConfig;
import app.camera.launch.CameraLauncher;
import app.camera.launch.EventSink;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.database.DbHelper;
import app.launch.AppLaunchCheckManager;
import app.login.register.LoginFlow;
import k.i.g.f.w.i.aoidb.OrderAoiDbUtils;
import app.push.PushHelper;
import app.location.request.SignFlowController;
import app.route.interceptor.RedirectNavigationCallback;
import app.home.welcome.presenter.WelcomePresenter;
import app.home.welcome.view.WelcomeView;
import app.common.permission.OrderDbUtils;
import app.common.permission.PrivacyDialogs;
import app.common.permission.UrlRouter;
import app.common.permission.WebCacheHelper;
import app.common.permission.WorkModeUtils;
import app.html.cache.WebViewAdSourceManager;
import app.plugin2.PluginStatus;
import app.net.subscriber.DadaProgressSubscriber;
import base.core.scan.config.AppContext;
import app.util3.DeviceUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.StatusBarUtil;
import app.util3.UrlParamBuilder;
import app.image.target.ImageListener;
import app.image.target.ImageRequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Splash activity routed at /activity/welcome. It acts as the WelcomeView for splashPresenter,
 * which is injected in onLayoutReady.
 */
@Route(path = "/activity/welcome")
public class ActivityNewWelcomeV1 extends ImdadaActivity implements WelcomeView {


    @BindView(R.id.iv_ad)
    public ImageView ivAd;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.tv_ad)
    public TextView tvAd;
    @BindView(R.id.bt_ad)
    public TextView btAD;

    /**
     * Inflated lazily by inflatePrivacyView the first time the privacy screen is needed.
     */
    @BindView(R.id.vs_privacy_dialog)
    public ViewStub viewStub;

    /**
     * Injected by openNewWelcomeV1 in onLayoutReady. onCreate dereferences it right after
     * super.onCreate without a null check, so injection must already have happened by then.
     */
    public WelcomePresenter splashPresenter;
    /**
     * The ad last passed to showScreenAd. The skip and finish logs check it for null because no ad
     * may have been shown.
     */
    public ScreenAd screenAd;


    /**
     * Starting countdown: 3 in debug builds and 10 otherwise. It is replaced by the ad's
     * count_down once an ad image loads, or cut to 1 by showHomePage when no ad loaded.
     */
    public final int defaultCountDown = DevUtil.isDebug() ? 3 : 10;
    public int countDown = defaultCountDown;
    /**
     * adLoaded becomes true only after the ad bitmap arrives. It controls whether the skip label
     * is shown and which branch finishSplashAd takes. adClicked marks that a web ad link was
     * opened, and it is cleared after the presenter resumes in onResume or onAgree.
     */
    public boolean adLoaded;
    public boolean adClicked;
    /**
     * Set only from plugin extras. It is forwarded as "push_message" when navigating to the main
     * activity.
     */
    public PushMessage pushMessage;
    /**
     * Handle for the interval started in showMainContent. It is disposed by finishSplashAd or by a
     * mini-program ad click so no further ticks arrive.
     */
    public Disposable countDownDisposable;
    /**
     * Filled from plugin extras in onCreate; getString can overwrite these defaults with null.
     * showSettingsLoaded compares operatorId against APKCareUtil.getOperatorId2() and treats null
     * as a mismatch.
     */
    public String operatorId = "";
    public String path = "";
    /**
     * Set once the privacy view is displayed. From then on the back button exits the app instead
     * of finishing the activity.
     */
    public boolean privacyShown = false;
    public View privacyView;
    /**
     * Receives successful oauth login results in both authCheck2 and callLoginWithParams. Both
     * call it without a null check.
     */
    public LoginFlow loginHandler;

    /**
     * Finishes without navigating anywhere. onCreate uses it when the presenter rejects the launch
     * intent.
     */
    public void exitWelcome() {
        finish();
    }

    @Override
    public void onLayoutReady() {
        // EventBus throws if the same subscriber registers twice, so repeated layout callbacks are
        // guarded.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Injects dependencies into this activity, including splashPresenter.
        getActivityComponent().openNewWelcomeV1(this);
    }

    @Override
    public void showScreenAd(ScreenAd ad) {
        // Stored so that clickSkipAd and finishSplashAd can log the ad id later.
        this.screenAd = ad;
        String linkUrl = ad.getLink_url();
        int countDownSeconds = ad.getCount_down();
        String url = ad.getDisplay_url();
        // Without a display url no image loads and adLoaded stays false. The default countdown
        // then keeps running, and showHomePage may shorten it.
        if (TextUtils.isEmpty(url))
            return;

        new ImageRequestBuilder()
                .context(getActivity())
                .url(url)
                .asBitmap2()
                .load(new ImageListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {

                        ivAd.setImageBitmap(bitmap);
                        adLoaded = true;
                        // The ad's own duration replaces the default. For example, count_down 5
                        // makes the label read 5S now, and the next tick of decreaseCountDown
                        // shows 5S again before the value drops to 4.
                        countDown = countDownSeconds;
                        // The skip label, caption and detail button appear here only for ads with
                        // a link. A linkless ad still gets the skip label on the next tick,
                        // because adLoaded is now true.
                        if (!TextUtils.isEmpty(linkUrl)) {
                            tvSkip.setVisibility(View.VISIBLE);
                            tvSkip.setText("跳过" + countDown + "S");
                            tvAd.setVisibility(View.VISIBLE);
                            btAD.setVisibility(View.VISIBLE);
                            String text = "跳转详情页或第三方应用  ";
                            Spannable spannable = new SpannableString(text);
                            Drawable drawable = getResources().getDrawable(R.drawable.arrow_right_white);

                            // A drawable taken from resources has empty bounds until set, and
                            // ImageSpan draws it at its bounds, so without this the arrow would
                            // not appear.
                            drawable.setBounds(0, 0, 32, 32);
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                            // the arrow icon replaces the last trailing space
                            spannable.setSpan(span, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            btAD.setText(spannable);
                            btAD.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ignores rapid repeat taps so the link is not opened twice.
                                    if (ClickDebounceUtils.isFastClick(v))
                                        return;

                                    // Mini-program links stop the countdown, resume the presenter
                                    // immediately and post an event instead of opening the in-app
                                    // web view. Web links resume later, from onResume.
                                    if (UrlParamBuilder.isMiniProgramUrl(linkUrl)) {
                                        // Disposing first keeps a later tick from reaching
                                        // finishSplashAd and resuming the presenter a second time.
                                        // adClicked stays false here, so onResume will not resume
                                        // it again either.
                                        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                                            countDownDisposable.dispose();
                                        }
                                        splashPresenter.onResume();
                                        EventBus.getDefault().post(new MiniProgramEvent(linkUrl, 0));
                                    } else {
                                        // The countdown keeps running while the web view is open.
                                        // If it reaches zero, finishSplashAd disposes it but skips
                                        // the resume because adClicked is true, leaving the resume
                                        // to onResume.
                                        adClicked = true;
                                        WebViewAdSourceManager.setAdSource("launch_ad");
                                        startActivity(ActivityWebView.createIntent(getActivity(), linkUrl));
                                    }

                                    // Event 1006140 carries the action in "type": 1 for an ad
                                    // click here, 2 for skip in clickSkipAd and 3 for a natural
                                    // finish in finishSplashAd.
                                    AppLogSender.setRealTimeLog("1006140", EventParams.create()
                                            .put("type", "1")
                                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                            .put("id", ad.getId())
                                            .put("source", "launchAD")
                                            .getParams());
                                }
                            });
                            // Event 1006139 is sent only while remote config "a_log_opt" is 0,
                            // which is also its default when absent. Event 1106262 below is sent
                            // whenever a linked ad is shown.
                            if(RemoteConfig.getInt("a_log_opt", 0) == 0) {
                                AppLogSender.setRealTimeLog("1006139", EventParams.create()
                                        .put("id", ad.getId())
                                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                        .put("source", "launchAD")
                                        .getParams());
                            }
                            AppLogSender.sendLogNew(1106262, EventParams.create()
                                    .put("id", ad.getId())
                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("source", "launchAD")
                                    .getParams());
                        }
                    }
                });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    public void showSettingsLoaded() {
        // With the plugin enabled, a logged-in user whose operator id matches the plugin's goes
        // straight to the main activity. A mismatch clears the stored login and re-authorizes, and
        // a user who is not logged in re-authorizes as well. Without the plugin, it always
        // navigates to the main activity.
        if (PluginStatus.isEnabled()) {
            if (Transporter.isLogin()) {
                String operatorId2 = APKCareUtil.getOperatorId2();
                if ((this.operatorId != null && this.operatorId.equals(operatorId2))) {
                    ARouter.getInstance()
                            .build("/main/activity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .withSerializable("push_message", pushMessage)
                            .navigation(ActivityNewWelcomeV1.this, new RedirectNavigationCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    super.onArrival(postcard);
                                    // The welcome screen finishes only after the router reports
                                    // arrival, so it stays in place if navigation does not happen.
                                    finish();
                                }
                            });
                } else {
                    // Drops the login that belongs to a different operator before asking the
                    // plugin for new authorization.
                    Transporter.clear();
                    startCareAuth("MapDebug1");
                }

            } else {
                startCareAuth("MapDebug2");
            }
        } else {
            ARouter.getInstance().build("/main/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(ActivityNewWelcomeV1.this, new RedirectNavigationCallback() {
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
        // Ticks on the main thread once per second, with the first tick after one second, and is
        // bound to the activity lifecycle through bindAutoDisposable. For example, countDown 3
        // decrements at 1 s, 2 s and 3 s, and the tick at 4 s sees 0 and calls finishSplashAd.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(bindAutoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (countDown > 0) {
                            decreaseCountDown();
                        } else {
                            finishSplashAd();
                        }
                    }
                });
    }

    @OnClick(R.id.tv_skip)
    public void clickSkipAd() {
        // Ends the countdown first. The skip event is logged only when an ad object exists.
        finishSplashAd();

        if (screenAd != null)
            AppLogSender.setRealTimeLog("1006140", EventParams.create()
                    .put("type", "2")
                    .put("id", screenAd.getId())
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("source", "launchAD")
                    .getParams());
    }

    @Override
    public void onContentReady() {
        // Makes the status bar fully transparent with light mode, consistent with
        // isStatusBarTransparent returning true.
        StatusBarUtil.setTranslucentStatusBar(this, 0.0F);
        StatusBarUtil.setLightMode(getActivity(), true);

    }

    /**
     * Handles an auth map delivered by AuthCodeCheckEvent, and does nothing unless
     * APKCareUtil.canRunNow() allows it. A non-null result goes to loginHandler. A null result, a
     * request error or an API failure is reported through APKCareUtil.onLoginError, except error
     * code "11001".
     */
    public final void authCheck2(Map<String, Object> map) {

        if (!APKCareUtil.canRunNow()) {
            return;
        }
        DevUtil.d("ToolbarActivity", "authCheck()--welcome");
        ApiContainer.getInstance().getLoginApi().oauthLogin(map).enqueue(this, new DadaProgressSubscriber<LoginRegisterResult>(this) {
            @Override
            public void onDadaSuccess(LoginRegisterResult result) {
                if (result != null) {
                    loginHandler.onLoginSuccess(getNaviCallback(), result);
                } else {
                    APKCareUtil.onLoginError(getString(R.string.auth_login_info_error));
                }
            }

            @Override
            public void onDadaError(Throwable err) {
                if (err != null) {
                    APKCareUtil.onLoginError(err.getMessage());
                } else {
                    APKCareUtil.onLoginError(getString(R.string.auth_request_net_error));
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // Error code "11001" runs the default failure handling, opens the new login page
                // and reports process login state 1. Every other failure only reports its message.
                if (TextUtils.equals(response.getErrorCode(), "11001")) {
                    super.onDadaFailure(response);
                    RouteNavigator.openNewLogin(false);

                    APKCareUtil.sendProcessLogin(1);
                } else {
                    APKCareUtil.onLoginError(response.getErrorMsg());
                }

            }
        });
    }

    /**
     * Asks the plugin for authorization and acts on the "code" entry of the reply. The code is
     * compared through toString, so both the number 1 and the string "1" count as success. Success
     * passes the whole reply map to callLoginWithParams.
     */
    public final void startCareAuth(String from) {
        APKCareUtil.requestAuthLoginWithCallback(new ICareMessengerCallback() {
            @Override
            public void onFinish(int i, HashMap<String, Object> hashMap) {
                Object code = hashMap.get("code");
                if (code == null) {
                    // A missing code is shown, logged as event 1106285 and treated as a failed
                    // authorization.
                    DDToast.s("授权异常: code 缺失");
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", "授权异常: code 缺失").getParams());
                    onAuthFailed();
                } else if (code.toString().equals("1")) {

                    callLoginWithParams(hashMap);
                } else {
                    // Any other code is logged with the full reply map, and the welcome screen
                    // closes.
                    DDToast.s("授权异常");
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", hashMap).getParams());
                    finish();
                }
            }
        });
    }

    /**
     * Every failed authorization path ends here, and its only effect is to schedule the plugin
     * init task again.
     */
    public static void onAuthFailed() {
        clearCareState();
    }


    public static void clearCareState() {
        APKCareUtil.scheduleInitTask();
    }

    /**
     * The label shows the value before decrementing, so the last label shown is 1S before the
     * count reaches 0.
     */
    public final void decreaseCountDown() {
        if (adLoaded) {
            tvSkip.setVisibility(View.VISIBLE);
            tvSkip.setText("跳过" + countDown + "S");
        }
        countDown--;
    }

    public final void finishSplashAd() {
        // Disposing here stops the interval whichever caller ends the countdown: a tick at zero, a
        // skip tap or the mini-program click path.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (adLoaded) {

            // a clicked ad continues from onResume instead
            if (!adClicked) {
                splashPresenter.onResume();
                if (screenAd != null)
                    AppLogSender.setRealTimeLog("1006140", EventParams.create()
                            .put("type", "3")
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("id", screenAd.getId())
                            .put("source", "launchAD")
                            .getParams());
            }

        } else {
            // No ad image ever loaded, so the launch flow always continues here.
            splashPresenter.onResume();
            if (screenAd != null)
                AppLogSender.setRealTimeLog("1006140", EventParams.create()
                        .put("type", "3")
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("id", screenAd.getId())
                        .put("source", "launchAD")
                        .getParams());
        }
    }


    /**
     * Runs only once privacy has been agreed: from onCreate when agreement already exists, or from
     * the dialog's onAgree. initSdks comes first so the SDK contexts and router exist before
     * SDKInit and presenter.onCreate run.
     */
    public final void initApplication() {
        initSdks();

        if (!DadaApplication.sdkInitialized) {
            SDKInit.init(DadaApplication.getInstance());
        }

        splashPresenter.onCreate(this, getExtras2());
        WebCacheHelper.initUserAgent();
        SignFlowController.clearCache(DadaApplication.getInstance());

        // Deletes expired local order, speech-to-text, delivery-finish and AOI records on each
        // launch, and reloads offline orders.
        OrderDbUtils.deleteAllOrderInfoByTime();
        OrderDbUtils.getAllOfflineOrderWhenRefresh(this);
        DbHelper.deleteExpiredSpeechToTextData();
        DeliveryFinishWayDialogManager.Companion.deleteExpiredRecords();

        // A missing key defaults to true, so event 1202005 is sent only on the first launch after
        // install. The flag is cleared before sending.
        if (SharedPrefs.getInstance().getBoolean("firstopen", true)) {
            SharedPrefs.getInstance().putBoolean("firstopen", false);
            AppLogSender.sendLogNew(1202005, "");
        }
        CameraLauncher.getCameraNavigator().initService(DadaApplication.getInstance());
        OrderAoiDbUtils.deleteExpired();
    }

    @Subscribe
    public void onAuthCodeCheckEvent(AuthCodeCheckEvent authCodeCheckEvent) {
        // Fired through EventBus once the activity is registered in onLayoutReady.
        authCheck2(authCodeCheckEvent.getAuthMap());
    }

    @Override
    public void onBackPressed() {

        // Once the privacy screen is showing, there is nothing to go back to without agreement, so
        // back exits the app.
        if (privacyShown) {
            PrivacyDialogs.exitApp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end markers around onCreate feed the launch timing in AppLaunchCheckManager.
        AppLaunchCheckManager.getInstance().onWelcomeCreateStart();
        // The theme has to be set before super.onCreate for the window to use it. getToolbar below
        // needs the views that super.onCreate sets up.
        if (PluginStatus.isEnabled()) {
            setTheme(R.style.FullscreenActivity);
        }
        super.onCreate(savedInstanceState);

        if (PluginStatus.isEnabled()) {
            getToolbar().setVisibility(View.GONE);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                operatorId = extras.getString("operatorId");
                DevUtil.d("dev-trace--->", "pluginOperatorId: " + operatorId);
                path = extras.getString("path");
                // The instanceof check also rejects a missing value, so pushMessage stays null
                // when the extra is absent or of another type.
                if (extras.getSerializable("pushMessage") instanceof PushMessage) {
                    pushMessage = (PushMessage) extras.getSerializable("pushMessage");
                    DevUtil.d("dev-trace--->", "pushMessage: " + pushMessage.toString());
                }
                // When the router handles the plugin's path, the activity closes at once and skips
                // privacy, initialization and logging.
                if (UrlRouter.INSTANCE.handleUrl(path)) {
                    finish();
                    return;
                }
            }
        }

        if (PhoneInfo.lastLocateEndTime > 0) {
            // Seconds since the last location fix, clamped at zero. For example, a fix that ended
            // 12,500 ms ago gives 12. With the default threshold of 30 this also sends event
            // 1106310, and a threshold of -1 disables that event.
            long difference = Math.max(0, (System.currentTimeMillis() - PhoneInfo.lastLocateEndTime) / 1000L);
            AppLogSender.setRealTimeLog("1006305", EventParams.of("difference", difference).getParams());

            int startAppTimeThreshold = RemoteConfig.getInt("a_start_app_time_cost", 30);
            if (startAppTimeThreshold != -1 && difference <= startAppTimeThreshold) {
                AppLogSender.sendLogNew(1106310, EventParams.of("difference", difference).getParams());
            }
        } else {
            AppLogSender.setRealTimeLog("1006305", "");
        }

        // A rejected intent closes the screen before any initialization or privacy dialog.
        if (!splashPresenter.isIntentAllowed(getIntent())) {
            exitWelcome();
            return;
        }

        // Without prior agreement, the dialog is opened with checkPolicy true, so declining leads
        // to checkPrivacyPolicy.
        if (DadaApplication.privacyAgreed) {
            initApplication();
        } else {
            requestPrivacyAgreement(true);
        }

        APKCareUtil.setUseKnightRouting(true);

        AppLaunchCheckManager.getInstance().onWelcomeCreateEnd();

    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {

        // Acts only when the plugin is enabled. It cancels the presenter's router, then
        // initializes push, refreshes configuration and grayscale scenes, and navigates to the
        // main activity with any push message.
        if (PluginStatus.isEnabled()) {
            if (splashPresenter != null)
                splashPresenter.router.cancel();

            PushHelper.initPush(getApplicationContext());

            KnightConfigUtil.refreshConfig();

            GrayscaleUtil.fetchAllGrayScenes();
            GrayscaleUtil.refreshRecommendListGray(true);

            ARouter.getInstance()
                    .build("/main/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withSerializable("push_message", pushMessage)
                    .navigation(ActivityNewWelcomeV1.this, new RedirectNavigationCallback() {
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
        // Passes the current extras to the presenter so it can record where a notification launch
        // came from.
        splashPresenter.handleNotificationSource(getExtras2());
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtils.markInitialized();

        // Nothing is logged before privacy agreement.
        if(DadaApplication.privacyAgreed)
            AppLogSender.setAccumulateLog("1106022", "");

        // returning from an opened ad continues the launch flow
        if (DadaApplication.privacyAgreed) {
            // Returning from an opened web ad resumes the presenter and clears the flag, so later
            // resumes do not repeat it.
            if (adClicked) {
                splashPresenter.onResume();

                adClicked = false;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AppLaunchCheckManager.getInstance().onFocusChanged(hasFocus);

        DevUtil.d("dev-trace--->", "onWindowFocusChanged: " + hasFocus);

        if (hasFocus) {
            // Only a valid cold launch closes launch tracing here. The reported cost is the
            // current time minus the application start time; for example, a start at 1000 ms and
            // focus at 3500 ms gives 2500 ms.
            if (AppLaunchCheckManager.getInstance().isValidColdLaunch()) {
                LTManager.getInstance().onSetCacheDataEnd();
                LTManager.getInstance().onLaunchEnd();
                // onSetDataEnd is recorded only when Sentry.hasInitilize() returns true.
                if (Sentry.hasInitilize()) {
                    LTManager.getInstance().onSetDataEnd();
                }
                long endTime = System.currentTimeMillis();
                DevUtil.d("dev-trace--->", "endTime: " + endTime);
                DevUtil.d("dev-trace--->", "cost: " + (endTime - DadaApplication.getStartTime()));

                AppLaunchCheckManager.getInstance().onLaunchEnd(endTime - DadaApplication.getStartTime());

                AppLogSender.notifyInitJDLog();
            }
        }
    }

    @Override
    public void showHomePage() {

        // Without a loaded ad, the countdown is cut to 1. The next tick lowers it to 0 and the one
        // after calls finishSplashAd, so the splash ends within about two seconds. A loaded ad
        // keeps its own duration.
        if (!adLoaded)
            countDown = 1;
    }

    @Override
    public void showLoginPage() {
        // Resumes the presenter after one second, independently of the countdown. The timer is
        // bound to the lifecycle like the interval.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(bindAutoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        splashPresenter.onResume();
                    }
                });
    }


    /**
     * Exchanges the plugin's authorization reply for a login. On success the operator id is stored
     * with APKCareUtil, which is the value showSettingsLoaded later compares with the plugin's
     * operatorId, and the result then goes to loginHandler. Every failure path, including a null
     * response, logs event 1106285 when a reason is available and calls onAuthFailed.
     */
    public final void callLoginWithParams(HashMap<String, Object> hashMap) {
        ApiContainer.getInstance().getLoginApi().oauthLogin(hashMap).submit(this, new DadaProgressSubscriber<LoginRegisterResult>(this) {
            @Override
            public void onDadaSuccess(LoginRegisterResult response) {
                if (response != null) {

                    APKCareUtil.setOperatorId2(response.getOperatorId(), null);
                    loginHandler.onLoginSuccess(getNaviCallback(), response);
                } else {

                    DDToast.s(getString(R.string.please_reLogin));
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", "response is null").getParams());
                    onAuthFailed();
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", e.getMessage()).getParams());
                }
                onAuthFailed();
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getErrorMsg())) {
                    AppLogSender.sendLogNew(1106285, EventParams.of("reason", apiResponse.getErrorMsg()).getParams());
                }
                onAuthFailed();
            }
        });
    }

    public final void initSdks() {

        // Each initialization is guarded by its own existence check, so calling this again only
        // initializes what is still missing.
        if (DebugConfig.getContext() == null) {
            DebugConfig.init(DadaApplication.getInstance());
            DebugConfig.setDebug(DevUtil.isDebug());
            DebugConfig.setLogEnabled(false);
        }

        // ARouter throws when it has not been initialized yet
        try {
            ARouter.getInstance();
        } catch (Exception e) {
            ARouter.init(DadaApplication.getInstance());
        }

        if (AppContext.getContext() == null) {
            AppContext.init(DadaApplication.getInstance());
            // Remote config flags: the default scan config is on unless set to other than 1, while
            // the new camera API and source-data rect are off unless set to 1.
            AppContext.setUseDefaultScanConfig(RemoteConfig.getInt("use_default_scan_config", 1) == 1);
            AppContext.setUseNewCameraApi(RemoteConfig.getInt("a_use_new_camera_api", 0) == 1);
            AppContext.setScanSourceDataRect(RemoteConfig.getInt("scan_source_data_rect", 0) == 1);
        }

        if (CameraLauncher.Companion.getLauncherContext() == null) {
            // Camera events are forwarded to the real-time log with their attachment.
            CameraLauncher.start(DadaApplication.getInstance(), DevUtil.isDebug(), new EventSink() {
                @Override
                public void onEvent(String event, Object attachment) {
                    AppLogSender.setRealTimeLog(event, attachment);
                }
            });
        }
    }

    /**
     * Reached only when the user declines the first privacy dialog. Its callback shows the full
     * privacy screen.
     */
    public final void checkPrivacyPolicy() {
        PrivacyDialogs.showExitDialog(this, () -> ActivityNewWelcomeV1.this.showPrivacyView());

    }

    private void showPrivacyView() {



        inflatePrivacyView();


    }

    /**
     * A ViewStub can be inflated only once, so later calls reuse the inflated view and just make
     * it visible again. The click listeners are attached again on each call.
     */
    public final void inflatePrivacyView() {
        if (privacyView == null) {
            privacyView = viewStub.inflate();
        } else {
            privacyView.setVisibility(View.VISIBLE);
        }

        // Hides the ad layout so only the privacy screen shows.
        constraintLayout.setVisibility(View.GONE);
        AppCompatImageView ivPrivacyPic = privacyView.findViewById(R.id.iv_privacy_pic_bg);

        ivPrivacyPic.setOnClickListener(v -> ActivityNewWelcomeV1.this.onPrivacyPicClick(v));

        privacyView.findViewById(R.id.tv_privacy_jump).setOnClickListener(v -> ActivityNewWelcomeV1.this.onPrivacyJumpClick(v));

        privacyView.findViewById(R.id.tv_privacy_exit).setOnClickListener(v -> {
            if (ClickDebounceUtils.isFastClick(v))
                return;

            PrivacyDialogs.exitApp();
        });

        // keep the picture below the status bar
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPrivacyPic.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        ivPrivacyPic.setLayoutParams(layoutParams);

        privacyShown = true;
    }

    /**
     * Reopens the privacy dialog with checkPolicy false, so declining again leaves the privacy
     * screen in place instead of showing the exit dialog.
     */
    private void onPrivacyJumpClick(View v) {
        if (ClickDebounceUtils.isFastClick(v))
            return;

        requestPrivacyAgreement(false);
    }

    /**
     * Same behaviour as the jump link: a debounced reopen of the privacy dialog with checkPolicy
     * false.
     */
    private void onPrivacyPicClick(View v) {
        if (ClickDebounceUtils.isFastClick(v))
            return;
        requestPrivacyAgreement(false);
    }

    /**
     * On agreement, initializes the application and resumes the presenter if an ad click was still
     * waiting. On refusal, shows the exit dialog only when checkPolicy is true.
     */
    public final void requestPrivacyAgreement(boolean checkPolicy) {
        PrivacyDialogs.showPrivacyDialog(this, new PrivacyDialogs.PrivacyCallback() {
            @Override
            public void onAgree() {
                initApplication();

                if (adClicked) {
                    splashPresenter.onResume();
                    adClicked = false;
                }
            }

            @Override
            public void onDisagree() {

                if (checkPolicy)
                    checkPrivacyPolicy();
            }
        });
    }

    /**
     * No location check runs on this screen, no toolbar layout is supplied (0), and the status bar
     * is transparent.
     */
    @Override
    public boolean shouldCheckLocation() {
        return false;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

}
