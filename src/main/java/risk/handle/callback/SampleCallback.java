/*
 * One-method listener receiving a token; SampleDialog's implementation ignores it and closes.
 */
package risk.handle.callback;

public interface SampleCallback {
    void onSampleResult(String token);
}
