// Stand-in for the Megvii license manager (part of the Face++ SDKs, native, not served): a licensed SDK part.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** The expiry of the cached license, or 0 where none is cached. */
    long checkCachedLicense();
}
