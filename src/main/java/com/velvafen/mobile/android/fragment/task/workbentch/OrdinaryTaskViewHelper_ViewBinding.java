/*
 * Binds OrdinaryTaskViewHelper's fields to views found in a given layout and routes clicks on
 * three of them to the helper's handler methods; unbind undoes both. Missing or wrongly typed
 * views make the constructor throw through ButterKnife's Utils. Calling unbind a second time
 * throws.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.MyTaskListView;

public class OrdinaryTaskViewHelper_ViewBinding implements Unbinder {
  private OrdinaryTaskViewHelper target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners after the target's
   * fields have been nulled.
   */
  private View viewNoticeAlpha;

  private View viewTipBtn;

  private View viewGoHotMap;

  @UiThread
  public OrdinaryTaskViewHelper_ViewBinding(final OrdinaryTaskViewHelper target, View source) {
    this.target = target;

    View view;
    target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", MyTaskListView.class);
    // The notice area is bound both to a field and to clickTop. castView checks that it is a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.llay_notice_alpha, "field 'layNoticeAlpha' and method 'clickTop'");
    target.layNoticeAlpha = Utils.castView(view, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
    viewNoticeAlpha = view;
    // A debouncing listener suppresses rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTop();
      }
    });
    target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
    target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", Button.class);
    viewTipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipBtnClick();
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_hot_map, "field 'vGoHotMap' and method 'clickGotoHotMap'");
    // The field is a plain View, so no cast is needed.
    target.vGoHotMap = view;
    viewGoHotMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoHotMap();
      }
    });
    target.rlAreaInfo = Utils.findRequiredView(source, R.id.rl_area_info, "field 'rlAreaInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdinaryTaskViewHelper target = this.target;
    // target is nulled below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.listView = null;
    target.layNoticeAlpha = null;
    target.tipLL = null;
    target.tipTV = null;
    target.tipBtn = null;
    target.ivEmpty = null;
    target.vGoHotMap = null;
    target.rlAreaInfo = null;

    // Clearing the listeners stops these views from holding a reference to the helper.
    viewNoticeAlpha.setOnClickListener(null);
    viewNoticeAlpha = null;
    viewTipBtn.setOnClickListener(null);
    viewTipBtn = null;
    viewGoHotMap.setOnClickListener(null);
    viewGoHotMap = null;
  }
}
