/*
 * Retrofit interface for the agreement service; each GET sends a userId query and delivers the
 * response asynchronously to the given RestOkCallback.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.RestOkCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RestAgreementClient {
    @GET("/agreement/dada/check/")
    void check(@Query("userId") String userId, RestOkCallback callback);

    @GET("/agreement/dada/record/")
    void recode(@Query("userId") String userId, RestOkCallback callback);

}
