/*
 * Installed-app summary whose -1 counts and empty strings mark values not yet filled in.
 */
package com.pelbeza.commons.pojo.devicefingerprint;

public class InstallAppBean {
    public String allPackageNameByN = "";
    public String notSystemPackageNameByN = "";
    public int appTotalCount = -1;
    public int notSystemAppCount = -1;
}
