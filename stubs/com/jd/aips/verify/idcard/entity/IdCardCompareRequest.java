package com.jd.aips.verify.idcard.entity;

import android.content.Context;

import com.jd.aips.verify.api.VerifyRequest;
import com.jd.aips.verify.idcard.IdCardVerifySession;

import java.util.Map;

/** Stand-in for the ID-card SDK's name and number check request (not in the first commit). */
public class IdCardCompareRequest extends VerifyRequest {
    public String idCard_Name;
    public String idCard_No;
    public String idCardToken;
    public Map<String, Object> verifyStrategy;

    public IdCardCompareRequest(Context context, IdCardVerifySession session, String channel, String version, String idName, String idNo) {
        super(session.verifyParams, channel, version);
        idCard_Name = idName;
        idCard_No = idNo;
        idCardToken = session.getIdCardToken();
    }
}
