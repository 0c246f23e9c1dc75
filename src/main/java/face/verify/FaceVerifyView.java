/*
 * View contract for face verification: outcomes arrive as bundles, the user's name, ID card and
 * mobile arrive for display, and a face token is delivered separately.
 */
package face.verify;

import android.os.Bundle;

import com.velvafen.mobile.delivery.pojo.account.FaceToken;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FaceVerifyView extends BaseView {

    void showVerifyFailure(@NotNull Bundle bundle);

    void showVerifySuccess(@NotNull Bundle bundle);

    void showFaceInfo(@Nullable String userName, @Nullable String idCard, @Nullable String userMobile);

    void showFaceToken(@NotNull FaceToken faceToken);
}
