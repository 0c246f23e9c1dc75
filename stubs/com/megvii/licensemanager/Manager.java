// Stand-in for the Megvii license manager (part of the Face++ SDKs, native, not served): fetches the licenses of the
// registered SDK parts from the vendor's license server, which can't be reached here, so none is fetched.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        managers.add(manager);
    }

    /** Would fetch the registered parts' licenses from the vendor; no vendor server is reachable, so none is cached. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
