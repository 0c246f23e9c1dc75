/*
 * Records a chosen day and hour both as list positions and as strings, plus a second day string.
 * All five values are supplied to the constructor and can be replaced through setters.
 */
package com.velvafen.mobile.delivery.event;

public class SelectRedeliverTimeEvent {
    private int selectDayPosition;
    private int selectHourPosition;
    private String selectDayTime;
    private String selectDayTimeNoString;
    private String selectHourTime;

    /**
     * The parameter order differs from the field order: the hour string comes before
     * selectDayTimeNoString. Two adjacent String arguments can therefore be swapped without a
     * compile error. Positions are stored as given, with no range check.
     */
    public SelectRedeliverTimeEvent(int selectDayPosition, int selectHourPosition, String selectDayTime, String selectHourTime, String selectDayTimeNoString) {
        this.selectDayPosition = selectDayPosition;
        this.selectHourPosition = selectHourPosition;
        this.selectDayTime = selectDayTime;
        this.selectHourTime = selectHourTime;
        this.selectDayTimeNoString = selectDayTimeNoString;
    }

    public int getSelectDayPosition() {
        return selectDayPosition;
    }

    public String getSelectDayTime() {
        return selectDayTime;
    }

    public String getSelectDayTimeNoString() {
        return selectDayTimeNoString;
    }

    public int getSelectHourPosition() {
        return selectHourPosition;
    }

    public String getSelectHourTime() {
        return selectHourTime;
    }

    public void setSelectDayPosition(int selectDayPosition) {
        this.selectDayPosition = selectDayPosition;
    }

    public void setSelectDayTime(String selectDayTime) {
        this.selectDayTime = selectDayTime;
    }

    public void setSelectDayTimeNoString(String selectDayTimeNoString) {
        this.selectDayTimeNoString = selectDayTimeNoString;
    }

    public void setSelectHourPosition(int selectHourPosition) {
        this.selectHourPosition = selectHourPosition;
    }

    public void setSelectHourTime(String selectHourTime) {
        this.selectHourTime = selectHourTime;
    }
}
