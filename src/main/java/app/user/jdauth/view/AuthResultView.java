/*
 * Lists the callbacks that AuthResultPresenter drives for an authentication result screen.
 */
package app.user.jdauth.view;

import app.mvp.BaseView;

public interface AuthResultView extends BaseView {
    void showSdkResult(String sdkResult);
    void showResultCode(int code);
    void showFailure(boolean canManualOne, String result);
    void showNoTip();
    /**
     * From AuthResultPresenter, jumpTip receives the JSON buttonDisp text and jumpUrl receives
     * routeDisp, and neither is ever null.
     */
    void showSuccess(String result, String extraInfo, String jumpTip, String jumpUrl);
    void showAward(String theDay, String awardInfo);
}
