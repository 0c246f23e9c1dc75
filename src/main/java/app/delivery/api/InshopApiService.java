/*
 * Declares Retrofit endpoints for in-shop courier actions: scanning, accepting, refusing and
 * leaving orders, checking training, face verification, invitation checks and finish validation.
 * Most are POSTs to the inshopv1 domain that take a caller-built parameter map as the body and
 * return a RequestBuilder. The grayscale lookup is the exception and goes to the color-gateway
 * domain instead.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.pojo.GrayscaleInfo;
import com.velvafen.mobile.delivery.pojo.InShopBindUrl;
import com.velvafen.mobile.delivery.pojo.InshopVerifyFaceResult;

import java.util.List;
import java.util.Map;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InshopApiService {

    /**
     * Typed as String, as are the other accept, refuse, leave and card-confirm calls; only the
     * check, verify and grayscale calls get a parsed type.
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/scanAndAcceptAndFetch/order")
    RequestBuilder<String> scanAndAcceptOrder(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("transporter/accept/task")
    RequestBuilder<String> acceptTask(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("unionInshop/transporter/accept/order")
    RequestBuilder<String> acceptUnionOrder(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("transporter/leave/shop")
    RequestBuilder<String> leaveShop(@Body Map<String, Object> params);

    /**
     * Takes no arguments and sends no body; the reply is read as a generic JSON object rather than
     * a typed result.
     */
    @GET("transporter/track/verifyTraining")
    @Headers("Domain-Name: inshopv1")
    RequestBuilder<JSONObject> getTrainingStatus();

    /**
     * Unlike the rest, this posts to the gateway root path, so the path alone does not pick the
     * operation; the RemoteFunction function id is the only per-call marker.
     */
    @POST("/")
    @Headers("Domain-Name: color-gateway")
    @RemoteFunction(functionId = "ddc_gray_page_control_v1")
    RequestBuilder<List<GrayscaleInfo>> getGrayscaleInfo(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("unionInshop/transporter/refuse/order")
    RequestBuilder<String> refuseUnionOrder(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("transporter/finish/validate")
    RequestBuilder<JSONObject> validateFinish(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("transporter/invitation/validation/check")
    RequestBuilder<InShopBindUrl> checkInvitation(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("transporter/accept/order")
    RequestBuilder<String> acceptOrder(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("track/verifyFace")
    RequestBuilder<InshopVerifyFaceResult> verifyFace(@Body Map<String, Object> params);

    @Headers("Domain-Name: inshopv1")
    @POST("unionInshop/card/show/confirm")
    RequestBuilder<String> confirmCardShow(@Body Map<String, Object> params);

    /**
     * canFinish == 1 means the courier must finish the guide first (transporterId in the body).
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/check/canFinish")
    RequestBuilder<JSONObject> checkCanFinish(@Body Map<String, Object> params);

    // Accept by work mode (type 10); path set in the style of acceptOrder.
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/accept/order/byMode")
    RequestBuilder<String> acceptOrderByMode(@Body Map<String, Object> params);
}
