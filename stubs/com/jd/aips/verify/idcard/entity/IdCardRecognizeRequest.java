package com.jd.aips.verify.idcard.entity;

import android.content.Context;

import com.jd.aips.verify.api.VerifyRequest;
import com.jd.aips.verify.idcard.IdCardVerifySession;

/** Stand-in for the ID-card SDK's OCR request (not in the first commit): the image (or card token) and the side. */
public class IdCardRecognizeRequest extends VerifyRequest {
    public String image;
    public int cardType;

    public IdCardRecognizeRequest(Context context, IdCardVerifySession session, String channel, String version, String image, int cardType) {
        super(session.verifyParams, channel, version);
        this.image = image;
        this.cardType = cardType;
    }
}
