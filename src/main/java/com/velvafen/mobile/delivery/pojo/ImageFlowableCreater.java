package com.velvafen.mobile.delivery.pojo;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the upload Flowable; urlList starts empty and is never null unless reassigned.
 */
public abstract class ImageFlowableCreater {
    public List<String> urlList = new ArrayList<>();

    public abstract Flowable<ResponseBody> getFlowable();

    public List<String> getUrlList() {
        return urlList;
    }
}
