/*
 * Connects ActivitySevenFreshRefuse's list, submit button, title and message views to its fields,
 * and routes list item taps to onItemClick and submit taps to onClick. Each of the four views is
 * required, so a layout lacking one of these ids fails at bind time with the quoted description.
 * unbind clears the fields and both listeners, and it may run only once.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySevenFreshRefuse_ViewBinding implements Unbinder {
  private ActivitySevenFreshRefuse target;

  private View errorsListView;

  private View submitView;

  @UiThread
  public ActivitySevenFreshRefuse_ViewBinding(ActivitySevenFreshRefuse target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
    target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
    errorsListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    submitView = view;
    // Submit taps are debounced, so a quick double tap opens only one confirm sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vMsg = Utils.findRequiredView(source, R.id.tv_msg, "field 'vMsg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySevenFreshRefuse target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorsLv = null;
    target.btnSubmit = null;
    target.tvTitle = null;
    target.vMsg = null;

    ((AdapterView<?>) errorsListView).setOnItemClickListener(null);
    errorsListView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
