/*
 * Holds two integers, a result code and a failure count, both 0 until set through their setters.
 */
package com.velvafen.mobile.delivery.pojo;

public class StartWorkVerifyResult {

    private int result;
    private int failNum;

    public int getFailNum() {
        return failNum;
    }

    public int getResult() {
        return result;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
