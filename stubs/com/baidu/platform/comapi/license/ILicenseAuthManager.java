package com.baidu.platform.comapi.license;

import android.content.Context;

import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;

import java.util.Map;

/** Stand-in for the Baidu licence SDK's manager of one licence (native SDK, not served). */
public interface ILicenseAuthManager {
    Map<String, Integer> loadLocalAuth(Context context) throws BaseLicenseAuthDataStandardProcess.ProcessException;

    void loadAuth(Context context, ILicenseAuthManagerListener listener, boolean isTrial);

    void setLocalHasAuth(boolean hasAuth);
}
