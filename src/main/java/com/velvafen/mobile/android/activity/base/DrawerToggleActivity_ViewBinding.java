/*
 * A ButterKnife binder that looks up each bound view of DrawerToggleActivity in the source view,
 * casts it, and assigns it to the matching field. The promo view's click is routed to clickPromo.
 * unbind nulls every field and detaches that click listener.
 */
package com.velvafen.mobile.android.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.CircleImageView;

public class DrawerToggleActivity_ViewBinding implements Unbinder {
  private DrawerToggleActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View promoSpaceView;

  @UiThread
  public DrawerToggleActivity_ViewBinding(final DrawerToggleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is missing or has
    // the wrong type.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.startDrawer = Utils.findRequiredView(source, R.id.start_drawer, "field 'startDrawer'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.lib_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.ivArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    // One lookup serves both the promoSpace field and its clickPromo listener.
    view = Utils.findRequiredView(source, R.id.promo_space, "field 'promoSpace' and method 'clickPromo'");
    target.promoSpace = Utils.castView(view, R.id.promo_space, "field 'promoSpace'", ImageView.class);
    promoSpaceView = view;
    view.setOnClickListener(new PromoSpaceClickListener(this, target));
    target.ivDadaAvatar = Utils.findRequiredViewAsType(source, R.id.iv_dada, "field 'ivDadaAvatar'", CircleImageView.class);
    target.llayStroe = Utils.findRequiredView(source, R.id.ll_dada_store, "field 'llayStroe'");
    target.vRoleType = Utils.findRequiredView(source, R.id.iv_role_type, "field 'vRoleType'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerToggleActivity target = this.target;
    // A second call throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.startDrawer = null;
    target.scrollView = null;
    target.toolbar = null;
    target.tvMine = null;
    target.ivArrow = null;
    target.ivVip = null;
    target.promoSpace = null;
    target.ivDadaAvatar = null;
    target.llayStroe = null;
    target.vRoleType = null;

    // Detaching the listener drops its reference to the activity.
    promoSpaceView.setOnClickListener(null);
    promoSpaceView = null;
  }
}
