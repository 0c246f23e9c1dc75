/*
 * Shows a list of order-access records with used and remaining counts, backed by the injected
 * presenter, which owns the list adapter and calls back into this view. onCreate keeps a fixed
 * order: the optional notice, then the empty view, the summary request, the list, the refresh
 * layout, and last the first refresh. Pull-to-refresh and load-more gestures go to the presenter.
 * The presenter reports back through finishRefreshing, finishLoadMore, showOrderCounts,
 * showEmptyView and setToolbarScrollEnabled. refreshHelper is shared between the load-more
 * listener and setRealLoadRefresh.
 */
package com.velvafen.mobile.delivery.order.mytask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.mytask.contract.OrderAccessView;
import com.velvafen.mobile.delivery.order.mytask.presenter.OrderAccessPresenter;
import com.velvafen.mobile.delivery.view.RefreshHeaderListener;
import com.velvafen.mobile.delivery.view.RefreshStateHelper;
import com.velvafen.mobile.delivery.view.recyclerview.decoration.RecyclerDividerBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.tools.ConfigReader;
import com.pelbeza.commons.tools.DimenUtil;
import app.util3.ViewUtils;

import javax.inject.Inject;

public class ActivityOrderAccess extends BaseActivity implements OrderAccessView {
   @BindView(R.id.rcv_order_access)
   RecyclerView rvOrderAccess;
   @BindView(R.id.ll_empty)
   View emptyView;
   @BindView(R.id.srl_order_access)
   SmartRefreshLayout srlOrderAccess;
   @BindView(R.id.tv_used_order_access_count)
   TextView tvUsedOrderAccess;
   @BindView(R.id.tv_left_order_access_count)
   TextView tvLeftOrderAccess;
   @BindView(R.id.tv_order_access_notice)
   TextView tvOrderAccessNotice;
   @BindView(R.id.ll_container)
   View vContainer;
   /**
    * Created in initRefreshLayout, so setRealLoadRefresh must not be called before onCreate has
    * run that step, or it throws a NullPointerException.
    */
   private RefreshStateHelper refreshHelper;
   @Inject
   OrderAccessPresenter presenter;

   @Override
   protected void injectComponent() {
      this.getActivityComponent().inject(this);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_order_access;
   }

   public static Intent newIntent(Context context) {
      Intent intent = new Intent(context, ActivityOrderAccess.class);
      return intent;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setTitle("接单权限明细");
      // The notice comes from the config key order_access_notice, with the literal as fallback;
      // the text view is made visible only when the result is non-empty, and otherwise keeps its
      // layout visibility.
      String notice = ConfigReader.getParam("order_access_notice", "提示：京东商城订单不参与接单权限计算");
      if (!TextUtils.isEmpty(notice)) {
         this.tvOrderAccessNotice.setVisibility(View.VISIBLE);
         this.tvOrderAccessNotice.setText(notice);
      }

      // The empty view is set up before any presenter call so that showEmptyView acts on a
      // configured view, and the adapter is attached before refreshOrders so the first results
      // have a list to fill.
      this.initEmptyView();
      this.presenter.loadAccessSummary();
      this.initRecyclerView();
      this.initRefreshLayout();
      // The first load passes true, unlike pull-to-refresh in initRefreshLayout, which passes
      // false.
      this.presenter.refreshOrders(true);
   }

   private void initEmptyView() {
      TextView tvEmpty = (TextView)this.emptyView.findViewById(R.id.tv_empty);
      ImageView ivEmpty = (ImageView)this.emptyView.findViewById(R.id.iv_empty);
      TextView tvOperation = (TextView)this.emptyView.findViewById(R.id.tv_empty_operation);
      // The operation link is made visible and leads back to the main screen through backToMain.
      tvOperation.setVisibility(View.VISIBLE);
      tvOperation.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ActivityOrderAccess.this.backToMain();
         }
      });
      tvEmpty.setText(R.string.empty_access_order);
      ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
      // The presenter shows the empty view later through showEmptyView.
      this.emptyView.setVisibility(View.GONE);
   }

   private void initRecyclerView() {
      this.rvOrderAccess.setLayoutManager(new LinearLayoutManager(this));
      this.rvOrderAccess.setHasFixedSize(true);
      // The divider sizes are given in dp and converted to pixels for the screen density;
      // showLastDivider adds a divider after the final row too.
      this.rvOrderAccess.addItemDecoration((new RecyclerDividerBuilder(this, DimenUtil.dp2px((Context)this, 5.0F), 1)).showLastDivider(true).setLeftMargin(DimenUtil.dp2px((Context)this, 9.0F)).build());
      // The adapter belongs to the presenter, so the presenter changes the rows directly and this
      // view never holds the data.
      this.rvOrderAccess.setAdapter(this.presenter.getAdapter());
   }

   private void initRefreshLayout() {
      this.srlOrderAccess.setOnRefreshListener(new OnRefreshListener() {
         @Override
         public void onRefresh(RefreshLayout refreshLayout) {
            ActivityOrderAccess.this.presenter.refreshOrders(false);
         }
      });
      this.srlOrderAccess.d(500);
      this.srlOrderAccess.a(new RefreshHeaderListener(this));
      // The helper is registered on the layout and is also read by the load-more listener, so both
      // see the same state.
      this.refreshHelper = new RefreshStateHelper(this);
      this.srlOrderAccess.a(this.refreshHelper);
      this.srlOrderAccess.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore(RefreshLayout refreshLayout) {
            // More orders are requested only when the helper allows it; otherwise the layout gets
            // the same call that finishLoadMore makes, instead of a request.
            if (ActivityOrderAccess.this.refreshHelper.canLoadMore()) {
               ActivityOrderAccess.this.presenter.loadMoreOrders(false);
            } else {
               ActivityOrderAccess.this.srlOrderAccess.m();
            }

         }
      });
      this.srlOrderAccess.c(false);
   }

   public void backToMain() {
      this.startActivity(new Intent(this, ActivityMain.class));
      // Finishing after starting the main screen removes this screen from the back stack.
      this.finish();
   }

   @Override
   public void onAdapterReady(BaseQuickAdapter adapter) {
   }

   @Override
   public void finishRefreshing() {
      this.srlOrderAccess.l();
   }

   @Override
   public void setRealLoadRefresh(boolean realLoadRefresh) {
      this.refreshHelper.setRealLoadRefresh(realLoadRefresh);
   }

   @Override
   public void finishLoadMore() {
      this.srlOrderAccess.m();
   }

   @Override
   public void onTimeUpdate(long time) {
   }

   @Override
   public void showOrderCounts(String usedCount, String leftCount) {
      // Counts arrive as ready-made strings and are shown with a unit suffix appended.
      this.tvUsedOrderAccess.setText(usedCount + "单");
      this.tvLeftOrderAccess.setText(leftCount + "单");
   }

   @Override
   public void showEmptyView(boolean show) {
      ViewUtils.setVisible(this.emptyView, show);
   }

   @Override
   public void setToolbarScrollEnabled(boolean enabled) {
      // The cast needs vContainer to sit directly in an AppBarLayout; layout params from any other
      // parent would throw a ClassCastException.
      AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)this.vContainer.getLayoutParams();
      if (enabled) {
         layoutParams.setScrollFlags(5);
      } else {
         // A flag value of 0 sets no scroll flags, so the container no longer scrolls with the
         // content.
         layoutParams.setScrollFlags(0);
      }

      // Setting the params back is what makes the new flags take effect; changing the object alone
      // does not request a layout.
      this.vContainer.setLayoutParams(layoutParams);
   }
}
