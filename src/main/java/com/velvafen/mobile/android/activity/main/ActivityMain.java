/*
 * Runs the home screen: it hosts the order-list fragment, a custom action bar, the logged-in and
 * logged-out panels, a collapsible verification panel and a newcomer-guide entry, and keeps all of
 * them in step with login state and EventBus events. Data comes from the injected presenter, which
 * answers through the MainView callbacks implemented here. onCreate must run injection, EventBus
 * registration and presenter attachment before any fetch, so that replies find a live view. The
 * mutable fields dialogInfo, recommendCount, imaxShown and tiroDismissed are shared by the click
 * handlers, the event subscribers and the presenter callbacks, and together they decide which
 * buttons and panels are visible.
 */
package com.velvafen.mobile.android.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityIMAX;
import com.velvafen.mobile.android.activity.ActivityMember;
import com.velvafen.mobile.android.activity.ActivityNotice;
import com.velvafen.mobile.android.activity.ActivityRegister;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.activity.base.DrawerToggleActivity;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewOrderFilterSetting;
import com.velvafen.mobile.android.activity.task.ActivityMyTask;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.android.activity.tiro.TiroManager;
import com.velvafen.mobile.delivery.common.applog.params.LogParams;
import com.velvafen.mobile.library.applog.v3.AppLog;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.event.NewRecommendTaskEvent;
import com.velvafen.mobile.android.event.NoticeResponseEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.PromptInfoEvent;
import com.velvafen.mobile.android.event.SessionInvalidEvent;
import com.velvafen.mobile.android.event.ShowPushImaxEvent;
import com.velvafen.mobile.android.event.TiroDismissEvent;
import com.velvafen.mobile.android.event.TiroShowEvent;
import com.velvafen.mobile.android.event.UpdateAvatarEvent;
import com.velvafen.mobile.android.event.UpdateHomeButtonEvent;
import com.velvafen.mobile.android.fragment.task.workbentch.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.hellodaemon.ScreenListener;
import com.velvafen.mobile.android.netty.NettyParams;
import com.velvafen.mobile.android.pojo.IndexDialogInfo;
import com.velvafen.mobile.delivery.pojo.NoticeNumber;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.OrdinaryTaskPresenter;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.AnimationUtil;
import com.velvafen.mobile.android.utils.AssignHelper;
import com.velvafen.mobile.android.utils.ImageLoader;
import com.velvafen.mobile.android.utils.LocationChecker;
import com.velvafen.mobile.android.utils.LocationUpdater;
import com.velvafen.mobile.android.view.multidialog.DialogClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.event.SendLogEvent;
import com.pelbeza.commons.pojo.PhoneInfo;
import app.executor.TaskExecutor;
import com.pelbeza.commons.tools.BusProvider;
import com.pelbeza.commons.tools.ConfigUtil;
import com.pelbeza.commons.tools.PrefsHelper;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.CircleDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under "/main/activity", so it can be opened by route path as well as by
 * explicit intent.
 */
@Route(path = "/main/activity")
public class ActivityMain extends DrawerToggleActivity implements MainView, FragmentNewTaskNoSleep.IndexListener {
    /**
     * Must already be set when the injection call at the top of onCreate returns, because
     * attachView and the first fetches are called on it right after.
     */
    MainPresenter presenter;
    /**
     * Handles order refresh and assignment switching; onDestroy turns its auto refresh off with
     * setAutoRefresh(0, false).
     */
    AssignHelper assignHelper;

    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Set in attachFragment only when the hosted fragment implements OrdinaryTaskPresenter;
     * refreshNoSleep and pauseNoSleep check it for null before use.
     */
    public OrdinaryTaskPresenter noSleepFragment;
    @BindView(R.id.ll_my_task)
    View llMyTask;
    @BindView(R.id.vRefresh)
    View vRefresh;
    @BindView(R.id.v_open_assign)
    View vOpenAssign;
    @BindView(R.id.vTiro)
    View vTiro;
    @BindView(R.id.iv_tiro)
    ImageView ivTiro;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.vRecommend)
    View vRecommend;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.base_line)
    View lineView;
    @BindView(R.id.v_red_point)
    View vRedPoint;
    @BindView(R.id.vFieldTraining)
    View vFieldTraining;
    @BindView(R.id.ll_order_setting)
    View llOrderSetting;
    @BindView(R.id.v_order_filter_info)
    View vOrderFilterInfo;
    @BindView(R.id.tv_order_filter_info)
    TextView tvOrderFilterInfo;
    @BindView(R.id.loggedLL)
    RelativeLayout loggedLL;
    @BindView(R.id.loginLL)
    LinearLayout loginLL;
    @BindView(R.id.btn_action)
    TextView btnAction;
    @BindView(R.id.tv_verify_content)
    TextView tvVerifyContent;
    @BindView(R.id.tv_verify_status)
    TextView tvVerifyStatus;
    @BindView(R.id.v_close_verify)
    View vCloseVerify;
    @BindView(R.id.view_verify)
    View viewVerify;
    private View orderSwitchView;
    private View actionBarView;
    private View drawerButton;
    private View noticeButton;
    @BindView(R.id.mytask_tv)
    TextView mytaskTV;
    private ImageView redDot;
    /**
     * Starting alpha passed to AnimationUtil.fadeIn when the guide entry is shown again, so the
     * entry fades in from fully transparent.
     */
    private final float defaultAlpha = 0;
    /**
     * Set by every ImaxEvent and cleared when onResume finds the user logged out; handleTiro
     * starts no guide while it is false.
     */
    private boolean imaxShown;
    /**
     * True once the user has tapped the guide entry, and false again whenever TiroDismissEvent
     * shows the entry; handleTiro treats a visible entry that is not yet dismissed as blocking.
     */
    boolean tiroDismissed;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity (the
     * main thread), and posted runnables run there.
     */
    Handler handler = new Handler();
    PrefsHelper prefs = PrefsHelper.getDefault();
    private boolean resumed = false;
    LocationChecker dataHelper;
    /**
     * Running total of recommended tasks from NewRecommendTaskEvent; while it is above zero,
     * updateRecommendViews(true) leaves the buttons alone so the recommend button stays visible.
     * It is reset on login success and after the recommendations are viewed.
     */
    int recommendCount;

    /**
     * 屏幕监听
     */
    private ScreenListener screenListener;
    private IndexDialogInfo dialogInfo;
    /**
     * Handed to ScreenListener in onCreate; all three callbacks have empty bodies in this class.
     */
    private ScreenListener.ScreenStateListener screenCallback = new ScreenListener.ScreenStateListener() {

        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
        }

        @Override
        public void onUserPresent() {
        }
    };

    /**
     * Created lazily on the first photo action; onActivityResult compares its camera request code
     * to tell a photo result from other results.
     */
    private PhotoTaker photoTaker;

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    public void refreshAvatar() {
        presenter.loadAvatar();
    }

    /**
     * Runs only while logged in. The stored sleep flag is inverted, so a transporter who is not
     * asleep counts as working.
     */
    @Override
    public void refreshSleepState() {
        if (Transporter.isLogin()) {
            onSleepChanged(!Transporter.get().isSleep());
            presenter.updateWorkStatus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields already exist when the
        // base-class setup and the code below use them.
        getComponent().inject(this);

        super.onCreate(savedInstanceState);

        // From here on the @Subscribe methods receive events; the presenter is attached next,
        // before any fetch is started.
        eventBus.register(this);

        presenter.attachView(this);

        Intent intent = getIntent();
        if (intent.getAction() != null && intent.getAction().equals("")) {
            finish();
        }

        DadaApplication.getInstance().clearNotification("order_notification");
        attachFragment(savedInstanceState, getSupportFragmentManager());
        initActionBar();
        dataHelper.register(this);
        dataHelper.check(this, "", null);

        presenter.fetchUserInfo();
        presenter.fetchNoticeCount();
        // Posted rather than run inline, so the NFC prompt is built on the main thread only after
        // onCreate has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Prompts only on API 19 and up, and only when the device has an NFC adapter that
                // is switched off; devices without NFC get a null adapter and no dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ActivityMain.this);
                    if (adapter != null && !adapter.isEnabled()) {
                        new MultiDialogView("nfcTrack", "", "打开NFC可体验更加快捷的追踪物品功能", "取消", null,
                                new String[]{"打开"}, getActivity(), MultiDialogView.Style.Alert, 1, new DialogClickListener(getActivity()) {
                            @Override
                            public void OnLeftBtnClicked(MultiDialogView multiDialogView) {
                            }

                            @Override
                            public void OnRightBtnClicked(MultiDialogView multiDialogView) {
                                // Opens the system NFC settings screen; NEW_TASK is added as a
                                // flag before starting it. The left button only closes the dialog.
                                Intent intent = new Intent("android.settings.NFC_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                    }
                }
            }
        });

        presenter.initData();

        // Controlled by remote config; the default of 1 means the listener is registered when the
        // key is missing. onDestroy unregisters it only when it was created.
        if (ConfigUtil.getInt("register_screen_listener", 1) == 1) {
            // 注册屏幕监听
            screenListener = new ScreenListener(this);
            screenListener.register(screenCallback);
        }

        // Throttles the notification-permission report. The config value is in seconds, e.g. the
        // default 21600 × 1000 = 21,600,000 ms, which is six hours. The product is computed in
        // int, so it holds for intervals up to 2,147,483 seconds. With no stored time, the default
        // 0 makes the gap the whole epoch time, so the first run always reports.
        if ((System.currentTimeMillis() - prefs.getLong("last_check_push_switch_time", 0L)) > (ConfigUtil.getInt("check_push_switch_interval", 21600) * 1000)) {
            // Reports whether app notifications are enabled, then stores the current time so the
            // next report waits a full interval.
            AppLog.sendEvent("21010", NettyParams.of(NotificationManagerCompat.from(this).areNotificationsEnabled()));
            prefs.put("last_check_push_switch_time", System.currentTimeMillis());
        }

        bindTiroClick();

        // Converts 24 dp to pixels once; every expand and collapse of the verification panel uses
        // this value for both margins.
        verifyMargin = ScreenUtils.dip2px(getActivity(), 24);
    }

    /**
     * Wires the guide entry through an Rx click stream that lets only the first tap in each 300 ms
     * window through, so a double tap cannot start two flows. The Disposable is not kept, and
     * errors and completion are ignored.
     */
    private void bindTiroClick() {
        new ViewClickObservable(vTiro).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Observer<View>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(View value) {
                // A logged-out tap only asks for login and leaves the entry and the guide state
                // unchanged.
                if (!Transporter.isLogin()) {
                    ActivityMain.this.login();
                    return;
                }
                // Marked dismissed before the entry is hidden, so handleTiro no longer counts the
                // entry as pending.
                tiroDismissed = true;
                vTiro.setVisibility(View.GONE);
                // In the essential stage the guide state is cleared and the user goes through the
                // normal my-task path; in the offline-training stage the training guide starts
                // instead.
                if (TiroManager.getInstance().isEssentialStage()) {
                    TiroManager.getInstance().clear();
                    presenter.onMyTaskClick();
                } else if (TiroManager.getInstance().isOfflineTrainStage()) {
                    TiroManager.getInstance().guideOfflineTrain(getActivity());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A logged-in user gets fresh verification info from the presenter, which answers through
     * setDialogInfo; when logged out the panel is simply hidden if it is showing.
     */
    private void updateVerifyView() {
        if (Transporter.isLogin()) {
            presenter.fetchVerifyInfo();
        } else {
            if (viewVerify.getVisibility() == View.VISIBLE) {
                viewVerify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread. Only type 3 is handled: it updates the buttons from the
     * event's open flag and re-syncs the work status. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        switch (event.getType()) {
            case 3:
                updateRecommendViews(event.isOpen());
                presenter.updateWorkStatus();
                break;
        }
    }

    /**
     * Inflated with a null parent; the ActionBar.LayoutParams passed to setCustomView below supply
     * the size. onNewIntent calls this again, which inflates a new view, rebinds the listeners and
     * replaces actionBarView, so later lookups such as sms_count_tv use the new view.
     */
    private void initActionBar() {
        actionBarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar, null);

        orderSwitchView = actionBarView.findViewById(R.id.order_switch_ll);
        drawerButton = actionBarView.findViewById(R.id.iv_open_drawer);
        noticeButton = actionBarView.findViewById(R.id.iv_notice);
        orderSwitchView.setOnClickListener(orderSwitchClick);
        drawerButton.setOnClickListener(drawerClick);
        noticeButton.setOnClickListener(noticeClick);
        noticeButton.setOnLongClickListener(noticeLongClick);

        setupDrawerToggle();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
            /* 使自定义视图填充整个ActionBar */
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(actionBarView, layoutParams);
        // Removes the toolbar's default content insets so the custom view reaches both edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        redDot = this.findViewById(R.id.iv_dian);
        // The red dot is a 7 dp red circle drawable. It starts hidden, and the notice-count
        // handler also keeps it hidden.
        redDot.setImageDrawable(new CircleDrawable(Color.RED, ScreenUtils.dip2px(this, 7)));
        redDot.setVisibility(View.GONE);
    }

    /**
     * Re-syncs the screen each time it becomes visible. While logged in it refreshes home info,
     * buttons, work status, the daemon service and the training entry. While logged out it hides
     * the logged-in controls and resets the guide state. Both paths then refresh the login panels,
     * verification panel, background data and button layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Transporter.isLogin()) {
            Transporter transporter = Transporter.get();
            // If the login flag is set but there is no transporter, the method asks for login and
            // returns early, skipping every refresh below.
            if (transporter == null) {
                login();
                return;
            }

            presenter.fetchHomeInfo();
            updateRecommendViews(!transporter.isSleep());
            presenter.updateWorkStatus();

            // Failures to start the daemon service are caught and ignored, so they cannot break
            // onResume.
            try {
                startService(AwsomeDaemonService.getStartIntent(this));
            } catch (Exception e) {

            }

            if (transporter.canApplyOfflineTraining()) {
                ViewUtils.show(vFieldTraining);
            }

            // Runs after updateRecommendViews, so in work mode "2" the recommend button stays
            // hidden whatever that call decided.
            if ("2".equals(PrefsHelper.getUser().getString("work_mode", "0"))) {
                vRecommend.setVisibility(View.GONE);
            }
        } else {
            ViewUtils.hide(orderSwitchView);
            ViewUtils.hide(vFieldTraining);
            ViewUtils.hide(vTiro);
            // Clearing imaxShown makes handleTiro wait for a new ImaxEvent after the next login
            // before it starts a guide.
            imaxShown = false;
            hideOrderFilterInfo();
            TiroManager.getInstance().clear();
        }
        refreshLoginViews();

        resumed = true;
        updateVerifyView();
        loadAsyncData();
        layoutButtons();
    }

    /**
     * Runs presenter.loadData on the TaskExecutor rather than the main thread; onNewIntent and the
     * order-switch click call loadData directly instead.
     */
    private void loadAsyncData() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                presenter.loadData(getContext());
            }
        });
    }

    /**
     * Handles a new launch of an activity that is already running, such as one made by start2.
     * setIntent is not called, so getIntent() still returns the original intent. User info is
     * fetched again only when the "from" extra says login or register.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshLoginViews();
        DadaApplication.getInstance().clearNotification("order_notification");
        initActionBar();
        String from = intent.getStringExtra("from");
        if ("from_login".equals(from) || "from_register".equals(from)) {
            presenter.fetchUserInfo();
        }
        presenter.loadData(getContext());

        presenter.fetchNoticeCount();
    }

    /**
     * The divider line is hidden in both states; only the logged-in and login panels swap.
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
        }
    }

    /**
     * After recreation the FragmentManager restores the tagged fragment itself, so it is looked up
     * first and a new one is added only when none is found; this avoids stacking two copies.
     */
    private void attachFragment(Bundle savedInstanceState, FragmentManager manager) {
        String tag = "noSleep";
        Fragment fragment = null;
        if (savedInstanceState != null) {
            fragment = manager.findFragmentByTag(tag);
        }
        if (fragment == null) {
            fragment = createNoSleepFragment();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.new_order_fragment, fragment, tag).commit();
        }

        // A fragment that does not implement OrdinaryTaskPresenter is still hosted, but
        // noSleepFragment is not set.
        if (fragment instanceof OrdinaryTaskPresenter) {
            noSleepFragment = (OrdinaryTaskPresenter) fragment;
        }
    }

    private Fragment createNoSleepFragment() {
        return new FragmentNewTaskNoSleep();
    }

    /**
     * Operation limits are applied on every update, whether the panel shows or not. Expand and
     * collapse run only on an actual change of visibility, so the animation is not replayed, while
     * the text is refilled on every update that shows the panel.
     */
    private void updateVerifyDialog() {
        applyOperationLimit(dialogInfo.getOperationLimit());
        if (dialogInfo.isDialogShow()) {
            if (viewVerify.getVisibility() != View.VISIBLE) {
                AnimationUtil.expand(viewVerify, verifyMargin, verifyMargin);
                if (AnimationUtil.canAnimate()) {
                    AnimationUtil.rotate(vCloseVerify, 0, 360);
                }
            }
            fillVerifyDialog();
        } else {
            if (viewVerify.getVisibility() == View.VISIBLE) {
                if (AnimationUtil.canAnimate()) {
                    AnimationUtil.rotate(vCloseVerify, 360, 0);
                }
                AnimationUtil.collapse(viewVerify, verifyMargin, verifyMargin);
            }
        }
    }

    int verifyMargin;

    /**
     * Does nothing unless the dialog is closable; a non-closable dialog also keeps the close
     * button invisible (see fillVerifyDialog). After collapsing, the presenter is told which
     * dialog was closed.
     */
    @OnClick(R.id.v_close_verify)
    void closeRlay() {
        if (dialogInfo.isCloseble()) {
            if (AnimationUtil.canAnimate()) {
                AnimationUtil.rotate(vCloseVerify, 360, 0);
            }
            AnimationUtil.collapse(viewVerify, verifyMargin, verifyMargin);
            presenter.closeDialog(dialogInfo);
        }
    }

    private void fillVerifyDialog() {
        tvVerifyStatus.setText(dialogInfo.getTitle());
        tvVerifyContent.setText(dialogInfo.getContent());
        // INVISIBLE, not GONE, keeps the button's space in the layout, so the panel looks the same
        // whether or not it can be closed.
        vCloseVerify.setVisibility(dialogInfo.isCloseble() ? View.VISIBLE : View.INVISIBLE);
        IndexDialogInfo.Button button = dialogInfo.getButton();
        btnAction.setText(button.getText());
    }

    /**
     * Each limit flag goes through isEnable. The my-task row, the notice icon and banner clicks
     * are enabled or disabled, and a disabled menu locks the drawer closed.
     */
    private void applyOperationLimit(IndexDialogInfo.OperationLimit operationLimit) {
        findViewById(R.id.ll_my_task).setEnabled(operationLimit.isEnable(operationLimit.getAccessMyTaskListEnable()));
        findViewById(R.id.iv_notice).setEnabled(operationLimit.isEnable(operationLimit.getAccessNotificationEnable()));
        drawerLayout.setDrawerLockMode(operationLimit.isEnable(operationLimit.getAccessMenuEnable()) ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        noSleepFragment.setBannerEnabled(operationLimit.isEnable(operationLimit.getClickBannerEnable()));
    }

    /**
     * Dispatches on the dialog button's action code. Code 0 collapses the panel, 1 opens the
     * button's URL when it is not empty, 5 takes a photo, 4 passes the dialog to the presenter, 2
     * logs an event and routes to the ID page whose path comes from config, and 10 opens the
     * deposit screen. Any other code does nothing.
     */
    @OnClick(R.id.btn_action)
    void actionClick() {
        switch (dialogInfo.getButton().getAction()) {
            case 0:
                if (AnimationUtil.canAnimate()) {
                    AnimationUtil.rotate(vCloseVerify, 360, 0);
                }
                AnimationUtil.collapse(viewVerify, verifyMargin, verifyMargin);
                break;
            case 1:
                String url = dialogInfo.getButtonParms().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(ActivityWebView.createIntent(getActivity(), url));
                }
                break;
            case 5:
                if (photoTaker == null) {
                    photoTaker = new PhotoTaker(5);
                }
                photoTaker.takePhoto(getActivity());
                break;
            case 4:
                presenter.handleDialogAction(dialogInfo);
                break;
            case 2:
                AppLog.sendEvent("13000",
                        LogParams.build("", AwsomeDaemonService.getUserId()));
                ARouter.getInstance().build(ConfigUtil.getString("idCard", "/IdCert/activityCertification")).navigation();
                break;
            case 10:
                startActivity(ActivityDepositNew.getLaunchIntent(getActivity()));
                break;
        }
    }

    /**
     * An empty or null URL falls back to the bundled default icon instead of loading an image.
     */
    @Override
    public void loadAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(getActivity(), url).into(ivDadaAvatar);
        } else {
            ivDadaAvatar.setImageResource(R.drawable.dada_icon);
        }
    }

    @Override
    public void onSleepChanged(boolean working) {
        updateRecommendViews(working);
    }

    @Override
    public void refreshOnOrder() {
        assignHelper.refresh();
        refreshLoginViews();
    }

    /**
     * progress is true when something blocks a new guide. For example, with imaxShown false
     * nothing happens. Once it is true, with no guide running and the entry hidden or already
     * dismissed, a finished guide hides and clears the entry, and otherwise the current stage's
     * guide starts.
     */
    @Override
    public void handleTiro() {
        // the guide is only opened once the imax has been shown and no other guide or entry is visible
        boolean progress = !imaxShown || (TiroManager.getInstance().isGuiding()) || (!tiroDismissed && isTiroVisible());
        if (!progress) {
            if (TiroManager.getInstance().isFinished()) {
                vTiro.setVisibility(View.GONE);
                TiroManager.getInstance().clear();
            } else if (TiroManager.getInstance().isEssentialStage()) {
                TiroManager.getInstance().guideEssential(getActivity());
            } else if (TiroManager.getInstance().isOfflineTrainStage()) {
                TiroManager.getInstance().guideOfflineTrain(getActivity());
            }
        }
    }

    @Override
    public void openMyTask(int category) {
        startActivity(ActivityMyTask.getLaunchIntent(getActivity(), category));
    }

    /**
     * Shows or hides the role view through ViewUtils according to the flag.
     */
    @Override
    public void setRoleVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(vRoleType);
        } else {
            ViewUtils.hide(vRoleType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    private boolean isTiroVisible() {
        return vTiro.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the order-filter hint and records today's date as the last time it was shown.
     */
    @OnClick
    public void clickOrderFilterInfo() {
        vOrderFilterInfo.setVisibility(View.GONE);
        saveOrderFilterTime(System.currentTimeMillis());
    }


    @Override
    public void hideOrderFilterInfo() {
        vOrderFilterInfo.setVisibility(View.GONE);
    }

    /**
     * Stores the info before the update, because updateVerifyDialog and every panel click handler
     * read the field rather than a parameter.
     */
    @Override
    public void setDialogInfo(IndexDialogInfo indexDialogInfo) {
        dialogInfo = indexDialogInfo;
        updateVerifyDialog();
    }

    /**
     * Keeps only the calendar day in the device's default time zone, so any two dismissals on the
     * same day store the same string.
     */
    private void saveOrderFilterTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String str = sdf.format(new Date(time));

        PrefsHelper.getDefault().put("last_show_order_filter_time", str);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, which forwards the
     * log type and params to AppLog.
     */
    @Subscribe
    public void goSendLog(SendLogEvent log) {
        AppLog.sendLog(log.getType(), log.getParams());
    }

    /**
     * Confirms the upload with a dialog whose right button opens the member screen, and collapses
     * the verification panel at the same time.
     */
    @Override
    public void showPhotoDialog() {
        new MultiDialogView("checkSelfPhoto", getString(R.string.upload_photo_success), getString(R.string.upload_photo_success_message),
                getString(R.string.close), null, new String[]{getString(R.string.go_to_personal_center)}, getActivity(), MultiDialogView.Style.Alert, 1, new DialogClickListener(getActivity()) {

            @Override
            public void OnLeftBtnClicked(MultiDialogView multiDialogView) {
            }

            @Override
            public void OnRightBtnClicked(MultiDialogView multiDialogView) {
                startActivity(ActivityMember.getLaunchIntent(getActivity()));
            }
        }).setCancelable(true).show();

        if (AnimationUtil.canAnimate()) {
            AnimationUtil.rotate(vCloseVerify, 360, 0);
        }
        AnimationUtil.collapse(viewVerify, verifyMargin, verifyMargin);
    }

    /**
     * Only RESULT_OK is handled. A result whose request code matches the photo taker uploads that
     * file with the current dialog info; every other successful result, such as registration with
     * request code 2, refreshes the login panels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (photoTaker != null && photoTaker.getCameraRequestCode() == requestCode) {
                presenter.uploadPhoto(photoTaker.getFilePath(), dialogInfo);
            } else {
                refreshLoginViews();
            }
        }
    }

    /**
     * For tag 3 a failed response is ignored. Otherwise the unread count is shown and capped, e.g.
     * 42 shows "42" and 150 shows "99+"; zero or a missing body hides the badge. A successful
     * tag-4 event with a positive count fetches the count again.
     */
    @Subscribe
    public void onHandleNoticeNumberEvent(NoticeResponseEvent event) {
        if (event.getTag() == 3) {
            if (!event.isSuccess()) {
                return;
            }
            NoticeNumber noticeNumber = event.getResponse().getContentAs(NoticeNumber.class);
            TextView smsCountTV = actionBarView.findViewById(R.id.sms_count_tv);

            if (noticeNumber != null && noticeNumber.getUnreadCnt() > 0) {
                smsCountTV.setVisibility(View.VISIBLE);
                smsCountTV.setText(noticeNumber.getUnreadCnt() > 99 ? "99+" : (noticeNumber.getUnreadCnt() + ""));
                redDot.setVisibility(View.GONE);
            } else {
                smsCountTV.setVisibility(View.GONE);
                redDot.setVisibility(View.GONE);
            }
        }
        if (event.getTag() == 4 && event.isSuccess() && event.getCount() > 0) {
            presenter.fetchNoticeCount();
        }
    }

    @OnClick(R.id.register)
    void register() {
        startActivityForResult(createIntent(ActivityRegister.class), 2);
    }

    @Override
    @OnClick(R.id.login)
    protected void login() {
        super.login();
    }

    /**
     * With no location fix and a non-null view, the user sees a toast and nothing refreshes;
     * passing null skips that check. Otherwise the icon turns 180° over 200 ms, the list refreshes
     * and a location update is requested.
     */
    @OnClick(R.id.vRefresh)
    void refresh(final View view) {
        if (!PhoneInfo.hasLocated() && view != null) {
            ToastUtils.show("暂时无法获取你的位置，请退出应用后重试");

        } else {
            AnimationUtil.rotate(ivRefresh, 0, 180).setDuration(200);
            refreshNoSleep();
            LocationUpdater.getInstance().update(this);
        }
    }

    private void refreshNoSleep() {
        if (noSleepFragment != null) noSleepFragment.refresh();
    }

    private void pauseNoSleep() {
        if (noSleepFragment != null) {
            noSleepFragment.pause();
        }
    }

    @OnClick(R.id.ll_order_setting)
    void go2OrderSetting() {
        if (!Transporter.isLogin()) {
            login();
        } else {
            startActivity(createIntent(ActivityNewOrderFilterSetting.class));
        }
    }

    /**
     * Refreshes through the same location-checked path as a tap, then pauses the list fragment, in
     * that order.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        refresh(ivRefresh);
        pauseNoSleep();
    }

    @Subscribe
    public void onShowPushImaxEvent(ShowPushImaxEvent event) {
        if (event != null && event.data != null) {
            Intent intent = ActivityIMAX.getLaunchIntent(getActivity(), event.data);
            startActivityWithAnim(getActivity(), intent, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Login info is cleared and the daemon stopped right away, while the my-task click runs 500 ms
     * later on the bus handler, so it sees the logged-out state.
     */
    @Subscribe
    public void onGotoLoginEvent(GotoLoginEvent event) {
        BusProvider.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onMyTaskClick();
            }
        }, 500);

        clearLoginInfo();

        AwsomeDaemonService.stop();
    }

    /**
     * Service start errors are ignored. recommendCount is reset so that updateRecommendViews can
     * bring back the refresh button for the new session.
     */
    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {

        try {
            startService(AwsomeDaemonService.getStartIntent(this));
        } catch (Exception ignore) {

        }
        refreshLoginViews();
        updateVerifyView();

        presenter.fetchUserInfo();
        presenter.fetchHomeInfo();
        updateUserInfo();
        recommendCount = 0;
    }

    @Subscribe
    public void onUpdateAvatarEvent(UpdateAvatarEvent event) {
        presenter.loadAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSessionInvalideEvent(SessionInvalidEvent event) {

        refreshLoginViews();
        updateUserInfo();
    }

    @OnClick(R.id.ll_my_task)
    void myTask() {
        presenter.onMyTaskClick();
    }

    /**
     * A positive tag shows the red point; null, zero or a negative tag hides it.
     */
    @Override
    public void onSelected(Integer tag) {
        if (tag != null && tag > 0) {

            showRedPoint();
        } else {
            hideRedPoint();
        }
    }

    /**
     * Detaches the presenter so late replies reach no view, unregisters the screen listener only
     * if it was created, stops auto refresh and clears the guide state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();

        if (screenListener != null) {
            screenListener.unregister();
        }
        assignHelper.setAutoRefresh(0, false);

        TiroManager.getInstance().clear();
    }

    /**
     * Changes nothing while logged out. Working with a zero count shows the order switch and
     * refresh button and hides the recommend and open-assign buttons. Working with a positive
     * count keeps the current buttons. Not working shows only the open-assign button.
     */
    private void updateRecommendViews(boolean working) {
        if (Transporter.isLogin()) {
            if (working) {
                if (recommendCount == 0) {
                    orderSwitchView.setVisibility(View.VISIBLE);
                    vRefresh.setVisibility(View.VISIBLE);
                    vRecommend.setVisibility(View.GONE);
                    vOpenAssign.setVisibility(View.GONE);
                }
            } else {
                orderSwitchView.setVisibility(View.GONE);
                vRefresh.setVisibility(View.GONE);
                vRecommend.setVisibility(View.GONE);
                vOpenAssign.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns assignment on and syncs the work status. The tutorial dialog is shown only when config
     * key a_white_setting is 1 and the preference flag is still false; setting the flag afterwards
     * limits the dialog to one showing per preference store. Its buttons only close it.
     */
    @OnClick(R.id.tv_open_assign)
    void openAssign() {
        assignHelper.switchAssign(true, getActivity());
        presenter.updateWorkStatus();

        boolean showOpenAssignNotice = !prefs.getBoolean("need_show_white_setting", false) && ConfigUtil.getInt("a_white_setting", 0) == 1;
        if (showOpenAssignNotice) {
            new MultiDialogView("miWhiteSetting", getString(R.string.mi_white_setting), getString(R.string.mi_white_setting_message), getString(R.string.cancel), null,
                    new String[]{getString(R.string.watch_tutorial)}, this, MultiDialogView.Style.Alert, 1, new DialogClickListener(this) {

                @Override
                public void OnLeftBtnClicked(MultiDialogView multiDialogView) {
                }

                @Override
                public void OnRightBtnClicked(MultiDialogView multiDialogView) {
                }
            }).setCancelable(true).show();
            prefs.put("need_show_white_setting", true);
        }
    }

    /**
     * The count is reset before updateRecommendViews(true), so that call takes the zero-count
     * branch and brings the refresh button back.
     */
    @OnClick(R.id.vRecommend)
    void watchRecommend() {
        noSleepFragment.showRecommend();
        recommendCount = 0;
        updateRecommendViews(true);
    }

    /**
     * Uses the logged-in transporter's own training URL when it has one; otherwise, including when
     * logged out, the URL comes from UrlConfig built from the city id and user id.
     */
    @OnClick(R.id.vFieldTraining)
    void GoFieldTraining() {
        String url = Transporter.isLogin() ? Transporter.get().getNeed_training_url() : "";
        if (TextUtils.isEmpty(url)) {
            startActivity(ActivityWebView.createIntent(getActivity(), UrlConfig.getUrl(PhoneInfo.cityId, AwsomeDaemonService.getUserId(), 5)));
        } else {
            startActivity(ActivityWebView.createIntent(getActivity(), url));
        }
    }

    /**
     * Counts pile up only while logged in with push enabled. For example, 0 + 2 = 2 shows the
     * recommend button and hides refresh and open-assign, and a later +3 makes 5.
     */
    @Subscribe
    public void onGetNewRecommendTask(NewRecommendTaskEvent event) {
        boolean isOpenPush = Transporter.isLogin() && Transporter.get().isOpenPush();
        if (isOpenPush && event.hasNew()) {
            recommendCount = recommendCount + event.getCount();
            if (recommendCount > 0) {
                vRefresh.setVisibility(View.GONE);
                vRecommend.setVisibility(View.VISIBLE);
                vOpenAssign.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any ImaxEvent lets handleTiro proceed; notifyType 0 also refreshes home info.
     */
    @Subscribe
    public void onGetImaxEvent(ImaxEvent event) {
        int notifyType = event.getNotifyType();
        imaxShown = true;
        if (notifyType == 0) {
            presenter.fetchHomeInfo();
        }
    }

    /**
     * Hides the guide entry while a guide is on screen; it comes back through handleTiroDismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTiroShow(TiroShowEvent event) {
        if (vTiro != null) {
            vTiro.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the guide is finished. Otherwise the icon is chosen by stage, the entry is
     * shown again, tiroDismissed is reset so handleTiro treats the entry as pending, and the entry
     * fades in from alpha 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTiroDismiss(TiroDismissEvent event) {
        if (!TiroManager.getInstance().isFinished() &&
                vTiro != null) {
            if (TiroManager.getInstance().isOfflineTrainStage()) {
                ImageLoader.load(this, R.drawable.icon_tiro_offline_train).into(ivTiro);
            }
            if (TiroManager.getInstance().isEssentialStage()) {
                ImageLoader.load(this, R.drawable.icon_tiro).into(ivTiro);
            }
            vTiro.setVisibility(View.VISIBLE);
            tiroDismissed = false;
            AnimationUtil.fadeIn(vTiro, defaultAlpha).start();
        }
    }

    /**
     * Forces the refresh button back and hides recommend, without touching recommendCount.
     */
    @Subscribe
    public void onGetUpdateHomeButtonEvent(UpdateHomeButtonEvent event) {
        vRefresh.setVisibility(View.VISIBLE);
        vRecommend.setVisibility(View.GONE);
    }


    /**
     * Both buttons are 90 dp wide, full height, with a 1-pixel top margin. When the
     * has_change_position preference is true, my task goes on the left and order settings on the
     * right; by default the sides are reversed. Runs on every resume, so a changed preference
     * takes effect there.
     */
    private void layoutButtons() {
        boolean isChengL = prefs.getBoolean("has_change_position", false);

        RelativeLayout.LayoutParams llOrderSettingLP = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getActivity(), 90),
                ViewGroup.LayoutParams.MATCH_PARENT);
        llOrderSettingLP.topMargin = 1;
        llOrderSettingLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams mytaskLP = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getActivity(), 90),
                ViewGroup.LayoutParams.MATCH_PARENT);
        mytaskLP.topMargin = 1;
        mytaskLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (isChengL) {
            llMyTask.setLayoutParams(llOrderSettingLP);
            llOrderSetting.setLayoutParams(mytaskLP);
        } else {
            llMyTask.setLayoutParams(mytaskLP);
            llOrderSetting.setLayoutParams(llOrderSettingLP);
        }
    }

    /**
     * A null or empty text hides the hint instead of showing an empty bar.
     */
    @Override
    public void setOrderFilterInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            vOrderFilterInfo.setVisibility(View.GONE);
        } else {
            tvOrderFilterInfo.setText(text);
            vOrderFilterInfo.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPromptInfo(PromptInfoEvent event) {
        presenter.fetchPromptInfo();
    }

    public void showRedPoint() {
        vRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        vRedPoint.setVisibility(View.GONE);
    }

    /**
     * Stores the online flag, then reloads data on the calling (main) thread and syncs the work
     * status.
     */
    private View.OnClickListener orderSwitchClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            prefs.put("is_online", true);
            presenter.loadData(getContext());
            presenter.updateWorkStatus();
        }
    };

    private View.OnClickListener drawerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawerLayout.openDrawer(slideLayout);
        }
    };

    /**
     * Logged-out users are sent to login. Otherwise the notice screen opens and the drawer is
     * closed.
     */
    private View.OnClickListener noticeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!Transporter.isLogin()) {
                login();
                return;
            }
            startActivity(ActivityNotice.getLaunchIntent(getActivity()));
            drawerLayout.closeDrawer(slideLayout);
        }
    };

    private View.OnLongClickListener noticeLongClick = new View.OnLongClickListener() {

        // Returning true consumes the long press, so no click follows it.
        @Override
        public boolean onLongClick(View v) {
            return true;
        }

    };

    /**
     * Puts the origin into the "from" extra that onNewIntent reads, clears the first-run flag and
     * finishes the calling activity.
     */
    public static void start2(Activity context, String from) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityMain.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
        PrefsHelper.getDefault().put("is_first", false);
        context.finish();
    }

}
