/*
 * Callbacks for plugin update events. Each one names the plugin by id, version and hash, except
 * zip readiness, which reports only whether the file exists.
 */
package com.draveto.sdk.care.api.listener;

public interface ICareListener {

    void onPluginUpdateSuccess(String id, int version, String hash);

    void onPluginUpdateFailure(String id, int version, String hash);

    /**
     * The total and current values report download progress, for example 1000 and 250 for a
     * quarter done.
     */
    void onPluginDownloading(String id, int version, String hash, long total, long current);

    void onPluginDegradeFailure(String id, int version, String hash);

    void onPluginDegradeSuccess(String id, int version, String hash);

    void onPluginHasNewVersion(String id, int version, String hash);

    void onPluginZipFileReady(String id, boolean exists);
}
