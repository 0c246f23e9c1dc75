/*
 * Carries the shared data of one module entry and is extended by subclasses that report their own
 * multi-item type. String properties never read back as null: setters store "" in place of null,
 * and getters return "" if the field still holds null, for example when it was never assigned.
 * Numeric counts and boolean flags are stored and returned exactly as given.
 */
package com.velvafen.mobile.land.pojo;

public class BaseLandHomeModule {
    
    private String btnName;
    private int canAcceptCount;
    private String desc;
    private String iconUrl;
    private String name;
    private String navUrl;
    private String rightLow;
    private String rightTop;
    private int type;
    private int unfinishedCount;
    private boolean jdWarehouseTrackStart = false;

    private boolean newFunction;


    public String getBtnName() {
        return btnName == null ? "" : btnName;
    }

    public int getCanAcceptCount() {
        return canAcceptCount;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getIconUrl() {
        return iconUrl == null ? "" : iconUrl;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNavUrl() {
        return navUrl == null ? "" : navUrl;
    }

    public String getRightLow() {
        return rightLow == null ? "" : rightLow;
    }

    public String getRightTop() {
        return rightTop == null ? "" : rightTop;
    }

    public int getType() {
        return type;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    /**
     * Returns true only for the three type codes 22, 23 and 10003. Any other type, including the
     * default 0 when setType was never called, gives false.
     */
    public boolean isFetchBiz() {
        return type == 22 ||
                type == 23 ||
                type == 10003;
    }

    public boolean isJdWarehouseTrackStart() {
        return jdWarehouseTrackStart;
    }

    public boolean isNewFunction() {
        return newFunction;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName == null ? "" : btnName;
    }

    /**
     * Unlike the other setters, this one returns the instance, so further calls can be chained on
     * it.
     */
    public BaseLandHomeModule setCanAcceptCount(int canAcceptCount) {
        this.canAcceptCount = canAcceptCount;
        return this;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl == null ? "" : iconUrl;
    }

    public void setJdWarehouseTrackStart(boolean jdWarehouseTrackStart) {
        this.jdWarehouseTrackStart = jdWarehouseTrackStart;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl == null ? "" : navUrl;
    }

    public void setNewFunction(boolean newFunction) {
        this.newFunction = newFunction;
    }

    public void setRightLow(String rightLow) {
        this.rightLow = rightLow == null ? "" : rightLow;
    }

    public void setRightTop(String rightTop) {
        this.rightTop = rightTop == null ? "" : rightTop;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

}
