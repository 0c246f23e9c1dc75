/*
 * Connects MyTaskDispatchingViewHolder's six view fields to views found by id under a source view,
 * and wires three of them to its click methods finish, finishLeftOperation and attractNewUser. The
 * three clicked views are also kept in this object's own fields so that unbind can remove their
 * listeners after clearing the holder's fields.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.im.view.IMIconButton;

public class MyTaskDispatchingViewHolder_ViewBinding implements Unbinder {
   private MyTaskDispatchingViewHolder target;
   private View view2131362000;
   private View view2131362001;
   private View view2131362503;

   public MyTaskDispatchingViewHolder_ViewBinding(final MyTaskDispatchingViewHolder target, View source) {
      this.target = target;
      target.ivIMBtn = Utils.findRequiredViewAsType(source, R.id.iv_im_my_task_dispatching, "field 'ivIMBtn'", IMIconButton.class);
      // The view is looked up untyped so the same instance can be cast for the field and also
      // given the click listener; the message names both the field and the method.
      View finishView = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'finish'");
      target.finishOrderBtn = Utils.castView(finishView, R.id.finish_order_btn, "field 'finishOrderBtn'", TextView.class);
      this.view2131362000 = finishView;
      // The listener is ButterKnife's debouncing one, which ignores a click that quickly follows
      // another, on top of the FastClickUtil check inside each handler.
      finishView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.finish();
         }
      });
      View finishLeftView = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
      target.finishOrderLeftBtn = Utils.castView(finishLeftView, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn'", TextView.class);
      this.view2131362001 = finishLeftView;
      finishLeftView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.finishLeftOperation();
         }
      });
      target.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
      View attractView = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
      // The field is typed as a plain View, so no cast is needed.
      target.llAttractNewUser = attractView;
      this.view2131362503 = attractView;
      attractView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.attractNewUser();
         }
      });
      target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
   }

   @Override
   public void unbind() {
      MyTaskDispatchingViewHolder target = this.target;
      // A second unbind finds target already null and throws rather than detaching listeners
      // twice.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.ivIMBtn = null;
         target.finishOrderBtn = null;
         target.finishOrderLeftBtn = null;
         target.finishOrderLl = null;
         target.llAttractNewUser = null;
         target.tvAttractNewUser = null;
         // Listeners are set to null so the views no longer hold references back to the holder.
         this.view2131362000.setOnClickListener(null);
         this.view2131362000 = null;
         this.view2131362001.setOnClickListener(null);
         this.view2131362001 = null;
         this.view2131362503.setOnClickListener(null);
         this.view2131362503 = null;
      }
   }
}
