package com.jd.aips.verify.camera;

import android.content.Context;

import com.jd.aips.camera.config.creator.CameraManagerCreator;
import com.jd.aips.camera.manager.impl.BaseCameraManager;
import com.jd.aips.camera.manager.impl.Camera1Manager;
import com.jd.aips.camera.preview.CameraPreview;

/**
 * Stand-in for the verify SDK's camera choice (not served): the tree holds only the Camera 1 manager, so every
 * strategy gets it.
 */
public final class CameraManagerHelper {

    private CameraManagerHelper() {
    }

    public static CameraManagerCreator getCameraManagerCreatorByStrategy(Context context, int strategy) {
        return new CameraManagerCreator() {
            @Override
            public BaseCameraManager<?, ?> create(Context context, CameraPreview preview) {
                return new Camera1Manager(context, preview);
            }
        };
    }
}
