package com.baidu.platform.comapi.license;

import android.content.Context;

import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;

import java.util.Map;

/**
 * Stand-in for the Baidu licence SDK's managers (native SDK, not served): no licence is stored here and Baidu's
 * licence server can't be had, so a local load finds none and a remote load ends in onError.
 */
public final class LicenseAuthManagerProvider {
    private static final LicenseAuthManagerProvider INSTANCE = new LicenseAuthManagerProvider();

    private final Manager multiScreen = new Manager("multi_screen_navi");
    private final Manager authInfo = new Manager("bwnavi_all");
    private final Manager guideInfo = new Manager("bwnavi_guideinfo");
    private boolean loadAuthAll;

    public static LicenseAuthManagerProvider getInstance() {
        return INSTANCE;
    }

    public ILicenseAuthManager getMultiScreenBWNaviAuthManager() {
        return multiScreen;
    }

    public ILicenseAuthManager getBWNaviAuthInfo() {
        return authInfo;
    }

    public ILicenseAuthManager getBWNaviGuideInfoAuthorized() {
        return guideInfo;
    }

    public void setLoadAuthAll() {
        loadAuthAll = true;
    }

    private static final class Manager implements ILicenseAuthManager {
        private final String item;
        private boolean localHasAuth;

        Manager(String item) {
            this.item = item;
        }

        @Override
        public Map<String, Integer> loadLocalAuth(Context context) throws BaseLicenseAuthDataStandardProcess.ProcessException {
            throw new BaseLicenseAuthDataStandardProcess.ProcessException("no local licence", null);
        }

        @Override
        public void loadAuth(Context context, ILicenseAuthManagerListener listener, boolean isTrial) {
            if (listener != null) {
                listener.onError(item, isTrial ? "trial" : "formal", 0, -1, "licence server unavailable", null);
            }
        }

        @Override
        public void setLocalHasAuth(boolean hasAuth) {
            localHasAuth = hasAuth;
        }
    }
}
