/**
 * Stand-in for the face-verification SDK's exposure steps (not served): without a camera (see FsCameraProxy) no
 * exposure is changed, so a change ends at once.
 */
package com.selroza.risk.identity.face.biz;

import com.fenrelin.fcsdk.camera.FsCameraProxy;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;

import java.util.ArrayList;
import java.util.List;

public class ExposureChangeHelper {

    public interface ExposureChangeCallback {
        void onCompleted();
    }

    public ExposureChangeHelper(PolicyConfigForServer policy) {
    }

    public void changeExposure(FsCameraProxy cameraProxy, ExposureChangeCallback callback) {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    public void resumeExposure(FsCameraProxy cameraProxy) {
    }

    public void cancel() {
    }

    public List<Float> getExposureRule() {
        return new ArrayList<>();
    }

    public List<Integer> getExposureCompensationValues() {
        return new ArrayList<>();
    }
}
