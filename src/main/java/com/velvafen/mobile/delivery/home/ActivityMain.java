package com.velvafen.mobile.delivery.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEvent;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEventV2;
import com.velvafen.basic.module.event.ErrorUsingCheatEvent;
import com.velvafen.basic.module.event.SessionInvalideEvent;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.AfterInsuranceProtocolEvent;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.delivery.event.BatchFetchDialogEvent;
import com.velvafen.mobile.delivery.event.BatchFinishDialogEvent;
import com.velvafen.mobile.delivery.event.CloseWorkEvent;
import com.velvafen.mobile.delivery.event.DrawerEvent;
import com.velvafen.mobile.delivery.event.EventToDadaMyFinish;
import com.velvafen.mobile.delivery.event.FullTimeDialogEvent;
import com.velvafen.mobile.delivery.event.GetPromptInfoEvent;
import com.velvafen.mobile.delivery.event.GoConversationDetailEvent;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.delivery.event.MiniProgramEvent;
import com.velvafen.mobile.delivery.event.NotificationEvent;
import com.velvafen.mobile.delivery.event.OfflineDataTimeInconsistentEvent;
import com.velvafen.mobile.delivery.event.OpenAutoOrderEvent;
import com.velvafen.mobile.delivery.event.OpenPushEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RefreshAutoOrderEvent;
import com.velvafen.mobile.delivery.event.RefreshAutoOrderStateEvent;
import com.velvafen.mobile.delivery.event.SchoolDeliveryOpenEvent;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.delivery.event.SettingTipRedDotChangeEvent;
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.ShowPushImaxEvent;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.event.StratWorkEvent;
import com.velvafen.mobile.delivery.event.TransferOrderAlertEvent;
import com.velvafen.mobile.delivery.event.UpdateHomeButtonEvent;
import com.velvafen.mobile.delivery.event.UpdateOpenPushEvent;
import com.velvafen.mobile.delivery.event.UpdatePickNoviceLinkEvent;
import com.velvafen.mobile.delivery.event.UpdateReservationTaskTipEvent;
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.event.plugin.AuthCodeCheckEvent;
import com.velvafen.mobile.delivery.event.recommend.GetNewRecommendTaskEvent;
import com.velvafen.mobile.delivery.event.timely.HomeFragmentTabChangeEvent;
import com.velvafen.mobile.delivery.event.timely.NewFactGuideFinishEvent;
import com.velvafen.mobile.delivery.home.active.ActivityIMAX;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.pojo.AgreementShowEvent;
import com.velvafen.mobile.delivery.pojo.CustomTabTitle;
import com.velvafen.mobile.delivery.pojo.FullTimeDialogResult;
import com.velvafen.mobile.delivery.pojo.ScheduleAndGridInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.ordersetting.AutoOrderStatus;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationExist;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.view.CustomSwitchTabView;
import com.velvafen.mobile.delivery.view.DadaIconView;
import com.velvafen.mobile.delivery.view.SwitchButton;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.tflite.TFLiteManager;
import com.velvafen.tflite.pojo.TFLiteConfig;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.banner.NewGuyGuidePresenter;
import app.config.ConfigKeys;
import app.plugin2.PluginStatus;
import k.i.g.f.z.notification.PushNotifier;
import app.common.permission.FullTimeDialogHelper;
import app.common.permission.JmaPageReporter;
import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderTaskService;
import app.common.permission.WorkModeUtils;
import app.dialog.callback.ConfirmCallback;
import app.login.register.LoginFlow;
import app.mqtt.push.PushMessage2;
import app.client.module.delivery.home.HomeTabView;
import app.navigation.RouteNavigator;
import app.util3.SharedPrefs;
import app.web.cookie.FullTimeView;
import app.web.cookie.H5FragmentRouter;
import app.web.cookie.HomeView;
import app.web.cookie.MainPresenter;
import app.web.cookie.ScheduleView;
import im.event.IMUpdateUnreadMessageCountEvent;
import im.event.ImEvent;
import k.i.g.f.m.notice.contract.NoticeTaskView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen. It hosts the work-mode fragment (chosen by H5FragmentRouter), the top bar with
 * the work switch and the title tabs, the bottom start-work button, and the drawer from
 * DrawerToggleActivity. MainPresenter drives it through FullTimeView.
 */
@Route(path = "/main/activity")
public class ActivityMain extends DrawerToggleActivity implements FullTimeView, NoticeTaskView, ScheduleView {

    /** Tab of the order list to open first; filled by ARouter from "initialTabItem". */
    @Autowired
    public int initialTabItem = -1;

    // ---- views bound by ActivityMain_ViewBinding ----
    public LinearLayout loginLL;
    public RelativeLayout loggedLL;
    public View lineView;
    public ImageView ivRefresh;
    public View vRefresh;
    public View vRecommend;
    public TextView tvRecommendCount;
    public CommonButtonLinearLayout llBottomStartWork;
    public FrameLayout container;
    public View llOrderSetting;
    public DadaIconView divMyTask;
    public FrameLayout scanRefreshContainer;
    public View vOrderFilterInfo;
    public View vOrderOpenGuide;
    public SwitchButton vSwitchButton;
    public SwitchCompat vSwitchCompat;
    public LinearLayout llFenviVexId;
    public TextView tvOrderFilterInfo;
    public TextView tvAutoOrderInfo;
    public LinearLayout llScan;
    public View vLine;
    public View titleView;
    public View autoOrderGuide;
    public LinearLayout llAutoOrderGuide;
    public RelativeLayout customSwitchTabViewParent;
    public CustomSwitchTabView customSwitchTabView;

    // ---- injected by the app component (ActivityMainInjector) ----
    public MainPresenter homePresenter;
    public OrderDialogHandler dialogHelper;
    public OrderTaskService startWorkHelper;
    public NewGuyGuidePresenter orderFilterHelper;
    public LoginFlow dataPresenter;

    /** The fragment shown in flay_fragment. */
    public Fragment currentFragment;

    /** currentFragment when it is a HomeView, else null. */
    public HomeView homeFragment;

    /** The work mode whose home fragment is shown. */
    public String shownWorkMode;

    public ConfirmCallback workStatusCallback;
    public View.OnClickListener titleRightClickListener;

    public static WeakReference<ActivityMain> instanceRef = new WeakReference<>(null);

    /** Set once the on-device photo detector is loaded. */
    public static volatile boolean tfliteReady = false;

    /**
     * Opens the home screen with the page it came from, marks the first launch as done and
     * finishes the caller, so back does not return to it.
     */
    public static void launch(Activity activity, String from) {
        Intent intent = new Intent(activity, ActivityMain.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        SharedPrefs.getInstance().putBoolean("is_first", false);
        activity.finish();
    }

    /** The home screen while it is alive, else null. */
    public static ActivityMain peekActivity() {
        ActivityMain activity = instanceRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public static boolean isTfliteReady() {
        return tfliteReady;
    }

    /**
     * Html.fromHtml ends paragraphs with line breaks; this drops whitespace at both ends while
     * keeping the spans.
     */
    public static CharSequence trimWhitespace(CharSequence text) {
        if (text == null) return "";
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        return new SpannableStringBuilder(text, start, end);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenters must be in place before super.onCreate, which binds the views and fires
        // the lifecycle listeners that attach them.
        DadaApplication.getInstance().getActivityComponent().openMain(this);
        super.onCreate(savedInstanceState);
        instanceRef = new WeakReference<>(this);
        ARouter.getInstance().inject(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a change made by the user reaches the server; setSwitchChecked updates the
            // switch without it being pressed.
            if (buttonView.isPressed() && homePresenter != null) {
                homePresenter.switchAutoOrder(isChecked);
            }
        });
        // The work state at the top opens the home's work-state menu under it (HomeView.showWorkStateView).
        findViewById(R.id.ll_main_work_state).setOnClickListener(v -> {
            if (homeFragment != null) {
                homeFragment.showWorkStateView(findViewById(R.id.iv_main_work_state), findViewById(R.id.tv_main_work_state), null);
            }
        });
        refreshLoginViews();
        if (homePresenter != null) {
            homePresenter.handleNotificationIntent(getIntent().getExtras());
            homePresenter.showWorkModeHome();
            homePresenter.fetchVehicleReportType();
            // The user requests and the start-up chain (contract, push, imax, dispatch ... dialogs)
            // are for a logged-in user; a login later runs them from onLoginSuccessEvent.
            if (Transporter.isLogin()) {
                homePresenter.refreshTransporterInfo();
                homePresenter.fetchOrderFilterPrompt();
                homePresenter.startWorkflow(false);
            }
        }
        if (shownWorkMode == null) {
            // No mode matched in the presenter: the stored mode (or the H5 container) is shown.
            showHomeFragment(null, null);
        }
        initTflite();
    }

    /**
     * Loads the on-device photo detector where the config's switch is on: TFLiteManager starts and
     * binds TFLiteService, which loads the model (assets/photo_detect.tflite, its class names in
     * matedata.yaml). Its events go to the monitor log; the end of its init (1106443) marks it
     * ready for the camera's photo check.
     */
    private void initTflite() {
        if (tfliteReady || !ConfigKeys.isPhotoDetectionMlEnabled()) {
            return;
        }
        TFLiteConfig config = new TFLiteConfig("photo_detect.tflite", "matedata.yaml", 640, 640, 0.5f, 0.45f,
                true, ConfigKeys.isPhotoDetectionMlInitLastParamOpen());
        TFLiteManager.Companion.obtain().initialize(this, config, DevUtil.isDebug(), (code, extra) -> {
            if (code == 1106443) {
                tfliteReady = true;
            }
            AppLogSender.sendLogNew(code, extra);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
        if (homePresenter != null) {
            homePresenter.handleNotificationIntent(intent.getExtras());
        }
        refreshLoginViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        JmaPageReporter.INSTANCE.reportResume(this);
        refreshLoginViews();
        if (homePresenter != null && Transporter.isLogin()) {
            homePresenter.refreshReservationTask();
            homePresenter.refreshOrderFilterState();
            if (homePresenter.isWorkModeSwitched()) {
                homePresenter.resetWorkModeSwitched();
                homePresenter.showWorkModeHome();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JmaPageReporter.INSTANCE.reportPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        JmaPageReporter.INSTANCE.onMainActivityDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        if (homePresenter != null) {
            if (homePresenter.workflowChain != null) {
                homePresenter.cancelWorkflow();
            }
            homePresenter.removeTimer();
        }
        if (startWorkHelper != null) {
            startWorkHelper.unbindActivity(this);
        }
        if (instanceRef.get() == this) {
            instanceRef = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    // ==================== home fragment ====================

    /**
     * Puts the home fragment of the given work mode into flay_fragment. Null mode and url fall back
     * to the stored work mode; the same mode is not shown twice in a row.
     */
    public void showHomeFragment(String workMode, String url) {
        showHomeFragment(workMode, url, false);
    }

    /** With schoolDelivery the resident mode's school delivery home is shown in place of the router's. */
    public void showHomeFragment(String workMode, String url, boolean schoolDelivery) {
        String mode = workMode != null ? workMode : WorkModeUtils.getCurrentWorkMode();
        if (mode != null && mode.equals(shownWorkMode) && currentFragment != null) {
            return;
        }
        Fragment fragment = schoolDelivery ? RouteNavigator.buildFragment("/resident/FragmentSchoolDelivery")
                : H5FragmentRouter.createH5Fragment(workMode, url, true, true);
        if (fragment == null) {
            return;
        }
        shownWorkMode = mode == null ? "" : mode;
        currentFragment = fragment;
        homeFragment = fragment instanceof HomeView ? (HomeView) fragment : null;
        resetDarkTabView();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flay_fragment, fragment)
                .commitAllowingStateLoss();
        updateTopViews();
    }

    /** Top bar parts that only some work modes use. */
    public void updateTopViews() {
        boolean crowd = WorkModeUtils.isCrowdOrFullTimeMode();
        llOrderSetting.setVisibility(crowd ? View.VISIBLE : View.GONE);
        vRecommend.setVisibility(crowd ? View.VISIBLE : View.GONE);
        llFenviVexId.setVisibility("8".equals(shownWorkMode) ? View.VISIBLE : View.GONE);
        tvWorkModeName.setText(WorkModeUtils.getWorkModeName());
    }

    public void showPartnerModeHome() {
        showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null);
    }

    public void showInstantModeHome() {
        showHomeFragment("1", null);
    }

    public void showHotelModeHome() {
        showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null);
    }

    public void showSmartServiceModeHome() {
        showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null);
    }

    public void showCrowdsourcingModeHome() {
        showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null);
    }

    public void showAlternateModeHome() {
        showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null);
    }

    public void showDefaultModeHome() {
        showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null);
    }

    public void updateWorkMode(OrderSettingItem item) {
        // A new work mode always replaces the home fragment.
        shownWorkMode = null;
        showHomeFragment(item != null ? item.getValue() : null, item != null ? item.getHtmlJumpUrl() : null);
    }

    // ==================== login state ====================

    public void refreshLoginViews() {
        boolean login = Transporter.isLogin();
        loginLL.setVisibility(login ? View.GONE : View.VISIBLE);
        loggedLL.setVisibility(login ? View.VISIBLE : View.GONE);
        llBottomStartWork.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login && WorkModeUtils.isCrowdOrFullTimeMode()) {
            // On duty while the courier's push is open: the work state and the button that ends it, or the reverse.
            boolean onDuty = Transporter.get().isOpenPush();
            updateWorkStateText(onDuty ? R.mipmap.icon_main_top_work_on : R.mipmap.icon_main_top_work_off,
                    getString(onDuty ? R.string.rdt_work_state_accepting : R.string.rdt_work_state_no_start_work), null, false);
            llBottomStartWork.setText(onDuty ? R.string.freight_stop_work : R.string.freight_start_work);
        }
        updateMineView();
    }

    // ==================== clicks (bound in ActivityMain_ViewBinding) ====================

    public void watchRecommend() {
        RouteNavigator.openMyTask(0, 0, this);
    }

    public void clickStartWork() {
        if (!Transporter.isLogin()) {
            toLogin();
            return;
        }
        if (workStatusCallback != null) {
            workStatusCallback.onConfirm();
        } else if (startWorkHelper != null && WorkModeUtils.isCrowdOrFullTimeMode()) {
            // Starts work (bindActivity), or ends it (unbindActivity) when on duty.
            if (Transporter.get().isOpenPush()) {
                startWorkHelper.unbindActivity(this);
            } else {
                startWorkHelper.bindActivity(this);
            }
        } else if (homePresenter != null) {
            homePresenter.refreshTransporterInfo();
        }
    }

    public void go2OrderSetting() {
        if (!Transporter.isLogin()) {
            toLogin();
            return;
        }
        RouteNavigator.openTimelyOrderConfig();
    }

    public void myTask() {
        if (!Transporter.isLogin()) {
            toLogin();
            return;
        }
        RouteNavigator.openMyTask(initialTabItem, 0, this);
    }

    public void scan(View v) {
        if (!Transporter.isLogin()) {
            toLogin();
            return;
        }
        ARouter.getInstance().build("/barcode/scanner/activity").navigation(this);
    }

    public void toLogin() {
        RouteNavigator.openNewLogin(true);
    }

    public void refresh(View v) {
        if (homeFragment != null) {
            homeFragment.refreshHome();
        }
        if (homePresenter != null) {
            homePresenter.refreshTransporterInfo();
        }
    }

    public void clickOrderGuideClose() {
        llAutoOrderGuide.setVisibility(View.GONE);
        autoOrderGuide.setVisibility(View.GONE);
        SharedPrefs.getInstance().putBoolean("auto_order_guide_closed", true);
    }

    public void clickOrderFilterInfo() {
        vOrderFilterInfo.setVisibility(View.GONE);
    }

    // ==================== title tabs (work-mode fragments) ====================

    /** Land delivery shows its order sources as tabs in the top bar. */
    public void setCustomTabs(List<CustomTabTitle> tabs, int selectedIndex, CustomSwitchTabView.TabSelectCallback callback) {
        if (tabs == null || tabs.isEmpty()) {
            resetDarkTabView();
            return;
        }
        customSwitchTabViewParent.setVisibility(View.VISIBLE);
        customSwitchTabView.showTabs(tabs, selectedIndex, callback);
    }

    /**
     * Freight shows its business name as the title, with a right action and, when the status is
     * not 0, the sign-up state; the work-state click goes to workStatusCallback.
     */
    public void showTabBanner(String tabName, int shouldShowSignUpStatus, View.OnClickListener rightClickListener, ConfirmCallback workStatusCallback) {
        this.titleRightClickListener = rightClickListener;
        this.workStatusCallback = workStatusCallback;
        List<CustomTabTitle> tabs = new ArrayList<>(Collections.singletonList(new CustomTabTitle(tabName)));
        setCustomTabs(tabs, 0, null);
        TextView right = findViewById(R.id.tv_main_title_right);
        right.setVisibility(rightClickListener != null ? View.VISIBLE : View.GONE);
        right.setOnClickListener(rightClickListener);
        findViewById(R.id.tv_main_sign_up_status).setVisibility(shouldShowSignUpStatus != 0 ? View.VISIBLE : View.GONE);
    }

    public CustomSwitchTabView getCustomTabView() {
        return customSwitchTabView;
    }

    public View getTitleCoverView() {
        return findViewById(R.id.v_main_title_cover);
    }

    public void resetDarkTabView() {
        customSwitchTabViewParent.setVisibility(View.GONE);
        findViewById(R.id.tv_main_title_right).setVisibility(View.GONE);
        findViewById(R.id.tv_main_sign_up_status).setVisibility(View.GONE);
        titleRightClickListener = null;
        workStatusCallback = null;
    }

    // ==================== work state (resident fragments) ====================

    public void updateWorkStateText(int iconRes, String title, String subtitle, boolean showArrow) {
        ImageView icon = findViewById(R.id.iv_main_work_state);
        TextView tvTitle = findViewById(R.id.tv_main_work_state);
        TextView tvSubtitle = findViewById(R.id.tv_main_work_state_sub);
        icon.setImageResource(iconRes);
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        tvSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_main_work_state_arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
    }

    /** Leaves room for the bottom start-work button only while it is shown. */
    public void updateBottomMargins(boolean showBottomButton) {
        llBottomStartWork.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.bottomMargin = showBottomButton ? getResources().getDimensionPixelSize(R.dimen.main_bottom_button_height) : 0;
        container.setLayoutParams(params);
    }

    /** Queue position for in-shop work: ranking of total, waiting inQueueTime seconds. */
    public void updateWorkTimer(long ranking, long total, long inQueueTime) {
        TextView tvSubtitle = findViewById(R.id.tv_main_work_state_sub);
        tvSubtitle.setVisibility(View.VISIBLE);
        tvSubtitle.setText(getString(R.string.main_queue_rank, ranking, total, inQueueTime / 60));
    }

    // ==================== FullTimeView ====================

    public void hideLoading() {
        dismissDialog();
    }

    public void setSwitchChecked(boolean isChecked) {
        vSwitchCompat.setChecked(isChecked);
        vSwitchButton.setChecked(isChecked);
    }

    public void setStartWorkButtonEnabled(boolean isEnabledClick) {
        llBottomStartWork.setEnabled(isEnabledClick);
    }

    public void showSubtitle(String orderList) {
        // The enterprise invitation page.
        if (!TextUtils.isEmpty(orderList)) {
            RouteNavigator.openWebViewSimple(orderList);
        }
    }

    public void showScheduleInfo(ScheduleAndGridInfo scheduleAndGridInfo) {
        showScheduleGridBanner(scheduleAndGridInfo);
    }

    public void setAutoOrderEnabled(boolean isChecked) {
        vSwitchCompat.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public void showTitle(String title) {
        // The presenter passes the avatar url of the transporter.
        updateMineView();
    }

    public void showErrorText(String text) {
        tvOrderFilterInfo.setText(text);
        vOrderFilterInfo.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showGridInfo(ScheduleAndGridInfo scheduleAndGridInfo) {
        showScheduleGridBanner(scheduleAndGridInfo);
    }

    public void showNoTaskView() {
        if (homeFragment != null) homeFragment.showEmptyState();
    }

    public void hideScheduleDialog() {
        hideScheduleGrid();
    }

    public void showWarning(String warningText) {
        // The contract page that must be signed.
        if (!TextUtils.isEmpty(warningText)) {
            RouteNavigator.openWebViewSimple(warningText);
        }
    }

    public void dismissGrid() {
        hideScheduleGrid();
    }

    public void refreshTabs() {
        if (homeFragment != null) homeFragment.reloadData(0);
    }

    public void onSettingSaved() {
        if (homePresenter != null) homePresenter.refreshOrderFilterState();
    }

    public void showRetry() {
        DDToast.showToast(getString(R.string.main_network_retry));
    }

    public void clearSchedule() {
        hideScheduleGrid();
    }

    public void refreshGrid() {
        if (homePresenter != null) homePresenter.refreshSchedule(false, false);
    }

    public void showConfirm(String text) {
        // The questionnaire page of the land box.
        if (!TextUtils.isEmpty(text)) {
            RouteNavigator.openWebViewSimple(text);
        }
    }

    public void showLoadingTip() {
        DDToast.showToast(getString(R.string.main_loading));
    }

    public void showOrderSetting(OrderSettingItem orderSettingItem) {
        tvWorkModeName.setText(orderSettingItem != null ? orderSettingItem.getName() : WorkModeUtils.getWorkModeName());
    }

    public void showFullTimeResult(FullTimeDialogResult fullTimeDailogResult) {
        FullTimeDialogHelper.Companion.showFullTimeDialog(fullTimeDailogResult, this);
    }

    public void showReservation(ReservationExist reservation) {
        findViewById(R.id.v_main_reservation_dot).setVisibility(reservation != null ? View.VISIBLE : View.GONE);
    }

    public void updateAutoOrder(AutoOrderStatus.AutoOrder autoOrder, boolean isAutoTimeToNormal) {
        boolean on = autoOrder != null && !isAutoTimeToNormal;
        tvAutoOrderInfo.setVisibility(on ? View.VISIBLE : View.GONE);
        if (!SharedPrefs.getInstance().getBoolean("auto_order_guide_closed", false)) {
            llAutoOrderGuide.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }

    public void showEmptyTip() {
        if (homeFragment != null) homeFragment.showEmptyState();
    }

    public void showSchedule() {
        if (homePresenter != null) homePresenter.refreshSchedule(true, false);
    }

    public void resetTabs() {
        resetDarkTabView();
    }

    public void showScheduleGridDialog(ScheduleAndGridInfo info) {
        scanRefreshContainer.setVisibility(View.VISIBLE);
        showScheduleGridBanner(info);
    }

    public void showScheduleGridBanner(ScheduleAndGridInfo info) {
        vOrderOpenGuide.setVisibility(info != null ? View.VISIBLE : View.GONE);
    }

    public void hideScheduleGrid() {
        vOrderOpenGuide.setVisibility(View.GONE);
    }

    public void hideOrderFilterPrompt() {
        vOrderFilterInfo.setVisibility(View.GONE);
    }

    public void requestImax() {
        if (homePresenter != null) homePresenter.fetchImax(1);
    }

    // ==================== ScheduleView ====================

    public void setLoadingVisible(boolean isVisible) {
        if (isVisible) getDialog().show();
        else dismissDialog();
    }

    public void showBadge(Integer status) {
        divMyTask.setBubbleStyle(status != null && status > 0 ? 8 : 0);
    }

    public void hideContent() {
        hideScheduleGrid();
    }

    public View getContentView3() {
        return container;
    }

    public void onRetry() {
        refreshGrid();
    }

    public void onNetworkError() {
        showRetry();
    }

    // ==================== NoticeTaskView ====================

    public void setRefreshing(boolean refreshing) {
        ivRefresh.setEnabled(!refreshing);
    }

    public void setButtonEnabled(boolean enabled) {
        llBottomStartWork.setEnabled(enabled);
    }

    // ==================== events (listed in KnightEventBusIndex) ====================

    @Subscribe
    public void showSchoolDelivery(SchoolDeliveryOpenEvent event) {
        runOnUiThread(() -> {
            shownWorkMode = null;
            // Opened in the resident home's fast work mode: the school delivery home; closed: the router's home again.
            showHomeFragment(WorkModeUtils.getCurrentWorkMode(), null, event.isOpen());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineDataTimeInconsistentEvent(OfflineDataTimeInconsistentEvent event) {
        if (homePresenter != null) homePresenter.refreshOfflineStatus(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkEvent(NotificationEvent event) {
        if (homePresenter != null) homePresenter.refreshTransporterInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe
    public void onHandleNoticeNumberEvent(ServiceNoticeEvent event) {
        // The count's own reply (action 3) is no change to fetch it again for.
        if (homePresenter != null && event.getAction() != 3) homePresenter.fetchServiceNotice();
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        runOnUiThread(() -> {
            if (homeFragment != null) homeFragment.refreshHome();
        });
    }

    @Subscribe
    public void onShowPushImaxEvent(ShowPushImaxEvent event) {
        if (event.imax == null) return;
        startActivity(ActivityIMAX.createIntent(this, event.imax));
    }

    @Subscribe
    public void onGotoLoginEvent(GotoLoginEvent event) {
        runOnUiThread(this::toLogin);
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        runOnUiThread(() -> {
            refreshLoginViews();
            loadDrawerData(false);
            if (homePresenter != null) {
                homePresenter.refreshTransporterInfo();
                homePresenter.startWorkflow(false);
            }
            shownWorkMode = null;
            showHomeFragment(null, null);
        });
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        runOnUiThread(() -> {
            if (homePresenter != null && homePresenter.workflowChain != null) {
                homePresenter.cancelWorkflow();
            }
            refreshLoginViews();
        });
    }

    @Subscribe
    public void updateOpenPushWhenLogin(UpdateOpenPushEvent event) {
        if (homePresenter != null && Transporter.isLogin()) homePresenter.updateTransporter(null);
    }

    @Subscribe
    public void onUpdateAvatarEvent(AvatarUpdateEvent event) {
        if (homePresenter != null) homePresenter.refreshAvatar();
    }

    @Subscribe(sticky = true)
    public void toDadaMyFinishPage(EventToDadaMyFinish event) {
        EventBus.getDefault().removeStickyEvent(event);
        ARouter.getInstance().build("/finishedTaskList/activity").navigation(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSessionInvalideEvent(SessionInvalideEvent event) {
        refreshLoginViews();
        toLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawerEvent(DrawerEvent event) {
        openDrawer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ddReLogin(ImEvent event) {
        if (homePresenter != null) homePresenter.reconnect();
    }

    @Subscribe
    public void onGetNewRecommendTask(GetNewRecommendTaskEvent event) {
        runOnUiThread(() -> {
            tvRecommendCount.setVisibility(View.VISIBLE);
            divMyTask.setBubbleText("");
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImaxEvent(ImaxEvent event) {
        requestImax();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterInsuranceProtocol(AfterInsuranceProtocolEvent event) {
        if (homePresenter != null) homePresenter.refreshTransporterInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUpdateHomeButtonEvent(UpdateHomeButtonEvent event) {
        if (homePresenter != null) homePresenter.refreshTransporterInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerGoConversationDetailEvent(GoConversationDetailEvent event) {
        if (homePresenter != null) homePresenter.openConversationDetail(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPromptInfo(GetPromptInfoEvent event) {
        if (homePresenter != null) homePresenter.fetchOrderFilterPrompt();
    }

    @Subscribe(sticky = true)
    public void onNettyMessageEvent(PushMessage2 pushMessage) {
        EventBus.getDefault().removeStickyEvent(pushMessage);
        runOnUiThread(() -> {
            if (homeFragment != null) homeFragment.handlePushMessage(pushMessage);
            // A home tab (the land delivery home) takes its pushes as a HomeTabView.
            if (currentFragment instanceof HomeTabView) ((HomeTabView) currentFragment).onPushMessage(pushMessage);
        });
    }

    @Subscribe(sticky = true)
    public void showTransferAlert(TransferOrderAlertEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        runOnUiThread(() -> {
            if (homeFragment != null) homeFragment.refreshHome();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showMiniProgramDialog(MiniProgramEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEmergencyNotificationEvent(ShowBannerBarEvent event) {
        // The emergency bar is inflated on first use; the stub then leaves the hierarchy.
        if (emergencyStub != null && emergencyStub.getParent() != null) {
            emergencyStub.inflate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnfinishCheckTask(UpdateReservationTaskTipEvent event) {
        if (homePresenter != null) homePresenter.refreshReservationTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFactGuideFinishEvent(NewFactGuideFinishEvent event) {
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe
    public void onAgreementShow(AgreementShowEvent event) {
        DevUtil.d("ActivityMain", "agreement shown");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessageReceivedEvent(IMUpdateUnreadMessageCountEvent event) {
        divMyTask.setBubbleText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAutoOrderEvent(RefreshAutoOrderEvent event) {
        if (homePresenter != null) homePresenter.fetchAutoOrderStatus(false, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWorkSuccess(CloseWorkEvent event) {
        if (homePresenter != null) homePresenter.refreshTransporterInfo();
        refreshLoginViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderState(RefreshAutoOrderStateEvent event) {
        if (homePresenter != null) homePresenter.fetchAutoOrderStatus(false, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkSuccess(StratWorkEvent event) {
        if (homePresenter != null) homePresenter.refreshTransporterInfo();
        // Without the plugin, the daemon service keeps the location upload going while on duty.
        if (!PluginStatus.isEnabled()) {
            PushNotifier.startNotificationService(this, AwesomeDaemonService.createCheckAliveIntent(this));
        }
        refreshLoginViews();
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAutoOrder(OpenAutoOrderEvent event) {
        if (homePresenter != null) homePresenter.switchAutoOrder(true);
    }

    @Subscribe
    public void openPushEvent(OpenPushEvent event) {
        if (homePresenter != null) homePresenter.updateTransporter(null);
    }

    @Subscribe
    public void updatePickNoviceLinkEvent(UpdatePickNoviceLinkEvent event) {
        runOnUiThread(() -> loadDrawerData(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSettingTipRedDot(SettingTipRedDotChangeEvent event) {
        tvSettingGuideTip.setVisibility(TextUtils.isEmpty(event.getKey()) ? View.GONE : View.VISIBLE);
        vBottomArrowTipRedDot.setVisibility(TextUtils.isEmpty(event.getKey()) ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFragmentTabChangeEvent(HomeFragmentTabChangeEvent event) {
        updateTopViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorOrderListDetailGrayDegradeEvent(ErrorOrderListDetailGrayDegradeEvent event) {
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiverFullTimeEvent(FullTimeDialogEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (homePresenter != null) homePresenter.checkFullTimeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatchDialogEvent(BatchFinishDialogEvent event) {
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatchFetchDialogEvent(BatchFetchDialogEvent event) {
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorOrderListDetailGrayDegradeEventV2(ErrorOrderListDetailGrayDegradeEventV2 event) {
        if (homeFragment != null) homeFragment.refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorUsingCheatEvent(ErrorUsingCheatEvent event) {
        if (dialogHelper != null) dialogHelper.showMockLocationIfNeeded();
    }

    @Subscribe
    public void onAuthCodeCheckEvent(AuthCodeCheckEvent event) {
        runOnUiThread(() -> {
            if (homePresenter != null) homePresenter.refreshTransporterInfo();
        });
    }
}
