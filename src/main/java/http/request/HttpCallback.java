/*
 * Receives a request's outcome: the response body on success, or the thrown exception and its
 * message.
 */
package http.request;

public interface HttpCallback {
    void onSuccess(String message);

    void onError(Throwable error, String message);
}
