/*
 * Fills the seven view fields of ActivityOrderAccess by looking up their ids under a source view,
 * and clears them again in unbind.
 */
package com.velvafen.mobile.delivery.order.mytask;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityOrderAccess_ViewBinding implements Unbinder {
   private ActivityOrderAccess target;

   /**
    * The constructor must run once the activity's views exist under source, since every lookup
    * here is required.
    */
   public ActivityOrderAccess_ViewBinding(ActivityOrderAccess target, View source) {
      this.target = target;
      // Each findRequired call throws an IllegalStateException that names the field when the id is
      // missing, and the AsType variants also check the view's type.
      target.rvOrderAccess = Utils.findRequiredViewAsType(source, R.id.rcv_order_access, "field 'rvOrderAccess'", RecyclerView.class);
      target.emptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'emptyView'");
      target.srlOrderAccess = Utils.findRequiredViewAsType(source, R.id.srl_order_access, "field 'srlOrderAccess'", SmartRefreshLayout.class);
      target.tvUsedOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_used_order_access_count, "field 'tvUsedOrderAccess'", TextView.class);
      target.tvLeftOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_left_order_access_count, "field 'tvLeftOrderAccess'", TextView.class);
      target.tvOrderAccessNotice = Utils.findRequiredViewAsType(source, R.id.tv_order_access_notice, "field 'tvOrderAccessNotice'", TextView.class);
      target.vContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'vContainer'");
   }

   @Override
   public void unbind() {
      ActivityOrderAccess target = this.target;
      // target is nulled on the first unbind, so a second call finds null and throws instead of
      // clearing twice.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.rvOrderAccess = null;
         target.emptyView = null;
         target.srlOrderAccess = null;
         target.tvUsedOrderAccess = null;
         target.tvLeftOrderAccess = null;
         target.tvOrderAccessNotice = null;
         target.vContainer = null;
      }
   }
}
