/*
 * Receives the force delivery configuration, which may be null.
 */
package app.delivery.forcedelivery;

import com.velvafen.mobile.delivery.pojo.ForceDeliveryConfig;

import org.jetbrains.annotations.Nullable;

public interface ForceDeliveryListener {
    void onForceDeliveryConfig(@Nullable ForceDeliveryConfig config);
}
