package com.jd.location.ilocation;

import com.jd.location.JDLocation;
import com.jd.location.JDSceneEvent;

/**
 * 定位数据监听，如果有数据返回
 */
public interface ISourceLocationListener {

    /**
     * 有定位数据时回调
     * @param source  当前定位数据来源
     * @param location  定位数据
     */
    void onReceiveLocation(String source, JDLocation location);

    void onReceiveSceneEvent(JDSceneEvent sceneEvent);

    /**
     * 有错误回调
     * @param errorCode  错误类型
     * @param errorMsg  错误信息
     */
    void onError(int errorCode, String errorMsg);
}
