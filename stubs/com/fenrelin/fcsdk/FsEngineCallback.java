/** Stand-in for the face SDK's engine callback (com.fenrelin.fcsdk, served by no registry). */
package com.fenrelin.fcsdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

public interface FsEngineCallback {

    void onFaceSdkInitResult(int code, String msg);

    void onFaceDetectCallBack(List<Bitmap> faceBitmaps, List<byte[]> imgBytes, Bundle parameters, int actionType, int callbackCode);
}
