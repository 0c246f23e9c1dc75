/*
 * Callback contract reporting that an operation succeeded or failed, with no detail either way.
 */
package app.chat.callback;

public interface ChatCallback {
    void onSuccess();

    void onError();
}
