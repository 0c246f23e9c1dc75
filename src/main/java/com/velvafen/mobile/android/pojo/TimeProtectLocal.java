/*
 * Holds one row of a condition check: a drawable icon, a condition state and two messages.
 * condition is meant to hold UNPASS (1), PASS (2) or CALCULATE (3), but the setter accepts any
 * int. A new instance starts at 0, which matches none of the three.
 */
package com.velvafen.mobile.android.pojo;

import androidx.annotation.DrawableRes;

public class TimeProtectLocal {
    public static final int UNPASS = 1;
    public static final int PASS = 2;
    public static final int CALCULATE = 3;
    /**
     * This annotation lets lint flag any value stored here that is not a drawable resource id.
     */
    @DrawableRes
    private int iconResId;
    private int condition;
    private String conditionMsg;
    private String errorMsg;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getConditionMsg() {
        return conditionMsg;
    }

    public void setConditionMsg(String conditionMsg) {
        this.conditionMsg = conditionMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
