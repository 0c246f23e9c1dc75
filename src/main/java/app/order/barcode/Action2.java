/*
 * Declares a no-argument, no-result callback that callers run through invoke.
 */
package app.order.barcode;

public interface Action2 {
    void invoke();
}
