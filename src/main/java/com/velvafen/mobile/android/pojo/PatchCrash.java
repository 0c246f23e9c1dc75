package com.velvafen.mobile.android.pojo;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The crashes counted on one day under one installed patch version (DBInstance keeps one row a
 * patch version and day).
 */
@Table(name = "patch_crash")
public class PatchCrash {
    public int id;

    private String patchVersion;
    private String day;
    private int crashCount;

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public void setCrashCount(int crashCount) {
        this.crashCount = crashCount;
    }
}
