/*
 * Shows land-delivery tasks that could not be delivered, in a paged pull-to-refresh list backed by
 * the injected presenter's adapter. onCreate first checks the login state. A logged-in rider gets
 * the title, empty view, a counts request, the list and refresh wiring and the first task load.
 * Otherwise the activity closes at once with none of that set up. After that the presenter drives
 * the screen through the view methods for the empty view, load-more state, ending refresh and
 * opening an order.
 */
package com.velvafen.mobile.android.land.mytask;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import javax.inject.Inject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryReturnTaskListPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

/**
 * 陆地配送无法送达订单列表
 */
public class ActivityLandDeliveryReturnTaskList extends ImdadaActivity implements LandDeliveryTaskContract.LandDeliveryReturnTaskView {

    @BindView(R.id.rcv_task_returning) RecyclerView rcvTaskReturning;
    @BindView(R.id.srl_task_returning) SmartRefreshLayout srlTaskReturning;
    /**
     * Injected in initView; onCreate's body uses it only after that has happened.
     */
    @Inject LandDeliveryReturnTaskListPresenter presenter;

    private View emptyView;
    /**
     * Created in setupRefresh, on the logged-in path only. Its canLoadMore state controls whether
     * a pull-up asks the presenter for more.
     */
    private LoadMoreFooter loadMoreFooter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_task_returning;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login gate: without a logged-in transporter, no view setup or loading happens and the
        // screen finishes right away.
        if (Transporter.isLogin()) {
            setTitle("无法送达订单");

            setupEmptyView();
            // Counts are requested before the list is wired, separately from the task page load
            // below.
            presenter.loadCounts();
            setupRecyclerView();
            setupRefresh();

            // The first load passes true, while pull-to-refresh passes false to the same method.
            presenter.loadTasks(true);

        } else {
            finish();
        }
    }

    private void setupEmptyView() {
        // Built before any load starts, so the view is ready when the presenter asks for it
        // through setAdapterEmptyView.
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvNull = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivNull = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvNull.setText(R.string.empty_order);
        ivNull.setImageResource(R.drawable.icon_empty_no_order);
    }

    private void setupRecyclerView() {
        rcvTaskReturning.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 10dp divider with a 6dp margin, converted to pixels for the screen density, and
        // also draws one below the last row.
        rcvTaskReturning.addItemDecoration(new DividerItemDecoration.Builder(this, DensityUtils.dp2px(this, 10.0F), 1)
                .showLastDivider(true)
                .setMargin(DensityUtils.dp2px(this, 6.0F))
                .build());
        rcvTaskReturning.setHasFixedSize(true);
        rcvTaskReturning.setAdapter(presenter.getAdapter());
    }

    private void setupRefresh() {
        srlTaskReturning.setRefreshHeader(new RefreshHeaderView(ActivityLandDeliveryReturnTaskList.this));
        srlTaskReturning.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ActivityLandDeliveryReturnTaskList.this.presenter.loadTasks(false);
            }
        });
        srlTaskReturning.d(500);
        srlTaskReturning.b(false);
        loadMoreFooter = new LoadMoreFooter(ActivityLandDeliveryReturnTaskList.this);
        srlTaskReturning.setRefreshFooter(loadMoreFooter);
        // Pull-up handler: the presenter is asked for the next page only while the footer allows
        // more. Otherwise the layout's m() is called and no request is made.
        srlTaskReturning.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                if (loadMoreFooter.canLoadMore()) {
                    ActivityLandDeliveryReturnTaskList.this.presenter.loadMoreTasks(false);
                } else {
                    srlTaskReturning.m();
                }
            }
        });
        srlTaskReturning.b(false);
    }

    @Override
    public void onCloseClicked2() {
        // Shows a re-login toast and closes the screen.
        ToastUtils.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public void startOrderOperation(long taskId) {
        // Hands this activity and the tapped task's id to the shared OrderOperationPresenter
        // singleton.
        OrderOperationPresenter.getInstance().startOrderOperation(getActivity(), taskId);
    }

    @Override
    public void onCloseClicked() {
        srlTaskReturning.l();
    }

    @Override
    public void setLoadRefresh(boolean isLoadMore) {
        // Depends on setupRefresh having run, which happens only on the logged-in path of
        // onCreate.
        loadMoreFooter.setRealLoadRefresh(isLoadMore);
    }

    @Override
    public void setAdapterEmptyView(BaseQuickAdapter adapter) {
        // Like the footer, emptyView is set only on the logged-in path of onCreate.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onBackClicked() {
        srlTaskReturning.m();
    }
}
