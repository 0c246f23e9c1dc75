/*
 * Holds a cloud URL string that is null until setCloudUrl is called.
 */
package com.velvafen.mobile.delivery.event;

public class RefreshPackageListEvent {
    private String cloudUrl;

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }
}
