/*
 * Declares a single no-argument callback, onDone, that returns no value.
 */
package app.process.fetchcode;

public interface FetchCodeListener {
    void onDone();
}
