/*
 * Serializable value object of four text fields: an expected score, its flow text, a score for an
 * order detail view and a color.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;

/**
 * 描述:预计可得的分数
 */
public class ExpectDadaScoreVo implements Serializable {

    /**
     * The scores are kept as Strings, so this class does no parsing or arithmetic; a caller that
     * needs numbers must parse them and handle text that is not numeric.
     */
    private String expectDadaScore;
    private String expectDadaScoreFlow;
    private String orderDetailDadaScore;
    private String color;

    public String getExpectDadaScore() {
        return expectDadaScore;
    }

    public void setExpectDadaScore(String expectDadaScore) {
        this.expectDadaScore = expectDadaScore;
    }

    public String getExpectDadaScoreFlow() {
        return expectDadaScoreFlow;
    }

    public void setExpectDadaScoreFlow(String expectDadaScoreFlow) {
        this.expectDadaScoreFlow = expectDadaScoreFlow;
    }

    public String getOrderDetailDadaScore() {
        return orderDetailDadaScore;
    }

    public void setOrderDetailDadaScore(String orderDetailDadaScore) {
        this.orderDetailDadaScore = orderDetailDadaScore;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
