/*
 * Hands every caller a new ArriveShopPresenterV2 through the shared INSTANCE; the order argument
 * is not read when building it.
 */
package app.order.barcode;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;

public final class OrderActionFactory {

    public static final OrderActionFactory INSTANCE = new OrderActionFactory();

    @NotNull
    public final ArriveShopPresenterV2 create(@NotNull Order order) {
        return new ArriveShopPresenterV2();
    }

}
