package com.velvafen.mobile.android.activity.idcert;

/**
 * What the ID-check start screen does for its presenter.
 */
public interface CertStartView {
    /** The camera and the scan license are ready: open the card scan. */
    void openIdCardScan();

    /** The scan license could not be fetched. */
    void showNetError();

    /** The camera permission was refused: show how to turn it on. */
    void showCameraTutorial();
}
