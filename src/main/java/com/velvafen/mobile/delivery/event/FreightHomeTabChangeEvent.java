/*
 * Carries one int, curIndex, as a tab-change event payload; it defaults to 0.
 */
package com.velvafen.mobile.delivery.event;

/**
 * 大件分组列表切换Tab事件
 */

public class FreightHomeTabChangeEvent {
    private int curIndex;

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
