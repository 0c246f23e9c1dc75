package com.jd.stat.network;

/**
 * Stand-in for the request failure of the stat/security SDK's network layer (its other parts are copied in
 * src/main/java/com/jd/stat), which no registry serves: handed to NetworkCallback.onError.
 */
public class NetworkException extends Exception {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
