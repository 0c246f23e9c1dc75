/*
 * Binds ActivityHelpBuyPhoto's views and click handler. The constructor finds the fetch TextView
 * and the RecyclerView under the given root view, stores them in the activity's fields and routes
 * fetch clicks to onFetchClick. unbind reverses this only once: it nulls the fields and detaches
 * the listener, and a second call throws.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityHelpBuyPhoto_ViewBinding implements Unbinder {
  private ActivityHelpBuyPhoto target;

  private View view2131624211;

  @UiThread public ActivityHelpBuyPhoto_ViewBinding(ActivityHelpBuyPhoto target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ActivityHelpBuyPhoto_ViewBinding(final ActivityHelpBuyPhoto target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_arrive_at_purchase_fetch, "field 'btnArriveAtPurchaseFetch' and method 'onFetchClick'");
    target.btnArriveAtPurchaseFetch = Utils.castView(view, R.id.btn_arrive_at_purchase_fetch, "field 'btnArriveAtPurchaseFetch'", TextView.class);
    // Kept so unbind can remove the click listener from this same view.
    view2131624211 = view;
    view.setOnClickListener(new ActivityHelpBuyPhoto_ViewBinding$1(this, target));
    target.rvArriveAtPurchase = Utils.findRequiredViewAsType(source, R.id.rv_arrive_at_purchase, "field 'rvArriveAtPurchase'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHelpBuyPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnArriveAtPurchaseFetch = null;
    target.rvArriveAtPurchase = null;

    view2131624211.setOnClickListener(null);
    view2131624211 = null;
  }
}
