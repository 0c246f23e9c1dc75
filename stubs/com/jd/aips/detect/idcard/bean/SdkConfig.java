package com.jd.aips.detect.idcard.bean;

/**
 * Stand-in for the AIPS ID-card detector's settings (not served): the card frame's share of the image width
 * and height, the image rotation in degrees and the detector's log switch.
 */
public class SdkConfig {
    public float boundW;
    public float boundH;
    public int imageRotation;
    public int flagLog;
}
