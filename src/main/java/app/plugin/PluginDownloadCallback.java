/*
 * Receives the outcome of a plugin download: a success flag, a status code and an error message.
 */
package app.plugin;

import org.jetbrains.annotations.Nullable;

public interface PluginDownloadCallback {
    void onDownloadFinished(boolean isSuccess, @Nullable String statusCode, @Nullable String errorMessage);
}
