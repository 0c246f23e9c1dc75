/*
 * Shared base for the task list tabs: it sets up a pull-to-refresh, load-more list of Order rows
 * and acts as the view that TaskPresenter drives. Subclasses create adapter in onCreate.
 * onViewCreated passes the fragment arguments to the presenter, and initListView attaches the
 * adapter, listeners and scroll presenter and starts the first load. The presenter then calls back
 * through showOrders, appendOrders, onLoadComplete and the other view methods to update the list,
 * the empty view, the footer space and the tab counts.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskListView2;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskOrderListView;
import com.velvafen.mobile.android.immediately.mytask.presenter.ListScrollPresenter;
import com.velvafen.mobile.android.order.listener.ListScrollListener;
import com.velvafen.mobile.android.order.mytask.contract.MyTaskCallback;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

import javax.inject.Inject;

public class FragmentMyTaskListBase extends BaseMvpFragment implements
        MyTaskListView2, MyTaskOrderListView {
    @Inject
    TaskPresenter taskPresenter;

    @BindView(R.id.task_pull_list)
    OverScrollListView refreshableListView;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * A subclass must set this in onCreate, before onViewCreated reaches initListView.
     */
    protected HolderAdapter<Order> adapter;
    /**
     * Passed to every presenter load call and checked by removeOrder. In this class only
     * resetRefreshing writes it, and only back to false.
     */
    private boolean refreshing = false;
    /**
     * Created in initListView, so it is null until the view exists. onResume calls it directly,
     * while postOrdersToPresenter checks it for null.
     */
    private ListScrollPresenter scrollPresenter;
    /**
     * Fixed-height spacer added under the list. It is shown only when onLoadComplete reports that
     * no more data is available.
     */
    Space footerSpace;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_task_my;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }


    @Override
    protected void inject() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        scrollPresenter.resume();
    }

    @Override
    public void onVisible() {
        // The visibility and refresh hooks both do nothing until isPrepared reports true.
        if (isPrepared()) {
            taskPresenter.loadIfVisible(isVisible());
        }
    }

    @Override
    public void onRefresh() {
        if (isPrepared()) {
            taskPresenter.refresh(refreshing);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments reach the presenter before initListView triggers the first loadOrders call.
        taskPresenter.initArguments(getArguments());
        initListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the list already has its adapter when this footer is added.
        // The footer starts hidden.
        footerSpace = new Space(getActivity());
        // The height is then fixed at 64dp.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dp2px((Context) getActivity(), 64.0F);
        footerSpace.setLayoutParams(params);
        footerSpace.setVisibility(View.GONE);
        // The footer is not selectable and carries no data item.
        refreshableListView.addFooterView(footerSpace, null, false);
    }


    private void initListView() {
        View header = getActivity().getLayoutInflater()
                .inflate(R.layout.list_header, null);
        View footer = getActivity().getLayoutInflater()
                .inflate(R.layout.list_footer_delivery, null);

        refreshableListView.setPullToRefreshHeaderView(header);
        refreshableListView.setPullToLoadMoreFooterView(footer);
        refreshableListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object listView) {
                taskPresenter.loadOrders(false, refreshing);
            }
        });
        refreshableListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                taskPresenter.loadMore();
            }
        });

        refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Raw positions count the header views, so with one header, row 0 arrives as
                // position 1. Subtracting restores the adapter index, and out-of-range results,
                // such as footer taps, are ignored.
                position -= refreshableListView.getHeaderViewsCount();
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }

                Order order = adapter.getItem(position);
                // Offline states 2 and 3 open the offline detail screen, and every other state
                // opens the regular order detail.
                if (order.getOfflineState() == 2 || order.getOfflineState() == 3) {
                    AppNavigator.toOfflineOrderDetail(getActivity(), order, -1);
                } else {
                    OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), order, -1L, "");
                }

            }
        });

        refreshableListView.setAdapter(adapter);

        // The scroll presenter keeps the adapter's list reference, and postOrdersToPresenter hands
        // it the list again after data changes.
        scrollPresenter = new ListScrollPresenter(refreshableListView, adapter.getData(), 1);
        refreshableListView.setOnScrollListener(new ListScrollListener(scrollPresenter));
        // The first load passes whether the fragment is currently shown to the user.
        taskPresenter.loadOrders(getUserVisibleHint(), refreshing);
    }

    @Override
    public void resetRefreshing() {
        refreshing = false;
    }

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        ViewUtils.setVisible(vEmpty, visible);
    }

    @Override
    public void showOrders(List<Order> orders, long loadTime) {
        refreshableListView.setRefreshTime(loadTime);
        refreshableListView.onRefreshComplete();
        adapter.setData(orders);
    }

    @Override
    protected void reloadData() {
        taskPresenter.refresh(refreshing);
    }

    @Override
    public void appendOrders(List<Order> orders) {
        adapter.addData(orders);
    }

    @Override
    public void postOrdersToPresenter() {
        // Posted to the main thread so the scroll presenter reads the adapter list after the
        // current work finishes. It is skipped if initListView has not run yet.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollPresenter != null) {
                    scrollPresenter.setOrders(adapter.getData());
                    scrollPresenter.setDataChanged(true);
                }
            }
        });

    }

    @Override
    public void onLoadComplete(boolean hasMore) {
        refreshableListView.onLoadMoreComplete();
        refreshableListView.setHasMore(hasMore);
        if (footerSpace != null) {
            footerSpace.setVisibility(hasMore ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onTabCountChanged(int tab, int orderCount) {
        // The tab count reaches the host only when the activity implements MyTaskCallback, and
        // other hosts never see it.
        if (getActivity() instanceof MyTaskCallback) {
            ((MyTaskCallback) getActivity()).updateTabCount(tab, orderCount);
        }
    }

    @Override
    public void setLoadTime(long loadTime) {
        refreshableListView.setRefreshTime(loadTime);
    }

    @Override
    public List<Order> getOrderList() {
        // Returns the adapter's own list, so callers such as removeOrder change the shown data
        // directly. It is null until a subclass creates the adapter.
        if (adapter != null) {
            return adapter.getData();
        }
        return null;
    }

    /**
     * Removes the first order whose id matches, then redraws the list even when nothing matched.
     * It does nothing while refreshing or when the list is null or empty. Any exception is printed
     * rather than thrown.
     */
    public void removeOrder(Long orderId) {
        try {
            if (getOrderList() != null && getOrderList().size() > 0 && !refreshing) {
                for (int i = 0; i < getOrderList().size(); i++) {
                    if (getOrderList().get(i).getId() == orderId) {
                        getOrderList().remove(getOrderList().get(i));
                        break;
                    }
                }
                notifyAdapterChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
