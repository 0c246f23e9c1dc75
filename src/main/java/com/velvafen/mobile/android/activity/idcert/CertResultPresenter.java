package com.velvafen.mobile.android.activity.idcert;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;

/**
 * Reads the liveness screen's result bundle ("result", "resultCode", "resultFrom", "successTip") and tells the
 * result screen what to show; the result code always goes first, as the screen branches on it.
 */
public class CertResultPresenter extends BasePresenter<CertResultView> {

    public void parseExtras(Bundle extras) {
        String result = extras.getString("result");
        int resultCode = extras.getInt("resultCode");
        getView().showResult(resultCode);
        if (TextUtils.equals("sdk", extras.getString("resultFrom"))) {
            // The face SDK itself failed: the user may retry.
            getView().showFail(result);
        } else if (resultCode == R.string.pass) {
            JSONObject successTip = null;
            try {
                successTip = JSON.parseObject(extras.getString("successTip"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject awardInfo = successTip == null ? null : successTip.getJSONObject("awardInfo");
            if (successTip != null && TextUtils.equals("true", successTip.getString("isPassDate")) && awardInfo != null) {
                getView().showAward(nonNull(awardInfo.getString("endDateDisp")), nonNull(awardInfo.getString("awardInfoDisp")));
            } else {
                getView().hideAward();
            }
            getView().showSuccess(result);
        } else {
            getView().showError(result);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
