// Stand-in for the Megvii liveness SDK (native, not served): checks that a frame holds a usable face.
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

public class FaceQualityManager {
    public enum FaceQualityErrorType {
        NONE, FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT,
        FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }

    private final float minQuality;
    private final float maxDeviation;

    public FaceQualityManager(float minQuality, float maxDeviation) {
        this.minQuality = minQuality;
        this.maxDeviation = maxDeviation;
    }

    public List<FaceQualityErrorType> a(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<>();
        if (frame == null || frame.c() == null || frame.e() == null) {
            errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
        } else if (frame.e().width() < 0.1f) {
            errors.add(FaceQualityErrorType.FACE_TOO_SMALL);
        } else if (frame.e().width() > 0.9f) {
            errors.add(FaceQualityErrorType.FACE_TOO_LARGE);
        }
        return errors;
    }
}
