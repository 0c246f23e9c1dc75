/*
 * Wires FragmentTaskDelivery's clicks: three required views, looked up by resource id in the
 * source, each forward a click to supplierRoute, receiverRoute or dispatched. reset does nothing
 * because no fields are bound.
 */
package com.velvafen.mobile.android.fragment.task;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class FragmentTaskDelivery$$ViewInjector {
  public static void reset(FragmentTaskDelivery target) {
  }

  public static void inject(Finder finder, final FragmentTaskDelivery target,
      Object source) {
    View view;
    // findRequiredView fails when the view is absent; the text names the target method for that
    // error.
    view = finder.findRequiredView(source, 2131231026, "method 'supplierRoute'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.supplierRoute();
      }
    });
    view = finder.findRequiredView(source, 2131231029, "method 'receiverRoute'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.receiverRoute();
      }
    });
    view = finder.findRequiredView(source, 2131230958, "method 'dispatched'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.dispatched();
      }
    });
  }
}
