/*
 * Issues a GET to a full URL supplied at call time through @Url and returns the raw body as a
 * Flowable.
 */
package app.delivery.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface RawUrlApi {

    @GET
    @Headers("NONEURL:NONE")
    Flowable<ResponseBody> get(@Url String url);
}
