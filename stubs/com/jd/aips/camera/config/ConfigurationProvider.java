package com.jd.aips.camera.config;

import android.hardware.Camera;

import com.jd.aips.camera.config.calculator.CameraSizeCalculator;
import com.jd.aips.camera.config.creator.CameraManagerCreator;
import com.jd.aips.camera.config.size.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AIPS camera's settings (not served): the manager factory the screen chooses, the size chooser,
 * a fallback to the other camera when the asked one is missing, and what a Camera 1 device offers.
 */
public final class ConfigurationProvider {

    private static final ConfigurationProvider INSTANCE = new ConfigurationProvider();

    private volatile CameraManagerCreator cameraManagerCreator;
    private final CameraSizeCalculator cameraSizeCalculator = new CameraSizeCalculator();

    public static ConfigurationProvider getInstance() {
        return INSTANCE;
    }

    public void setCameraManagerCreator(CameraManagerCreator creator) {
        cameraManagerCreator = creator;
    }

    public CameraManagerCreator getCameraManagerCreator() {
        return cameraManagerCreator;
    }

    public boolean isUseCameraFallback() {
        return true;
    }

    public CameraSizeCalculator getCameraSizeCalculator() {
        return cameraSizeCalculator;
    }

    public List<Size> getSizes(Camera camera, int facing) {
        List<Size> sizes = new ArrayList<>();
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            sizes.add(new Size(size.width, size.height));
        }
        return sizes;
    }

    /** Zoom ratios as factors (the camera gives them in hundredths). */
    public List<Float> getZoomRatios(Camera camera, int facing) {
        List<Float> ratios = new ArrayList<>();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            for (Integer ratio : parameters.getZoomRatios()) {
                ratios.add(ratio / 100f);
            }
        }
        return ratios;
    }

    public int[] getExposureCompensationRange(Camera camera, int facing) {
        Camera.Parameters parameters = camera.getParameters();
        return new int[]{parameters.getMinExposureCompensation(), parameters.getMaxExposureCompensation()};
    }
}
