/**
 * Stand-in for the face-verification SDK's in-memory store of one run's pictures (not served): the images and
 * codes that the face screens collect and the verify request sends.
 */
package com.selroza.risk.identity.face.bean;

import java.util.ArrayList;
import java.util.List;

public final class IntentMemoryData {
    public static List<byte[]> faceCheckListBytes;
    public static List<byte[]> faceActivityListBytes;
    public static List<byte[]> colorfulBytes;
    public static List<String> colorfulStrList;
    public static byte[] faceImgBytes;
    public static byte[] securityCode;
    public static byte[] faceExposureSecurityCode;
    public static byte[] faceExposureImgBytes;
    public static byte[] resizeImg;
    public static FaceRect faceRectSuccess;
    public static boolean faceDetectSdkDowngraded;

    private IntentMemoryData() {
    }

    public static void initMemory() {
        clearMemory();
        faceCheckListBytes = new ArrayList<>();
        faceActivityListBytes = new ArrayList<>();
        colorfulBytes = new ArrayList<>();
        colorfulStrList = new ArrayList<>();
    }

    public static void clearMemory() {
        faceCheckListBytes = null;
        faceActivityListBytes = null;
        colorfulBytes = null;
        colorfulStrList = null;
        faceImgBytes = null;
        securityCode = null;
        faceExposureSecurityCode = null;
        faceExposureImgBytes = null;
        resizeImg = null;
        faceRectSuccess = null;
        faceDetectSdkDowngraded = false;
    }

    public static void addVerityFaceImgs(byte[] img) {
        if (faceCheckListBytes == null) {
            faceCheckListBytes = new ArrayList<>();
        }
        faceCheckListBytes.add(img);
    }

    public static void clearVerityFaceImgs() {
        if (faceCheckListBytes != null) {
            faceCheckListBytes.clear();
        }
    }

    public static void addFaceActivityImgs(byte[] img) {
        if (faceActivityListBytes == null) {
            faceActivityListBytes = new ArrayList<>();
        }
        faceActivityListBytes.add(img);
    }

    public static void clearFaceActivityImgs() {
        if (faceActivityListBytes != null) {
            faceActivityListBytes.clear();
        }
    }
}
