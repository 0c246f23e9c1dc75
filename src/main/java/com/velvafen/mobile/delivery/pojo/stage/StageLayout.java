/*
 * Describes one layout slot by an int station type and an int free flag, and turns the type code
 * into a drawable resource id for display. The named constants 1 to 10 are exactly the codes the
 * switch in getDrawableResId checks, so a new station type needs both a constant and a case.
 */
package com.velvafen.mobile.delivery.pojo.stage;

import com.velvafen.mobile.delivery.R;

public class StageLayout {

    /**
     * isFree : 1
     * stationType : 1
     */

    private int isFree;
    private int stationType;
    /**
     * Display name held apart from the code; getDrawableResId never reads it.
     */
    private String stationTypeName;

    public static final int PRATICE = 1;
    public static final int BU_SHUI = 2;   //补水
    public static final int MOBILE_BATTERY = 3;  //充电
    public static final int REST = 4;  //休息
    public static final int LUNCH = 5;  //午睡
    public static final int FIX = 6;  //维修
    public static final int RENT = 7;  //租赁
    public static final int CHANGE_BATTERY = 8;  //换电
    public static final int TOILET = 9;  //洗手间
    public static final int ACTIVITY = 10;  //活动

    //1练习区，2补水，3充电，4休息，5午睡，6维修，7租赁，8换电，9洗手间，10活动区）
    public int getDrawableResId() {
        // Each of the ten codes picks its own icon. Any other value falls to the default and shows
        // the practice icon: 0 (when stationType was never set) or 11 both render the same as code
        // 1.
        switch (stationType) {
            case PRATICE:
                return R.drawable.icon_pratice_station;
            case BU_SHUI:
                return R.drawable.icon_water;
            case MOBILE_BATTERY:
                return R.drawable.icon_mobile_battery;
            case REST:
                return R.drawable.icon_rest;
            case LUNCH:
                return R.drawable.icon_lunch;
            case FIX:
                return R.drawable.icon_fix;
            case RENT:
                return R.drawable.icon_rent;
            case CHANGE_BATTERY:
                return R.drawable.icon_change_battery;
            case TOILET:
                return R.drawable.icon_toilet;
            case ACTIVITY:
                return R.drawable.icon_activity;
            default:
                return R.drawable.icon_pratice_station;
        }
    }

    public int getIsFree() {
        return isFree;
    }

    public int getStationType() {
        return stationType;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    //是否免费
    public boolean isFree() {
        // Only exactly 1 counts as free, so 0, 2 or any other value gives false; getIsFree still
        // returns the raw int.
        return isFree == 1;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public void setStationTypeName(String stationTypeName) {
        this.stationTypeName = stationTypeName;
    }


}
