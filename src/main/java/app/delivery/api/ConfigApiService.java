/*
 * Declares two calls on the config domain: a POST that sends a caller-built parameter map to the
 * ride switch path, and a GET of the encryption percent; both return JSON objects.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ConfigApiService {

    @Headers("Domain-Name: config")
    @POST("mconfig/portal/api/commonConfig/rideSwitch")
    RequestBuilder<JSONObject> getRideSwitch(@Body Map<String, Object> params);

    @GET("config/encryption/all/percent/")
    @Headers("Domain-Name: config")
    RequestBuilder<JSONObject> getEncryptionPercent();

}
