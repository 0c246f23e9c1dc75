/*
 * Helpers that turn camera frames of an identity card into JPEG bytes, crop them to the scan frame
 * or to detected card corners, package encrypted image data with a digest for risk checks, and
 * save preview bitmaps. The crop and conversion helpers chain together: an int pixel array becomes
 * an RGB_565 bitmap, is compressed at quality 80, and the temporary bitmap is recycled. Failures
 * are swallowed, and each method returns a fallback value (full image, null, empty array) instead
 * of throwing.
 */
package com.jd.aips.verify.idcard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.jd.aips.common.utils.AksUtils;
import com.jd.aips.common.utils.ImageUtils;
import com.jd.aips.common.utils.MD5Utils;
import com.jd.aips.detect.idcard.bean.IdCardResult;
import com.jd.aips.detect.idcard.bean.SdkConfig;

public class IdCardImageUtils {
    /**
     * 构建风控图片数据
     */
    public static String buildRiskImageData(Context context, String front, byte[] jpegData, String fileType,
            String rectData) {
        // The payload is encrypted and Base64-encoded first, and the MD5 is taken over that Base64
        // text rather than over the raw JPEG bytes.
        String base64 = AksUtils.encryptAndBase64(context, jpegData);
        String md5 = front + "#" + MD5Utils.md5_32bit(base64);
        // Result layout is "front#md5:fileType:rectData:base64", so any colon inside front,
        // fileType or rectData would shift the fields a reader splits on.
        return md5 + ":" + fileType + ":" + rectData + ":" + base64;
    }

    /**
     * Returns the JPEG of the cropped region, the JPEG of the whole bitmap if cropping fails, or
     * an empty array when bt is null; cardSide and cameraType are not read.
     */
    public static byte[] convertCropJpeg(Bitmap bt, int cardSide, int cameraType, IdCardResult idCardResult,
                                         SdkConfig sdkInfo) {
        if (bt != null) {
            int x = 0;
            int y = 0;
            int width = bt.getWidth();
            int height = bt.getHeight();
            Bitmap cubi = null;
            try {
                if (sdkInfo != null) {
                    // With imageRotation other than 0 the horizontal and vertical factors are
                    // swapped, as for a frame turned sideways.
                    float boundW = sdkInfo.imageRotation == 0 ?
                            width * sdkInfo.boundW : width * sdkInfo.boundH;
                    float boundH = sdkInfo.imageRotation == 0 ? height * sdkInfo.boundH :
                            height * sdkInfo.boundW;
                    // Centres the bound rectangle and widens it by one pixel each side, e.g. width
                    // 1000 with factor 0.8 gives boundW 800, x = 99 and a crop width of 802.
                    x = (int) ((width - boundW) / 2 + 0) - 1;
                    y = (int) ((height - boundH) / 2 + 0) - 1;
                    width = (int) boundW + 2;
                    height = (int) boundH + 2;
                }

                if (idCardResult != null && idCardResult.corners != null && idCardResult.corners.length == 4) {
                    Point topleft, topright, bottomRight, bottomLeft;
                    topleft = idCardResult.corners[0];
                    topright = idCardResult.corners[1];
                    bottomRight = idCardResult.corners[2];
                    bottomLeft = idCardResult.corners[3];
                    // The card's box is the min/max of its corners plus a 10 px margin, and its
                    // origin is added to the bound origin, so corner coordinates are taken as
                    // relative to that region.
                    int cardX = Math.min(idCardResult.corners[0].x, idCardResult.corners[3].x) - 10;
                    int cardY = Math.min(idCardResult.corners[0].y, idCardResult.corners[1].y) - 10;
                    x += cardX;
                    y += cardY;
                    width = Math.max(idCardResult.corners[1].x, idCardResult.corners[2].x) - cardX + 10;
                    height = Math.max(idCardResult.corners[2].y, idCardResult.corners[3].y) - cardY + 10;

                    //不需要翻转， 直接用原图
                }

                // A region outside the bitmap makes createBitmap throw; the catch leaves cubi null
                // so the whole image is used instead.
                cubi = Bitmap.createBitmap(bt, x, y, width, height);
            } catch (Throwable e) {
            }
            if (cubi != null) {
                return convertToJpegData(cubi);
            }
            // 裁剪失败时使用原图
            return ImageUtils.convertBitmapToBytes(bt, Bitmap.CompressFormat.JPEG, 80);
        }
        return new byte[0];
    }

    /**
     * Pixels are read row by row with stride equal to width; returns null if creation fails, for
     * example when data is shorter than width * height.
     */
    public static Bitmap createBitmap(int[] data, int width, int height) {
        Bitmap bt = null;
        try {
            bt = Bitmap.createBitmap(data, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (Throwable e) {
        }
        return bt;
    }

    /**
     * Recycles the bitmap passed in, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] convertToJpegData(Bitmap bt) {
        byte[] jpegData = ImageUtils.convertBitmapToBytes(bt, Bitmap.CompressFormat.JPEG, 80);
        if (!bt.isRecycled()) {
            bt.recycle();
        }
        return jpegData;
    }

    /**
     * Returns null when the bitmap cannot be created.
     */
    public static byte[] convertToJpegData(int[] data, int width, int height) {
        byte[] jpegData = null;
        Bitmap bt = createBitmap(data, width, height);
        if (bt != null) {
            jpegData = ImageUtils.convertBitmapToBytes(bt, Bitmap.CompressFormat.JPEG, 80);
            if (!bt.isRecycled()) {
                bt.recycle();
            }
        }
        return jpegData;
    }

    /**
     * saveVideoPath only gates the save and is not used as the location; cardSide 1 writes the
     * front file name, any other value the back one, and save errors are ignored.
     */
    public static void saveBitmap(Context context, String saveVideoPath, int cardSide, Bitmap bitmap) {
        if (!TextUtils.isEmpty(saveVideoPath)) {
            try {
                if (cardSide == 1) {
                    ImageUtils.saveBitmapToFile(context, bitmap, "idcard_front.jpg", 80);
                } else {
                    ImageUtils.saveBitmapToFile(context, bitmap, "idcard_back.jpg", 80);
                }

            } catch (Exception e) {

            }
        }
    }
}
