/*
 * Shows a pull-to-refresh, load-more list of the courier's own orders, acting as the view for a
 * presenter that drives all loading. The presenter pushes results in through showOrders,
 * appendOrders, onRequestFinished and showEmptyView. The list's refresh, load-more and item-click
 * callbacks call back into the presenter or open an order. The adapter's item list is also handed
 * to the exposure tracker and is edited in place by showOrders and removeOrder, after which the
 * adapter is notified. A main-thread handler runs per-order countdown timers, and those timers are
 * cleared when new orders arrive and when the view is destroyed.
 */
package com.velvafen.mobile.delivery.immediately.mytask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.mobile.delivery.common.adapter.TaskListAdapter;
import com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskListView;
import com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView;
import com.velvafen.mobile.delivery.order.exposure.ExposureScrollListener;
import com.velvafen.mobile.delivery.order.exposure.OrderExposureTracker;
import com.velvafen.mobile.delivery.order.mytask.listener.TaskCountCallback;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperator;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import app.base.fragment.BaseFragment;
import com.pelbeza.commons.tools.DimenUtil;
import com.pelbeza.commons.tools.ListUtils;
import com.pelbeza.commons.tools.ThreadUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentMyTaskListBase extends BaseFragment implements MyTaskListView, OrderListView {
    /**
     * Not assigned in this class; it must be non-null by the time onViewCreated builds the list.
     */
    protected TaskListAdapter<Order> orderAdapter;
    /**
     * Injected; it receives the arguments plus every refresh, load and expiry call.
     */
    MyTaskListPresenter presenter;
    @BindView
    ImageView ivEmpty;
    @BindView
    OverScrollListView refreshableListView;
    @BindView
    TextView tvEmpty;
    @BindView
    View vEmpty;
    /**
     * Passed to the presenter's load calls. removeOrder does nothing while this flag is true.
     */
    private boolean isRefreshing = false;
    /**
     * Runs the countdown ticks on the main thread. Calling removeCallbacksAndMessages(null) on it
     * cancels every pending tick and expiry callback at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in initListView; scheduleExposureCheck checks it for null before use.
     */
    private OrderExposureTracker orderExposureHelper;
    /**
     * A 64 dp spacer added in onActivityCreated. It is visible only when onRequestFinished reports
     * that there are no further pages.
     */
    Space footerSpace;

    @Override // com.pelbeza.commons.base.fragment.BaseFragment
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override // com.pelbeza.commons.base.fragment.BaseFragment
    public int getLayoutId() {
        return R.layout.fragment_tab_task_my;
    }

    @Override // com.pelbeza.commons.base.fragment.BaseFragment
    protected void injectDependencies() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Tracking resumes on every return to the foreground, which relies on initListView having
        // already created the tracker.
        this.orderExposureHelper.resumeTracking();
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskListView
    public void refreshIfVisible() {
        // Before the view exists there is no list to fill, so the call is dropped. Otherwise the
        // presenter is told whether the fragment is currently visible.
        if (isViewInitialized()) {
            this.presenter.onRefresh(isVisible());
        }
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskListView
    public void onVisibilityChanged(boolean visible) {
        // The visible argument is not used; any change reloads orders once the view exists.
        if (isViewInitialized()) {
            this.presenter.loadOrders(this.isRefreshing);
        }
    }

    @Override // com.pelbeza.commons.base.fragment.BaseFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments go to the presenter first; only then are the list, its listeners and the
        // exposure tracker set up.
        this.presenter.handleArguments(getArguments());
        initListView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spacer starts gone and is added as a non-selectable footer with no data object.
        this.footerSpace = new Space(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 64 dp is converted to pixels for this device, for example 128 px at density 2.
        params.height = DimenUtil.dip2px((Context) getActivity(), 64.0f);
        this.footerSpace.setLayoutParams(params);
        this.footerSpace.setVisibility(View.GONE);
        this.refreshableListView.addFooterView(this.footerSpace, null, false);
    }

    private void initListView() {
        // Header and footer are inflated without a parent and then handed to the list as its
        // pull-to-refresh and load-more indicators.
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        View footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_delivery, null);
        this.refreshableListView.setPullToRefreshHeaderView(header);
        this.refreshableListView.setPullToLoadMoreFooterView(footer);
        this.refreshableListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskListBase.1
            @Override // com.velvafen.mobile.delivery.view.overscroll.OverScrollListView.OnRefreshListener
            public void onRefresh(Object from) {
                // A pull passes false and the current refreshing flag to the presenter's request.
                FragmentMyTaskListBase.this.presenter.requestOrders(false, FragmentMyTaskListBase.this.isRefreshing);
            }
        });
        this.refreshableListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskListBase.2
            @Override // com.velvafen.mobile.delivery.view.overscroll.OverScrollListView.OnLoadMoreListener
            public void onLoadMore() {
                FragmentMyTaskListBase.this.presenter.loadMore();
            }
        });
        this.refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskListBase.3
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so the header count is subtracted first. A tap
                // on a header or footer gives an index outside the items and is ignored; for
                // example, with one header, position 3 opens item 2.
                int i = position - FragmentMyTaskListBase.this.refreshableListView.getHeaderViewsCount();
                if (i >= 0 && i < FragmentMyTaskListBase.this.orderAdapter.getItems().size()) {
                    Order order = FragmentMyTaskListBase.this.orderAdapter.getItem(i);
                    // Offline states 2 and 3 open the offline-order screen; any other state opens
                    // the regular order screen.
                    if (order.getOfflineState() == 2 || order.getOfflineState() == 3) {
                        Navigator.openOfflineOrder(FragmentMyTaskListBase.this.getActivity(), order, -1);
                    } else {
                        OrderOperator.getInstance().openOrder(FragmentMyTaskListBase.this.getActivity(), order, -1L, "");
                    }
                }
            }
        });
        this.refreshableListView.setAdapter(this.orderAdapter);
        // The tracker gets the list, the adapter's item list and the argument 1. From then on,
        // scroll events drive its exposure checks.
        this.orderExposureHelper = new OrderExposureTracker(this.refreshableListView, this.orderAdapter.getItems(), 1);
        this.refreshableListView.setOnScrollListener(new ExposureScrollListener(this.orderExposureHelper));
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void resetLoadState() {
        this.isRefreshing = false;
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void notifyAdapterChanged() {
        this.orderAdapter.notifyDataSetChanged();
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void showEmptyView(boolean show) {
        ViewUtils.setVisible(this.vEmpty, show);
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void showOrders(List<Order> orders, long timestamp) {
        // Cancels every pending countdown tick and expiry callback before the list is replaced,
        // since those timers belong to the previous orders.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.refreshableListView.setLastUpdateTime(timestamp);
        this.refreshableListView.finishRefreshing();
        // The same list object is cleared and refilled, not replaced, so anything already holding
        // that list reference sees the new orders.
        this.orderAdapter.getItems().clear();
        this.orderAdapter.getItems().addAll(orders);
        this.orderAdapter.notifyDataSetChanged();
    }

    @Override // com.pelbeza.commons.base.fragment.BaseFragment
    protected void onLoadMore() {
        this.presenter.loadOrders(this.isRefreshing);
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void appendOrders(List<Order> orders) {
        this.orderAdapter.addItems(orders);
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void scheduleExposureCheck() {
        // Posted to the main thread so it runs after the current work. The tracker is first given
        // the current items, then checks exposure with the flag set to true.
        ThreadUtils.getMainHandler().post(new Runnable() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskListBase.4
            @Override // java.lang.Runnable
            public void run() {
                if (FragmentMyTaskListBase.this.orderExposureHelper != null) {
                    FragmentMyTaskListBase.this.orderExposureHelper.setOrders(FragmentMyTaskListBase.this.orderAdapter.getItems());
                    FragmentMyTaskListBase.this.orderExposureHelper.checkExposure(true);
                }
            }
        });
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void onRequestFinished(boolean hasDown) {
        this.refreshableListView.finishLoadingMore();
        // When hasDown is false, load-more is turned off and the spacer is shown below the last
        // row; when it is true, the reverse happens.
        this.refreshableListView.setLoadMoreEnabled(hasDown);
        Space space = this.footerSpace;
        if (space != null) {
            space.setVisibility(hasDown ? View.GONE : View.VISIBLE);
        }
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void notifyTaskCount(int orderCount, int instantOrderCount) {
        // The counts are reported only when the hosting activity implements TaskCountCallback;
        // otherwise they are dropped.
        if (getActivity() instanceof TaskCountCallback) {
            ((TaskCountCallback) getActivity()).onTaskCountChanged(orderCount, instantOrderCount);
        }
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void updateTimestamp(long l) {
        this.refreshableListView.setLastUpdateTime(l);
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public List<Order> getOrderList() {
        TaskListAdapter<Order> taskListAdapter = this.orderAdapter;
        // Returns null until the adapter is assigned, which is why removeOrder checks for null.
        return taskListAdapter != null ? taskListAdapter.getItems() : null;
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void startCountdowns(List<Order> timeLimitListOrders) {
        if (!ListUtils.isEmpty(timeLimitListOrders)) {
            for (final Order order : timeLimitListOrders) {
                // Seconds left until the order's time limit, truncated by toSeconds; for example,
                // a limit 90,500 ms away gives 90. The value is kept in a one-element array so the
                // tick runnable can change it.
                final long[] remaining = {TimeUnit.MILLISECONDS.toSeconds(order.getOrder_time_limit_second_mill() - System.currentTimeMillis())};
                // Orders already at or past their limit get no timer.
                if (remaining[0] > 0) {
                    Runnable run = new Runnable() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskListBase.5
                        @Override // java.lang.Runnable
                        public void run() {
                            long[] seconds = remaining;
                            // Each tick subtracts one second and reposts itself a second later
                            // while the count is still zero or more. A start of 90 therefore gives
                            // 91 runs before expiry.
                            seconds[0] = seconds[0] - 1;
                            long[] secondsLeft = remaining;
                            if (secondsLeft[0] >= 0) {
                                FragmentMyTaskListBase.this.mainHandler.postDelayed(this, 1000L);
                                return;
                            }
                            // Once the count drops below zero, the order's time-limit text is
                            // blanked. One second later, the presenter is told that the order
                            // expired.
                            order.setOrder_time_limit_string("");
                            FragmentMyTaskListBase.this.mainHandler.postDelayed(new Runnable() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskListBase.5.1
                                @Override // java.lang.Runnable
                                public void run() {
                                    FragmentMyTaskListBase.this.presenter.onOrderTimeLimitExpired(order);
                                    FragmentMyTaskListBase.this.mainHandler.removeCallbacks(this);
                                }
                            }, 1000L);
                        }
                    };
                    this.mainHandler.post(run);
                }
            }
        }
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.OrderListView
    public void refreshOrderItem(Order order) {
        this.orderAdapter.notifyDataSetChanged();
        // A full notify runs first, then the row for this order is redrawn in place at its adapter
        // position.
        this.orderAdapter.updateItemView(this.refreshableListView, this.orderAdapter.getPosition(order));
    }

    /**
     * Removes the first order with a matching id, but not while the refreshing flag is set. The
     * adapter is notified even when nothing matched, and any exception is printed and swallowed.
     */
    public void removeOrder(Long orderId) {
        try {
            if (getOrderList() != null && getOrderList().size() > 0) {
                if (!this.isRefreshing) {
                    int i = 0;
                    while (true) {
                        if (i >= getOrderList().size()) {
                            break;
                        } else if (getOrderList().get(i).getId() != orderId.longValue()) {
                            i++;
                        } else {
                            getOrderList().remove(getOrderList().get(i));
                            break;
                        }
                    }
                    notifyAdapterChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.pelbeza.commons.base.fragment.BaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Stops every countdown tick and expiry callback before the views are torn down.
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
