/*
 * Lets switch statements dispatch on PluginDownloadStatus by ordinal. Four statuses map to cases 1
 * through 4, and every other status stays at the array's default 0.
 */
package app.plugin.download;

import com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadStatus;

public final class DownloadStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[PluginDownloadStatus.values().length];

    static {
        $EnumSwitchMapping$0[PluginDownloadStatus.DOWNLOAD_SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[PluginDownloadStatus.INSTALLING.ordinal()] = 2;
        $EnumSwitchMapping$0[PluginDownloadStatus.INSTALL_SUCCESS.ordinal()] = 3;
        $EnumSwitchMapping$0[PluginDownloadStatus.INSTALL_FAIL.ordinal()] = 4;
    }
}
