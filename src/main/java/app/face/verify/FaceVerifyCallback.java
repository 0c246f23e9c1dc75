package app.face.verify;

import com.velvafen.verify.pojo.FaceBeen;

/**
 * Receives the result of one face verification run by com.velvafen.verify.FaceInfo
 * (FaceInfo.notifyCallback hands the SDK result over).
 */
public interface FaceVerifyCallback {
    void onResult(FaceBeen.FaceResult result);
}
