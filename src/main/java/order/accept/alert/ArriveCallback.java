/*
 * Single-method callback interface; onArrived carries no arrival details.
 */
package order.accept.alert;

public interface ArriveCallback {
    void onArrived();
}
