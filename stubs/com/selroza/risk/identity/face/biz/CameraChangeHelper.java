/**
 * Stand-in for the face-verification SDK's preview-size switch (not served): without a camera (see FsCameraProxy)
 * the size is never changed.
 */
package com.selroza.risk.identity.face.biz;

import android.content.Context;
import android.hardware.Camera;

import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;

import java.util.List;

public class CameraChangeHelper {

    public interface CameraPreviewChangeInter {
        void previewChangeCallback(List<Camera.Size> previewSizes, int previewWidth, int previewHeight, String opContext);
    }

    /** @return false: no camera, no change */
    public boolean changeCameraPreviewSize(Camera camera, Context context, PolicyConfigForServer policy, int width, int height,
                                           CameraPreviewChangeInter callback) {
        return false;
    }

    public void resumePreviewSize(Camera camera, Context context, int width, int height) {
    }

    public boolean checkSizeChange(byte[] frame) {
        return false;
    }

    public boolean saveReSizeImg(byte[] frame, int degrees) {
        return false;
    }
}
