package com.jd.aips.verify.idcard.entity;

import org.json.JSONObject;

/** Stand-in for the ID-card SDK's OCR answer (not in the first commit): codes, message and the server's body. */
public class RecognizeEntity {
    public int cardType;
    public int code;
    public int serverCode;
    public String serverVerifyId;
    public String msg;
    public boolean overDue;
    public JSONObject ocrResult;

    @Override
    public String toString() {
        return "RecognizeEntity{cardType=" + cardType + ", code=" + code + ", serverCode=" + serverCode + ", msg=" + msg + "}";
    }
}
