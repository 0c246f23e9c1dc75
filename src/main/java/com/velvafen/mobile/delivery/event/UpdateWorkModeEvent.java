/*
 * Mutable holder for a work-mode update: an OrderSettingItem plus optional side-bar info in two
 * formats and three flags. The constructors set only the item and, optionally, the real-change
 * flag; every other field stays null or false until its setter is called, so receivers must
 * null-check getSideBarAllInfo and getSideBarAllInfoV2 before use.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.SideBarAllInfo;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

public class UpdateWorkModeEvent {

    private OrderSettingItem item;
    private boolean isFromActivitySwitch;
    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean isRealWorkModelChanged;
    /**
     * The two side-bar payloads are independent; nothing keeps them in sync, so either, both or
     * neither may be set.
     */
    private SideBarAllInfo sideBarAllInfo;
    private SideBarAllInfoV2 sideBarAllInfoV2;
    private boolean sideBarGrayStatus;

    public OrderSettingItem getItem() {
        return item;
    }

    public SideBarAllInfo getSideBarAllInfo() {
        return sideBarAllInfo;
    }

    public boolean isSideBarGrayStatus() {
        return sideBarGrayStatus;
    }

    public SideBarAllInfoV2 getSideBarAllInfoV2() {
        return sideBarAllInfoV2;
    }

    public boolean isRealWorkModelChanged() {
        return isRealWorkModelChanged;
    }

    public void setItem(OrderSettingItem item) {
        this.item = item;
    }

    public void setSideBarAllInfo(SideBarAllInfo sideBarAllInfo) {
        this.sideBarAllInfo = sideBarAllInfo;
    }

    public void setSideBarGrayStatus(boolean sideBarGrayStatus) {
        this.sideBarGrayStatus = sideBarGrayStatus;
    }

    public void setSideBarAllInfoV2(SideBarAllInfoV2 sideBarAllInfoV2) {
        this.sideBarAllInfoV2 = sideBarAllInfoV2;
    }

    public boolean isFromActivitySwitch() {
        return isFromActivitySwitch;
    }

    /**
     * The setter names drop the "is" prefix of their backing fields, so setRealWorkModelChanged
     * writes isRealWorkModelChanged.
     */
    public void setRealWorkModelChanged(boolean realWorkModelChanged) {
        isRealWorkModelChanged = realWorkModelChanged;
    }

    public void setFromActivitySwitch(boolean fromActivitySwitch) {
        isFromActivitySwitch = fromActivitySwitch;
    }

    /**
     * Leaves isRealWorkModelChanged and isFromActivitySwitch false.
     */
    public UpdateWorkModeEvent(OrderSettingItem item) {
        this.item = item;
    }

    public UpdateWorkModeEvent(OrderSettingItem item, boolean isRealWorkModelChanged) {
        this.item = item;
        this.isRealWorkModelChanged = isRealWorkModelChanged;
    }
}
