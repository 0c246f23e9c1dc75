/*
 * Bundles the values for a conversation detail: an order, several im-prefixed identity strings, a
 * session id, a person type, a message bean, and a delivery id and receiver name. Three
 * constructors fill different subsets of these fields, so a consumer must expect nulls in
 * whichever fields the chosen constructor leaves out. Only the order-taking constructor derives
 * deliveryId and orderReceiverName from the order. The string-based constructor takes them
 * directly, along with thirdOrderNo. The message-bean constructor sets nothing else.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public class GoConversationDetailEvent {
    private BaseOrder order;
    private String imNickName;
    private String imDDPin;
    private String imDDAppId;
    private String sessionId;
    private int personType;
    private BaseMsgBean msgBean;
    private String deliveryId;
    private String orderReceiverName;
    private String thirdOrderNo;

    /**
     * Derives orderReceiverName from the order's receiver name and deliveryId by concatenating the
     * order id onto an empty string, so an id of 42 becomes "42". With a null order both stay
     * null, while the other arguments are still stored. thirdOrderNo is left null here.
     */
    public GoConversationDetailEvent(BaseOrder order, String imNickName, String imDDPin, String imDDAppId, String sessionId, int personType) {
        this.order = order;
        this.imNickName = imNickName;
        this.imDDPin = imDDPin;
        this.imDDAppId = imDDAppId;
        this.sessionId = sessionId;
        this.personType = personType;
        if (order != null) {
            orderReceiverName = order.getReceiver_name();
            deliveryId = 	"" + order.getId();
        }
    }

    /**
     * Sets only msgBean; every other reference field stays null and personType stays 0.
     */
    public GoConversationDetailEvent(BaseMsgBean msgBean) {
        this.msgBean = msgBean;
    }

    /**
     * Takes the delivery id and receiver name ready-made, so order and msgBean stay null.
     */
    public GoConversationDetailEvent(String deliveryId, String thirdOrderNo, String orderReceiverName, String imNickName, String imDDPin, String imDDAppId, String sessionId, int personType) {
        this.deliveryId = deliveryId;
        this.thirdOrderNo = thirdOrderNo;
        this.orderReceiverName = orderReceiverName;
        this.imNickName = imNickName;
        this.imDDPin = imDDPin;
        this.imDDAppId = imDDAppId;
        this.sessionId = sessionId;
        this.personType = personType;
    }

    public BaseOrder getOrder() {
        return order;
    }

    /**
     * Accepts only the Order subtype, while the field and getter are typed BaseOrder. Replacing
     * the order here does not recompute deliveryId or orderReceiverName, so call their setters too
     * if they must match the new order.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public String getImNickName() {
        return imNickName;
    }

    public void setImNickName(String imNickName) {
        this.imNickName = imNickName;
    }

    public String getImDDPin() {
        return imDDPin;
    }

    public void setImDDPin(String imDDPin) {
        this.imDDPin = imDDPin;
    }

    public String getImDDAppId() {
        return imDDAppId;
    }

    public void setImDDAppId(String imDDAppId) {
        this.imDDAppId = imDDAppId;
    }

    public int getPersonType() {
        return personType;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public BaseMsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(BaseMsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOrderReceiverName() {
        return orderReceiverName;
    }

    public void setOrderReceiverName(String orderReceiverName) {
        this.orderReceiverName = orderReceiverName;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }
}
