/*
 * Holds one authorization outcome passed to IBWAuthListener.auth: an overall error code and
 * message plus a list of per-function results.
 */
package com.baidu.mapapi.common.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度导航授权结果信息类
 */
public final class BWAuthResult {
    /**
     * 错误码，值为0时说明当前调用全部授权成功
     */
    private final int errorCode;
    /**
     * 错误信息
     */
    private final String message;
    /**
     * 授权结果列表
     */
    private List<BWAuthFuncResult> mBWAuthFuncResults;

    public BWAuthResult(int errorCode, String message, List<BWAuthFuncResult> results) {
        this.errorCode = errorCode;
        this.message = message;
        // The list is stored as given and may be null.
        this.mBWAuthFuncResults = results;
    }

    /**
     * 获取授权结果列表
     */
    public List<BWAuthFuncResult> getBWAuthFuncResults() {
        // A null list is replaced on first access by an empty ArrayList that is kept, so callers
        // can iterate without a null check and later calls return that same list.
        if (mBWAuthFuncResults == null) {
            mBWAuthFuncResults = new ArrayList<>();
        }
        return mBWAuthFuncResults;
    }

    /**
     * 获取授权结果错误码，errorCode为0表示接口全部调用授权已经成功
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取授权结果错误信息
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry is followed by a newline. A null or empty list prints nothing after
        // "mBWAuthFuncResults=" and leaves the field null.
        if ((mBWAuthFuncResults != null) && !mBWAuthFuncResults.isEmpty()) {
            for (int index = 0; index < mBWAuthFuncResults.size(); index++) {
                builder.append(mBWAuthFuncResults.get(index).toString());
                builder.append("\n");
            }
        }
        return "BWAuthResult{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", mBWAuthFuncResults=" + builder +
                '}';
    }
}
