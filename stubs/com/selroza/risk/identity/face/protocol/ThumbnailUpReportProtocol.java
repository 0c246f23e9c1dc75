/** Stand-in for the face-verification SDK's thumbnail upload (not served): there is no verification service, so nothing is sent. */
package com.selroza.risk.identity.face.protocol;

import android.content.Context;

import com.selroza.risk.identity.face.bean.IdentitySdkParams;

public final class ThumbnailUpReportProtocol {
    private ThumbnailUpReportProtocol() {
    }

    public static void uploadVerifyRecord(Context context, byte[] frame, int width, int height, int count, int degrees,
                                          boolean last, String extra, IdentitySdkParams params) {
    }
}
