package com.jd.aips.verify.tracker;

import android.os.Bundle;

import common.annotation.ClassMarker;

/**
 * 埋点回调接口
 */
@ClassMarker
public interface TrackerCallback {
    /**
     * 上报每一个埋点事件
     * @param eventName 事件名称
     * @param params 参数Bundle
     */
    @ClassMarker
    void onTrack(String eventName, Bundle params);
}
