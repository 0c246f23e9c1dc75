/*
 * Connects a task-list row holder to its inflated item layout by looking up the accept button, the
 * order view and the second action button, and assigning them to the holder's fields. Taps on the
 * two buttons are routed to the holder's clickTakeOrder and action methods. unbind undoes all of
 * this and can run only once.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;

public class FragmentMyTaskAssign$TaskViewHolderMyTask_ViewBinding implements Unbinder {
  private FragmentMyTaskAssign.TaskViewHolderMyTask target;

  /**
   * Kept so unbind can detach the accept button's listener; the second view field does the same
   * for the other button.
   */
  private View view2131755746;

  private View view2131756316;

  @UiThread
  public FragmentMyTaskAssign$TaskViewHolderMyTask_ViewBinding(
      final FragmentMyTaskAssign.TaskViewHolderMyTask target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'clickTakeOrder'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    view2131755746 = view;
    // The debouncing listener ignores further taps until its reset is posted to the main thread,
    // so a double tap cannot open two accept dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTakeOrder();
      }
    });
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_aother_action, "field 'btnOther' and method 'action'");
    target.btnOther = Utils.castView(view, R.id.btn_aother_action, "field 'btnOther'", TextView.class);
    view2131756316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyTaskAssign.TaskViewHolderMyTask target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.vpOrders = null;
    target.btnOther = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the holder is no
    // longer reachable from the views.
    view2131755746.setOnClickListener(null);
    view2131755746 = null;
    view2131756316.setOnClickListener(null);
    view2131756316 = null;
  }
}
