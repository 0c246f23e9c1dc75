/*
 * A final class that declares no members.
 */
package app.delivery.finish.mapping;

public final class DeliveryFinishSwitchMap {
}
