/*
 * Shows a paged list of returning tasks, for a logged-in user only; if no user is logged in, the
 * screen closes at once. ReturningTaskPresenter owns the adapter and the data, and it takes no
 * work mode, unlike the other task screens. The activity builds the empty view, the RecyclerView
 * and the SmartRefreshLayout, then serves the ReturningTaskView callbacks for refresh state, the
 * empty view, opening an order and an expired login. Load-more is gated by a RefreshStateHelper
 * flag that the presenter sets.
 */
package com.velvafen.mobile.delivery.immediately.mytask;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.immediately.mytask.contract.ReturningTaskView;
import com.velvafen.mobile.delivery.immediately.mytask.presenter.ReturningTaskPresenter;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperator;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.RefreshHeaderListener;
import com.velvafen.mobile.delivery.view.RefreshStateHelper;
import com.velvafen.mobile.delivery.view.recyclerview.decoration.RecyclerDividerBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.tools.DimenUtil;
import com.pelbeza.commons.view.DDToast;

/**
 * Not given a createIntent factory like the other task screens, so it is started without extras.
 */
public class ActivityTaskReturning extends BaseActivity implements ReturningTaskView {

    @Inject
    ReturningTaskPresenter presenter;
    @BindView(R.id.rcv_task_returning)
    RecyclerView rcvTaskReturning;
    @BindView(R.id.srl_task_returning)
    SmartRefreshLayout srlTaskReturning;
    /**
     * Both fields stay null when onCreate exits early for a logged-out user, because the steps
     * that set them never run.
     */
    private View emptyView;
    private RefreshStateHelper refreshHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_returning;
    }

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so onCreate returns right after it when the
        // user is not logged in.
        if (!Transporter.isLogin()) {
            finish();
            return;
        }
        // presenter.init runs before initRecyclerView so the adapter can be fetched afterwards.
        // The first load passes true, while a pull-to-refresh passes false.
        setTitle("无法送达订单");
        initEmptyView();
        presenter.init();
        initRecyclerView();
        initSmartRefresh();
        presenter.refresh(true);
    }

    /**
     * Built eagerly, so showEmptyView has a view ready from the first load on.
     */
    private void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty= (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvEmpty.setText(R.string.empty_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    private void initRecyclerView() {
        rcvTaskReturning.setLayoutManager(new LinearLayoutManager(this));

        rcvTaskReturning.addItemDecoration(new RecyclerDividerBuilder(this, DimenUtil.dp2px((Context) this, 10f), 1)
                .setShowLastDivider(true)
                .setDividerPadding(DimenUtil.dp2px((Context) this, 6f))
                .build());

        rcvTaskReturning.setHasFixedSize(true);
        rcvTaskReturning.setAdapter(presenter.getAdapter());
    }

    private void initSmartRefresh() {
        srlTaskReturning.a(new RefreshHeaderListener(this));
        // A pull gesture reloads through the same presenter method as the first load, but with
        // false.
        srlTaskReturning.a(new com.scwang.smartrefresh.layout.e.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                presenter.refresh(false);
            }
        });
        srlTaskReturning.d(500);
        srlTaskReturning.c(false);
        refreshHelper = new RefreshStateHelper(this);
        srlTaskReturning.a(refreshHelper);
        // The RefreshStateHelper registered just above supplies the flag that this load-more
        // listener checks.
        srlTaskReturning.a(new com.scwang.smartrefresh.layout.e.a() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                // Only load the next page when the footer allows it; otherwise just close the footer
                if (refreshHelper.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    srlTaskReturning.m();
                }
            }
        });
        srlTaskReturning.c(false);
    }

    /**
     * Shows a toast and closes the screen, so the user must log in again before reopening it.
     */
    @Override
    public void onLoginExpired() {
        DDToast.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public void setRefreshEnabled(boolean refresh) {
        srlTaskReturning.d(refresh);
    }

    @Override
    public void openOrder(long orderId) {
        OrderOperator.getInstance().showOrderDetail(getActivity(), orderId);
    }

    @Override
    public void finishRefresh() {
        srlTaskReturning.l();
    }

    /**
     * Depends on refreshHelper having been created in initSmartRefresh during onCreate.
     */
    @Override
    public void setRealLoadRefresh(boolean successRefresh) {
        refreshHelper.setRealLoadRefresh(successRefresh);
    }

    @Override
    public void showEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void finishLoadMore() {
        srlTaskReturning.m();
    }
}
