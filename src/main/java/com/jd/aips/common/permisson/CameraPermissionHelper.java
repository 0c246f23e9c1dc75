/*
 * Checks and requests the camera permission through the LegalPermission library, relaying request
 * outcomes to a PermissionRequestCallBack. Both entry points call LegalPermission.init with the
 * given context before using the library, so callers need no separate setup step. A request builds
 * a camera mediator, marks the permission as required, shows a rationale text, and maps the
 * settings, granted, canceled and denied outcomes onto the matching callback methods.
 */
package com.jd.aips.common.permisson;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jd.aips.common.utils.AppInfoUtil;
import com.jd.jrapp.library.legalpermission.LegalPermission;
import com.jd.jrapp.library.legalpermission.bean.ExplainReasonConfig;
import com.jd.jrapp.library.legalpermission.callback.ForwardToSettingsCallback;
import com.jd.jrapp.library.legalpermission.callback.RequestCallback;
import com.jd.jrapp.library.legalpermission.request.ForwardScope;

import common.annotation.ClassMarker;

import java.util.Collection;
import java.util.List;

@ClassMarker
public class CameraPermissionHelper {

    @ClassMarker
    public static boolean hasGrantedCamera(Context context) {
        // Init runs before every check, not only before requests, so this can be called first.
        LegalPermission.init(context);
        return LegalPermission.hasGrantedCamera();
    }

    @ClassMarker
    public static void requestCameraPermission(FragmentActivity activity,
                                               Bundle savedInstanceState,
                                               String rationaleText,
                                               final PermissionRequestCallBack callBack) {
        LegalPermission.init(activity);
        LegalPermission.setDebug(false);
        LegalPermission.buildMediator(activity)
                .permissionCamera()
                .applyPermission()
                .setExplainReasonConfig(new ExplainReasonConfig(String.format(rationaleText, AppInfoUtil.getAppName(activity))))
                .setRequisite(true)
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        // Only the fact of forwarding is reported; the scope and the denied list
                        // are not passed on.
                        callBack.onOpenSetting();
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onAllGranted() {
                        // Each override calls super first, then relays the outcome to the caller's
                        // callback.
                        super.onAllGranted();
                        callBack.onGranted();
                    }

                    @Override
                    public void onCanceled() {
                        super.onCanceled();
                        callBack.onCanceled();
                    }

                    @Override
                    public void onDenied(Collection<String> deniedList) {
                        super.onDenied(deniedList);
                        callBack.onDenied();
                    }
                });
    }

    /**
     * Does nothing with the result; outcomes reach callers only through the callback given to
     * requestCameraPermission.
     */
    @ClassMarker
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
