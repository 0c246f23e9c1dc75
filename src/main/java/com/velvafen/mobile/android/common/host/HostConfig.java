package com.velvafen.mobile.android.common.host;

import com.velvafen.mobile.android.common.rxserver.ApiFactory;

import web.urls.DadaApi;

/**
 * The hosts of the older screens: the one the app info dialog shows, and the switch to hosts
 * newly stored in the debug settings.
 */
public class HostConfig {

    /** The API host in use, shown in the app info dialog. */
    public static String getHostSummary() {
        return DadaApi.getApiHost();
    }

    /** The older API clients are built anew on their next use, on the hosts now stored. */
    public static void reloadHosts() {
        ApiFactory.reset();
    }
}
