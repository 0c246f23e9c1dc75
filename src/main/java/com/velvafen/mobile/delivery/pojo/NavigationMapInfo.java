/*
 * Describes one map app choice with selection and install flags, package name, display name and an
 * internal flag, and maps package names to numeric map types through a static lookup.
 */
package com.velvafen.mobile.delivery.pojo;

public class NavigationMapInfo {

    private  boolean isSelected;

    private  boolean isInstall;

    private String mapPackageName;

    private String mapName;

    private boolean aMapInternal;

    // 0 = AMap, 1 = Baidu, 2 = Tencent, 4 = other / unknown
    public static int transferPackageNameToMapType(String packageName){
        // Checked first because a switch on a null String throws a NullPointerException.
        if (packageName == null)
            return 4;
        // Matching is exact and case-sensitive, so "com.baidu.baidumap" falls to default and
        // returns 4; code 3 is never returned.
        switch (packageName) {
            case "com.autonavi.minimap":
                return 0;
            case "com.tencent.map":
                return 2;
            case "com.baidu.BaiduMap":
                return 1;
            default:
                return 4;
        }
    }

    public String getMapName() {
        return mapName;
    }

    public String getMapPackageName() {
        return mapPackageName;
    }

    public boolean isAMapInternal() {
        return aMapInternal;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAMapInternal(boolean aMapInternal) {
        this.aMapInternal = aMapInternal;
    }

    /**
     * Setters drop the is prefix of their fields.
     */
    public void setInstall(boolean install) {
        isInstall = install;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setMapPackageName(String mapPackageName) {
        this.mapPackageName = mapPackageName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
