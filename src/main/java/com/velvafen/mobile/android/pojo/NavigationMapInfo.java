/*
 * Holds one navigation map option for a picker: its name, its package name, and whether it is
 * selected and installed. Both flags start false and change only through their setters.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 选择第三方导航地图的实体类
 *
 */
public class NavigationMapInfo {

    /**
     * 导航地图的名字
     */
    private String mapName;
    /**
     * 导航地图的包名
     */
    private String mapPackageName;

    /**
     * 是否选中
     */
    private boolean isSelected;

    /**
     * 是否安装
     */
    private boolean isInstall;

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapPackageName() {
        return mapPackageName;
    }

    public void setMapPackageName(String mapPackageName) {
        this.mapPackageName = mapPackageName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The boolean fields begin with "is", so the accessors drop the prefix: isSelected and
     * setSelected, isInstall and setInstall.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }
}
