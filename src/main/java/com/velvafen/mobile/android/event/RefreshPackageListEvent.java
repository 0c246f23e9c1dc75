/*
 * Carries an optional cloud URL, which is null until setCloudUrl is called.
 */
package com.velvafen.mobile.android.event;

public class RefreshPackageListEvent {

    private String cloudUrl;

    public RefreshPackageListEvent() {
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }
}
