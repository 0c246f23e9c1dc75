/** Stand-in for the location SDK (IBackupLocationListener), which no registry serves: only the members this app calls. */
package com.jd.location;

public interface IBackupLocationListener {
    void onError(int errorCode, String errorMsg);
}
