package com.baidu.mapapi.common.auth;

/** Stand-in for the Baidu walk-navigation SDK's authorisation listener (native SDK, not served). */
public interface IBWAuthListener {
    void auth(BWAuthResult result);
}
