/*
 * Shows a paged list of cancelled tasks for the work mode passed in through the launching Intent.
 * CancelledTaskPresenter owns the adapter and the data. The activity sets up the RecyclerView and
 * the SmartRefreshLayout, and implements the CancelledTaskView callbacks the presenter uses to end
 * refreshes, show the empty state, open an order or close on an expired login. Load-more requests
 * reach the presenter only while the RefreshStateHelper flag, which the presenter sets through
 * setRealLoadRefresh, allows them.
 */
package com.velvafen.mobile.delivery.immediately.mytask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.velvafen.mobile.delivery.immediately.mytask.contract.CancelledTaskView;
import com.velvafen.mobile.delivery.immediately.mytask.presenter.CancelledTaskPresenter;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperator;
import com.velvafen.mobile.delivery.view.RefreshHeaderListener;
import com.velvafen.mobile.delivery.view.RefreshStateHelper;
import com.velvafen.mobile.delivery.view.recyclerview.decoration.RecyclerDividerBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.tools.DimenUtil;
import com.pelbeza.commons.view.DDToast;

public class ActivityTaskCancelled extends BaseActivity implements CancelledTaskView {

    /**
     * The extra key "workMode" must match the key onCreate reads back. If the activity is started
     * without this intent, onCreate reads null for the work mode.
     */
    public static Intent createIntent(Activity activity, String workMode) {
        Intent i = new Intent(activity, ActivityTaskCancelled.class);
        i.putExtra("workMode", workMode);
        return i;
    }

    /**
     * onCreate uses the presenter right after super.onCreate, so injection through initInjector
     * must have happened by then.
     */
    @Inject
    CancelledTaskPresenter presenter;
    @BindView(R.id.rcv_task_cancelled)
    RecyclerView rcvTaskCancelled;
    @BindView(R.id.srl_task_cancelled)
    SmartRefreshLayout srlTaskCancelled;

    private View emptyView;
    /**
     * Stays null until initSmartRefresh runs, which is why setRealLoadRefresh checks it before
     * use.
     */
    private RefreshStateHelper refreshHelper;

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_cancelled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The work mode is handed over before the first load, and the adapter
        // is attached before refresh(true) so results have a list to land in. The first load
        // passes true, while a pull-to-refresh passes false.
        super.onCreate(savedInstanceState);
        setTitle("已取消订单");
        String workMode = getIntentExtras().getString("workMode");
        presenter.setWorkMode(workMode);
        initRecyclerView();
        initSmartRefresh();
        presenter.refresh(true);
    }

    private void initRecyclerView() {
        rcvTaskCancelled.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskCancelled.setHasFixedSize(true);

        // The divider sizes of 10 and 6 are passed through DimenUtil.dp2px, not used as raw pixel
        // values.
        rcvTaskCancelled.addItemDecoration(new RecyclerDividerBuilder(this, DimenUtil.dp2px((Context) this, 10f), 1)
                .setShowLastDivider(true)
                .setDividerPadding(DimenUtil.dp2px((Context) this, 6f))
                .build());

        // The adapter belongs to the presenter; the activity only attaches it here and receives it
        // again in showEmptyView.
        rcvTaskCancelled.setAdapter(presenter.getAdapter());
    }

    private void initSmartRefresh() {
        srlTaskCancelled.a(new RefreshHeaderListener(this));
        srlTaskCancelled.a(new com.scwang.smartrefresh.layout.e.c_2() {
            // A pull gesture reloads through the same presenter method as the first load, but with
            // false.
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                presenter.refresh(false);
            }
        });
        srlTaskCancelled.d(500);
        refreshHelper = new RefreshStateHelper(this);
        srlTaskCancelled.a(refreshHelper);
        // The RefreshStateHelper registered just above supplies the flag that this load-more
        // listener checks.
        srlTaskCancelled.a(new com.scwang.smartrefresh.layout.e.a() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                // Only load the next page when the footer allows it; otherwise just close the footer
                if (refreshHelper.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    srlTaskCancelled.m();
                }
            }
        });
        srlTaskCancelled.c(false);
    }

    @Override
    public void openOrder(long orderId) {
        OrderOperator.getInstance().showOrderDetail(getActivity(), orderId);
    }

    @Override
    public void onLoginExpired() {
        DDToast.show("个人信息丢失，请重新登录");
        finish();
    }

    /**
     * The boolean overload of d, distinct from the d(500) call made during setup.
     */
    @Override
    public void setRefreshEnabled(boolean refresh) {
        srlTaskCancelled.d(refresh);
    }

    @Override
    public void finishRefresh() {
        srlTaskCancelled.l();
    }

    /**
     * The empty view is inflated on the first call only; later calls hand the same view to the
     * adapter again.
     */
    @Override
    public void showEmptyView(BaseQuickAdapter adapter) {
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.view_empty, null);
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
            ImageView ivEmpty= (ImageView) emptyView.findViewById(R.id.iv_empty);
            tvEmpty.setText(R.string.empty_canceled_order);
            ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        }
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void finishLoadMore() {
        srlTaskCancelled.m();
    }

    /**
     * A call that arrives before initSmartRefresh has run is dropped, not applied later.
     */
    @Override
    public void setRealLoadRefresh(boolean successRefresh) {
        if (refreshHelper!= null) {
            refreshHelper.setRealLoadRefresh(successRefresh);
        }
    }
}
