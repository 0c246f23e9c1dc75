/*
 * Drives the home-screen order list. The constructor inflates the list header and banner, and
 * attachToPage binds the views, stores the adapter, activity and presenter, registers on EventBus
 * and wires the pull-to-refresh list through setupListView. After that, the interface callbacks
 * switch between the task list, a tip layout for GPS, mock-location, permission and empty states,
 * and a forbidden-rider view. Shared flags such as refreshing, skipRefresh, forbidden, resumed and
 * the scroll markers link the pull listener, isBannerShown, the scroll callbacks and the event
 * handlers. onDestroyView undoes the EventBus registration.
 */
package com.velvafen.mobile.timely.mytask.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.EmptyBtnEvent;
import com.velvafen.mobile.delivery.event.ResetListDataEvent;
import com.velvafen.mobile.delivery.event.UpdateHomeButtonEvent;
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent;
import com.velvafen.mobile.delivery.event.grabtask.AddGrabTaskEvent;
import com.velvafen.mobile.delivery.event.grabtask.RefreshGrabTaskEvent;
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent;
import com.velvafen.mobile.delivery.event.recommend.GetNewRecommendTaskEvent;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.GrabTaskRecord;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.AcceptOrderStatusBarView;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.MyTaskListView;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.event.AddGrabTaskRefreshHomeTabEvent;
import com.velvafen.mobile.timely.event.DeleteTaskRefreshEvent;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;
import com.velvafen.mobile.timely.view.ForbidKnightView;
import com.velvafen.mobile.timely.view.NewUserProtectingTipView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.jd.security.norbelor.core.Bridge;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.tools.Dialogs;
import app.common.permission.ViewAnimations;
import app.common.permission.WorkModeUtils;
import app.common.permission.OrderDialogHandler;
import app.common.permission.AutoOrderHelper;
import app.event.gateway.LocationPermissionUtils;
import app.web.cookie.HomeView;
import k.i.g.f.m.homead.HomeAdView;
import home.grab.GrabCardView;
import rider.arrive.listscroll.DistanceTextUpdater;
import rider.arrive.listscroll.LoadMoreScrollListener;
import app.banner.BannerManager;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.AppContextHolder;
import app.util3.ViewUtils;
import app.util3.GpsUtil;
import lib.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most methods read views bound in attachToPage or the adapter stored there, so they can only run
 * after attachToPage.
 */
public class OrdinaryTaskViewHelper implements GrabCardView {

    @BindView(R.id.task_pull_list)
    public MyTaskListView listView;
    @BindView(R.id.forbid_knight_view)
    public ForbidKnightView forbidKnightView;
    @BindView(R.id.contentLayout)
    public View contentLayout;
    @BindView(R.id.tip_tv)
    public TextView tipTV;
    @BindView(R.id.tip_btn)
    public CommonButtonLinearLayout tipBtn;
    @BindView(R.id.tv_go_reward_activities)
    public CommonButtonLinearLayout vGoToRewardActivities;
    @BindView(R.id.tip_ll)
    public LinearLayout tipLL;

    /**
     * Row holding the auto-order text; showAutoOrderTip shows it, while showRewardButton and
     * updateEmptyOperation hide it, so it and vGoToRewardActivities are not shown together by
     * these paths.
     */
    @BindView(R.id.ll_empty_operation)
    public LinearLayout llEmptyOperation;
    @BindView(R.id.tv_auto_order)
    public TextView tvAutoOrder;

    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;

    /**
     * Target of the fly-out animation in onAddGrabTask; it is looked up by id, may be null, and is
     * checked before use.
     */
    public ImageView animalView;

    /**
     * Looked up by id rather than bound, so it may be null; each use checks for null, and in
     * onAddGrabTask a null bar switches to posting an AddGrabTaskRefreshHomeTabEvent instead.
     */
    public AcceptOrderStatusBarView acceptOrderStatusBar;
    public BannerView bannerView;
    public View headerView;
    public ModelAdapter adapter;
    /**
     * Held weakly so the helper does not keep the presenter alive; callers check get() for null
     * before calling refreshHome.
     */
    public WeakReference<HomeView> presenterRef;
    public ProgressDialog progressDialog;
    public DistanceTextUpdater pageHelper;
    public Activity activity;

    /**
     * Supplies the GPS, Wi-Fi and mock-location checks in isBannerShown; each shows its dialog and
     * returns true when it blocks the refresh.
     */
    public OrderDialogHandler orderGate = DadaApplication.getInstance().getAppConfig();

    public NewUserProtectingTipView newUserTipView;

    /**
     * Set when the list state changes while not at the top; onSizeChanged consumes it once by
     * scrolling by the size delta.
     */
    public boolean pendingScroll = false;
    /**
     * Set 500 ms after a state change and cleared when onScroll posts UpdateHomeButtonEvent.
     */
    public boolean atTop = false;
    /**
     * Written by onStateChanged; onScroll also uses it as a one-shot marker, resetting it to -1
     * and skipping the callback when it equals the header count, and treating 0 as being at the
     * top.
     */
    public int firstVisiblePosition = 0;
    /**
     * Set by every touch event on the list and cleared in onStateChanged.
     */
    public boolean touching = false;
    /**
     * Time in ms when the last pull started; 0 means no pull header is open, which lets
     * dismissProgress finish the pull only once.
     */
    public long refreshStartTime;

    /**
     * Set only at the end of isBannerShown; cleared by onRefresh, resetRefreshing and showRestTip.
     */
    public boolean refreshing;
    public boolean routePlanShown;
    /**
     * True after hideLoading and false after onPause; onAddGrabTask runs the row lookup and
     * animation only while it is true.
     */
    public boolean resumed = false;
    /**
     * Set by the pull listener just before refreshHome and consumed by isBannerShown.
     */
    public boolean skipRefresh;
    /**
     * Set by showForbidInfo and cleared by showTaskList; while it is set, the tip methods hide
     * tipLL instead of showing their text.
     */
    public boolean forbidden = false;

    /**
     * Window of list positions already logged for exposure; ResetListDataEvent sets both markers
     * to -1, so the next scroll logs again from position 0.
     */
    public int lastFirstVisibleItem = -1;
    public int lastVisibleItem;

    /**
     * Shows the auto-order row only when the helper's dialog type is "0" and auto order is
     * enabled; in every other case the row is hidden.
     */
    private void updateEmptyOperation() {
        if (AutoOrderHelper.dialogType.equals("0") && AutoOrderHelper.enabled) {
            showAutoOrderTip();
        } else {
            ViewUtils.gone(llEmptyOperation);
        }
    }

    /**
     * listView is not bound yet when this runs, so the header is inflated from the application
     * context without a parent; setupListView attaches it to the list later.
     */
    public OrdinaryTaskViewHelper() {
        LayoutInflater layoutInflater = LayoutInflater.from(AppContextHolder.getContext());
        headerView = layoutInflater.inflate(R.layout.view_listview_header_orders, listView, false);
        bannerView = headerView.findViewById(R.id.view_banner);
        bannerView.setSourceType(1);
        headerView.setId(R.id.headerViewId);
        newUserTipView = headerView.findViewById(R.id.view_new_user_protecting);
    }

    @Override
    public void attachToPage(final Activity activity, HomeView presenter, View contentView,
                             ModelAdapter adapter, Lifecycle lifecycle) {

        // Binding must come first, because every later step here reads bound views.
        ButterKnife.bind(this, contentView);
        acceptOrderStatusBar = contentView.findViewById(R.id.acceptOrderStatusBarView);
        animalView = contentView.findViewById(R.id.animalView);
        // The guard keeps repeated attach calls from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.adapter = adapter;
        this.activity = activity;
        presenterRef = new WeakReference<>(presenter);
        progressDialog = Dialogs.progressDialog(activity, 2);
        bannerView.setLoopIfNeeded(lifecycle);
        // These calls must follow the field assignments above, since updateTipState reads the
        // adapter and setupListView needs both the activity and the adapter.
        updateTipState();
        setupListView();
        updateEmptyImage();
    }

    /**
     * The tip layout is shown only when the adapter is empty; with items it is hidden, and the tip
     * button is hidden in both cases.
     */
    public final void updateTipState() {
        ViewUtils.visible(contentLayout);
        ViewUtils.gone(tipBtn);
        if (adapter.getCount() > 0) {
            ViewUtils.gone(tipLL);
        } else {
            updateTipLayout();
        }
    }

    @Override
    public boolean isBannerShown() {
        // Each check that blocks a refresh closes the dialog and the pull header, so a started
        // pull never stays open. The checks run in order; only the final path sets refreshing, and
        // resetRefreshing or onRefresh must clear it. The pull flag is taken and cleared first, so
        // a blocked pull does not make a later refresh skip the dialog and the refreshing flag.
        boolean pulled = skipRefresh;
        skipRefresh = false;
        if (orderGate.showGpsEnableIfNeeded(activity)) {
            dismissProgress();
            return false;
        }

        if (!PhoneInfo.hasLocated()) {
            dismissProgress();
            return false;
        }

        if (refreshing) {
            dismissProgress();
            DevUtil.d("zqt", "正在刷新中，请稍候");
            return false;
        }

        if (orderGate.showWifiDisabledDialog(activity)) {
            dismissProgress();
            return false;
        }

        if (orderGate.showMockLocationDialog(activity)) {
            dismissProgress();
            return false;
        }

        if (pulled) {
            return true;
        }

        // A refresh that passes every check without a pull shows the dialog; for example, a pull
        // sets skipRefresh, so the pulled branch above returns true with no dialog and refreshing
        // left false.
        refreshing = true;
        showProgressDialog();
        return true;
    }

    @Override
    public void onStateChanged(int state, boolean gravityShaken) {
        if (listView == null) {
            return;
        }
        firstVisiblePosition = listView.getFirstVisiblePosition();
        EventBus.getDefault().post(new GetNewRecommendTaskEvent(state, firstVisiblePosition != 0));

        if (gravityShaken) {
            return;
        }

        if (!listView.isOnTop()) {
            pendingScroll = true;
        }
        touching = false;
        // atTop turns true only after 500 ms, so onScroll callbacks in that window do not count as
        // returning to the top through the touching path.
        listView.setNeedMesureInsertItemHeight(true);
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                atTop = true;
            }
        }, 500);


    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onRefresh() {
        refreshing = false;
    }

    public final void clearImageCache() {
        HomeAdView.hideAd();
    }

    /**
     * Hides the reward button and content, then shows the tip layout with a location-settings
     * button. isOffline then replaces the tip text with the open-GPS or no-GPS message.
     */
    public void showLocationSettingTip() {
        if (forbidden) {
            ViewUtils.gone(tipLL);
            dismissProgress();
            return;
        }
        ViewUtils.gone(vGoToRewardActivities);
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        dismissProgress();
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.location_setting);
    }

    /**
     * Changes only the text; the tip layout is made visible by showLocationSettingTip, which
     * isOffline calls first.
     */
    public void showNoGpsTip() {
        if (forbidden) {
            ViewUtils.gone(tipLL);
            return;
        }
        tipTV.setText(R.string.no_gps_remind);
    }

    /**
     * In full-time mode the empty image is a 280 dp square, otherwise a 200 dp square; the size is
     * written into the existing layout params.
     */
    public final void updateEmptyImage() {
        if (WorkModeUtils.isFullTimeMode()) {
            ivEmpty.getLayoutParams().width = DisplayUtils.dp2px(AppContextHolder.getContext(), 280);
            ivEmpty.getLayoutParams().height = DisplayUtils.dp2px(AppContextHolder.getContext(), 280);
            ivEmpty.setImageResource(R.drawable.icon_full_time_knight);
        } else {
            ivEmpty.getLayoutParams().width = DisplayUtils.dp2px(AppContextHolder.getContext(), 200);
            ivEmpty.getLayoutParams().height = DisplayUtils.dp2px(AppContextHolder.getContext(), 200);
            ivEmpty.setImageResource(R.drawable.icon_empty_general);
        }
    }

    /**
     * Called from onTipBtnClick when there is no fix yet; it hides the content and button and
     * leaves tipLL as it was.
     */
    public void showLocatingState() {
        DevUtil.d("zqt", "startOnceLocation");
        contentLayout.setVisibility(View.GONE);
        tipBtn.setVisibility(View.GONE);
        tipTV.setText(R.string.wait_location);
    }

    public void showMockLocationTip() {
        contentLayout.setVisibility(View.GONE);
        updateTipLayout();
        dismissProgress();
        tipTV.setText(R.string.mock_location_remind);
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.goto_close);
    }

    public void showOpenGpsTip() {
        if (forbidden) {
            ViewUtils.gone(tipLL);
            return;
        }
        tipTV.setText(R.string.open_gps_remind);
    }

    @Override
    public void dismissDialog() {
        routePlanShown = true;
    }

    /**
     * Clears the forbidden flag and restores the header and a transparent list background; tipLL
     * is shown only when the adapter is null or empty.
     */
    @Override
    public void showTaskList() {
        forbidden = false;
        if (adapter != null && adapter.getCount() > 0) {
            ViewUtils.gone(tipLL);
        } else {
            ViewUtils.visible(tipLL);
        }
        ViewUtils.visible(headerView);
        listView.setBackgroundColor(Color.TRANSPARENT);
        forbidKnightView.hideTip();
    }

    /**
     * While forbidden, the tip layout and header are hidden and the list gets a white background
     * behind the forbid view.
     */
    @Override
    public void showForbidInfo(ForbidKnightInfo forbidKnightInfo) {
        forbidden = true;
        ViewUtils.gone(tipLL);
        ViewUtils.gone(headerView);
        listView.setBackgroundColor(Color.WHITE);
        forbidKnightView.bindForbidInfo(forbidKnightInfo);
    }

    /**
     * Returns true only when GPS is not blocked and mock location is off. In that case it also
     * refreshes the margin, distances and permission row; every other case shows a tip and returns
     * false.
     */
    @Override
    public boolean isOffline() {
        if (!GpsUtil.isGpsNotBlocked()) {
            showLocationSettingTip();
            if (GpsUtil.isGpsProviderPresent()) {
                showOpenGpsTip();
            } else {
                showNoGpsTip();
            }
            return false;
        }
        if (!GpsUtil.isMockLocationEnabled(DadaApplication.getInstance())) {
            refreshLayoutMargin();
            return true;
        } else {
            showMockLocationTip();
            return false;
        }
    }

    @Override
    public void showNewUserProtect(NewUserProtectCard card) {
        newUserTipView.bindCard(card);
    }

    @Override
    public void showBanners(List<BannerInfo> banners) {
        List<BannerInfo> filteredBanners = BannerManager.filterBanners(banners, 10);
        bannerView.setDisplayBanners(filteredBanners);
    }

    @Override
    public void showGrabTask(GrabTask task) {
        if (acceptOrderStatusBar != null) {
            acceptOrderStatusBar.bindGrabTask(task);
        }
    }

    /**
     * Without fine-location permission it shows the permission prompt; otherwise it shows a
     * location-failure message with a retry button and then rechecks the permission row.
     */
    @Override
    public void resetState() {
        if (!PermissionManager.getInstance().check(Manifest.permission.ACCESS_FINE_LOCATION).isGranted()) {
            hideSchedule();
        } else {
            if (tipLL != null) {
                tipTV.setText(R.string.location_fail);
            }
            if (tipBtn != null) {
                tipBtn.setVisibility(View.VISIBLE);
                tipBtn.setText(R.string.retry);
            }
            checkLocationPermission();
        }
    }

    @Override
    public void showError() {
        resetRefreshing();
    }

    @Override
    public void hideError() {
        scrollToTop();
    }

    /**
     * Posted so the selection and refresh reset run on the list's message queue after any pending
     * layout.
     */
    @Override
    public void showLoading() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
                resetRefreshing();
            }
        });
    }

    @Override
    public void hideLoading() {
        resumed = true;
    }

    /**
     * The top margin is zeroed only when not logged in; a logged-in state keeps the margin from
     * the layout. pageHelper is created in setupListView, so this needs attachToPage to have run.
     */
    public void refreshLayoutMargin() {
        // 判断是否登录
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (!Transporter.isLogin()) {
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        }
        pageHelper.updateTaskDistances();

        checkLocationPermission();
    }

    /**
     * The pull header, adapter, order header, placeholder and a zero-height footer are added
     * first; then all listeners are installed, and they share the flags above.
     */
    public final void setupListView() {
        View header = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.list_header, listView, false);
        listView.setPullToRefreshHeaderView(header);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        listView.addPlaceholderView(R.id.placeholderViewId);

        View headerPlaceHolderView = new View(activity);
        headerPlaceHolderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        listView.addFooterView(headerPlaceHolderView);

        // Starts with the adapter's current items; startTimer later hands it the current list
        // again.
        pageHelper = new DistanceTextUpdater(listView, adapter.getItems());
        listView.setOnScrollChangeListenter(new MyTaskListView.ScrollChangeListener() {

            @Override
            public void onPercentExited() {

            }

            @Override
            public void onPercentEntered() {

            }

            @Override
            public void onScrolled(int dy) {
                // Hides the ad with a delay when the list is at the top or scrolled past the
                // adapter items; for example, with 10 items, a last visible position of 12 or more
                // qualifies.
                if (listView.isOnTop() ||
                        listView.getLastVisiblePosition() > adapter.getCount() + 1) {
                    clearOrderCache();
                }
            }
        });
        listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {

            @Bridge.MethodTag
            @Override
            public void onRefresh(Object __, MotionEvent event) {
                // The start time is stored before the permission check, so the early return below
                // can still close the pull header through dismissProgress.
                refreshStartTime = System.currentTimeMillis();
                if (!LocationPermissionUtils.INSTANCE.requestFineLocationPermission(activity,
                        AppContextHolder.getContext().getString(R.string.request_location_permission_refresh_order_list))) {
                    dismissProgress();
                    return;
                }
                // Each pull gets a fresh UUID, stored globally and sent with the real-time log
                // event.
                GlobalKey.UUID = UUID.randomUUID().toString();
                AppLogSender.setRealTimeLog(String.valueOf(1006004), EventParams.of("uuid", GlobalKey.UUID).getParams());

                // Set before refreshHome, so a following isBannerShown check takes the pulled path
                // without the progress dialog.
                skipRefresh = true;
                if (presenterRef != null && presenterRef.get() != null) {
                    presenterRef.get().refreshHome();
                    EventBus.getDefault().post(new RefreshGrabTaskEvent());
                }
            }
        });
        listView.setSizeChangeCallback(new MyTaskListView.SizeChangeListener() {

            @Override
            public void onSizeChanged(int delta) {
                // Runs at most once for each time onStateChanged set the flag, because the flag is
                // cleared after the first size change.
                if (pendingScroll) {
                    if (listView != null) {
                        listView.smoothScrollBy(delta, 0);
                    }
                    pendingScroll = false;
                }
            }

        });
        listView.setOnScrollListener(new LoadMoreScrollListener(pageHelper) {

            @Override
            public void triggerLoadMore() {
                super.triggerLoadMore();
                // Accept-button arrow animations in the visible rows are cancelled whenever more
                // items are loaded.
                stopAcceptAnimations();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // When firstVisiblePosition equals the header count, this callback is skipped once
                // and the marker is set to -1.
                int i = listView.getHeaderViewsCount();
                if (firstVisiblePosition == i) {
                    firstVisiblePosition = -1;
                    return;
                }

                // && binds tighter than ||, so this is (touching, first item at the header count
                // and atTop all true) or a stored first position of 0.
                boolean isTop = touching
                        && firstVisibleItem == listView.getHeaderViewsCount() && atTop
                        || firstVisiblePosition == 0;
                if (isTop) {
                    EventBus.getDefault().post(new UpdateHomeButtonEvent());
                    atTop = false;
                }

                ListAdapter mAdapter = view.getAdapter();
                int count = mAdapter.getCount();
                if (visibleItemCount == 0 || count == 0) {
                    return;
                }

                // Exposure logging covers only the positions newly revealed since the last
                // callback. For example, scrolling down from first 2 and last 6 to first 4 with 5
                // visible gives currItemEnd 8, so positions 7 and 8 are logged.
                int currItemEnd = firstVisibleItem + visibleItemCount - 1;
                int preTopItemPos = Math.min(firstVisibleItem, lastFirstVisibleItem);
                int preBottomItemPos = lastFirstVisibleItem;
                // When scrolling up, this branch is skipped. For example, from first 4 to first 2,
                // preTopItemPos is 2 and preBottomItemPos is 4, so positions 2 and 3 are logged.
                if (firstVisibleItem >= lastFirstVisibleItem) {
                    preTopItemPos = (lastVisibleItem >= count) ? count : (lastVisibleItem + 1);
                    preBottomItemPos = currItemEnd + 1;
                }
                // An out-of-range window returns before the markers update, so the old window
                // stays for the next callback.
                if (preTopItemPos >= count || preBottomItemPos > count) {
                    return;
                }
                for (int n = preTopItemPos; n < preBottomItemPos; n++) {
                    OrderTaskInfo item = (OrderTaskInfo) mAdapter.getItem(n);
                    if (item == null) {
                        continue;
                    }
                    logExposure(1006007,
                            EventParams.create()
                                    .put("task_id", item.getTaskId())
                                    .put("is_recommend", item.isAssignTask())
                                    .put("earnings", item.getEarnings())
                                    .put("source", 1)
                                    .getParams());
                }
                lastFirstVisibleItem = firstVisibleItem;
                lastVisibleItem = currItemEnd;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Auto refresh is switched off while idle and on while touch-scrolling or
                        // flinging; the ad is hidden at once on touch scroll and with a delay on
                        // idle.
                        adapter.setAutoRefresh(false);
                        clearOrderCache();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setAutoRefresh(true);
                        clearImageCache();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setAutoRefresh(true);
                        break;
                }
            }
        });

        // Returning false leaves the event to the list, so scrolling and pull-to-refresh still
        // work; the listener only updates the ad state and the touching flag.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    clearImageCache();
                }

                if (event.getAction() == MotionEvent.ACTION_UP && listView.getAdapter().isEmpty()) {
                    clearOrderCache();
                }
                touching = true;
                return false;
            }
        });
    }

    public final void clearOrderCache() {
        HomeAdView.hideAdDelayed();
    }

    /**
     * The window check keeps show from being called on a dialog without a window; the tip button
     * is hidden even when the dialog is not shown.
     */
    public final void showProgressDialog() {
        if (progressDialog != null && progressDialog.getWindow() != null &&
                !progressDialog.isShowing()) {
            progressDialog.show();
        }
        tipBtn.setVisibility(View.GONE);
    }

    public final void scrollToTop() {
        if (listView != null) {
            listView.smoothScrollToPositionFromTop(0, 0, 500);
        }
    }

    /**
     * When a pull is open, the elapsed time is passed to the list before finishing it. For
     * example, a pull started at 1000 ms and dismissed at 1800 ms reports 800. refreshStartTime is
     * then reset to 0, so later calls skip this step.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.getWindow() != null &&
                progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (refreshStartTime != 0 && listView != null) {
            listView.setRefreshTime(System.currentTimeMillis() - refreshStartTime);
            listView.finishRefresh();
            refreshStartTime = 0;
        }
    }

    /**
     * Clears the flag set by isBannerShown and closes the dialog and any pull header together.
     */
    public final void resetRefreshing() {
        refreshing = false;
        dismissProgress();
    }

    /**
     * Unless forbidden, switches from tips to content. The posted task then gives pageHelper the
     * adapter's current items and enables it after the current message has finished.
     */
    @Override
    public void startTimer() {
        if (forbidden) {
            ViewUtils.gone(tipLL);
            return;
        }
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (pageHelper != null) {
                    pageHelper.setTaskInfos(adapter.getItems());
                    pageHelper.setEnabled(true);
                    adapter.setAutoRefresh(false);
                }
            }
        });
    }

    /**
     * Shows the empty-order tip without a button, then lets checkLocationPermission choose between
     * the permission button and the auto-order row.
     */
    @Override
    public void stopTimer() {
        updateTipLayout();
        tipTV.setText(R.string.empty_order);
        tipBtn.setVisibility(View.GONE);
        checkLocationPermission();
    }

    public final void updateTipLayout() {
        if (forbidden) {
            ViewUtils.gone(tipLL);
        } else {
            ViewUtils.visible(tipLL);
            logEmptyExposure();
        }
    }

    /**
     * The 500 ms delay lets the 100 ms delayed update from checkLocationPermission run first, so
     * the event is logged only if the auto-order row really ended up visible.
     */
    public final void logEmptyExposure() {
        tipLL.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewUtils.isVisible(llEmptyOperation)) {
                    AppLogSender.setRealTimeLog(String.valueOf(1006143),
                            EventParams.create().put("position", "1").put("type", "1").getParams());
                }
            }
        }, 500);

    }

    @Override
    public void hideTaskList() {
        routePlanShown = false;
    }

    @Override
    public void showRoutePlan(View view) {

    }

    /**
     * Ends any refresh state and closes the dialog before the forbidden check, so a blocked rest
     * tip still closes the pull header.
     */
    @Override
    public void showRestTip() {
        refreshing = false;
        dismissProgress();
        if (forbidden) {
            ViewUtils.gone(tipLL);
            return;
        }
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner() {
        listView.setPercentPostion(0);
    }

    @Override
    public void showBlankPage() {
        listView.setPercentPostion(-1);
    }

    /**
     * Replaces the tip with the permission request text and turns the reward button into a prompt
     * to enable location permission.
     */
    @Override
    public void hideSchedule() {
        if (tipBtn != null) {
            tipBtn.setVisibility(View.GONE);

        }
        if (tipTV != null) {
            tipTV.setText(R.string.request_location_permission_refresh_order_list);
        }
        showRewardButton(R.string.turn_on_location_permission);
    }

    public void showRewardButton(int text) {
        if (vGoToRewardActivities != null) {
            ViewUtils.gone(llEmptyOperation);
            ViewUtils.visible(vGoToRewardActivities);
            vGoToRewardActivities.setText(text);
        }
    }

    /**
     * Acts only while the button shows the enable-permission text; any other text makes the click
     * do nothing.
     */
    @OnClick
    public void clickGoRewardActivities() {
        if (vGoToRewardActivities.getText().toString().equals(AppContextHolder.getContext().getString(R.string.turn_on_location_permission))) {
            LocationPermissionUtils.INSTANCE.requestFineLocationPermission(activity,
                    AppContextHolder.getContext().getString(R.string.request_location_permission_refresh_order_list));
        }
    }

    /**
     * Checks run in order and only the first failing one acts: GPS blocked opens location
     * settings, no fix shows the locating state, and mock location opens developer settings.
     * Otherwise it requests permission and refreshes when the request returns true.
     */
    @OnClick
    public void onTipBtnClick() {
        DevUtil.d("zqt", "onTipBtnClick!");
        if (!GpsUtil.isGpsNotBlocked()) {
            GpsUtil.openLocationSettings(DadaApplication.getInstance());
        } else if (!PhoneInfo.hasLocated()) {
            showLocatingState();
        } else if (GpsUtil.isMockLocationEnabled(DadaApplication.getInstance())) {
            GpsUtil.openDeveloperSettings(DadaApplication.getInstance());
        } else if (LocationPermissionUtils.INSTANCE.requestFineLocationPermission(activity,
                AppContextHolder.getContext().getString(R.string.request_location_permission_refresh_order_list))) {
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().refreshHome();
            }
        }
    }

    /**
     * Sends only when the remote flag is exactly 1; with the default of 0, exposure events are
     * dropped.
     */
    public void logExposure(int key, Object o) {
        if (RemoteConfig.getInt("a_order_exposure_dot_open", 0) == 1) {
            AppLogSender.setRealTimeLog(key + "", o);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideGrayOrSwitchEvent(UpdateSlideGrayOrSwitchEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * While resumed, finds the visible row whose content tag matches the task id, removes the
     * task, and flies a snapshot of the row toward animalView. The grabbed task then goes to the
     * status bar or, without one, onward in an event that carries the snapshot and the row
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGrabTask(AddGrabTaskEvent event) {
        View animView = null;
        Bitmap bitmap = null;

        if (resumed) {
            int childCount = listView.getChildCount();
            View childContent = null;
            for (int i = 0; i < childCount; i++) {
                childContent = listView.getChildAt(i).findViewById(R.id.rl_content);
                // Only a Long tag matching the task id selects the row; the loop stops at the
                // first match.
                if (childContent != null && childContent.getTag() instanceof Long && (Long) childContent.getTag() == event.getTaskId()) {
                    animView = listView.getChildAt(i);
                    break;
                }
            }
            // Posted whether or not a matching row was found.
            EventBus.getDefault().post(new DeleteTaskRefreshEvent(event.getTaskId()));

            if (childContent != null && animView != null) {
                // createBitmap throws for a zero width or height; the exception is swallowed,
                // bitmap stays null and no animation runs.
                try {
                    bitmap = Bitmap.createBitmap(childContent.getWidth(), childContent.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    childContent.draw(canvas);
                } catch (Exception e) {

                }

                if (bitmap != null && animalView != null) {
                    ViewAnimations.animateImageFlyOut(activity, bitmap, animView.getLeft(), animView.getTop(), animalView);
                }
            }


        }

        if (acceptOrderStatusBar != null) {
            acceptOrderStatusBar.addProgressingOrder(new GrabTaskRecord(event.getTaskId(), event.getGrabTaskAppStatus(), null, null, null, null, null, null, null, null));
        } else {
            AddGrabTaskRefreshHomeTabEvent refreshEvent = new AddGrabTaskRefreshHomeTabEvent();
            refreshEvent.setTaskId(event.getTaskId());
            refreshEvent.setGrabTaskAppStatus(event.getGrabTaskAppStatus());
            refreshEvent.setAnimationBitmap(bitmap);
            if (animView != null) {
                refreshEvent.setAnimationViewX(animView.getLeft());
                refreshEvent.setAnimationViewY(animView.getTop());
            }
            EventBus.getDefault().post(refreshEvent);
        }

    }

    @Override
    public void onLogout() {
        bannerView.setDisplayBanners(null);
    }

    /**
     * Reports whether the status bar holds progressing orders; it is false when there is no status
     * bar.
     */
    @Override
    public boolean isAttached() {
        if (acceptOrderStatusBar != null) {
            return acceptOrderStatusBar.hasProgressingOrders();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        newUserTipView.cancelCountdown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels only arrow animations whose image view is currently visible in an on-screen row.
     */
    public final void stopAcceptAnimations() {
        if (listView == null) {
            return;
        }
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (listView.getChildAt(i) != null) {
                PrimarySlideButton btnAccept = listView.getChildAt(i)
                        .findViewById(R.id.psbtn_accept);
                if (btnAccept != null && btnAccept.getTextRightImageView() != null && btnAccept.getTextRightImageView().getVisibility() == View.VISIBLE) {
                    ViewAnimations.cancelAnimation(btnAccept.getTextRightImageView());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabTaskEvent(UpdateGrabTaskEvent event) {
        if (event != null) {
            if (acceptOrderStatusBar != null) {
                acceptOrderStatusBar.refreshData(event.getGrabTaskRecord());
            }
        }
    }

    /**
     * POSTING delivery runs this on the posting thread, so the markers are reset before the post
     * call returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void reset(ResetListDataEvent event) {
        lastFirstVisibleItem = -1;
        lastVisibleItem = -1;
    }


    // region 自动接单部分

    public final void checkLocationPermission() {
        // With permission, the reward button is hidden and the auto-order row is decided 100 ms
        // later; without it, the permission prompt is shown.
        if (PermissionManager.getInstance().check(Manifest.permission.ACCESS_FINE_LOCATION).isGranted()) {
            ViewUtils.gone(vGoToRewardActivities);
            llEmptyOperation.postDelayed(() -> updateEmptyOperation(), 100);
        } else {
            hideSchedule();
        }
    }

    public void showAutoOrderTip() {
        ViewUtils.visible(llEmptyOperation);
        tvAutoOrder.setText(AutoOrderHelper.buildOpenSpan(activity, 1, AutoOrderHelper.introUrl));
        tvAutoOrder.append("快速获得新订单");
        tvAutoOrder.setMovementMethod(LinkMovementMethod.getInstance());
        tvAutoOrder.setHighlightColor(Color.TRANSPARENT);
        // Returning true consumes long presses on the text, while taps on the link span are still
        // handled by LinkMovementMethod.
        tvAutoOrder.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }
        });

        ViewUtils.gone(vGoToRewardActivities);
    }

    /**
     * Recomputes the permission and auto-order row whenever the empty-button event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideAutoOrderBtn(EmptyBtnEvent event) {
        checkLocationPermission();
    }

    // endregion
}
