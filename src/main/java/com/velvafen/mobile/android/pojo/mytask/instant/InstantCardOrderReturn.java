/*
 * An instant order card for the return view that adds earnings, tips and insurance reward as
 * doubles, order type and status codes, a status text, origin mark fields, a source string and a
 * tag list. Each getter returns the stored value as is, and the plain fields default to 0 or null
 * until set.
 */
package com.velvafen.mobile.android.pojo.mytask.instant;

import com.velvafen.mobile.delivery.pojo.mytask.instant.BaseInstantCardOrder;

import com.velvafen.mobile.delivery.pojo.Tag;

import java.util.ArrayList;
import java.util.List;

public class InstantCardOrderReturn extends BaseInstantCardOrder {
    private double earnings;//本单收入
    /**
     * Stored apart from order_status; nothing here keeps the text and the code in step.
     */
    private String order_status_string;
    private double tips;
    private double insurance_fee_reward;
    private int order_type;
    private int order_status;
    private String origin_mark;
    private String origin_mark_no;
    private String origin_mark_icon;
    private String source_from;

    /**
     * Starts as an empty list, so the getter is not null unless the setter is given null.
     */
    private List<Tag> display_tags=new ArrayList<>();

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public String getOrder_status_string() {
        return order_status_string;
    }

    public void setOrder_status_string(String order_status_string) {
        this.order_status_string = order_status_string;
    }


    public double getTips() {
        return tips;
    }

    public void setTips(double tips) {
        this.tips = tips;
    }

    public double getInsurance_fee_reward() {
        return insurance_fee_reward;
    }

    public void setInsurance_fee_reward(double insurance_fee_reward) {
        this.insurance_fee_reward = insurance_fee_reward;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public List<Tag> getDisplay_tags() {
        return display_tags;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show through this getter.
     */
    public void setDisplay_tags(List<Tag> display_tags) {
        this.display_tags = display_tags;
    }

    public String getOrigin_mark() {
        return origin_mark;
    }

    public void setOrigin_mark(String origin_mark) {
        this.origin_mark = origin_mark;
    }

    public String getOrigin_mark_icon() {
        return origin_mark_icon;
    }

    public void setOrigin_mark_icon(String origin_mark_icon) {
        this.origin_mark_icon = origin_mark_icon;
    }

    public String getOrigin_mark_no() {
        return origin_mark_no;
    }

    public void setOrigin_mark_no(String origin_mark_no) {
        this.origin_mark_no = origin_mark_no;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

}
