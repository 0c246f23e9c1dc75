package com.baidu.mapapi.common.auth;

import android.content.Context;

/** Stand-in for the Baidu walk-navigation SDK's authorisation manager type (native SDK, not served). */
public interface IBWAuthManager {
    void addAuthListener(IBWAuthListener listener);

    void removeAuthListener(IBWAuthListener listener);

    void loadAuth(Context context, BWAuthLicenseType licenseType, boolean isTrial);
}
