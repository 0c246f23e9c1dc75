/*
 * Concrete WarehouseTaskPresenter supplying default behaviour: new tip objects for the primary and
 * secondary actions and no-op order operations.
 */
package app.freight.warehouse;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FreightItemDefaults extends WarehouseTaskPresenter {

    /**
     * Each call builds a new instance, so callers never share one tip object.
     */
    @Override
    @NotNull
    public ForceDeliveryTip getPrimaryAction() {
        return new ForceDeliveryTip();
    }

    @Override
    @NotNull
    public SendToShopTip getSecondaryAction() {
        // Every argument of the Kotlin constructor takes its default (sendToShop false)
        return new SendToShopTip();
    }

    /**
     * Nothing is done with the ids or the flag, so a null or empty list is accepted without error.
     */
    @Override
    public void markArrivedOrders(@Nullable List<Long> it, boolean isFreightStation) {
    }

    @Override
    public void sendBackOrders(@Nullable List<Long> it, boolean isFreightStation) {
    }
}
