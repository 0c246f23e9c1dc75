/*
 * Binds a dispatching-task row's views to MyTaskDispatchingViewHolder with ButterKnife helpers.
 * The constructor looks up each required view in source, stores it on the holder, and attaches
 * debounced click listeners that forward to the holder's clickFinish, finishLeftOperation and
 * attractNewUser. The three clickable views are also kept on this object so that unbind can detach
 * their listeners. unbind may run only once; after it, the holder's view fields are null.
 */
package com.velvafen.mobile.timely.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyTaskDispatchingViewHolder_ViewBinding implements Unbinder {
  public MyTaskDispatchingViewHolder target;

  /**
   * This field and the two below hold the clickable views, so unbind can still reach their
   * listeners after the holder's own fields are nulled.
   */
  public View attractNewUserView;

  public View finishOrderBtnView;

  public View finishOrderLeftBtnView;

  public MyTaskDispatchingViewHolder_ViewBinding(final MyTaskDispatchingViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source or the view has the wrong type, so
    // a layout missing any of these views fails to bind.
    target.ivIMBtn = Utils.findRequiredViewAsType(source, R.id.iv_im_my_task_dispatching, "field 'ivIMBtn'", IMIconButton.class);
    // One lookup serves both the field and the click listener, so the listener sits on the same
    // view the holder stores.
    view = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'clickFinish'");
    target.finishOrderBtn = Utils.castView(view, R.id.finish_order_btn, "field 'finishOrderBtn'", PrimarySlideButton.class);
    finishOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
    target.finishOrderLeftBtn = Utils.castView(view, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn'", CommonButtonLinearLayout.class);
    finishOrderLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishLeftOperation();
      }
    });
    target.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
    target.finishOrderLlNew = Utils.findRequiredViewAsType(source, R.id.finish_order_ll_new, "field 'finishOrderLlNew'", MainProcessActionButtonView.class);
    // llAttractNewUser is a plain View, so this lookup needs no cast, unlike the buttons above.
    view = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
    target.llAttractNewUser = view;
    attractNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attractNewUser();
      }
    });
    target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTaskDispatchingViewHolder target = this.target;
    // A second call throws, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIMBtn = null;
    target.finishOrderBtn = null;
    target.finishOrderLeftBtn = null;
    target.finishOrderLl = null;
    target.finishOrderLlNew = null;
    target.llAttractNewUser = null;
    target.tvAttractNewUser = null;

    // Removing the listeners drops the views' references back to the holder, whose methods those
    // listeners call.
    finishOrderBtnView.setOnClickListener(null);
    finishOrderBtnView = null;
    finishOrderLeftBtnView.setOnClickListener(null);
    finishOrderLeftBtnView = null;
    attractNewUserView.setOnClickListener(null);
    attractNewUserView = null;
  }
}
