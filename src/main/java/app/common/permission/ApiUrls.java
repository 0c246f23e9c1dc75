/*
 * Builds endpoint URLs by appending a fixed path segment to whatever base URL ApiHost returns at
 * call time.
 */
package app.common.permission;

import app.common.base.web.urls.ApiHost;

public class ApiUrls {


    public static String getRegisterAgreementUrl() {
        return (ApiHost.getBaseUrl()) + "registerAgreement";
    }

    public static String getTransporterUrl() {
        return (ApiHost.getBaseUrl()) + "transporter";
    }
}
