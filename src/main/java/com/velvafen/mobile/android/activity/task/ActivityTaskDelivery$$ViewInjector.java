/*
 * Binds an ActivityTaskDelivery to its views. Each of four required views is looked up by id in
 * the given source, and each view's click listener forwards to the matching method on the target.
 * The call-receiver button is also stored in the target's field, and reset clears that one stored
 * field.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityTaskDelivery$$ViewInjector {

  public static void inject(ButterKnife.Finder finder,
      final ActivityTaskDelivery target,
      Object source) {

    View view;
    // callReceiverBtn
    view = finder.findRequiredView(source, R.id.button_call_receiver,
        "field 'callReceiverBtn' and method 'callReceiver'");
    // The description string passed above names the field and method that need the view, for the
    // error the finder reports when the id is missing.
    target.callReceiverBtn = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener captures the final target, so each click calls the method on the activity
        // that was injected.
        target.callReceiver();
      }
    });

    // supplierRoute
    finder.findRequiredView(source, R.id.button_supplier_route, "method 'supplierRoute'")
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.supplierRoute();
          }
        });

    // receiverRoute
    finder.findRequiredView(source, R.id.button_receiver_route, "method 'receiverRoute'")
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.receiverRoute();
          }
        });

    // dispatched
    finder.findRequiredView(source, R.id.button_task_processing, "method 'dispatched'")
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.dispatched();
          }
        });
  }

  public static void reset(ActivityTaskDelivery target) {
    // Only callReceiverBtn is kept as a field, so it is the only reference to clear; the listeners
    // stay set on the views.
    target.callReceiverBtn = null;
  }
}
