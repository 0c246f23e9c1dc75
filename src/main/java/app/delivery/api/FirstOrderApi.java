/*
 * Retrofit endpoint that asks whether firstOrder is active for a transporter and returns the reply
 * as a fastjson JSONObject.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.color.DdRequestType;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface FirstOrderApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL.
     */
    @RemoteFunction(functionId = "toa_v1_firstOrder_isActive", version = "12.21.0", type = DdRequestType.COLOR_AND_DADA)
    @Headers({"Domain-Name: api"})
    @GET("/transporterOpApp/v1_0/firstOrder/isActive")
    RequestBuilder<JSONObject> checkFirstOrderActive(@Query("transporterId") long transporterId);
}
