/*
 * Carries one order operation (arrive, finish or fetch) along with a class name and the extra
 * values that operation needs. Because it is Serializable, Java serialization also needs the
 * referenced Order to be serializable, or writing the event fails.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.Order;

import java.io.Serializable;

public class OrderOperationActionEvent implements Serializable {

    public enum OrderStatus{
        ARRIVE,
        FINISH,
        FETCH_JD
    }

    public String className;
    public Order order;
    public String finishForce;
    public String finishCode;
    public OrderStatus orderStatus;
    public String arriveForce;
    public boolean inOrderDetail;

    /**
     * Arrive-style constructor: finishForce and finishCode stay null.
     */
    public OrderOperationActionEvent(String className, Order order, OrderStatus orderStatus, String arriveForce, boolean inOrderDetail){
        this.className = className;
        this.order = order;
        this.arriveForce = arriveForce;
        this.orderStatus = orderStatus;
        this.inOrderDetail = inOrderDetail;
    }

    /**
     * Finish-style constructor: arriveForce stays null and inOrderDetail stays false.
     */
    public OrderOperationActionEvent(String className, Order order, OrderStatus orderStatus, String finishForce, String finishCode){
        this.className = className;
        this.order = order;
        this.finishForce = finishForce;
        this.finishCode = finishCode;
        this.orderStatus = orderStatus;
    }
}
