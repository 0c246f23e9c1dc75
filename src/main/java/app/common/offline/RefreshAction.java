/*
 * Declares an action with one no-argument method that returns nothing.
 */
package app.common.offline;

public interface RefreshAction {
    void perform();
}
