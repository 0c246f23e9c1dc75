package com.jd.aips.verify.idcard.entity;

import com.jd.aips.detect.idcard.bean.IdCardResult;

/** Stand-in for the ID-card SDK's detected frame (not in the first commit): its RGB pixels, size and card result. */
public class DetectResult {
    public final int[] data;
    public final int width;
    public final int height;
    public final IdCardResult result;

    public DetectResult(int[] data, int width, int height, IdCardResult result) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.result = result;
    }
}
