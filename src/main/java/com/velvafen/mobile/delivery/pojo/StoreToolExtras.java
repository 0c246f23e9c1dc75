/*
 * Holds notification text and link, plus display data for a listing: a newRecruit number, income
 * and unit strings, a colored work type label, a date range, station coordinates, an address and
 * colored tags. Every field is a nullable reference, so a missing value stays null rather than
 * becoming 0 or empty. The nested NotifyTitle and NotifyBody types pair text with font styling,
 * while the outer notifyTitle and notifyBody fields are plain strings.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class StoreToolExtras {

    private String notifyTitle;//通知标题
    private String notifyBody;//通知内容
    private String notifyUrl;//通知跳转地址

    /**
     * Boxed so that absence can be told apart from 0. Unboxing a null here into an int throws
     * NullPointerException.
     */
    private Integer newRecruit;
    private String income;
    private String unit;
    private WorkTypeName workTypeName;
    private String dateRange;
    /**
     * Latitude and longitude are separate boxed Doubles, so either one can be null on its own;
     * check both before building a location from them.
     */
    private Double stationLat;
    private Double stationLng;
    private String address;
    /**
     * Null when not supplied; no empty list is preset.
     */
    private List<DisplayTags> displayTags;

    public String getNotifyBody() {
        return notifyBody;
    }

    public void setNotifyBody(String notifyBody) {
        this.notifyBody = notifyBody;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public Integer getNewRecruit() {
        return newRecruit;
    }

    public void setNewRecruit(Integer newRecruit) {
        this.newRecruit = newRecruit;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public WorkTypeName getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(WorkTypeName workTypeName) {
        this.workTypeName = workTypeName;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public Double getStationLat() {
        return stationLat;
    }

    public void setStationLat(Double stationLat) {
        this.stationLat = stationLat;
    }

    public Double getStationLng() {
        return stationLng;
    }

    public void setStationLng(Double stationLng) {
        this.stationLng = stationLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<DisplayTags> getDisplayTags() {
        return displayTags;
    }

    public void setDisplayTags(List<DisplayTags> displayTags) {
        this.displayTags = displayTags;
    }

    /**
     * Pairs a label text with its color string; both are null until set.
     */
    public static class WorkTypeName {

        private String content;
        private String color;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * One entry of displayTags: a name with its color string.
     */
    public static class DisplayTags {

        private String name;
        private String color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Text plus a font color string, the styled counterpart of a plain title.
     */
    public static class NotifyTitle {

        private String content;
        private String fontColor;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }

    /**
     * Text with a font color, a boxed font size that may be null, and a keys list; all are null
     * until set.
     */
    public static class NotifyBody {

        private String content;
        private String fontColor;
        private Integer fontSize;
        private List<String> keys;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }
    }
}
