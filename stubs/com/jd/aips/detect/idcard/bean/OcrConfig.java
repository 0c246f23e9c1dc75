package com.jd.aips.detect.idcard.bean;

import java.io.Serializable;

/**
 * Stand-in for the ID-card OCR SDK's detector thresholds (not served; its native detector is not here): the
 * fields that the ID-card params set, with the defaults that those params fall back to.
 */
public class OcrConfig implements Serializable {
    public float thIDCard = 0.9f;
    public float thDistance = 0.5f;
    public float thIncomplete = 0.9f;
    public float thOcc = 0.9f;
    public float thBlur = 0.3f;
    public float thRotateAngle = 8.0f;
    public float thTiltAngle = 35.0f;
    public float thReflection = 0.6f;
    public int ocrFrameNum = 10;
    public int hackFrameNum = 20;
    public int cardType;
}
