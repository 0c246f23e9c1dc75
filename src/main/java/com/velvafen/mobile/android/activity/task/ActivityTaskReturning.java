/*
 * Screen listing orders that could not be delivered, built on a presenter that owns the list
 * adapter and the loading logic and calls back through the TaskReturningView methods. onCreate
 * attaches the presenter's adapter to the RecyclerView and sets up SmartRefreshLayout with a pull
 * header and a load-more footer. The presenter then toggles load-more, finishes refresh and
 * load-more, supplies the empty view and opens order details through those callbacks. A logged-out
 * user is sent straight back out of the screen.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.contract.TaskReturningView;
import com.velvafen.mobile.android.activity.task.presenter.TaskReturningPresenter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityTaskReturning extends ImdadaActivity implements TaskReturningView {

  TaskReturningPresenter presenter;
  IDadaApiV2 dadaApiV2;
  IDialogUtil dialogUtil;
  @BindView(R.id.rcv_task_returning)
  RecyclerView rcvTaskReturning;
  @BindView(R.id.srl_task_returning)
  SmartRefreshLayout srlTaskReturning;
  /**
   * Inflated once in initEmptyView and handed to the presenter's adapter through setEmptyView, so
   * the adapter shows it when the list has no rows.
   */
  private View emptyView;
  /**
   * Despite its name this holds the load-more footer; its real-load flag decides whether a
   * load-more gesture actually fetches data.
   */
  private LoadMoreFooter refreshHeader;

  @Override
  public int getLayoutId() {
    return R.layout.activity_task_returning;
  }

  @Override
  protected void injectDependencies() {
    getActivityComponent().inject(this);
    // The presenter is created here rather than injected, and the view is attached at once, so
    // presenter calls made in onCreate can already reach this activity.
    presenter = new TaskReturningPresenter();
    presenter.attachView(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // finish() only schedules the close, so onCreate returns right after it when logged out.
    if (!Transporter.isLogin()) {
      finish();
      return;
    }
    // The order matters: presenter.init runs before initRecyclerView, which takes its adapter from
    // the presenter, and the refresh layout must exist before setRefreshEnabled toggles its
    // load-more.
    setTitle("无法送达订单");
    initEmptyView();
    presenter.init();
    initRecyclerView();
    initRefreshLayout();
    presenter.setRefreshEnabled(true);
  }

  private void initEmptyView() {
    emptyView = View.inflate(this, R.layout.view_empty, null);
    TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
    ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
    tvEmpty.setText(R.string.empty_order);
    ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
  }

  private void initRecyclerView() {
    rcvTaskReturning.setLayoutManager(new LinearLayoutManager(this));
    // Dividers are 10 dp thick with a 6 dp start inset, converted to pixels for the current
    // density, and one is also drawn after the last row.
    DividerItemDecoration itemDecoration = new DividerItemDecoration.Builder(this, DensityUtil.dip2px(this, 10.0F), LinearLayoutManager.VERTICAL)
            .setShowLastDivider(true).setDividerStartInset(DensityUtil.dip2px(this, 6.0F)).build();
    rcvTaskReturning.addItemDecoration(itemDecoration);
    // Fixed size lets RecyclerView skip re-measuring itself when items change, since the list
    // fills its layout slot.
    rcvTaskReturning.setHasFixedSize(true);
    rcvTaskReturning.setAdapter(presenter.getAdapter());
  }

  private void initRefreshLayout() {
    srlTaskReturning.setRefreshHeader(new LoadMoreFooter2(this));
    // A pull-to-refresh only forwards false to the presenter's setRefreshEnabled; what that
    // triggers is up to the presenter.
    srlTaskReturning.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        presenter.setRefreshEnabled(false);
      }
    });
    srlTaskReturning.setReboundDuration(500);
    srlTaskReturning.setEnableAutoLoadMore(false);

    refreshHeader = new LoadMoreFooter(this);
    srlTaskReturning.setRefreshFooter(refreshHeader);
    srlTaskReturning.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // When the footer is not in real-load mode the gesture is closed at once, so the footer
        // does not stay in its loading state with no request behind it.
        if (refreshHeader.isRealLoadRefresh())
          presenter.loadMore();
        else
          srlTaskReturning.finishLoadMore();
      }
    });
    srlTaskReturning.setEnableAutoLoadMore(false);
  }

  @Override
  public void onUserInfoLost() {
    ToastUtils.show("个人信息丢失，请重新登录");
    finish();
  }

  @Override
  public void setRefreshEnabled(boolean enable) {
    // Despite the name, this switches load-more on the footer, not pull-to-refresh.
    srlTaskReturning.setEnableLoadMore(enable);
  }

  @Override
  public void goToOrderDetail(long orderId) {
    OrderOperation.getInstance().detail(getActivity(), orderId);
  }

  @Override
  public void finishLoadMore() {
    srlTaskReturning.finishLoadMore();
  }

  @Override
  public void setRealRefreshEnabled(boolean enable) {
    // Sets the flag that onLoadMore reads to choose between loading more and closing the footer.
    refreshHeader.setRealLoadRefresh(enable);
  }

  @Override
  public void setEmptyView(BaseQuickAdapter orderFinishedAdapter) {
    orderFinishedAdapter.setEmptyView(emptyView);
  }

  @Override
  public void finishRefresh() {
    srlTaskReturning.finishRefresh();
  }
}
