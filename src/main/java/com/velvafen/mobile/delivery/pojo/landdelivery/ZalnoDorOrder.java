/*
 * Carries a batch of orders: a batch number and remark, count and type, a BigDecimal total price
 * and the Order list, plus values such as an income tip, a time-limit string, a soon-overtime flag
 * and a sequence number. It is Serializable and implements IBaseOrder, and apart from accessors it
 * holds no logic. Nothing here keeps order_count equal to the list size or total_price equal to a
 * sum of the orders.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery;

import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ZalnoDorOrder implements Serializable,IBaseOrder {

    private int order_count;
    private int order_type;
    private BigDecimal total_price;
    private String batch_no;
    private String batch_remark;
    /**
     * Null until set, and setOrder_list stores the caller's list itself, so later changes to that
     * list show through getOrder_list.
     */
    private List<Order> order_list;
    /**
     * An int flag stored as received; this class does not interpret it.
     */
    private int soon_overtime_flag;
    private String income_tip;
    private String order_time_limit_string;
    private int seq_no;

    public int getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(int seq_no) {
        this.seq_no = seq_no;
    }

    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    public int getSoon_overtime_flag() {
        return soon_overtime_flag;
    }

    public void setSoon_overtime_flag(int soon_overtime_flag) {
        this.soon_overtime_flag = soon_overtime_flag;
    }

    public String getIncome_tip() {
        return income_tip;
    }

    public void setIncome_tip(String income_tip) {
        this.income_tip = income_tip;
    }

    public String getBatch_remark() {
        return batch_remark;
    }

    public void setBatch_remark(String batch_remark) {
        this.batch_remark = batch_remark;
    }

    /**
     * Version tag for Java serialization; its position among the methods does not matter, but
     * changing its value makes batches serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public BigDecimal getTotal_price() {
        return total_price;
    }

    public void setTotal_price(BigDecimal total_price) {
        this.total_price = total_price;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public List<Order> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<Order> order_list) {
        this.order_list = order_list;
    }


}
