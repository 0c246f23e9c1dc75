package com.jd.aips.camera.config.creator;

import android.content.Context;

import com.jd.aips.camera.manager.impl.BaseCameraManager;
import com.jd.aips.camera.preview.CameraPreview;

/** Stand-in for the AIPS camera's manager factory (not served): the camera manager for a preview surface. */
public interface CameraManagerCreator {
    BaseCameraManager<?, ?> create(Context context, CameraPreview preview);
}
