package com.velvafen.mobile.android.rest;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.ChainMap;

import io.reactivex.Flowable;

/**
 * The courier's selfie album requests of the older photo screens (type: the album, as the photo
 * buttons' action numbers it).
 */
public class RestClient {

    public Flowable<ResponseBody> getSelfiePhotos(int transporterId, int type) {
        return ApiFactory.getInstance().getDadaApiV1().getMyPhotos(transporterId, type);
    }

    public Flowable<ResponseBody> uploadSelfiePhoto(String imageUrl, int type) {
        return ApiFactory.getInstance().getDadaApiV1().addMyPhoto(ChainMap.create("imageUrl", imageUrl)
                .put("transporterId", Transporter.getUserId()).put("type", type).map());
    }
}
