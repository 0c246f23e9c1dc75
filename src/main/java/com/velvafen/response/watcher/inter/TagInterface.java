/*
 * Supplies app and device labels that ResponseHelper attaches to every metrics upload.
 */
package com.velvafen.response.watcher.inter;

/**
 * tag相关的回调接口
 */
public interface TagInterface {

    String getAppName();

    String getCityCode();

    String getDeviceId();

    String getNetWork();

    String getOperator();

}
