/*
 * Holds an ARGB pixel array with its size and lazily turns it into JPEG bytes, encoding once at
 * quality 80 and returning the cached bytes after that.
 */
package com.jd.aips.detect.face.bean;

import android.graphics.Bitmap;

import com.jd.aips.common.utils.ImageUtils;

import java.io.Serializable;

/**
 * 检测原始图像数据
 *
 */
public class FaceImageData implements Serializable {
    public static final long serialVersionUID = 3619554597720343718L;

    public int[] data;
    public int width;
    public int height;
    public int channel;
    public byte[] securityCode;

    public synchronized byte[] getOutputData() {
        // Returns null without encoding when there are no pixels or a size is zero; a failed
        // encode also leaves null, so the next call tries again.
        if (output == null && data != null && data.length > 0 && width > 0 && height > 0) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(data, 0, width, width, height, Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    output = ImageUtils.convertBitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 80);
                }
            } catch (Throwable ignored) {
            } finally {
                // The bitmap only exists to be encoded, so it is recycled whatever the outcome.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return output;
    }

    private volatile byte[] output;
}
