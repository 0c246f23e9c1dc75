/*
 * Lists the user's order records as a date-grouped list with pull-to-refresh and load-more.
 * onCreate sets up the list, the empty view and the listeners, then calls autoRefresh; the refresh
 * listener calls presenter.loadOrders(true), and load-more calls loadOrders(false). The presenter
 * answers through renderOrders, which either replaces the list or appends to it. buildItems turns
 * each page into rows, putting a date header (type 1) before the first order of each day and
 * wrapping each order as a type 2 row. Tapping an order row asks the presenter to open that
 * order's detail.
 */
package com.velvafen.mobile.android.land.newda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.land.newda.adapter.NewDaTaskRecordAdapter;
import com.velvafen.mobile.android.land.newda.contract.NewDaTaskRecordView;
import com.velvafen.mobile.android.land.newda.presenter.NewDaTaskRecordPresenter;
import com.velvafen.mobile.android.pojo.NewDaOrder;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.tools.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@Route(
        path = "/newda/activity"
)
public class ActivityNewDaTaskRecord extends ImdadaActivity implements NewDaTaskRecordView {
    @Inject
    NewDaTaskRecordPresenter presenter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    NewDaTaskRecordAdapter adapter;
    private int lastPosition = -1;

    @Override
    protected void initView() {
        super.initView();
        // Dagger fills presenter here; it must be set before any listener calls loadOrders.
        getActivityComponent2().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are set up before refreshLayout.autoRefresh() starts the first load,
        // because that load fires the refresh listener.
        onCloseClicked2();
        setTitle("星途订单记录");
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_da_task_record;
    }

    private void onCloseClicked2() {
        // The adapter shows this view in place of rows when it holds no data.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty);
        emptyText.setText("暂无订单记录");
        emptyIcon.setImageResource(R.drawable.icon_empty_no_order);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewDaTaskRecordAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(emptyView);

        refreshLayout.setRefreshHeader(new RefreshHeaderView(getActivity()));
        refreshLayout.setRefreshFooter(new LoadMoreFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false tells the presenter to load the next page; renderOrders then receives
                // mineIsEmpty false and appends.
                presenter.loadOrders(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true reloads from the start; renderOrders then receives mineIsEmpty true and
                // replaces the list.
                presenter.loadOrders(true);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Date header rows carry no order, so the checks below make taps on them do
                // nothing.
                PinnedHeaderEntity<NewDaOrder, String> orderPinnedHeaderEntity = (PinnedHeaderEntity<NewDaOrder, String>) ActivityNewDaTaskRecord.this.adapter.getItem(position);
                if (orderPinnedHeaderEntity != null && orderPinnedHeaderEntity.getData() instanceof NewDaOrder) {
                    NewDaOrder order = orderPinnedHeaderEntity.getData();
                    if (order != null) {
                        presenter.openOrderDetail(order.getOrder_id());
                    }
                }
            }
        });
    }

    @Override
    public void renderOrders(boolean mineIsEmpty, List<NewDaOrder> orders) {
        if (orders == null) {
            orders = new ArrayList<NewDaOrder>();
        }
        boolean dataEmpty = CollectionUtils.isEmpty(orders);

        if (dataEmpty) {
            refreshLayout.setNoMoreData(true);
        } else {
            // Ten is taken as the full page size: 7 orders turns off load-more, while 10 keeps it
            // on.
            refreshLayout.setNoMoreData(orders.size() < 10);
        }

        if (mineIsEmpty) {
            refreshLayout.finishRefresh();
            long upLimitTime = 0l;
            if (!dataEmpty) {
                // create_time is in seconds and is turned into milliseconds. Taking the first
                // order's time makes the opening header show that order's date, and buildItems
                // adds no second header for it.
                upLimitTime = orders.get(0).getCreate_time() * 1000l;
            }
            adapter.replaceData(buildItems(orders, upLimitTime, true));
        } else {
            refreshLayout.finishLoadMore();
            List<PinnedHeaderEntity<NewDaOrder, String>> currentList = adapter.getData();
            // An empty page, or a list with nothing to follow, only ends the load-more animation.
            if (dataEmpty || !CollectionUtils.isNotEmpty(currentList)) {
                return;
            }
            // The last row is always an order, because buildItems only adds a header right before
            // an order. Using its time means the new page gets a header only if it starts on
            // another day.
            NewDaOrder lastOrder = currentList.get(currentList.size() - 1).getData();
            adapter.addData(buildItems(orders, lastOrder.getCreate_time() * 1000l, false));
        }
    }


    /**
     * The date of upLimitTime is compared with each order's date to decide whether a header is
     * needed, and upLimitTime then becomes that order's time. Example with isMine true and orders
     * on day A, day A, day B: header A, order, order, header B, order. With isMine false, a page
     * that continues the previous last day gets no leading header.
     */
    private List<PinnedHeaderEntity<NewDaOrder, String>> buildItems(List<NewDaOrder> orders, long upLimitTime, boolean isMine) {
        List<PinnedHeaderEntity<NewDaOrder, String>> itemInfos = new ArrayList<>();
        if (CollectionUtils.isEmpty(orders)) {
            return itemInfos;
        }
        // The format uses the device's default time zone, so the day boundaries between groups
        // follow the device's local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        if (isMine) {
            String createDate = simpleDateFormat.format(new Date(upLimitTime));
            itemInfos.add(new PinnedHeaderEntity<NewDaOrder, String>(1, createDate));
        }
        for (NewDaOrder order : orders) {
            String createDate = simpleDateFormat.format(new Date(order.getCreate_time() * 1000l));
            String prevDate = simpleDateFormat.format(new Date(upLimitTime));
            if (!prevDate.equals(createDate)) {
                itemInfos.add(new PinnedHeaderEntity<NewDaOrder, String>(1, createDate));
            }
            upLimitTime = order.getCreate_time() * 1000l;
            itemInfos.add(new PinnedHeaderEntity<NewDaOrder, String>(order, 2));
        }
        return itemInfos;
    }

}
