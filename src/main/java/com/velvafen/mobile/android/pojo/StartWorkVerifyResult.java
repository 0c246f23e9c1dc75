/*
 * Holds the outcome of a start-of-work check as two ints: a count of refused orders and a result
 * code. The code's values carry no meaning inside this class; callers interpret them.
 */
package com.velvafen.mobile.android.pojo;

public class StartWorkVerifyResult {

    /**
     * 拒绝订单数
     */
    private int failNum;
    /**
     * 收单是否允许，上班是否允许
     */
    private int result;

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
