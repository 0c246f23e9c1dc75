package app.sdk.api;

/**
 * Sink for SDK event reports; each call gives a result code and a time value.
 */
public interface EventSink {
    /**
     * Record environment check event.
     *
     * @param code Result code
     * @param elapsed Reported time value
     */
    void reportEnv(int code, long elapsed);

    /**
     * Record initialization event.
     *
     * @param code Result code
     * @param elapsed Reported time value
     */
    void reportInit(int code, long elapsed);

    /**
     * Record signature event.
     *
     * @param code Result code
     * @param flag Signature flag value
     * @param elapsed Reported time value
     */
    void reportSign(int code, int flag, long elapsed);

    /**
     * Record EVA event.
     *
     * @param code Result code
     * @param elapsed Reported time value
     */
    void reportEva(int code, long elapsed);
}
