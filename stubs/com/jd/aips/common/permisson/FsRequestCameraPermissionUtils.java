package com.jd.aips.common.permisson;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the AIPS SDK's camera permission helper (not served): the request goes through the tree's
 * CameraPermissionHelper; the outcome reaches the callback until it is released.
 */
public final class FsRequestCameraPermissionUtils {

    private static volatile PermissionResultCallBack current;

    private FsRequestCameraPermissionUtils() {
    }

    public static void requestPermission(FragmentActivity activity, Bundle bundle, String permission,
                                         PermissionResultCallBack callBack, String name, String message) {
        current = callBack;
        CameraPermissionHelper.requestCameraPermission(activity, bundle, message, new PermissionRequestCallBack() {
            @Override
            public void onGranted() {
                PermissionResultCallBack cb = current;
                if (cb != null) {
                    cb.onGranted();
                }
            }

            @Override
            public void onDenied() {
                PermissionResultCallBack cb = current;
                if (cb != null) {
                    cb.onDenied();
                }
            }

            @Override
            public void onIgnored() {
                PermissionResultCallBack cb = current;
                if (cb != null) {
                    cb.onIgnored();
                }
            }

            @Override
            public void onCanceled() {
                PermissionResultCallBack cb = current;
                if (cb != null) {
                    cb.onCanceled();
                }
            }

            @Override
            public void onOpenSetting() {
                PermissionResultCallBack cb = current;
                if (cb != null) {
                    cb.onOpenSetting();
                }
            }
        });
    }

    public static void releasePermissionCallback() {
        current = null;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        CameraPermissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /** The outcomes of a request; each does nothing unless overridden. */
    public static class PermissionResultCallBack {
        public void onGranted() {
        }

        public void onDenied() {
        }

        public void onIgnored() {
        }

        public void onCanceled() {
        }

        public void onOpenSetting() {
        }
    }
}
