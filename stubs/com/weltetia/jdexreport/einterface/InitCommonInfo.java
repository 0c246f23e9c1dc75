package com.weltetia.jdexreport.einterface;

/** Stand-in for the exception-report SDK (not served): the app's details that every report carries. */
public class InitCommonInfo {
    public String appv;
    public String hmv;
    public String cpuModel;
    public String build;
    public String appId;
    public String guid;
    public int zipFlag;
    public OnPermissionCheckListener checkListener;

    public void setCheckListener(OnPermissionCheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
