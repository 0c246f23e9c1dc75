/**
 * Stand-in for the face SDK's engine (com.fenrelin.fcsdk, a native detector served by no registry): its model
 * cannot be loaded here, so initFaceSDKModel answers false; it detects nothing and reports no frame info.
 */
package com.fenrelin.fcsdk;

import android.content.Context;
import android.os.Bundle;

import com.fenrelin.fcsdk.bean.FsSDKFrameInfo;

public final class FsEngine {

    private static final FsEngine INSTANCE = new FsEngine();

    private FsEngine() {
    }

    public static FsEngine getInstance() {
        return INSTANCE;
    }

    /** Nothing is ever reported: the engine never starts. */
    public void setFaceSDKCallback(FsEngineCallback callback) {
    }

    /** No native model here: the engine is unavailable. */
    public boolean initFaceSDKModel(Context context) {
        return false;
    }

    public void setFaceSDKConfig(Bundle config) {
    }

    public void setFaceSDKConcatControl(int control) {
    }

    public void detectFaceSDKResume() {
    }

    /** No detector: no result for the frame. */
    public Bundle detectFaceSDKFrame(byte[] frame, Bundle frameInfo) {
        return null;
    }

    public FsSDKFrameInfo getFaceSDKFrameInfo() {
        return null;
    }

    public void release() {
    }
}
