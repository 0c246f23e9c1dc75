/*
 * Injects the GoodsListPresenter into ActivityGoodsList, the field that GoodsListLifecycle later
 * calls.
 */
package delivery.order.operation.binding;

import app.order.barcode.GoodsListPresenter;
import com.velvafen.mobile.delivery.order.operation.ActivityGoodsList;

public final class GoodsListSetters {
   public static void setPresenter(ActivityGoodsList activity, GoodsListPresenter presenter) {
      activity.presenter = presenter;
   }
}
