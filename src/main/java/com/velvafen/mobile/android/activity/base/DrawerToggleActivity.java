/*
 * An abstract base screen that wraps each subclass's content in a left navigation drawer with a
 * user header, menu entries and a promo image. Subclasses supply only a content layout, which
 * setContentView inflates into a ViewStub inside the shared drawer layout. onCreate wires the
 * drawer, starts network loads whose results go to observer objects that receive this activity,
 * and posts a deferred load; onNewIntent repeats most of these loads. Every menu click first
 * requires a logged-in user and otherwise opens the login screen. Back is consumed by a two-press
 * exit that moves the task to the background.
 */
package com.velvafen.mobile.android.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityDadaHotMap;
import com.velvafen.mobile.android.activity.ActivityMySetting;
import com.velvafen.mobile.android.activity.ActivityNoviceGuide;
import com.velvafen.mobile.android.activity.ActivitySetting;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.account.ActivityMyWallet;
import com.velvafen.mobile.delivery.event.DrawerEvent;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.promote.SidePromote;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.banner.BannerManager;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.android.receiver.PushMessageHandler;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.ConfigUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MainHandler;
import app.util2.NetworkUtil2;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*侧边栏activity*/
public abstract class DrawerToggleActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * onActivityResult matches these codes: 4 reloads account status, 3 posts a refresh event, and
     * 5 refreshes the side panel and may show the novice guide, but only on RESULT_OK; 2 has no
     * case here.
     */
    protected final int requestCodeTwo = 2, requestCodeThree = 3, requestCodeFour = 4, requestCodeFive = 5;
    /**
     * Private and only read in onClick, which writes it to the "invented_id" preference whenever
     * the stored value differs.
     */
    private int inventedId;

    /**
     * Inflated into R.id.content_stub by setContentView, so it must name a valid layout resource.
     */
    protected abstract int getContentLayoutId();

    /**
     * Reloads the courier's details; the main screen overrides it, the debug menu calls it.
     */
    public void refreshDadaDetail(boolean showProgress) {
    }

    /**
     * The fields below are assigned by DrawerToggleActivity_ViewBinding, whose required lookups
     * throw if an id is missing from the layout.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    @BindView(R.id.start_drawer)
    protected View startDrawer;

    @BindView(R.id.scrollView)
    protected RelativeLayout scrollView;

    @BindView(R.id.lib_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.tv_mine)
    protected TextView tvMine;

    @BindView(R.id.iv_arrow)
    View ivArrow;

    @BindView(R.id.iv_vip)
    ImageView ivVip;

    @BindView(R.id.promo_space)
    protected ImageView promoSpace;

    @BindView(R.id.iv_dada)
    protected CircleImageView ivDadaAvatar;

    @BindView(R.id.ll_dada_store)
    protected View llayStroe;

    @BindView(R.id.iv_role_type)
    protected View vRoleType;

    /**
     * Empty hook that subclasses may override.
     */
    public void initToolbar() {
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void initData2() {
    }

    /**
     * Created during construction, so it posts to the thread that built the activity; it carries
     * both the exit-reset task and the deferred load.
     */
    private Handler handler = new Handler();
    /**
     * 0 means the next back press only shows a toast; 1 means the next press moves the task to the
     * back.
     */
    int exitPending = 0;
    /**
     * When this is null or its link is empty, clickPromo opens nothing and only shows a toast in
     * debug builds.
     */
    SidePromote sidePromote;

    /**
     * Attached through PromoSpaceClickListener in the view binding, not through bindListeners.
     */
    @OnClick(R.id.promo_space)
    void clickPromo() {
        if (this.sidePromote != null && !TextUtils.isEmpty(sidePromote.getPromoteLink()))
            startActivity(ActivityWebView.createIntent(this, sidePromote.getPromoteLink()));
        else if (DevUtil.isDebug()) ToastUtil.showInfo("promote link is null");
    }

    protected ApiFactory apiManager = ApiFactory.getInstance();
    protected IDadaApiV1 dadaApiV1;
    BannerManager bannerManager;
    IQRPromoteUtil qrPromoteUtil;
    /**
     * Refreshed in onResume, in initPromoView and after a successful request-code-5 result.
     */
    SidePresenter sidePresenter = new SidePresenter(this);

    /**
     * The config default is "1", so the store entry stays visible unless the "show_dada_store"
     * value is set to something else.
     */
    private void updateStoreVisibility() {
        if ("1".equals(ConfigUtil.getString("show_dada_store", "1"))) {
            llayStroe.setVisibility(View.VISIBLE);
        } else {
            llayStroe.setVisibility(View.GONE);
        }
    }

    /**
     * Runs whether or not a user is logged in; bindLifecycle ties the subscription to this
     * activity.
     */
    private void loadStartupData() {
        apiManager.getCommonApi()
                .getStartupData()
                .compose(RxTransformers.applySchedulers(null, false))
                .as(bindLifecycle())
                .subscribe(new StartupDataObserver(this));
    }

    /**
     * A user id of 0 is treated as no user, so nothing is requested.
     */
    private void loadUserInfo() {
        final int userId = Transporter.getUserId();
        if (userId != 0) {
            ApiFactory.getInstance()
                    .userApi()
                    .getUserInfo(userId)
                    .compose(RxTransformers.applySchedulers(null, false))
                    .as(bindLifecycle())
                    .subscribe(new UserInfoObserver(this));
        }
    }

    /**
     * Read by openInviteLink and the invite entry, and both are passed on to the wallet screen.
     */
    String inviteLink, walletUrl;
    PopupWindow popupWindow;

    /**
     * Appends the user id as a query parameter: with inviteLink "inv" and user 42, the opened
     * address is "inv?transporterId=42".
     */
    public void openInviteLink() {
        if (!TextUtils.isEmpty(this.inviteLink)) {
            startActivity(ActivityWebView.createIntent(this, inviteLink + "?transporterId=" + Transporter.getUserId()));
        }
    }

    /**
     * Unlike loadStartupData, this passes the activity to applySchedulers and uses subscribeWith.
     */
    void loadProfile() {
        if (Transporter.isLogin()) {
            apiManager.getCommonApi().getProfile(Transporter.getUserId()).compose(RxTransformers.applySchedulers(this, false))
                    .as(bindLifecycle()).subscribeWith(new ProfileObserver(this));
        }
    }

    private void loadAccountStatus() {
        ApiFactory.getInstance()
                .getAccountApi()
                .getAccountStatus()
                .compose(RxTransformers.applySchedulers(this, false))
                .as(bindLifecycle())
                .subscribeWith(new AccountStatusObserver(this));
    }

    /**
     * Also called from the invite entry when no invite link is known yet.
     */
    private void loadMessageCount() {
        if (Transporter.isLogin()) {
            ApiFactory
                    .getInstance()
                    .messageApi()
                    .getMessageCount(Transporter.getUserId())
                    .compose(RxTransformers.applySchedulers(this, false))
                    .as(bindLifecycle()).subscribe(new MessageCountObserver(this, asMvpView()));
        }
    }

    /**
     * Every menu item routes to onClick, and invite_friend_ll also gets a long-click listener. The
     * bound views must already exist, which is why onCreate calls this after super.onCreate.
     */
    private void bindListeners() {
        startDrawer.setOnTouchListener(new StartDrawerTouchListener(this));
        findViewById(R.id.iv_dada).setOnClickListener(this);
        findViewById(R.id.tv_mine).setOnClickListener(this);
        findViewById(R.id.ll_vip).setOnClickListener(this);
        findViewById(R.id.rest_money_ll).setOnClickListener(this);
        findViewById(R.id.make_money_map).setOnClickListener(this);
        findViewById(R.id.invite_friend_ll).setOnClickListener(this);
        findViewById(R.id.settings_ll).setOnClickListener(this);
        findViewById(R.id.my_settings_ll).setOnClickListener(this);
        findViewById(R.id.llay_acitivity).setOnClickListener(this);
        findViewById(R.id.menu_dada_school_rl).setOnClickListener(this);
        findViewById(R.id.tv_dada_equipment).setOnClickListener(this);
        findViewById(R.id.invite_friend_ll).setOnLongClickListener(new InviteLongClickListener(this));
        llayStroe.setOnClickListener(this);

        drawerLayout.setDrawerTitle(Gravity.START, "导航");
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        setupToolbar();
        updateMineView();
    }

    private void setupToolbar() {
        StatusBarUtils.fitToolbar(this, toolbar);
    }

    /**
     * -1 marks that no user has been recorded yet.
     */
    private int lastUserId = -1;

    /**
     * Starts the push service while the recorded id is 0 or less, then stores the id. For example,
     * onCreate with id 0 starts push and stores 0. A later onNewIntent with id 42 starts push
     * again and stores 42. Any call after that only overwrites the id.
     */
    protected void registerUser(int userid) {
        if (lastUserId <= 0) {
            lastUserId = userid;
            if (NetworkUtil2.isAvailable(this)) {
                PushMessageHandler.startPushService(this);
            } else {
                PushMessageHandler.startPushService(this);
            }
        } else
            lastUserId = userid;
    }

    /**
     * The logged-in branch only sets the name and does not show ivVip or ivArrow again after a
     * logged-out pass has hidden them.
     */
    protected void updateMineView() {
        if (Transporter.isLogin()) {
            tvMine.setText(Transporter.get().getName());
        } else {
            ViewUtils.hide(ivVip);
            ViewUtils.hide(ivArrow);
            tvMine.setText("请登录");
            ivDadaAvatar.setImageResource(R.drawable.dada_icon);
        }
    }

    /**
     * Final, so every subclass shares the drawer layout, and its own content arrives only through
     * getContentLayoutId.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_drawer_toggle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadStartupData();
        // A toolbar is installed only if the base class has not already set an action bar.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        bindListeners();
        loadMessageCount();
        registerUser(Transporter.getUserId());
        loadProfile();
        updateStoreVisibility();
        // Posting defers this work until the current message, such as the rest of onCreate, has
        // finished.
        scheduleDeferredLoad();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // finish() does not return early, so the loads below still run for a finishing activity.
        if (intent.getBooleanExtra("force_update", false)) {
            finish();
        }
        registerUser(Transporter.getUserId());
        loadProfile();
        loadMessageCount();
        scheduleDeferredLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the side panel reflects changes made on other
        // screens.
        sidePresenter.refresh(asMvpView());
    }

    protected void login() {
        startActivity(newIntent(ActivityLogin.class));
    }

    /**
     * User info is reloaded on every opening, before the drawer slides in.
     */
    public void openDrawer(boolean shouldCheckChangingPhone) {
        loadUserInfo();
        drawerLayout.openDrawer(Gravity.START);
        if (shouldCheckChangingPhone) showChangePhoneTip();
    }

    public void initPromoView() {
        sidePresenter.refresh(asMvpView());
    }

    public void closeDrawer() {
        // The null check matters because this runs from onStop, which can happen even if binding
        // never completed.
        if (drawerLayout != null) drawerLayout.closeDrawer(scrollView);
    }

    @Override
    public void onClick(View view) {
        // This login gate covers every menu id, so the inner login checks never take their
        // logged-out branch.
        if (!Transporter.isLogin()) {
            login();
        } else {
            switch (view.getId()) {
                case R.id.ll_vip:
                    startActivity(ActivityWebView.createIntent(this, UrlConfig.getVipUrl()));
                    break;

                case R.id.make_money_map:
                    if (!Transporter.isLogin()) {
                        login();
                    } else
                        startActivity(new Intent(this, ActivityDadaHotMap.class));
                    break;
                case R.id.ll_dada_store:

                    startActivity(ActivityWebView.createIntent(getActivityContext(),
                            UrlConfig.getShopUrl("Sidebar"), "shop.example", false));
                    break;
                case R.id.iv_dada:
                case R.id.tv_mine:
                    // The profile address ends in the user id and a slash, for example base +
                    // "42/".
                    startActivity(ActivityWebView.createIntent(this, UrlConfig.getProfileHomeUrl()
                            + Transporter.getUserId() + "/"));
                    break;
                case R.id.invite_friend_ll:
                    // Default 0 when the preference is absent.
                    int invented = AppLogger.getInstance().getInt("invented_id", 0);
                    if (this.inventedId != invented)
                        AppLogger.getInstance().putInt("invented_id", this.inventedId);
                    if (!TextUtils.isEmpty(inviteLink)) {
                        openInviteLink();
                    } else {
                        // With no invite link yet, the click only reloads the message count and
                        // opens nothing.
                        loadMessageCount();
                    }
                    break;

                case R.id.my_settings_ll:
                    startActivity(newIntent(ActivityMySetting.class));
                    break;

                case R.id.llay_acitivity:
                    startActivity(ActivityWebView.createIntent(getActivityContext(),
                            UrlConfig.getActivityUrl()));
                    break;

                case R.id.rest_money_ll:
                    // Either value may still be null if it has not been loaded.
                    startActivity(ActivityMyWallet.getStartIntent(getActivityContext(), this.inviteLink, this.walletUrl));
                    break;

                case R.id.menu_dada_school_rl:
                    if (Transporter.isLogin())
                        startActivity(ActivityWebView.createIntent(
                                getActivityContext(),
                                UrlConfig.getSchoolUrl(PhoneInfo.cityId,
                                        Transporter.getUserId(), 5)));
                    else
                        startActivity(new Intent(getActivityContext(),
                                ActivityLogin.class));
                    break;
                case R.id.settings_ll:
                    startActivity(newIntent(ActivitySetting.class));
                    break;

                case R.id.tv_dada_equipment:
                    startActivity(ActivityWebView.createIntent(getActivityContext(),
                            UrlConfig.getEquipmentUrl()));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Every layout passed here must contain content_stub; inflating replaces the stub, and each
     * call inflates a fresh copy of the outer layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewStub s = (ViewStub) this.findViewById(R.id.content_stub);
        s.setLayoutResource(getContentLayoutId());
        s.inflate();
    }

    @Override
    protected boolean onInterceptBack() {
        // 第一次按返回只提示，5秒内再按则退到后台
        if (exitPending == 0) {
            ToastUtil.show("再按一次退出程序！");
            exitPending = 1;
            // ResetExitTask runs after 5000 ms.
            handler.postDelayed(new ResetExitTask(this), 5 * 1000);
        } else {
            try {
                moveTaskToBack(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always true, so back never reaches the default handling.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here apart from the super call.
        switch (requestCode) {
            case requestCodeFour:
                loadAccountStatus();
                break;
            case requestCodeThree:
                postRefreshEvent();
                break;
            case requestCodeFive: {
                if (resultCode == RESULT_OK) {
                    sidePresenter.refresh(asMvpView());
                    showNoviceGuide();
                }
                break;
            }
        }
    }

    /**
     * The load type, task type and flag are fixed at 1, 4 and 1; subscribers interpret them.
     */
    private void postRefreshEvent() {
        RefreshEvent event = new RefreshEvent();
        event.setLoadType(1);
        event.setTaskType(4);
        event.setFlag(1);
        eventBus.post(event);
    }

    private void scheduleDeferredLoad() {
        handler.post(new DeferredLoadTask(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the drawer on stop means the screen never returns with the drawer left open.
        closeDrawer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawerEvent(DrawerEvent event) {
        // The delayed path runs DrawerEventTask after 700 ms whatever shouldOpen returns; the
        // immediate path opens the drawer without the phone tip.
        if (event.shouldDelay()) {
            MainHandler.get().postDelayed(new DrawerEventTask(this), 700L);
        } else if (event.shouldOpen()) {
            openDrawer(false);
        }
    }

    private void showNoviceGuide() {
        // Defaults to true, so the guide counts as unseen until the preference is written.
        boolean firstNoviceGuideOpen = AppLogger.getInstance().getPreferences().getBoolean("first_novice_guide", true);
        // Both the static flag on the delivery drawer class and the preference must be true;
        // otherwise the presenter is told the guide was skipped.
        if (com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity.isHomeGuideEnabled && firstNoviceGuideOpen) {
            startActivityWithNewAnim(getActivityContext(), ActivityNoviceGuide.createIntent(getActivityContext()), R.anim.fade_in, R.anim.fade_out);
        } else {
            sidePresenter.onNoviceGuideSkipped(asMvpView());
        }
    }


    private void showChangePhoneTip() {
        // Logged-out users never see the tip.
        if (!Transporter.isLogin()) {
            return;
        }

        final AppLogger logger = AppLogger.getInstance();
        // The tip is posted only while "have_shown_change_phone_tip" is false; the task receives
        // the logger.
        if (!logger.getBoolean("have_shown_change_phone_tip", false)) {
            MainHandler.get().post(new ChangePhoneTipTask(this, logger));
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the popup from outliving the visible window.
        dismissPopup();
    }

    /** Debug switch: turns the long-press view-id toasts (ActivityMain's "easy_buried") on or off. */
    public void switchEasyBuriedView() {
        com.velvafen.mobile.library.utils.SharedPreferencesHelper helper =
                com.velvafen.mobile.library.utils.SharedPreferencesHelper.getDefaultInstance();
        // Each call flips the stored value, which defaults to false, so the first call turns it
        // on.
        boolean open = !helper.getBoolean("easy_buried", false);
        helper.putBoolean("easy_buried", open);
        ToastUtil.showTip(open ? "easy_buried on" : "easy_buried off");
    }
}
