package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * A banner from the banner service; position says where it shows (70 task list, 71 land task list...).
 */
public class BannerInfo implements Serializable {

    /** The banners last downloaded for the older task tabs (android/banner/BannerManager keeps them here). */
    private static java.util.List<BannerInfo> bannerLabels;

    public static java.util.List<BannerInfo> getBannerLabels() {
        return bannerLabels;
    }

    public static void setBannerLabels(java.util.List<BannerInfo> banners) {
        bannerLabels = banners;
    }

    public static void clear() {
        bannerLabels = null;
    }

    private long scheduleId;
    private int position;
    /** image */
    private String displayUrl;
    /** opened on click */
    private String linkUrl;
    /** text of the emergency notice bar */
    private String summary;
    /** tag drawn on the image */
    private String label;

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
