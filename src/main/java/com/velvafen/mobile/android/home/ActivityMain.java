/*
 * Runs the app's home screen, which hosts an order-list fragment, a custom action bar, a bottom
 * action row, a dismissible verify panel, a floating tiro entry with its bottom sheet, and several
 * popups, banners and dialogs. MainPresenter and TiroGuidePresenter do the loading and call back
 * through the MainView and TiroGuideView methods, which fill these views. EventBus events and
 * socket messages (NettyMessageEvent) drive refreshes, and socket order pushes are sent on to
 * AssignUtils depending on the work mode. initActionBar must run before any callback that touches
 * the action-bar views, and updateIndexDialog must supply indexDialogInfo before the verify
 * panel's click handlers use it. The fields recommendCount, imaxLoaded, tiroClicked and
 * awaitingPhoto carry state between these callbacks.
 */
package com.velvafen.mobile.android.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.velvafen.devicesecretsdk.DeviceSecretManager;
import com.velvafen.fps.watcher.FpsWatcher;
import com.velvafen.fps.watcher.core.module.fps.FpsService;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.blacktech.BatteryUploadJobService;
import com.velvafen.mobile.android.blacktech.PlayerMusicService;
import com.velvafen.mobile.android.blacktech.keepalive.KeepAliveManager;
import com.velvafen.mobile.android.blacktech.utils.ScreenReceiverUtil;
import com.velvafen.mobile.android.common.ActivityWebView;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.apm.ApmConfigFactory;
import com.velvafen.mobile.android.common.applog.params.AppLogParams;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.netty.AppLogHelper;
import com.velvafen.mobile.android.common.netty.NettyMessageEvent;
import com.velvafen.mobile.android.common.router.RouterManager;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.sync.SyncHelper;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.delivery.event.DrawerEvent;
import com.velvafen.mobile.android.event.EmergencyNotificationEvent;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.android.event.GuideEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.event.InsuranceProtocolEvent;
import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.event.NewRecommendTaskEvent;
import com.velvafen.mobile.android.event.NoticeNumberEvent;
import com.velvafen.mobile.android.event.OrderListLoadMoreEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.GetPromptInfoEvent;
import com.velvafen.mobile.android.event.SessionInvalideEvent;
import com.velvafen.mobile.android.event.ShowPushImaxEvent;
import com.velvafen.mobile.android.event.StartWorkEvent;
import com.velvafen.mobile.android.event.TiroDismissEvent;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.android.home.active.ActivityIMAX;
import com.velvafen.mobile.android.home.active.contract.TiroGuideView;
import com.velvafen.mobile.android.home.active.dialog.TiroBottomSheetDialog;
import com.velvafen.mobile.android.home.active.fragment.GuideDialogFragment;
import com.velvafen.mobile.android.home.active.presenter.TiroGuidePresenter;
import com.velvafen.mobile.android.home.active.state.TiroFirstOrderState;
import com.velvafen.mobile.android.home.debug.adapter.RetryPermissionListener;
import com.velvafen.mobile.android.home.debug.adapter.SimplePermissionListener;
import com.velvafen.mobile.android.activity.base.DrawerToggleActivity;
import com.velvafen.mobile.android.home.message.NoticeManager;
import com.velvafen.mobile.android.home.ordersetting.ActivityOrderConfig;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.land.mytask.fragment.FragmentLandDelivery;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.android.order.operation.presenter.OrderRefreshManager;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.DotInfo;
import com.velvafen.mobile.android.pojo.GlobalKey;
import com.velvafen.mobile.android.pojo.Imax;
import com.velvafen.mobile.android.pojo.IndexDialogInfo;
import com.velvafen.mobile.delivery.pojo.NoticeNumber;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.PushImaxInfo;
import com.velvafen.mobile.android.pojo.ResidentWorkStatus;
import com.velvafen.mobile.android.pojo.RookieGuideInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.reservation.ReservationExist;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;
import com.velvafen.mobile.android.push.notify.NotificationHelper;
import com.velvafen.mobile.android.resident.home.FragmentResident;
import com.velvafen.mobile.android.user.login.LoginHelper;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.android.utils.AppStartUtils;
import com.velvafen.mobile.android.utils.AssignUtils;
import com.velvafen.mobile.android.utils.CacheUtils;
import com.velvafen.mobile.android.utils.ConfigUpdateUtils;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.pelbeza.commons.tools.report.MultiProcessSharedPreferences;
import com.velvafen.mobile.android.utils.PushImaxUtils;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.android.utils.dot.DotUtils;
import com.velvafen.mobile.android.view.DadaIconView;
import com.velvafen.mobile.android.view.LuodiPopupWindow;
import com.velvafen.mobile.android.view.MarqueeView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.velvafen.mobile.library.http.JsonSerializer;
import web.urls.WebUrls;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.pelbeza.commons.netty.pojo.TransPack;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.thread.ThreadPool;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MapBuilder;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.tools.log.ErrorLogger;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered under a router path so other modules can open it by path. It implements three
 * callback interfaces whose methods the presenters and order fragments call back into.
 */
@Route(path = "/main/activity")
public class ActivityMain extends DrawerToggleActivity
        implements TiroGuideView, MainView, HomeActivityCallback {

    @BindView(R.id.fl_container)
    FrameLayout container;
    @BindView(R.id.div_task)
    DadaIconView divMyTask;
    /**
     * Turns an arrow icon from 0 to 180 degrees around its centre in 100 ms, and fillAfter keeps
     * the turned state. It is played when a station or work-status popup opens.
     */
    private RotateAnimation rotateHalf;
    /**
     * Turns the arrow on from 180 to 360 degrees, back to its resting orientation. onFeedbackSent
     * plays it when the popup flow ends.
     */
    private RotateAnimation rotateFull;
    @BindView(R.id.btn_action)
    TextView btnAction;

    @BindView(R.id.llScan)
    LinearLayout llScan;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.viewVerify)
    View viewVerify;
    private final float initialOffset = 0;

    @Inject
    MainPresenter presenter;
    @BindView(R.id.tv_verify_content)
    TextView tvVerifyContent;
    @BindView(R.id.tvOrderFilterInfo)
    TextView tvOrderFilterInfo;
    @BindView(R.id.vOrderFilterInfo)
    View vOrderFilterInfo;

    @Inject
    DialogUtil dialogHelper;
    @BindView(R.id.vRecommend)
    View vRecommend;
    @BindView(R.id.vTiro)
    View vTiro;
    /**
     * Running total of recommended tasks from NewRecommendTaskEvent. While it is non-zero the
     * recommend bar stays up and updateOrderSwitchVisibility(true) leaves the bar alone. Watching
     * the recommendations, switching order mode, logging in and resetOrderAndRefresh set it back
     * to 0.
     */
    private int recommendCount;
    /**
     * Request code that openOrShowUrl uses for pages that need a login. onActivityResult reloads
     * the index dialog for it whatever the result code is.
     */
    protected final int entryRequestCode = 4;
    /**
     * Same value as the literal 5 in onActivityResult, openInsuranceProtocolForResult and
     * PhotoTaker(5). A result with code 5 may therefore come from the protocol page or the camera,
     * and awaitingPhoto tells the two apart.
     */
    protected final int protocolRequestCode = 5;
    @BindView(R.id.llOrderSetting)
    View llOrderSetting;
    @BindView(R.id.iv_tiro)
    ImageView ivTiro;
    private TiroBottomSheetDialog tiroDialog;
    /**
     * Built on the thread that creates the activity, the main thread, so posted runnables run only
     * after the current lifecycle callback has returned.
     */
    Handler mainHandler = new Handler();
    @BindView(R.id.tv_verify_status)
    TextView tvVerifyStatus;
    /**
     * Runs when the tiro bottom sheet closes and shows the floating entry again, unless
     * RookieGuideInfo says no guide is needed. If both icon flags are true, the second Glide load
     * (icon_tiro) is the one that ends up in ivTiro. Resetting tiroClicked makes loadVipStatus
     * hold back again while the entry is visible.
     */
    TiroBottomSheetDialog.OnCloseListener tiroDismissListener = new TiroBottomSheetDialog.OnCloseListener() {
        @Override
        public void onClose() {
            tiroDialog.close();
            if (RookieGuideInfo.isDoNotNeedShow())
                return;
            if (RookieGuideInfo.isShowOfflineTrain()) {
                Glide.with(ActivityMain.this)
                        .load(Integer.valueOf(R.drawable.icon_tiro_offline_train))
                        .into(ivTiro);
            }
            if (RookieGuideInfo.isShowTiroOrder()) {
                Glide.with(ActivityMain.this).load(Integer.valueOf(R.drawable.icon_tiro)).into(ivTiro);
            }
            vTiro.setVisibility(View.VISIBLE);
            tiroClicked = false;
            AnimotionUtils.tiroShow(vTiro, 0.0F).start();
        }
    };
    @BindView(R.id.vCloseVerify)
    View vCloseVerify;
    /**
     * 24 dp converted to pixels in onCreate. It is passed as both size arguments to the show and
     * hide animations of the verify panel.
     */
    int dialogSizePx;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    @BindView(R.id.vLine)
    View vLine;
    @BindView(R.id.vRefresh)
    View vRefresh;
    @BindView(R.id.tvRecommendCount)
    TextView tvRecommendCount;
    @BindView(R.id.line_view)
    View lineView;

    /**
     * Created on the first photo action (button action 5) with request code 5, then reused.
     */
    private PhotoTaker photoTaker;
    /**
     * Set just before the camera starts and cleared once onActivityResult sees the matching code,
     * whether the result is OK or cancelled. openInsuranceProtocolForResult also clears it, so
     * that a code-5 result from the protocol page is not mistaken for a photo.
     */
    private boolean awaitingPhoto;
    private GuideDialogFragment guideDialog;

    /**
     * Set only when the fragment from OrderFragmentFactory implements HomeCallback. Click handlers
     * such as the station and work-status ones, and applyOperationLimit, call it directly, so
     * replaceOrderFragment in onCreate must have produced such a fragment first.
     */
    public HomeCallback currentOrderFragment;

    /**
     * Set when the user taps the floating tiro entry. It lets loadVipStatus go on even though the
     * entry is visible.
     */
    private boolean tiroClicked;
    /**
     * Set by ImaxEvent and cleared in onResume when logged out. loadVipStatus does nothing until
     * it is true.
     */
    private boolean imaxLoaded;

    SharedPrefs prefs = SharedPrefs.getDefault();

    @Inject
    TiroGuidePresenter guidePresenter;

    /**
     * Tracks screen state in PhoneInfo.isScreenOn and starts or stops PlayerMusicService to match.
     * On unlock it re-checks KeepAliveManager, tells the presenter, restarts AwsomeDaemonService
     * and tries an automatic login when logged out.
     */
    private ScreenReceiverUtil.ScreenStateListener screenListener =
            new ScreenReceiverUtil.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    PhoneInfo.isScreenOn = true;
                    // The flag is written through the multi-process preferences file "multi", so a
                    // reader in another process sees it. It is written before the service is
                    // stopped.
                    new MultiProcessSharedPreferences(getActivity(), "multi").edit()
                            .putBoolean("forceClosePlayerMusicService", true).apply();
                    Intent intent = new Intent(getActivity(), PlayerMusicService.class);
                    stopService(intent);
                }

                @Override
                public void onScreenOff() {
                    PhoneInfo.isScreenOn = false;
                    // startService can throw when the platform refuses a start, and the exception
                    // is swallowed so a screen broadcast cannot crash the activity.
                    try {
                        Intent intent = new Intent(getActivity(), PlayerMusicService.class);
                        startService(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onUserPresent() {
                    PhoneInfo.isScreenOn = true;
                    KeepAliveManager.INSTANCE.check();
                    presenter.onScreenUnlocked();
                    // Same guard as above, so a refused daemon start does not stop the auto-login
                    // check that follows.
                    try {
                        startService(AwsomeDaemonService.createStartIntent(getActivity()));
                    } catch (Exception e) {
                    }
                    if (!Transporter.isLogin()) {
                        LoginHelper.autoLogin(getActivity());
                    }
                }
            };

    @Inject
    AssignUtils taskManager;

    private LinearLayout residentStatusLl;

    @BindView(R.id.login_container)
    LinearLayout loginLL;
    @BindView(R.id.logged_container)
    RelativeLayout loggedLL;

    private View actionBarView;
    private View orderSwitchLl;
    private View startWorkLl;
    private View openDrawerView;
    private DadaIconView noticeIcon;
    private LinearLayout stationLl;
    private View routePlanView;
    private View luodiRegisterView;
    private View reservationTipDot;

    private LuodiPopupWindow luodiTrackPopup;
    private LuodiPopupWindow luodiStationPopup;

    private IndexDialogInfo indexDialogInfo;

    private ScreenReceiverUtil screenReceiver;


    /**
     * Acts only when the arrow icon is visible. setWorkStatusText shows it only for statuses whose
     * label comes with an icon, such as 201, 203, 301 and 302. The fragment then opens its popup
     * anchored on the status container.
     */
    View.OnClickListener residentStatusClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (residentStatusLl.findViewById(R.id.iv_work_status).getVisibility() != View.VISIBLE)
                return;
            residentStatusLl.findViewById(R.id.iv_work_status).startAnimation(rotateHalf);
            currentOrderFragment.showPopup(residentStatusLl);
        }
    };

    /**
     * Clears the recommend count and the filter tip first, so the bar state left behind matches
     * the new order mode that switchOrderMode sets up.
     */
    View.OnClickListener orderSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            recommendCount = 0;
            onBackClicked();
            taskManager.switchOrderMode(false, getActivity());
        }
    };
    View.OnClickListener startWorkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DadaApplication.getInstance().getDialogUtil().showStartWorkDialog(getActivity());
        }
    };

    /**
     * Logs event 40001 before opening the side drawer.
     */
    View.OnClickListener drawerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLogger.log("40001", "");
            openDrawer();
        }
    };

    /**
     * Logged-out users go to login instead. Otherwise the notice web page opens with request code
     * 3. onActivityResult has no branch for 3, so an OK result only falls through to
     * refreshLoginViews.
     */
    View.OnClickListener noticeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Transporter.isLogin()) {
                LoginHelper.startLogin(getActivity());
                return;
            }
            ARouter.getInstance()
                    .build("/webView/activity")
                    .withString("extras_url", WebUrls.getNoticeUrl(Transporter.getUserId()))
                    .withBoolean("use_toolbar", true)
                    .navigation(ActivityMain.this, 3);
        }
    };

    /**
     * Always returns true, so the long press is consumed and no click follows. Only debug builds
     * open the debug page.
     */
    View.OnLongClickListener noticeLongClick = new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
            if (DevUtil.isDebug()) {
                AppNavigator.openDebugPage();
            }
            return true;
        }
    };

    /**
     * Dims the window to 50% alpha and turns the arrow before the fragment's popup opens under the
     * action bar's custom view. If that view is null, the method returns before dimming, so the
     * alpha never needs restoring. onFeedbackSent puts the alpha back to 1.0.
     */
    View.OnClickListener stationClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Transporter.isLogin()) {
                LoginHelper.startLogin(getActivity());
                return;
            }
            stationLl.findViewById(R.id.iv_open_station).startAnimation(rotateHalf);
            View titleView = getSupportActionBar().getCustomView();
            if (titleView == null) return;

            DensityUtils.setWindowAlpha(ActivityMain.this, 0.5f);
            currentOrderFragment.showPopup(titleView);
        }
    };

    /**
     * Opens the home screen with the entry tag in the "from" extra, clears the is_first preference
     * and finishes the caller. onNewIntent reloads user info when the tag is "from_login" or
     * "from_register".
     */
    public static void start2(Activity activity, String entryTag) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMain.class);
        intent.putExtra("from", entryTag);
        activity.startActivity(intent);
        SharedPrefs.getDefault().putBoolean("is_first", false);
        activity.finish();
    }

    @Override
    public void onCloseClicked2() {
        // After the base class handles the close, user info is reloaded with the "sidebar" source
        // tag.
        super.onCloseClicked2();
        this.presenter.refreshUserInfo("sidebar");
    }

    @Override
    protected void initView() {
        // Performs the dependency injection. presenter, dialogHelper, taskManager and
        // guidePresenter are null until this has run, and onCreate uses them right after
        // super.onCreate.
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A notification message that launched the activity is handed to NoticeManager before any
        // other setup.
        handleOriginMessage(getIntent());
        AppStartUtils.init();
        HomeActivityHolder.attach(this);
        this.presenter.prepare();
        // The order fragment is put in place before the action bar and before any presenter load,
        // because several view callbacks go through currentOrderFragment.
        replaceOrderFragment(getSupportFragmentManager());
        Intent data = getIntent();
        // An intent carrying the close marker action ends the activity. finish() only schedules
        // destruction, so the rest of onCreate still runs.
        if (data.getAction() != null && data.getAction().equals("关闭")) {
            finish();
        }
        initActionBar();
        initRotateAnimations();

        // Shows the announcement with the acknowledge button label and no extra listener.
        dialogHelper.showAnnouncement(this, "我知道了", null);
        presenter.loadUserInfo();
        presenter.loadOrderFilterTip();
        // RouterManager.init is deferred through mainHandler until after onCreate has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RouterManager.init();
            }
        });
        // A failure of the hook setup is logged to ErrorLogger and printed, and the rest of the
        // setup goes on.
        try {
            this.presenter.initActivityThreadHook();
        } catch (Exception e) {
            ErrorLogger.log("initActivityThreadHook", e.toString());
            e.printStackTrace();
        }
        presenter.initServices();

        // The screen listener is registered unless the config key register_screen_listener is set
        // to something other than its default of 1. onDestroy stops it only if it was created
        // here.
        if (ConfigUtils.getInt("register_screen_listener", 1) == 1) {
            screenReceiver = new ScreenReceiverUtil(this);
            screenReceiver.startListening(screenListener);
        }

        // The notification-permission state is logged at most once per interval. The config value
        // is in seconds (default 21600, six hours) and is multiplied by 1000 in int arithmetic, so
        // values up to 2,147,483 stay in range. For example, a check five hours after the last one
        // gives 18,000,000 ms, which is below 21,600,000, so nothing is logged and the stored time
        // is left as it is.
        long lastCheckPushTime = prefs.getLong("last_check_push_switch_time", 0L);
        // 检测消息权限开启状态
        if (System.currentTimeMillis() - lastCheckPushTime > ConfigUtils.getInt("check_push_switch_interval", 21600) * 1000) {
            AppLogger.log("21010", AppLogHelper.pushSwitchParams(NotificationManagerCompat.from(this).areNotificationsEnabled()));
            prefs.putLong("last_check_push_switch_time", System.currentTimeMillis());
        }
        // The tiro click binding and the dialog are set up here, because onResume and onDestroy
        // call tiroDialog.close() without a null check.
        bindTiroClick();
        dialogSizePx = DensityUtils.dip2px(getActivity(), 24.0F);
        initTiroDialog();

        // The location request repeats on every onCreate and onNewIntent, because the order flows
        // depend on PhoneInfo having a location (see refreshOrderList).
        checkLocationPermission();
        presenter.showEntryDialogs("entryMain");
        presenter.loadBanners();
        presenter.loadConfig();
        // Queued only when logged in and enabled by config. It runs again after each login.
        scheduleBatteryUpload();
        NoticeManager.INSTANCE.init();
        CacheUtils.init(this);
        // Paired with stop() in onDestroy.
        DeviceSecretManager.getInstance().start();

        // 初始化 FPS
        try {
            // FPS monitoring starts only if an "FPS" module is registered, apmFpsConfig holds
            // non-empty JSON with fpsenable set to true, the service is not already running, and
            // the build is not a debug build. A missing fpsenable key makes getBoolean throw, and
            // the inner catch logs it. The early return leaves onCreate, which has nothing after
            // this block.
            if (FpsWatcher.getInstance().getModule("FPS") != null) {
                String fpsConfig = ConfigUtils.getString("apmFpsConfig", "");
                if (!TextUtils.isEmpty(fpsConfig)) {
                    // 是否启动FPS, 配置中有单独开关
                    try {
                        JSONObject object = new JSONObject(fpsConfig);
                        if (!object.getBoolean("fpsenable")) {
                            DevUtil.d("测试", "FPS配置关闭");
                            return;
                        }

                        FpsService fpsService = (FpsService) FpsWatcher.getInstance()
                                .getModule("FPS");
                        if (fpsService == null || fpsService.isRunning())
                            DevUtil.d("测试", "FPS已启动或未配置");
                        else {
                            fpsService.setConfig(ApmConfigFactory.getInstance().createFpsConfig(fpsConfig));
                            if (!DevUtil.isDebug()) {
                                fpsService.start();
                                DevUtil.d("测试", "FPS启动");
                            } else {
                                DevUtil.d("测试", "测试环境不FPS启动");
                            }
                        }
                    } catch (Exception e) {
                        DevUtil.d("测试", "FPS配置异常：" + e.getMessage());
                    }
                } else {
                    DevUtil.d("测试", "FPS配置未找到");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests fine location. The callback passed to RetryPermissionListener calls this method
     * again, so each time the listener invokes it the request starts over. A grant needs no extra
     * action.
     */
    private void checkLocationPermission() {
        SoulPermission.getInstance()
                .checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        new RetryPermissionListener("拒绝蓝鲸跑腿获取您的位置，您将无法使用蓝鲸跑腿的正常功能", new Function0<Unit>() {
                            @Override public Unit invoke() {
                                checkLocationPermission();
                                return null;
                            }
                        }) {
                            @Override public void onPermissionOk(Permission permission) {

                            }
                        });
    }

    /**
     * Both animations pivot on the view's centre. Together they make a full turn: half when a
     * popup opens, the rest when it closes.
     */
    private void initRotateAnimations() {
        rotateHalf = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateHalf.setFillAfter(true);
        rotateHalf.setDuration(100L);

        rotateFull = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateFull.setFillAfter(true);
        rotateFull.setDuration(100L);
    }

    /**
     * throttleFirst lets the first tap through and drops any further taps within 300 ms. The tap
     * marks the entry as clicked, animates it out and asks the presenter for the "guide" entry
     * dialogs.
     */
    private void bindTiroClick() {
        new ViewClickObservable(vTiro).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                tiroClicked = true;
                AnimotionUtils.tiroDismiss(vTiro, 0.0F).start();
                presenter.showEntryDialogs("guide");
            }
        });
    }

    /**
     * A logged-out user gets the verify panel hidden without animation. A logged-in user gets
     * fresh verify info, which comes back through updateIndexDialog.
     */
    private void refreshLoginState() {
        // 判断是否登陆,展示和隐藏对应界面
        if (!Transporter.isLogin()) {
            if (viewVerify.getVisibility() == View.VISIBLE) {
                viewVerify.setVisibility(View.GONE);
            }
        } else {
            presenter.loadVerifyInfo();
        }
    }

    /**
     * Only type 3 events change the bar, and the work status is then refreshed to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        if (event.getType() == 3) {
            updateOrderSwitchVisibility(event.isShow());
            presenter.refreshWorkStatus();
        }
    }

    /**
     * Called from onCreate and from onNewIntent. Each call inflates a new view, rebinds every
     * action-bar field and listener, and installs the view as the custom action bar. State held in
     * the old views, such as the notice bubble and work-status text, is gone until the presenter
     * fills it again.
     */
    private void initActionBar() {
        actionBarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar, null);
        orderSwitchLl = actionBarView.findViewById(R.id.order_switch_ll);
        startWorkLl = actionBarView.findViewById(R.id.ll_start_work);
        openDrawerView = actionBarView.findViewById(R.id.iv_open_drawer);
        orderSwitchLl.setOnClickListener(orderSwitchClick);
        startWorkLl.setOnClickListener(startWorkClick);
        openDrawerView.setOnClickListener(drawerClick);
        noticeIcon = actionBarView.findViewById(R.id.iv_notice);
        noticeIcon.setOnClickListener(noticeClick);
        noticeIcon.setOnLongClickListener(noticeLongClick);

        stationLl = actionBarView.findViewById(R.id.ll_station);
        luodiRegisterView = actionBarView.findViewById(R.id.tv_luodi_register);
        luodiRegisterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openUrl(WebUrls.getLuodiRegisterUrl());
            }
        });
        stationLl.setOnClickListener(stationClick);

        reservationTipDot = actionBarView.findViewById(R.id.reservation_tip_dot);

        residentStatusLl = actionBarView.findViewById(R.id.ll_resident_work_status);
        residentStatusLl.setOnClickListener(residentStatusClick);
        routePlanView = actionBarView.findViewById(R.id.iv_route_plan);
        // The drawer is set up here, so onNewIntent sets it up again each time.
        initDrawer();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The custom view fills the toolbar. Zero insets remove the default start padding.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        getSupportActionBar().setCustomView(actionBarView, layoutParams);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public View onCloseClicked() {
        return residentStatusLl;
    }

    /**
     * A null status shows the loading label. An attendance status other than 10 shows the
     * not-started label. Otherwise workStatus picks the label and whether the arrow shows. For
     * example, 10 with 201 gives the queueing label with the arrow, so residentStatusClick opens
     * its popup. Codes not listed leave the previous label in place.
     */
    @Override
    public void updateWorkStatus(ResidentWorkStatus residentWorkStatus) {
        if (residentWorkStatus == null) {
            setWorkStatusText("获取中", false);
            return;
        }
        if (residentWorkStatus.getAttendanceStatus() != 10) {
            setWorkStatusText("暂未开工", false);
            return;
        }

        switch (residentWorkStatus.getWorkStatus()) {
            case 101:
                setWorkStatusText("接单中", false);
                break;
            case 201:
                setWorkStatusText("排队中", true);
                break;
            case 202:
                setWorkStatusText("配送中", false);
                break;
            case 203:
                setWorkStatusText("回程中", true);
                break;
            case 301:
                setWorkStatusText("接单中", true);
                break;
            case 302:
                setWorkStatusText("休息中", true);
                break;
        }
    }

    /**
     * clearAnimation drops the filled-after rotation, so the arrow shows in its resting
     * orientation whenever the label changes.
     */
    private void setWorkStatusText(String text, boolean isShowIcon) {
        TextView viewById = residentStatusLl.findViewById(R.id.tv_work_status);
        viewById.setText(text);
        residentStatusLl.findViewById(R.id.iv_work_status).clearAnimation();
        residentStatusLl.findViewById(R.id.iv_work_status)
                .setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Restores the loading label and hides the whole status container. Only openActivityCenter
     * makes the container visible again.
     */
    private void resetWorkStatus() {
        setWorkStatusText("获取中", false);
        residentStatusLl.setVisibility(View.GONE);
    }

    @Override
    public void setScanEnabled(boolean b) {
        // Only the alpha changes. Taps on llScan still reach scan().
        llScan.setAlpha(b ? 1f : 0.4f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkEvent(StartWorkEvent event) {
        // Only start-work events from the "startWork" source restart the task polling.
        if (event.isFrom("startWork")) {
            resetTaskAndRefresh();
        }
    }

    private void resetTaskAndRefresh() {
        taskManager.startWork(getActivity());
        presenter.refreshWorkStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return from the background shows the "restart" entry dialogs.
        this.presenter.showEntryDialogs("restart");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A logged-in flag without a Transporter object sends the user to login and skips the rest
        // of onResume, including the view refreshes below.
        if (Transporter.isLogin()) {
            if (Transporter.get() == null) {
                toLogin();
                return;
            }
            // The fragment is replaced only when the presenter reports that the mode changed, and
            // the flag is cleared first so the next resume does not replace it again.
            if (presenter.isFragmentChanged()) {
                presenter.resetFragmentChanged();
                replaceOrderFragment(getSupportFragmentManager());
            }
            presenter.refreshOnResume();
            presenter.refreshWorkStatus();

            try {
                startService(AwsomeDaemonService.createStartIntent(this));
            } catch (Exception e) {

            }
        } else {

            // Logged out: the order-switch bar and tiro entry are hidden, and imaxLoaded is
            // cleared so loadVipStatus waits for a fresh ImaxEvent after the next login.
            ViewUtils.hide(orderSwitchLl);
            ViewUtils.hide(vTiro);

            imaxLoaded = false;
            onBackClicked();

            tiroDialog.close();
        }

        refreshLoginViews();
        refreshLoginState();

        // These steps run on every resume, logged in or not, apart from the early return above.
        updateRoutePlan();
        runBackgroundSync();
        layoutActionButtons();
        KeepAliveManager.INSTANCE.check();
    }

    private void initTiroDialog() {
        // Idempotent, so later calls keep the same dialog and its close listener.
        if (tiroDialog == null) {
            tiroDialog = new TiroBottomSheetDialog(this);
            tiroDialog.setOnCloseListener(tiroDismissListener);
        }
    }

    private void runBackgroundSync() {
        // SyncHelper.sync runs on the shared thread pool rather than the main thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SyncHelper.sync(getActivity());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not replace what getIntent() returns, so every value here is read from
        // the intent parameter.
        super.onNewIntent(intent);
        handleOriginMessage(intent);
        presenter.prepare();
        initActionBar();

        // 如果是来自登陆页面，显示本人信息
        String from = intent.getStringExtra("from");
        // User info is reloaded only when the user arrives from login or registration. Other
        // entries keep what is loaded.
        if ("from_login".equals(from) || "from_register".equals(from)) {
            presenter.loadUserInfo();
        }

        presenter.showEntryDialogs(this.getEntryScene());
        presenter.loadOrderFilterTip();

        checkLocationPermission();
    }

    /**
     * Switches the bottom area between the logged-in row and the login prompt. A logged-out user
     * also loses the station, work-status, register and Luodi controls.
     */
    private void refreshLoginViews() {

        if (Transporter.isLogin()) {
            ViewUtils.show(loggedLL);
            ViewUtils.hide(loginLL);
            ViewUtils.hide(lineView);
        } else {
            ViewUtils.hide(loggedLL);
            ViewUtils.hide(lineView);
            ViewUtils.show(loginLL);
            ViewUtils.hide(stationLl);
            resetWorkStatus();
            ViewUtils.hide(luodiRegisterView);
            updateLuodiView(false, false, false, null);
        }
    }

    /**
     * Puts the fragment in R.id.new_order_fragment under its simple class name, which
     * showLuodiDialog later looks up. commitNowAllowingStateLoss applies the change at once and is
     * allowed after the state has been saved. A null fragment, or one that does not implement
     * HomeCallback, leaves currentOrderFragment as it was.
     */
    private void replaceOrderFragment(FragmentManager fragmentManager) {
        Fragment currentFragment = OrderFragmentFactory.create();
        if (currentFragment == null)
            return;
        fragmentManager.beginTransaction()
                .replace(R.id.new_order_fragment, currentFragment,
                        currentFragment.getClass().getSimpleName())
                .commitNowAllowingStateLoss();
        if (currentFragment instanceof HomeCallback) {
            this.currentOrderFragment = (HomeCallback) currentFragment;
        }
    }

    /**
     * The operation limits are applied before anything else. The show animation runs only when the
     * panel goes from hidden to shown, and the hide animation only from shown to hidden. The text
     * is bound again on every update.
     */
    private void updateVerifyDialog() {
        applyOperationLimit(indexDialogInfo.getOperationLimit());
        if (indexDialogInfo.isDialogShow()) {
            if (viewVerify.getVisibility() != View.VISIBLE) {
                AnimotionUtils.showViewWithAnimotion(viewVerify, dialogSizePx, dialogSizePx);
                if (AnimotionUtils.isMaterialDesignAvilable()) {
                    AnimotionUtils.rotationView(vCloseVerify, 0.0F, 360.0F);
                }
            }
            bindVerifyInfo();
        } else {
            if (viewVerify.getVisibility() == View.VISIBLE) {
                if (AnimotionUtils.isMaterialDesignAvilable()) {
                    AnimotionUtils.rotationView(vCloseVerify, 360.0F, 0.0F);
                }
                AnimotionUtils.hideViewWithAnimotion(viewVerify, dialogSizePx, dialogSizePx);
            }
        }
    }

    @OnClick(R.id.vCloseVerify)
    void closeRlay() {
        // Taps are ignored when the dialog info is not closeable, matching the INVISIBLE close
        // icon set in bindVerifyInfo. Otherwise the panel animates out and the presenter records
        // the close.
        if (!indexDialogInfo.isCloseble()) {
            return;
        }
        if (AnimotionUtils.isMaterialDesignAvilable()) {
            AnimotionUtils.rotationView(vCloseVerify, 360.0F, 0.0F);
        }
        AnimotionUtils.hideViewWithAnimotion(viewVerify, dialogSizePx, dialogSizePx);
        presenter.closeIndexDialog(indexDialogInfo);
    }

    private void bindVerifyInfo() {
        tvVerifyStatus.setText(indexDialogInfo.getTitle());
        tvVerifyContent.setText(indexDialogInfo.getContent());
        vCloseVerify.setVisibility(indexDialogInfo.isCloseble() ?
                View.VISIBLE : View.INVISIBLE);

        // The button text comes from the dialog info, and actionClick reads the same Button to
        // decide what a tap does.
        IndexDialogInfo.Button button = indexDialogInfo.getButton();
        btnAction.setText(button.getText());
    }

    /**
     * Each limit value goes through limit.isEnable. A disabled menu locks the drawer closed, so it
     * cannot be swiped open. The banner flag is passed on to the order fragment.
     */
    private void applyOperationLimit(IndexDialogInfo.OperationLimit limit) {
        divMyTask.setEnabled(
                limit.isEnable(limit.getAccessMyTaskListEnable())
        );
        noticeIcon.setEnabled(
                limit.isEnable(limit.getAccessNotificationEnable())
        );
        int menu = limit.getAccessMenuEnable();
        drawerLayout.setDrawerLockMode(limit.isEnable(menu) ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        boolean clickBannerEnable = limit.isEnable(limit.getClickBannerEnable());
        currentOrderFragment.setBannerClickEnabled(clickBannerEnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 reloads the index dialog before the result code is checked, so a cancelled login
        // page also refreshes it.
        if (requestCode == entryRequestCode) {
            presenter.loadIndexDialog();
        }
        // Worked out before the RESULT_OK check, so a cancelled camera still clears awaitingPhoto.
        // For example, code 5 with awaitingPhoto true and a photoTaker using code 5 gives true.
        // The OK case then breaks out of the switch and uploads the photo, while a cancel returns
        // with no upload.
        boolean photoResult = awaitingPhoto && photoTaker != null
                && photoTaker.getCameraRequestCode() == requestCode;
        if (photoResult) {
            awaitingPhoto = false;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5:
                // A code-5 result from the camera skips the protocol reload. From the protocol
                // page it reloads activities and the index dialog.
                if (photoResult) {
                    break;
                }
                activityPresenter.loadActivities(getMvpView());
                presenter.loadIndexDialog();
                break;
            case 17:
                // Code 17 is passed to the order fragment. The default branch that follows does
                // nothing.
                currentOrderFragment.handleActivityResult(requestCode, resultCode, data);
            default:
        }

        // A photo result uploads the file together with the current dialog info. Every other OK
        // result refreshes the login views.
        if (photoResult) {
            presenter.uploadPhoto(photoTaker.getFilePath(), indexDialogInfo);
        }
        else {
            refreshLoginViews();
        }
    }


    @Subscribe
    public void onTiroDismiss(TiroDismissEvent event) {
        showTiroGuide();
    }

    /**
     * Same steps as tiroDismissListener, used when a TiroDismissEvent arrives.
     */
    private void showTiroGuide() {
        if (RookieGuideInfo.isDoNotNeedShow())
            return;
        if (RookieGuideInfo.isShowOfflineTrain()) {
            Glide.with(this)
                    .load(Integer.valueOf(R.drawable.icon_tiro_offline_train))
                    .into(ivTiro);
        }
        if (RookieGuideInfo.isShowTiroOrder()) {
            Glide.with(this).load(Integer.valueOf(R.drawable.icon_tiro)).into(ivTiro);
        }
        vTiro.setVisibility(View.VISIBLE);
        tiroClicked = false;
        AnimotionUtils.tiroShow(vTiro, 0.0F).start();
    }

    @Subscribe
    public void onHandleNoticeNumberEvent(NoticeNumberEvent event) {
        // Type 3 carries the unread count. Over 99 shows "99+" with style 4, 1 to 99 shows the
        // number with style 2, and zero or no content clears the bubble with style 0. For example,
        // 150 gives "99+" and style 4, and 7 gives "7" and style 2.
        if (event.getType() == 3 && event.isSuccess()) {
            NoticeNumber contentAs = event.getResponse().getContentAs(NoticeNumber.class);
            if (contentAs != null && contentAs.getUnreadCnt() > 0) {
                String text = contentAs.getUnreadCnt() > 99 ? "99+" : (contentAs.getUnreadCnt() + "");
                int style = contentAs.getUnreadCnt() > 99 ? 4 : 2;
                noticeIcon.showBubble(text, style);
            } else {
                noticeIcon.setBubbleStyle(0);
            }
        }

        // A successful type 4 event with a positive count reloads the order-filter tip.
        if (event.getType() == 4 && event.isSuccess() && event.getCount() > 0) {
            presenter.loadOrderFilterTip();
        }
    }

    @OnClick(R.id.login_container)
    @Override
    protected void toLogin() {
        super.toLogin();
    }

    @OnClick(R.id.refresh)
    void refresh(View v) {
        // In in-shop mode each manual refresh stores a new UUID in GlobalKey and logs it under
        // event 1006004 before the list refreshes.
        if (WorkModeHelper.isInShop()) {
            GlobalKey.UUID = UUID.randomUUID().toString();
            AppLogger.logMap(String.valueOf(1006004), MapBuilder.of("uuid", GlobalKey.UUID).build());
        }
        refreshOrderList();
    }

    private void refreshOrderList() {
        // Refreshing needs a known location. Without one, a toast appears and neither the spin nor
        // the fragment refresh happens.
        if (!PhoneInfo.hasLocated()) {
            ToastUtils.show("暂时无法获取你的位置，请退出应用后重试");
            return;
        }
        // The icon spins half a turn over 200 ms.
        AnimotionUtils.rotationView(ivRefresh, 0.0F, 180.0F).setDuration(200L);

        if (this.currentOrderFragment != null) {
            this.currentOrderFragment.refresh();
        }
    }

    @OnClick(R.id.llScan)
    void scan(View v) {
        if (this.currentOrderFragment != null) {
            this.currentOrderFragment.scan();
        }
    }

    private void refreshOrderFragment() {
        if (this.currentOrderFragment != null) {
            this.currentOrderFragment.refreshAfterOperation();
        }
    }

    @OnClick(R.id.llOrderSetting)
    void go2OrderSetting() {
        // Logged-out users go to login before the order settings open.
        if (!Transporter.isLogin()) {
            toLogin();
            return;
        }
        ActivityOrderConfig.start3(this);
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // An order operation refreshes the list (when a location is known) and then asks the
        // fragment to refresh after the operation.
        refreshOrderList();
        refreshOrderFragment();
    }

    @Subscribe
    public void onShowPushImaxEvent(ShowPushImaxEvent event) {
        // Events with no Imax are ignored. Otherwise ActivityIMAX slides in from the bottom.
        if (event == null || event.imax == null) {
            return;
        }
        Intent intent = ActivityIMAX.createIntent(getActivity(), event.imax);
        launchWithAnimation(getActivity(), intent, R.anim.slide_in_bottom,
                R.anim.slide_out_bottom);
    }

    @Subscribe
    public void onGotoLoginEvent(GotoLoginEvent event) {
        // The login screen opens 500 ms later, while the session is closed and the daemon service
        // shut down at once.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toLogin();
            }
        }, 500L);

        onSessionClosed();
        AwsomeDaemonService.shutdown();
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // After login, config and user info are reloaded, banners reset, the recommend count
        // cleared and the battery upload queued again.
        presenter.loadConfig();
        presenter.loadUserInfo();

        resetBanners();
        this.recommendCount = 0;
        scheduleBatteryUpload();
    }

    @Subscribe
    public void onUpdateAvatarEvent(AvatarUpdateEvent event) {
        presenter.refreshUserInfo("head");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSessionInvalideEvent(SessionInvalideEvent event) {
        refreshLoginViews();
        resetBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawerEvent(DrawerEvent event) {
        // The index dialog reloads 700 ms after a drawer event.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadIndexDialog();
            }
        }, 700L);
    }

    @OnClick(R.id.div_task)
    void myTask() {
        // Info-center mode takes precedence over web-task mode, and the native task list is the
        // fallback.
        if (presenter.isInfoCenterMode()) {
            AppNavigator.openInfoCenter();
        } else if (presenter.isWebTaskMode()) {
            startActivity(ActivityWebView.buildIntent(this, WebUrls.getTaskWebUrl()));
        } else {
            AppNavigator.openMyTask(1, -1, null);
        }
    }

    @Override
    public void updateBubble(Integer count) {
        // A null or non-positive count hides the task bubble. Any positive count shows style 8.
        if (count != null && count > 0) {
            showDivBubble();
        } else {
            hideDivBubble();
        }
    }


    @Override
    public void onFeedbackSent() {
        // Undoes the dimming from stationClick and turns the arrow back. Only station and resident
        // modes have an arrow, and any other mode just restores the alpha.
        DensityUtils.setWindowAlpha(this, 1.0F);

        if (WorkModeHelper.isStation()) {
            stationLl.findViewById(R.id.iv_open_station).startAnimation(rotateFull);
        } else if (WorkModeHelper.isResident()) {
            residentStatusLl.findViewById(R.id.iv_work_status).startAnimation(rotateFull);
        }
    }

    @Override
    public void registerUserTag(int count) {
        TextView tvCount = stationLl.findViewById(R.id.tv_count);
        // Zero hides the count badge. Any other value is shown as it is.
        if (count == 0) {
            tvCount.setVisibility(View.GONE);
            return;
        }
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(String.valueOf(count));
    }

    @Override
    public void updateStationText(String station) {
        // The no-station text that the presenter passes in swaps the station label for the
        // register link and opens the register popup. Any other name is shown and the popup is
        // dismissed.
        if (station.equals("当前未绑定站点")) {
            stationLl.setVisibility(View.GONE);
            luodiRegisterView.setVisibility(View.VISIBLE);
            showLuodiStationPopup(luodiRegisterView, true);
        } else {
            stationLl.setVisibility(View.VISIBLE);
            luodiRegisterView.setVisibility(View.GONE);
            TextView view = stationLl.findViewById(R.id.tv_dada_station_name);
            view.setText(station);
            showLuodiStationPopup(luodiRegisterView, false);
        }
    }

    @Override
    public void updateLuodiView(boolean show, boolean finish, boolean showGuide,
                                Supplier supplier) {
        ImageView openView = actionBarView.findViewById(R.id.iv_luodi_open);
        // Hiding also dismisses the track popup.
        if (!show) {
            showLuodiTrackPopup(openView, false);
            openView.setVisibility(View.GONE);
            return;
        }
        openView.setVisibility(View.VISIBLE);
        // With a null supplier the icon stays visible but keeps whatever click listener and popup
        // it had before.
        if (supplier == null) return;
        final String dialogTitle, dialogContent;
        // finish selects the opened icon and the end-of-work dialog. Otherwise the closed icon and
        // the start-of-work dialog are used. Both texts name the supplier's brand and station.
        if (finish) {
            openView.setImageResource(R.drawable.ic_luodi_opened);
            dialogTitle = "请确认收工";
            dialogContent = "请确认您今天已完成工作，准备在“" + supplier.getBrandName() + "「"
                    + supplier.getName() + "站点」”收工，收工后将不能再继续接单，已经接收的订单仍可继续操作";
        } else {
            openView.setImageResource(R.drawable.ic_luodi_closed);
            dialogTitle = "请确认开工";
            dialogContent = "请确认您需要对当前“" + supplier.getBrandName() + "「"
                    + supplier.getName() + "站点」”进行开工，开工后可以在本站点进行接单。";
        }

        // The listener captures this call's texts and supplier, so a later call replaces it with
        // fresh values.
        openView.setOnClickListener(view -> showLuodiDialog(dialogTitle, dialogContent, finish, supplier, view));

        showLuodiTrackPopup(openView, showGuide);
    }

    private void showLuodiDialog(final String dialogTitle, final String dialogContent, boolean finish,
                                 final Supplier supplier, View view) {
        MultiDialogView builder = new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "open")
                .setTitle(dialogTitle)
                .setMessage(dialogContent)
                .setOtherTitles(new String[]{"确认"})
                .setCancelTitle("取消")
                .setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        // Only position 0 (confirm) acts. It looks up FragmentLandDelivery by the
                        // simple-class-name tag from replaceOrderFragment. If that fragment is
                        // absent the method returns early, and the 30102 log below is skipped.
                        if (position == 0) {
                            FragmentLandDelivery currentFragment = (FragmentLandDelivery) ActivityMain.this.getSupportFragmentManager()
                                    .findFragmentByTag(FragmentLandDelivery.class.getSimpleName());
                            if (currentFragment == null)
                                return;
                            if (finish) {
                                currentFragment.removeSupplier(supplier);
                            } else {
                                currentFragment.selectSupplier(supplier);
                            }
                        }
                        // Every choice that reaches here is logged, whether confirm or cancel,
                        // together with the dialog type.
                        AppLogger.logMap("30102",
                                MapBuilder.create()
                                        .put("action_time", System.currentTimeMillis())
                                        .put("dialog_type", finish ? "收工" : "开工")
                                        .put("action_type", position == 0 ? "确认" : "取消")
                                        .build());
                    }
                })
                .build();
        builder.show();
        // The dialog's opening is logged as 30101 for finishing and 30100 for starting.
        AppLogger.logMap(finish ? "30101" : "30100",
                MapBuilder.create()
                        .put("action_time", System.currentTimeMillis())
                        .build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onCreate registered it.
        if (screenReceiver != null) {
            screenReceiver.stopListening();
        }
        // Polling is stopped before the tiro dialog closes and the device-secret manager stops.
        taskManager.setPolling(0L, false);
        tiroDialog.close();
        DeviceSecretManager.getInstance().stop();
    }

    private void updateOrderSwitchVisibility(boolean showTimer) {
        // Does nothing for logged-out users.
        if (!Transporter.isLogin()) {
            return;
        }
        if (showTimer) {
            // While recommendations are pending, the call leaves the bar unchanged so the
            // recommend view stays up. For example, a count of 3 keeps it, and only after the
            // count is reset does true show the refresh bar again.
            if (recommendCount != 0) {
                return;
            }
            orderSwitchLl.setVisibility(View.VISIBLE);
            vRefresh.setVisibility(View.VISIBLE);
            vRecommend.setVisibility(View.GONE);
            startWorkLl.setVisibility(View.GONE);
        } else {
            orderSwitchLl.setVisibility(View.GONE);
            vRecommend.setVisibility(View.GONE);
            startWorkLl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_entry_not_signed)
    void watchRecommend() {
        currentOrderFragment.showRecommend();
        recommendCount = 0;
        updateOrderSwitchVisibility(true);
    }

    @Subscribe
    public void onGetNewRecommendTask(NewRecommendTaskEvent event) {
        // isLogin is checked first, so Transporter.get() is read only for a logged-in user.
        boolean needShow = Transporter.isLogin() && Transporter.get().isOpenPush() && event.isShow();
        if (!needShow) {
            return;
        }
        // Counts add up across events. For example, events of 2 and then 3 give 5, and the bar
        // switches to the recommend view.
        recommendCount += event.getCount();
        if (recommendCount > 0) {
            vRefresh.setVisibility(View.GONE);
            vRecommend.setVisibility(View.VISIBLE);
            startWorkLl.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImaxEvent(ImaxEvent event) {
        int imaxType = event.getType();
        // Marks imax data as loaded so loadVipStatus may show the guide. Type 0 also shows the
        // "noImax" entry dialogs, and every type reloads the index dialog.
        imaxLoaded = true;
        if (imaxType == 0) {
            this.presenter.showEntryDialogs("noImax");
        }
        presenter.loadIndexDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterInsuranceProtocol(InsuranceProtocolEvent event) {
        presenter.loadIndexDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUpdateHomeButtonEvent(OrderListLoadMoreEvent event) {
        // Loading more orders brings the refresh bar back in place of the recommend bar, while
        // recommendCount keeps its value.
        vRefresh.setVisibility(View.VISIBLE);
        vRecommend.setVisibility(View.GONE);
    }

    private void layoutActionButtons() {
        // Both buttons are 90 dp wide with a 1 px top margin. The has_change_position preference
        // decides which one sits on the left. With false, my-task goes right and order settings
        // left.
        boolean changed = prefs.getBoolean("has_change_position", false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(getActivity(), 90.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = 1;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(getActivity(), 90.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.topMargin = 1;
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (changed) {
            divMyTask.setLayoutParams(layoutParams);
            llOrderSetting.setLayoutParams(layoutParams1);
        } else {
            divMyTask.setLayoutParams(layoutParams1);
            llOrderSetting.setLayoutParams(layoutParams);
        }
    }

    private boolean isTiroVisible() {
        return vTiro.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.ivClose)
    public void clickOrderFilterInfo() {
        // Records the dismissal under last_show_order_filter_time as a yyyy-MM-dd date in the
        // default time zone.
        vOrderFilterInfo.setVisibility(View.GONE);
        this.saveOrderFilterTime(System.currentTimeMillis());
    }

    @Override
    public void onBackClicked() {
        // Only hides the order-filter tip. It is also called wherever the order mode is reset.
        vOrderFilterInfo.setVisibility(View.GONE);
    }

    @Override
    public void updateIndexDialog(IndexDialogInfo info) {
        // The info is stored before the panel updates, because closeRlay, bindVerifyInfo and
        // actionClick all read this field.
        indexDialogInfo = info;
        updateVerifyDialog();
    }

    private void saveOrderFilterTime(long time) {
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        SharedPrefs.getDefault().putString("last_show_order_filter_time", dateString);
    }

    @Override
    public void onCloseClicked2Dialog() {
        // After a photo upload succeeds, a dialog offers the personal-center page, opened with the
        // user id and a trailing slash appended to its URL. The verify panel then animates out.
        new MultiDialogView("checkSelfPhoto",
                getString(R.string.upload_photo_success),
                getString(R.string.upload_photo_success_message),
                getString(R.string.close), null,
                new String[]{getString(R.string.go_to_personal_center)},
                getActivity(),
                MultiDialogView.Style.Alert,
                1,
                new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        if (position == 0) {
                            ActivityMain.this.startActivity(ActivityWebView.buildIntent(getActivity(),
                                    WebUrls.getPersonalCenterUrl() + Transporter.getUserId() + "/"));
                        }
                    }
                }).setCancelable(true).show();
        if (AnimotionUtils.isMaterialDesignAvilable()) {
            AnimotionUtils.rotationView(vCloseVerify, 360.0F, 0.0F);
        }
        AnimotionUtils.hideViewWithAnimotion(viewVerify, dialogSizePx, dialogSizePx);

    }

    public void showDivBubble() {
        divMyTask.setBubbleStyle(8);
    }

    public void hideDivBubble() {
        divMyTask.setBubbleStyle(0);
    }

    @Override
    public void updateOrderFilterInfo(String tip) {
        // An empty tip hides the bar, and info-center mode hides it even when a tip is present.
        if (TextUtils.isEmpty(tip)) {
            vOrderFilterInfo.setVisibility(View.GONE);
        } else {
            if (presenter.isInfoCenterMode()) {
                vOrderFilterInfo.setVisibility(View.GONE);
                return;
            }
            tvOrderFilterInfo.setText(tip);
            vOrderFilterInfo.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPromptInfo(GetPromptInfoEvent event) {
        presenter.loadPromptInfo();
    }

    @OnClick(R.id.btn_action)
    void actionClick() {
        IndexDialogInfo.Button button = indexDialogInfo.getButton();
        // The button action picks what happens: 0 hides the panel, 1 opens a non-empty URL, 2 logs
        // and opens a page by id, 4 hands the action to the presenter, 5 starts the camera with
        // code 5, and 10 opens the action page. Any other value does nothing.
        switch (button.getAction()) {
            case 0:
                if (AnimotionUtils.isMaterialDesignAvilable()) {
                    AnimotionUtils.rotationView(vCloseVerify, 360.0F, 0.0F);
                }
                AnimotionUtils.hideViewWithAnimotion(viewVerify, dialogSizePx, dialogSizePx);
                break;
            case 1:
                String url = indexDialogInfo.getButtonParms().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(ActivityWebView.buildIntent(getActivity(), url));
                }
                break;
            case 2:
                AppLogger.log("13000", AppLogParams.build("13004", Transporter.getUserId()));
                AppNavigator.openPage("930818", "ActivityMain");
                break;
            case 4:
                presenter.submitDialogAction(indexDialogInfo);
                break;
            case 5:
                if (photoTaker == null) {
                    photoTaker = new PhotoTaker(5);
                }
                awaitingPhoto = true;
                photoTaker.takePhoto(getActivity());
                break;
            case 10:
                AppNavigator.openActionPage();
                break;
        }
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        // An empty URL falls back to the default avatar drawable.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(getActivity()).load(avatarUrl).into(ivDadaAvatar);
        } else {
            ivDadaAvatar.setImageResource(R.drawable.dada_icon);
        }
    }

    @Override
    public void setOrderSwitchState(boolean on) {
        updateOrderSwitchVisibility(on);
    }

    @Override
    public void loadVipStatus() {
        // The guide is held back until imax data has loaded, while the sheet is open, and while
        // the floating entry is visible but not yet tapped.
        if (!imaxLoaded || tiroDialog.isOpen() || (!tiroClicked && isTiroVisible())) {
            return;
        }

        // When no guide is needed, the entry and sheet are removed instead.
        if (RookieGuideInfo.isDoNotNeedShow()) {
            vTiro.setVisibility(View.GONE);
            tiroDialog.close();
            return;
        }
        guidePresenter.showGuide();
    }

    @Override
    public void setRoleTypeVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(vRoleType);
        } else {
            ViewUtils.hide(vRoleType);
        }
    }

    @Override
    public void loadDrawerInfo() {
        // Sets the home screen up for the info center: no order switch, start work, scan or
        // divider, the task button relabelled and re-iconed, the station row shown and the work
        // status reset.
        orderSwitchLl.setVisibility(View.GONE);
        startWorkLl.setVisibility(View.GONE);

        divMyTask.getTextView().setText(R.string.info_center);
        divMyTask.getImageIcon().setImageResource(R.drawable.icon_info_center);
        divMyTask.setVisibility(View.VISIBLE);
        vRefresh.setVisibility(View.VISIBLE);

        stationLl.setVisibility(View.VISIBLE);
        luodiRegisterView.setVisibility(View.GONE);
        resetWorkStatus();

        llScan.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        tvRefresh.setText("刷新列表");
    }

    @Override
    public void openActivityCenter() {
        // Sets the home screen up with the work-status container, scan and divider shown, the
        // station and register views hidden, and the Luodi control hidden.
        orderSwitchLl.setVisibility(View.GONE);
        vRecommend.setVisibility(View.GONE);
        startWorkLl.setVisibility(View.GONE);
        vRefresh.setVisibility(View.VISIBLE);
        divMyTask.setVisibility(View.VISIBLE);

        stationLl.setVisibility(View.GONE);
        luodiRegisterView.setVisibility(View.GONE);
        residentStatusLl.setVisibility(View.VISIBLE);

        llScan.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
        tvRefresh.setText("刷新");

        divMyTask.getTextView().setText(R.string.my_mission);
        divMyTask.getImageIcon().setImageResource(R.drawable.my_task_gray);
        updateLuodiView(false, false, false, null);
    }

    @Override
    public void postRefreshEvent() {
        // Returns without changes when no Transporter is loaded. Otherwise it sets up the default
        // task layout and shows the order switch unless the courier is sleeping.
        Transporter loginInfo = Transporter.get();
        if (loginInfo == null) return;

        divMyTask.getTextView().setText(R.string.my_mission);
        divMyTask.getImageIcon().setImageResource(R.drawable.my_task_gray);
        stationLl.setVisibility(View.GONE);
        luodiRegisterView.setVisibility(View.GONE);
        divMyTask.setVisibility(View.VISIBLE);
        resetWorkStatus();

        llScan.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        tvRefresh.setText("刷新列表");
        updateOrderSwitchVisibility(!loginInfo.isSleep());
        updateLuodiView(false, false, false, null);
    }

    @Override
    public void updateReservationCount(String count) {
        // Hides the reservation view only when the count is not "0" and the view is currently
        // visible.
        if (!"0".equals(count)
                && this.reservationView != null && this.reservationView.getVisibility() == View.VISIBLE) {
            ViewUtils.hide(this.reservationView);
        }
    }

    @Override
    public void showInviteTip() {
        // The static isShowing flag stops a second tip screen from opening while one is up.
        // CLEAR_TOP brings an existing one forward.
        if (TiroFirstOrderState.isShowing) {
            return;
        }
        ARouter.getInstance()
                .build("/main/tiroFirstOrderActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(ActivityMain.this)
        ;
    }

    @Override
    public void onRequestEmpty() {

    }

    @Override
    public void onProgressUpdate(int newFleetCount, String advisedCountPerPair) {

    }

    private void updateRoutePlan() {
        // The route-plan button needs resident mode and the config key show_route_plan left at its
        // default of 1. The listener is set again on each resume.
        if (WorkModeHelper.isResident()
                && ConfigUtils.getInt("show_route_plan", 1) == 1) {
            routePlanView.setVisibility(View.VISIBLE);
            routePlanView.setOnClickListener(view -> requestRoutePlan(view));
        } else {
            routePlanView.setVisibility(View.GONE);
        }
    }

    private void requestRoutePlan(View view) {
        if (!Transporter.isLogin()) {
            LoginHelper.startLogin(getActivity());
            return;
        }
        // Route planning opens only once fine location has been granted.
        SoulPermission.getInstance()
                .checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        new SimplePermissionListener() {
                            @Override
                            public void onPermissionOk(Permission permission) {
                                AppNavigator.openRoutePlan();
                            }
                        });
    }

    private void showLuodiTrackPopup(View view, boolean show) {
        // Any open track popup is dismissed first, so at most one exists at a time.
        if (this.luodiTrackPopup != null) {
            this.luodiTrackPopup.dismiss();
            this.luodiTrackPopup = null;
        }

        if (show) {
            this.luodiTrackPopup = new LuodiPopupWindow(this);
            View contentView = View.inflate(this, R.layout.view_content_luodi_track, null);
            contentView.findViewById(R.id.tv_i_know).setOnClickListener(v -> dismissLuodiTrack(v));
            this.luodiTrackPopup.setContent(contentView);
            this.luodiTrackPopup.showAt(view);
        }

        // In debug builds a long press on the anchor removes the needShowLuodiGuide preference.
        if (DevUtil.isDebug()) {
            view.setOnLongClickListener(v -> clearLuodiGuide(v));
        }
    }

    private void dismissLuodiTrack(View v) {
        if (this.luodiTrackPopup != null) {
            this.luodiTrackPopup.dismiss();
        }
    }

    /**
     * Returns true so the long press is consumed.
     */
    private static boolean clearLuodiGuide(View v) {
        SharedPrefs.getDefault().remove("needShowLuodiGuide");
        return true;
    }

    private void showLuodiStationPopup(View view, boolean show) {
        // Same single-instance rule as the track popup. This one is also focusable and
        // outside-touchable.
        if (this.luodiStationPopup != null) {
            this.luodiStationPopup.dismiss();
            this.luodiStationPopup = null;
        }
        if (!show) return;
        this.luodiStationPopup = new LuodiPopupWindow(this);
        View contentView = View.inflate(this, R.layout.view_content_luodi_station_register, null);
        this.luodiStationPopup.setContent(contentView);
        this.luodiStationPopup.setFocusable(true);
        this.luodiStationPopup.setOutsideTouchable(true);
        this.luodiStationPopup.showAt(view);
    }

    @Subscribe
    public void onNettyMessageEvent(NettyMessageEvent event) {
        // Messages without a pack or transfer data are ignored.
        if (event != null && event.transPack != null) {
            TransPack transPack = event.transPack;
            if (transPack.getTransData() == null) return;
            TransData transData = transPack.getTransData();

            String action = transData.getAction();
            // A config update is handled in addition to any other branch that matches the same
            // action.
            if ("app.config.update".equals(action)) {
                ConfigUpdateUtils.update(0);
            }
            // An imax push is handled once per pack, using List.contains and so the pack's equals.
            // The pack is recorded even when push imax is disabled or no fetch is made, so a
            // repeated delivery is skipped.
            if ("transporter.imax.push".equals(action) && !handledPushPacks.contains(transPack)) {

                String actionData = transPack.getTransData().getActionData();
                if (!TextUtils.isEmpty(actionData) && PushImaxUtils.isEnabled()) {
                    PushImaxInfo pushImaxInfo = JsonSerializer.fromJson(actionData, PushImaxInfo.class);
                    int transporterId = Transporter.getUserId();
                    // No fetch is made without parsed info or without a user id. A fetched Imax
                    // with a screen URL is posted as a push ShowPushImaxEvent, and API or network
                    // errors are dropped.
                    if (pushImaxInfo != null && transporterId != 0) {
                        DadaApplication.getInstance()
                                .getApiV2()
                                .getPushImax(transporterId, 2000, pushImaxInfo.pushImaxId)
                                .execute(new ApiSubscriber<Imax>() {
                                    @Override
                                    public void onSuccess(Imax imax) {
                                        if (imax != null && !TextUtils.isEmpty(imax.getScreen_url())) {
                                            EventBus.getDefault()
                                                    .post(new ShowPushImaxEvent(imax,
                                                            ShowPushImaxEvent.Type.PUSH));
                                        }
                                    }

                                    @Override
                                    public void onApiError(ApiResponse apiResponse) {
                                    }

                                    @Override
                                    protected void onNetError(Throwable error) {
                                    }
                                });
                    }
                }
                handledPushPacks.add(transPack);
            }

            com.alibaba.fastjson.JSONObject jsonObject;

            // Any action data that fails to parse ends handling here, skipping every branch below.
            try {
                jsonObject = JSON.parseObject(transData.getActionData());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if ("inshop.listen.order.event".equals(action)) {
                DotUtils.record(new DotInfo(102, event.traceInfo));
            }

            // Falls back to 0 when there is no parsed object, and getIntValue also gives 0 when
            // taskId is missing.
            int pushOrderId = jsonObject != null ? jsonObject.getIntValue("taskId") : 0;
            // Logs when the action is a substring of the push_log_keys config string. With the
            // default, "order.appoint.push" matches, but "first.order.appoint.push" does not.
            if (ConfigUtils.getString("push_log_keys", "order.appoint.push").contains(action)) {
                AppLogger.log("10137",
                        AppLogHelper.orderPushParams(pushOrderId, Transporter.getUserId()));
            }

            //驻店
            if (WorkModeHelper.isInShop() && "inshop.assign.order.event".equals(action)) {
                // In-shop assignments only trigger a fetch of assigned orders.
                DadaApplication.getInstance().getAssignUtils().fetchAssignedOrders();
                return;
            }
            //灵活用工
            boolean isResident = WorkModeHelper.isResident();
            // In resident mode this block handles the message and always returns, so the generic
            // appoint, unique and special-task branches below never run.
            if (isResident) {
                // A background app gets a system notification that opens this activity. The order
                // handling below runs either way.
                if (("inshop.task.appoint.push".equals(action) ||
                        "inshop.assign.order.event".equals(action)) && !PhoneInfo.isForeGround) {
                    NotificationHelper.show(null,
                            "蓝鲸给你指派了一个驻店订单，请及时处理。",
                            null,
                            this,
                            new Intent(this, ActivityMain.class));
                }

                if ("inshop.refresh.notice".equals(action) && !PhoneInfo.isForeGround) {
                    NotificationHelper.show(null,
                            "驻店门店有新订单发布了，请及时处理。",
                            null,
                            this,
                            new Intent(this, ActivityMain.class));
                }

                if ("inshop.task.appoint.push".equals(action)) {
                    //走一次拉取订单
                    DadaApplication.getInstance().getAssignUtils().fetchAssignedOrders();
                    // 走一次刷新动作
                    Activity topActivity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //在主页,并且是灵活模式,选中到已抢订单模块
                            if (topActivity instanceof ActivityMain && currentOrderFragment instanceof FragmentResident) {

                                // If tab 1 is not selected, selecting it is the refresh. If it
                                // already is, the fragment is refreshed directly.
                                if (((FragmentResident) currentOrderFragment).getSelectedTab() != 1) {
                                    ((FragmentResident) currentOrderFragment).selectTabByType(1);
                                } else {
                                    currentOrderFragment.refresh();
                                }
                            }
                        }
                    });
                } else if ("inshop.listen.order.event".equals(action)) {
                    DotUtils.record(new DotInfo(103, event.traceInfo));
                    // A missing object or orderId becomes 0, and 0 ends handling before the 104
                    // record and the order handling.
                    Long orderId = jsonObject != null ? jsonObject.getLong("orderId") : null;
                    if (orderId == null) orderId = 0L;
                    if (orderId == 0) return;
                    DotUtils.record(new DotInfo(104, event.traceInfo.setOrderId(orderId).setOrderType(Integer.valueOf(1))));
                    DadaApplication.getInstance().getAssignUtils().handleResidentOrder(2, orderId, event.traceInfo);

                } else if ("inshop.assign.order.event".equals(action) || "inshop.refresh.notice".equals(action)) {//走一次拉取订单
                    DadaApplication.getInstance().getAssignUtils().fetchAssignedOrders();
                    // 走一次刷新动作
                    runOnUiThread(() -> refreshResidentFragment());
                }
                return;
            }

            // The appoint branch needs both the push setting and one of the two appoint actions.
            // Its callbacks do nothing.
            boolean isOpenPush = Transporter.get().isOpenPush();
            boolean isTargetAction = "first.order.appoint.push".equals(action) || "order.appoint.push".equals(action);
            if (isOpenPush && isTargetAction) {
                DadaApplication.getInstance().getAssignUtils().handleAppointOrder(2, new AssignUtils.AssignCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed() {

                    }
                }, pushOrderId);
            }

            // Always records 102. With push open it records 103 and returns only when both ids are
            // zero. For example, taskId 0 with no orderId gives orderId 0 and pushOrderId 0, so it
            // returns. taskId 12 with no orderId goes on with orderId 0.
            if ("unique.order.appoint.push".equals(action)) {
                DotUtils.record(new DotInfo(102, event.traceInfo));
                if (isOpenPush) {
                    DotUtils.record(new DotInfo(103, event.traceInfo));
                    Long orderId = jsonObject != null ? jsonObject.getLong("orderId") : null;
                    if (jsonObject != null && orderId == null) orderId = 0L;
                    if ((orderId == null || orderId == 0) && pushOrderId == 0) return;
                    DotUtils.record(new DotInfo(104, event.traceInfo.setOrderId(orderId).setOrderType(Integer.valueOf(1))));
                    DadaApplication.getInstance().getAssignUtils().handleUniqueOrder(2, new AssignUtils.AssignCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    }, pushOrderId, orderId, event.traceInfo);
                }
            }

            if ("special.task.appoint.push".equals(action)) {
                // List polling and refresh stop while the task page opens, and resume 18 000 ms
                // (18 s) later.
                OrderRefreshManager.getInstance().stopPolling();
                OrderRefreshManager.getInstance().stopRefresh();

                AppLogger.log("10222",
                        AppLogHelper.orderPushParams(pushOrderId, Transporter.getUserId()));
                try {
                    // A work_mode of "1" in the common preferences opens the work-task page, and
                    // any other value opens my-task. Both use SINGLE_TOP from the current top
                    // activity, or no flags and no activity when there is none.
                    if ("1".equals(SharedPrefs.getCommon().getString("work_mode", "0"))) {
                        Activity topActivity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                        if(topActivity != null){
                            AppNavigator.openWorkTask(1, Intent.FLAG_ACTIVITY_SINGLE_TOP, topActivity);
                        }else{
                            AppNavigator.openWorkTask(1, -1, null);
                        }
                    } else {
                        Activity topActivity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                        if(topActivity != null){
                            AppNavigator.openMyTask(1, Intent.FLAG_ACTIVITY_SINGLE_TOP, topActivity);
                        }else{
                            AppNavigator.openMyTask(1, -1, null);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OrderRefreshManager.getInstance().startPolling();
                        OrderRefreshManager.getInstance().startRefresh();
                    }
                }, 18000L);
            }
            // Notice messages go to NoticeManager, which is also what handleOriginMessage calls
            // for notification taps.
            if ("notice.listen.socket.event".equals(action)) {
                NotificationMessage notificationMessage =
                        JsonSerializer.fromJson(transData.getActionData(),
                                NotificationMessage.class);
                DevUtil.d("notice_event", "收到消息：" + notificationMessage.toString());
                NoticeManager.INSTANCE.handleMessage(notificationMessage, true);
            }
        }
    }

    private void refreshResidentFragment() {
        // Only the resident fragment is refreshed, so other modes ignore the request.
        if (currentOrderFragment instanceof FragmentResident) {
            currentOrderFragment.refresh();
        }
    }

    @Subscribe(sticky = true)
    public void onTiroShow(GuideEvent guideEvent) {
        if (RookieGuideInfo.isDoNotNeedShow()) {
            vTiro.setVisibility(View.GONE);
            tiroDialog.close();
            return;
        }
        guidePresenter.showGuide();
    }

    @Override
    public void setTiroTitle(String tiroTitle) {
        tiroDialog.setHeadline(tiroTitle);
    }

    @Override
    public void setTiroSubtitle(String tiroSubtitle) {
        tiroDialog.setSubHeadline(tiroSubtitle);
    }

    @Override
    public void onCloseClickedTiro() {
        // Puts the sheet into its loading state until the training list arrives.
        tiroDialog.showLoading();
    }

    @Override
    public void setTiroMaskLink(final String tiroMaskLink) {
        tiroDialog.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ActivityWebView.buildIntent(ActivityMain.this, tiroMaskLink));
            }
        });
    }

    @Override
    public void dismissSettingsTip() {
        // Clears the mask click set by setTiroMaskLink.
        tiroDialog.setMaskClickListener(null);
    }

    @Override
    public void showTiroTrainingList(ArrayList<TiroTrainingProcessV2> trainingListV2) {
        // The list is set before the sheet opens, so it opens with content.
        tiroDialog.setTrainingList(trainingListV2);
        tiroDialog.open();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEmergencyNotificationEvent(EmergencyNotificationEvent event) {
        if (event == null) return;
        handleEmergencyBanner(event);
    }

    protected void handleEmergencyBanner(EmergencyNotificationEvent event) {
        // The first banner at position 67, 68 or 69 wins. It hides the reservation and permission
        // views, inflates the stub once, shows the summary in the marquee and returns. A tap opens
        // the banner link only when it is non-empty.
        for (BannerInfo it : event.banners) {
            final BannerInfo banner = it;
            if (67 == banner.getPosition() || 69 == banner.getPosition() || 68 == banner.getPosition()) {
                ViewUtils.hide(reservationView);
                ViewUtils.hide(permissionView);

                if (marqueeView == null) {
                    marqueeView = (MarqueeView) emergencyStub.inflate();
                }
                ViewUtils.show(marqueeView);

                marqueeView.showText(this, banner.getSummary());
                marqueeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(banner.getLinkUrl())) return;
                        startActivity(ActivityWebView.buildIntent(ActivityMain.this, banner.getLinkUrl()));
                    }
                });
                return;
            }
        }

        // With no matching banner, a visible marquee is hidden, the top views restored and banners
        // reloaded. An already hidden marquee needs nothing.
        if (marqueeView != null && marqueeView.getVisibility() == View.VISIBLE) {
            ViewUtils.hide(marqueeView);

            restoreTopViews();
            presenter.loadBanners();
        }
    }

    @Override
    public void updateReservation(ReservationExist exist) {
        // A null result leaves the reservation views unchanged. Otherwise the tip dot shows only
        // for a positive task count.
        if (exist != null) {
            toggleReservationView(exist.isExistFlag());
            ViewUtils.showIf(reservationTipDot, exist.getTaskNum() > 0);
            showReservationCount(exist.getTaskNum());
        }
    }

    @Override
    public void openInsuranceProtocol(String url) {
        startActivity(ActivityInsuranceProtocol.newIntent(getActivity(), 3, url));
    }

    @Override
    public void openUrl(String url) {
        AppNavigator.openUrl(url);
    }

    @Override
    public void openInsuranceProtocolForResult(String url) {
        // Cleared so the code-5 result from the protocol page reloads activities instead of
        // uploading a photo.
        awaitingPhoto = false;
        startActivityForResult(ActivityInsuranceProtocol.newIntent(
                getActivity(), 2, url), 5);
    }

    @Override
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void showGuideDialog() {
        // Works as a toggle: a showing guide is dismissed, otherwise a new fragment is created and
        // shown.
        if (guideDialog != null && guideDialog.isDialogShowing()) {
            guideDialog.dismiss();
        } else {
            guideDialog = new GuideDialogFragment();
            this.guideDialog.showGuide(getActivity());
        }
    }

    @Override
    public void refreshMissionCount() {
        activityPresenter.loadMissionCount(getMvpView());
    }

    @Override
    public void openOrShowUrl(boolean needLogin, String url) {
        // Pages that need a login open with request code 4, so returning reloads the index dialog.
        if (needLogin) {
            AppNavigator.openUrlForResult(url, this, 4);
        } else {
            AppNavigator.openUrl(url);
        }
    }

    @Override
    public void resetOrderAndRefresh() {
        // Same reset as the order-switch click, followed by the mode-switch dialog.
        this.recommendCount = 0;
        this.onBackClicked();
        this.dialogHelper.showModeSwitchDialog(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public boolean shouldInterceptClick() {
        return true;
    }

    private void scheduleBatteryUpload() {
        // Skipped when a_is_upload_battery is not 1 (default 1), and also when logged out.
        if (ConfigUtils.getInt("a_is_upload_battery", 1) != 1) {
            return;
        }
        if (Transporter.isLogin()) {
            BatteryUploadJobService.enqueueWork(this, new Intent());
        }
    }

    private void handleOriginMessage(Intent intent) {
        // Only a NotificationMessage in the originMessage extra is handed on. Anything else, or a
        // null intent, is ignored.
        if (intent == null) return;
        Serializable serializable = intent.getSerializableExtra("originMessage");
        if (!(serializable instanceof NotificationMessage)) {
            return;
        }

        NotificationMessage origin = (NotificationMessage) serializable;
        NoticeManager.INSTANCE.handleMessage(origin, false);
    }

    /**
     * Imax push packs already handled by onNettyMessageEvent. Entries are only ever added, so a
     * pack seen once is skipped for the rest of this activity instance.
     */
    private List<TransPack> handledPushPacks = new ArrayList<>();
}
