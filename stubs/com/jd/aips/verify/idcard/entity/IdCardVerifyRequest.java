package com.jd.aips.verify.idcard.entity;

import android.content.Context;

import com.jd.aips.verify.api.VerifyRequest;
import com.jd.aips.verify.idcard.IdCardVerifySession;

import java.util.Map;

/** Stand-in for the ID-card SDK's card check request (not in the first commit): both sides' images and extras. */
public class IdCardVerifyRequest extends VerifyRequest {
    public String faceData;
    public String bfFaceData;
    public String idImageType;
    public Map<String, Object> extra;

    public IdCardVerifyRequest(Context context, IdCardVerifySession session, String channel, String version) {
        super(session.verifyParams, channel, version);
    }
}
