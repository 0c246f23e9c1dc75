/*
 * Binds a task row's views to its TaskViewHolderV3 fields and can undo that binding. The
 * constructor looks up each view by id inside the source view and fails if a required one is
 * missing or has the wrong type; it also wires the accept layout's click to clickTakeOrder().
 * unbind() clears the same fields and detaches that listener, and it may be called only once.
 */
package com.velvafen.mobile.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;

public class FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding
  implements Unbinder
{
  private FragmentNewTaskNoSleep.TaskViewHolderV3 target;
  /**
   * Kept so unbind() can remove the click listener after the holder's llAccept field has been
   * cleared.
   */
  private View llAcceptView;

  @UiThread
  public FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding(FragmentNewTaskNoSleep.TaskViewHolderV3 holder, View source)
  {
    target = holder;
    holder.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    holder.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    // Looked up as a plain View first so the same reference receives the click listener and is
    // kept in llAcceptView; the description string goes into the error if the id is absent.
    View acceptView = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
    holder.llAccept = Utils.castView(acceptView, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
    llAcceptView = acceptView;
    acceptView.setOnClickListener(new FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding$1(this, holder));
    holder.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
    holder.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
    holder.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
  }

  @CallSuper
  public void unbind()
  {
    FragmentNewTaskNoSleep.TaskViewHolderV3 holder = target;
    // A null target means unbind() already ran, so a second call throws instead of clearing again.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    holder.vpOrders = null;
    holder.btnAccept = null;
    holder.llAccept = null;
    holder.space = null;
    holder.ivFirstTag = null;
    holder.vRedPacket = null;
    // The listener is removed through the saved view, because the holder's field was already set
    // to null above.
    llAcceptView.setOnClickListener(null);
    llAcceptView = null;
  }
}
