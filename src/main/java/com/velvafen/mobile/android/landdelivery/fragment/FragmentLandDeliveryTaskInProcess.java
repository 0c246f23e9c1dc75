/*
 * Shows a pull-to-refresh, load-more list of orders. An injected LandDeliveryTaskPresenter does
 * the fetching and paging and calls back through the LandDeliveryTaskView methods here. Subclasses
 * supply orderAdapter in onCreate. onViewCreated then initialises the presenter with the fragment
 * arguments, hooks the list's refresh, load-more, item-click and scroll listeners, and starts the
 * first load. The adapter's data list is shared with an ExposureTracker, which is resumed on
 * onResume and given fresh data and rechecked in updateExposure.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.listener.ExposureScrollListener;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.fragment.VisibilityAware;
import com.velvafen.mobile.android.fragment.task.TaskTabHost;
import com.velvafen.mobile.android.immediately.ExposureTracker;
import com.velvafen.mobile.android.landdelivery.contract.LandDeliveryTaskView;
import com.velvafen.mobile.android.landdelivery.presenter.LandDeliveryTaskPresenter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import java.util.List;

import javax.inject.Inject;

public class FragmentLandDeliveryTaskInProcess extends BaseMvpFragment implements VisibilityAware, LandDeliveryTaskView {

    /**
     * Passed to presenter calls as it is; this class only ever sets it to false, here and in
     * resetLoadingFlag.
     */
    private boolean loading = false;
    /**
     * Not created here; a subclass must assign it in onCreate, because initListView, the item
     * click and getLastOrderId use it.
     */
    protected HolderAdapter<Order> orderAdapter;

    @BindView(R.id.task_pull_list)
    OverScrollListView refreshableListView;

    /**
     * Not bound by ButterKnife; onActivityCreated creates it and adds it as a non-selectable list
     * footer.
     */
    Space footerSpace;


    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;


    @Inject
    LandDeliveryTaskPresenter presenter;

    private ExposureTracker exposureTracker;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_task_my;
    }

    @Override
    protected void injectDependencies() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
        // The view is attached right after injection, so the presenter already has its view when
        // onViewCreated calls init and loadOrders.
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // exposureTracker is created in initListView during onViewCreated, which the fragment
        // lifecycle runs before onResume.
        exposureTracker.resume();
    }

    @Override
    protected boolean shouldPreload() {
        return false;
    }

    @Override
    public void refreshList() {
        // Does nothing until the view exists; after that it reports the current isVisible() state
        // to the presenter.
        if (isViewCreated()) {
            presenter.onVisibleChanged(isVisible());
        }
    }

    @Override
    public void loadMore() {
        // Calls presenter.refresh with the loading flag, and only once the view is created.
        if (isViewCreated()) {
            presenter.refresh(loading);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before initListView, because initListView ends with the first loadOrders
        // call.
        presenter.init(getArguments());
        initListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spacer is 64dp tall and starts GONE. onLoadMoreComplete shows it when there are no
        // more pages, and passing false as isSelectable keeps taps on it from counting as item
        // clicks.
        footerSpace = new Space(getActivity());
        // A ListView child needs AbsListView.LayoutParams; the FrameLayout constants only supply
        // MATCH_PARENT and WRAP_CONTENT, and the height is then replaced with 64dp.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtil.dip2px((Context) getActivity(), 64.0F);
        footerSpace.setLayoutParams(params);
        footerSpace.setVisibility(View.GONE);
        refreshableListView.addFooterView(footerSpace, null, false);
    }

    private void initListView() {
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        View footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_delivery, null);
        refreshableListView.setPullToRefreshHeaderView(header);
        refreshableListView.setPullToLoadMoreFooterView(footer);
        refreshableListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object sender, MotionEvent ev) {
                // A pull-to-refresh always passes false as the first argument and -1 as the id,
                // while the first load passes getUserVisibleHint().
                presenter.loadOrders(false, loading, -1L);
            }
        });

        refreshableListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages from the id of the last loaded order, or -1 when the list is empty.
                presenter.loadMore(getLastOrderId());
            }
        });

        refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so they are subtracted first. Example: with
                // one header, tapped position 3 gives order index 2. Taps on a header or footer
                // fall outside the range and are ignored.
                int count = position - refreshableListView.getHeaderViewsCount();
                if (count >= 0 && count < orderAdapter.getData().size()) {
                    Order order = orderAdapter.getItem(count);
                    OrderOperation.getInstance().detail(getActivity(), order, -1L, "");
                }
            }
        });

        refreshableListView.setAdapter(orderAdapter);
        // The tracker starts with the adapter's current data list; updateExposure gives it the
        // data again before each check.
        exposureTracker = new ExposureTracker(refreshableListView, orderAdapter.getData(), 1);
        refreshableListView.setOnScrollListener(new ExposureScrollListener(exposureTracker));
        presenter.loadOrders(getUserVisibleHint(), loading, -1L);
    }


    /**
     * The presenter calls this to clear the flag.
     */
    @Override
    public void resetLoadingFlag() {
        this.loading = false;
    }


    @Override
    public void notifyDataChanged() {
        orderAdapter.notifyDataSetChanged();
    }


    @Override
    public void showEmpty(boolean isVisible) {
        ViewVisibilityUtils.setVisible(vEmpty, isVisible);
    }

    /**
     * Sets the refresh time and ends the pull-to-refresh indicator before replacing the list data.
     */
    @Override
    public void showOrders(List<Order> data, long serverTime) {
        refreshableListView.setRefreshTime(serverTime);
        refreshableListView.finishRefresh();
        orderAdapter.setData(data);
    }

    @Override
    protected void onVisibleToUser() {
        // Becoming visible triggers a refresh with the current loading flag.
        presenter.refresh(loading);
    }

    @Override
    public void appendOrders(List<Order> data) {
        orderAdapter.addData(data);
    }

    @Override
    public void updateExposure() {
        // Runs later as a message on the main thread. The null check covers calls made before
        // initListView has created the tracker.
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (exposureTracker != null) {
                    exposureTracker.setData(orderAdapter.getData());
                    exposureTracker.checkExposure(true);
                }
            }
        });

    }

    /**
     * isShow true means more pages exist, so load-more stays on and the spacer is hidden. False
     * turns load-more off and shows the 64dp spacer.
     */
    @Override
    public void onLoadMoreComplete(boolean isShow) {
        refreshableListView.finishLoadMore();
        refreshableListView.setHasMore(isShow);
        footerSpace.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateTabCount(int index, int checkIndex) {
        // Forwarded only when the host activity is a TaskTabHost; otherwise the count update is
        // dropped.
        if (getActivity() instanceof TaskTabHost) {
            ((TaskTabHost) getActivity()).updateTabCount(index, checkIndex);
        }
    }

    @Override
    public void updateRefreshTime(long serverTime) {
        refreshableListView.setRefreshTime(serverTime);
    }

    @Override
    public void clearOrders() {
        // Empties the adapter and then redraws, so the list shows no rows at once.
        orderAdapter.clear();
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean enable) {
        refreshableListView.setHasMore(enable);
    }

    @Override
    public List<Order> getOrders() {
        // Returns null if no subclass has assigned an adapter yet.
        return orderAdapter != null ? orderAdapter.getData() : null;
    }

    /**
     * Example: orders with ids 11, 12 and 15 give 15; an empty list gives -1, which loadMore
     * passes on.
     */
    private long getLastOrderId() {
        List<Order> orders = orderAdapter.getData();
        return !CollectionUtil.isEmpty(orders) ? orders.get(orders.size() - 1).getId() : -1L;
    }
}
