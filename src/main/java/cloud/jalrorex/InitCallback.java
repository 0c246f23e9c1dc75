/*
 * Receives one outcome of initialization: readiness, or an error code with a message.
 */
package cloud.jalrorex;

public interface InitCallback {
    void onReady();
    void onError(int errCode, String errMsg);
}
