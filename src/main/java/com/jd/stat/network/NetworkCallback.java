/*
 * Receives a request's outcome: either a response or a NetworkException.
 */
package com.jd.stat.network;

public abstract class NetworkCallback {
    public abstract void onSuccess(NetworkResponse response);

    public abstract void onError(NetworkException error);


}
