// Stand-in for the Megvii liveness SDK (native, not served): the liveness detector's license cache. No license can be
// fetched here (see licensemanager/Manager), so none is cached and callers report that the check can't start.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
