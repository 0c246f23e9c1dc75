/*
 * Runs the home screen: it hosts the order-list fragment, builds a custom action bar, and acts as
 * the view for both HomePresenter and the rookie-guide (tiro) controller. Lifecycle methods start
 * presenter loads. The presenter answers through view methods such as showTaskMode,
 * showIndexDialog and showTiroIfReady, which switch view visibility. EventBus subscribers react to
 * app-wide events, and onNettyMessageEvent routes push packs by action and work mode to the
 * assignment helpers. The methods share residentIndex, recommendCount, dialogInfo, hasImax and
 * tiroShown. onCreate must replace the fragment and build the action bar before any callback that
 * touches those views.
 */
package com.velvafen.mobile.android.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.ActivityRouter;
import com.velvafen.mobile.android.common.applog.params.LogParams;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.device.DeviceReporter;
import com.velvafen.mobile.android.common.push.NettyMessageEvent;
import com.velvafen.mobile.android.common.push.PushLogData;
import com.velvafen.mobile.android.common.router.RouterInitializer;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.common.utils.AppStateUtils;
import com.velvafen.mobile.android.common.utils.ConfigUpdater;
import com.velvafen.mobile.android.common.utils.MultiProcessSharedPreferences;
import com.velvafen.mobile.android.common.utils.DialogUtils;
import com.velvafen.mobile.android.common.utils.LogUtil;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.android.common.utils.ErrorLog;
import com.velvafen.mobile.android.common.utils.ConnectionUtils;
import com.velvafen.mobile.android.common.utils.StartupUtils;
import com.velvafen.mobile.android.common.utils.AssignUtils;
import com.velvafen.mobile.android.common.utils.CodeInputHelper;
import com.velvafen.mobile.android.common.webview.ActivityWebView;
import com.velvafen.mobile.android.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.android.event.ShowPushImaxEvent;
import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.event.StartWorkEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.NoticeNumberEvent;
import com.velvafen.mobile.android.event.SessionInvalidEvent;
import com.velvafen.mobile.android.event.TiroDismissEvent;
import com.velvafen.mobile.android.event.TiroShowEvent;
import com.velvafen.mobile.android.event.HomeButtonEvent;
import com.velvafen.mobile.android.event.NewRecommendEvent;
import com.velvafen.mobile.android.event.PromptEvent;
import com.velvafen.mobile.android.event.ImaxEvent;
import com.velvafen.mobile.android.home.HomeActivityCallback;
import com.velvafen.mobile.android.home.HomePresenter;
import com.velvafen.mobile.android.home.HomeStationView;
import com.velvafen.mobile.android.home.OrderFragmentFactory;
import com.velvafen.mobile.android.home.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.home.hellodaemon.PlayerMusicService;
import com.velvafen.mobile.android.home.hellodaemon.ScreenReceiverUtil;
import com.velvafen.mobile.android.home.orderfilter.ActivityOrderConfig;
import com.velvafen.mobile.android.home.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.home.tiro.TiroBottomSheetDialog;
import com.velvafen.mobile.android.home.tiro.TiroController;
import com.velvafen.mobile.android.home.tiro.TiroFlags;
import com.velvafen.mobile.android.home.tiro.TiroView;
import com.velvafen.mobile.android.permission.PermissionRationale;
import com.velvafen.mobile.android.pojo.Imax;
import com.velvafen.mobile.android.pojo.IndexDialogInfo;
import com.velvafen.mobile.delivery.pojo.NoticeNumber;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.PushImaxInfo;
import com.velvafen.mobile.android.pojo.RookieGuideInfo;
import com.velvafen.mobile.android.pojo.VipContract;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.reservation.ReservationExist;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;
import com.velvafen.mobile.android.resident.ActivityResidentTaskMore;
import com.velvafen.mobile.android.special.SpecialTaskManager;
import com.velvafen.mobile.android.ui.LandDeliveryHomeView;
import com.velvafen.mobile.android.view.DadaIconView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.helper.UrlBuilder;
import com.pelbeza.commons.netty.pojo.TransData;
import com.pelbeza.commons.netty.pojo.TransPack;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.thread.ThreadManager;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the home screen by path
 * rather than by class.
 */
@Route(path = "/main/activity")
public class ActivityMain extends DrawerToggleActivity implements HomeStationView,
        HomeActivityCallback, TiroView {

    /**
     * Butterknife binds these fields to ids in the content layout; viewVerify, tvVerifyStatus,
     * tvVerifyContent, vCloseVerify and btnAction make up the prompt panel that showIndexDialog
     * fills.
     */
    @BindView(R.id.btn_action)
    TextView btnAction;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.div_my_task)
    DadaIconView divMyTask;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_tiro)
    ImageView ivTiro;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.ll_order_setting)
    View llOrderSetting;
    @BindView(R.id.logged_ll)
    RelativeLayout loggedLL;
    @BindView(R.id.login_ll)
    LinearLayout loginLL;
    @BindView(R.id.tv_order_filter_info)
    TextView tvOrderFilterInfo;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.tv_verify_content)
    TextView tvVerifyContent;
    @BindView(R.id.tv_verify_status)
    TextView tvVerifyStatus;
    @BindView(R.id.v_close_verify)
    View vCloseVerify;
    @BindView(R.id.v_order_filter_info)
    View vOrderFilterInfo;
    @BindView(R.id.v_recommend)
    View vRecommend;
    @BindView(R.id.v_refresh)
    View vRefresh;
    @BindView(R.id.v_tiro)
    View vTiro;
    @BindView(R.id.viewVerify)
    View viewVerify;

    /**
     * Starts and stops work through switchWork(true/false, activity); onDestroy releases it.
     */
    @Inject
    AssignUtils workController;
    @Inject
    CodeInputHelper startupHelper;

    /**
     * Loads data and calls back into the HomeStationView methods below; many handlers simply
     * forward to it.
     */
    @Inject
    HomePresenter presenter;

    /**
     * Holds the info most recently passed to showIndexDialog; closeRlay, actionClick,
     * bindVerifyDialog and onActivityResult all read it, so the panel's buttons act on that latest
     * prompt.
     */
    private IndexDialogInfo dialogInfo;


    /**
     * Created on the first photo action (case 5 in actionClick) and reused afterwards;
     * onActivityResult matches its camera request code to find the result.
     */
    private PhotoTaker photoTaker;
    /**
     * Always zero; passed to the tiro show and dismiss animations as their offset.
     */
    private final float initialOffset = 0;
    /**
     * 24dp converted to pixels in onCreate and passed twice to every show and hide animation of
     * the prompt panel.
     */
    int iconSizePx;
    /**
     * Pending recommended tasks. NewRecommendEvent adds to it, and watchRecommend, the order
     * switch tap and login success reset it to zero. While it is above zero,
     * updateOrderSwitch(true) leaves the recommend button in place.
     */
    private int recommendCount;
    /**
     * These action-bar views are looked up in checkPermissions and replaced each time it runs
     * again from onNewIntent.
     */
    private View orderSwitchLayout;
    private View startWorkLayout;
    private View drawerIcon;
    private DadaIconView noticeIcon;
    private View reservationTipDot;
    /**
     * Two-tab selector; its checked tab sets residentIndex to 1 (rb_one) or 2 (rb_two).
     */
    private RadioGroup residentGroup;
    private RadioButton radioOne;
    private RadioButton radioTwo;
    private LinearLayout stationLayout; //弹单站点、站点选择器
    /**
     * Set by any ImaxEvent and cleared in onResume when logged out; showTiroIfReady does nothing
     * while it is false.
     */
    private boolean hasImax;
    @Inject
    TiroController tiroController;
    /**
     * True after the user taps the floating tiro entry and false once the entry is shown again. It
     * lets showTiroIfReady reopen the guide even if the entry still counts as visible.
     */
    private boolean tiroShown;
    /**
     * Created only when the "register_screen_listener" config is 1 (the default), so onDestroy
     * checks it for null before stopping it.
     */
    private ScreenReceiverUtil screenReceiver;

    /**
     * A no-argument Handler built on the main thread, so it posts to the main looper.
     */
    Handler handler2 = new Handler();
    /**
     * Set only when the factory's fragment is a LandDeliveryHomeView; most list refreshes, tab
     * changes and banner locks go through it.
     */
    public LandDeliveryHomeView orderFragment;

    KeyValueCache settings = KeyValueCache.getInstance();

    /**
     * Request code whose RESULT_OK results are handed to the order fragment in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 17;


    /**
     * Opens the home screen with a "from" extra, marks "is_first" false and finishes the calling
     * activity, so back does not return to it.
     */
    public static void start2(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMain.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        KeyValueCache.getInstance().putBoolean("is_first", false);
        activity.finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_new;
    }

    /**
     * Adds a user-info reload to the base drawer refresh.
     */
    @Override
    public void refreshDrawerContent() {
        super.refreshDrawerContent();
        presenter.loadUserInfo();
    }

    @Override
    protected int getNavigationMode() {
        return ActionBar.NAVIGATION_MODE_STANDARD;
    }

    @Override
    protected void injectComponent() {
        getAppComponent().inject(this);
    }

    /**
     * Order matters. EventBus registration comes before any event can arrive. commitNow installs
     * the fragment at once, so orderFragment is assigned before the action bar listeners and
     * presenter callbacks use it. The action bar is built before the presenter loads that end in
     * showTaskMode or showInfoCenterMode, which touch stationLayout and residentGroup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupUtils.init();
        EventBusRegistrar.register(this);
        // commitNow, unlike commit, runs the transaction right away, so orderFragment is set when
        // this call returns.
        replaceOrderFragment(getSupportFragmentManager());
        Intent intent = getIntent();
        if (intent.getAction() != null) {
            if (intent.getAction().equals("")) {
                finish();
            }
        }
        // Inflates and installs the custom action bar; it also sets up no permissions.
        checkPermissions();
        loadVipStatus();
        startupHelper.init(this, "", null);
        presenter.loadLoginData();
        presenter.refreshTaskCount();
        // Posting defers router setup until after onCreate returns and the main looper reaches the
        // queued task.
        handler2.post(new Runnable() {
            @Override
            public void run() {
                RouterInitializer.init();
            }
        });
        // A failure here is reported through ErrorLog and creation goes on.
        try {
            presenter.initActivityThreadHook();
        } catch (Exception e) {
            ErrorLog.report("initActivityThreadHook", e.toString());
            e.printStackTrace();
        }
        presenter.init();
        if (ConfigCenter.getInt("register_screen_listener", 1) == 1) {
            screenReceiver = new ScreenReceiverUtil(this);
            screenReceiver.setScreenStateListener(screenListener);
        }
        //检查推送是否打开
        if (System.currentTimeMillis() - settings.getLong("last_check_push_switch_time", 0L)
                > ConfigCenter.getInt("check_push_switch_interval", 6 * 3600) * 1000) {
            // Runs at most once per interval. The default is 6 * 3600 seconds, times 1000, which
            // gives 21,600,000 ms or six hours. On first run the stored time is 0, so the check
            // logs the notification switch state and stores the current time.
            AppLogger.log("21010", PushLogData.ofPushSwitch(NotificationManagerCompat.from(this).areNotificationsEnabled()));
            settings.putLong("last_check_push_switch_time", System.currentTimeMillis());
        }
        // Only hooks up the tap handling of the floating tiro entry.
        loadDrawerInfo();
        iconSizePx = DensityUtil.dip2px(getActivity(), 24f);
        // Only creates the tiro bottom sheet if it is missing and attaches its close listener;
        // later code calls tiroDialog without a null check, so this must run in onCreate.
        showInviteTip();
        showLowVersionDialog();
        presenter.loadTiroInfo();
        presenter.loadStartupInfo();
    }

    /**
     * Requests fine location through SoulPermission. If the user refuses, the rationale callback
     * calls this method again, so the request repeats until the user grants it. Granting does
     * nothing further.
     */
    private void showLowVersionDialog() {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionRationale("拒绝星行配送获取您的位置，您将无法使用星行配送的正常功能", new Function0<Unit>() {
                    public Unit invoke() {
                        showLowVersionDialog();
                        return null;
                    }
                }) {

                    @Override
                    public void onPermissionOk(Permission permission) {

                    }
                });
    }

    /**
     * Builds the station arrow animations. Forward turns the arrow 0→180°, backward turns it
     * 180→360°, each over 100 ms around the view's centre. fillAfter keeps the arrow in its end
     * pose between the two.
     */
    private void loadVipStatus() {
        rotateForward = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateForward.setFillAfter(true);
        rotateForward.setDuration(100);
        rotateBackward = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackward.setFillAfter(true);
        rotateBackward.setDuration(100);
    }

    /**
     * throttleFirst keeps the first tap and drops any further taps within the next 300 ms. A tap
     * marks the guide as requested, slides the entry away and reloads tiro info, which can end in
     * showTiroIfReady.
     */
    private void loadDrawerInfo() {
        new ViewClickObservable(vTiro)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tiroShown = true;
                        AnimotionUtils.tiroDismiss(vTiro, initialOffset).start();
                        presenter.loadTiroInfo();
                    }
                });
    }

    /**
     * When logged out, it hides the prompt panel and loads nothing. When logged in, it asks the
     * presenter for the index prompt, which arrives in showIndexDialog.
     */
    private void openInviteWebView() {
        if (!Transporter.isLogin()) {
            if (viewVerify.getVisibility() == View.VISIBLE) {
                viewVerify.setVisibility(View.GONE);
            }
            return;
        }
        presenter.loadIndexDialog();
    }

    /**
     * Only type 3 is handled: it shows the new station name and refreshes work status. Every other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        switch (event.getType()) {
            case 3:
                setStationName(event.getStationName());
                presenter.refreshWorkStatus();
                break;
        }
    }

    /**
     * Builds the custom action bar. It inflates the view, looks up and wires each control, clears
     * the tab labels until setResidentLabels fills them, and installs the view full width with
     * zero content insets.
     */
    private void checkPermissions() {
        actionBarView = LayoutInflater.from(this).inflate(
                R.layout.view_actionbar, null);
        orderSwitchLayout = actionBarView.findViewById(R.id.order_switch_ll);
        startWorkLayout = actionBarView.findViewById(R.id.ll_start_work);
        drawerIcon = actionBarView.findViewById(R.id.iv_open_drawer);
        noticeIcon = (DadaIconView) actionBarView.findViewById(R.id.iv_notice);
        orderSwitchLayout.setOnClickListener(onOrderSwitchClick);
        startWorkLayout.setOnClickListener(onStartWorkClick);
        drawerIcon.setOnClickListener(onDrawerClick);
        noticeIcon.setOnClickListener(onNoticeClick);
        noticeIcon.setOnLongClickListener(onNoticeLongClick);
        stationLayout = (LinearLayout) actionBarView.findViewById(R.id.ll_station);
        stationLayout.setOnClickListener(onStationClick);
        reservationTipDot = actionBarView.findViewById(R.id.reservation_tip_dot);

        residentGroup = (RadioGroup) actionBarView.findViewById(R.id.ll_resident);
        radioOne = (RadioButton) actionBarView.findViewById(R.id.rb_one);
        radioTwo = (RadioButton) actionBarView.findViewById(R.id.rb_two);

        radioOne.setText("");
        radioTwo.setText("");

        // The listener maps rb_one to 1 and any other id to 2, then pushes the index to the
        // fragment and reloads that tab.
        residentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                residentIndex = checkedId == R.id.rb_one ? 1 : 2;
                orderFragment.setResidentIndex(residentIndex);
                orderFragment.refreshOrders(residentIndex);
            }
        });

        // Restores the second tab after the bar is rebuilt. For example, when onNewIntent runs
        // with residentIndex 2, checking the fresh radioTwo fires the listener above, which sends
        // 2 to the fragment and refreshes the list. In onCreate the index is still 1, so nothing
        // fires.
        if (residentIndex == 2 && !radioTwo.isChecked()) {
            radioTwo.setChecked(true);
        }

        setupToolbar();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        final ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(actionBarView, params);
        // Without zero insets the toolbar keeps its default start inset and the custom view would
        // not reach the left edge.
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    private View actionBarView;

    /**
     * Receives screen events from ScreenReceiverUtil, keeps PhoneInfo.isScreenOn current, and
     * starts or stops background services to match.
     */
    private ScreenReceiverUtil.ScreenStateListener screenListener = new ScreenReceiverUtil.ScreenStateListener() {

        @Override
        public void onScreenOn() {
            // 亮屏
            PhoneInfo.isScreenOn = true;
            // Records a flag in multi-process preferences before stopping the music service, so
            // code in another process can read that the stop was forced.
            new MultiProcessSharedPreferences(getActivity(), "multi").edit().putBoolean(
                    "forceClosePlayerMusicService", true).apply();

            Intent playIntent = new Intent(getActivity(), PlayerMusicService.class);
            stopService(playIntent);
        }

        @Override
        public void onScreenOff() {
            // 灭屏
            PhoneInfo.isScreenOn = false;
            // Starting a service can throw, for example when background starts are not allowed;
            // the exception is swallowed and the screen-off state is still recorded.
            try {
                Intent playIntent = new Intent(getActivity(), PlayerMusicService.class);
                startService(playIntent);
            } catch (Exception e) {
            }
        }

        // Unlocking marks the screen on, tells the presenter, and starts the daemon service,
        // ignoring any failure to start it.
        @Override
        public void onUserPresent() {
            PhoneInfo.isScreenOn = true;
            presenter.onScreenUnlocked();
            try {
                startService(AwsomeDaemonService.createStartIntent(getActivity()));
            } catch (Exception e) {
            }
        }

    };

    /**
     * Starts work directly for a "startWork" event, with none of the confirmation shown on the
     * start-work button path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkEvent(StartWorkEvent event) {
        if (event.matches("startWork")) {
            checkVipContract();
        }
    }

    /**
     * Stops work. It first clears pending recommendations and the filter hint, so later switch
     * updates show the plain layout.
     */
    View.OnClickListener onOrderSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recommendCount = 0;
            hideOrderFilterInfo();
            workController.switchWork(false, getActivity());
        }
    };

    /**
     * With config "a_open_unique_order" set to 1, the user must confirm in a dialog first;
     * otherwise work starts at once.
     */
    private void postTaskRefreshEvent() {
        if (ConfigCenter.getInt("a_open_unique_order", 0) == 1) {
            refreshBanner();
        } else {
            checkVipContract();
        }

    }

    View.OnClickListener onStartWorkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postTaskRefreshEvent();
        }
    };

    /**
     * Starts work and then refreshes status, so the action bar follows the new state through
     * updateOrderSwitch.
     */
    private void checkVipContract() {
        workController.switchWork(true, getActivity());
        presenter.refreshWorkStatus();
    }

    View.OnClickListener onDrawerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityMain.this.openDrawer();
        }
    };
    /**
     * Logged-out users get the login screen for a result with request code 0. Logged-in users open
     * the notice web page for their user id through ARouter with request code 3.
     */
    View.OnClickListener onNoticeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Transporter.isLogin()) {
                Intent intent = new Intent(getActivity(), ActivityLogin.class);
                startActivityForResult(intent, 0);
            } else {
                ARouter.getInstance().build("/webView/activity")
                        .withString("extras_url", UrlBuilder.getNoticeUrl(Transporter.getUserId()))
                        .withBoolean("use_toolbar", false)
                        .navigation(ActivityMain.this, 3);
            }
        }
    };

    /**
     * Confirmation before starting work; only the first item (confirm) calls checkVipContract,
     * while cancel or tapping outside does nothing.
     */
    private void refreshBanner() {
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "startWorkDialog")
                .setTitle("")
                .setMessage((CharSequence) "请确认已做好接单准备，开工后您将有机会获得配送金额更高的【专享订单】。")
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setCancelTitle(getString(R.string.cancel))
                .setOnItemClickListener(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        if (position == 0) {
                            checkVipContract();
                        }
                    }
                })
                .build()
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Long press opens the debug page only in debug builds, but it always returns true, so the
     * event never falls through to the click.
     */
    View.OnLongClickListener onNoticeLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (DevUtil.isDebug()) {
                ActivityRouter.openDebugPage();
            }
            return true;
        }
    };
    /**
     * Logged in, it turns the arrow forward, dims the window to half alpha and shows the station
     * popup anchored on the action bar view. restoreStationAlpha undoes both. Logged out, it
     * routes to login.
     */
    View.OnClickListener onStationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Transporter.isLogin()) {
                ARouter.getInstance().build("/toLogin/activity").navigation();
            } else {
                stationLayout.findViewById(R.id.iv_open_station).startAnimation(rotateForward);
                View f = getSupportActionBar().getCustomView();
                if (f != null) {
                    DensityUtil.setBackgroundAlpha(ActivityMain.this, 0.5f);
                    orderFragment.showStationPopup(f);
                }
            }
        }
    };

    private RotateAnimation rotateForward;
    private RotateAnimation rotateBackward;

    /**
     * Both buttons are 90dp wide with a 1px top margin. The stored "has_change_position" flag
     * picks the sides: true puts my-task on the left and order settings on the right, while false,
     * the default, swaps them.
     */
    private void layoutOrderButtons() {
        boolean isChangePostion = settings.getBoolean("has_change_position", false);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 90f), ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.topMargin = 1;
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 90f), ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.topMargin = 1;
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (isChangePostion) {
            divMyTask.setLayoutParams(leftLp);
            llOrderSetting.setLayoutParams(rightLp);
        } else {
            divMyTask.setLayoutParams(rightLp);
            llOrderSetting.setLayoutParams(leftLp);
        }
    }

    /**
     * True only when the floating tiro entry is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean isTiroVisible() {
        return vTiro.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends the device report on a ThreadManager worker so onResume does not block on it.
     */
    private void dismissInviteTip() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DeviceReporter.report(getActivity());
            }
        });
    }

    /**
     * Creates the tiro bottom sheet at most once; it reuses an existing instance.
     */
    private void showInviteTip() {
        if (null == tiroDialog) {
            tiroDialog = new TiroBottomSheetDialog(ActivityMain.this);
            tiroDialog.setOnCloseListener(tiroCloseListener);
        }
    }

    /**
     * On close, shows the floating tiro entry again when guidance is still needed, using the same
     * steps as showTiroGuide. If both the offline-train and tiro-order flags are set, both images
     * load into ivTiro, and the later Glide request replaces the earlier one, so the tiro-order
     * icon wins.
     */
    TiroBottomSheetDialog.OnCloseListener tiroCloseListener = new TiroBottomSheetDialog.OnCloseListener() {
        @Override
        public void onClose() {
            tiroDialog.close();
            if (!RookieGuideInfo.isDoNotNeedShow()) {
                if (RookieGuideInfo.isShowOfflineTrain()) {
                    Glide.with(ActivityMain.this)
                            .load(R.drawable.icon_tiro_offline_train).into(ivTiro);
                }
                if (RookieGuideInfo.isShowTiroOrder()) {
                    Glide.with(ActivityMain.this)
                            .load(R.drawable.icon_tiro).into(ivTiro);
                }
                vTiro.setVisibility(View.VISIBLE);
                tiroShown = false;
                AnimotionUtils.tiroShow(vTiro, initialOffset).start();
            }
        }
    };
    private TiroBottomSheetDialog tiroDialog;

    /**
     * Returning from another screen reloads tiro info, which may reopen the guide through
     * showTiroIfReady.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.loadTiroInfo();
    }

    /**
     * Logged in but without a cached Transporter, the user is sent to login and the rest is
     * skipped. Otherwise it rebuilds the fragment on a mode change, reloads home data and status,
     * and starts the daemon. Logged out, it hides work controls, clears hasImax and closes the
     * guide. Both paths then refresh the login views, the prompt and the button layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Transporter.isLogin()) {
            if (Transporter.get() == null) {
                toLogin();
                return;
            }

            // The mode flag is reset before the fragment is replaced, so the next resume does not
            // replace it again.
            if (presenter.isModeChanged()) {
                presenter.resetModeChanged();
                replaceOrderFragment(getSupportFragmentManager());
            }

            presenter.loadHomeData();
            presenter.refreshWorkStatus();

            try {
                startService(AwsomeDaemonService.createStartIntent(this));
            } catch (Exception e) {
            }
        } else {
            ViewVisibilityUtils.hide(orderSwitchLayout);
            ViewVisibilityUtils.hide(vTiro);
            hasImax = false;
            hideOrderFilterInfo();
            tiroDialog.close();
        }
        // These run on every resume whether or not the user is logged in, so the button sides
        // follow any change to "has_change_position".
        refreshLoginViews();
        openInviteWebView();
        dismissInviteTip();
        layoutOrderButtons();
    }

    /**
     * Returning to a running instance rebuilds the action bar. Login data reloads only when "from"
     * is "from_login" or "from_register". Launch params and task counts are always handled again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkPermissions();
        String from = intent.getStringExtra("from");
        if ("from_login".equals(from) || "from_register".equals(from)) {
            presenter.loadLoginData();
        }
        presenter.handleLaunchParams(getLaunchParams());
        presenter.refreshTaskCount();
        showLowVersionDialog();
    }

    /**
     * 刷新用户是否登录界面
     */
    private void refreshLoginViews() {
        if (Transporter.isLogin()) {
            ViewVisibilityUtils.show(loggedLL);
            ViewVisibilityUtils.hide(loginLL);
            ViewVisibilityUtils.hide(lineView);
        } else {
            ViewVisibilityUtils.hide(loggedLL);
            ViewVisibilityUtils.hide(lineView);
            ViewVisibilityUtils.show(loginLL);
            ViewVisibilityUtils.hide(stationLayout);
            ViewVisibilityUtils.hide(residentGroup);
        }
    }

    /**
     * Uses the fragment's simple class name as its tag. If the factory returns null, the old
     * fragment and orderFragment stay as they are.
     */
    private void replaceOrderFragment(FragmentManager f) {
        Fragment fragment = OrderFragmentFactory.create();
        if (fragment != null) {
            f.beginTransaction().replace(R.id.new_order_fragment, fragment, fragment.getClass().getSimpleName()).commitNow();
            if (fragment instanceof LandDeliveryHomeView) {
                orderFragment = (LandDeliveryHomeView) fragment;
            }
        }
    }

    /**
     * Operation limits are applied even when no panel is shown. It animates only on a visibility
     * change, so a repeated update of a visible panel just rebinds its text.
     */
    private void updateVerifyDialog() {
        applyOperationLimit(dialogInfo.getOperationLimit());
        if (!dialogInfo.isDialogShow()) {
            if (viewVerify.getVisibility() == View.VISIBLE) {
                if (AnimotionUtils.isMaterialDesignAvilable())
                    AnimotionUtils.rotationView(vCloseVerify, 360f, 0f);
                AnimotionUtils.hideViewWithAnimotion(viewVerify, iconSizePx, iconSizePx);
            }
        } else {
            if (viewVerify.getVisibility() != View.VISIBLE) {
                AnimotionUtils.showViewWithAnimotion(viewVerify, iconSizePx, iconSizePx);
                if (AnimotionUtils.isMaterialDesignAvilable())
                    AnimotionUtils.rotationView(vCloseVerify, 0f, 360f);
            }
            bindVerifyDialog();
        }
    }

    /**
     * Ignored when the current prompt is not closable; otherwise it hides the panel and tells the
     * presenter, which can record the close.
     */
    @OnClick(R.id.v_close_verify)
    void closeRlay() {
        if (!dialogInfo.isCloseble()) {
            return;
        }
        if (AnimotionUtils.isMaterialDesignAvilable()) {
            AnimotionUtils.rotationView(vCloseVerify, 360f, 0f);
        }
        AnimotionUtils.hideViewWithAnimotion(viewVerify, iconSizePx, iconSizePx);
        presenter.closeIndexDialog(dialogInfo);
    }

    /**
     * The close view uses INVISIBLE rather than GONE when not closable, so it keeps its place in
     * the layout.
     */
    private void bindVerifyDialog() {
        tvVerifyStatus.setText(dialogInfo.getTitle());
        tvVerifyContent.setText(dialogInfo.getContent());
        vCloseVerify.setVisibility(dialogInfo.isCloseble() ? View.VISIBLE : View.INVISIBLE);
        final IndexDialogInfo.Button button = dialogInfo.getButton();
        btnAction.setText(button.getText());
    }

    /**
     * Each flag from the prompt enables or disables my-task, notices, the drawer (locked closed
     * when disabled) and banner clicks.
     */
    private void applyOperationLimit(IndexDialogInfo.OperationLimit limit) {
        divMyTask.setEnabled(limit.isEnable(limit.getAccessMyTaskListEnable()));
        noticeIcon.setEnabled(limit.isEnable(limit.getAccessNotificationEnable()));
        drawerLayout.setDrawerLockMode(limit.isEnable(limit.getAccessMenuEnable()) ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        orderFragment.setBannerClickable(limit.isEnable(limit.getClickBannerEnable()));
    }

    /**
     * Only RESULT_OK results are handled. Code 17 goes to the fragment, the photo taker's code
     * uploads the photo against the current prompt, and anything else, such as login (0) or
     * register (2), just refreshes the login views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                orderFragment.handleActivityResult(requestCode, resultCode, data);
            } else if (photoTaker != null &&
                    photoTaker.getCameraRequestCode() == requestCode) {
                presenter.uploadPhoto(photoTaker.getFilePath(), dialogInfo);
            } else {
                refreshLoginViews();
            }
        }
    }

    @Subscribe
    public void onTiroDismiss(TiroDismissEvent event) {
        showTiroGuide();
    }

    /**
     * Shows the floating tiro entry unless guidance is marked as not needed. The icon depends on
     * the flags, tiroShown is reset, and the slide-in animation plays.
     */
    private void showTiroGuide() {
        if (!RookieGuideInfo.isDoNotNeedShow()) {
            if (RookieGuideInfo.isShowOfflineTrain()) {
                Glide.with(ActivityMain.this)
                        .load(R.drawable.icon_tiro_offline_train).into(ivTiro);
            }
            if (RookieGuideInfo.isShowTiroOrder()) {
                Glide.with(ActivityMain.this)
                        .load(R.drawable.icon_tiro).into(ivTiro);
            }
            vTiro.setVisibility(View.VISIBLE);
            tiroShown = false;
            AnimotionUtils.tiroShow(vTiro, initialOffset).start();
        }
    }

    /**
     * Type 3 is the unread count. For example, 7 unread shows "7" with style 2, 150 shows "99+"
     * with style 4, and zero or no content clears the bubble. Type 4 refreshes task counts when
     * its count is above zero. Both types return early on failure.
     */
    @Subscribe
    public void onHandleNoticeNumberEvent(NoticeNumberEvent event) {
        if (event.getType() == 3) {
            if (!event.isSuccess()) {
                return;
            }
            NoticeNumber contentAs = event.getResponse().getContentAs(NoticeNumber.class);
            if (contentAs != null && contentAs.getUnreadCnt() > 0) {
                // Precedence binds the concatenation to the else branch only, so a count of 42
                // gives "42".
                String number = contentAs.getUnreadCnt() > 99 ? "99+" : contentAs.getUnreadCnt()
                        + "";
                int bubbleStyle = contentAs.getUnreadCnt() > 99 ? 4 : 2;
                noticeIcon.setBubbleText(number, bubbleStyle);
            } else {
                noticeIcon.setBubbleStyle(0);
            }
        }
        if (event.getType() == 4) {
            if (!event.isSuccess()) {
                return;
            } else {
                if (event.getCount() > 0) {
                    presenter.refreshTaskCount();
                }
            }
        }
    }

    /**
     * Opens registration with request code 2; its OK result reaches the final branch of
     * onActivityResult.
     */
    @OnClick(R.id.v_register)
    void register() {
        startActivityForResult(createIntent(ActivityRegister.class), 2);
    }

    @OnClick(R.id.v_login)
    @Override
    protected void toLogin() {
        super.toLogin();
    }

    /**
     * Resident mode opens the resident task list and info-center mode opens the info-center web
     * page. Any other mode opens the regular task list.
     */
    @OnClick(R.id.div_my_task)
    void myTask() {
        if (presenter.isResidentMode()) {
            startActivity(ActivityResidentTaskMore.newIntent(getActivity()));
        } else {
            if (presenter.isInfoCenterMode()) {
                startActivity(ActivityWebView.createIntent(this, UrlBuilder.getInfoCenterUrl()));
            } else {
                ActivityRouter.openMyTask(1, -1, null);
            }
        }
    }

    /**
     * Warns and skips the refresh when no location is known. Passing a null view bypasses that
     * check; the order-operation handler passes ivRefresh, so the check still applies there.
     */
    @OnClick(R.id.v_refresh)
    void refresh(View view) {
        if (!PhoneInfo.hasLocated() && view != null) {
            ToastUtils.show("暂时无法获取你的位置，请退出应用后重试");
        } else {
            AnimotionUtils.rotationView(ivRefresh, 0f, 180f).setDuration(200);
            refreshOrderList();
        }
    }

    private void refreshOrderList() {
        if (orderFragment != null) {
            orderFragment.refreshOrders(residentIndex);
        }
    }

    private void refreshAssignList() {
        if (orderFragment != null) {
            orderFragment.refreshAssigned();
        }
    }

    /**
     * Selected tab, 1 or 2, starting at 1; the tab listener, onTiroStep and the in-shop push path
     * keep it and the fragment in step.
     */
    private int residentIndex = 1;

    @OnClick(R.id.ll_order_setting)
    void go2OrderSetting() {
        if (!Transporter.isLogin()) {
            toLogin();
        } else {
            ActivityOrderConfig.start(this);
        }
    }

    /**
     * Called when the station popup closes; it reverses onStationClick by restoring full alpha and
     * turning the arrow back.
     */
    @Override
    public void restoreStationAlpha() {
        DensityUtil.setBackgroundAlpha(this, 1.0f);
        stationLayout.findViewById(R.id.iv_open_station).startAnimation(rotateBackward);
    }

    /**
     * A size of 0 hides the count badge; any other size shows it as a plain number.
     */
    @Override
    public void setStationCount(int size) {
        TextView tvStationCount = (TextView) stationLayout.findViewById(R.id.tv_count);
        if (size == 0) {
            tvStationCount.setVisibility(View.GONE);
        } else {
            tvStationCount.setVisibility(View.VISIBLE);
            tvStationCount.setText(String.valueOf(size));
        }
    }

    @Override
    public void setStationName(String name) {
        TextView tvStationName = (TextView) stationLayout.findViewById(R.id.tv_name);
        tvStationName.setText(name);
    }

    @Override
    public int getResidentIndex() {
        return residentIndex;
    }

    @Override
    public void setResidentLabels(String first, String second) {
        radioOne.setText(first);
        radioTwo.setText(second);
    }

    /**
     * Stops screen monitoring if it was started, releases the work controller and closes the guide
     * sheet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            screenReceiver.stopScreenStateListener();
        }
        workController.release(0L, false);
        tiroDialog.close();
    }

    /**
     * After any order operation, reloads both the order list, with the location check, and the
     * assigned list.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        refresh(ivRefresh);
        refreshAssignList();
    }

    /**
     * Opens the full-screen IMAX page sliding in from the bottom; events without an imax are
     * dropped. onNettyMessageEvent posts these after fetching a pushed IMAX.
     */
    @Subscribe
    public void onShowPushImaxEvent(ShowPushImaxEvent event) {
        if (event != null) {
            if (event.imax != null) {
                Intent intent = ActivityIMAX.createIntent(getActivity(), event.imax);
                startActivityWithAnimation(getActivity(), intent, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }
    }

    /**
     * The drawer closes and the daemon shuts down at once, while login opens 500 ms later on the
     * main handler.
     */
    @Subscribe
    public void onGotoLoginEvent(GotoLoginEvent event) {
        ContextHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toLogin();
            }
        }, 500);
        closeDrawer();
        AwsomeDaemonService.shutdown();
    }

    /**
     * Restarts the daemon, ignoring failures, reloads login and user data, and clears the pending
     * recommendation count.
     */
    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        try {
            startService(AwsomeDaemonService.createStartIntent(this));
        } catch (Exception e) {
        }
        presenter.loadLoginData();
        refreshUserInfo();
        recommendCount = 0;
    }

    @Subscribe
    public void onUpdateAvatarEvent(AvatarUpdateEvent event) {
        presenter.loadUserInfo();
    }

    /**
     * Delivered on the main thread because both calls update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSessionInvalideEvent(SessionInvalidEvent event) {
        refreshLoginViews();
        refreshUserInfo();
    }

    /**
     * Null or non-positive counts hide the my-task dot; positive counts show it with bubble style
     * 8.
     */
    @Override
    public void updateNoticeBubble(Integer number) {
        if (number != null && number > 0) {
            showMyTaskDot();
        } else {
            hideMyTaskDot();
        }
    }

    public void showMyTaskDot() {
        divMyTask.setBubbleStyle(8);
    }

    public void hideMyTaskDot() {
        divMyTask.setBubbleStyle(0);
    }

    /**
     * Acts only when logged in. True with no pending recommendations shows the order switch and
     * refresh and hides recommend and start-work. True with pending recommendations changes
     * nothing, so recommend stays up. False hides the switch and recommend and shows start-work.
     */
    private void updateOrderSwitch(boolean t) {
        if (Transporter.isLogin()) {
            if (t) {
                if (recommendCount == 0) {
                    orderSwitchLayout.setVisibility(View.VISIBLE);
                    vRefresh.setVisibility(View.VISIBLE);
                    vRecommend.setVisibility(View.GONE);
                    startWorkLayout.setVisibility(View.GONE);
                }
            } else {
                orderSwitchLayout.setVisibility(View.GONE);
                vRecommend.setVisibility(View.GONE);
                startWorkLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Counts only when logged in, push is on and the event is valid. For example, events of 2 and
     * then 3 raise recommendCount to 5, showing the recommend button in place of refresh and
     * start-work.
     */
    @Subscribe
    public void onGetNewRecommendTask(NewRecommendEvent event) {
        boolean t = (Transporter.isLogin()
                && Transporter.get().isOpenPush()
                && event.isValid());
        if (t) {
            recommendCount += event.getCount();
            if (recommendCount > 0) {
                vRefresh.setVisibility(View.GONE);
                vRecommend.setVisibility(View.VISIBLE);
                startWorkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because recommendCount is cleared first, updateOrderSwitch(true) then restores the plain
     * switch and refresh layout.
     */
    @OnClick(R.id.v_recommend)
    void watchRecommend() {
        orderFragment.showRecommend();
        recommendCount = 0;
        updateOrderSwitch(true);
    }

    /**
     * Any IMAX event enables showTiroIfReady. Type 0 also reloads tiro info, and info-center or
     * resident mode also refreshes the station list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImaxEvent(ImaxEvent event) {
        int type = event.getType();
        hasImax = true;
        if (type == 0) {
            presenter.loadTiroInfo();
        }

        if (presenter.isInfoCenterMode() || presenter.isResidentMode()) {
            presenter.refreshStation();
        }
    }

    /**
     * Restores the refresh button in place of recommend; recommendCount is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUpdateHomeButtonEvent(HomeButtonEvent event) {
        vRefresh.setVisibility(View.VISIBLE);
        vRecommend.setVisibility(View.GONE);
    }

    /**
     * Dismissing the hint records the current day as its last show time.
     */
    @OnClick(R.id.v_order_filter_info)
    public void clickOrderFilterInfo() {
        vOrderFilterInfo.setVisibility(View.GONE);
        saveOrderFilterShowTime(System.currentTimeMillis());
    }

    @Override
    public void hideOrderFilterInfo() {
        vOrderFilterInfo.setVisibility(View.GONE);
    }

    @Override
    public void showIndexDialog(IndexDialogInfo info) {
        dialogInfo = info;
        updateVerifyDialog();
    }

    /**
     * Stores only the day as yyyy-MM-dd, so a later check against this key can compare by day.
     */
    private void saveOrderFilterShowTime(long time) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        KeyValueCache.getInstance().putString("last_show_order_filter_time", date);
    }

    /**
     * Offers a button that opens the personal-center page at the base URL plus the user id plus
     * "/", then hides the prompt panel that asked for the photo.
     */
    @Override
    public void showUploadPhotoSuccess() {
        new MultiDialogView("checkSelfPhoto", getString(R.string.upload_photo_success),
                getString(R.string.upload_photo_success_message),
                getString(R.string.close), null,
                new String[]{getString(R.string.go_to_personal_center)}, getActivity(),
                MultiDialogView.Style.Alert, 1, new DialogItemClickListener(getActivity()) {
            @Override
            public void onDialogItemClick(Object o, int position) {
                if (position == 0) {
                    ActivityMain.this.startActivity(ActivityWebView.createIntent(getActivity(),
                            UrlBuilder.getPersonalCenterUrl() + Transporter.getUserId() + "/"));
                }
            }
        }).setCanceledOnTouchOutside(true).show();
        if (AnimotionUtils.isMaterialDesignAvilable()) {
            AnimotionUtils.rotationView(vCloseVerify, 360f, 0f);
        }
        AnimotionUtils.hideViewWithAnimotion(viewVerify, iconSizePx, iconSizePx);
    }

    /**
     * The hint shows only for non-empty text outside resident mode; empty text or resident mode
     * hides it.
     */
    @Override
    public void showOrderFilterInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            vOrderFilterInfo.setVisibility(View.GONE);
        } else if (presenter.isResidentMode()) {
            vOrderFilterInfo.setVisibility(View.GONE);
        } else {
            tvOrderFilterInfo.setText(info);
            vOrderFilterInfo.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPromptInfo(PromptEvent event) {
        presenter.loadPromptInfo();
    }

    /**
     * Dispatches on the current prompt's button action. 0 hides the panel, 1 opens its URL if one
     * is set, 2 logs and routes to the configured certification path, 4 goes to the presenter, 5
     * takes a photo (finished in onActivityResult) and 10 opens the deposit screen. Other values
     * do nothing.
     */
    @OnClick(R.id.btn_action)
    void actionClick() {
        switch (dialogInfo.getButton().getAction()) {
            case 0:
                if (AnimotionUtils.isMaterialDesignAvilable()) {
                    AnimotionUtils.rotationView(vCloseVerify, 360f, 0f);
                }
                AnimotionUtils.hideViewWithAnimotion(viewVerify, iconSizePx, iconSizePx);
                break;
            case 1: {
                String url = dialogInfo.getButtonParms().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(ActivityWebView.createIntent(getActivity(), url));
                }
                break;
            }
            case 2: {
                AppLogger.log("13000", LogParams.build("", Transporter.getUserId()));
                // The route path comes from config "idCard", with the shown path as its default.
                String path = ConfigCenter.getString("idCard", "/IdCert/activityCertification");
                KeyValueCache.getInstance().saveString("", "ActivityMain");
                ARouter.getInstance().build(path).navigation();
                break;
            }
            case 4:
                presenter.handleDialogAction(dialogInfo);
                break;
            case 5:
                // Reusing one PhotoTaker keeps its camera request code and file path stable for
                // onActivityResult.
                if (photoTaker == null) {
                    photoTaker = new PhotoTaker(5);
                }
                photoTaker.takePhoto(getActivity());
                break;
            case 10:
                startActivity(ActivityDepositNew.newIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    @Override
    public void showAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(getActivity()).load(avatarUrl).into(ivDadaAvatar);
        } else {
            ivDadaAvatar.setImageResource(R.drawable.dada_icon);
        }
    }

    @Override
    public void setRecommendVisible(boolean visible) {
        updateOrderSwitch(visible);
    }

    @Override
    public void refreshWorkState() {
        workController.refreshState();
        refreshLoginViews();
    }


    /**
     * Acts only after an IMAX event and while the sheet is closed, and only if the user has tapped
     * the entry or the entry is hidden. Then the guide is hidden when no longer needed, or else
     * shown through the controller.
     */
    @Override
    public void showTiroIfReady() {
        if (hasImax && !tiroDialog.isOpened()) {
            if (tiroShown || !isTiroVisible()) {
                if (RookieGuideInfo.isDoNotNeedShow()) {
                    vTiro.setVisibility(View.GONE);
                    tiroDialog.close();
                } else {
                    tiroController.show();
                }
            }
        }
    }

    @Override
    public void setRoleTypeVisible(boolean visible) {
        if (visible) {
            ViewVisibilityUtils.show(vRoleType);
        } else {
            ViewVisibilityUtils.hide(vRoleType);
        }
    }

    @Override
    public void checkInsuranceProtocol() {

    }

    /**
     * Null is ignored. The dot shows only when the task count is above zero, and the count is set
     * either way.
     */
    @Override
    public void showReservation(ReservationExist reservationExist) {
        if (reservationExist != null) {
            setReservationVisible(reservationExist.isExistFlag());
            ViewVisibilityUtils.setVisible(reservationTipDot, reservationExist.getTaskNum() > 0);
            setReservationCount(reservationExist.getTaskNum());
        }
    }

    @Override
    public void openInsuranceProtocol(String url) {
        startActivity(ActivityInsuranceProtocol.newIntent(getActivity(), 3, url));
    }

    /**
     * Any item click signs the contract, because the position is not checked.
     */
    @Override
    public void showVipContract(final VipContract vipContract) {
        if (vipContract != null) {
            DialogUtils.showVipContractDialog(this, vipContract, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object o, int position) {
                    presenter.signVipContract(vipContract);
                }
            });
        }
    }

    /**
     * Needs a cached Transporter and does nothing without one. Station and tab controls are
     * hidden, and the switch shows working or start-work depending on whether the transporter is
     * asleep.
     */
    @Override
    public void showTaskMode() {
        Transporter transporter = Transporter.get();
        if (transporter != null) {
            divMyTask.getTextView().setText(R.string.my_mission);
            divMyTask.getImageIcon().setImageResource(R.drawable.my_task_gray);
            stationLayout.setVisibility(View.GONE);
            residentGroup.setVisibility(View.GONE);
            divMyTask.setVisibility(View.VISIBLE);
            updateOrderSwitch(!transporter.isSleep());
        }
    }


    /**
     * Mission mode hides all work controls and shows the two-tab selector with refresh and
     * my-mission.
     */
    @Override
    public void showMissionMode() {
        orderSwitchLayout.setVisibility(View.GONE);
        vRecommend.setVisibility(View.GONE);
        startWorkLayout.setVisibility(View.GONE);
        vRefresh.setVisibility(View.VISIBLE);
        divMyTask.setVisibility(View.VISIBLE);
        stationLayout.setVisibility(View.GONE);
        residentGroup.setVisibility(View.VISIBLE);
        divMyTask.getTextView().setText(R.string.my_mission);
        divMyTask.getImageIcon().setImageResource(R.drawable.my_task_gray);
    }

    /**
     * 信息中心模式
     */
    @Override
    public void showInfoCenterMode() {
        // Info-center mode relabels my-task as info center and shows the station selector in place
        // of the tabs.
        orderSwitchLayout.setVisibility(View.GONE);
        startWorkLayout.setVisibility(View.GONE);
        divMyTask.getTextView().setText(R.string.info_center);
        divMyTask.getImageIcon().setImageResource(R.drawable.icon_info_center);
        divMyTask.setVisibility(View.VISIBLE);
        vRefresh.setVisibility(View.VISIBLE);
        stationLayout.setVisibility(View.VISIBLE);
        residentGroup.setVisibility(View.GONE);
    }

    /**
     * Step "3" forces the first tab. Checking radioOne fires the tab listener when it changes the
     * selection. Any step other than "0" hides a visible reservation view.
     */
    @Override
    public void onTiroStep(String step) {
        if ("3".equals(step)) {
            residentIndex = 1;
            radioOne.setChecked(true);
        }
        if (!"0".equals(step) && reservationView != null && reservationView.getVisibility() == View.VISIBLE) {
            ViewVisibilityUtils.hide(reservationView);
        }
    }

    /**
     * A sticky subscription also receives the last TiroShowEvent posted before registration, at
     * the moment this object registers.
     */
    @Subscribe(sticky = true)
    public void onTiroShow(TiroShowEvent event) {
        if (RookieGuideInfo.isDoNotNeedShow()) {
            vTiro.setVisibility(View.GONE);
            tiroDialog.close();
        } else {
            tiroController.show();
        }
    }

    @Override
    public void setTiroTitle(String title) {
        tiroDialog.setTitleText(title);
    }

    @Override
    public void setTiroSubTitle(String subTitle) {
        tiroDialog.setSubTitleText(subTitle);
    }

    @Override
    public void initBottomSheet() {
        tiroDialog.init();
    }

    /**
     * Tapping the sheet's mask opens the given URL; checkProtocol clears that listener again.
     */
    @Override
    public void setTiroMaskUrl(final String url) {
        tiroDialog.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityWebView.createIntent(ActivityMain.this, url));
            }
        });
    }

    @Override
    public void checkProtocol() {
        tiroDialog.setMaskClickListener(null);
    }

    @Override
    public void onTiroAction(int action, String result) {

    }

    @Override
    public void showTiroProcess(ArrayList<TiroTrainingProcessV2> data) {
        tiroDialog.setData(data);
        tiroDialog.open();
    }

    /**
     * Opens the first-order guide screen with CLEAR_TOP unless TiroFlags marks it as already
     * opened.
     */
    @Override
    public void refreshData() {
        if (!TiroFlags.firstOrderOpened) {
            ARouter.getInstance().build("/main/tiroFirstOrderActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        }

    }

    /**
     * IMAX push packs already fetched; List.contains compares by equals, so a pack that equals an
     * earlier one is not fetched twice.
     */
    private List<TransPack> handledPushPacks = new ArrayList();


    /**
     * Uses EventBus's default POSTING mode, so it runs on whichever thread posted the event; view
     * changes below are wrapped in runOnUiThread. It handles config refresh and IMAX fetch first,
     * then parses taskId, logs, and routes the action by work mode.
     */
    @Subscribe
    public void onNettyMessageEvent(NettyMessageEvent event) {

        LogUtil.log(String.format("onNettyMessageEvent.event[%s]", JsonSerializer.toJson(event)));

        if (event != null && event.transPack != null) {
            final TransPack pack = event.transPack;
            if (pack.getTransData() != null) {
                final TransData transData = pack.getTransData();
                final String action = transData.getAction();

                // A config-update push refreshes configuration and still goes on through the
                // checks below.
                if ("app.config.update".equals(action)) {
                    ConfigUpdater.update(0);
                }

                // Needs non-empty action data, a network connection, parsed info and a non-zero
                // transporter id. The pack is recorded as handled even when one of these fails, so
                // it is never retried.
                if ("transporter.imax.push".equals(action)
                        && !handledPushPacks.contains(pack)) {
                    String actionData = pack.getTransData().getActionData();
                    if (!TextUtils.isEmpty(actionData)
                            && ConnectionUtils.isConnected()) {
                        PushImaxInfo pushImaxInfo = JsonSerializer.fromJson(actionData,
                                PushImaxInfo.class);
                        int transporterId = AwsomeDaemonService.getId();
                        if (pushImaxInfo != null
                                && transporterId != 0) {
                            // On success, only an IMAX with a non-empty screen URL is posted on to
                            // onShowPushImaxEvent; errors and failures are ignored.
                            DadaApplication.getInstance().getApiV2().getPushImax(transporterId
                                    , 2000, pushImaxInfo.pushImaxId).execute(new RxCallback<Imax>() {

                                @Override
                                public void onSuccess(Imax imax) {
                                    if (imax != null) {
                                        if (!TextUtils.isEmpty(imax.getScreen_url())) {
                                            EventBus.getDefault().post(new ShowPushImaxEvent(imax, ShowPushImaxEvent.Type.PUSH));
                                        }
                                    }
                                }

                                @Override
                                protected void onError(Throwable throwable) {
                                }

                                @Override
                                public void onFailure(ApiResponse apiResponse) {

                                }
                            });
                        }
                    }

                    handledPushPacks.add(pack);
                }
                Integer taskId = 0;
                JSONObject jsonObject = null;
                // If parsing throws, the method returns here and no mode routing happens. If it
                // yields null, taskId stays 0.
                try {
                    jsonObject = JSON.parseObject(transData.getActionData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (jsonObject != null) {
                    taskId = jsonObject.getInteger("taskId");
                    if (taskId == null) {
                        taskId = 0;
                    }
                }
                // Matching uses String.contains on the configured key string. With the default,
                // "order.appoint.push" is logged here, while "unique.order.appoint.push" is not,
                // because the default string does not contain it; that action is logged in its own
                // branch below.
                if (ConfigCenter.getString("push_log_keys", "order.appoint.push").contains(action)) {
                    AppLogger.log("10137", PushLogData.ofPush(taskId, AwsomeDaemonService.getId()));
                }

                // In-shop assign mode handles only the assign event here. Other actions in that
                // mode, or any action in plain in-shop mode, fall to the next branch, and any
                // other mode goes to the final else.
                if (AppStateUtils.isInShopAssignMode() && "inshop.assign.order.event".equals(action)) {
                    DadaApplication.getInstance().getAssignUtils().refreshAssign();
                } else if (AppStateUtils.isInShopMode()) {
                    if ("inshop.task.appoint.push".equals(action)) {
                        DadaApplication.getInstance().getAssignUtils().refreshAssign();
                        final Activity topActivity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                        // The top activity is captured on the posting thread. The list is switched
                        // to tab 1 and refreshed only if this screen was on top then.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (topActivity instanceof ActivityMain) {
                                    if (!radioOne.isChecked()) {
                                        radioOne.setChecked(true);
                                        residentIndex = 1;
                                        orderFragment.setResidentIndex(residentIndex);
                                    }
                                    orderFragment.refreshOrders(residentIndex);
                                }
                            }
                        });
                    } else if ("inshop.listen.order.event".equals(action)) {
                        // Logs once without an order id and again with the parsed orderId, which
                        // defaults to 0 when missing, before listening to that order.
                        AppLogger.log("10161", PushLogData.ofPush(0L, AwsomeDaemonService.getId()));

                        Long orderId = 0L;
                        if (jsonObject != null) {
                            orderId = jsonObject.getLong("orderId");
                            if (orderId == null) {
                                orderId = 0L;
                            }
                        }

                        AppLogger.log("10162", PushLogData.ofPush(orderId.longValue(), AwsomeDaemonService.getId()));
                        DadaApplication.getInstance().getAssignUtils().listenOrder(2, orderId);
                    } else if ("inshop.assign.order.event".equals(action)) {
                        // Reached in in-shop mode outside assign mode; the list reloads only while
                        // tab 1 is selected.
                        DadaApplication.getInstance().getAssignUtils().refreshAssign();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (radioOne.isChecked()) {
                                    orderFragment.refreshOrders(1);
                                }
                            }
                        });
                    }
                } else {
                    // Shown only when the transporter has push enabled; the callbacks are empty,
                    // so success and failure change nothing here.
                    if ("order.appoint.push".equals(action) && Transporter.get().isOpenPush()) {
                        int finalTaskId = taskId;
                        DadaApplication.getInstance().getAssignUtils().showAppointTask(2, new AssignUtils.WorkCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        }, finalTaskId);
                    }
                    // orderId stays null only when the action data parsed to null; otherwise a
                    // missing orderId becomes 0. Either way the log records 0 in place of null.
                    if ("unique.order.appoint.push".equals(action) && Transporter.get().isOpenPush()) {
                        Long orderId = null;
                        if (jsonObject != null) {
                            orderId = jsonObject.getLong("orderId");
                            if (orderId == null) {
                                orderId = 0L;
                            }
                        }
                        AppLogger.log("10137", PushLogData.ofPush(orderId == null ? 0L : orderId.longValue(), AwsomeDaemonService.getId()));
                        int finalTaskId = taskId;
                        Long finalOrderId = orderId;

                        DadaApplication.getInstance().getAssignUtils().showUniqueAppointTask(2, new AssignUtils.WorkCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        }, finalTaskId, finalOrderId);
                    }
                    // Pauses and restarts the special-task manager, logs, then opens the task
                    // screen. It uses work-mode tasks when the stored "work_mode" is "1" and the
                    // regular task list otherwise, with SINGLE_TOP on the top activity when one
                    // exists.
                    if ("special.task.appoint.push".equals(action)) {
                        SpecialTaskManager.getInstance().pause();
                        SpecialTaskManager.getInstance().start();
                        AppLogger.log("10222", PushLogData.ofPush(taskId, AwsomeDaemonService.getId()));
                        try {
                            if ("1".equals(KeyValueCache.getCommonInstance().getString("work_mode", "0"))) {
                                Activity topActivity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                                if (topActivity != null) {
                                    ActivityRouter.openWorkModeTask(1,
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP, topActivity);
                                } else {
                                    ActivityRouter.openWorkModeTask(1, -1, null);
                                }
                            } else {
                                Activity topActivity = DadaApplication.getInstance().getActivityLifecycle().getTopActivity();
                                if (topActivity != null) {
                                    ActivityRouter.openMyTask(1, Intent.FLAG_ACTIVITY_SINGLE_TOP, topActivity);
                                } else {
                                    ActivityRouter.openMyTask(1, -1, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // After 18000 ms (18 seconds) on the main handler, the special-task
                        // manager is resumed and then stopped.
                        ContextHolder.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SpecialTaskManager.getInstance().resume();
                                SpecialTaskManager.getInstance().stop();
                            }
                        }, 18000);
                    }
                }
            }
        }

    }

}
