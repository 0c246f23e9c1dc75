/*
 * Carries a questionnaire flag and an activity page address, and needShow turns the flag into a
 * yes or no answer.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 裸递问卷调查Bean
 *
 */
public class LuodiBasketQuestionnaireInfo {

    /**
     * 0表示需要展示问卷
     * 1表示不需要展示问卷
     */
    private int expressQuestionnaireFlag = 1;
    /**
     * 裸递活动页地址
     * */
    private String url = "";

    public int getExpressQuestionnaireFlag() {
        return expressQuestionnaireFlag;
    }

    public void setExpressQuestionnaireFlag(int expressQuestionnaireFlag) {
        this.expressQuestionnaireFlag = expressQuestionnaireFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only flag 0 gives true. The default 1 and any other value, such as 2, give false, so a fresh
     * object hides the questionnaire.
     */
    public boolean needShow() {
        return this.expressQuestionnaireFlag == 0;
    }
}
