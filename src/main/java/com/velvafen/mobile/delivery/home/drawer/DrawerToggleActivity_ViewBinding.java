/*
 * Connects DrawerToggleActivity's view fields to the views of an inflated layout, and later clears
 * them, following the Butter Knife Unbinder contract. The constructor looks up each view by
 * resource id in the given source view and assigns it straight into the activity's fields, so the
 * source must already contain every listed id. unbind() may be called only once after
 * construction. It drops the activity reference first and then nulls the same set of fields, so
 * the activity holds no view references afterwards.
 */
package com.velvafen.mobile.delivery.home.drawer;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.sidebar.SideBarCustomView;
import com.pelbeza.commons.view.CircleImageView;

import butterknife.internal.Utils;

public class DrawerToggleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  public DrawerToggleActivity target;

  /**
   * Each lookup throws IllegalStateException naming the quoted field if the id is absent from
   * source, so a layout lacking any of these ids fails here rather than later through a null
   * field. The typed variants also cast the found view to the given class and fail if the view is
   * of another type.
   */
  public DrawerToggleActivity_ViewBinding(DrawerToggleActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.llDrawerContainer = Utils.findRequiredViewAsType(source, R.id.llDrawerContainer, "field 'llDrawerContainer'", FrameLayout.class);
    target.llOldDrawerContainer = Utils.findRequiredViewAsType(source, R.id.llOldDrawerContainer, "field 'llOldDrawerContainer'", LinearLayout.class);
    target.llNewDrawerContainer = Utils.findRequiredViewAsType(source, R.id.llNewDrawerContainer, "field 'llNewDrawerContainer'", SideBarCustomView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.lib_toolbar, "field 'toolbar'", Toolbar.class);
    // Plain findRequiredView returns a View with no cast, so fields filled this way are only used
    // through the View API.
    target.llDrawerWorkMode = Utils.findRequiredView(source, R.id.llDrawerWorkMode, "field 'llDrawerWorkMode'");
    target.tvWorkModeName = Utils.findRequiredViewAsType(source, R.id.tvWorkModeName, "field 'tvWorkModeName'", TextView.class);
    target.llDrawerPersonCenter = Utils.findRequiredView(source, R.id.llDrawerPersonCenter, "field 'llDrawerPersonCenter'");
    target.llWorkModeContent = Utils.findRequiredView(source, R.id.llWorkModeContent, "field 'llWorkModeContent'");
    target.rvWorkModeList = Utils.findRequiredViewAsType(source, R.id.rv_drawer_work_mode, "field 'rvWorkModeList'", RecyclerView.class);
    target.rlHeader = Utils.findRequiredView(source, R.id.rl_header, "field 'rlHeader'");
    target.flDadaPersonInfo = Utils.findRequiredView(source, R.id.fl_dada_person_info, "field 'flDadaPersonInfo'");
    target.llDadaName = Utils.findRequiredView(source, R.id.ll_dada_name, "field 'llDadaName'");
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.cbNameToggle = Utils.findRequiredViewAsType(source, R.id.cbNameToggle, "field 'cbNameToggle'", CheckBox.class);
    target.ivDadaGrade = Utils.findRequiredViewAsType(source, R.id.iv_dada_grade, "field 'ivDadaGrade'", ImageView.class);
    target.ivDrawerArrow = Utils.findRequiredViewAsType(source, R.id.iv_drawer_arrow, "field 'ivDrawerArrow'", ImageView.class);
    target.rlAvatar = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar'");
    target.ivDadaAvatar = Utils.findRequiredViewAsType(source, R.id.iv_dada_avatar, "field 'ivDadaAvatar'", CircleImageView.class);
    target.vRoleType = Utils.findRequiredView(source, R.id.iv_role_type, "field 'vRoleType'");
    target.llDrawerVip = Utils.findRequiredView(source, R.id.ll_drawer_vip, "field 'llDrawerVip'");
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_drawer_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvDrawerKnownVip = Utils.findRequiredViewAsType(source, R.id.tv_drawer_known_vip, "field 'tvDrawerKnownVip'", TextView.class);
    target.rvDrawerList = Utils.findRequiredViewAsType(source, R.id.rv_drawer_list, "field 'rvDrawerList'", RecyclerView.class);
    target.llExponentialScore = Utils.findRequiredViewAsType(source, R.id.ll_exponential_score, "field 'llExponentialScore'", LinearLayout.class);
    target.tvExponentialScore = Utils.findRequiredViewAsType(source, R.id.tv_exponential_score, "field 'tvExponentialScore'", TextView.class);
    target.tvSettingGuideTip = Utils.findRequiredView(source, R.id.tv_drawer_setting_guide_tip, "field 'tvSettingGuideTip'");
    target.llBottomContainer = Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottomContainer'");
    target.vBottomArrow = Utils.findRequiredView(source, R.id.iv_bottom_arrow, "field 'vBottomArrow'");
    target.vBottomArrowTipRedDot = Utils.findRequiredView(source, R.id.view_bottom_arrow_tip_red_dot, "field 'vBottomArrowTipRedDot'");
    target.rvBottomIcons = Utils.findRequiredViewAsType(source, R.id.rv_bottom, "field 'rvBottomIcons'", RecyclerView.class);
    target.xHomeTopHintViews = Utils.findRequiredView(source, R.id.xHomeTopHintViews, "field 'xHomeTopHintViews'");
    // The ViewStub is bound before it is inflated. An inflated stub removes itself from the
    // hierarchy, so after inflation this field still points at the stub, not at the content that
    // replaced it.
    target.emergencyStub = Utils.findRequiredViewAsType(source, R.id.emergency_stub, "field 'emergencyStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after the member reference
    // is nulled.
    DrawerToggleActivity target = this.target;
    // A second unbind call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the activity keeps no references to the old
    // view hierarchy after unbinding.
    target.drawerLayout = null;
    target.llDrawerContainer = null;
    target.llOldDrawerContainer = null;
    target.llNewDrawerContainer = null;
    target.toolbar = null;
    target.llDrawerWorkMode = null;
    target.tvWorkModeName = null;
    target.llDrawerPersonCenter = null;
    target.llWorkModeContent = null;
    target.rvWorkModeList = null;
    target.rlHeader = null;
    target.flDadaPersonInfo = null;
    target.llDadaName = null;
    target.tvMine = null;
    target.cbNameToggle = null;
    target.ivDadaGrade = null;
    target.ivDrawerArrow = null;
    target.rlAvatar = null;
    target.ivDadaAvatar = null;
    target.vRoleType = null;
    target.llDrawerVip = null;
    target.ivVipIcon = null;
    target.tvDrawerKnownVip = null;
    target.rvDrawerList = null;
    target.llExponentialScore = null;
    target.tvExponentialScore = null;
    target.tvSettingGuideTip = null;
    target.llBottomContainer = null;
    target.vBottomArrow = null;
    target.vBottomArrowTipRedDot = null;
    target.rvBottomIcons = null;
    target.xHomeTopHintViews = null;
    target.emergencyStub = null;
  }
}
