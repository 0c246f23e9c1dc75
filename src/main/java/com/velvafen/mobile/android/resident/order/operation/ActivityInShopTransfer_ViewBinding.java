/*
 * Connects ActivityInShopTransfer's views to its fields when the layout is bound. It sets the
 * rider list, then the refresh layout, and sends debounced taps on that layout to
 * onTransferRefreshClick. unbind reverses this, and it may run only once per binding.
 */
package com.velvafen.mobile.android.resident.order.operation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInShopTransfer_ViewBinding implements Unbinder {
  private ActivityInShopTransfer target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View refreshView;

  @UiThread
  public ActivityInShopTransfer_ViewBinding(final ActivityInShopTransfer target, View source) {
    this.target = target;

    View view;
    target.rcTransfer = Utils.findRequiredViewAsType(source, R.id.rc_transfer, "field 'rcTransfer'", RecyclerView.class);
    // Throws with this description if the layout has no such view. The same view serves as both
    // the field and the click target.
    view = Utils.findRequiredView(source, R.id.ll_transfer_refresh, "field 'llTransferRefresh' and method 'onTransferRefreshClick'");
    target.llTransferRefresh = Utils.castView(view, R.id.ll_transfer_refresh, "field 'llTransferRefresh'", LinearLayout.class);
    refreshView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTransferRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInShopTransfer target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcTransfer = null;
    target.llTransferRefresh = null;

    // Detaches the listener so the view no longer holds a reference back to the activity.
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
