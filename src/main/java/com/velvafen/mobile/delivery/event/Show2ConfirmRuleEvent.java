/*
 * Stores an order id and a rule id, both as strings, from its constructor.
 */
package com.velvafen.mobile.delivery.event;

public class Show2ConfirmRuleEvent {

    private String orderId;
    private String ruleId;

    public Show2ConfirmRuleEvent(String orderId, String ruleId) {
        this.orderId = orderId;
        this.ruleId = ruleId;
    }
}
