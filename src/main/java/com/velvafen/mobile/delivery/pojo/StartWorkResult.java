package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to starting work or signing in: an optional alert, and the steps (navItems) still to do
 * before work can start. signInOrStartWork tells the prepare screen which of the two it serves
 * (PickingSignInEvent.STATUS_SIGNIN or STATUS_STARTWORK).
 */
public class StartWorkResult implements Serializable {

    private AlertItemBeen alertItem;
    private List<NavItemsBean> navItems;
    private String signInOrStartWork;

    public AlertItemBeen getAlertItem() {
        return alertItem;
    }

    public void setAlertItem(AlertItemBeen alertItem) {
        this.alertItem = alertItem;
    }

    public List<NavItemsBean> getNavItems() {
        return navItems;
    }

    public void setNavItems(List<NavItemsBean> navItems) {
        this.navItems = navItems;
    }

    public String getSignInOrStartWork() {
        return signInOrStartWork;
    }

    public void setSignInOrStartWork(String signInOrStartWork) {
        this.signInOrStartWork = signInOrStartWork;
    }

    /**
     * An alert is shown exactly when alertItem is set.
     */
    public boolean needAlert() {
        return alertItem != null;
    }

    /**
     * True when at least one step is still to do.
     */
    public boolean haveSomethingTodo() {
        return navItems != null && !navItems.isEmpty();
    }
}
