/*
 * Holds an app version check result. It turns the integer notice and force_upgrade codes into two
 * separate booleans and leaves the version, URL and note strings as given.
 */
package com.velvafen.mobile.delivery.pojo;

public class VersionInfo {

    private String app_version;
    private int notice; // 0：不提示更新， 1：提示更新
    private int force_upgrade; // 0 非强制更新，1 强制更新
    private String download_url;
    private String upgrade_note;

    /**
     * True only for exactly 1; 0, 2 or any other value gives false.
     */
    public boolean foreUpgrade() {
        return force_upgrade == 1;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public int getNotice() {
        return notice;
    }

    public String getUpgrade_note() {
        return upgrade_note;
    }

    /**
     * Checked apart from force_upgrade, so force_upgrade 1 with notice 0 gives foreUpgrade true
     * but hasUpdateVersion false.
     */
    public boolean hasUpdateVersion() {
        return notice == 1;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setForce_upgrade(int force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setUpgrade_note(String upgrade_note) {
        this.upgrade_note = upgrade_note;
    }
}
