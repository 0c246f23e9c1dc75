package com.velvafen.mobile.android.common.rxserver;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.di.app.OkHttpClientProviderModule;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.HeatMapData;
import com.velvafen.mobile.android.pojo.JDAfterServiceDetail;
import com.velvafen.mobile.android.rxserver.BaseCallAdapterFactory;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;

import app.net.subscriber.JsonConverterFactory;
import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The older screens' Retrofit APIs, each created once on the host that the host setting (DadaApi)
 * names: the API host for orders and the heat map, the service host for push, the location host
 * for coordinates. An interface method returns an ObservableWrapper (subscribed with a view and an
 * ApiObserver) or a plain Flowable of the ResponseBody. Callers reach the one factory as
 * ApiFactory.ApiContainer.getInstance().
 */
public final class ApiFactory {

    private static volatile ApiFactory instance;

    private HeatMapApi heatMapApi;
    private OrderApi orderApi;
    private DadaApiV1 dadaApiV1;
    private PushApi pushApi;
    private LocationApi locationApi;

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    public synchronized HeatMapApi getApi() {
        if (heatMapApi == null) {
            heatMapApi = create(HeatMapApi.class, DadaApi.getApiHost());
        }
        return heatMapApi;
    }

    public synchronized OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = create(OrderApi.class, DadaApi.getApiHost());
        }
        return orderApi;
    }

    public synchronized DadaApiV1 getDadaApiV1() {
        if (dadaApiV1 == null) {
            dadaApiV1 = create(DadaApiV1.class, DadaApi.getApiHost());
        }
        return dadaApiV1;
    }

    public synchronized PushApi getPushApi() {
        if (pushApi == null) {
            pushApi = create(PushApi.class, DadaApi.getServiceHost());
        }
        return pushApi;
    }

    public synchronized LocationApi locationApi() {
        if (locationApi == null) {
            locationApi = create(LocationApi.class, DadaApi.getApiHostLocationNew());
        }
        return locationApi;
    }

    private static <S> S create(Class<S> service, String host) {
        return new Retrofit.Builder()
                .baseUrl(host + "/")
                .client(OkHttpClientProviderModule.getHttpClient(2))
                .addCallAdapterFactory(BaseCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static final class ApiContainer {
        public static ApiFactory getInstance() {
            return ApiFactory.getInstance();
        }
    }

    public interface HeatMapApi {
        @GET("v4_0/supply_demand/heatmap/DadaHeatmap")
        ObservableWrapper<HeatMapData> getAllHeatMap(@Query("city_id") int cityId, @Query("lat") double lat,
                                                     @Query("lng") double lng);

        @GET("v4_0/supply_demand/heatmap/DadaHeatmapDistant")
        ObservableWrapper<HeatMapData> getFarHeatMap(@Query("city_id") int cityId, @Query("lat") double lat,
                                                     @Query("lng") double lng);
    }

    public interface OrderApi {
        @GET("v1_0/jd/after_sale/fetch_detail/")
        ObservableWrapper<JDAfterServiceDetail> getJdAfterServiceDetail(@Query("order_id") long orderId);

        // Path guessed: the older clients name no virtual-number binding.
        @FormUrlEncoded
        @POST("v1_0/order/virtual_phone/bind/")
        Flowable<ResponseBody> bindVirtualNumPhone(@Field("order_id") long orderId, @Field("phone") String phone);
    }

    public interface DadaApiV1 {
        // Path guessed: the older clients name no seven-fresh refusal.
        @FormUrlEncoded
        @POST("v1_0/seven_fresh/order/refuse/")
        ObservableWrapper<String> refuseSevenFreshOrder(@Field("transporter_id") long transporterId,
                                                        @Field("reason_id") int reasonId,
                                                        @Field("batch_no") String batchNo);
    }

    public interface PushApi {
        @FormUrlEncoded
        @POST("v2_0/push/click/callback/")
        Flowable<ResponseBody> clickFeedback(@Field("pushId") String pushId);
    }

    public interface LocationApi {
        @POST("v1_0/transporterinfo/updateCoordinator/")
        Flowable<ResponseBody> updateCoordinator(@Body Map<String, Object> args);
    }
}
