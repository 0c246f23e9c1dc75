/*
 * Binds the in-shop transfer activity's RecyclerView and refresh layout from its content view. It
 * wires a click on the refresh layout to onTransferRefreshClick through a debouncing listener.
 * unbind reverses this, and a second unbind throws because target is already null.
 */
package com.velvafen.mobile.resident.order.operation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.resident.R;

public class ActivityInShopTransfer_ViewBinding
  implements Unbinder
{
  public ActivityInShopTransfer target;
  public View refreshView;
  
  public ActivityInShopTransfer_ViewBinding(final ActivityInShopTransfer activityInShopTransfer, View view)
  {
    this.target = activityInShopTransfer;
    activityInShopTransfer.rcTransfer = Utils.findRequiredViewAsType(view, R.id.rc_transfer, "field 'rcTransfer'", RecyclerView.class);
    int ll_transfer_refresh = R.id.ll_transfer_refresh;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    View ll_transfer_refreshView = Utils.findRequiredView(view, ll_transfer_refresh, "field 'llTransferRefresh' and method 'onTransferRefreshClick'");
    activityInShopTransfer.llTransferRefresh = Utils.castView(
            ll_transfer_refreshView, ll_transfer_refresh, "field 'llTransferRefresh'", LinearLayout.class);
    // Kept so that unbind can detach the click listener even after the activity's own field has
    // been cleared.
    refreshView = ll_transfer_refreshView;
    refreshView.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View clickedView)
      {
        activityInShopTransfer.onTransferRefreshClick();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // target is read and nulled before the fields are cleared, so a repeated call reaches the null
    // check and throws instead of clearing twice.
    ActivityInShopTransfer activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    activity.rcTransfer = null;
    activity.llTransferRefresh = null;
    
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
