/*
 * Login outcome callback: success, or failure with an error code and a message.
 */
package app.chat.callback;

public interface LoginListener {
    void onSuccess();

    void onError(int errCode, String errMsg);
}
