package com.jd.aips.verify.idcard.entity;

import org.json.JSONObject;

/** Stand-in for the ID-card SDK's card check answer (not in the first commit): codes, message, token and body. */
public class VerifyEntity {
    public int cardType;
    public int code;
    public int serverCode;
    public String serverVerifyId;
    public String msg;
    public String idCardToken;
    public JSONObject verifyResult;

    @Override
    public String toString() {
        return "VerifyEntity{cardType=" + cardType + ", code=" + code + ", serverCode=" + serverCode + ", msg=" + msg + "}";
    }
}
