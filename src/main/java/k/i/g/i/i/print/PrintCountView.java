/*
 * Callback for a view that displays a retry count.
 */
package k.i.g.i.i.print;

public interface PrintCountView {

    void showRetryCount(int count);

}
