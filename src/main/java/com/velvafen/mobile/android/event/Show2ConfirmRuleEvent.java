package com.velvafen.mobile.android.event;

/**
 * 要显示二次规则的事件
 *
 */
public class Show2ConfirmRuleEvent {
    private String ruleId;
    private String orderId;
    /**
     * Has no getters, so the ids cannot be read through a public method.
     */
    public Show2ConfirmRuleEvent(String orderId, String ruleId) {
        this.orderId = orderId;
        this.ruleId = ruleId;
    }
}
