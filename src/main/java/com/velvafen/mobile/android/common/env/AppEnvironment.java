package com.velvafen.mobile.android.common.env;

import web.urls.DadaApi;

/**
 * The older screens' view of the server environment: online, or a development host that the host
 * switch chose.
 */
public class AppEnvironment {

    private AppEnvironment() {
    }

    public static boolean isOnline() {
        return DadaApi.isOnline();
    }
}
