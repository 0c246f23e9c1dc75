/*
 * Binds the two text views of ActivityCurrntLevelDeposit and sends taps on the confirm view to
 * certain(). unbind undoes both. All three ids must exist in the layout or binding fails at once.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCurrntLevelDeposit_ViewBinding implements Unbinder {
  private ActivityCurrntLevelDeposit target;

  private View view2131755323;

  @UiThread
  public ActivityCurrntLevelDeposit_ViewBinding(ActivityCurrntLevelDeposit target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCurrntLevelDeposit_ViewBinding(final ActivityCurrntLevelDeposit target,
      View source) {
    this.target = target;

    View view;
    target.tvDepositeValue = Utils.findRequiredViewAsType(source, R.id.tv_deposite_value, "field 'tvDepositeValue'", TextView.class);
    target.tvDepositeInfo = Utils.findRequiredViewAsType(source, R.id.tv_deposite_info, "field 'tvDepositeInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_deposite_certain, "method 'certain'");
    // The confirm view is kept here so unbind can remove its listener after the target is
    // released.
    view2131755323 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself, which
    // narrows the chance of sending two commits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.certain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCurrntLevelDeposit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDepositeValue = null;
    target.tvDepositeInfo = null;

    // Clearing the listener stops the view from holding a reference to the target after unbind.
    view2131755323.setOnClickListener(null);
    view2131755323 = null;
  }
}
