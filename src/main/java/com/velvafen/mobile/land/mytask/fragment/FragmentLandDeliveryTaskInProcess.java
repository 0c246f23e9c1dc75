/*
 * Shows the in-progress delivery orders in a pull-to-refresh list driven by a
 * DeliveringOrderPresenter. injectMethod creates the presenter and attaches this fragment as its
 * OrderListView. onViewCreated restores the presenter's arguments and builds the list, whose last
 * step starts the first load. The presenter calls back into replaceOrders, addOrders, clearData,
 * setCheckAll and the other view methods to fill the ModelAdapter and to set the list's refresh
 * and load-more state. Pull and load-more gestures call resetAndLoad and reloadPage. A
 * DistanceTextUpdater tied to list scrolling is fed the orders collected from the adapter.
 */
package com.velvafen.mobile.land.mytask.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.pojo.landdelivery.ZalnoDorOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.land.R;

import app.page.adapter.ModelAdapter;
import app.task.view.PagingView;
import app.land.batch.unpass.DeliveringOrderPresenter;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.ViewUtils;
import k.i.g.i.i.view.OrderListView;
import app.base.fragment.BaseFragment;
import rider.arrive.listscroll.DistanceTextUpdater;
import rider.arrive.listscroll.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

import app.task.view.ProgressListener;

public class FragmentLandDeliveryTaskInProcess extends BaseFragment implements OrderListView, PagingView {

    @BindView(R.id.task_pull_list)
    public OverScrollListView refreshableListView;

    @BindView(R.id.ll_empty) public View vEmpty;
    @BindView(R.id.tv_empty) public TextView tvEmpty;
    @BindView(R.id.iv_empty) public ImageView ivEmpty;

    public Space emptySpace;
    /**
     * Backs the list, findLastOrderId and collectOrders. getItems returns null while this is null.
     */
    public ModelAdapter<IBaseOrder> adapter;
    /**
     * Created in initListView with the orders present at that moment; showLoading later replaces
     * its order list and enables it.
     */
    public DistanceTextUpdater scrollHelper;

    public DeliveringOrderPresenter<OrderListView> presenter;
    /**
     * Passed to refreshOrders and resetAndLoad. Only onLoadFinished writes it, and it always
     * writes false.
     */
    public boolean refreshing = false;

    @Override
    public void injectMethod() {
        presenter = new DeliveringOrderPresenter<>();
        presenter.attachView(this);
    }

    @Override
    public void loadWhenUserVisible() {
        presenter.refreshOrders(refreshing, 1,"");
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        // The enabled argument is not read. Before preparation the call is ignored; afterwards
        // either true or false starts a refresh.
        if (!isPrepared()) {
            return;
        }
        presenter.refreshOrders(refreshing, 1,"");
    }

    @Override
    public void reload() {
        if (isPrepared()) {
            // Hands the fragment's current visibility to the presenter, and only once the fragment
            // is prepared.
            presenter.updateProtectThresholds(isVisible());
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean f) {
        // Toggles the empty-state container vEmpty. replaceOrders passes true when the adapter
        // ends up with no items.
        ViewUtils.setVisible(vEmpty, f);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // 设置列表滚动
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override public void run() {
                if (scrollHelper != null) {
                    scrollHelper.setOrders(collectOrders());
                    scrollHelper.setEnabled(true);
                }
            }
        });
    }

    @Override public void onRefreshFinished() {
        adapter.notifyDataSetChanged();
    }

    @Override public void onLoadFinished() {
        refreshing = false;
    }

    @Override public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addOrders(List<IBaseOrder> orderList) {
        adapter.addItems(orderList);
    }

    @Override public void replaceOrders(List<IBaseOrder> list, long lastOrderId) {
        // The refresh indicator is closed before the items are posted. The empty view is then
        // decided from the adapter's contents after postItems, so an empty list shows vEmpty.
        refreshableListView.setRefreshTime(lastOrderId);
        refreshableListView.finishRefresh();
        adapter.postItems(list);
        setLoadMoreEnabled(CollectionUtils.isEmpty(adapter.getItems()));
    }

    /**
     * Paging cursor for load-more: Order uses its id, ZalnoDorOrder its seq_no; empty list or any
     * other type gives -1.
     */
    public final long findLastOrderId() {
        List<IBaseOrder> orderList = adapter.getItems();
        if (CollectionUtils.isEmpty(orderList)) {
            return -1;
        }
        // Only the last item counts. For items [Order id 5, Order id 9] the cursor is 9, which
        // onLoadMore passes to reloadPage.
        IBaseOrder order = orderList.get(orderList.size() - 1);
        if (order instanceof Order) {
            return ((Order) order).getId();
        }
        if (order instanceof ZalnoDorOrder) {
            ZalnoDorOrder zalnoDorOrder = (ZalnoDorOrder) order;
            return zalnoDorOrder.getSeq_no();
        }
        return -1;
    }

    /**
     * Only forwards orderId to the list's setRefreshTime; the adapter is not touched.
     */
    @Override public void removeOrder(long orderId) { refreshableListView.setRefreshTime(orderId); }

    /**
     * true hides the 64dp spacer footer and marks more pages available; false shows the spacer and
     * marks no more.
     */
    @Override public void setCheckAll(boolean f) {
        refreshableListView.finishLoadMore();
        refreshableListView.setHasMore(f);
        emptySpace.setVisibility(f ? View.GONE : View.VISIBLE);
    }

    @Override public void setOrderCount(int count) {}

    @Override public void setBatchMode(boolean f) { refreshableListView.setHasMore(f); }

    /**
     * Returns null before the adapter exists, which collectOrders turns into an empty list.
     */
    @Override public List<IBaseOrder> getItems() {
        if (null != adapter) {
            return adapter.getItems();
        }
        return null;
    }

    @Override
    public void updateOrderCounts(int unassign, int assigned) {
        // Counts reach the host only if it implements ProgressListener; otherwise they are
        // dropped.
        if (getActivity() instanceof ProgressListener) {
            ((ProgressListener) getActivity()).onProgressUpdate(unassign, assigned);
        }
    }

    /**
     * A ZalnoDorOrder contributes the first entry of its order list; an empty or null list is
     * caught and that item is skipped, so the result can be shorter than the adapter.
     */
    public final List<Order> collectOrders() {
        List<Order> collect = new ArrayList<>();
        if (getItems() == null) return collect;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof Order) {
                try {
                    collect.add((Order) getItems().get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getItems().get(i) instanceof ZalnoDorOrder) {
                // Example: items [Order A, ZalnoDorOrder with an empty list, ZalnoDorOrder with
                // [B, C]] give [A, B]. The failed lookup is logged and the loop goes on.
                try {
                    collect.add(((ZalnoDorOrder) getItems().get(i)).getOrder_list().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return collect;
    }

    public final void initListView() {
        // Header and footer are inflated without a parent and then handed to the list as its pull
        // indicators.
        final View headerV = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        final View footerV = getActivity().getLayoutInflater().inflate(R.layout.list_footer_delivery, null);
        emptySpace = new Space(getActivity());
        AbsListView.LayoutParams emptyLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // dip2px turns 64dp into pixels for the current screen. The spacer starts hidden and only
        // setCheckAll toggles it.
        emptyLp.height = DisplayUtils.dip2px(getActivity(), 64f);
        emptySpace.setLayoutParams(emptyLp);
        emptySpace.setVisibility(View.GONE);
        refreshableListView.setHasMore(false);
        // The false argument makes the spacer non-selectable, so taps on it are not treated as
        // list item clicks.
        refreshableListView.addFooterView(emptySpace, null, false);
        refreshableListView.setPullToRefreshHeaderView(headerV);
        refreshableListView.setPullToLoadMoreFooterView(footerV);
        refreshableListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object o, MotionEvent motionEvent) {
                // A pull passes false as the first argument, where the initial load below passes
                // getUserVisibleHint(). Both start from -1, the same value findLastOrderId gives
                // for an empty list.
                presenter.resetAndLoad(false, refreshing, -1,1,"");
            }
        });
        refreshableListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.reloadPage(findLastOrderId(),1,"");
            }
        });
        refreshableListView.setAdapter(adapter);

        // LoadMoreScrollListener forwards the list's scroll events to this helper.
        scrollHelper = new DistanceTextUpdater(refreshableListView, collectOrders(), 1);
        refreshableListView.setOnScrollListener(new LoadMoreScrollListener(scrollHelper));
        // The first load starts only after the listeners and the adapter are installed, so its
        // results arrive in a fully configured list.
        presenter.resetAndLoad(getUserVisibleHint(), refreshing, -1,1,"");
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_land_pickup_task_list;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the views are torn down, so later results no longer
        // reach this fragment.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollHelper.onLoadMore();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are restored before initListView because initListView ends by starting the
        // first load through the presenter.
        presenter.restoreArgs(getArguments());
        initListView();
    }
}
