/*
 * Drives the order-list screen: it binds views from a root view, wires the task list's
 * pull-to-refresh, scroll, touch and size callbacks, and switches between the task list and the
 * tip panel for location, permission and empty states. init must run before anything else, because
 * it binds the views, stores the adapter, activity and presenter, and then builds the list. A pull
 * refresh goes list → onRefresh → presenter.refresh → beforeRefresh, and the presenter then calls
 * back showContent, showTaskList, showEmpty or onLoadFinished. New-task inserts, scroll position
 * and exposure logging share the position and flag fields below, and ResetListDataEvent clears the
 * exposure window.
 */
package com.velvafen.mobile.delivery.immediately.mytask.presenter;

import android.Manifest;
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
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.adapter.TaskListAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.event.GetNewRecommendTaskEvent;
import com.velvafen.mobile.delivery.event.ResetListDataEvent;
import com.velvafen.mobile.delivery.event.UpdateHomeButtonEvent;
import com.velvafen.mobile.delivery.home.HomeTaskPresenter;
import com.velvafen.mobile.delivery.home.active.util.BannerUtils;
import com.velvafen.mobile.delivery.home.image.HomeImageLoader;
import com.velvafen.mobile.delivery.immediately.mytask.contract.OrdinaryTaskView;
import com.velvafen.mobile.delivery.order.exposure.ExposureScrollListener;
import com.velvafen.mobile.delivery.order.exposure.OrderExposureTracker;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.DialogUtils;
import com.velvafen.mobile.delivery.utils.InputStyleHelper;
import com.velvafen.mobile.delivery.utils.RedPacketUtils;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.MyTaskListView;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.qw.soul.permission.SoulPermission;
import com.pelbeza.commons.config.WebUrls;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the OrdinaryTaskView contract, so the presenter drives every visible state through
 * these callbacks.
 */
public class OrdinaryTaskViewHelper implements OrdinaryTaskView {
  @BindView(R.id.contentLayout) View contentLayout;
  @BindView(R.id.task_pull_list) MyTaskListView listView;
  @BindView(R.id.llay_notice_alpha) LinearLayout layNoticeAlpha;
  @BindView(R.id.tip_ll) LinearLayout tipLL;
  @BindView(R.id.tip_tv) TextView tipTV;
  @BindView(R.id.tip_btn) Button tipBtn;
  @BindView(R.id.iv_empty) ImageView ivEmpty;
  @BindView(R.id.tv_go_reward_activities) TextView vGoToRewardActivities;

  // Set when new tasks are inserted; the list then scrolls by the measured insert height
  private boolean pendingScrollAdjust = false;
  // Flag for requesting home button update
  private boolean homeButtonPending = false;
  // First visible position captured when new tasks arrive
  private int firstVisiblePosition = 0;
  // Whether the user has touched the list since new tasks were inserted
  private boolean touched = false;

  /**
   * Row window [lastExposureStart, lastExposureEnd] in the list adapter's positions that the last
   * onScroll reported; the start of -1 means nothing has been reported yet.
   */
  private int lastExposureStart = -1;
  private int lastExposureEnd;

  private View headerView;
  private BannerView bannerView;
  private TaskListAdapter taskAdapter;

  private ProgressDialog progressDialog;

  /**
   * Start time of the current pull refresh in milliseconds; 0 means no pull refresh is waiting for
   * finishRefresh.
   */
  private long lastRefreshTime;
  /**
   * True while a non-pull load shows the progress dialog. beforeRefresh refuses new refreshes
   * while it is set; showContent, finishLoading and resetLoading clear it.
   */
  private boolean loading;
  private Activity activity;
  private OrderExposureTracker exposureTracker;
  /**
   * Set by a pull gesture so that beforeRefresh skips the progress dialog, since the pull header
   * already shows progress.
   */
  private boolean pullRefreshing;
  private boolean visible;

  /**
   * Consulted by three of beforeRefresh's guard checks, so it must be set before any refresh is
   * attempted.
   */
  InputStyleHelper locationGuard;
  private HomeTaskPresenter homePresenter;

  public OrdinaryTaskViewHelper() {
    DadaApplication.getInstance().getAppComponent().getViewComponent().inject(this);
    headerView = LayoutInflater.from(ContextHolder.getContext())
        .inflate(R.layout.view_listview_header_orders, listView, false);

    bannerView = headerView.findViewById(R.id.view_banner);
    bannerView.setSourceType(1);
    headerView.setId(R.id.headerViewId);
  }

  @Override public void init(Activity activity, HomeTaskPresenter presenter, View rootView, TaskListAdapter adapter, Lifecycle lifecycle) {
    // Binding must come first: every later step here reads the bound views.
    ButterKnife.bind(this, rootView);
    // EventBus rejects a second registration of the same subscriber, so a repeated init is guarded
    // here.
    if(!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }
    if (lifecycle != null) {
      lifecycle.addObserver(new LifecycleEventObserver() {
        @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
          if (event == Lifecycle.Event.ON_DESTROY) {
            if (EventBus.getDefault().isRegistered(OrdinaryTaskViewHelper.this)) {
              EventBus.getDefault().unregister(OrdinaryTaskViewHelper.this);
            }
            // The observer removes itself after unregistering, so the lifecycle holds no reference
            // to this helper after destroy.
            source.getLifecycle().removeObserver(this);
          }
        }
      });
    }
    taskAdapter = adapter;
    this.activity = activity;
    homePresenter = presenter;
    progressDialog = DialogUtils.createProgressDialog(activity, 2);
    bannerView.setLoopIfNeeded(lifecycle);
    // initViews reads taskAdapter.getCount(), and initListView needs the adapter and activity, so
    // both run after the fields above are set.
    initViews();
    initListView();
  }



  @Override public void onViewAttached(View rootView) {

  }

  private void initListView() {

    View header = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.list_header, listView, false);
    listView.setPullToRefreshHeaderView(header);

    listView.setAdapter(taskAdapter);
    listView.addHeaderView(headerView);
    listView.setPlaceholderViewId(R.id.placeholderViewId);

    View footer = new View(activity);
    // A zero-height footer adds a footer row without taking any space.
    footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
    listView.addFooterView(footer);

    // The tracker starts with the adapter's current items; showTaskList later hands it fresh data.
    exposureTracker = new OrderExposureTracker(listView, taskAdapter.getItems());

    listView.setOnScrollChangeListenter(new MyTaskListView.OnScrollChangeListener() {
      @Override public void onScrolled(int dy) {
        // Image loading resumes once the list is idle, or once the last visible position passes
        // taskAdapter.getCount() + 1.
        if (listView.isIdle() || listView.getLastVisiblePosition() > taskAdapter.getCount() + 1) {
          resumeImageLoad();
        }
      }

      @Override public void onScrollStarted() {

      }

      @Override public void onScrollStopped() {

      }
    });

    listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
      @Override public void onRefresh(Object paramT) {
        // dismissProgress uses this timestamp to pass the refresh's duration to finishRefresh.
        lastRefreshTime = System.currentTimeMillis();
        boolean isFromMorningShift = visible;
        // Each pull creates a new global UUID and logs it, so later requests and logs can share
        // that id.
        GlobalKey.UUID = UUID.randomUUID().toString();
        AppLogSender.setRealTimeLog(String.valueOf(1006004), ChainMap.of("uuid", GlobalKey.UUID).map());
        pullRefreshing = true;
        homePresenter.refresh();
      }
    });

    listView.setSizeChangeCallback(new MyTaskListView.OnSizeChangeCallback() {
      @Override public void onSizeChanged(int dY) {
        // Only the first size change after onNewTasks scrolls, by the measured insert height. The
        // flag is then cleared so later resizes leave the position alone.
        if (pendingScrollAdjust) {
          if (listView != null) {
            listView.smoothScrollBy(dY, 0);
          }

          pendingScrollAdjust = false;
        }
      }
    });

    listView.setOnScrollListener(new ExposureScrollListener(exposureTracker) {
      @Override public void onScroll(AbsListView view, int visibleItemIndex, int visibleItemCount,
          int totalItemCount) {
        super.onScroll(view, visibleItemIndex, visibleItemCount, totalItemCount);
        // After onNewTasks records the first row below the headers, one callback is skipped and
        // the marker is set to -1 so the callbacks that follow are handled normally.
        if (firstVisiblePosition == listView.getHeaderViewsCount()) {
          firstVisiblePosition = -1;
          return;
        }

        // The home button update is posted either when the user has touched the list, is back at
        // the first row below the headers and the 500 ms delay from onNewTasks has passed, or
        // whenever firstVisiblePosition is 0, which is also its starting value.
        boolean shouldDisplay =
            (touched
                && visibleItemIndex == listView.getHeaderViewsCount()
                && homeButtonPending)
                || firstVisiblePosition == 0;

        if (shouldDisplay) {
          EventBus.getDefault().post(new
              UpdateHomeButtonEvent());
          homeButtonPending = false;
        }

        int start, end;
        // The view's adapter includes header and footer rows, so positions here match
        // visibleItemIndex. getItem returns null for rows such as headers added without data, and
        // those rows are skipped below.
        ListAdapter adapter = view.getAdapter();
        int count = adapter.getCount();
        if (visibleItemCount == 0
            || count == 0) {
          return;
        }
        // Log exposure only for the rows not reported by the previous scroll
        if (visibleItemIndex >= lastExposureStart) {
          start = lastExposureEnd >= count ? count : lastExposureEnd + 1;
          end = visibleItemIndex + visibleItemCount - 1 + 1;
        } else {
          start = visibleItemIndex;
          end = lastExposureStart;
        }
        // When the range runs past the adapter, nothing is logged and the stored window stays as
        // it was.
        if (start >= count || end > count) {
          return;
        }
        for (; start < end; start++) {
          OrderTaskInfo info = (OrderTaskInfo) adapter.getItem(start);
          if (info != null) {
            AppLogSender.sendExposureLog(String.valueOf(1006007),
                ChainMap.create().put("task_id", info.getTaskId()).put("earnings", info.getEarnings()).put("source",
                    1).map());
          }
        }

        lastExposureStart = visibleItemIndex;
        lastExposureEnd = visibleItemIndex + visibleItemCount - 1;
      }

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states. Image loads pause only
        // while a finger drags the list; a fling keeps the adapter in scrolling mode without
        // pausing them.
        switch (scrollState) {
          case 0:
            taskAdapter.setScrolling(false);
            resumeImageLoad();
            break;
          case 1:
            taskAdapter.setScrolling(true);
            pauseImageLoad();
            break;
          case 2:
            taskAdapter.setScrolling(true);
            break;
        }
      }

      @Override protected void onScrollIdle() {
        super.onScrollIdle();
        // Red packet animations run only after scrolling settles.
        animateRedPackets();
      }
    });

    listView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
          pauseImageLoad();
        }
        // Any touch counts, which allows the home button update in onScroll; returning false lets
        // the list still handle the event.
        touched = true;
        return false;
      }
    });
  }


  private void pauseImageLoad() {
    HomeImageLoader.pause();
  }

  private void resumeImageLoad() {
    HomeImageLoader.resume();
  }

  private void showProgress() {
    // The window check keeps show from running on a dialog that has no window.
    if (progressDialog != null && progressDialog.getWindow() != null && !progressDialog.isShowing()) {
      progressDialog.show();
    }
    tipBtn.setVisibility(View.GONE);
  }

  @Override
  public void dismissProgress() {
    if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    // Only the first dismiss after a pull reports elapsed time, because the timestamp is zeroed
    // here. A non-pull dismiss leaves the refresh header alone.
    if (lastRefreshTime != 0L && listView != null) {
      listView.finishRefresh(System.currentTimeMillis() - lastRefreshTime);
      lastRefreshTime = 0L;
    }
  }

  public void showWaitingLocation() {
    DevUtil.d("devlog", "startOnceLocation");
    contentLayout.setVisibility(View.GONE);
    tipBtn.setVisibility(View.GONE);
    tipTV.setText(R.string.wait_location);
  }

  @Override
  public void showNoLocationPermission() {
    if (tipBtn != null) {
      tipBtn.setVisibility(View.GONE);
    }
    if (tipTV != null) {
      tipTV.setText(R.string.tip_no_location_permission);
    }
    if (ivEmpty != null) {
      ivEmpty.setImageResource(R.drawable.icon_empty_no_stage);
    }
    setRewardActivitiesText(R.string.turn_on_location_permission);
  }

  @Override
  public void showLocationFail() {
    // Without fine-location permission the permission tip is shown in place of the retry prompt.
    if (!SoulPermission.getInstance().checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)
        .isGranted()) {
      showNoLocationPermission();
    } else {
      if (tipLL != null) {
        tipTV.setText(R.string.location_fail);
      }
      if (tipBtn != null) {
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.retry);
      }
      if (ivEmpty != null) {
        ivEmpty.setImageResource(R.drawable.icon_empty_relax);
      }
      setRewardActivitiesText(R.string.reward_activities);
    }
  }

  /**
   * The label text doubles as the mode for clickGoRewardActivities, which compares against the
   * permission string.
   */
  public void setRewardActivitiesText(int strId) {
    if (vGoToRewardActivities != null) {
      vGoToRewardActivities.setText(strId);
    }
  }

  // Returns true only when location is enabled and not mocked
  @Override public boolean checkLocation() {
    // With location off, the setting tip is shown first and then the GPS line replaces its text.
    // With location on but mocked, the mock tip is shown and false is returned.
    if (!LocationUtil.isLocationEnabled()) {
      showLocationSettingTip();
      if (LocationUtil.hasGps()) {
        showOpenGpsTip();
      } else {
        showNoGpsTip();
      }
      setRewardActivitiesText(R.string.reward_activities);
    } else {
      if (!LocationUtil.isMockLocation(DadaApplication.getInstance())) {
        onLocationAvailable();
        return true;
      }
      showMockLocationTip();
    }
    return false;
  }

  public void showLocationSettingTip() {
    contentLayout.setVisibility(View.GONE);
    tipLL.setVisibility(View.VISIBLE);
    dismissProgress();
    tipBtn.setVisibility(View.VISIBLE);
    tipBtn.setText(R.string.location_setting);
  }

  public void onLocationAvailable() {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
    // A logged-out user gets a zero top margin on the content.
    if (!Transporter.isLogin()) {
      params.topMargin = 0;
      contentLayout.setLayoutParams(params);
    }
    exposureTracker.refresh();
  }

  public void showMockLocationTip() {
    contentLayout.setVisibility(View.GONE);
    tipLL.setVisibility(View.VISIBLE);
    dismissProgress();
    tipTV.setText(R.string.mock_location_remind);
    tipBtn.setVisibility(View.VISIBLE);
    tipBtn.setText(R.string.goto_close);
  }

  private void initViews() {
    // The notice bar is made visible but fully transparent, so it stays laid out and clickable
    // while unseen.
    ViewUtils.visible(layNoticeAlpha);
    ViewUtils.visible(contentLayout);
    ViewUtils.gone(tipBtn);
    ViewUtils.visible(vGoToRewardActivities);
    layNoticeAlpha.setAlpha(0.0F);
    // The tip panel shows only when the adapter has no items yet.
    if (taskAdapter.getCount() > 0) {
      ViewUtils.gone(tipLL);
    } else {
      ViewUtils.visible(tipLL);
    }
  }

  public void showOpenGpsTip() {
    tipTV.setText(R.string.open_gps_remind);
  }

  public void showNoGpsTip() {
    tipTV.setText(R.string.no_gps_remind);
  }

  @Override public void showContent() {
    loading = false;
    dismissProgress();
    tipLL.setVisibility(View.GONE);
    contentLayout.setVisibility(View.VISIBLE);
  }

  @Override public void showListFromTop() {
    // Posting to the list runs the jump to the top after work already queued on the main thread,
    // then clears loading and the dialog.
    listView.post(new Runnable() {
      @Override public void run() {
        listView.setSelection(0);
        finishLoading();
      }
    });
  }

  @Override public void onLoadFinished() {
    finishLoading();
  }

  @Override public void showTaskList() {
    tipLL.setVisibility(View.GONE);
    contentLayout.setVisibility(View.VISIBLE);
    // Exposure data is swapped on a later turn of the main handler, and the tracker is enabled
    // only after it has the current items.
    ContextHolder.getHandler().post(
        new Runnable() {
          @Override
          public void run() {
            if (exposureTracker != null) {
              exposureTracker.setData(taskAdapter.getItems());
              exposureTracker.setEnabled(true);
              taskAdapter.setScrolling(false);
            }
          }
        });
  }

  @Override public void showEmpty() {
    tipLL.setVisibility(View.VISIBLE);
    // Both branches show the same text; login only changes the image and whether the reward link
    // shows.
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
  public void onNewTasks(int index, boolean forcedUpdate) {
    if (listView == null) {
      return;
    }

    // The position is captured before anything else. The event's flag tells listeners whether the
    // user is scrolled away from the very top.
    firstVisiblePosition = listView.getFirstVisiblePosition();
    EventBus.getDefault().post(new GetNewRecommendTaskEvent(index,
        firstVisiblePosition != 0));
    // A forced update skips the scroll adjustment and the home button timing.
    if (forcedUpdate) {
      return;
    }

    pendingScrollAdjust = true; // scroll by the inserted height once it is measured
    touched = false;
    // Asking the list to measure the inserted height makes its size callback fire, which then
    // applies the pending scroll.
    listView.setNeedMesureInsertItemHeight(true);
    // After 500 ms the home button becomes eligible, once the user has touched and returns to the
    // first row.
    listView.postDelayed(new Runnable() {
      @Override public void run() {
        homeButtonPending = true;
      }
    }, 500);
  }

  @Override public void backToTop() {
    smoothScrollToTop();
  }

  @Override
  public void showBanners(List<BannerInfo> banners) {
    bannerView.setDisplayBanners(BannerUtils.filter(banners, 10));
  }

  @Override public void clearBanners() {
    bannerView.setDisplayBanners(null);
  }

  @Override public void disablePercentPosition() {
    listView.setPercentPostion(-1);
  }

  @Override public void enablePercentPosition() {
    listView.setPercentPostion(0);
  }

  // Returns whether a refresh may start; shows the progress dialog when a new load begins
  @Override public boolean beforeRefresh() {
    // The pull flag is taken and cleared first, so a blocked pull does not make a later refresh
    // skip the progress dialog and the loading flag.
    boolean pulled = pullRefreshing;
    pullRefreshing = false;
    // Each guard that refuses a refresh calls dismissProgress, which also closes an open pull
    // header. The order is the guard, located, already loading, located-refresh guard, then the
    // before-load guard.
    if (locationGuard.interceptRefresh(activity)) {
      dismissProgress();
      return false;
    }

    if (!PhoneInfo.hasLocated()) {
      dismissProgress();
      return false;
    }

    if (loading) {
      dismissProgress();
      DevUtil.d("devlog", "正在刷新中，请稍候");
      return false;
    }

    if (locationGuard.interceptLocatedRefresh(activity)) {
      dismissProgress();
      return false;
    }

    if (locationGuard.interceptBeforeLoad(activity)) {
      dismissProgress();
      return false;
    }

    // A pull refresh is allowed without setting loading, so a pull never blocks itself.
    if (pulled) {
      return true;
    }

    loading = true;
    showProgress();

    return true;
  }

  @Override public void onInvisible() {
    visible = false;
  }

  @Override public void onVisible() {
    visible = true;
  }

  @Override public void resetLoading() {
    loading = false;
  }

  @OnClick(R.id.llay_notice_alpha) void clickTop() {
    smoothScrollToTop();
  }

  private void smoothScrollToTop() {
    if (listView != null) {
      listView.smoothScrollToPositionFromTop(0, 0, 500);
    }
  }

  private void animateRedPackets() {
    if (listView == null) {
      return;
    }

    for (int i = 0, count = listView.getChildCount(); i < count; i++) {
      if (listView.getChildAt(i) != null) {
        View rpView = listView.getChildAt(i).findViewById(R.id.iv_red_packet);
        if (rpView != null && rpView.getVisibility() == View.VISIBLE) {
          RedPacketUtils.animate(rpView);
        }
      }
    }
  }

  private void finishLoading() {
    loading = false;
    dismissProgress();
  }

  @OnClick(R.id.tv_go_reward_activities) void clickGoRewardActivities() {
    // When the label shows the permission text, the click goes to SoulPermission; otherwise it
    // opens the reward activities page in the web view activity.
    if (vGoToRewardActivities.getText().toString().equals(ContextHolder.getContext().getString(R.string.turn_on_location_permission))) {
      SoulPermission.getInstance().d();
    } else {
      activity.startActivity(ActivityWebView.createIntent(activity, WebUrls.getRewardActivitiesUrl()));
    }
  }

  @OnClick(R.id.tip_btn) public void onTipBtnClick() {
    DevUtil.d("devlog", "onTipBtnClick!");
    // The checks run in order: location off opens settings, no fix yet waits, a mock location
    // opens developer settings, and only a usable location refreshes.
    if (!LocationUtil.isLocationEnabled()) {
      LocationUtil.openLocationSettings(DadaApplication.getInstance());
    } else if (!PhoneInfo.hasLocated()) {
      showWaitingLocation();
    } else if (LocationUtil.isMockLocation(DadaApplication.getInstance())) {
      LocationUtil.openDevelopmentSettings(DadaApplication.getInstance());
    } else {
      homePresenter.refresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING) public void reset(ResetListDataEvent event) {
    // Both are set to -1 so the next onScroll starts at row 0 (start = -1 + 1), and every visible
    // row is logged again.
    lastExposureStart = -1;
    lastExposureEnd = -1;
  }
}
