// Stand-in for the Megvii ID-card quality SDK (native, not served): the ID-card detector's license cache. No license
// can be fetched here (see licensemanager/Manager), so none is cached and callers report that the scan can't start.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
