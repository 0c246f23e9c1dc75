package com.velvafen.mobile.freight.event;

/**
 * Desc 切换到 myTask 对应的tab
 */
public class FreightMyTaskChangeTab {
    public FreightMyTaskChangeTab() {
    }
}
