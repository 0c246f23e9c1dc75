/*
 * Wires three clickable views in FragmentTaskPickup's layout to its supplierRoute, receiverRoute
 * and operationBtn methods. No fields are bound, so reset has nothing to clear.
 */
package com.velvafen.mobile.android.fragment.task;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class FragmentTaskPickup$$ViewInjector {
  public static void inject(Finder finder, final FragmentTaskPickup target, Object source) {
    View view;
    // findRequiredView throws if a view is absent, naming the method that needed it; the single
    // view variable is reused for all three lookups.
    view = finder.findRequiredView(source, 2131231026, "method 'supplierRoute'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.supplierRoute();
        }
      });
    view = finder.findRequiredView(source, 2131231029, "method 'receiverRoute'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.receiverRoute();
        }
      });
    view = finder.findRequiredView(source, 2131230958, "method 'operationBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.operationBtn();
        }
      });
  }

  public static void reset(FragmentTaskPickup target) {
  }
}
