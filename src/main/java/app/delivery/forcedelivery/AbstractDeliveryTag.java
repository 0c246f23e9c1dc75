/*
 * Base class whose isSupported() defers to the shared default, which returns false.
 */
package app.delivery.forcedelivery;

public abstract class AbstractDeliveryTag implements DeliveryItemInfo {

    @Override
    public boolean isSupported() {
        return Defaults.isSupported(this);
    }

}
