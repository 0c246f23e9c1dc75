/*
 * Drives the view side of a pull-to-refresh order list: it shows the list, banners, empty state
 * and location, GPS or mock-location tips, and tracks refresh and load-more state. A presenter
 * calls the MyTaskView methods, and init must run after construction and before any other call,
 * because it binds the views and creates the progress dialog and scroll helper. A pull sets
 * refreshRequested and calls presenter.refresh(), and checkBeforeRefresh consumes that flag so a
 * pulled refresh skips the progress dialog. Inserted orders arm pendingScroll at once and
 * pendingLoadMore after 500 ms, and the size-change and scroll callbacks consume those flags.
 */
package com.velvafen.mobile.android.immediately.mytask.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.event.OrderInsertEvent;
import com.velvafen.mobile.android.event.OrderListLoadMoreEvent;
import com.velvafen.mobile.android.home.HomeCallback;
import com.velvafen.mobile.android.home.active.banner.BannerFilter;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskView;
import com.velvafen.mobile.android.order.listener.ListScrollListener;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.GlobalKey;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.AnimUtil;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.LoadingDialogHelper;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.MyTaskListView;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import web.urls.WebUrls;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.GpsUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class OrdinaryTaskViewHelper
        implements MyTaskView {
    @BindView(R.id.contentLayout)
    View contentLayout;

    @BindView(R.id.task_pull_list)
    MyTaskListView listView;

    @BindView(R.id.llay_notice_alpha)
    LinearLayout layNoticeAlpha;

    @BindView(R.id.tip_ll)
    LinearLayout tipLL;

    @BindView(R.id.tip_tv)
    TextView tipTV;

    @BindView(R.id.tip_btn)
    Button tipBtn;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.tv_go_reward_activities)
    View vGoToRewardActivities;
    /**
     * Filled by the dagger inject call in the constructor, before any view is bound.
     */
    @Inject
    DialogUtil permissionChecker;
    private ProgressDialog progressDialog;
    private Activity activity;
    private HolderAdapter adapter;

    private BannerView bannerView;
    private View headerView;
    /**
     * Created in initListView with the adapter's data list. showOrders later hands it fresh data
     * and turns it active.
     */
    private ListScrollPresenter scrollHelper;
    private boolean visible;
    private boolean loading;
    private HomeCallback presenter;
    /**
     * Set by a pull and read-and-cleared by checkBeforeRefresh, so it marks only the refresh that
     * follows a pull.
     */
    private boolean refreshRequested;

    /**
     * Injection comes first so that permissionChecker is ready. The banner header is built here,
     * but init adds it to the list later.
     */
    public OrdinaryTaskViewHelper() {
        DadaApplication.getInstance().getAppComponent().viewComponent().inject(this);

        headerView = LayoutInflater.from(HandlerUtils.getAppContext())
                .inflate(R.layout.view_listview_header_orders, this.listView, false);
        bannerView = (BannerView) headerView.findViewById(R.id.view_banner);
        bannerView.setSourceType(1);
        headerView.setId(R.id.headerViewId);
    }

    @Override
    public void init(Activity activity, HomeCallback presenter, View contentView, HolderAdapter adapter, Lifecycle lifecycle) {
        ButterKnife.bind(this, contentView);
        this.adapter = adapter;
        this.activity = activity;
        this.presenter = presenter;
        progressDialog = LoadingDialogHelper.create(activity, 2);
        bannerView.setLoopIfNeeded(lifecycle);
        initViews();
        initListView();
    }

    private void initListView() {
        // This is the pull-to-refresh header, separate from headerView, which holds the banner and
        // is added as an ordinary list header just below.
        View header = LayoutInflater.from(HandlerUtils.getAppContext()).inflate(R.layout.list_header, this.listView, false);
        listView.setPullToRefreshHeaderView(header);
        this.listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        listView.removeHeaderById(R.id.placeholderViewId);
        //占位
        View tempView = new View(activity);
        // The footer has zero height, so it takes no visible space.
        tempView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        listView.addFooterView(tempView);
        scrollHelper = new ListScrollPresenter(listView, adapter.getData());
        listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object data) {
                // The pull start time is stamped so hideLoading can pass the elapsed milliseconds
                // to finishRefresh.
                lastRefreshTime = System.currentTimeMillis();
                boolean wasVisible = visible;
                // Each pull gets a fresh id, stored globally and logged with the event.
                GlobalKey.UUID = UUID.randomUUID().toString();
                AppLogger.logEvent(String.valueOf(1006004), MapBuilder.create("uuid", GlobalKey.UUID).build());
                // This marks the coming checkBeforeRefresh call as pull-driven, so it returns true
                // without showing the progress dialog.
                refreshRequested = true;
                presenter.refresh();
            }
        });
        listView.setSizeChangeCallback(new MyTaskListView.OnSizeChangeCallback() {
            @Override
            public void onInsertHeightChanged(int offset) {
                // The callback scrolls by the measured height only once per onOrdersInserted call
                // that did not keep the scroll position. The flag is cleared even when listView is
                // gone.
                if (pendingScroll) {
                    if (listView != null) {
                        listView.smoothScrollBy(offset, 0);
                    }
                    pendingScroll = false;
                }
            }
        });
        listView.setOnScrollListener(new ListScrollListener(scrollHelper) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // firstVisiblePosition was saved by onOrdersInserted. If it equals the header
                // count, the first data row was on top, so the saved value is set to -1 and this
                // callback skips the load-more check. For example, with two headers a saved 2
                // becomes -1.
                if (firstVisiblePosition == listView.getHeaderViewsCount()) {
                    firstVisiblePosition = -1;
                    return;
                }
                // A load-more is posted only when the user has touched and the 500 ms delay has
                // elapsed, and either the first item is back at the header boundary or the saved
                // position is 0.
                if (userTouched && (firstVisibleItem == listView.getHeaderViewsCount() || firstVisiblePosition == 0) && pendingLoadMore) {
                    // Clearing the flag means one insert posts at most one load-more event.
                    EventBus.getDefault().post(new OrderListLoadMoreEvent());
                    pendingLoadMore = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // The adapter's scrolling flag follows the scroll state. It is true during
                // touch-scroll or fling and false when idle. Other states leave it unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setScrolling(true);
                        break;
                }
            }

            @Override
            protected void onScrollStopped() {
                super.onScrollStopped();
                // Badges animate only after scrolling stops, so rows that stopped on screen play
                // their animation.
                animateNewBadges();
            }
        });
        // The listener returns false, so the list still handles the touch. It only records that a
        // touch happened since the last insert.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                userTouched = true;
                return false;
            }
        });
    }

    private void showLoading() {
        // The dialog is shown only when it has a window and is not already showing, so repeated
        // calls don't stack dialogs.
        if (progressDialog != null && progressDialog.getWindow() != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        tipBtn.setVisibility(View.GONE);
    }

    /**
     * Besides dismissing the dialog, this ends the pull animation. For example, a pull at t and a
     * call at t+800 give finishRefresh(800). Resetting lastRefreshTime to 0 makes later calls skip
     * the finish.
     */
    private void hideLoading() {
        if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (lastRefreshTime != 0 && listView != null) {
            listView.finishRefresh(System.currentTimeMillis() - lastRefreshTime);
            lastRefreshTime = 0;
        }
    }


    /**
     * This switches the screen to a waiting-for-location state: the content and tip button are
     * hidden and the waiting text is shown.
     */
    public void startOnceLocation() {
        DevUtil.d("dev", "startOnceLocation");
        contentLayout.setVisibility(View.GONE);
        tipBtn.setVisibility(View.GONE);
        tipTV.setText(R.string.wait_location);
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void showLocationFailed() {
        // The null checks let this run even when the views are not bound.
        if (tipLL != null) {
            tipTV.setText(R.string.location_fail);
        }
        if (tipBtn != null) {
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText(R.string.retry);
        }
    }

    @Override
    public void setBannerEnabled(boolean z) {
        bannerView.setEnabled(z);
    }

    @Override
    public void showLocationSettingTip() {
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideLoading();
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.location_setting);
    }

    /**
     * The top margin is zeroed only when logged out. A logged-in layout keeps its existing margin.
     * The scroll helper is updated in both cases.
     */
    @Override
    public void updateLayout() {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (!Transporter.isLogin()) {
            marginParams.topMargin = 0;
            contentLayout.setLayoutParams(marginParams);
        }
        scrollHelper.update();
    }

    @Override
    public void showMockLocationTip() {
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideLoading();
        tipTV.setText(R.string.mock_location_remind);
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.goto_close);
    }

    /**
     * The notice bar is made visible but fully transparent. The tip block shows only when the
     * adapter starts out empty.
     */
    private void initViews() {
        ViewUtils.show(layNoticeAlpha);
        ViewUtils.show(contentLayout);
        ViewUtils.hide(tipBtn);
        ViewUtils.show(vGoToRewardActivities);
        layNoticeAlpha.setAlpha(0);
        if (adapter.getCount() > 0) {
            ViewUtils.hide(tipLL);
        } else {
            ViewUtils.show(tipLL);
        }
    }

    @Override
    public void showOpenGpsTip() {
        tipTV.setText(R.string.open_gps_remind);
    }

    @Override
    public void showNoGpsTip() {
        tipTV.setText(R.string.no_gps_remind);
    }

    @Override
    public void showContent() {
        // Clearing loading here lets the next non-pulled checkBeforeRefresh pass the loading gate.
        loading = false;
        hideLoading();
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetToTop() {
        // The selection is posted to the list so it runs after pending layout work. Loading is
        // stopped in the same step.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
                stopLoading();
            }
        });
    }

    @Override
    public void onLoadFinished() {
        stopLoading();
    }

    @Override
    public void showOrders() {
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The scroll helper update is posted to the main handler, so it runs after the current
        // message. The null check covers a call that comes before init.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollHelper != null) {
                    scrollHelper.setData(adapter.getData());
                    scrollHelper.setActive(true);
                    adapter.setScrolling(false);
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        tipLL.setVisibility(View.VISIBLE);
        // Both branches use the same text. Login only changes the image and whether the reward
        // link shows.
        if (Transporter.isLogin()) {
            ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
            tipTV.setText(R.string.empty_order);
            vGoToRewardActivities.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setImageResource(R.drawable.icon_empty_relax);
            tipTV.setText(R.string.empty_order);
            vGoToRewardActivities.setVisibility(View.GONE);
        }
        tipBtn.setVisibility(View.GONE);
    }

    /**
     * This holds the list's first visible position captured at insert time. The scroll listener
     * sets it to -1 once it has handled the header case. It starts at 0.
     */
    private int firstVisiblePosition = 0;
    private void stopLoading() {
        loading = false;
        hideLoading();
    }

    private boolean pendingScroll = false;
    private boolean pendingLoadMore = false;

    /**
     * An OrderInsertEvent is always posted, carrying the offset and whether the list was scrolled
     * away from position 0. With keepScrollPosition nothing more happens. Otherwise the method
     * arms pendingScroll, clears userTouched, and asks the list to measure the inserted height,
     * which leads to onInsertHeightChanged. The load-more flag is armed 500 ms later.
     */
    @Override
    public void onOrdersInserted(final int offset, boolean keepScrollPosition) {
        if (listView == null)
            return;
        firstVisiblePosition = listView.getFirstVisiblePosition();
        EventBus.getDefault().post(new OrderInsertEvent(offset, firstVisiblePosition != 0));
        if (keepScrollPosition)
            return;
        pendingScroll = true;
        userTouched = false;
        listView.setNeedMesureInsertItemHeight(true);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingLoadMore = true;
            }
        }, 500);
    }

    @Override
    public void scrollToTop() {
        smoothScrollToTop();
    }

    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        // Banners go through BannerFilter with argument 10 before display.
        bannerView.setDisplayBanners(BannerFilter.filter(bannerInfos, 10));

    }

    @Override
    public void clearBanners() {
        // Passing null clears the displayed banners.
        bannerView.setDisplayBanners(null);
    }

    @OnClick(R.id.llay_notice_alpha)
    void clickTop() {
        smoothScrollToTop();
    }

    @Override
    public void disablePercentPosition() {
        listView.setPercentPostion(-1);
    }

    @Override
    public void enablePercentPosition() {
        listView.setPercentPostion(0);
    }

    /**
     * The pull flag is read and cleared first, so it never carries over to a later refresh, even
     * on an early return. The gates run in order: not yet located, already loading, permission
     * dialog, GPS dialog, then mock-location dialog. Each failing gate calls hideLoading, which
     * also ends a pull animation, and returns false. When all gates pass, a pulled refresh returns
     * true with loading left false, and any other refresh sets loading and shows the dialog.
     */
    @Override
    public boolean checkBeforeRefresh() {
        boolean pulled = refreshRequested;
        refreshRequested = false;
        if (!PhoneInfo.hasLocated()) {
            hideLoading();
            return false;
        }
        if (loading) {
            hideLoading();
            DevUtil.d("dev", "正在刷新中，请稍候");
            return false;
        }
        if (permissionChecker.showPermissionDialogIfNeeded(activity)) {
            hideLoading();
            return false;
        } else if (permissionChecker.showGpsEnbleIfNeed(activity)) {
            hideLoading();
            return false;
        } else if (permissionChecker.showMockLocationDialog(activity)) {
            hideLoading();
            return false;
        }
        if (pulled) {
            return true;
        }
        loading = true;
        showLoading();
        return true;
    }

    @Override
    public void onInvisible() {
        visible = false;
    }

    @Override
    public void onVisible() {
        visible = true;
    }

    /**
     * Unlike stopLoading, this leaves the dialog and the pull animation untouched.
     */
    @Override
    public void resetLoadingFlag() {
        loading = false;
    }


    private void smoothScrollToTop() {
        if (listView != null) {
            // The list scrolls to the first row at offset 0 over 500 ms. Both the notice-bar click
            // and scrollToTop use this.
            listView.smoothScrollToPositionFromTop(0, 0, 500);
        }
    }

    /**
     * The value 0 means no pull refresh is waiting to be finished.
     */
    private long lastRefreshTime;

    /**
     * Only attached children are visited, which are the rows currently on screen. Rows whose
     * iv_new badge is visible get the animation.
     */
    private void animateNewBadges() {
        if (listView == null)
            return;
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (listView.getChildAt(i) == null)
                continue;
            View ivNew = listView.getChildAt(i).findViewById(R.id.iv_new);
            if (ivNew != null && ivNew.getVisibility() == View.VISIBLE) {
                AnimUtil.play(ivNew);
            }
        }
    }

    @OnClick(R.id.tv_go_reward_activities)
    void clickGoRewardActivities() {
        activity.startActivity(ActivityWebView.createIntent(activity, WebUrls.getRewardActivitiesUrl()));
    }

    /**
     * Any touch on the list sets this flag. onOrdersInserted clears it, so a load-more needs a
     * touch after the latest insert.
     */
    private boolean userTouched = false;

    @OnClick(R.id.tip_btn)
    public void onTipBtnClick() {
        DevUtil.d("dev", "onTipBtnClick!");
        // The checks run in order: GPS off, then no location yet, then mock location enabled. Only
        // when all three are clear does the button trigger a refresh.
        if (!GpsUtil.isGpsEnabled()) { //没开GPS
            GpsUtil.openGpsSetting(DadaApplication.getInstance());
        } else if (!PhoneInfo.hasLocated()) { //没开始定位
            startOnceLocation();
        } else if (GpsUtil.isMockLocationEnabled(DadaApplication.getInstance())) {
            GpsUtil.openMockLocationSetting(DadaApplication.getInstance());
        } else {
            presenter.refresh();
        }
    }
}
