/*
 * Holds one lazily created instance whose refresh id generateRefreshId sets to the current time in
 * milliseconds as a decimal string; getRefreshId returns null until the first call.
 */
package com.velvafen.mobile.android.operation;

/**
 * 抢单点请求ID生成
 */

public class RefreshIdGenerator {
    private static RefreshIdGenerator instance;
    private String refreshId;

    public static RefreshIdGenerator getInstance() {
        if (instance == null) {
            instance = new RefreshIdGenerator();
        }
        return instance;
    }

    public void generateRefreshId() {
        refreshId = System.currentTimeMillis() + "";
    }

    public String getRefreshId() {
        return refreshId;
    }
}
