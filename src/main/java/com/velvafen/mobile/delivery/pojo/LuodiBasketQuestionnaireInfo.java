/*
 * Holds a questionnaire flag and URL, where needShow is the only derived value.
 */
package com.velvafen.mobile.delivery.pojo;

public class LuodiBasketQuestionnaireInfo {
    /**
     * Starts at 1, so a fresh instance has needShow false; only a flag of exactly 0 makes it true.
     */
    private int expressQuestionnaireFlag = 1;
    private String url = "";

    public int getExpressQuestionnaireFlag() {
        return expressQuestionnaireFlag;
    }

    public String getUrl() {
        return url;
    }

    public boolean needShow() {
        return expressQuestionnaireFlag == 0 ;
    }

    public void setExpressQuestionnaireFlag(int expressQuestionnaireFlag) {
        this.expressQuestionnaireFlag = expressQuestionnaireFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
