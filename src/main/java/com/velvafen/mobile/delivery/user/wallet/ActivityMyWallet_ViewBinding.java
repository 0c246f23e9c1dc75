/*
 * Binds the wallet layout's views to fields of an ActivityMyWallet. Only the balance area gets a
 * click listener, which forwards to the activity's onClick. That view is also kept here so unbind
 * can detach it. Utils throws if a required view is missing or has the wrong type. unbind clears
 * every bound field and may run only once.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityMyWallet_ViewBinding implements Unbinder {
  public ActivityMyWallet target;

  /**
   * This is the only view with a listener, so it is the only one unbind has to detach.
   */
  public View balanceView;

  public ActivityMyWallet_ViewBinding(final ActivityMyWallet target, View source) {
    this.target = target;

    View view;
    // vContent is bound as a plain View, so no type cast or type check is done.
    target.vContent = Utils.findRequiredView(source, R.id.content, "field 'vContent'");
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.gc_balance, "field 'tvBalance'", GroupCell.class);
    // A single lookup feeds the vBalance field, the listener and balanceView, so all three refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.fy_balance, "field 'vBalance' and method 'onClick'");
    target.vBalance = view;
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvIconsMiddle = Utils.findRequiredViewAsType(source, R.id.rv_icons_middle, "field 'rvIconsMiddle'", RecyclerView.class);
    target.rvIconsBottom = Utils.findRequiredViewAsType(source, R.id.rv_icons_bottom, "field 'rvIconsBottom'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
    target.cbBalanceToggle = Utils.findRequiredViewAsType(source, R.id.cbBalanceToggle, "field 'cbBalanceToggle'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ActivityMyWallet target = this.target;
    // Fails fast on a second call, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;
    target.tvBalance = null;
    target.vBalance = null;
    target.rvIconsMiddle = null;
    target.rvIconsBottom = null;
    target.bannerView = null;
    target.cbBalanceToggle = null;

    // Removing the listener drops the anonymous class that captures the activity.
    balanceView.setOnClickListener(null);
    balanceView = null;
  }
}
