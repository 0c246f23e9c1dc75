/*
 * Shows orders in a pull-to-refresh, load-more list and leaves the loading to MyTaskListPresenter,
 * which answers through the MyTaskListView methods. A subclass must set adapter in onCreate.
 * onViewCreated then passes the fragment arguments to the presenter, wires the list listeners, the
 * adapter and the exposure tracker, and starts the first refresh. onActivityCreated adds a hidden
 * 64dp footer spacer, which onRequestComplete shows once no more pages remain. Results come back
 * through showOrders, appendOrders, showEmpty and onRequestComplete, and notifyImmediateHelper
 * gives the tracker the adapter's current data.
 */
package com.velvafen.mobile.android.fragment.task;

import com.velvafen.mobile.android.server.IDadaApiV2;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.fragment.VisibilityAware;
import com.velvafen.mobile.android.immediately.ExposureTracker;
import com.velvafen.mobile.android.listener.ExposureScrollListener;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import java.util.List;

import javax.inject.Inject;

public class FragmentMyTaskListBase extends BaseMvpFragment implements VisibilityAware,
        MyTaskListView {

    /**
     * Left unset here and assigned by each subclass in onCreate; initListView uses it, and
     * getOrders returns null while it is unset.
     */
    protected HolderAdapter<Order> adapter;
    @BindView(R.id.task_pull_list) OverScrollListView refreshableListView;
    @Inject MyTaskListPresenter presenter;
    IDadaApiV2 dadaApiV2;
    @BindView(R.id.ll_empty) View vEmpty;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    @BindView(R.id.iv_empty) ImageView ivEmpty;
    /**
     * Passed to every presenter load call; in this class only resetNeedRefresh writes it, setting
     * it back to false.
     */
    private boolean needRefresh = false;
    /**
     * Created in initListView during onViewCreated, which runs before onResume calls resume on it.
     */
    private ExposureTracker immediateHelper;

    /**
     * Spacer list footer, shown only after a request reports that no more pages remain.
     */
    Space footerSpace;

    @Override public int getLayoutId() {
        return R.layout.fragment_tab_task_my;
    }

    @Override protected void injectDependencies() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
        // Replaces the injected instance with a new presenter and attaches this fragment as its
        // view, so that calls from onViewCreated and later reach a presenter with a view.
        presenter = new MyTaskListPresenter();
        presenter.attachView(this);
    }

    @Override public void onResume() {
        super.onResume();
        immediateHelper.resume();
    }

    @Override protected boolean shouldPreload() {
        return false;
    }

    @Override public void refreshList() {
        // Does nothing until the view exists; after that the presenter gets the fragment's current
        // visibility.
        if(isViewCreated()) {
            presenter.onVisibilityChanged(isVisible());
        }
    }

    @Override public void loadMore() {
        if(isViewCreated()) {
            presenter.loadOrders(needRefresh);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments reach the presenter before initListView, whose last step asks the presenter
        // for the first refresh.
        presenter.setArguments(getArguments());
        initListView();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        footerSpace = new Space(getActivity());
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
        // The spacer height is 64dp, converted to pixels for the screen density by DensityUtil.
        layoutParams.height = DensityUtil.dip2px(getActivity(), 64.0F);
        footerSpace.setLayoutParams(layoutParams);
        footerSpace.setVisibility(View.GONE);
        // Added with no data and as not selectable, so taps on the spacer start nothing.
        refreshableListView.addFooterView(footerSpace, null, false);
    }

    private void initListView() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View headerView = layoutInflater.inflate(R.layout.list_header, null);
        View loadMoreView = layoutInflater.inflate(R.layout.list_footer_delivery, null);
        refreshableListView.setPullToRefreshHeaderView(headerView);
        refreshableListView.setPullToLoadMoreFooterView(loadMoreView);
        refreshableListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override public void onRefresh(Object param, MotionEvent ev) {
                // A pull-to-refresh asks for a refresh with false as the first argument, unlike
                // the first load in initListView, which passes the fragment's visibility hint.
                presenter.refreshOrders(false, needRefresh);
            }
        });
        refreshableListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                presenter.loadMoreOrders();
            }
        });
        refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Click positions count the pull-to-refresh header rows, so these are subtracted.
                // With one header, position 3 becomes data index 2. The range check drops taps on
                // the header and the footers.
                int index = i - refreshableListView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getData().size()) {
                    Order order = adapter.getItem(index);
                    OrderOperation.getInstance().detail(getActivity(), order, -1L, "");
                }
            }
        });
        refreshableListView.setAdapter(adapter);
        // Built after setAdapter over the adapter's current data list; notifyImmediateHelper later
        // gives it fresh data.
        immediateHelper = new ExposureTracker(refreshableListView, adapter.getData(), 1);
        refreshableListView.setOnScrollListener(new ExposureScrollListener(immediateHelper));
        // First load; the first argument is whether the fragment is currently marked visible to
        // the user.
        presenter.refreshOrders(getUserVisibleHint(), needRefresh);
    }

    @Override public void resetNeedRefresh() {
        needRefresh = false;
    }

    @Override public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override public void showEmpty(boolean isShow) {
        ViewVisibilityUtils.setVisible(vEmpty, isShow);
    }

    /**
     * Stamps the refresh time, ends any load-more in progress and replaces the whole adapter list
     * with orders.
     */
    @Override public void showOrders(List<Order> orders, long lastUpdateTime) {
        refreshableListView.setRefreshTime(lastUpdateTime);
        refreshableListView.finishLoadMore();
        adapter.setData(orders);
    }

    @Override protected void onVisibleToUser() {
        presenter.loadOrders(needRefresh);
    }

    @Override public void appendOrders(List<Order> orders) {
        adapter.addData(orders);
    }

    @Override public void notifyImmediateHelper() {
        // Posted to the main handler so the tracker reads the adapter data in a later main-thread
        // message. The null check covers a call that comes before initListView has created the
        // tracker.
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override public void run() {
                if (immediateHelper != null) {
                    immediateHelper.setData(adapter.getData());
                    immediateHelper.setActive(true);
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh. The spacer is shown only when hasMore is false, so it appears at
     * the end of the last page.
     */
    @Override public void onRequestComplete(boolean hasMore) {
        refreshableListView.finishRefresh();
        refreshableListView.setHasMore(hasMore);
        footerSpace.setVisibility(hasMore ? View.GONE : View.VISIBLE);
    }

    @Override public void updateTabCount(int tabIndex, int count) {
        // Only a host activity that implements TaskTabHost receives the count; any other host is
        // ignored.
        if(getActivity() instanceof TaskTabHost) {
            ((TaskTabHost)getActivity()).updateTabCount(tabIndex, count);
        }
    }

    @Override public void setLastUpdateTime(long lastUpdateTime) {
        refreshableListView.setRefreshTime(lastUpdateTime);
    }

    @Override public List<Order> getOrders() {
        return adapter != null ? adapter.getData() : null;
    }

    /**
     * The order buttons of the task list items: the hosting activity picks up, reports arrival
     * and finishes the order for the item's current process step.
     */
    public interface OrderAction {
        void pickUp(Order order, int orderProcessNum);

        void arrive(Order order);

        void finish(Order order, int orderProcessNum);
    }
}
