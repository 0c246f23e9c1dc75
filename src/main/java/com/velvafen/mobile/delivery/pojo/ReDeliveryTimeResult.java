package com.velvafen.mobile.delivery.pojo;

import java.util.List;

/**
 * A day the courier may deliver again: its date, display name and the hour ranges offered.
 */
public class ReDeliveryTimeResult {

    private String date;
    private String name;
    private List<String> hours;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getHours() {
        return hours;
    }

    public void setHours(List<String> hours) {
        this.hours = hours;
    }
}
