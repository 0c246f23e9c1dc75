package com.baidu.mapapi.common.auth;

/** Stand-in for the Baidu walk-navigation SDK's licence kinds (native SDK, not served). */
public enum BWAuthLicenseType {
    AUTH_TYPE_ALL,
    AUTH_TYPE_MULTI_MAP,
    AUTH_TYPE_GUIDE_INFO
}
