/*
 * Kotlin Function0 that captures a checkbox, an order task, an accept listener and a dialog view,
 * and on invoke hands all four to OrderDialogs.onConfirmAcceptChecked. It returns null, so callers
 * get no value back.
 */
package app.common.permission;

import android.widget.CheckBox;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import kotlin.jvm.functions.Function0;

public final class OrderTaskDialogAction implements Function0 {
   public final CheckBox checkbox;
   public final OrderTaskInfo orderTaskInfo;
   public final OrderDialogs.OrderAcceptListener listener;
   public final MultiDialogView dialogView;

   public OrderTaskDialogAction(CheckBox checkbox, OrderTaskInfo orderTaskInfo, OrderDialogs.OrderAcceptListener listener, MultiDialogView dialogView) {
      this.checkbox = checkbox;
      this.orderTaskInfo = orderTaskInfo;
      this.listener = listener;
      this.dialogView = dialogView;
   }

   @Override
   public final Object invoke() {
      OrderDialogs.onConfirmAcceptChecked(this.checkbox, this.orderTaskInfo, this.listener, this.dialogView);
      return null;
   }
}
