/*
 * Injects the ManualBarcodePresenter into ActivityManualEnterBarcode, the field that
 * ManualBarcodeLifecycle later calls.
 */
package delivery.order.operation.binding;

import app.order.barcode.ManualBarcodePresenter;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;

public final class ManualBarcodeSetters {
   public static void setPresenter(ActivityManualEnterBarcode activity, ManualBarcodePresenter presenter) {
      activity.presenter = presenter;
   }
}
