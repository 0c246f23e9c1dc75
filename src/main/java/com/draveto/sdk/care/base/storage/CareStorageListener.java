package com.draveto.sdk.care.base.storage;

/**
 * Callback fired once the storage check has finished.
 */
public interface CareStorageListener {

    void onStorageChecked(boolean isReconstruct);

}
