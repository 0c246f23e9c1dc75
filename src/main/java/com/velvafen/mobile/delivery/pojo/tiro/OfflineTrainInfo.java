/*
 * Holds a flag, a URL and a remaining count as mutable fields with no logic.
 */
package com.velvafen.mobile.delivery.pojo.tiro;

public class OfflineTrainInfo {

    /**
     * These fields are public as well as behind accessors, so direct writes and setters change the
     * same values; unset, they read false, null and 0.
     */
    public boolean popOfflineTrain;
    public String offlineTrainingUrl;
    public int restRookieOrderCount;

    public String getOfflineTrainingUrl() {
        return offlineTrainingUrl;
    }

    public int getRestRookieOrderCount() {
        return restRookieOrderCount;
    }

    public boolean isPopOfflineTrain() {
        return popOfflineTrain;
    }

    public void setOfflineTrainingUrl(String offlineTrainingUrl) {
        this.offlineTrainingUrl = offlineTrainingUrl;
    }

    public void setPopOfflineTrain(boolean popOfflineTrain) {
        this.popOfflineTrain = popOfflineTrain;
    }

    public void setRestRookieOrderCount(int restRookieOrderCount) {
        this.restRookieOrderCount = restRookieOrderCount;
    }
}
