/*
 * Looks up ActivityBalance's balance text and account list by id and assigns them into the
 * activity. It also attaches click listeners on the three buttons, and each listener forwards to
 * ActivityBalance.onClick. The three button views are kept as fields so that unbind can detach
 * their listeners and null every reference.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityBalance_ViewBinding implements Unbinder {
  private ActivityBalance target;

  /**
   * Held only so that unbind can remove the listener that was attached here.
   */
  private View btnApplyWithdraw;
  private View tvWithdrawHistory;
  private View tvBalanceDetail;

  @UiThread
  public ActivityBalance_ViewBinding(final ActivityBalance target, View source) {
    this.target = target;

    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rvAccountList = Utils.findRequiredViewAsType(source, R.id.rv_account_list, "field 'rvAccountList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_apply_withdraw, "method 'onClick'");
    btnApplyWithdraw = view;
    // ButterKnife's DebouncingOnClickListener ignores a repeated tap that arrives before the
    // previous click has been released, so a double tap does not start two withdrawals.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_history, "method 'onClick'");
    tvWithdrawHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance_detail, "method 'onClick'");
    tvBalanceDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBalance target = this.target;
    // Bindings can be cleared only once; a second unbind call throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.rvAccountList = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it alive.
    btnApplyWithdraw.setOnClickListener(null);
    btnApplyWithdraw = null;
    tvWithdrawHistory.setOnClickListener(null);
    tvWithdrawHistory = null;
    tvBalanceDetail.setOnClickListener(null);
    tvBalanceDetail = null;
  }
}
