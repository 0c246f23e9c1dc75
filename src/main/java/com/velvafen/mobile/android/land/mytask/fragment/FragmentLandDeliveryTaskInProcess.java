/*
 * Shows the courier's in-progress orders in a pull-to-refresh list and lets the user page through
 * them. All loading goes through presenter, which reports back through the view methods:
 * onOrdersLoaded replaces the list, appendOrders adds a page, finishRefresh stops the load-more
 * state, and clearOrders empties it. Neither presenter nor adapter is assigned in this class, yet
 * onViewCreated uses both, so they must be set before the view is created. onViewCreated first
 * initialises presenter from the fragment arguments and then builds the list, and building the
 * list starts the first load. A separate ListScrollPresenter works over the adapter's items and is
 * refreshed whenever the pinned headers change.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskListView2;
import com.velvafen.mobile.android.immediately.mytask.presenter.ListScrollPresenter;
import com.velvafen.mobile.android.land.mytask.contract.ZalnoDorListView;
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryTaskInProcessPresenter;
import com.velvafen.mobile.android.order.listener.ListScrollListener;
import com.velvafen.mobile.android.order.mytask.contract.MyTaskCallback;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

public class FragmentLandDeliveryTaskInProcess extends BaseMvpFragment implements MyTaskListView2, ZalnoDorListView {

    @BindView(R.id.task_pull_list)
    OverScrollListView refreshableListView;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * Starts false and is set only to false again, in onRefreshReset; its value is passed to the
     * presenter's reload and loadOrders calls.
     */
    private boolean refreshing = false;
    /**
     * Stays null until initListView runs, which is why refreshPinnedHeaders checks it before use.
     */
    private ListScrollPresenter listPresenter;
    /**
     * A 64dp spacer kept under the list; finishRefresh shows it only when there are no more pages
     * to load.
     */
    Space footerSpace;
    LandDeliveryTaskInProcessPresenter presenter;
    protected HolderAdapter<Order> adapter;

    @Override
    protected void inject() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
    }

    @Override
    protected boolean useEventBus() {
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so listPresenter has already been built here.
        listPresenter.resume();
    }


    @Override
    public void refreshVisibility() {
        // Visibility is forwarded only once the view is ready, because the presenter drives list
        // views that may not exist yet.
        if (isViewReady()) {
            presenter.setUserVisible(isVisible());
        }
    }

    @Override
    public void reloadList() {
        if (isViewReady()) {
            presenter.reload(refreshing);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_task_my;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must come before initListView, because initListView ends by asking the presenter to
        // load orders.
        presenter.init(getArguments());
        initListView();
    }

    private void initListView() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_delivery, null);
        footerSpace = new Space(getActivity());
        // The height is then overridden to a fixed 64dp.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts to pixels so the gap has the same physical size on every screen density.
        layoutParams.height = DensityUtils.dp2px((Context) getActivity(), 64f);
        footerSpace.setLayoutParams(layoutParams);
        footerSpace.setVisibility(View.GONE);
        // Passing false makes the spacer non-selectable, so taps on it are not treated as list
        // items.
        refreshableListView.addFooterView(footerSpace, null, false);
        refreshableListView.setPullToRefreshHeaderView(headerView);
        refreshableListView.setPullToLoadMoreFooterView(footerView);
        refreshableListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object param) {
                // Unlike the first load, a pull-to-refresh passes false as the first argument
                // instead of the fragment's visibility hint.
                presenter.loadOrders(false, refreshing, -1);
            }
        });
        refreshableListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the id of the last order shown, or -1 when the list is empty.
                presenter.loadMore(lastOrderId());
            }
        });

        refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the pull-to-refresh header rows
                int index = position - refreshableListView.getHeaderViewsCount();
                // Rows outside the adapter range are ignored, such as the header and the footers.
                // With one header row, position 3 maps to index 2, and a tap on the spacer gives
                // an index at or past the item count.
                if (index < 0 || index >= adapter.getItems().size()) {
                    return;
                }
                Order order = adapter.getItem(index);
                OrderOperationPresenter.getInstance().handleOrderClick(getActivity(), order, -1, "");
            }
        });
        refreshableListView.setAdapter(adapter);
        // The last argument is 1. refreshPinnedHeaders later hands it adapter.getItems() again, so
        // it follows any later change to the items.
        listPresenter = new ListScrollPresenter(refreshableListView, adapter.getItems(), 1);
        refreshableListView.setOnScrollListener(new ListScrollListener(listPresenter));
        // Starts the first load, using the fragment's current user-visible hint.
        presenter.loadOrders(getUserVisibleHint(), refreshing, -1);
    }


    @Override
    public void onRefreshReset() {
        refreshing = false;
    }

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView(boolean isShow) {
        ViewUtils.setVisible(vEmpty, isShow);
    }

    @Override
    public void onOrdersLoaded(List<Order> orders, long lastOrderId) {
        refreshableListView.setLastRefreshTime(lastOrderId);
        // The list is replaced only after the refresh indicator is stopped.
        refreshableListView.stopRefresh();
        adapter.setItems(orders);
    }

    @Override
    protected void loadData() {
        presenter.reload(refreshing);
    }

    @Override
    public void appendOrders(List<Order> orders) {
        adapter.addItems(orders);
    }

    @Override
    public void refreshPinnedHeaders() {
        // Posting to the main handler runs the update on the UI thread after the current work has
        // finished.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listPresenter != null) {
                    listPresenter.setOrders(adapter.getItems());
                    listPresenter.refresh(true);
                }
            }
        });
    }

    @Override
    public void finishRefresh(boolean hasMore) {
        refreshableListView.stopLoadMore();
        refreshableListView.setLoadMoreEnabled(hasMore);
        // The spacer is shown only when there is nothing more to load, giving the last row room
        // above the screen bottom.
        footerSpace.setVisibility(hasMore ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCountChanged(int tabWaitedCount, int tabFinishedCount) {
        // Activities that do not implement MyTaskCallback simply get no tab counts.
        if (getActivity() instanceof MyTaskCallback) {
            ((MyTaskCallback) getActivity()).onTabCountChanged(tabWaitedCount, tabFinishedCount);
        }
    }

    @Override
    public void setLastOrderId(long lastOrderId) {
        refreshableListView.setLastRefreshTime(lastOrderId);
    }

    @Override
    public void clearOrders() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnabled) {
        refreshableListView.setLoadMoreEnabled(isEnabled);
    }

    @Override
    public List<Order> getOrders() {
        // Returns null while no adapter has been set.
        return adapter != null ? adapter.getItems() : null;
    }

    private long lastOrderId() {
        List<Order> orders = adapter.getItems();
        // For example, items with ids 5, 9 and 3 give 3; an empty or null list gives -1.
        return CollectionUtils.isEmpty(orders) ? -1 : orders.get(orders.size() - 1).getId();
    }
}
