/*
 * Injects dependencies into ActivityCargoList by assigning its public fields. The repository goes
 * to iceBagModel, and the presenter goes to fetchPresenter, which CargoListLifecycle later calls.
 */
package delivery.order.operation.binding;

import app.delivery.api.OrderRemoteRepository;
import app.order.barcode.OrderFetchPresenter;
import com.velvafen.mobile.delivery.order.operation.ActivityCargoList;

public final class CargoListSetters {
   public static void setAdapter(ActivityCargoList activity, OrderRemoteRepository repository) {
      activity.iceBagModel = repository;
   }

   public static void setPresenter(ActivityCargoList activity, OrderFetchPresenter presenter) {
      activity.fetchPresenter = presenter;
   }
}
