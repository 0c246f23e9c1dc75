package com.jd.aips.verify.idcard.api;

import android.content.Context;

import com.jd.aips.verify.idcard.IdCardVerifySession;

/**
 * Stand-in for the ID-card SDK's thumbnail record upload (not in the first commit): there is no record service
 * here, so a thumbnail is not sent.
 */
public final class UploadVerifyRecordApi {

    private UploadVerifyRecordApi() {
    }

    public static void uploadThumbnailFlowRecord(Context context, IdCardVerifySession session, byte[] data, int width, int height, int count) {
    }
}
