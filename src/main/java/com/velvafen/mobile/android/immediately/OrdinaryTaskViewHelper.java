/*
 * Drives the home task list screen: the constructor injects dependencies and inflates the list
 * header that holds the banner, and attach binds the views, then sets up the progress dialog, the
 * banner loop and the list listeners. The presenter calls the view-interface methods to switch
 * between the tip panel (location, GPS, mock location), the empty state and the list content, and
 * to report inserted tasks and finished refreshes. Refresh state is shared through refreshing,
 * refreshPending and lastRefreshTime: a pull sets refreshPending and calls loadTasks(0),
 * prepareRefresh decides whether loading goes ahead and whether the dialog shows, and hideProgress
 * closes both the dialog and the pull header. attach must run before the other view methods,
 * because the bound views, adapter and presenter are set there.
 */
package com.velvafen.mobile.android.immediately;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.utils.AnimationUtils;
import com.velvafen.mobile.android.common.utils.CodeInputHelper;
import com.velvafen.mobile.android.common.utils.DialogUtils2;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.event.HomeButtonEvent;
import com.velvafen.mobile.android.event.NewRecommendEvent;
import com.velvafen.mobile.android.home.banner.BannerController;
import com.velvafen.mobile.android.listener.ExposureScrollListener;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.TaskListPresenter;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.MyTaskListView;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.pelbeza.commons.config.UrlBuilder;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.GpsUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

public class OrdinaryTaskViewHelper implements LandDeliveryHomeView {
    @Inject
    CodeInputHelper permissionHelper;
    @BindView
    View contentLayout;
    @BindView
    MyTaskListView listView;
    @BindView
    LinearLayout layNoticeAlpha;
    @BindView
    LinearLayout tipLL;
    @BindView
    TextView tipTV;
    @BindView
    Button tipBtn;
    @BindView
    ImageView ivEmpty;
    @BindView
    View vGoToRewardActivities;
    private HolderAdapter adapter;
    /**
     * scrollOnSizeChange is set by onTasksInserted for non-refresh inserts and used once by the
     * size-change callback; refreshing marks a refresh that showed the progress dialog and is
     * cleared by showContent, stopRefreshing and resetRefreshing.
     */
    private boolean scrollOnSizeChange = false, refreshing;
    private ProgressDialog progressDialog;
    /**
     * Start time of the current pull-to-refresh; non-zero means the pull header still needs
     * finishRefresh, and hideProgress resets it to 0 so the header is finished only once per pull.
     */
    private long lastRefreshTime;
    private View headerView;
    private TaskListPresenter presenter;
    /**
     * Set 500 ms after a non-refresh insertion, and cleared when the scroll listener posts
     * HomeButtonEvent.
     */
    private boolean pendingLoadMore = false;
    /**
     * Snapshot of the list's first visible position taken in onTasksInserted; the scroll listener
     * sets it to -1 once it equals the header count.
     */
    private int firstVisiblePosition = 0;
    /**
     * userTouched is set by the touch listener and cleared by onTasksInserted, so only touches
     * after the latest insertion count; refreshPaused is toggled by pauseRefresh and
     * resumeRefresh.
     */
    private boolean userTouched = false, refreshPaused;
    /**
     * True when the coming prepareRefresh call was started by a pull gesture; prepareRefresh reads
     * it and clears it.
     */
    private boolean refreshPending;
    private Activity activity;
    private BannerView bannerView;
    private ExposureTracker scrollHelper;

    /**
     * Injection runs first so permissionHelper is set; the header and banner are built here,
     * before attach, so bannerView already exists when attach starts its loop.
     */
    public OrdinaryTaskViewHelper() {
        DadaApplication.getInstance().getAppComponent().viewComponent().injectViewHelper(this);
        headerView = LayoutInflater.from(ContextHolder.getContext())
                                   .inflate(R.layout.view_listview_header_orders, listView, false);
        bannerView = (BannerView) headerView.findViewById(R.id.view_banner);
        headerView.setId(R.id.headerViewId);
    }

    @Override
    public void attach(Activity activity, TaskListPresenter presenter, final View view, HolderAdapter adapter, Lifecycle lifecycle) {
        // Binding has to come before initViews and initListView, which both read bound fields.
        ButterKnife.bind(this, view);
        this.adapter = adapter;
        this.activity = activity;
        this.presenter = presenter;
        progressDialog = DialogUtils2.createProgressDialog(activity, 2);
        bannerView.setLoopIfNeeded(lifecycle);
        initViews();
        initListView();
    }

    /**
     * Sets up the list in order: pull header, adapter, the banner header, a placeholder, then an
     * empty footer, followed by the exposure tracker and the refresh, size, scroll and touch
     * listeners.
     */
    private void initListView() {
        View view = LayoutInflater.from(ContextHolder.getContext())
                                  .inflate(R.layout.list_header, listView, false);
        listView.setPullToRefreshHeaderView(view);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        listView.addPlaceholderView(R.id.placeholderViewId);

        // Zero-height footer row that spans the list's width.
        View view1 = new View(activity);
        view1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        listView.addFooterView(view1);

        // The tracker gets the adapter's data at this point; onDataChanged hands it the current
        // data after each change.
        scrollHelper = new ExposureTracker(listView, adapter.getData());
        listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object o) {
                // The start time lets hideProgress pass the elapsed time to finishRefresh, and
                // refreshPending makes prepareRefresh skip the dialog for this pull.
                lastRefreshTime = System.currentTimeMillis();
                if (refreshPaused) {
                }
                refreshPending = true;
                presenter.loadTasks(0);
            }
        });
        listView.setSizeChangeCallback(new MyTaskListView.SizeChangeCallback() {
            @Override
            public void onSizeChanged(int deltaH) {
                // One-shot: after a non-refresh insertion, the first size change scrolls the list
                // by deltaH pixels with zero duration (a delta of 120 scrolls by 120), then the
                // flag is cleared.
                if (scrollOnSizeChange) {
                    if (listView != null) {
                        listView.smoothScrollBy(deltaH, 0);
                    }
                    scrollOnSizeChange = false;
                }
            }
        });

        listView.setOnScrollListener(new ExposureScrollListener(scrollHelper) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Example with 2 headers: if onTasksInserted saw position 2, the next scroll sets
                // it to -1 and posts nothing; if it saw 0, every scroll posts HomeButtonEvent, and
                // so does a scroll that reaches the first data row after a touch while
                // pendingLoadMore is set.
                if (firstVisiblePosition == listView.getHeaderViewsCount()) {
                    firstVisiblePosition = -1;
                } else if ((userTouched && firstVisibleItem == listView.getHeaderViewsCount() && pendingLoadMore)
                                   || firstVisiblePosition == 0) {
                    EventBus.a().d(new HomeButtonEvent());
                    pendingLoadMore = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // The adapter's scrolling flag is read by item holders, which clear the red packet
                // animation while the list moves.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setScrolling(true);
                        break;
                    case SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        break;
                }
            }

            @Override
            protected void onExposure() {
                super.onExposure();
                // Replays the red packet animation on visible rows after each exposure pass.
                animateRedPackets();
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the list still receives the touch for scrolling and pulling.
                userTouched = true;
                return false;
            }
        });
    }

    private void showProgress() {
        // Shows the dialog only when it has a window and isn't already showing; the tip button is
        // hidden either way.
        if (progressDialog != null && progressDialog.getWindow() != null
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        tipBtn.setVisibility(View.GONE);
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.getWindow() != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Finishes the pull header with the elapsed time, for example finishRefresh(1500) for a
        // pull started 1500 ms ago; a zero time means no pull is pending.
        if (lastRefreshTime != 0 && listView != null) {
            listView.finishRefresh(System.currentTimeMillis() - lastRefreshTime);
            lastRefreshTime = 0;
        }
    }

    /**
     * Hides the content and tip button and shows the waiting text; the tip panel's visibility is
     * left as it is.
     */
    public void startLocating() {
        DevUtil.d("zqt", "startOnceLocation");
        contentLayout.setVisibility(View.GONE);
        tipBtn.setVisibility(View.GONE);
        tipTV.setText(R.string.wait_location);
    }

    @Override
    public void onLocationFailed() {
        // The null checks cover a call that arrives when the bound views are null.
        if (tipLL != null) {
            tipTV.setText(R.string.location_fail);
        }
        if (tipBtn != null) {
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText(R.string.retry);
        }
    }

    @Override
    public void setBannerEnabled(boolean enabled) {
        bannerView.setEnabled(enabled);
    }

    @Override
    public void showLocationSettingTip() {
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideProgress();
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.location_setting);
    }

    @Override
    public void updateLayoutForLoginState() {
        // The top margin is cleared only when logged out; when logged in, the margin is left
        // unchanged. The tracker is told about the layout change in both cases.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (!Transporter.isLogin()) {
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        }
        scrollHelper.onLayoutChanged();
    }

    @Override
    public void showMockLocationTip() {
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideProgress();
        tipTV.setText(R.string.mock_location_remind);
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.goto_close);
    }

    private void initViews() {
        ViewVisibilityUtils.show(layNoticeAlpha);
        ViewVisibilityUtils.show(contentLayout);
        ViewVisibilityUtils.hide(tipBtn);
        ViewVisibilityUtils.show(vGoToRewardActivities);
        // The notice bar is made visible but fully transparent (alpha 0).
        layNoticeAlpha.setAlpha(0.0f);

        // The tip panel shows only while the adapter has no items at attach time.
        if (adapter.getCount() > 0) {
            ViewVisibilityUtils.hide(tipLL);
        } else {
            ViewVisibilityUtils.show(tipLL);
        }
    }

    @OnClick
    void clickTop() {
        smoothScrollToTop();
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
        refreshing = false;
        hideProgress();
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToTopAndFinishRefresh() {
        // Posted so the selection applies after any pending layout pass, then refresh state is
        // cleared.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
                stopRefreshing();
            }
        });
    }

    @Override
    public void onRefreshFinished() {
        stopRefreshing();
    }

    @Override
    public void onDataChanged() {
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Runs on the main handler after this call; the null check covers a data change that comes
        // before initListView has created the tracker.
        ContextHolder.getMainHandler().post(new Runnable() {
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
        // Logged-in users get the no-order image and the reward link; logged-out users get the
        // relax image and no link.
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

    @Override
    public void onTasksInserted(int index, boolean refreshOrReset) {
        // Returns early when the views are unbound.
        if (listView == null) {
            return;
        }
        firstVisiblePosition = listView.getFirstVisiblePosition();
        // The event carries the insert index and whether the list was scrolled away from position
        // 0.
        EventBus.a().d(new NewRecommendEvent(index, firstVisiblePosition != 0));
        // Only for inserts outside a refresh or reset: arm the size-change scroll, reset the touch
        // flag, ask the list to measure the inserted height, and allow HomeButtonEvent after 500
        // ms.
        if (!refreshOrReset) {
            scrollOnSizeChange = true;
            userTouched = false;
            listView.setNeedMesureInsertItemHeight(true);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingLoadMore = true;
                }
            }, 500);
        }
    }

    @Override
    public void scrollToTop() {
        smoothScrollToTop();
    }

    @Override
    public void bindContentView(View contentView) {
    }

    @Override
    public void showBanners(List<BannerInfo> paths) {
        // Banners are filtered through BannerController before display; clearBanners passes null
        // to empty the banner view.
        List<BannerInfo> data = BannerController.selectBanners(paths, 10);
        bannerView.setDisplayBanners(data);
    }

    @Override
    public void clearBanners() {
        bannerView.setDisplayBanners(null);
    }

    @Override
    public void disablePercentPosition() {
        listView.setPercentPostion(-1);
    }

    @Override
    public void enablePercentPosition() {
        listView.setPercentPostion(0);
    }

    private void smoothScrollToTop() {
        if (listView != null) {
            listView.smoothScrollToPositionFromTop(0, 0, 500);
        }
    }

    private void animateRedPackets() {
        if (listView != null) {
            // Walks the rows currently on screen and animates only red packet icons that are
            // visible.
            for (int i = 0, j = listView.getChildCount(); i < j; i++) {
                if (listView.getChildAt(i) != null) {
                    View viewById = listView.getChildAt(i).findViewById(R.id.iv_red_packet);
                    if (viewById != null && viewById.getVisibility() == View.VISIBLE) {
                        AnimationUtils.playRedPacketAnimation(viewById);
                    }
                }
            }
        }
    }

    //结束刷新状态
    private void stopRefreshing() {
        refreshing = false;
        hideProgress();
    }

    @OnClick
    void clickGoRewardActivities() {
        activity.startActivity(ActivityWebView.createIntent(activity, UrlBuilder.getRewardActivitiesUrl()));
    }

    @Override
    public boolean prepareRefresh() {
        // The pull flag is taken and cleared first, so a blocked pull does not make a later
        // refresh skip the progress dialog and the refreshing flag.
        boolean pulled = refreshPending;
        refreshPending = false;
        // Checks run in order: not located, already refreshing, then three permission checks; each
        // failure hides the progress and returns false. A pull that passes returns true with no
        // dialog, and any other call sets refreshing and shows the dialog. Example: a pull during
        // a refresh clears refreshPending and returns false.
        if (!PhoneInfo.hasLocated()) {
            hideProgress();
        } else if (refreshing) {
            hideProgress();
            DevUtil.d("zqt", "正在刷新中，请稍候");
        } else if (permissionHelper.isRefreshBlocked(activity)) {
            hideProgress();
        } else if (permissionHelper.isRefreshBlockedBySetting(activity)) {
            hideProgress();
        } else if (permissionHelper.isRefreshBlockedByAccount(activity)) {
            hideProgress();
        } else if (pulled) {
            return true;
        } else {
            refreshing = true;
            showProgress();
            return true;
        }
        return false;
    }

    @Override
    public void resumeRefresh() {
        refreshPaused = false;
    }

    @Override
    public void pauseRefresh() {
        refreshPaused = true;
    }

    @Override
    public void resetRefreshing() {
        refreshing = false;
    }

    @OnClick
    public void onTipBtnClick() {
        DevUtil.d("zqt", "onTipBtnClick!");
        // Order: if location is off, open its settings; if there is no fix yet, start locating; if
        // mock location is on, open those settings; otherwise reload from index 0.
        if (!GpsUtils.isLocationEnabled()) {
            GpsUtils.openLocationSettings(DadaApplication.getInstance());
            return;
        }
        if (!PhoneInfo.hasLocated()) {
            startLocating();
        } else if (GpsUtils.isMockLocationEnabled(DadaApplication.getInstance())) {
            GpsUtils.openMockLocationSettings(DadaApplication.getInstance());
        } else {
            presenter.loadTasks(0);
        }
    }
}
