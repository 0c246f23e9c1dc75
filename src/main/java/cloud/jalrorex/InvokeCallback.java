/*
 * Receives one command's outcome: result bytes, or an error code with a message.
 */
package cloud.jalrorex;

public interface InvokeCallback {
    void onResult(byte[] result);
    void onError(int errCode, String errMsg);
}
