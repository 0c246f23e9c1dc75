package com.jd.aips.verify.config;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's ID-card OCR entry of its config (not served): the detector thresholds and frame
 * counts that the ID-card parameters copy into their OcrConfig pairs.
 */
public class IdCardOcrSdk implements Serializable {

    public Config config;

    public static class Config implements Serializable {
        public float idcard_thIDCard;
        public float idcard_thDistance;
        public float idcard_thIncomplete;
        public float idcard_thOcc;
        public float idcard_thBlur;
        public float idcard_thRotateAngle;
        public float idcard_thTiltAngle;
        public float idcard_thReflection;
        public float idcard_thHackReflection;
        public int idcard_frameNum;
        public int idcard_hackFrameNum;
    }
}
