package com.tencent.gaya.foundation.api.comps.monitor;

import com.tencent.gaya.framework.Component;

/** Stand-in for the Tencent Gaya framework's crash monitor component (not served): the facts it adds to reports. */
public interface SDKCrashMonitor extends Component {
    void updateUserSceneTag(int newTag);

    void enterUserScene(String uniqueName);

    void exitUserScene(String uniqueName);

    void putExtraData(String key, String value);

    void setDeviceId(String deviceId);

    void setDeviceModel(String model);

    void setProductKey(String productName, String apiKey);

    void setProductUserId(String productName, String userId);

    void setProductVersion(String productName, String version);
}
