/*
 * Listener that receives a single new integer position.
 */
package app.btprinter.callback;

public interface IndexCallback {
    void onPositionChanged(int newIndex);
}
