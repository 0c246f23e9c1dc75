/*
 * Turns raw HttpResponse callbacks into results or RequestExceptions for a NetworkRequest.
 * onResult wraps the response data in a ResponseHolder and lets the subclass's execute process it;
 * on success the holder goes to request.deliverResult. An exception from execute, like a transport
 * failure arriving through onNetworkError, is shaped into a RequestException and passed through
 * handleError to request.deliverError. cancel reaches the request only while done is false.
 */
package app.net.request;

import app.net.response.HttpResponse;
import app.net.response.RequestListener;
import app.net.util.Logger2;
import com.weltetia.app.mall.bundle.jdrhsdk.error.NetworkError;
import com.weltetia.app.mall.bundle.jdrhsdk.exception.RequestException;

public abstract class BaseRequestHandler<T> implements RequestListener<T> {
    public static final String logTag = "m";
    public NetworkRequest request;
    public com.weltetia.app.mall.bundle.jdrhsdk.http.HttpRequest<T> callback;
    public boolean done = false;

    public UrlBuilder config;

    public BaseRequestHandler(UrlBuilder config, NetworkRequest request, com.weltetia.app.mall.bundle.jdrhsdk.http.HttpRequest<T> callback) {
        this.config = config;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Subclasses read and fill the holder; throwing any exception here sends the response down the
     * error path instead of to deliverResult.
     */
    public abstract void execute(ResponseHolder holder, HttpResponse<T> response) throws RequestException;

    @Override
    public void cancel() {
        if (!done) {
            request.cancel();
        }
    }

    @Override
    public void onResult(HttpResponse<T> response) {
        if (Logger2.enabled) {
            Logger2.logInfo(logTag,"isCache:" + response.isCache());
        }
        ResponseHolder holder = new ResponseHolder(null);
        holder.setData(response.getData());
        try {
            execute(holder, response);
        } catch (Exception e) {
            RequestException error;
            // Other exceptions are wrapped so every failure carries the holder, its headers and,
            // when JSON is present, the server's code and msg fields.
            if (e instanceof RequestException){
                error = (RequestException) e;
            }else{
                error = new RequestException(e);
            }
            error.setResponse(holder);

            error.setHeaders(holder.getHeaders());
            if(holder.getJson() != null){
                // optInt and optString yield 0 and an empty string when those fields are absent.
                error.setCode(holder.getJson().optInt("code"));

                error.setMessage(holder.getJson().optString("msg"));
            }
            handleError(error);
            // Returning here keeps a failed response from also being delivered as a result.
            return;
        }


        request.deliverResult(holder);
    }

    @Override
    public void onNetworkError(NetworkError networkError) {
        // Every transport failure gets the same fixed code 4 and fixed message, with the
        // NetworkError passed into the exception.
        RequestException error = new RequestException(networkError);
        error.setCode(4);
        error.setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
        handleError(error);
    }

    public void handleError(RequestException error) {
        if (Logger2.enabled) {
            Logger2.logError(logTag,"id:" +
                    request.getId() + "- handlerError -->> " + error.toString());
            // The URL is logged only when the origin error is a NetworkError.
            if (error.getOriginError() instanceof NetworkError) {
                Logger2.logError(logTag,"id:" + request.getId()
                        + "- URL:" + ((NetworkError) error.getOriginError()).getUrl());
            }
            error.printStackTrace();
        }

        request.deliverError(error);
    }
}
