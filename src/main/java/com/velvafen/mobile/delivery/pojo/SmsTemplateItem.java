package com.velvafen.mobile.delivery.pojo;

/**
 * One SMS template the courier can choose; enabled follows the SMS switch, isSelected marks the
 * chosen one.
 */
public class SmsTemplateItem {

    public int id;
    public String template;
    public boolean isSelected;
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
