package app.common.base.web.urls;

import web.urls.DadaApi;

/** The API host as a base URL that paths are appended to. */
public class ApiHost {
    public static String getBaseUrl() {
        return DadaApi.getApiHost() + "/";
    }
}
