package com.velvafen.mobile.android.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestClientV2_0New {

    /* 获取新手培训进度. */
    @GET("transporterinfo/rookietraining/process")
    Flowable<ResponseBody> getRookieTrainingProcess(@Query("transporter_id") long transporterId);

    /*偏好设置*/
    @GET("transporter/preference/info")
    Flowable<ResponseBody> prefsInfo(@Query("transporter_id") int transporterId);

    /* 偏好设置的修改: the traffic and order-listening choices of the older ActivityChooseTraffic, sent
       where the main version sends them (TaskApiV3.updatePreference); the names follow prefsInfo. */
    @POST("transporter/preference/update")
    Flowable<ResponseBody> prefsUpdate(@Body Map<String, Object> params);

}
