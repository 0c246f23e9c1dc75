/*
 * Receives the outcomes of a camera permission request: ignored, granted, sent to settings, denied
 * or canceled.
 */
package com.jd.aips.common.permisson;

import common.annotation.ClassMarker;

@ClassMarker
public interface PermissionRequestCallBack {
    @ClassMarker
    void onIgnored();

    @ClassMarker
    void onGranted();

    @ClassMarker
    void onOpenSetting();

    @ClassMarker
    void onDenied();

    @ClassMarker
    void onCanceled();
}
