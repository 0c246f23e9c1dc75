/*
 * Connects the activity's reason list, notice text and submit button to its fields and handlers,
 * and undoes this in unbind. List item clicks are dropped whenever ClickGuard.isFastClick returns
 * true. Submit clicks pass through a DebouncingOnClickListener before reaching onClick.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.click.ClickGuard;

public class ActivityDaojiaError_ViewBinding implements Unbinder {
  public ActivityDaojiaError target;

  public View errorsListView;
  public View submitView;

  public ActivityDaojiaError_ViewBinding(ActivityDaojiaError target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.errors_lv,"field 'errorsLv' and method 'onItemClick'");
    target.errorsLv = Utils.castView(view, R.id.errors_lv,"field 'errorsLv'", ListView.class);
    // Kept so that unbind can detach the item listener.
    errorsListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Ignores fast repeated taps so selectedIndex is not changed by a burst of clicks.
        if (ClickGuard.isFastClick()) {
          return;
        }
        target.onItemClick(position);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityDaojiaError target = this.target;
    // Unbinding works once. A second call finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.errorsLv = null;
    target.tvNotice = null;

    ((AdapterView<?>) errorsListView).setOnItemClickListener(null);
    errorsListView = null;

    // Clears the listener so the button no longer calls back into the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
