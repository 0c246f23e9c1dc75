/*
 * Assigns fifteen view fields of DrawerToggleActivity from the layout by id and checks each typed
 * field against the class of the view found; unbind nulls all fifteen. No listeners are attached,
 * so unbinding only drops references, and a second unbind throws.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.pelbeza.commons.view.CircleImageView;

public class DrawerToggleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here means the bindings are already
   * gone.
   */
  private DrawerToggleActivity target;

  @UiThread
  public DrawerToggleActivity_ViewBinding(DrawerToggleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view found is not of the given
    // class. The quoted text names the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // startDrawer, rlDadaName, rlAvatar, vBottomArrow and vRoleType are bound as a plain View, so
    // for them only the view's presence is checked.
    target.startDrawer = Utils.findRequiredView(source, R.id.start_drawer, "field 'startDrawer'");
    // The scrollView field is bound as a RelativeLayout, so the view under R.id.scrollView must be
    // one.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.lib_toolbar, "field 'toolbar'", Toolbar.class);
    target.rlDadaName = Utils.findRequiredView(source, R.id.rl_dada_name, "field 'rlDadaName'");
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.ivDadaGrade = Utils.findRequiredViewAsType(source, R.id.iv_dada_grade, "field 'ivDadaGrade'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.rlAvatar = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar'");
    target.ivDadaAvatar = Utils.findRequiredViewAsType(source, R.id.iv_dada, "field 'ivDadaAvatar'", CircleImageView.class);
    target.vBottomArrow = Utils.findRequiredView(source, R.id.iv_bottom_arrow, "field 'vBottomArrow'");
    target.rvBottomIcons = Utils.findRequiredViewAsType(source, R.id.rv_bottom, "field 'rvBottomIcons'", RecyclerView.class);
    // The id is spelled llay_acitivity, and it must match the layout exactly; renaming it there
    // means renaming it here as well.
    target.gcActivities = Utils.findRequiredViewAsType(source, R.id.llay_acitivity, "field 'gcActivities'", GroupCell.class);
    target.tvActivities = Utils.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'tvActivities'", TextView.class);
    target.vRoleType = Utils.findRequiredView(source, R.id.iv_role_type, "field 'vRoleType'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerToggleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views, so a repeated call fails at the check above.
    this.target = null;

    target.drawerLayout = null;
    target.startDrawer = null;
    target.scrollView = null;
    target.toolbar = null;
    target.rlDadaName = null;
    target.tvMine = null;
    target.ivDadaGrade = null;
    target.ivVip = null;
    target.rlAvatar = null;
    target.ivDadaAvatar = null;
    target.vBottomArrow = null;
    target.rvBottomIcons = null;
    target.gcActivities = null;
    target.tvActivities = null;
    target.vRoleType = null;
  }
}
