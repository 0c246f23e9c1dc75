package app.sdk.api;

/**
 * Result callback; only the success path carries a timestamp.
 */
public interface ResultListener {
    /** Success callback. */
    void onSuccess(int code, String message, long ts);
    /** Failure callback. */
    void onFailed(int code, String message);
}
