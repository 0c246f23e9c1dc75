/*
 * Instant order card for a returned order, adding display tags, money amounts, status and type
 * codes, origin mark text and a source label to the inherited fields. Every member is a plain
 * getter or setter with no validation or derived value.
 */
package com.velvafen.mobile.delivery.pojo.mytask.instant;

import com.velvafen.mobile.delivery.pojo.Tag;

import java.util.ArrayList;
import java.util.List;

public class InstantCardOrderReturn extends BaseInstantCardOrder {

    /**
     * Starts as an empty list, so getDisplay_tags() returns a non-null list until setDisplay_tags
     * replaces it; the setter stores whatever reference it gets, null included.
     */
    private List<Tag> display_tags = new ArrayList();
    /**
     * Earnings, insurance_fee_reward and tips are doubles, so an amount such as 0.1 is not held
     * exactly and sums can pick up rounding error.
     */
    private double earnings;
    private double insurance_fee_reward;
    /**
     * Numeric status code; order_status_string carries display text separately and nothing here
     * keeps the two in step.
     */
    private int order_status;
    private String order_status_string;
    private int order_type;
    private String origin_mark;
    private String origin_mark_icon;
    private String origin_mark_no;
    private String source_from;
    private double tips;

    public List<Tag> getDisplay_tags() {
        return this.display_tags;
    }

    public double getEarnings() {
        return this.earnings;
    }

    public double getInsurance_fee_reward() {
        return this.insurance_fee_reward;
    }

    public int getOrder_status() {
        return this.order_status;
    }

    public String getOrder_status_string() {
        return this.order_status_string;
    }

    public int getOrder_type() {
        return this.order_type;
    }

    public String getOrigin_mark() {
        return this.origin_mark;
    }

    public String getOrigin_mark_icon() {
        return this.origin_mark_icon;
    }

    public String getOrigin_mark_no() {
        return this.origin_mark_no;
    }

    public String getSource_from() {
        return this.source_from;
    }

    public double getTips() {
        return this.tips;
    }

    public void setDisplay_tags(List<Tag> display_tags) {
        this.display_tags = display_tags;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public void setInsurance_fee_reward(double insurance_fee_reward) {
        this.insurance_fee_reward = insurance_fee_reward;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_string(String order_status_string) {
        this.order_status_string = order_status_string;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setOrigin_mark(String origin_mark) {
        this.origin_mark = origin_mark;
    }

    public void setOrigin_mark_icon(String origin_mark_icon) {
        this.origin_mark_icon = origin_mark_icon;
    }

    public void setOrigin_mark_no(String origin_mark_no) {
        this.origin_mark_no = origin_mark_no;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public void setTips(double tips) {
        this.tips = tips;
    }
}
