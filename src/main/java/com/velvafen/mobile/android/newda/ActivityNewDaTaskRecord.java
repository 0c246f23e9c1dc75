/*
 * Shows a paged list of orders grouped under date headers, plus a toolbar button whose action
 * depends on a track status held in trackStatusId. onCreate builds the list and asks the presenter
 * for the track status. showOrders and showTrackStatus are the NewDaTaskRecordView methods that
 * put results on screen. The two list listeners call presenter.loadOrders with true or false, and
 * showOrders replaces or appends the adapter rows to match. showTrackStatus writes trackStatusId,
 * the right button reads it, and a StartWorkSuccessEvent reloads it.
 */
package com.velvafen.mobile.android.newda;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.NewDaOrder;
import com.velvafen.mobile.android.pojo.NewDaTrackStatus;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/newda/activity")
public class ActivityNewDaTaskRecord extends ImdadaActivity implements NewDaTaskRecordView {

    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    RecyclerView recyclerView;

    NewDaTaskRecordPresenter presenter;
    NewDaTaskRecordAdapter adapter;
    /**
     * Stays -1 until showTrackStatus stores a value; the right button's switch ignores anything
     * but 0, 1 and 2, so taps before the status arrives do nothing.
     */
    private int trackStatusId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_da_task_record;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList();
        setTitle("新达订单记录");
        addRightButton(R.layout.layout_new_da_right_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 and 2 both start tracking at once, 1 asks for confirmation first, and any
                // other value, including the initial -1, falls through with no action.
                switch (trackStatusId) {
                    case 0:
                    case 2:
                        presenter.startTrack();
                        break;
                    case 1:
                        // ask for confirmation before stopping work for the day
                        showConfirmStopTrackDialog();
                        break;
                }
            }
        });
        refreshLayout.p();
        presenter.loadTrackStatus();
        // Registration is what lets onStartWorkSuccess receive StartWorkSuccessEvent.
        EventBusRegistrar.register(this);
    }

    private void initList() {
        // The empty view is inflated without a parent and handed to the adapter, which shows it in
        // place of rows when the data is empty.
        View empty = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        TextView tvEmpty = (TextView) empty.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) empty.findViewById(R.id.iv_empty);
        tvEmpty.setText("暂无订单记录");
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewDaTaskRecordAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(empty);
        refreshLayout.a(new LoadMoreFooter2(getActivity()));
        refreshLayout.a(new RefreshHeaderView(getActivity()));
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.a() {
            @Override
            public void a(h refreshLayout) {
                // Passing false makes showOrders append the page after the existing rows.
                presenter.loadOrders(false);
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(h refreshLayout) {
                // Passing true makes showOrders replace all rows with the page.
                presenter.loadOrders(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are PinnedHeaderEntity values of two kinds; only those whose data is a
                // NewDaOrder open a detail, so date headers, built from a date string alone, are
                // ignored.
                PinnedHeaderEntity<NewDaOrder, String> item = (PinnedHeaderEntity<NewDaOrder, String>) ActivityNewDaTaskRecord.this.adapter.getItem(position);
                if (item == null) return;
                if (item.getData() instanceof NewDaOrder) {
                    NewDaOrder order = (NewDaOrder)item.getData();
                    if (order != null) {
                        presenter.openOrderDetail(order.getOrder_no());
                    }
                }

            }
        });
    }

    @Override
    public void showOrders(boolean isInitialOrRefresh, List<NewDaOrder> orders) {
        // A null page is handled exactly like an empty one.
        if (orders == null) orders = new ArrayList<>();
        // The flag passed below is true for an empty page or one with fewer than 10 orders: 7
        // orders gives true, 10 gives false.
        boolean isEmpty = CollectionUtil.isEmpty(orders);
        if (isEmpty) {
            refreshLayout.e(true);
        } else {
            refreshLayout.e(orders.size() < 10);
        }
        if (isInitialOrRefresh) {
            refreshLayout.l();
            // Seeding with the first order's own time means buildPinnedItems emits one header for
            // that day and no second one before the first order. For an empty page the 0 is never
            // used, because buildPinnedItems returns an empty list, so the adapter ends up
            // cleared.
            long currentTime = isEmpty ? 0 : orders.get(0).getCreate_time() * 1000;
            adapter.replaceData(buildPinnedItems(orders, currentTime, true));
        }else {
            refreshLayout.m();
            // The new page is compared with the last row on screen, so a header appears only if it
            // starts on a different day. That row is always an order, because every built list
            // ends with one. If the screen or the page is empty, nothing is appended.
            List<PinnedHeaderEntity<NewDaOrder, String>> data = adapter.getData();
            if (!isEmpty && CollectionUtil.isNotEmpty(data)) {
                long currentTime = data.get(data.size() - 1).getData().getCreate_time() * 1000;
                adapter.addData(buildPinnedItems(orders, currentTime, false));
            }
        }
    }

    @Override
    public void showTrackStatus(NewDaTrackStatus trackStatus) {
        TextView tvTrack = (TextView) getToolbar().findViewById(R.id.tv_track);
        ViewVisibilityUtils.show(tvTrack);
        // Stored for the right button's switch in onCreate.
        this.trackStatusId = trackStatus.getTrackStatusId();
        tvTrack.setText(trackStatus.getBtnStrByStatusId());
    }

    /**
     * Turns orders into rows: headers (type 1, carrying the date text) and orders (type 2).
     * currentTime is the millisecond time the first order is compared with. Example: addHeader
     * true, currentTime on day A, orders on days A, A, B gives header A, order, order, header B,
     * order.
     */
    private List<PinnedHeaderEntity<NewDaOrder, String>> buildPinnedItems(List<NewDaOrder> orders, long currentTime, boolean addHeader) {
        List<PinnedHeaderEntity<NewDaOrder, String>> items = new ArrayList<>();

        if (CollectionUtil.isEmpty(orders)) return items;
        // Create times are multiplied by 1000 before reaching Date, so they are read as seconds.
        // Only the day is formatted, so two orders on the same day at different hours compare
        // equal.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        if (addHeader){
            String current = format.format(new Date(currentTime));
            items.add(new PinnedHeaderEntity<NewDaOrder, String>(1, current));
        }

        // insert a date header whenever the day changes
        for (NewDaOrder order : orders){
            long time = order.getCreate_time() * 1000;
            String current = format.format(new Date(time));
            String old = format.format(new Date(currentTime));
            if (!old.equals(current)){
                items.add(new PinnedHeaderEntity<NewDaOrder, String>(1, current));
            }
            // Moves the comparison point to this order, so a header marks each change between
            // neighbouring orders; a day that recurs after another day gets a second header.
            currentTime = order.getCreate_time() * 1000;
            items.add(new PinnedHeaderEntity<NewDaOrder, String>(order, 2));
        }
        return items;
    }

    public void showConfirmStopTrackDialog() {
        MultiDialogView multiDialogView = new MultiDialogView("confirmStopTrack", null
                , "确认收工前，请确保所有当天所有配送任务已完成！", getString(R.string.cancel), null, new String[]{"确认收工"},
                this, MultiDialogView.Style.Alert, 2, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object o, int position) {
                // -1 only dismisses; any other position calls stopTrack, and this listener does
                // not dismiss the dialog itself.
                if (position == -1) {
                    ((MultiDialogView) o).dismiss();
                } else {
                    presenter.stopTrack();
                }

            }
        });
        multiDialogView.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkSuccess(StartWorkSuccessEvent event) {
        presenter.loadTrackStatus();
    }
}
