package com.velvafen.mobile.android.event;

/**
 * 要显示二次规则的事件
 *
 */
public class Show2ConfirmRuleEvent {
    private String ruleId;
    private String orderId;
    /** "1": the rule needs no confirmation at accepting (the default until the server says). */
    public String bonus_range = "1";
    /**
     * Has no getters, so the ids cannot be read through a public method.
     */
    public Show2ConfirmRuleEvent(String orderId, String ruleId) {
        this.orderId = orderId;
        this.ruleId = ruleId;
    }
}
