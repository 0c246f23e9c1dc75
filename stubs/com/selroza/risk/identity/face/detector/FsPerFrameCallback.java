/** Stand-in for the face-verification SDK's per-frame detector callback (not served). */
package com.selroza.risk.identity.face.detector;

import android.os.Bundle;

import java.util.List;

public interface FsPerFrameCallback {
    void facePerFrameCallback(List<Bundle> faceBundles, byte[] frame);
}
