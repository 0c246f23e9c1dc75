/*
 * Declares the callbacks a face check screen implements. Through them a presenter can report a
 * user name and id, a server FaceToken, a match result, messages, codes, failures and errors, plus
 * an error flag with a scene number.
 */
package app.user.jdauth.view;

import com.velvafen.mobile.delivery.pojo.account.FaceToken;

import app.mvp.BaseView;

public interface FaceView extends BaseView {
    void showFaceResult(String userName, String userId);

    void showToast(String msg);

    void logoutSuccess();

    void showFaceToken(FaceToken serverToken);

    void showFaceCheck(Boolean isMatch);

    void showFaceMessage(String info);

    void showFaceCode(int code, String msg);

    void showFaceFailure(String msg);

    void showFaceError(int code, String msg);

    void setFaceState(boolean hasError, int scene);
}
