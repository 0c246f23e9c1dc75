/*
 * Connects ActivityInShopTransfer's layout to its fields and click handler. The constructor looks
 * up the list and refresh views, storing them on the target, and routes debounced clicks on the
 * refresh row to onTransferRefreshClick. unbind clears those fields and the listener, and may only
 * run once per binding.
 */
package com.velvafen.mobile.android.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInShopTransfer_ViewBinding implements Unbinder {
  private ActivityInShopTransfer target;

  private View transferRefreshView;

  @UiThread
  public ActivityInShopTransfer_ViewBinding(final ActivityInShopTransfer target, View source) {
    this.target = target;

    View view;
    target.rcTransfer = Utils.findRequiredViewAsType(source, R.id.rc_transfer, "field 'rcTransfer'", RecyclerView.class);
    // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.ll_transfer_refresh, "field 'llTransferRefresh' and method 'onTransferRefreshClick'");
    target.llTransferRefresh = Utils.castView(view, R.id.ll_transfer_refresh, "field 'llTransferRefresh'", LinearLayout.class);
    // Kept so unbind can detach the click listener later.
    transferRefreshView = view;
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
    // A second unbind call fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcTransfer = null;
    target.llTransferRefresh = null;

    transferRefreshView.setOnClickListener(null);
    transferRefreshView = null;
  }
}
