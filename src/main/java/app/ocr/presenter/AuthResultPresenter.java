/*
 * Turns the extras Bundle of an authentication result into calls on an AuthResultView. The result
 * code is always shown first. Then exactly one path follows: the raw sdk text, a success view
 * built from a JSON "successTip", a no-tip view, or a failure view. Display strings read from that
 * JSON are changed from null to empty text before they reach the view.
 */
package app.ocr.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;

import app.base.mvp.BasePresenter;
import app.delivery.api.TaskOperationApi;
import app.user.jdauth.view.AuthResultView;

public class AuthResultPresenter extends BasePresenter<AuthResultView> {

    public TaskOperationApi navigator;

    /**
     * Expects a non-null data Bundle; missing keys read as null, 0 or false. An "sdk" source wins
     * over the code, so a pass code from the sdk shows only the raw result text.
     */
    public void handleResult(Bundle data) {
        String result = data.getString("result");
        int resultCode = data.getInt("resultCode");
        String resultFrom = data.getString("resultFrom");
        boolean canManualOne = data.getBoolean("isManual");
        getView().showResultCode(resultCode);
        if (TextUtils.equals("sdk", resultFrom)) {
            getView().showSdkResult(result);
        } else if (resultCode == R.string.pass) {
            JSONObject successTip;
            try {
                successTip = JSON.parseObject(data.getString("successTip"));
            } catch (Exception e) {
                e.printStackTrace();
                successTip = null;
            }
            // When parsing throws or gives null, the method ends here with showNoTip, so neither
            // the award nor the success view is shown.
            if (successTip == null) {
                getView().showNoTip();
                return;
            }
            boolean isPassDate = TextUtils.equals("true", successTip.getString("isPassDate"));
            String theDay = "";
            String awardInfo = "";
            // Only the exact text "true" enables the award; for example "TRUE" or a missing key
            // skips showAward entirely.
            if (isPassDate) {
                try {
                    JSONObject awardInfoJSON = successTip.getJSONObject("awardInfo");
                    theDay = awardInfoJSON.getString("endDateDisp") == null ? "" : awardInfoJSON.getString("endDateDisp");
                    awardInfo = awardInfoJSON.getString("awardInfoDisp") == null ? "" : awardInfoJSON.getString("awardInfoDisp");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().showAward(theDay, awardInfo);
            }
            String tipDisp = successTip.getString("buttonDisp") == null ? "" : successTip.getString("buttonDisp");
            String ctaDisp = successTip.getString("routeDisp") == null ? "" : successTip.getString("routeDisp");
            String extraDisp = successTip.getString("extraDisp") == null ? "" : successTip.getString("extraDisp");

            getView().showSuccess(result, extraDisp, tipDisp, ctaDisp);
        } else {
            //认证没有全部通过
            getView().showFailure(canManualOne, result);
        }
    }
}
