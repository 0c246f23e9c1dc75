/** Stand-in for the face-verification SDK's tracked face data of a run (not served). */
package com.selroza.risk.identity.face.bean;

import java.util.ArrayList;
import java.util.List;

public final class TrackerFaceFrameData {
    public static final List<FaceInfo> faceInfoList = new ArrayList<>();
    public static FrameInfo frameInfo = new FrameInfo();
    public static FaceInfo faceInfoFrameSuccess;

    private TrackerFaceFrameData() {
    }
}
