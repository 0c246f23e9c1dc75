package com.velvafen.mobile.delivery.pojo;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply the upload Flowable; urlList starts empty and is never null unless reassigned. It is
 * synchronized, as ImageUploadUtils adds each upload's URL from the thread that the upload ends on.
 */
public abstract class ImageFlowableCreater {
    public List<String> urlList = Collections.synchronizedList(new ArrayList<>());

    public abstract Flowable<ResponseBody> getFlowable();

    public List<String> getUrlList() {
        return urlList;
    }
}
