/**
 * Stand-in for the face-verification SDK's native face detector (not served): no native library, so frames put to
 * it are dropped and the frame callback is never called.
 */
package com.selroza.risk.identity.face.detector;

import android.os.Bundle;

public class FaceDetector {

    private int previewWidth;
    private int previewHeight;

    public FaceDetector(int previewWidth, int previewHeight) {
        setPreviewSize(previewWidth, previewHeight);
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void nativeSetConfig(Bundle config) {
    }

    public void setDetectFrameCallback(FsPerFrameCallback callback) {
    }

    public void start() {
    }

    public void putFrame(byte[] frame) {
    }

    public void nativeResume() {
    }

    public void resumeDetect() {
    }

    public void pauseDetect() {
    }

    public void release() {
    }
}
