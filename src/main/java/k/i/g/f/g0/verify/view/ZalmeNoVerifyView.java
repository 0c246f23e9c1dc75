/*
 * A view contract with two display callbacks: one takes a face token for a phone number, and the
 * other takes a ZalmeNoVerifyResult.
 */
package k.i.g.f.g0.verify.view;

import com.velvafen.mobile.delivery.pojo.account.FaceToken;
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ZalmeNoVerifyView extends BaseView {

    /**
     * Both object arguments must be non-null, and inputPhone is passed in as a plain flag.
     */
    void showFaceToken(@NotNull String phone, @NotNull FaceToken faceToken, boolean inputPhone);

    void showVerifyResult(@NotNull ZalmeNoVerifyResult result);
}
