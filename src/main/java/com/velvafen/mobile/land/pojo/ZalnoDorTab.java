/*
 * A tab entry that pairs an integer order type with its display name. The name getter never
 * returns null.
 */
package com.velvafen.mobile.land.pojo;

public class ZalnoDorTab {
    private int tabOrderType;
    private String tabOrderTypeName;

    public int getTabOrderType() {
        return tabOrderType;
    }

    public String getTabOrderTypeName() {
        return tabOrderTypeName == null ? "" : tabOrderTypeName;
    }

    public void setTabOrderType(int tabOrderType) {
        this.tabOrderType = tabOrderType;
    }

    public void setTabOrderTypeName(String tabOrderTypeName) {
        // Null is stored as "", so a tab set this way never holds a null name.
        this.tabOrderTypeName = tabOrderTypeName == null ? "" : tabOrderTypeName;
    }

    public ZalnoDorTab() {
    }

    public ZalnoDorTab(int tabOrderType, String tabOrderTypeName) {
        this.tabOrderType = tabOrderType;
        // Stores the name as given, null included, unlike the setter. getTabOrderTypeName still
        // returns "" for null.
        this.tabOrderTypeName = tabOrderTypeName;
    }
}
