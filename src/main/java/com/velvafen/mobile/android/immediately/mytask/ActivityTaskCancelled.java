/*
 * Screen listing cancelled orders for a work mode passed in the starting intent. onCreate hands
 * the mode to CancelledTaskPresenter, sets up the RecyclerView with the presenter's adapter, wires
 * pull-to-refresh and load-more on the SmartRefreshLayout, and then loads the first page. The
 * presenter drives the screen back through the CancelledTaskView callbacks, which mostly pass
 * results on to the refresh layout, the load-more footer or the empty view. Pull-to-refresh
 * reloads page one, while load-more asks for the next page only when the footer says more data
 * exists.
 */
package com.velvafen.mobile.android.immediately.mytask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.velvafen.mobile.android.immediately.mytask.contract.CancelledTaskView;
import com.velvafen.mobile.android.immediately.mytask.presenter.CancelledTaskPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.DensityUtils;

public class ActivityTaskCancelled extends ImdadaActivity implements CancelledTaskView {
    /**
     * Filled by getActivityComponent2().inject in initView; onCreate uses it right after
     * super.onCreate, so injection must have happened by then.
     */
    CancelledTaskPresenter presenter;
    @BindView
    RecyclerView rcvTaskCancelled;
    @BindView
    SmartRefreshLayout srlTaskCancelled;
    private View emptyView;
    private LoadMoreFooter loadMoreFooter;

    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title reads "Cancelled orders".
        setTitle("已取消订单");
        // Reads the extra that getStartIntent sets; Bundle.getString gives null for a missing key,
        // and that null is passed on unchanged.
        String workMode = getIntentExtras().getString("workMode");
        this.presenter.setWorkMode(workMode);
        // Runs before the first load, so the presenter's adapter is already attached when page one
        // arrives.
        onFeedbackSent();
        initRefreshLayout();
        // true marks the initial load, while pull-to-refresh passes false; what the flag changes
        // is decided by the presenter.
        this.presenter.loadFirstPage(true);
    }

    private void onFeedbackSent() {
        this.rcvTaskCancelled.setLayoutManager(new LinearLayoutManager(this));
        this.rcvTaskCancelled.setHasFixedSize(true);
        // Divider 10dp thick, drawn on the edges too, with a 6dp margin; on a 3x-density screen
        // that is 30px and 18px.
        this.rcvTaskCancelled.addItemDecoration(new DividerItemDecoration.Builder(this, DensityUtils.dip2px((Context) this, 10.0f), 1).setDrawEdge(true).setMargin(DensityUtils.dip2px((Context) this, 6.0f)).build());
        this.rcvTaskCancelled.setAdapter(this.presenter.getAdapter());
    }

    @Override
    protected int contentView() {
        return R.layout.activity_task_cancelled;
    }

    /**
     * Callers start this screen with this intent so that onCreate finds the workMode extra.
     */
    public static Intent getStartIntent(Activity activity, String workMode) {
        Intent intent = new Intent(activity, ActivityTaskCancelled.class);
        intent.putExtra("workMode", workMode);
        return intent;
    }

    @Override
    public void showOrderDetail(long orderId) {
        OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), orderId);
    }

    @Override
    public void setEmptyView(BaseQuickAdapter adapter) {
        // The empty view is inflated on the first call only and reused on later calls.
        if (this.emptyView == null) {
            this.emptyView = View.inflate(this, R.layout.view_empty, null);
            TextView text = (TextView) this.emptyView.findViewById(R.id.tv_empty);
            ImageView iv = (ImageView) this.emptyView.findViewById(R.id.iv_empty);
            text.setText(R.string.empty_canceled_order);
            iv.setImageResource(R.drawable.icon_empty_no_order);
        }
        adapter.setEmptyView(this.emptyView);
    }

    @Override
    public void onCloseClicked2() {
        // Shows "Personal information lost, please log in again" and closes the screen.
        ToastUtils.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public void onBackClicked() {
        this.srlTaskCancelled.m();
    }

    @Override
    public void onRefreshFinished(boolean isSuccess) {
        this.srlTaskCancelled.c(isSuccess);
    }

    @Override
    public void updateLoadMore(boolean hasNewData) {
        // The footer exists only after initRefreshLayout has run, hence the null check.
        if (this.loadMoreFooter != null) {
            this.loadMoreFooter.setRealLoadRefresh(hasNewData);
        }
    }

    @Override
    public void onCloseClicked() {
        this.srlTaskCancelled.l();
    }

    private void initRefreshLayout() {
        this.srlTaskCancelled.a(new RefreshHeaderView(this));
        // Pull-to-refresh reloads the first page with false, unlike the true passed by the initial
        // load.
        this.srlTaskCancelled.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                ActivityTaskCancelled.this.presenter.loadFirstPage(false);
            }
        });
        this.srlTaskCancelled.d(500);
        this.loadMoreFooter = new LoadMoreFooter(this);
        this.srlTaskCancelled.a(this.loadMoreFooter);
        // Load-more asks for the next page only when updateLoadMore last stored true in the
        // footer; otherwise it calls m() on the layout without making a request.
        this.srlTaskCancelled.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                if (ActivityTaskCancelled.this.loadMoreFooter.isRealLoadRefresh()) {
                    ActivityTaskCancelled.this.presenter.loadNextPage();
                    return;
                }
                ActivityTaskCancelled.this.srlTaskCancelled.m();
            }
        });
        this.srlTaskCancelled.b(false);
    }
}
