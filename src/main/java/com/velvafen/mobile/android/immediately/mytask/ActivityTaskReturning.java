/*
 * Screen listing orders that could not be delivered, shown only to a logged-in user and closed at
 * once otherwise. onCreate builds the empty view, initialises ReturningTaskPresenter, attaches its
 * adapter to the RecyclerView, wires pull-to-refresh and load-more, and loads the first page. The
 * presenter calls back through ReturningTaskView to end refreshes, set the footer's more-data
 * flag, attach the empty view and open order details. Unlike the cancelled and finished screens,
 * it takes no work mode from the intent.
 */
package com.velvafen.mobile.android.immediately.mytask;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.immediately.mytask.contract.ReturningTaskView;
import com.velvafen.mobile.android.immediately.mytask.presenter.ReturningTaskPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.DensityUtils;

public class ActivityTaskReturning extends ImdadaActivity implements ReturningTaskView {
    /**
     * Filled in initView through getActivityComponent2().inject; it is not touched when the
     * logged-out path finishes early.
     */
    ReturningTaskPresenter presenter;
    @BindView
    RecyclerView rcvTaskReturning;
    @BindView
    SmartRefreshLayout srlTaskReturning;
    private View emptyView;
    private LoadMoreFooter loadMoreFooter;

    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return by itself, so onCreate returns right after it when logged out.
        if (!Transporter.isLogin()) {
            finish();
            return;
        }
        // The title reads "Orders that cannot be delivered".
        setTitle("无法送达订单");
        onFeedbackSent();
        // init runs before initRecyclerView, so the adapter is fetched only after the presenter
        // has been set up.
        this.presenter.init();
        initRecyclerView();
        initRefreshLayout();
        // The initial load passes true, while pull-to-refresh passes false.
        this.presenter.loadFirstPage(true);
    }

    private void onFeedbackSent() {
        // Inflated once here and reused by every setEmptyView call.
        this.emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView text = (TextView) this.emptyView.findViewById(R.id.tv_empty);
        ImageView iv = (ImageView) this.emptyView.findViewById(R.id.iv_empty);
        text.setText(R.string.empty_order);
        iv.setImageResource(R.drawable.icon_empty_no_order);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_task_returning;
    }

    @Override
    public void onRefreshFinished(boolean isSuccess) {
        this.srlTaskReturning.c(isSuccess);
    }

    @Override
    public void showOrderDetail(long orderId) {
        OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), orderId);
    }

    @Override
    public void onCloseClicked2() {
        // Shows "Personal information lost, please log in again", then closes the screen.
        ToastUtils.show("个人信息丢失，请重新登录");
        finish();
    }

    private void initRecyclerView() {
        this.rcvTaskReturning.setLayoutManager(new LinearLayoutManager(this));
        // A 10dp divider drawn on the edges with a 6dp margin, the same as on the cancelled-orders
        // screen.
        this.rcvTaskReturning.addItemDecoration(new DividerItemDecoration.Builder(this, DensityUtils.dip2px((Context) this, 10.0f), 1).setDrawEdge(true).setMargin(DensityUtils.dip2px((Context) this, 6.0f)).build());
        this.rcvTaskReturning.setHasFixedSize(true);
        this.rcvTaskReturning.setAdapter(this.presenter.getAdapter());
    }

    @Override
    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(this.emptyView);
    }

    @Override
    public void onBackClicked() {
        this.srlTaskReturning.m();
    }

    private void initRefreshLayout() {
        this.srlTaskReturning.a(new RefreshHeaderView(this));
        this.srlTaskReturning.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                ActivityTaskReturning.this.presenter.loadFirstPage(false);
            }
        });
        this.srlTaskReturning.d(500);
        this.srlTaskReturning.b(false);
        this.loadMoreFooter = new LoadMoreFooter(this);
        this.srlTaskReturning.a(this.loadMoreFooter);
        // The next page is requested only when updateLoadMore last stored true; otherwise m() is
        // called on the layout without a request.
        this.srlTaskReturning.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                if (ActivityTaskReturning.this.loadMoreFooter.isRealLoadRefresh()) {
                    ActivityTaskReturning.this.presenter.loadNextPage();
                    return;
                }
                ActivityTaskReturning.this.srlTaskReturning.m();
            }
        });
        this.srlTaskReturning.b(false);
    }

    @Override
    public void updateLoadMore(boolean hasNewData) {
        // The footer is null on the logged-out path, where onCreate returns before
        // initRefreshLayout runs.
        this.loadMoreFooter.setRealLoadRefresh(hasNewData);
    }

    @Override
    public void onCloseClicked() {
        this.srlTaskReturning.l();
    }
}
