/*
 * View contract that receives a face token and a liveness result. The result carries a face id and
 * an optional image path or base64 image, and the view also has a finish call.
 */
package app.fragment.liveness;

import com.velvafen.mobile.delivery.pojo.account.FaceToken;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LivenessView extends BaseView {
    void finish();

    void onFaceToken(@NotNull FaceToken faceToken);

    void onLivenessResult(boolean success, @NotNull String faceId, @Nullable String imagePath, @Nullable String imageBase64);
}
