/*
 * Single-method contract for anything that can report an order count.
 */
package order.detail.view;

public interface OrderCountProvider {
    int getOrderCount();
}
