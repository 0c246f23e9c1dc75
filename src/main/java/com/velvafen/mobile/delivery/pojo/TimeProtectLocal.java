/*
 * Holds one condition row: a state code, its message, an error message and an icon resource id.
 */
package com.velvafen.mobile.delivery.pojo;

public class TimeProtectLocal {

    /**
     * Values for condition. A new object holds 0, which matches none of them until setCondition is
     * called.
     */
    public final static int UNPASS = 1;
    public final static int PASS = 2;
    public final static int CALCULATE = 3;

    private int condition;
    private String conditionMsg;
    private String errorMsg;
    private int iconResId;

    public int getCondition() {
        return condition;
    }

    public String getConditionMsg() {
        return conditionMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setConditionMsg(String conditionMsg) {
        this.conditionMsg = conditionMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
