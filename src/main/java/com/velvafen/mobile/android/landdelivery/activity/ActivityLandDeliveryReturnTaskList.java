/*
 * Lists orders for a logged-in user, with a ReturnTaskListPresenter owning the list adapter and
 * the task requests. onCreate builds the empty view, initializes the presenter, attaches its
 * adapter to the RecyclerView, configures the refresh layout, then requests a first refresh. The
 * presenter reports back through the ReturnTaskListView methods at the end, which update the
 * refresh layout and footer, install the empty view, open an order's detail, or close the screen
 * on expired login.
 */
package com.velvafen.mobile.android.landdelivery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.landdelivery.contract.ReturnTaskListView;
import com.velvafen.mobile.android.landdelivery.presenter.ReturnTaskListPresenter;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityLandDeliveryReturnTaskList extends ImdadaActivity implements ReturnTaskListView {
    @Inject ReturnTaskListPresenter presenter;
    /**
     * Both views are assigned from the layout by ActivityLandDeliveryReturnTaskList_ViewBinding
     * and set back to null by its unbind.
     */
    @BindView(R.id.rcv_task_returning) RecyclerView rcvTaskReturning;
    @BindView(R.id.srl_task_returning) SmartRefreshLayout srlTaskReturning;
    /**
     * Inflated once in initEmptyView and handed to the adapter by showEmptyView, so it is null
     * until initEmptyView has run.
     */
    private View emptyView;
    /**
     * Created in initRefresh and null before it; setRefreshLoading writes its real-load flag,
     * which the callback registered at the end of initRefresh reads to choose between
     * presenter.loadMoreTasks(false) and m().
     */
    private LoadMoreFooter footer;

    @Override protected int getLayoutId() {
        return R.layout.activity_task_returning;
    }

    @Override protected void injectDependencies() {
        getAppComponent().inject(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Transporter.isLogin()) {
            finish();
        }
        setTitle("无法送达订单");
        initEmptyView();
        presenter.init();
        initRecyclerView();
        initRefresh();
        // The first request passes true, while the callback registered in initRefresh passes false
        // for later refreshes.
        presenter.refreshTasks(true);
    }

    private void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvEmpty.setText(R.string.empty_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    private void initRecyclerView() {
        rcvTaskReturning.setLayoutManager(
                new LinearLayoutManager(this));
        // The 10dp spacing and 6dp margin are converted to pixels for the device density by
        // DensityUtil.dip2px, and the last item also gets a divider.
        DividerItemDecoration decoration = new DividerItemDecoration
                .Builder(this, DensityUtil.dip2px((Context) this, 10.0F), 1)
                .setShowLastDivider(true)
                .setMargin(DensityUtil.dip2px((Context) this, 6.0F))
                .build();
        rcvTaskReturning.addItemDecoration(decoration);
        // Tells RecyclerView that adapter changes do not resize the RecyclerView itself, so it can
        // skip a full relayout on item changes.
        rcvTaskReturning.setHasFixedSize(true);
        rcvTaskReturning.setAdapter(presenter.getAdapter());
    }

    private void initRefresh() {
        srlTaskReturning.a(new LoadMoreFooter2(this));
        srlTaskReturning.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                presenter.refreshTasks(false);
            }
        });
        srlTaskReturning.d(500);
        srlTaskReturning.b(false);
        footer = new LoadMoreFooter(this);
        srlTaskReturning.a(footer);
        srlTaskReturning.a(new com.scwang.smartrefresh.layout.d.a() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                // Only request the next page when the footer is in real loading mode
                if (footer.isRealLoadRefresh()) {
                    presenter.loadMoreTasks(false);
                } else {
                    // Without the real-load flag no page is requested; the callback calls the same
                    // m() that finishLoadMore uses.
                    srlTaskReturning.m();
                }
            }
        });
        srlTaskReturning.b(false);
    }

    @Override
    public void onLoginExpired() {
        ToastUtils.showShort("个人信息丢失，请重新登录");
        finish();
    }

    @Override public void openTaskDetail(long orderId) {
        OrderOperation.getInstance().detail(getActivity(), orderId);
    }

    @Override public void finishRefresh() {
        srlTaskReturning.l();
    }

    @Override public void setRefreshLoading(boolean b) {
        // Sets the flag read by the callback at the end of initRefresh; false makes later calls of
        // that callback skip presenter.loadMoreTasks.
        footer.setRealLoadRefresh(b);
    }

    @Override public void showEmptyView(BaseQuickAdapter adapter) {
        // Passes the view built in initEmptyView; BaseQuickAdapter shows it when its data list is
        // empty.
        adapter.setEmptyView(emptyView);
    }

    @Override public void finishLoadMore() {
        srlTaskReturning.m();
    }
}
