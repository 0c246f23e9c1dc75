package com.velvafen.mobile.delivery.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Express parcel requests of the land collect screens (ActivityJdCollectParcel): binds the listed parcel
 * barcodes to the order being collected. A refusal with error code 8208 carries one entry per barcode
 * (JDContinueOrderBindFail).
 */
public interface JdOrderService {

    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/pickup/package/order/bind/")
    Flowable<ResponseBody> bindJdPackages(@Body Map<String, Object> body);
}
