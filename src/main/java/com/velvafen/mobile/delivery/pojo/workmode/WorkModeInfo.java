/*
 * Plain data holder for one selectable work mode: identifier, value, description, picture and link
 * strings, a position index, and two flags. It has no logic; every setter stores its argument as
 * given and every getter returns it unchanged.
 */
package com.velvafen.mobile.delivery.pojo.workmode;

/**
 * 工作模式
 */

public class WorkModeInfo {

    private String workModeId;
    private String workModeValue;
    private String workModeDes;
    private String workModePicUrl;
    private String workModeDetailUrl;
    private String htmlJumpUrl;

    /**
     * A plain int that defaults to 0, with no range checked here.
     */
    private int index;
    /**
     * The flag fields keep the is prefix, but their setters drop it (setLatestUsed, setShow), so
     * field-based and property-based tools see different names.
     */
    private boolean isLatestUsed;
    private boolean isShow;

    public String getHtmlJumpUrl() {
        return htmlJumpUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getWorkModeDes() {
        return workModeDes;
    }

    public String getWorkModeDetailUrl() {
        return workModeDetailUrl;
    }

    public String getWorkModeId() {
        return workModeId;
    }

    public String getWorkModePicUrl() {
        return workModePicUrl;
    }

    public String getWorkModeValue() {
        return workModeValue;
    }

    public boolean isLatestUsed() {
        return isLatestUsed;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setHtmlJumpUrl(String htmlJumpUrl) {
        this.htmlJumpUrl = htmlJumpUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLatestUsed(boolean latestUsed) {
        isLatestUsed = latestUsed;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setWorkModeDes(String workModeDes) {
        this.workModeDes = workModeDes;
    }

    public void setWorkModeDetailUrl(String workModeDetailUrl) {
        this.workModeDetailUrl = workModeDetailUrl;
    }

    public void setWorkModeId(String workModeId) {
        this.workModeId = workModeId;
    }

    public void setWorkModePicUrl(String workModePicUrl) {
        this.workModePicUrl = workModePicUrl;
    }

    public void setWorkModeValue(String workModeValue) {
        this.workModeValue = workModeValue;
    }
}
