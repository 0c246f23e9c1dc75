package com.jd.aips.verify.idcard.entity;

import android.content.Context;

import com.jd.aips.verify.api.VerifyRequest;
import com.jd.aips.verify.idcard.IdCardVerifySession;

/** Stand-in for the ID-card SDK's corrected-OCR upload request (not in the first commit). */
public class IdCardUploadRequest extends VerifyRequest {
    public String idCardToken;
    public String idCard_Name;
    public String idCard_No;
    public String idCard_Nation;
    public String idCard_Sex;
    public String idCard_Addr;
    public String validDate;
    public String issuingAuthority;

    public IdCardUploadRequest(Context context, IdCardVerifySession session) {
        super(session.verifyParams, "jdcn", "1.5");
        idCardToken = session.getIdCardToken();
    }
}
