package com.velvafen.mobile.delivery.pojo.randomcheck;

/**
 * Result of a random-check face video: passed, or how many more tries remain.
 */
public class FaceVerifyResult {

    private boolean canPass;
    private int remainNum;

    public boolean isCanPass() {
        return canPass;
    }

    public void setCanPass(boolean canPass) {
        this.canPass = canPass;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }
}
