package com.baidu.mapapi.common;

/**
 * Stand-in for the Baidu map SDK's exception (native SDK, not served), thrown by SDKInitializer.initialize.
 */
public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
