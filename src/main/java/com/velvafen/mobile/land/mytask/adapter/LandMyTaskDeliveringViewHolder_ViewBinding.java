/*
 * Connects a LandMyTaskDeliveringViewHolder's views to its fields and click methods, and undoes
 * this on unbind. The constructor looks up each id in source, casts TextViews where the field
 * needs one, and assigns the target's fields. For the three clickable views it also keeps its own
 * reference and installs a listener that calls finish, finishLeftOperation or attractNewUser.
 * unbind may run only once after construction; a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class LandMyTaskDeliveringViewHolder_ViewBinding implements Unbinder {
  public LandMyTaskDeliveringViewHolder target;

  /**
   * Kept here as well as on the target so unbind can still remove the listeners after the target's
   * fields are nulled.
   */
  public View finishOrderBtnView;

  public View finishOrderLeftBtnView;

  public View attractNewUserView;

  public LandMyTaskDeliveringViewHolder_ViewBinding(final LandMyTaskDeliveringViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'finish'");
    target.finishOrderBtn = Utils.castView(view, R.id.finish_order_btn, "field 'finishOrderBtn'", TextView.class);
    finishOrderBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap reaches finish
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast for views that have no click method.
    target.tvFinishOrderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_finish_order_left_btn, "field 'tvFinishOrderLeftBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
    target.finishOrderLeftBtn = view;
    finishOrderLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishLeftOperation();
      }
    });
    // Bound as a plain View without a listener.
    target.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
    view = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
    target.llAttractNewUser = view;
    attractNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attractNewUser();
      }
    });
    target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
    target.tvTelStatus = Utils.findRequiredViewAsType(source, R.id.tv_tel_status, "field 'tvTelStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    LandMyTaskDeliveringViewHolder target = this.target;
    // Clearing target first makes any later call fail here rather than null fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishOrderBtn = null;
    target.tvFinishOrderLeftBtn = null;
    target.finishOrderLeftBtn = null;
    target.finishOrderLl = null;
    target.llAttractNewUser = null;
    target.tvAttractNewUser = null;
    target.tvTelStatus = null;

    // Removing listeners stops the views from calling back into a holder whose fields are now
    // null.
    finishOrderBtnView.setOnClickListener(null);
    finishOrderBtnView = null;
    finishOrderLeftBtnView.setOnClickListener(null);
    finishOrderLeftBtnView = null;
    attractNewUserView.setOnClickListener(null);
    attractNewUserView = null;
  }
}
