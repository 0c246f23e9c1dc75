/*
 * Generic listener for a typed result with a message, a success value and completion.
 */
package app.btprinter.callback;

public interface ResultCallback<T> {
    void onResult(T result, String msg);
    void onSuccess(T data);
    void onComplete();
}
