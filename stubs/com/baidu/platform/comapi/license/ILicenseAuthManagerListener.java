package com.baidu.platform.comapi.license;

import java.util.Map;

/** Stand-in for the Baidu licence SDK's load listener (native SDK, not served). */
public interface ILicenseAuthManagerListener {
    void onError(String authItem, String authType, int taskId, int resultCode, String message, Exception exception);

    void onSuccess(String authItem, String authType, int taskId, Map<String, Integer> curFeatureStatus);
}
