/*
 * ButterKnife binding that looks up the fragment's views in a source view and assigns them to its
 * fields. It also attaches debounced click listeners that forward to clickTop, onTipBtnClick and
 * clickGotoHotMap. unbind undoes both, clearing the fields and detaching the listeners, and can
 * run only once per binding.
 */
package com.velvafen.mobile.android.fragment;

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

public class FragmentNewTaskNoSleep_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FragmentNewTaskNoSleep target;

  /**
   * Kept only so that unbind can remove the click listener from the notice view.
   */
  private View view2131624813;

  private View view2131624816;

  private View view2131624817;

  @UiThread
  public FragmentNewTaskNoSleep_ViewBinding(final FragmentNewTaskNoSleep target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // views fails at bind time instead of leaving a null field.
    target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", MyTaskListView.class);
    // The same view is bound both as a field and as the click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.llay_notice_alpha, "field 'layNoticeAlpha' and method 'clickTop'");
    target.layNoticeAlpha = Utils.castView(view, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
    view2131624813 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls clickTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickTop();
      }
    });
    target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
    target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", Button.class);
    view2131624816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onTipBtnClick();
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    // Bound as a plain View with no cast, so any view type with this id works.
    view = Utils.findRequiredView(source, R.id.tv_go_hot_map, "field 'vGoHotMap' and method 'clickGotoHotMap'");
    target.vGoHotMap = view;
    view2131624817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickGotoHotMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewTaskNoSleep target = this.target;
    // Calling unbind a second time throws here.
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

    // Listeners are removed as well as fields, so the anonymous listeners stop holding the
    // fragment through the views.
    view2131624813.setOnClickListener(null);
    view2131624813 = null;
    view2131624816.setOnClickListener(null);
    view2131624816 = null;
    view2131624817.setOnClickListener(null);
    view2131624817 = null;
  }
}
