/*
 * Describes one facility in a stage layout by a numeric type, a display name and a free flag, and
 * maps the type to an icon drawable. The constants give the ten known type codes that
 * getDrawableResId switches on.
 */
package com.velvafen.mobile.android.pojo.stage;

import com.velvafen.mobile.android.R;

public class StageLayout {
    public static final int PRATICE = 1; // 训练场
    public static final int BU_SHUI = 2; // 补水
    public static final int MOBILE_BATTERY = 3; // 充电宝
    public static final int REST = 4; // 休息
    public static final int LUNCH = 5; // 就餐
    public static final int FIX = 6; // 维修
    public static final int RENT = 7; // 租车
    public static final int CHANGE_BATTERY = 8; // 换电池
    public static final int TOILET = 9; // 公共厕所
    public static final int ACTIVITY = 10; // 活动

    /**
     * 战场设施类型
     * 1.训练场
     * 2. 补水
     * 3.充电宝
     *
     * 4.休息
     * 5. 就餐
     * 6.维修
     * 7.租车
     * 8.换电池
     *
     * 9.公共厕所
     * 10活动
     */
    private int stationType;
    /**
     * Display name supplied alongside the type; the icon choice ignores it and reads stationType
     * only.
     */
    private String stationTypeName;
    /**
     * Kept as an int, which isFree turns into a boolean by testing for exactly 1.
     */
    private int isFree;

    /**
     * Any code outside 1 to 10, including the 0 of an unset object, falls back to the training
     * ground icon, e.g. type 9 gives icon_toilet while type 11 gives icon_pratice_station.
     */
    public int getDrawableResId() {
        switch (this.stationType) {
            case PRATICE: return R.drawable.icon_pratice_station;
            case BU_SHUI: return R.drawable.icon_water;
            case MOBILE_BATTERY: return R.drawable.icon_mobile_battery;
            case REST: return R.drawable.icon_rest;
            case LUNCH: return R.drawable.icon_lunch;
            case FIX: return R.drawable.icon_fix;
            case RENT: return R.drawable.icon_rent;
            case CHANGE_BATTERY: return R.drawable.icon_change_battery;
            case TOILET: return R.drawable.icon_toilet;
            case ACTIVITY: return R.drawable.icon_activity;
            default: return R.drawable.icon_pratice_station;
        }
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    public void setStationTypeName(String stationTypeName) {
        this.stationTypeName = stationTypeName;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * Only 1 counts as free, so 0, 2 or a negative value all return false.
     */
    public boolean isFree() {
        return isFree == 1;
    }
}
