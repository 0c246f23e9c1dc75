/*
 * Shows a task list of orders: a pull-to-refresh, load-more list backed by a ModelAdapter. An
 * empty-state view fills the space when there are no orders, and in full-time work mode a
 * scheduling or restriction panel can take its place. An OrderListPresenter created in
 * injectMethod does the loading and calls back into the view methods here to replace, append,
 * remove or redraw orders, set paging state and show schedule data. A main-thread handler runs one
 * CountdownTask for each order with time left, and showOrdersWithTime and onDestroyView cancel
 * them all. List gestures show or hide the home ad, and in full-time mode the EventBus work-start
 * and work-close events trigger a refresh.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.event.CloseWorkEvent;
import com.velvafen.mobile.delivery.event.StratWorkEvent;
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData;
import com.velvafen.mobile.timely.view.ForbidKnightView;
import com.velvafen.mobile.timely.view.FullTimeKnightSchedulingView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.permission.WorkModeUtils;
import app.ordersetting.OrderListScrollHandler;
import common.app.delivery.base.module.home.tab.HomeTabHost;
import app.task.view.PagingView;
import app.navigation.RouteNavigator;
import app.order.assign.OrderActions;
import app.page.adapter.ModelAdapter;
import k.i.g.f.m.homead.HomeAdView;
import common.app.delivery.task.home.fragment.MyTaskHostFragment;
import home.grab.GrabOrderListView;
import app.home.tasklist.OrderListPresenter;
import app.core.click.ClickGuard;
import app.base.fragment.BaseFragment;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMyTaskListBase extends BaseFragment implements GrabOrderListView, PagingView {

    @BindView(R.id.ll_empty)
    public View vEmpty;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.task_pull_list)
    public OverScrollListView refreshableListView;
    @BindView(R.id.fullTimeKnightSchedulingView)
    public FullTimeKnightSchedulingView fullTimeKnightSchedulingView;
    @BindView(R.id.forbidKnightView)
    public ForbidKnightView forbidKnightView;
    /**
     * getItems returns null while this is unset; otherwise its item list is what the click
     * handler, the exposure tracker and removeOrder read.
     */
    public ModelAdapter<Order> adapter;
    /**
     * A spacer footer, shown only when setLoading reports that there are no more pages.
     */
    public Space footerSpace;
    /**
     * Passed to every presenter refresh and blocks removeOrder while true; onDataRefresh resets it
     * to false.
     */
    public boolean listLocked = false;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread. Calling
     * removeCallbacksAndMessages(null) on it cancels every pending countdown at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OrderListPresenter presenter;
    public OrderListScrollHandler exposureTracker;
    /**
     * The last value given to showSchedule; it may be null, which isKnightInfoShowing treats as no
     * panel.
     */
    public SchedulingAndRestrictionData schedulingData;

    public static boolean isListLocked(FragmentMyTaskListBase base) {
        return base.listLocked;
    }

    /**
     * CountdownTask and FinishCountdownTask reach the shared handler through this accessor.
     */
    public static Handler getHandler(FragmentMyTaskListBase base) {
        return base.handler;
    }

    /**
     * Full-time mode gets a larger 280dp square image and other modes a 200dp one. The sizes go
     * through dip2px, so they scale with screen density.
     */
    public final void updateEmptyImage() {
        if (WorkModeUtils.isFullTimeMode()) {
            this.ivEmpty.getLayoutParams().width = DisplayUtils
                    .dip2px(AppContextHolder.getContext(), 280.0F);
            this.ivEmpty.getLayoutParams().height = DisplayUtils
                    .dip2px(AppContextHolder.getContext(), 280.0F);
            this.ivEmpty.setImageResource(R.drawable.icon_full_time_knight);
        } else {
            this.ivEmpty.getLayoutParams().width = DisplayUtils
                    .dip2px(AppContextHolder.getContext(), 200.0F);
            this.ivEmpty.getLayoutParams().height = DisplayUtils
                    .dip2px(AppContextHolder.getContext(), 200.0F);
            this.ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        }

    }

    /**
     * True only in full-time mode when the last schedule has showcase 1 or 2, the two values for
     * which showSchedule can display a panel. While it is true, setRefreshing leaves the empty
     * view alone.
     */
    public final boolean isKnightInfoShowing() {
        return WorkModeUtils.isFullTimeMode() && this.schedulingData != null && (this.schedulingData.getShowcase().intValue() == 1 || this.schedulingData
                .getShowcase().intValue() == 2);
    }

    /**
     * Needs the list view and adapter in place, because it hands adapter.getItems() to the
     * exposure tracker, and onResume assumes that tracker is set.
     */
    public final void initListView() {
        View inflate = this.getActivity().getLayoutInflater()
                .inflate(R.layout.list_header, null);
        View inflate2 = this.getActivity().getLayoutInflater()
                .inflate(R.layout.list_footer_delivery, null);
        this.refreshableListView.setPullToRefreshHeaderView(inflate);
        this.refreshableListView.setPullToLoadMoreFooterView(inflate2);
        this.refreshableListView.setOnRefreshListener(new OverScrollListView
                .OnRefreshListener() {
            @Override
            public void onRefresh(Object source, MotionEvent event) {
                presenter.doRefresh(false, FragmentMyTaskListBase.this.listLocked);
            }
        });
        this.refreshableListView.setOnLoadMoreListener(new com.velvafen.mobile.delivery.view.overscroll.OverScrollListView
                .OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadOrders(false);
            }
        });
        this.refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long
                                            id) {
                // Fast repeated taps are dropped before any navigation.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // List positions count header views, so they are shifted. For example, with one
                // header, position 1 is adapter index 0; taps on the header or footer fall outside
                // the range check and are ignored.
                int index = position - FragmentMyTaskListBase.this.refreshableListView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getItems().size()) {
                    Order item = adapter.getItem(index);
                    // Orders in offline state 2 or 3 go to the offline handler instead of the
                    // detail page.
                    if (item.getOfflineState() == 2 || item.getOfflineState() == 3) {
                        OrderActions.handleOfflineOrder(getActivity(), item, null);
                    } else {
                        RouteNavigator.openOrderDetailDefault(getActivity(), item, null);
                    }
                }
            }
        });
        this.refreshableListView.setAdapter(adapter);
        // The tracker receives the adapter's item list; clearOrders later hands it the current
        // list again.
        this.exposureTracker = new OrderListScrollHandler(this
                .refreshableListView, this.adapter.getItems(), 1);
        // setOnScrollChangeListener exists only from API 23 (M), so older devices rely on the
        // scroll-state and touch listeners below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.refreshableListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int
                        oldScrollX, int oldScrollY) {
                    HomeAdView.showAd();
                }
            });
        }
        this.refreshableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL. The ad
                // reappears when scrolling stops and is hidden after a delay while the finger
                // drags; a fling (2) changes nothing.
                switch (scrollState) {
                    case 0:
                        HomeAdView.showAd();
                        break;
                    case 1:
                        HomeAdView.hideAdDelayed();
                        break;
                }
            }
        });
        this.refreshableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Action 2 is ACTION_MOVE and 1 is ACTION_UP; on release, the ad is shown again
                // only when the list has no items.
                if (event.getAction() == 2) {
                    HomeAdView.hideAdDelayed();
                }
                if (event.getAction() == 1) {
                    if (FragmentMyTaskListBase.this.refreshableListView.getAdapter().isEmpty()) {
                        HomeAdView.showAd();
                    }
                }
                // Returning false leaves the touch to the list, so scrolling and pull-to-refresh
                // still work.
                return false;
            }
        });
    }

    @Override
    public void updateCountdown(long refreshTime) {
        this.refreshableListView.setRefreshTime(refreshTime);
    }

    /**
     * Removes the first order whose id matches, then redraws. It does nothing while listLocked is
     * set or the list is empty, and any exception, including one from a null orderId, is printed
     * instead of thrown.
     */
    public void removeOrder(Long orderId) {
        try {
            if (getItems() != null && !getItems().isEmpty() && !this.listLocked) {
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i).getId() == orderId.longValue()) {
                        getItems().remove(getItems().get(i));
                        break;
                    }
                }
                showEmptyOrders();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_timely_delivering_task_list;
    }

    @Override
    public List<Order> getItems() {
        // Null until the adapter is set, so callers must check, as removeOrder does.
        return this.adapter != null ? adapter.getItems() : null;
    }

    @Override
    public void injectMethod() {
        // The presenter is created and attached here and detached in onDestroyView. onViewCreated
        // and the list listeners use it, so this must run before them.
        presenter = new OrderListPresenter();
        presenter.attachView(this);
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public void loadWhenUserVisible() {
        presenter.safeRefresh(listLocked);
    }

    @Override
    public void showOrderList(List<Order> orders) {
        // Appends a page to the existing items, unlike showOrdersWithTime, which replaces them.
        adapter.addItems(orders);
    }

    @Override
    public void onTabSelected(HomeAllTabType type, int count) {
        // The hosting activity's tab bar takes precedence: the parent MyTaskHostFragment is told
        // only when the activity is not a HomeTabHost, and with neither the count is dropped.
        if ((getActivity() instanceof HomeTabHost)) {
            HomeTabHost tabHost = (HomeTabHost) getActivity();
            tabHost.setTabCount(type.getTabIndex(), count);
        } else if ((getParentFragment() instanceof MyTaskHostFragment)) {
            MyTaskHostFragment hostFragment = (MyTaskHostFragment) getParentFragment();
            hostFragment.updateTabCount(type, count);
        }
    }

    @Override
    public void clearOrders() {
        // Posted to the main handler, so once the current UI work finishes, the tracker is pointed
        // at the adapter's current items and enabled again. The adapter's items themselves are
        // left unchanged here.
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (exposureTracker != null) {
                    exposureTracker.setOrders(adapter.getItems());
                    exposureTracker.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void reload() {
        if (this.isPrepared()) {
            // Runs only after the view is prepared, and passes whether the fragment is currently
            // visible.
            presenter.updateTimeLimitProtect(isVisible());
        }
    }

    @Override
    public void showOrder(Order order) {
        // A full notify, followed by a direct redraw of the order's row, which is located by its
        // adapter position.
        this.adapter.notifyDataSetChanged();
        this.adapter.refreshItemView(this.refreshableListView, this.adapter.getPosition(order));
    }

    @Override
    public void setLoading(boolean hasMore) {
        this.refreshableListView.finishLoadMore();
        this.refreshableListView.setHasMore(hasMore);
        if (this.footerSpace != null) {
            // The 64dp spacer pads the end of the list once the last page is loaded.
            this.footerSpace.setVisibility(hasMore ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showEmptyOrders() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrdersWithTime(List<Order> orders, long refreshTime) {
        // Drops all pending countdown and finish tasks before the list is replaced, so no tick
        // from the old data touches orders that are no longer shown.
        this.handler.removeCallbacksAndMessages(null);
        this.refreshableListView.setRefreshTime(refreshTime);
        this.refreshableListView.finishRefresh();
        // The contents are replaced inside the list the adapter returns instead of swapping in the
        // new list.
        this.adapter.getItems().clear();
        this.adapter.getItems().addAll(orders);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataRefresh() {
        this.listLocked = false;
        HomeAdView.showAd();
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        // The enabled flag is not read: any call triggers a refresh once the view is prepared, and
        // the work events below rely on this.
        if (this.isPrepared()) {
            presenter.safeRefresh(this.listLocked);
        }
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWorkSuccess(CloseWorkEvent event) {
        // In full-time mode, closing work refreshes the list through setLoadEnabled.
        if (WorkModeUtils.isFullTimeMode()) {
            setLoadEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The footer is added once here, after the view exists, and is marked not selectable, so
        // the list does not treat it as an item.
        this.footerSpace = new Space(this.getActivity());
        // The height is then overwritten with 64dp.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DisplayUtils.dip2px(this.getActivity(), 64.0F);
        this.footerSpace.setLayoutParams(params);
        this.footerSpace.setVisibility(View.GONE);
        this.refreshableListView.addFooterView(this.footerSpace, null, false);
    }

    @Override
    public void onDestroyView() {
        // Detaching the presenter and clearing the handler's callbacks stops countdown and finish
        // tasks from calling the presenter after the view is gone.
        presenter.detachView();
        this.handler.removeCallbacksAndMessages(null);
        this.presenter.releaseSubscriptions();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initListView having created the tracker in onViewCreated.
        this.exposureTracker.onTouchScroll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideGrayOrSwitchEvent(UpdateSlideGrayOrSwitchEvent event) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkSuccess(StratWorkEvent event) {
        if (WorkModeUtils.isFullTimeMode()) {
            setLoadEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Arguments are restored into the presenter before the list and its listeners are set up.
        presenter.restoreArguments(getArguments());
        initListView();
        updateEmptyImage();
    }

    @Override
    public void setRefreshing(boolean empty) {
        // The empty view is left alone while a scheduling or restriction panel is up, so the two
        // do not overlap.
        if (!isKnightInfoShowing()) {
            ViewUtils.setVisible(vEmpty, empty);
        }
        if (WorkModeUtils.isFullTimeMode()) {
            // In full-time mode, an empty list asks the presenter for scheduling and restriction
            // data, and a non-empty one hides both panels.
            if (empty) {
                presenter.loadSchedulingRestriction();
            } else {
                forbidKnightView.hideTip();
                fullTimeKnightSchedulingView.hideContent();
            }
        }
    }

    @Override
    public void showSchedule(SchedulingAndRestrictionData data) {
        // Stored before the branching, so isKnightInfoShowing sees the latest value even when
        // nothing is shown.
        this.schedulingData = data;
        // Showcase 1 with restriction info shows the restriction tip. Otherwise, showcase 2 with
        // scheduling info shows the schedule. Anything else, including null data, falls back to
        // the empty view with both panels hidden, and each branch hides the panel it does not use.
        if (data == null || data.getShowcase().intValue() != 1 ||
                data
                        .getRestrictionInfo() == null) {
            if (data == null || data.getShowcase().intValue() != 2 ||
                    data
                            .getSchedulingInfo() == null) {
                ViewUtils.show(vEmpty);
                forbidKnightView.hideTip();
                fullTimeKnightSchedulingView.hideContent();
            } else {
                ViewUtils.hide(vEmpty);
                forbidKnightView.hideTip();
                fullTimeKnightSchedulingView.bindSchedulingInfo(data.getSchedulingInfo());
            }
        } else {
            ViewUtils.hide(vEmpty);
            fullTimeKnightSchedulingView.hideContent();
            forbidKnightView.bindForbidInfo(data.getRestrictionInfo());
        }
    }

    @Override
    public void showOrders(List<Order> orders) {
        if (!CollectionUtils.isEmpty(orders)) {
            Iterator iterator = orders.iterator();
            while (iterator.hasNext()) {
                Order order = (Order) iterator.next();
                // seconds left until the order's time limit
                long[] remainingSeconds = {TimeUnit.MILLISECONDS.toSeconds(order.getOrder_time_limit_second_mill() - System
                        .currentTimeMillis())};
                if (remainingSeconds[0] > 0L) {
                    // Each order gets its own task and counter. Posting runs the first tick
                    // straight away, so an order with 3 seconds left drops to 2 on the first run.
                    CountdownTask task = new CountdownTask(this, remainingSeconds, order);
                    this.handler.post(task);
                }
            }
        }
    }

}
