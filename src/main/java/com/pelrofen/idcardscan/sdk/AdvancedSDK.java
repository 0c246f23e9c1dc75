/*
 * Recognizes a preview frame through the native IDCardScan.Result, copies the recognized lines
 * into a ResultData, and, when a directory is given, passes several bitmaps to the inherited
 * a(dir, name, bitmap) helper, recording each resulting path on the card. Unlike the adapter
 * variant, it also records completeness, the color flag and, when an image is saved, the rotate
 * angle. Card type 0 yields up to four paths: the card image, the original frame and two bitmaps
 * derived from the original. Type 2 yields up to two paths. Other types or failed recognition
 * return null. Each saved bitmap is recycled after its path is recorded.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;

/**
 * 进阶sdk封装
 */
public class AdvancedSDK extends SDK {
    /**
     * 识别证件, 暂时只处理身份证
     * saveImageDir 为空时不保存图像
     */
    protected ResultData recognize(byte[] data, int width, int height, String saveImageDir) {
        IDCardScan.Result result = new IDCardScan.Result();
        int ret = IDCardScan.RecognizeCardPreview(data, width, height, result);
        // The acceptance rule is the same as in the adapter: a positive return or -7, plus a
        // non-empty result; anything else skips both branches and returns null.
        if ((ret > 0 || ret == -7) && !result.isEmpty()) {
            ResultData card = new ResultData();
            if (0 == result.getCardType()) {
                // Completeness and the color flag are recorded before the line loop, so they are
                // set even when no line matches a case.
                card.a(result.getCardComplete());
                card.a(result.isColorImage());
                card.b(true);
                // 正面
                for (int i = 0; i < result.linesNum; i++) {
                    String text = result.lineText[i];
                    switch (result.lineType[i]) {
                        case 0:
                            card.e(text);
                            break;
                        case 1:
                            card.f(text);
                            break;
                        case 2:
                            card.g(text);
                            break;
                        case 3:
                            card.h(text);
                            break;
                        case 4:
                            card.i(text);
                            break;
                        case 5:
                            card.j(text);
                            break;
                        default:
                            break;
                    }
                }
                // The card image is built whether or not saveImageDir is set; only recording its
                // path depends on the directory.
                Bitmap card_image = a(data, width, height, result);
                // 保存证件图像
                if (card_image != null && !TextUtils.isEmpty(saveImageDir)) {
                    // The rotate angle is recorded only inside the save block, so a caller passing
                    // an empty directory gets no angle from this method.
                    card.b(result.rotateAngle);
                    String fileName = a() + ".jpg";
                    File file = new File(saveImageDir, fileName);
                    String path = file.getAbsolutePath();
                    a(saveImageDir, fileName, card_image);
                    card.b(path);
                    card_image.recycle();
                }
                Bitmap original = b(data, width, height, result);
                // 保存拍摄图像
                if (original != null && !TextUtils.isEmpty(saveImageDir)) {
                    // Both derived bitmaps are built from original, so they must come before
                    // original is passed on and recycled at the end of this block.
                    Bitmap firstGenerationFaceBmp = a(original, result);
                    if (firstGenerationFaceBmp != null) {
                        // Each saved bitmap asks a() for its own name, so the recorded paths
                        // differ only if a() returns a new value on each call.
                        String fileName = a() + ".jpg";
                        File file = new File(saveImageDir, fileName);
                        String path = file.getAbsolutePath();
                        a(saveImageDir, fileName, firstGenerationFaceBmp);
                        card.d(path);
                        firstGenerationFaceBmp.recycle();
                    }
                    Bitmap secondGenerationFaceBmp = b(original, result);
                    if (secondGenerationFaceBmp != null) {
                        String fileName = a() + ".jpg";
                        File file = new File(saveImageDir, fileName);
                        String path = file.getAbsolutePath();
                        a(saveImageDir, fileName, secondGenerationFaceBmp);
                        card.a(path);
                        if (secondGenerationFaceBmp != null) {
                            secondGenerationFaceBmp.recycle();
                        }
                    }
                    // original is handled last because its recycle ends the block and the derived
                    // bitmaps above depend on it.
                    String fileName = a() + ".jpg";
                    File file = new File(saveImageDir, fileName);
                    String path = file.getAbsolutePath();
                    a(saveImageDir, fileName, original);
                    card.c(path);
                    original.recycle();
                }
                return card;
            }
            if (2 == result.getCardType()) {
                card.a(result.getCardComplete());
                card.a(result.isColorImage());
                card.b(false);
                // 反面
                for (int i = 0, length = result.lineType.length; i < length; i++) {
                    // As in the adapter, the back branch iterates the full lineType array, so
                    // lineText must be at least that long.
                    String text = result.lineText[i];
                    switch (result.lineType[i]) {
                        case 14:
                            card.k(text);
                            break;
                        case 7:
                            card.l(text);
                            break;
                        default:
                            break;
                    }
                }
                Bitmap card_image = a(data, width, height, result);
                // 保存证件图像
                if (card_image != null && !TextUtils.isEmpty(saveImageDir)) {
                    card.b(result.rotateAngle);
                    String fileName = a() + ".jpg";
                    File file = new File(saveImageDir, fileName);
                    String path = file.getAbsolutePath();
                    a(saveImageDir, fileName, card_image);
                    card.b(path);
                    card_image.recycle();
                }
                // The back side saves only the card image and the original; no derived bitmaps are
                // built for it.
                Bitmap original = b(data, width, height, result);
                // 保存拍摄图像
                if (original != null && !TextUtils.isEmpty(saveImageDir)) {
                    String fileName = a() + ".jpg";
                    File file = new File(saveImageDir, fileName);
                    String path = file.getAbsolutePath();
                    a(saveImageDir, fileName, original);
                    card.c(path);
                    original.recycle();
                }
                return card;
            }
        }
        return null;
    }
}
