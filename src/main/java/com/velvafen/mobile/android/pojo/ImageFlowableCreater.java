/*
 * Abstract source of an RxJava Flowable of ResponseBody, paired with a URL list that subclasses or
 * callers fill.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageFlowableCreater {

    List<String> urlList =  new ArrayList<>();
    abstract public Flowable<ResponseBody> getFlowable();

    /**
     * Returns the live list, not a copy.
     */
    public  List<String> getUrlList(){
        return urlList;
    }

}
