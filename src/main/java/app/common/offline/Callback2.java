/*
 * Declares a callback with one no-argument method that returns nothing.
 */
package app.common.offline;

public interface Callback2 {
    void invoke();
}
